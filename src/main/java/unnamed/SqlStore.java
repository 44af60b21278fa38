package unnamed;

/**
 * The controller's table registry: hands out each named table as a pooled Workspace, building it
 * with the column layout its name calls for on first use. Made once at start-up, it installs
 * itself as the controller's item listener and viewport.
 */
public final class SqlStore extends ConnectionManager
{
    /** Joins the recipients of a post in its stored row. */
    public static final String LIST_SEPARATOR = "\u0001";

    public SqlStore()
    {
        MidletApp.getInstance().setItemListener(this);
        MidletApp.getInstance().setViewport(this);
    }

    /**
     * Builds the table named url. The IM module builds its own tables (accounts, broadcast lists and
     * their members, conferences, IRC servers, the chat archive and its logs); when it is not
     * loaded they are built here the same way. Media items and profiles are built here too. Any
     * other name throws StoreException.
     */
    @Override
    public final ManagedConnection createConnection(String url)
    {
        Workspace table = EmtlManager.getInstance() != null ? EmtlManager.getInstance().findBookmark(url) : null;
        if (table != null) {
            return table;
        }
        if (url.equals("xmppacct")) {
            return Accounts.createTable(50, url);
        }
        if (url.equals("xmpp_bcht")) {
            return Accounts.createTable(3, url);
        }
        if (url.equals("xmpp_consrv")) {
            return Accounts.createTable(1, url);
        }
        if (url.equals("xmppircsrv")) {
            return Accounts.createTable(4, url);
        }
        if (url.startsWith("cht_")) {
            return Accounts.createTable(2, url);
        }
        if (url.equals("arcmuc")) {
            return Accounts.createTable(5, url);
        }
        if (url.startsWith("arcmucsu_")) {
            return ArcMucAccounts.create(0, url);
        }
        if (url.equals("xmpp_botcmd")) {
            return Accounts.createTable(6, url);
        }
        if (url.equals("arcbmma")) {
            return MediaUtils.createDialog(url);
        }
        if (url.equals("arcacctprof") || url.equals("arcactac")) {
            return VCardRecords.openStore(url, -1, true);
        }
        if (url.equals("arcdmdd") || url.equals("arcgtsend") || url.equals("arcgsmo") || url.equals("arcdsmi")
                || url.equals("arccprdef")) {
            return createPostTable(url);
        }
        throw new StoreException(url);
    }

    /**
     * The post tables: drafts ("arcdmdd"), outbox ("arcgtsend"), the two inboxes ("arcgsmo" for
     * posts and "arcdsmi" for direct messages) and the saved texts ("arccprdef"). A row holds the
     * 16 slots of a post, as Attachment keeps them: 0 state or channel type, 1 sort key, 2 time, 3
     * flag, 4 heading, 5 caption, 6 recipients, 7 text, 8 subtitle, 9 read flag, 10 detail text,
     * 11 file name, 12 media type, 13 size, 14 spare, 15 file bytes. Every column may be null; the
     * recipients are stored joined with LIST_SEPARATOR.
     */
    public static final Workspace createPostTable(String name)
    {
        SortField[] columns = new SortField[16];
        columns[0] = new SortField(6, true, false, false);
        columns[1] = new SortField(6, true, false, false);
        columns[2] = new SortField(3, true, false, false);
        columns[3] = new SortField(0, true, false, false);
        columns[4] = new SortField(8, true, false, false);
        columns[5] = new SortField(8, true, false, false);
        columns[6] = new SortField(10, true, false, false);
        columns[6].setName(LIST_SEPARATOR);
        columns[7] = new SortField(8, true, false, false);
        columns[8] = new SortField(8, true, false, false);
        columns[9] = new SortField(0, true, false, false);
        columns[10] = new SortField(8, true, false, false);
        columns[11] = new SortField(8, true, false, false);
        columns[12] = new SortField(8, true, false, false);
        columns[13] = new SortField(7, true, false, false);
        columns[14] = new SortField(8, true, false, false);
        columns[15] = new SortField(1, true, false, false);
        Workspace table = new Workspace();
        table.init(name, columns, MidletApp.backlightOn, true, -1, 1024);
        return table;
    }

