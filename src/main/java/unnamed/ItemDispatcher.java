package unnamed;

/**
 * Writes composed posts to the post tables: the drafts ("arcdmdd") and the outbox ("arcgtsend").
 * A row is the post's 16 slots, in the layout SqlStore gives those tables. Each call opens the
 * table by name and releases it again, and tells the table's views about the change.
 */
public final class ItemDispatcher
{
    /** Table of saved drafts. */
    public static final String DRAFTS = "arcdmdd";
    /** Table of posts waiting to be sent. */
    public static final String OUTBOX = "arcgtsend";

    private ItemDispatcher()
    {
    }

    /**
     * Stores row in table: as a new row when index is -1, over row index otherwise.
     */
    public static final void store(Object[] row, String table, int index, Task task)
    {
        Workspace.writeOutputs(false, index, null, table, row, task, true);
    }

    /**
     * Removes row index of table, for example a draft once it has gone to the outbox.
     */
    public static final void remove(String table, int index, Task task)
    {
        Workspace.seekRow(table, index, task, true);
    }

    /**
     * Writes the slots of post back over its stored row index, in the drafts when draft is set and
     * in the outbox otherwise. notify tells the table's views to reload.
     */
    public static final void writeBack(boolean draft, int index, Attachment post, Task task, boolean notify)
    {
        Workspace.writeOutputs(false, index, null, draft ? DRAFTS : OUTBOX, post.getSlots(), task, notify);
    }
}
