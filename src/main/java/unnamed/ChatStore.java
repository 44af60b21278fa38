package unnamed;

/**
 * The name some callers use for Accounts: the static account and chat tables. It adds nothing, so
 * both names reach the same members.
 */
public abstract class ChatStore extends Accounts {
}
