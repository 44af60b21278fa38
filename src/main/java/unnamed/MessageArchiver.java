package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What the IM module keeps about chats and posts, and the views over it.
 * <ul>
 * <li>Chat logs: a chat is archived into a log table ("arcmucsu_" plus a number, the layout of
 * ArcMucAccounts), listed in "arcmuc" with one row per log: 0 account id, 1 kind (KIND_CHAT for a
 * one-to-one chat), 2 address, 3 time of the last archiving, 4 resource, 5 archive key, 6 log
 * name.</li>
 * <li>Post tables (SqlStore.createPostTable): the inboxes "arcgsmo" and "arcdsmi", the outbox
 * "arcgtsend", the drafts "arcdmdd" and the saved texts "arccprdef". The post views show the
 * columns of POST_VIEW, newest first.</li>
 * <li>Per-account name lists in record stores: the ignore lists of Accounts (the "folders" of the
 * ignore-list screen) and the names whose private chats are archived.</li>
 * </ul>
 */
public final class MessageArchiver
{
    /** Kind of a one-to-one chat in the "arcmuc" list. */
    public static final int KIND_CHAT = 0;
    /**
     * Columns of a post view: 0 channel type, 1 state, 2 time, 3 heading (sender or party), 4
     * recipients, 5 caption, 6 text, 7 read flag, 8 file name, 9 media type.
     */
    public static final int[] POST_VIEW = { 1, 0, 2, 4, 6, 5, 7, 9, 11, 12 };
    /** Received direct messages and chat messages; the table whose read flags are kept. */
    public static final String INBOX = "arcdsmi";
    /** Store of the names whose private chats are archived, one list per account id. */
    private static final String ARCHIVED_STORE = "xmpparclist";
    private static ParamStore archivedLists;
    /** Set while the address book is being edited; archiving waits until it is cleared. */
    private static boolean busy = false;
    /** Set while contact details are written back; archiving then skips the log-open check. */
    private static boolean skipChecks = false;
    /** Per archive key, how many lines of its log have not been brought back into the chat. */
    private static final Hashtable readPositions = new Hashtable();

    private MessageArchiver()
    {
    }

    /**
     * Drops the ignore lists of accounts that no longer have a row in "xmppacct" (matched on
     * column 0, the account id), then saves the lists when one was dropped. Run at start-up.
     */
    public static final void purgeBlacklist(Task task)
    {
        ParamStore lists = Accounts.getBlockLists();
        Vector gone = new Vector();
        Object[] found = new Object[1];
        Enumeration ids = lists.values.keys();
        while (ids.hasMoreElements()) {
            String id = (String) ids.nextElement();
            if (Workspace.runStatement("xmppacct", id, -1, found, task) == -1) {
                gone.addElement(id);
            }
            MidletApp.clearArray(found);
        }
        for (int i = 0; i < gone.size(); i++) {
            lists.updateList((String) gone.elementAt(i), Accounts.BLOCK_SEPARATOR, null, 2);
        }
        lists.save(false);
    }

    /* == views ======================================================= */

    /**
     * The view over table, built on first use with include and a newest-first sort on the time
     * column. Later calls return the same view, whatever filter they pass.
     */
    private static SortCursor openView(String table, int[] include, int sortColumn, ColumnFilter filter)
    {
        return openView(table, include, sortColumn, filter, true);
    }

    /** openView, newest first when descending, else oldest first. */
    private static SortCursor openView(String table, int[] include, int sortColumn, ColumnFilter filter, boolean descending)
    {
        Workspace ws = null;
        try {
            ws = (Workspace) MidletApp.getInstance().getItemListener().openConnection(table, true, -1);
            if (ws.getCursor() == null) {
                new SortCursor("view", table, include, true, null, new int[] { sortColumn }, MidletApp.keyLockOn, filter, true);
                if (descending) {
                    ws.getCursor().setDescending(true);
                }
            }
            return ws.getCursor();
        } finally {
            if (ws != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(ws);
            }
        }
    }

    /**
     * The saved texts ("arccprdef"): 0 text, 1 time. Rows are read up to the last column listed,
     * so the text column closes the list again.
     */
    public static final SortCursor getDefaultView()
    {
        return openView("arccprdef", new int[] { 7, 2, 7 }, 2, null);
    }

