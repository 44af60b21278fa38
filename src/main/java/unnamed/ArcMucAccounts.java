package unnamed;

import java.util.Vector;

/**
 * Per-chat log tables ("arcmucsu_" plus a number, listed in "arcmuc"), and the bot command table,
 * which has the same layout. A row is one message part: 0 account id, 1 kind, 2 time, 3 collapsible
 * flag, 4 heading (sender), 5 resource, 6 address, 7 text; 8 to 15 are empty in a log, where a bot
 * command's record has the 16 slots of a post (BotCommandForm). Accounts.openChatView shows columns
 * 2, 4, 3 and 7 sorted by time.
 */
public final class ArcMucAccounts
{
    private ArcMucAccounts()
    {
    }

    /**
     * Builds the log table name. kind 0 is the chat log layout, the only one there is.
     */
    public static final Workspace create(int kind, String name)
    {
        Workspace table = new Workspace();
        SortField[] columns = new SortField[16];
        columns[0] = new SortField(6, true, false, false);
        columns[1] = new SortField(6, true, false, false);
        columns[2] = new SortField(3, true, false, false);
        columns[3] = new SortField(0, true, false, false);
        columns[4] = new SortField(8, true, false, false);
        columns[5] = new SortField(8, true, false, false);
        columns[6] = new SortField(8, true, false, false);
        for (int i = 7; i < columns.length; i++) {
            columns[i] = new SortField(8, true, false, false);
        }
        table.init(name, columns, MidletApp.backlightOn, true, -1, 256);
        return table;
    }

    /**
     * Appends the parts of message to the log table logName, one row per part. With fromStart
     * false, only parts later than minDate are added (minDate null adds all), so a log that already
     * holds the earlier parts gets no copies. notify tells the table's views to reload. Returns the
     * number of rows added, or -1 when none was.
     */
    public static final int archiveForRoom(String logName, Conversation message, DateTime minDate, boolean notify, boolean fromStart)
    {
        int added = 0;
        Workspace table = null;
        Object[] row = new Object[8];
        try {
            table = (Workspace) MidletApp.getInstance().getItemListener().openConnection(logName, true, -1);
            for (int i = 0; i < message.getItemCount(); i++) {
                Attachment part = message.getItem(i);
                DateTime time = part.getPropertiesHandle();
                if (!fromStart && minDate != null && time != null && time.getMillis() <= minDate.getMillis()) {
                    continue;
                }
                row[0] = message.getRoot().getIdValue();
                row[1] = new Integer(message.getKind());
                row[2] = time != null ? time : new DateTime();
                row[3] = part.isCollapsible();
                row[4] = part.getHeading();
                row[5] = message.getResource();
                row[6] = message.getJid();
                row[7] = part.getText();
                Workspace.writeOutputs(false, -1, table, null, row, null, false);
                MidletApp.clearArray(row);
                added++;
            }
            if (notify && added > 0) {
                table.notifyListeners(null, Workspace.MODE_WRITE, -1, null);
            }
        } catch (Exception ex) {
            MidletApp.logError(ex);
        } finally {
            if (table != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(table);
            }
        }
        return added > 0 ? added : -1;
    }

    /**
     * Stores message in the inbox ("arcdsmi") as a new row of its 16 slots, and gives the message
     * that row as its column, so checking it later marks the stored copy read.
     */
    public static final void logItemError(Attachment message, Task task)
    {
        Workspace table = null;
        RecordSet record = null;
        try {
            table = (Workspace) MidletApp.getInstance().getItemListener().openConnection(MessageArchiver.INBOX, true, -1);
            record = table.newBuffer();
            Workspace.writeInputs(record, message.getSlots());
            int index = table.fetchRow(-1, record, false, task);
            table.notifyListeners(task, Workspace.MODE_WRITE, index, null);
            message.setColumn(index);
        } finally {
            if (record != null) {
                record.dispose();
            }
            if (table != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(table);
            }
        }
    }

    /**
     * Run when the account accountId is saved (keep) or deleted. A deleted account loses its ignore
     * list; either way the lists are written if they changed.
     */
    public static final void setBlacklisted(Task task, String accountId, boolean keep)
    {
        ParamStore lists = Accounts.getBlockLists();
        if (!keep && accountId != null) {
            lists.updateList(accountId, Accounts.BLOCK_SEPARATOR, null, 2);
        }
        lists.save(false);
    }

    /**
     * Run after the account accountId was deleted: drops the chat logs of account, with their rows
     * in "arcmuc", and tells the log list.
     */
    public static final void update(GameRoot account, String accountId, Task task)
    {
        SortCursor view = Accounts.openMucView();
        Bookmarks logs = view.getDriver();
        logs.load(task, false);
        Vector indexes = new Vector();
        Vector names = new Vector();
        for (int i = 0; i < logs.size(); i++) {
            Object[] row = (Object[]) logs.getRow(i);
            if (row[0] != null && account.getIdValue() != null && ((Integer) row[0]).intValue() == account.getIdValue().intValue()) {
                indexes.addElement(new Integer(logs.mapIndex(i)));
                names.addElement(row[6]);
            }
        }
        for (int i = 0; i < indexes.size(); i++) {
            Accounts.removeRow(logs, ((Integer) indexes.elementAt(i)).intValue(), (String) names.elementAt(i), task);
        }
        if (indexes.size() > 0) {
            view.getTable().notifyListeners(task, Workspace.MODE_SEEK, -1, null);
        }
    }
}
