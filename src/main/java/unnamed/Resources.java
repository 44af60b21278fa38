package unnamed;

/**
 * The name some callers use for ResourceManager: the static string and image lookups. It adds
 * nothing, so both names reach the same members.
 */
public abstract class Resources extends ResourceManager {
}