    /**
     * Received posts ("arcgsmo").
     */
    public static final Bookmarks getSentView(ColumnFilter filter)
    {
        return openView("arcgsmo", POST_VIEW, 2, filter).getDriver();
    }

    /**
     * Received direct messages ("arcdsmi").
     */
    public static final Bookmarks getSendView(ColumnFilter filter)
    {
        return openView(INBOX, POST_VIEW, 2, filter).getDriver();
    }

    /**
     * Posts waiting to be sent ("arcgtsend").
     */
    public static final Bookmarks getQueuedView(ColumnFilter filter)
    {
        return openView(ItemDispatcher.OUTBOX, POST_VIEW, 2, filter).getDriver();
    }

    /**
     * Saved drafts ("arcdmdd").
     */
    public static final Bookmarks getRecentView(ColumnFilter filter)
    {
        return openView(ItemDispatcher.DRAFTS, POST_VIEW, 2, filter).getDriver();
    }

    /**
     * The list of chat logs ("arcmuc"), latest archiving first, with the columns of
     * Accounts.openMucView and the log name again in 7: the archive list's filter widens a row by
     * three (StandardListItem2.mapIndex) for the slots 8 to 10 it fills. task, when given, carries
     * the progress of a first load.
     */
    public static final SortCursor getNamedView(ColumnFilter filter, Task task)
    {
        SortCursor view = openView("arcmuc", new int[] { 0, 1, 2, 3, 4, 5, 6, 6 }, 3, filter);
        if (task != null) {
            view.getDriver().load(task, false);
        }
        return view;
    }

    /**
     * A chat log ("arcmucsu_" plus a number) as the archive viewer 588 reads it: 0 time, 1 own
     * flag, 2 sender, 3 text, then the file columns (4 name, 5 type, 6 size, 7 data), empty in a
     * log; oldest first, as Accounts.openChatView.
     */
    public static final SortCursor getViewByName(String name)
    {
        return openView(name, new int[] { 2, 3, 4, 7, 8, 9, 10, 11 }, 2, null, false);
    }

    /* == saved texts and read flags ================================== */

    /**
     * Adds text to the saved texts as a new idle entry stamped now.
     */
    public static final void updateDefaultField(String text, Task task)
    {
        Object[] row = new Object[16];
        row[0] = Attachment.STATE_IDLE;
        row[1] = new Integer(0);
        row[2] = new DateTime();
        row[3] = MidletApp.booleanFalse;
        row[7] = text;
        row[9] = MidletApp.booleanFalse;
        Workspace.writeOutputs(false, -1, null, "arccprdef", row, task, true);
    }

    /**
     * Sets the read flag (column 9) of stored row index of the inbox. notify tells the inbox views
     * to reload; a batch passes it only with its last row.
     */
    private static void markRead(int index, Task task, boolean notify)
    {
        Object[] row = new Object[16];
        Workspace ws = null;
        try {
            ws = (Workspace) MidletApp.getInstance().getItemListener().openConnection(INBOX, true, -1);
            Workspace.runStatement(INBOX, null, index, row, task);
            row[9] = MidletApp.booleanTrue;
            Workspace.writeOutputs(false, index, ws, null, row, task, notify);
        } finally {
            if (ws != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(ws);
            }
            MidletApp.clearArray(row);
        }
    }

    /**
     * Marks the stored message index read once it is opened. notify tells the inbox views.
     */
    public static final void restore(int index, Task task, boolean notify)
    {
        markRead(index, task, notify);
    }

    /**
     * Marks the stored message index read after it was checked in a chat. notify is set for the
     * last message of a run, so the views reload once.
     */
    public static final void updateItemFields(int index, Task task, boolean notify)
    {
        markRead(index, task, notify);
    }

    /**
     * Builds a text file in file from stored message index of the inbox: named after the sender and
     * the time, holding the message as Attachment.formatDetails writes it.
     */
    public static final void buildTextBody(int index, Attachment file, Task task)
    {
        Object[] row = new Object[16];
        Workspace.runStatement(INBOX, null, index, row, task);
        Attachment message = new Attachment();
        message.copySlotsFrom(row);
        MidletApp.clearArray(row);
        DateTime time = message.getPropertiesHandle() != null ? message.getPropertiesHandle() : new DateTime();
        String body = Attachment.formatDetails(message.getHeading(), null, message);
        file.setName(message.getHeading() + "_" + time.formatStyle(5) + ".txt");
        file.setContentType("text/plain");
        file.setData(body.getBytes());
        file.setSize(new Long(file.getData().length));
    }

