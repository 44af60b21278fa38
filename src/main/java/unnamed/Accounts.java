/*
 * Static helpers over the app's record stores: accounts, their profiles, bookmarked rooms
 * ("xmpp_bcht"), IRC servers, room chat logs indexed in "arcmuc", outbox and draft posts, and
 * per-account ignore lists. Most helpers open a named store through the item listener and build a
 * sorted SortCursor on it the first time it has none. They release the connection in a finally
 * block and return the store's cursor, so later calls reuse the same view. Lookups load a view's
 * Bookmarks driver, scan it row by row and turn the view position into a store index with mapIndex
 * before any write or seekRow on that store. A shared scratch row and two lazily built caches are
 * kept in static fields.
 */
package unnamed;

public class Accounts extends BookmarkStore {
    public static final Integer constZero = new Integer(0);
    public static final Integer constOne = new Integer(1);
    /**
     * Built once by getBroadcastList and then returned unchanged on every later call.
     */
    private static Bookmarks broadcastList;
    /**
     * Seven-slot scratch row that storeChatLog fills for a new "arcmuc" index row. It is shared by
     * every call and cleared after each use.
     */
    private static Object[] profileBuffer;
    /**
     * These and the alt fields are set in the static initializer as separate Integer objects. They
     * equal the constants below by value but are not the same instances, so compare them with
     * equals, not ==.
     */
    public static Integer zero;
    public static Integer one;
    public static Integer two;
    public static Integer three;
    public static Integer four;
    public static Integer altZero;
    public static Integer altOne;
    public static Integer altTwo;
    /** Slot 20 of an account row: how the connection is made. */
    public static final Integer CONNECTION_INBAND = new Integer(0);
    public static final Integer CONNECTION_DIRECT = new Integer(1);
    public static final Integer CONNECTION_CUSTOM = new Integer(2);
    public static final Integer CONNECTION_HTTP = new Integer(3);
    /** Slot 36 of an account row: plain, SSL on connect, or TLS required. */
    public static final Integer SECURITY_STANDARD = new Integer(0);
    public static final Integer SECURITY_SSL = new Integer(1);
    public static final Integer SECURITY_GOOGLE = new Integer(2);
    /** Conversation reads 0 as a conference room and writes 0 or 1 back (toRecord). */
    public static final Integer TYPE_CONFERENCE = new Integer(0);
    public static final Integer TYPE_IRC = new Integer(1);
    /** Slot 3 of a conference row, and the kinds ConferenceForm edits: Conversation reads them back as these types. */
    public static final Integer ROW_BROADCAST = TYPE_IRC;
    public static final Integer ROW_GROUP = TYPE_CONFERENCE;
    public static final Integer CONFERENCE_MODE_PRIMARY = TYPE_CONFERENCE;
    public static final Integer CONFERENCE_MODE_SECONDARY = TYPE_IRC;
    /** Store of the ignored addresses: one list per account id. */
    private static final String BLOCK_STORE = "xmppblist";
    /**
     * Separator given to both openList and updateList, so reads and writes of a stored list must
     * use the same value.
     */
    static final String BLOCK_SEPARATOR = "@#|%;/!";
    /**
     * Created on first use by getBlockLists.
     */
    private static ParamStore blockLists;

    // Reads column 14 of the account's profile row; falls back to the account's second value.
    private static final String readProfileField(final Account account) {
        String returnString = null;
        // With no account id there is no profile row to look up, and null is returned.
        if (account.getAccountId() != null) {
            // Scratch row for the profile's columns. The finally block clears it so no row values
            // stay referenced.
            final Object[] arglist = new Object[48];
            Workspace stringVal = null;
            try {
                stringVal = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
                // The row keyed by the account id. Its index drives the readRow below.
                final int rowIndex = VCardRecords.findOrCreateIndex(stringVal, account.getAccountId(), null, true);
                final RecordSet rec = stringVal.newBuffer();
                stringVal.readRow(rowIndex, rec);
                // Copies the buffer's cells into arglist so column 14 can be taken from it.
                Workspace.readOutputs(rec, arglist);
                returnString = (String) arglist[14];
                Workspace.writeInputs(rec, arglist);
                rec.dispose();
                if (returnString == null) {
                    returnString = (String) account.getAccountValues()[1];
                }
            } catch (final Exception e) {
                // A failure is only logged. The result is whatever was read before it, which may
                // be null, so callers never see an exception.
                AppContext.logError(e);
            } finally {
                if (stringVal != null) {
                    // Errors while releasing are swallowed so the finally block still goes on to
                    // clear arglist.
                    try {
                        AppContext.getInstance().getItemListener().releaseConnection(stringVal);
                    } catch (final Exception ex) {}
                }
                AppContext.clearArray(arglist);
            }
        }
        return returnString;
    }
    
    /**
     * Store index of the account row whose column 1 equals aXmppId and column 2 equals host, or -1
     * when none does. The scan uses the default-filtered account view, so rows that filter rejects
     * are never found. Every scanned row needs non-null columns 1 and 2, or equals throws.
     */
    public static final int findAccountIndex(final String aXmppId, final String host) {
        final Bookmarks accounts = openViewFiltered("xmppacct", null).getDriver();
        for (int i = 0; i < accounts.size(); ++i) {
            final Object[] row = (Object[]) accounts.getRow(i);
            if (((String)row[1]).equals(aXmppId) && ((String)row[2]).equals(host)) {
                // mapIndex turns the view position into the store index that writeOutputs and
                // seekRow take.
                return accounts.mapIndex(i);
            }
        }
        return -1;
    }
    
