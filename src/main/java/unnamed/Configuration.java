package unnamed;

/**
 * The name the account screens use for EmtlManager when they ask for the current profile: the
 * messaging module whose account the profile pages edit. It adds nothing, so both names reach the
 * same members.
 */
public abstract class Configuration extends EmtlManager {
}
