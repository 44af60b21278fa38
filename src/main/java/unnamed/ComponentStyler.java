package unnamed;

/**
 * The name some callers use for DialogBuilder: the static component and dialog helpers. It adds
 * nothing, so both names reach the same members.
 */
public abstract class ComponentStyler extends DialogBuilder {
}