    /**
     * Fills target with a new account's default values when source is null, or copies source into
     * it otherwise. target is cleared first, so any slot the defaults don't set (40 and up
     * included) stays null. In the copy case, a source shorter than target leaves the remaining
     * slots null, and a longer one throws ArrayIndexOutOfBoundsException. The default case needs
     * at least 40 slots.
     */
    public static final void fillDefaults(final Object[] source, final Object[] target, final boolean first) {
        for (int i = 0; i < target.length; ++i) {
            target[i] = null;
        }
        if (source == null) {
            if (first) {
                target[0] = null;
            }
            target[1] = null;
            target[2] = null;
            target[3] = null;
            target[4] = null;
            target[5] = new Integer(5222);
            target[6] = AppContext.booleanTrue;
            target[7] = AppContext.booleanTrue;
            target[8] = AppContext.booleanTrue;
            target[9] = new Integer(180);
            target[10] = new Integer(1);
            target[11] = AppContext.booleanFalse;
            target[39] = AppContext.booleanFalse;
            // Slot 12 follows the Account.keepAlive flag: 1 when it is set, 0 otherwise.
            if (Account.keepAlive) {
                target[12] = new Integer(1);
            }
            else {
                target[12] = new Integer(0);
            }
            target[13] = null;
            target[14] = null;
            target[15] = new Integer(80);
            target[16] = null;
            target[17] = null;
            target[18] = null;
            target[19] = new Integer(2);
            // Equal by value to CONNECTION_DIRECT (1), but a different Integer object.
            target[20] = Accounts.one;
            target[21] = null;
            target[22] = AppContext.getInstance().getAppName();
            target[23] = AppContext.booleanTrue;
            target[24] = ChatSession.TWO_MODE;
            target[25] = new Integer(0);
            target[26] = AppContext.booleanTrue;
            target[27] = new Integer(3);
            target[28] = null;
            target[29] = null;
            target[31] = AppContext.booleanFalse;
            target[30] = new Integer(20);
            target[32] = AppContext.booleanTrue;
            target[33] = AppContext.booleanTrue;
            target[34] = Account.MODE_PRIMARY;
            target[35] = null;
            // Equal by value to SECURITY_GOOGLE (2), but a different Integer object.
            target[36] = Accounts.altTwo;
            target[37] = null;
            target[38] = null;
        }
        else {
            for (int i = 0; i < source.length; ++i) {
                target[i] = source[i];
            }
        }
    }
    
