package unnamed;

/**
 * The kinds of a saved group chat (slot 4 of a bookmark row, column 3 of "xmpp_bcht"): a room of
 * a conference service, or an IRC channel reached through a gateway, whose participants the
 * gateway lists.
 */
public final class EntryType {

    /** A conference room (Accounts.TYPE_CONFERENCE). */
    public static final Integer ROOM_ITEM = Accounts.TYPE_CONFERENCE;

    /** An IRC channel (Accounts.TYPE_IRC). */
    public static final Integer PARTICIPANT_LIST = Accounts.TYPE_IRC;

    private EntryType() {
    }
}
