package unnamed;

/**
 * The name some callers use for ObjectAccess: the static screen navigation. It adds nothing, so
 * both names reach the same members.
 */
public abstract class ScreenNavigator extends ObjectAccess {
}