    /**
     * Builds a text file in file from chat logs: rows is one row of the log list, or an array of
     * such rows whose logs follow one another in the file, named after the first.
     */
    public static final void buildTextBody(Object[] rows, Attachment file, Task task)
    {
        if (rows.length == 0 || !(rows[0] instanceof Object[])) {
            Accounts.exportRowsToFile(rows, file, task);
            return;
        }
        String body = "";
        for (int i = 0; i < rows.length; i++) {
            Accounts.exportRowsToFile((Object[]) rows[i], file, task);
            body += new String(file.getData());
        }
        Accounts.exportRowsToFile((Object[]) rows[0], file, task);
        file.setData(body.getBytes());
        file.setSize(new Long(file.getData().length));
    }

    /* == ignore lists ================================================= */

    /**
     * Adds name to (add) or removes it from the ignore list of accountId, and saves the lists when
     * save is set and the list changed.
     */
    public static final void updateFolder(Task task, String accountId, String name, boolean add, boolean save)
    {
        ParamStore lists = Accounts.getBlockLists();
        if (lists.updateList(accountId, Accounts.BLOCK_SEPARATOR, name, add ? 0 : 1) && save) {
            lists.save(false);
        }
    }

    /**
     * Appends the ignored names of accountId to model, in list order.
     */
    public static final void loadFolders(String accountId, ObjectList model)
    {
        StringList names = Accounts.loadBlockList(accountId);
        for (int i = 0; i < names.size(); i++) {
            model.addRow(names.itemAt(i));
        }
        names.dispose();
    }

    /* == chat logs ==================================================== */

    public static final void setBusy(boolean value)
    {
        busy = value;
    }

    public static final void setSkipChecks(boolean value)
    {
        skipChecks = value;
    }

    private static synchronized ParamStore getArchivedLists()
    {
        if (archivedLists == null) {
            archivedLists = new ParamStore(ARCHIVED_STORE);
        }
        return archivedLists;
    }

    /**
     * Marks (archived) or unmarks name for archiving in account: the private chats of a marked
     * room occupant are archived like those of a contact. save writes the lists at once.
     */
    public static final void setArchived(Task task, GameRoot account, String name, boolean archived, boolean save)
    {
        if (getArchivedLists().updateList(account.getAccountId(), Accounts.BLOCK_SEPARATOR, name, archived ? 0 : 1) && save) {
            getArchivedLists().save(false);
        }
    }

    /**
     * True when name is marked for archiving in the account accountId.
     */
    public static final boolean isArchived(String accountId, String name)
    {
        if (accountId == null || name == null) {
            return false;
        }
        StringList list = getArchivedLists().openList(accountId, Accounts.BLOCK_SEPARATOR, null);
        boolean marked = list != null && list.indexOf(name, 0) != -1;
        if (list != null) {
            list.dispose();
        }
        return marked;
    }

    /**
     * The key a chat is archived under: its own archive key, or for the private chat of a room
     * occupant marked with setArchived, the account id and the occupant's full address. Null when
     * the chat is not archived.
     */
    private static String archiveKeyOf(ContactEntry chat)
    {
        String key = chat.getArchiveKey();
        if (key == null && chat.getRoom() != null && isArchived(chat.getServiceId(), chat.getNickname())) {
            key = chat.getServiceId() + "_" + chat.getJid() + "/" + chat.getNickname();
        }
        return key;
    }

