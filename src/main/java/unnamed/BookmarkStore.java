package unnamed;

/**
 * The account store under the name the transfer and version code use for its mode constants;
 * Accounts extends it, so Accounts.MODE_* and BookmarkStore.MODE_* are the same values.
 */
public abstract class BookmarkStore {

    /** Account security ([36]) with no secure connection: nothing that needs one is sent. */
    public static final Integer MODE_DISABLED = new Integer(0);

    /**
     * The direct transfer mode (4, the same value as Accounts.four): its stream id is the bare
     * timestamp, without the "bjsid_" prefix.
     */
    public static final Integer MODE_DIRECT = new Integer(4);
}
