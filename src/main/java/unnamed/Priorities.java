package unnamed;

/**
 * The account's priority choices as the account form (XmppAccountPanel) offers them in its
 * priority list.
 */
public final class Priorities {

    private Priorities() {
    }

    /**
     * The row a new account starts on (Accounts.fillDefaults gives slot 24 the standard mode); the
     * form offers to put a changed priority back to it.
     */
    public static final Integer DEFAULT = ChatSession.modeStandard;
}
