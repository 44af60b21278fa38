package unnamed;

/**
 * The name the chat panels use for Accounts where they read an account's ignore list. It adds
 * only that name, so both names reach the same tables.
 */
public abstract class Archive extends Accounts {

    /**
     * True when jid is on the ignore list of the account (see Accounts.isIgnored).
     */
    public static final boolean isBlacklisted(final String accountId, final String jid) {
        return isIgnored(accountId, jid);
    }
}
