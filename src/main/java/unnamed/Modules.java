package unnamed;

/**
 * The name some callers use for EmtlManager: the module manager and its static accessors. It adds
 * nothing, so both names reach the same members.
 */
public abstract class Modules extends EmtlManager {
}