    /**
     * Media items are kept in "arcbmma".
     */
    @Override
    public final String getLabel()
    {
        return "arcbmma";
    }

    /**
     * Tables are record stores.
     */
    @Override
    public final String getScheme()
    {
        return "rms";
    }

    /* == the media viewport ========================================= */

    /**
     * The media viewport (the controller's getViewport): plays a media item or records a new one
     * with the device's player, camera or recorder. returnId is the screen it is opened from and
     * mode 3 the media screens' mode.
     * <ul>
     * <li>kind 1 plays sound and 2 plays video. The item is the 7-slot media record (1 name, 2 MIME
     * type, 6 bytes), or row index of table when index is not -1; with clearItem the item's slots
     * are cleared once it has been handed to the player.</li>
     * <li>kind 3 records sound, 4 records video and 5 takes a picture. The new item comes back as
     * a 7-slot record (0 media type, 1 name, 2 MIME type, 3 null, 4 time, 5 length, 6 bytes): as a
     * new row of table when store is set, then to listener as resultCommand when both are
     * given.</li>
     * </ul>
     * direct marks a play request that opens the item in the player without the in-app screen,
     * which is the only way this platform plays media.
     */
    public final void startTransfer(short returnId, short mode, int kind, Object[] item, boolean clearItem, String table, int index,
            final Command resultCommand, final CommandListener listener, final boolean store, boolean direct)
    {
        if (kind == 1 || kind == 2) {
            Object[] record = item;
            if (index != -1) {
                record = new Object[7];
                Workspace.runStatement(table, null, index, record, null);
            }
            MidletApp.getInstance().openMedia((byte[]) record[6], (String) record[2], kind, new ErrorCallback());
            if (clearItem || record != item) {
                MidletApp.clearArray(record);
            }
            return;
        }
        final String library = table;
        MidletApp.getInstance().recordMedia(new ErrorListener2() {
            public void onError(String str, Exception exception) {
                if (exception != null) {
                    AlertDialog.showError(exception, (String) null);
                }
            }

            public void onError(String name, byte[] data, boolean z, Exception exception) {
                if (exception != null) {
                    AlertDialog.showError(exception, (String) null);
                    return;
                }
                Object[] record = new Object[7];
                record[2] = MediaUtils.getMimeTypeWithFallback(name, null);
                record[0] = new Integer(MediaUtils.getMediaType((String) record[2]));
                record[1] = name;
                record[3] = null;
                record[4] = new DateTime();
                record[5] = new Long(data.length);
                record[6] = data;
                if (store) {
                    Workspace.writeOutputs(false, -1, null, library, record, (Task) null, true);
                }
                if (listener != null && resultCommand != null) {
                    listener.onCommand(resultCommand, record);
                }
            }
        }, kind);
    }

    /** Same as startTransfer (the media list's name for it). */
    public final void showPicker(short returnId, short mode, int kind, Object[] item, boolean clearItem, String table, int index,
            Command resultCommand, CommandListener listener, boolean store, boolean direct)
    {
        startTransfer(returnId, mode, kind, item, clearItem, table, index, resultCommand, listener, store, direct);
    }

    /** Same as startTransfer (the message view's name for it: it plays a message's sound or video). */
    public final void show(short returnId, short mode, int kind, Object[] item, boolean clearItem, String table, int index,
            Command resultCommand, CommandListener listener, boolean store, boolean direct)
    {
        startTransfer(returnId, mode, kind, item, clearItem, table, index, resultCommand, listener, store, direct);
    }

    /** Same as startTransfer (the chat screen's name for it). */
    public final void startCapture(short returnId, short mode, int kind, Object[] item, boolean clearItem, String table, int index,
            Command resultCommand, CommandListener listener, boolean store, boolean direct)
    {
        startTransfer(returnId, mode, kind, item, clearItem, table, index, resultCommand, listener, store, direct);
    }
}