    /**
     * Position in the loaded log list of the log archived under key, or -1.
     */
    private static int findLog(Bookmarks logs, String key)
    {
        for (int i = 0; i < logs.size(); i++) {
            Object[] row = (Object[]) logs.getRow(i);
            if (((Integer) row[1]).intValue() == KIND_CHAT && key.equals(row[5])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Archives the messages of chat into its log, making the log when the chat has none yet. Only
     * messages later than since are added; a null since means later than the last message the log
     * holds, and fromStart adds every message. notify tells the log's views to reload, report shows
     * a notice when done. Nothing is archived while the address book is being edited, for a chat
     * with no archive key, or while the log is open in the log viewer (1022). Returns the number
     * of messages added, or -1 when none was.
     */
    public static final int archiveMessage(ContactEntry chat, boolean fromStart, Task task, boolean notify, DateTime since,
            boolean report)
    {
        String key = archiveKeyOf(chat);
        if (busy || key == null || chat.getItemCount() == 0) {
            return -1;
        }
        SortCursor list = Accounts.openMucView();
        Bookmarks logs = list.getDriver();
        logs.load(task, false);
        int position = findLog(logs, key);
        String logName;
        if (position != -1) {
            logName = (String) ((Object[]) logs.getRow(position))[6];
            if (!skipChecks && !ChatArchivePanel.checkUniqueName((short) 1022, logName)) {
                return -1;
            }
            if (since == null && !fromStart) {
                Bookmarks lines = Accounts.openChatView(logName).getDriver();
                lines.load(task, false);
                if (lines.size() != 0) {
                    since = (DateTime) ((Object[]) lines.getRow(lines.size() - 1))[0];
                }
                lines.getSource().release();
            }
        } else {
            logName = "arcmucsu_" + new DateTime().getMillis();
        }
        int added = appendLog(logName, chat, fromStart ? null : since, notify);
        if (added > 0) {
            Object[] row = new Object[7];
            row[0] = chat.getRoot().getIdValue();
            row[1] = new Integer(KIND_CHAT);
            row[2] = chat.getJid();
            row[3] = new DateTime();
            row[4] = chat.getResource();
            row[5] = key;
            row[6] = logName;
            Workspace.writeOutputs(false, position != -1 ? logs.mapIndex(position) : -1, list.getTable(), null, row, task, true);
        }
        if (report) {
            AlertDialog.showNotice((short) 4);
        }
        return added > 0 ? added : -1;
    }

    /**
     * Appends the messages of chat later than since (all when since is null) to the log table
     * logName, one row per message in the ArcMucAccounts layout. Own messages carry the flag.
     * notify tells the log's views to reload.
     */
    private static int appendLog(String logName, ContactEntry chat, DateTime since, boolean notify)
    {
        int added = 0;
        Workspace table = null;
        Object[] row = new Object[8];
        try {
            table = (Workspace) MidletApp.getInstance().getItemListener().openConnection(logName, true, -1);
            for (int i = 0; i < chat.getItemCount(); i++) {
                Attachment message = chat.getItem(i);
                DateTime time = message.getPropertiesHandle();
                // A received file's line has no text while its offer is filled in (Task2): a later
                // save writes it (the log viewer shows each row's text).
                if (since != null && time != null && time.getMillis() <= since.getMillis() || message.getText() == null) {
                    continue;
                }
                row[0] = chat.getRoot().getIdValue();
                row[1] = new Integer(KIND_CHAT);
                row[2] = time != null ? time : new DateTime();
                row[3] = message.isMarked() ? MidletApp.booleanTrue : MidletApp.booleanFalse;
                row[4] = message.getSender();
                row[5] = chat.getResource();
                row[6] = chat.getJid();
                row[7] = message.getText();
                Workspace.writeOutputs(false, -1, table, null, row, null, false);
                MidletApp.clearArray(row);
                added++;
            }
            if (notify && added > 0) {
                table.notifyListeners(null, Workspace.MODE_WRITE, -1, null);
            }
        } finally {
            if (table != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(table);
            }
        }
        return added;
    }

    /**
     * Archives every chat of chats that has an archive key.
     */
    public static final void restoreOne(GameRoot account, ItemList chats, Task task)
    {
        for (int i = 0; i < chats.getCount(); i++) {
            if (chats.getItem(i) instanceof ContactEntry) {
                archiveMessage((ContactEntry) chats.getItem(i), false, task, false, null, false);
            }
        }
    }

    /**
     * Archives the chat of chats whose archive key is key, if there is one.
     */
    public static final void restoreByKey(ItemList chats, Task task, String key)
    {
        for (int i = 0; i < chats.getCount(); i++) {
            if (chats.getItem(i) instanceof ContactEntry && key.equals(archiveKeyOf((ContactEntry) chats.getItem(i)))) {
                archiveMessage((ContactEntry) chats.getItem(i), false, task, true, null, false);
                return;
            }
        }
    }

    /**
     * Archives every chat of account now, as the schedule page's archive button asks.
     */
    public static final void restoreAll(AbstractAccountPanel account, Task task)
    {
        restoreOne(account, account.getSessionController().getItems(), task);
    }

    /**
     * Deletes the archived log of the chat with jid in the account accountId (userId when the
     * account has no id yet), with its row in the log list.
     */
    public static final void removeMatching(String accountId, String jid, String userId, Task task)
    {
        String key = (accountId != null ? accountId : userId) + "_" + jid;
        SortCursor list = Accounts.openMucView();
        Bookmarks logs = list.getDriver();
        logs.load(task, false);
        int position = findLog(logs, key);
        if (position != -1) {
            int index = logs.mapIndex(position);
            Accounts.removeRow(logs, index, (String) ((Object[]) logs.getRow(position))[6], task);
            list.getTable().notifyListeners(task, Workspace.MODE_SEEK, index, null);
        }
    }

    /**
     * Deletes every archived chat log of the account accountId (the account menu's Clear the
     * history), with their rows in the log list.
     */
    public static final void removeAccountLogs(String accountId, Task task)
    {
        String prefix = accountId + "_";
        SortCursor list = Accounts.openMucView();
        Bookmarks logs = list.getDriver();
        logs.load(task, false);
        for (int position = logs.size() - 1; position >= 0; position--) {
            Object[] row = (Object[]) logs.getRow(position);
            if (((Integer) row[1]).intValue() == KIND_CHAT && row[5] != null && ((String) row[5]).startsWith(prefix)) {
                int index = logs.mapIndex(position);
                Accounts.removeRow(logs, index, (String) row[6], task);
                list.getTable().notifyListeners(task, Workspace.MODE_SEEK, index, null);
            }
        }
    }

    /**
     * Brings archived messages of contact back into its chat, older than the messages it shows,
     * up to rule messages per call (all remaining when rule is 0). How far each log has been read
     * back is kept per archive key, so repeated calls page back through it. single marks a lone
     * request, after which the contact's row is refreshed. Returns false when nothing was left to
     * bring back.
     */
    public static final boolean mergeMatchingRules(AbstractAccountPanel account, ContactEntry contact, String accountId,
            String jid, String userId, DateTime before, int rule, boolean single)
    {
        String key = archiveKeyOf(contact);
        if (key == null) {
            key = (accountId != null ? accountId : userId) + "_" + jid;
        }
        Bookmarks logs = Accounts.openMucView().getDriver();
        logs.load(null, false);
        int position = findLog(logs, key);
        if (position == -1) {
            return false;
        }
        Bookmarks lines = Accounts.openChatView((String) ((Object[]) logs.getRow(position))[6]).getDriver();
        boolean merged = false;
        try {
            lines.load(null, false);
            // Lines are in time order; reading goes back from the newest line not brought back yet.
            Integer read = (Integer) readPositions.get(key);
            int end = read == null || read.intValue() > lines.size() ? lines.size() : read.intValue();
            if (read == null && before == null && contact.getMessageCount() > 0) {
                before = contact.getItem(0).getPropertiesHandle();
            }
            int count = 0;
            int i = end - 1;
            for (; i >= 0 && (rule == 0 || count < rule); i--) {
                Object[] line = (Object[]) lines.getRow(i);
                DateTime time = (DateTime) line[0];
                if (before != null && time != null && time.getMillis() >= before.getMillis()) {
                    continue;
                }
                Attachment message = new Attachment();
                message.setParent(contact);
                message.setProperties(time);
                message.setSender((String) line[1]);
                message.setMarked(line[2] != null && ((Boolean) line[2]).booleanValue());
                message.setCollapsible(Boolean.valueOf(message.isMarked()));
                message.setText((String) line[3]);
                message.setStatus(Attachment.STATE_DONE.shortValue());
                contact.dispatchItem(message, null, true, false, 0, single, false);
                count++;
                merged = true;
            }
            readPositions.put(key, new Integer(i + 1));
        } finally {
            lines.getSource().release();
        }
        return merged;
    }
}