    /**
     * Returns the store's cursor, first building a view that includes and sorts on column 0 when
     * the store has none. The new SortCursor isn't kept in a variable; the method relies on it
     * attaching itself to the store, since getCursor is read again afterwards. The connection is
     * released while the cursor goes on being used.
     */
    public static final SortCursor openView(final String aName) {
        Workspace stringVal = null;
        try {
            stringVal = (Workspace) AppContext.getInstance().getItemListener().openConnection(aName, true, -1);
            if (stringVal.getCursor() == null) {
                final int[] sort = { 0 };
                final int[] include = { 0 };
                new SortCursor("view", aName, include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return stringVal.getCursor();
        }
        finally {
            if (stringVal != null) {
                AppContext.getInstance().getItemListener().releaseConnection(stringVal);
            }
        }
    }
    
    /**
     * Same pattern, with a view that includes columns 0 and 1 and sorts on column 1. The arrays
     * are built only when a view has to be created.
     */
    public static final SortCursor openSimpleView(final String aStoreName) {
        Workspace record = null;
        try {
            int[] include = null;
            int[] sort = null;
            record = (Workspace) AppContext.getInstance().getItemListener().openConnection(aStoreName, true, -1);
            if (record.getCursor() == null) {
                sort = new int[] { 1 };
                include = new int[] { 0, 1 };
                new SortCursor("view", aStoreName, include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return record.getCursor();
        }
        finally {
            if (record != null) {
                AppContext.getInstance().getItemListener().releaseConnection(record);
            }
        }
    }
    
    /**
     * View of the bot command store that includes and sorts on column 7.
     */
    public static final SortCursor openBotCmdView() {
        Workspace cmds = null;
        try {
            int[] sort = null;
            int[] include = null;
            cmds = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmpp_botcmd", true, -1);
            if (cmds.getCursor() == null) {
                sort = new int[] { 7 };
                include = new int[] { 7 };
                new SortCursor("view", "xmpp_botcmd", include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return cmds.getCursor();
        }
        finally {
            if (cmds != null) {
                AppContext.getInstance().getItemListener().releaseConnection(cmds);
            }
        }
    }
    
    /**
     * Account-style view that includes columns 0, 1, 2 and 23 and sorts on column 0. A null filter
     * is replaced by the controller of a navigation entry. The filter only takes effect when the
     * view is first built: later calls return the cached cursor whatever filter they pass.
     */
    public static final SortCursor openViewFiltered(final String aGroupName, final ColumnFilter aFilter) {
        Workspace account = null;
        ColumnFilter flt = aFilter;
        if (flt == null) {
            flt = (ColumnFilter) ObjectAccess.acquireEntry((short)1000, null).getController();
        }
        try {
            final int[] sort = { 0 };
            final int[] include = { 0, 1, 2, 23 };
            account = (Workspace) AppContext.getInstance().getItemListener().openConnection(aGroupName, true, -1);
            if (account.getCursor() == null) {
                new SortCursor("view", aGroupName, include, true, null, sort, AppContext.keyLockOn, flt, true);
                final Workspace profAcc = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
                // On first build, the new view also becomes a listener of the profile store, so
                // profile changes reach it.
                profAcc.addListener(account.getCursor());
            }
            return account.getCursor();
        }
        finally {
            if (account != null) {
                AppContext.getInstance().getItemListener().releaseConnection(account);
            }
        }
    }
    
    /**
     * Index of room chat logs, including columns 0 to 6 and sorted on column 3. storeChatLog reads
     * columns 0, 1, 2, 4 and 6 of its rows.
     */
    public static final SortCursor openMucView() {
        Workspace muc = null;
        try {
            final int[] sort = { 3 };
            final int[] include = { 0, 1, 2, 3, 4, 5, 6 };
            muc = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcmuc", true, -1);
            if (muc.getCursor() == null) {
                new SortCursor("view", "arcmuc", include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            // Descending order is set on every call, not only when the view is first created.
            muc.getCursor().setDescending(true);
            return muc.getCursor();
        }
        finally {
            if (muc != null) {
                AppContext.getInstance().getItemListener().releaseConnection(muc);
            }
        }
    }
    
    /**
     * Used for "xmpp_bcht" by the broadcast helpers. Its rows hold columns 0, 1, 2, 4, 3, 6, 5 in
     * that order and are sorted on column 1.
     */
    public static final SortCursor openProfileView(final String aGroupName) {
        Workspace record = null;
        try {
            final int[] sort = { 1 };
            final int[] include = { 0, 1, 2, 4, 3, 6, 5 };
            record = (Workspace) AppContext.getInstance().getItemListener().openConnection(aGroupName, true, -1);
            if (record.getCursor() == null) {
                new SortCursor("view", aGroupName, include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return record.getCursor();
        }
        finally {
            if (record != null) {
                AppContext.getInstance().getItemListener().releaseConnection(record);
            }
        }
    }
    
    /**
     * IRC server view including columns 0, 1 and 3, sorted on column 0. The helpers below read row
     * slots 0, 1 and 2 from it.
     */
    public static final SortCursor openIrcView(final String aGroupName) {
        Workspace record = null;
        try {
            final int[] sort = { 0 };
            final int[] include = { 0, 1, 3 };
            record = (Workspace) AppContext.getInstance().getItemListener().openConnection(aGroupName, true, -1);
            if (record.getCursor() == null) {
                new SortCursor("view", aGroupName, include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return record.getCursor();
        }
        finally {
            if (record != null) {
                AppContext.getInstance().getItemListener().releaseConnection(record);
            }
        }
    }
    
    /**
     * View of one chat log store named aName, including columns 2, 4, 3 and 7 and sorted on column
     * 2.
     */
    public static final SortCursor openChatView(final String aName) {
        Workspace record = null;
        try {
            final int[] sort = { 2 };
            final int[] include = { 2, 4, 3, 7 };
            record = (Workspace) AppContext.getInstance().getItemListener().openConnection(aName, true, -1);
            if (record.getCursor() == null) {
                new SortCursor("view", aName, include, true, null, sort, AppContext.keyLockOn, null, true);
            }
            return record.getCursor();
        }
        finally {
            if (record != null) {
                AppContext.getInstance().getItemListener().releaseConnection(record);
            }
        }
    }
    
    /**
     * Creates a table whose column layout is chosen by aType. Type 6 is handed to ArcMucAccounts
     * and returned as is. Type 50 is the 43-column account layout with width 500, types 1 to 4 use
     * width 50 and type 5 uses width 256. Any other type reaches init with a null layout and width
     * -1.
     */
    public static final Workspace createTable(final int aType, final String aName) {
        Workspace cacct = null;
        ColumnDef[] inc = null;
        int width = -1;
        if (aType == 6) {
            return ArcMucAccounts.create(0, aName);
        }
        cacct = new Workspace();
        if (aType == 50) {
            inc = new ColumnDef[43];
            inc[0] = new ColumnDef(8, false, true, true);
            inc[1] = new ColumnDef(8, true, false, false);
            inc[2] = new ColumnDef(8, true, false, false);
            inc[3] = new ColumnDef(8, true, false, false);
            inc[4] = new ColumnDef(8, true, false, false);
            inc[5] = new ColumnDef(6, true, false, false);
            inc[6] = new ColumnDef(0, true, false, false);
            inc[7] = new ColumnDef(0, true, false, false);
            inc[8] = new ColumnDef(0, true, false, false);
            inc[9] = new ColumnDef(6, true, false, false);
            inc[10] = new ColumnDef(6, true, false, false);
            inc[11] = new ColumnDef(0, true, false, false);
            inc[12] = new ColumnDef(6, true, false, false);
            inc[13] = new ColumnDef(8, true, false, false);
            inc[14] = new ColumnDef(8, true, false, false);
            inc[15] = new ColumnDef(6, true, false, false);
            inc[16] = new ColumnDef(8, true, false, false);
            inc[17] = new ColumnDef(8, true, false, false);
            inc[18] = new ColumnDef(6, true, false, false);
            inc[19] = new ColumnDef(6, true, false, false);
            inc[20] = new ColumnDef(6, true, false, false);
            inc[21] = new ColumnDef(8, true, false, false);
            inc[22] = new ColumnDef(8, true, false, false);
            inc[23] = new ColumnDef(0, true, false, false);
            inc[24] = new ColumnDef(6, true, false, false);
            inc[25] = new ColumnDef(6, true, false, false);
            inc[26] = new ColumnDef(0, true, false, false);
            inc[27] = new ColumnDef(6, true, false, false);
            inc[28] = new ColumnDef(8, true, false, false);
            inc[29] = new ColumnDef(8, true, false, false);
            // Slots are assigned by index, so the out-of-order lines here and in type 3 still fill
            // every position of the array.
            inc[31] = new ColumnDef(0, true, false, false);
            inc[30] = new ColumnDef(6, true, false, false);
            inc[32] = new ColumnDef(0, true, false, false);
            inc[33] = new ColumnDef(0, true, false, false);
            inc[34] = new ColumnDef(6, true, false, false);
            inc[35] = new ColumnDef(8, true, false, false);
            inc[36] = new ColumnDef(6, true, false, false);
            inc[37] = new ColumnDef(8, true, false, false);
            inc[38] = new ColumnDef(8, true, false, false);
            inc[39] = new ColumnDef(0, true, false, false);
            inc[40] = new ColumnDef(8, true, false, false);
            inc[41] = new ColumnDef(8, true, false, false);
            inc[42] = new ColumnDef(3, true, false, false);
            width = 500;
        }
        else if (aType == 1) {
            width = 50;
            inc = new ColumnDef[] { new ColumnDef(8, false, true, true), new ColumnDef(8, true, false, false) };
        }
        else if (aType == 2) {
            width = 50;
            inc = new ColumnDef[] { new ColumnDef(8, false, false, false), new ColumnDef(8, false, false, false) };
        }
        else if (aType == 3) {
            width = 50;
            inc = new ColumnDef[19];
            inc[0] = new ColumnDef(8, true, true, true);
            inc[1] = new ColumnDef(8, true, false, false);
            inc[2] = new ColumnDef(8, true, false, true);
            inc[6] = new ColumnDef(8, true, false, false);
            inc[7] = new ColumnDef(8, true, false, false);
            inc[8] = new ColumnDef(8, true, false, false);
            inc[3] = new ColumnDef(6, true, false, false);
            inc[4] = new ColumnDef(0, true, false, false);
            inc[5] = new ColumnDef(0, true, false, false);
            inc[9] = new ColumnDef(0, true, false, false);
            inc[10] = new ColumnDef(6, true, false, false);
            inc[11] = new ColumnDef(0, true, false, false);
            inc[12] = new ColumnDef(0, true, false, false);
            inc[13] = new ColumnDef(6, true, false, false);
            inc[14] = new ColumnDef(8, true, false, false);
            inc[15] = new ColumnDef(8, true, false, false);
            inc[16] = new ColumnDef(8, true, false, false);
            inc[17] = new ColumnDef(0, true, false, false);
            inc[18] = new ColumnDef(0, true, false, false);
        }
        else if (aType == 4) {
            width = 50;
            inc = new ColumnDef[] { new ColumnDef(8, true, true, true), new ColumnDef(8, true, false, false), new ColumnDef(8, true, false, false), new ColumnDef(0, true, false, false) };
        }
        else if (aType == 5) {
            width = 256;
            inc = new ColumnDef[7];
            inc[0] = new ColumnDef(6, true, false, false);
            inc[1] = new ColumnDef(6, true, false, false);
            inc[2] = new ColumnDef(8, true, false, false);
            inc[3] = new ColumnDef(3, true, false, false);
            inc[4] = new ColumnDef(8, true, false, false);
            inc[6] = new ColumnDef(8, true, false, false);
            inc[5] = new ColumnDef(8, true, false, false);
        }
        cacct.init(aName, inc, AppContext.backlightOn, true, -1, width);
        return cacct;
    }
    
    /**
     * On first call, loads the "xmpp_bcht" view and wraps its driver in Bookmarks filtered by
     * OwnAccountFilter, keeping rooms whose column 2 matches the current account's jid. Both
     * openProfileView calls return the same cached cursor.
     */
    public static final Bookmarks getBroadcastList() {
        if (Accounts.broadcastList == null) {
            openProfileView("xmpp_bcht").getDriver().load(null, false);
            Accounts.broadcastList = new Bookmarks(openProfileView("xmpp_bcht").getDriver(), new OwnAccountFilter());
        }
        return Accounts.broadcastList;
    }
    
    /**
     * Column 1 of the first server in the view's column-0 order, or null when no server is stored.
     */
    public static final String getFirstIrcServerName(final Task aCb) {
        String rv = null;
        final Bookmarks servers = openIrcView("xmppircsrv").getDriver();
        servers.load(null, false);
        if (servers.size() > 0) {
            rv = (String) ((Object[]) servers.getRow(0))[1];
        }
        return rv;
    }
    
    /**
     * True when a row's column 0 equals aDisplayName exactly (case-sensitive). A row with a null
     * column 0 makes equals throw.
     */
    public static final boolean containsBroadcast(final String aDisplayName, final Task aCb) {
        final Bookmarks items = openProfileView("xmpp_bcht").getDriver();
        items.load(aCb, false);
        for (int count = items.size(), i = 0; i < count; ++i) {
            if (((String) ((Object[]) items.getRow(i))[0]).equals(aDisplayName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Column 2 of the first server whose column 0 equals aServerName, unboxed; a null there throws
     * NullPointerException. An unknown server also gives false, so the result doesn't tell an
     * absent server from a false flag.
     */
    public static final boolean getIrcServerFlag(final String aServerName, final Task aCb) {
        final Bookmarks items = openIrcView("xmppircsrv").getDriver();
        items.load(aCb, false);
        for (int count = items.size(), i = 0; i < count; ++i) {
            if (((String) ((Object[]) items.getRow(i))[0]).equals(aServerName)) {
                return (boolean) ((Object[]) items.getRow(i))[2];
            }
        }
        return false;
    }
    
    /**
     * The type (column 3) of the bookmarked room whose address (column 0) is aJid, or null when
     * aJid is not bookmarked.
     */
    public static final Integer findEntryType(final String aJid) {
        final Object[] row = new Object[4];
        Integer type = null;
        // runStatement looks the row up by key aJid, with -1 as its index, and returns -1 when
        // there is no match. A null aJid skips the lookup and yields null.
        if (aJid != null && Workspace.runStatement("xmpp_bcht", aJid, -1, row, null) != -1) {
            type = (Integer) row[3];
        }
        AppContext.clearArray(row);
        return type;
    }

    /**
     * Same scan as containsBroadcast, over the IRC servers' column 0.
     */
    public static final boolean containsIrcServer(final String aServerName, final Task aCb) {
        final Bookmarks items = openIrcView("xmppircsrv").getDriver();
        items.load(aCb, false);
        for (int count = items.size(), i = 0; i < count; ++i) {
            if (((String) ((Object[]) items.getRow(i))[0]).equals(aServerName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Sets fixed values in a 19-slot message attribute row. A given aAttrRow is reused and needs
     * at least 19 slots; its slots 0, 1, 8 and 14 to 16 are left as they were. Slot 3 takes aPres
     * and slot 2 takes the account's jid, or null without an account.
     */
    public static final Object[] fillMessageRow(final Object[] aAttrRow, final Account acc, final boolean aReplied, final Integer aPres) {
        Object[] rv = null;
        if (aAttrRow == null) {
            rv = new Object[19];
        }
        else {
            rv = aAttrRow;
        }
        rv[10] = new Integer(10);
        rv[4] = AppContext.booleanTrue;
        rv[5] = AppContext.booleanTrue;
        rv[9] = AppContext.booleanFalse;
        rv[11] = AppContext.booleanTrue;
        rv[12] = AppContext.booleanFalse;
        rv[13] = new Integer(3);
        // Slot 6 is cleared on every call, even in a reused row.
        rv[6] = null;
        rv[3] = aPres;
        rv[17] = AppContext.booleanFalse;
        rv[18] = AppContext.booleanTrue;
        rv[2] = acc != null ? acc.getFullJid(false) : null;
        // Slot 7 gets the profile value only for a reply from an account with an id. Otherwise it
        // keeps any value a reused row already had.
        if (acc != null && acc.getAccountId() != null && aReplied) {
            rv[7] = readProfileField(acc);
        }
        return rv;
    }
    
    /**
     * Four-slot row: slot 1 gets the profile value when the account has an id, and slot 3 is
     * always false. Slots 0 and 2 of a reused row are left unchanged.
     */
    public static final Object[] fillAccountRow(final Object[] aAttrRow, final Account acc, final boolean isMuc) {
        Object[] rv = null;
        if (aAttrRow == null) {
            rv = new Object[4];
        }
        else {
            rv = aAttrRow;
        }
        if (acc != null && acc.getAccountId() != null) {
            rv[1] = readProfileField(acc);
        }
        rv[3] = AppContext.booleanFalse;
        return rv;
    }
    
    /**
     * Store index of the account whose column 0 equals aAccountId, or -1. A null aAccountId
     * matches nothing, because equals(null) is false, so it gives -1. A row with a null column 0
     * throws.
     */
    public static final int getAccountIndex(final String aAccountId) {
        final Bookmarks accounts = openViewFiltered("xmppacct", null).getDriver();
        for (int i = 0; i < accounts.size(); ++i) {
            final Object[] row = (Object[]) accounts.getRow(i);
            if (((String)row[0]).equals(aAccountId)) {
                return accounts.mapIndex(i);
            }
        }
        return -1;
    }

    /** The period a history sync asks the server archive for: one day, in seconds. */
    public static final int SYNC_PERIOD = 86400;

    /**
     * After a fresh roster, the account's chats kept in the server archive (only aChat when
     * given) ask the archive for the day before their newest message (see
     * Account.requestHistory). The progress, while shown, runs while the requests go out.
     */
    public static final void syncHistory(final Account aAccount, final String aAccountId, final ContactEntry aChat, final ProgressAlert aProgress) {
        // Runs only when aAccountId names aAccount. A null or other id returns before the progress
        // is touched.
        if (aAccountId == null || !aAccountId.equals(aAccount.getAccountId())) {
            return;
        }
        final boolean shown = aProgress != null && aProgress.isShowing();
        if (shown) {
            aProgress.setBusy(true);
        }
        final java.util.Vector chats = aAccount.getChats().getEntries();
        for (int i = 0; i < chats.size(); ++i) {
            final ContactEntry chat = (ContactEntry) chats.elementAt(i);
            // A chat must be archived and not already syncing. Without aChat every such chat is
            // asked; with aChat only that same object is.
            if ((aChat == null || aChat == chat) && chat.isArchived() && !chat.isSyncing()) {
                aAccount.requestHistory(chat, SYNC_PERIOD);
            }
        }
        if (shown) {
            aProgress.setBusy(false);
        }
    }

    /** The stored row of the account, as the settings form opens it (see getAccountIndex). */
    public static final int findAccountRow(final String aAccountId) {
        return getAccountIndex(aAccountId);
    }
    
    /**
     * Sets the chosen flags in aRecord itself (the caller sees the change), then writes the whole
     * record over the stored account row found by its id in slot 0. aDelRunner clears slot 38,
     * aSync sets slot 8 true and aConnStat sets slot 7 true. A false flag leaves its slot as
     * passed. An unknown id writes nothing and leaves aRecord unchanged.
     */
    public static void updateAccountFlags(final Object[] aRecord, final boolean aSync, final boolean aDelRunner, final boolean aConnStat) {
        final int rIndex = getAccountIndex((String)aRecord[0]);
        if (rIndex != -1) {
            Workspace acc = null;
            try {
                acc = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmppacct", true, -1);
                if (aDelRunner) {
                    aRecord[38] = null;
                }
                if (aSync) {
                    aRecord[8] = AppContext.booleanTrue;
                }
                if (aConnStat) {
                    aRecord[7] = AppContext.booleanTrue;
                }
                Workspace.writeOutputs(false, rIndex, acc, null, aRecord, null, true);
            }
            finally {
                if (acc != null) {
                    AppContext.getInstance().getItemListener().releaseConnection(acc);
                }
            }
        }
    }
    
    /**
     * Overwrites the stored account row found by slot 0 of aRecord, passing aCb on to
     * writeOutputs. An unknown id writes nothing.
     */
    public static void saveAccount(final Object[] aRecord, final Task aCb) {
        final int rIndex = getAccountIndex((String)aRecord[0]);
        if (rIndex != -1) {
            Workspace acc = null;
            try {
                acc = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmppacct", true, -1);
                Workspace.writeOutputs(false, rIndex, acc, null, aRecord, aCb, true);
            }
            finally {
                if (acc != null) {
                    AppContext.getInstance().getItemListener().releaseConnection(acc);
                }
            }
        }
    }
    
    /**
     * The filter is disowned before the view is released.
     */
    public static final void closeView(final SortCursor aView) {
        aView.disownFilter(false);
        aView.release();
    }
    
    /**
     * Size of the default-filtered account view, so accounts the filter rejects are not counted.
     */
    public static final int countAccounts() {
        return openViewFiltered("xmppacct", null).getDriver().size();
    }
    
    /**
     * A non-null aConfigName is returned unchanged. Otherwise the name comes from aNetId:
     * ChatSession.getLocalPart for an address that isn't a transport address,
     * ChatSession.getHostBeforePercent for one that is.
     */
    public static String resolveNameOrDefault(final String aConfigName, final String aNetId) {
        String hn = aConfigName;
        if (hn == null) {
            if (!ChatSession.isTransportAddress(aNetId, false)) {
                hn = ChatSession.getLocalPart(aNetId);
            }
            else {
                hn = ChatSession.getHostBeforePercent(aNetId);
            }
        }
        return hn;
    }
    
    /**
     * Calls seekRow with its notify flag false for every row whose column 5 equals aChannelName,
     * then calls resetRows on the store once after the loop. aChannelName must not be null, but a
     * null column 5 just fails to match. The row count is taken once before the loop.
     */
    public static final void removeBroadcastByChannel(final String aChannelName, final Task aCb) {
        final Bookmarks items = openProfileView("xmpp_bcht").getDriver();
        items.load(aCb, false);
        for (int count = items.size(), i = 0; i < count; ++i) {
            if (aChannelName.equals((String) ((Object[]) items.getRow(i))[5])) {
                Workspace.seekRow("xmpp_bcht", items.mapIndex(i), aCb, false);
            }
        }
        Workspace.resetRows("xmpp_bcht", aCb);
    }
    
    /**
     * Only the first row whose column 0 matches is passed to seekRow, this time with notify true.
     */
    public static final void removeBroadcastByName(final String aDisplayName, final Task aCb) {
        final Bookmarks items = openProfileView("xmpp_bcht").getDriver();
        items.load(aCb, false);
        for (int count = items.size(), i = 0; i < count; ++i) {
            if (((String) ((Object[]) items.getRow(i))[0]).equals(aDisplayName)) {
                Workspace.seekRow("xmpp_bcht", items.mapIndex(i), aCb, true);
                break;
            }
        }
    }
    
    /**
     * Removes the bookmarked room at store index position from "xmpp_bcht" and tells its views.
     */
    public static void removeBookmark(final int position, final Task aCb) {
        Workspace.seekRow("xmpp_bcht", position, aCb, true);
    }

    /**
     * Reads the row at store index position (no key) into a 19-slot array, sets its column 5 true
     * and writes the whole row back.
     */
    public static void updateBroadcast(final int position, final Task aCb) {
        Workspace ch = null;
        try {
            ch = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmpp_bcht", true, -1);
            final Object[] values = new Object[19];
            Workspace.runStatement("xmpp_bcht", null, position, values, null);
            values[5] = AppContext.booleanTrue;
            Workspace.writeOutputs(false, position, ch, null, values, null, true);
        }
        finally {
            if (ch != null) {
                AppContext.getInstance().getItemListener().releaseConnection(ch);
            }
        }
    }
    
    public static void resetBroadcast(final int position, final Task aCb) {
        try {
            Workspace ch = null;
            try {
                ch = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmpp_bcht", true, -1);
                final Object[] values = new Object[19];
                Workspace.runStatement("xmpp_bcht", null, position, values, null);
                // Refuse while the flag in column 5 is still set.
                if (values[5] != null && (boolean) values[5]) {
                    throw new Exception(Resources.lookupString((short)13984));
                }
                values[5] = AppContext.booleanFalse;
                Workspace.writeOutputs(false, position, ch, null, values, null, true);
            }
            finally {
                if (ch != null) {
                    AppContext.getInstance().getItemListener().releaseConnection(ch);
                }
            }
        }
        catch (final Throwable t) {
            // Any Throwable, including the checked Exception thrown above and those from the
            // store, reaches the caller unwrapped, though the method declares none.
            throw rethrow(t);
        }
    }
    
    /**
     * Closes the connection named by displayName before seeking the roster's table to mappedIndex.
     */
    public static void removeRow(final Bookmarks roster, final int mappedIndex, final String displayName, final Task aCb) {
        AppContext.getInstance().getItemListener().closeConnection(displayName);
        roster.getSource().getTable().seek(mappedIndex);
    }
    
    /**
     * Seven-slot attachment row. Slot 1 is the file name: jid, "_", the current time in format
     * style 5, then ".txt" (jid "a@b" gives "a@b_<time>.txt"). Slot 2 is the MIME type, slot 6 the
     * bytes of every item's summary joined in order, and slot 5 their count. Both byte values use
     * getBytes with the default charset, so the size matches the data.
     */
    public static Object[] buildAttachment(final Conversation aMsg) {
        final Object[] values = new Object[7];
        final String aName = aMsg.getJid() + "_" + new DateTime().formatStyle(5) + ".txt";
        String aData = "";
        values[1] = aName;
        values[2] = "text/plain";
        for (int i = 0; i < aMsg.getItemCount(); ++i) {
            aData += Attachment.formatSummary(aMsg.getItem(i));
        }
        values[5] = new Long(aData.getBytes().length);
        values[6] = aData.getBytes();
        return values;
    }
    
    /**
     * The same text file for a one-to-one chat: its messages, named after the contact's jid.
     */
    public static Object[] buildAttachment(final ContactEntry aChat) {
        return buildAttachmentOf(aChat);
    }

    /**
     * Same layout as the Conversation version, built from any AbstractItem's jid and items.
     */
    private static Object[] buildAttachmentOf(final AbstractItem aChat) {
        final Object[] values = new Object[7];
        final String aName = aChat.getJid() + "_" + new DateTime().formatStyle(5) + ".txt";
        String aData = "";
        values[1] = aName;
        values[2] = "text/plain";
        for (int i = 0; i < aChat.getItemCount(); ++i) {
            aData += Attachment.formatSummary(aChat.getItem(i));
        }
        values[5] = new Long(aData.getBytes().length);
        values[6] = aData.getBytes();
        return values;
    }

    // Archives the message into the log of its conversation, registering a new log when none is listed yet.
    public static void storeChatLog(final Conversation aMsg, final Task aCb) {
        RecordSet ins_cur = null;
        boolean isNew = false;
        String cname = null;
        DateTime minDate = null;
        int rv = -1;
        // The navigation entry is looked up first. When it is absent it is created, entered with
        // no task and unlocked before the log index is used.
        final NavigationState existing = AppContext.getInstance().getDisplayListener().peekEntry((short)1021);
        NavigationState entry = null;
        if (existing == null) {
            entry = AppContext.getInstance().getDisplayListener().getOrCreateEntry((short)1021);
            entry.getController().onEnter((Task) null);
            entry.clearLocked(false);
        }
        else {
            entry = existing;
        }
        // A log matches when root id (column 0), kind (column 1), jid (column 2) and resource
        // (column 4) all equal the message's. The first match's column 6 is the log's store name.
        final Bookmarks table = openMucView().getDriver(); table.load(aCb, false);
        for (int i = 0; i < table.size(); ++i) {
            final Object[] row = (Object[]) table.getRow(i);
            if (((Integer)row[0]).intValue() == aMsg.getRoot().getIdValue().intValue()) {
                if (((Integer)row[1]).intValue() == aMsg.getKind() && ((String)row[2]).equals(aMsg.getJid())) {
                    if (((String)row[4]).equals(aMsg.getResource())) {
                        cname = (String) row[6];
                        break;
                    }
                }
            }
        }
        if (cname == null) {
            // With no match, a new log name is made from "arcmucsu_" and the current time in
            // milliseconds, and it is registered below.
            cname = "arcmucsu_" + new DateTime().getMillis();
            isNew = true;
        }
        else if (!ChatArchivePanel.checkUniqueName((short)1022, cname)) {
            return;
        }
        if (!isNew) {
            // minDate is taken from slot 0 of the view's last row. That view includes store column
            // 2 first and sorts on it, so this is the last entry in that order. An empty log
            // leaves minDate null.
            final Bookmarks msgs = openChatView(cname).getDriver();
            msgs.load(aCb, false);
            if (msgs.size() != 0) {
                minDate = (DateTime) ((Object[]) msgs.getRow(msgs.size() - 1))[0];
            }
            // Releases the view opened for this log once its date has been read.
            msgs.getSource().release();
        }
        rv = ArcMucAccounts.archiveForRoom(cname, aMsg, minDate, true, false);
        // A new log is registered in the index only when archiving didn't return -1, so a failed
        // first archive leaves no index row naming it.
        if (isNew && rv != -1) {
            try {
                ins_cur = table.getSource().getTable().newBuffer();
                final Workspace model = table.getSource().getTable();
                // Fills the same index columns the lookup above compares: 0 root id, 1 kind, 2 jid
                // and 4 resource, plus 3 sender, 5 body and 6 log name.
                Accounts.profileBuffer[0] = aMsg.getRoot().getIdValue();
                Accounts.profileBuffer[2] = aMsg.getJid();
                Accounts.profileBuffer[1] = new Integer(aMsg.getKind());
                Accounts.profileBuffer[3] = aMsg.getSenderName();
                Accounts.profileBuffer[5] = aMsg.getBody();
                Accounts.profileBuffer[4] = aMsg.getResource();
                Accounts.profileBuffer[6] = cname;
                Workspace.writeInputs(ins_cur, Accounts.profileBuffer);
                model.fetchNext(ins_cur);
                // Reloads the driver so the next lookup in the same view can see the new row.
                table.loadFrom(aCb);
            }
            finally {
                // Cleared even on failure, so no message data stays in the static buffer.
                AppContext.clearArray(Accounts.profileBuffer);
                if (ins_cur != null) {
                    ins_cur.dispose();
                }
            }
        }
    }
    
    /**
     * aRows is an index row. The file name is slot 5, "_", slot 3 (a DateTime) in format style 5,
     * then ".txt". The content joins formatSummaryFromArray over every row of the log store named
     * by slot 6. The size comes from the data actually set, and the log view is released in
     * finally.
     */
    public static void exportRowsToFile(final Object[] aRows, final Attachment aFile, final Task aCb) {
        Bookmarks bm = null;
        try {
            aFile.setName((String) aRows[5] + "_" + ((DateTime) aRows[3]).formatStyle(5) + ".txt");
            aFile.setContentType("text/plain");
            bm = openChatView((String) aRows[6]).getDriver();
            bm.load(null, false);
            String key = "";
            for (int i = 0; i < bm.size(); ++i) {
                key += Attachment.formatSummaryFromArray((Object[])bm.getRow(i));
            }
            aFile.setData(key.getBytes());
            aFile.setSize(new Long(aFile.getData().length));
        }
        finally {
            if (bm != null) {
                bm.getSource().release();
            }
        }
    }
    
    /**
     * The posts stored in the outbox ("arcgtsend") under the given row ids, in that order, each
     * with its row id as index.
     */
    public static final Attachment[] load(final int[] aIds, final Task aCb) {
        final Attachment[] rv = new Attachment[aIds.length];
        // One 16-slot row is reused and cleared for each id, so each Attachment must copy its
        // slots before the next read.
        final Object[] row = new Object[16];
        for (int i = 0; i < aIds.length; ++i) {
            Workspace.runStatement(ItemDispatcher.OUTBOX, null, aIds[i], row, aCb);
            rv[i] = new Attachment();
            rv[i].copySlotsFrom(row);
            rv[i].setIndex(aIds[i]);
            AppContext.clearArray(row);
        }
        return rv;
    }

    /**
     * Removes the stored copy of aMsg, row aId of the outbox (aOutbox) or of the drafts, once it
     * has been sent. aNotify tells the table's views.
     */
    public static final void delete(final boolean aOutbox, final int aId, final Attachment aMsg, final Task aCb, final boolean aNotify) {
        // -1 marks a message with no stored copy, and nothing is removed then.
        if (aId != -1) {
            Workspace.seekRow(aOutbox ? ItemDispatcher.OUTBOX : ItemDispatcher.DRAFTS, aId, aCb, aNotify);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one ParamStore.
     */
    static synchronized ParamStore getBlockLists() {
        if (Accounts.blockLists == null) {
            Accounts.blockLists = new ParamStore(BLOCK_STORE);
        }
        return Accounts.blockLists;
    }

    /**
     * True when aJid is on the ignore list of the account. Either argument null gives false.
     */
    public static final boolean isIgnored(final String aAccountId, final String aJid) {
        if (aAccountId == null || aJid == null) {
            return false;
        }
        // The list is opened for this single lookup and disposed right after it. indexOf from
        // position 0 needs an exact match.
        final StringList list = getBlockLists().openList(aAccountId, BLOCK_SEPARATOR, null);
        final boolean ignored = list != null && list.indexOf(aJid, 0) != -1;
        if (list != null) {
            list.dispose();
        }
        return ignored;
    }

    /**
     * The ignored addresses of the account, or an empty list.
     */
    public static final StringList loadBlockList(final String aAccountId) {
        StringList list = null;
        if (aAccountId != null) {
            list = getBlockLists().openList(aAccountId, BLOCK_SEPARATOR, null);
        }
        return list != null ? list : new StringList();
    }

    /**
     * Adds aJid to (or removes it from) the account's ignore list and saves the lists at once.
     */
    public static final void setIgnored(final String aAccountId, final String aJid, final boolean aIgnored) {
        // Mode 0 adds aJid and mode 1 removes it. The lists are saved only when updateList returns
        // true.
        if (getBlockLists().updateList(aAccountId, BLOCK_SEPARATOR, aJid, aIgnored ? 0 : 1)) {
            getBlockLists().save(false);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed. The cast
        // is erased at run time, so the original Throwable propagates unchanged. The
        // RuntimeException return type lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
    
    static {
        // The caches start empty, and profileBuffer gets the seven slots storeChatLog fills.
        Accounts.broadcastList = null;
        Accounts.profileBuffer = new Object[7];
        Accounts.zero = new Integer(0);
        Accounts.one = new Integer(1);
        Accounts.two = new Integer(2);
        Accounts.three = new Integer(3);
        Accounts.four = new Integer(4);
        Accounts.altZero = new Integer(0);
        Accounts.altOne = new Integer(1);
        Accounts.altTwo = new Integer(2);
    }
}
