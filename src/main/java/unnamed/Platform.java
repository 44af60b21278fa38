package unnamed;

/**
 * The name some list screens use for EmtlManager: the platform's module manager and its static
 * switches. It adds nothing, so both names reach the same members.
 */
public abstract class Platform extends EmtlManager {
}
