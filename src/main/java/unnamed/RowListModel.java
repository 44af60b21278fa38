/*
 * Keeps an ordered list of presence rows, each keyed by a JID string taken from one column of
 * record arrays, and drives a list view through abstract hooks that subclasses implement. load
 * creates rows from the data source's table, and synchronize reconciles rows with that table: new
 * keys add rows, known keys update them, and keys that are gone remove them. Single rows change
 * through updateRow, assignRow, collapseRow and applyAction, most of which end in addRow or
 * attachRow; these call the onRowAttached or onRowInserted hooks and, when asked, onUpdate.
 * Display settings are read from settingsStore under keys given by the setters and decide, through
 * matchesRow, which rows show. The derived lists visibleItems and selectedItems are rebuilt from
 * rows on demand, and placeholder must exist (set by load or setPlaceholder) before
 * refreshAll(true), setFrozen or a filtered matchesRow run.
 */
package unnamed;

import java.util.Vector;

public abstract class RowListModel
{
    /**
     * Action codes that applyAction dispatches on; applyAction matches the assign case by the
     * literal 0 rather than by this field.
     */
    public static short ACTION_ASSIGN = 0;
    public static short ACTION_DETACH = 1;
    public static short ACTION_CLEAR = 2;
    public static short ACTION_REMOVE = 3;
    public static short ACTION_RESET = 4;
    /**
     * Default filterMode that loadSettings uses when modeKey has no stored value.
     */
    public static final Integer ONE_VALUE = new Integer(1);
    /**
     * Group name that matchesRow compares with each row's capabilities name; null, or the
     * placeholder's text, lets every group through.
     */
    private String filterKey;
    /**
     * sortKeyName through orderKey are settings-store keys that loadSettings reads; while a key is
     * null, its setting keeps its current value.
     */
    private String sortKeyName;
    private String modeKey;
    private String levelKey;
    private String selectableKey;
    private String visibleKey;
    private String orderKey;
    private String label;
    /**
     * Source whose getData() load and synchronize cast to Bookmarks, reading one Object[] record
     * per entry.
     */
    private CustomList dataSource;
    /**
     * May be null; releaseResources and resetRows check for null, but setTrackerActive needs it
     * set.
     */
    private Choice tracker;
    /**
     * Replaced by a new Choice on every load; releaseResources resets it, and getValue falls back
     * to its text.
     */
    private Choice placeholder;
    /**
     * Used by updateSelection to find the current value and to restore focus; null skips all of
     * that.
     */
    private Transaction controller;
    private boolean autoHide = false;
    /**
     * Set by setState and reset to 0 by resetRows and by setFrozen(true).
     */
    private short state = 0;
    /**
     * Stays true in this class, so collapseRow on a lone row keeps the row and moves its resource
     * into the nickname.
     */
    private boolean allowClear = true;
    /**
     * While true, updateSelection calls with b true do nothing, and resetRows clears it.
     */
    protected boolean frozen = false;
    /**
     * Passed to every isReachable check; the constructor sets it to true.
     */
    private boolean active = false;
    /**
     * Default matchMode (2, visible rows only) that loadSettings uses when sortKeyName has no
     * stored value.
     */
    private Integer defaultSort = new Integer(2);
    /**
     * Values 1, 2 and 3 make updateRow replay onRowAttached for all rows whenever a change needs
     * an update; 0 is cleared by resetMode.
     */
    private short filterMode = 0;
    /**
     * When not 1, refreshRow asks attachRow for an immediate onUpdate.
     */
    private short depthMode = 0;
    private boolean visible = true;
    /**
     * When true, activate clears another selected Choice before toggling the chosen one.
     */
    private boolean exclusive = true;
    /**
     * Read in matchesRow: 0 hides unreachable rows, 2 hides rows whose visible flag is off, and
     * any other value shows both.
     */
    private short matchMode = 1;
    /**
     * Master list of PresenceModel rows in insertion order; every lookup scans it linearly.
     */
    protected Vector rows = new Vector();
    /**
     * Positions that updateSelection focuses; placeItem fills it and trimItems shortens it.
     */
    private ObjectList itemList = new ObjectList();
    private ObjectList visibleItems = new ObjectList();
    private ObjectList selectedItems = new ObjectList();
    /**
     * Index, in each record array, of the JID string that rows are matched by.
     */
    private int keyColumn;
    /**
     * Enables pending tracking for state 5 in updateRow; the constructor sets it false.
     */
    private boolean sortable;
    private ObjectList rowCache;
    
    /**
     * Only keyColumn is kept from the arguments; active starts true and autoHide and sortable
     * start false.
     */
    public RowListModel(final int keyColumn, boolean b, boolean b2, final boolean b3) {
        this.keyColumn = keyColumn;
        this.sortable = false;
        this.active = true;
        this.autoHide = false;

        rowCache = new ObjectList();
    }

    /**
     * The parameter named keyColumn holds the mapped record index and shadows the field, so
     * PresenceModel gets both the key column and that index. The visible flag is set to b2 only
     * when b3 is true, and the row is added without onUpdate.
     */
    private PresenceModel createRow(final Object[] array, final int keyColumn, final Task task, final boolean b, final boolean b2, final boolean b3) {
        final PresenceModel presenceModel = new PresenceModel(array, this.keyColumn, keyColumn);
        if(b3) {
            presenceModel.setVisible(b2);
        }
        this.addRow(presenceModel, task, false);
        return presenceModel;
    }
    
    public static void setRowValues(final PresenceModel presenceModel, final String showAndStatus, final String status) {
        presenceModel.setStatus(showAndStatus, status);
    }
    
    /**
     * onRowRemoved runs while the row is still in rows, so the hook can still look it up; reset
     * happens only after the row has left the list.
     */
    private void removeRow(final PresenceModel presenceModel, final boolean b, final Task task, final boolean refresh) {
        this.onRowRemoved(presenceModel);
        if(refresh) {
            this.onUpdate(null, true, true, task);
        }
        this.rows.removeElement(presenceModel);
        presenceModel.reset();
    }
    
    private void touchItem(final Object o) {
        // The lookup result is not used
        this.itemList.indexOf(o);
    }
    
    private PresenceModel rowAt(final int n) {
        return (PresenceModel)this.rows.elementAt(n);
    }
    
    /**
     * Scans rows in order for the JID. With b, a top-priority row of that JID is returned even if
     * its resource differs; otherwise the resource must equal s2, and a null s2 matches the first
     * row of the JID.
     */
    private PresenceModel findRow(final String s, final String s2, final boolean b) {
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = this.rowAt(i);
            if(row.getJid().equals(s)) {
                if(row.isTopPriority() && b) {
                    return row;
                }
                if(s2 == null || s2.equals(row.getResource())) {
                    return row;
                }
            }
        }
        return null;
    }
    
    /**
     * Appends first and then calls onRowAttached, so the hook already sees the row in rows.
     */
    private void addRow(final PresenceModel presenceModel, final Task task, final boolean refresh) {
        this.rows.addElement(presenceModel);
        this.onRowAttached(presenceModel);
        if(refresh) {
            this.onUpdate(null, true, true, task);
        }
    }
    
    /**
     * Returns a new Vector; with b true, rows whose visible flag is off are left out.
     */
    private Vector findRows(final String s, final boolean b) {
        final Vector<PresenceModel> vector = new Vector<PresenceModel>();
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = this.rowAt(i);
            if(row.getJid().equals(s) && (!b || row.isVisible())) {
                vector.addElement(row);
            }
        }
        return vector;
    }
    
    /**
     * Calls attach(this) on the row's capabilities object, when the row has one, and then runs the
     * same itemList lookup as touchItem.
     */
    private void detachRowItem(final PresenceModel presenceModel) {
        if(presenceModel.getCapabilities() != null) {
            presenceModel.getCapabilities().attach(this);
            this.touchItem((Object)presenceModel.getCapabilities());
        }
    }
    
    public abstract int measure(final Choice p0);
    
    /**
     * Looks for an exact JID-and-resource row first, then among visible rows of the JID. For one
     * row whose resource is null or equal, that row is reused with resource s2 and no attachment.
     * For one row with another resource, or for several rows, a copy of the first is added with
     * resource s2 and refreshed. For no rows it returns null. Example: only a@x/phone is visible,
     * and assignRow("a@x","pc") adds a new row a@x/pc copied from it.
     */
    public PresenceModel assignRow(final String s, final String s2, final Task task) {
        PresenceModel presenceModel = this.findRow(s, s2, false);
        if(presenceModel == null) {
            final Vector rows = this.findRows(s, true);
            if(rows.size() == 1) {
                presenceModel = (PresenceModel)rows.elementAt(0);
                if(presenceModel.getResource() != null && !presenceModel.getResource().equals(s2)) {
                    presenceModel = new PresenceModel((PresenceModel)rows.elementAt(0), s2);
                    this.addRow(presenceModel, task, true);
                    this.onRowChanged(presenceModel, task);
                }
                else {
                    presenceModel.setResource(s2);
                    presenceModel.setAttachment(null);
                }
            }
            else if(rows.size() > 1) {
                presenceModel = new PresenceModel((PresenceModel)rows.elementAt(0), s2);
                this.addRow(presenceModel, task, true);
                this.onRowChanged(presenceModel, task);
            }
        }
        return presenceModel;
    }
    
    /**
     * The status text is set only when s3 is non-null; the row is always made visible before it is
     * added.
     */
    public final PresenceModel insertRow(final String s, final String s2, final String s3, final Task task, final boolean refresh) {
        final PresenceModel presenceModel = new PresenceModel(s, s2);
        if(s3 != null) {
            presenceModel.setStatusText(s3);
        }
        presenceModel.setVisible(true);
        this.addRow(presenceModel, task, refresh);
        return presenceModel;
    }
    
    public final PresenceModel firstRow(final String s, final boolean b) {
        final Vector rows = this.findRows(s, b);
        if(rows.size() == 0) {
            return null;
        }
        return (PresenceModel)rows.elementAt(0);
    }
    
    /**
     * Hook through which subclasses can replace the rebuilt visibleItems and selectedItems lists;
     * by default it returns the same list.
     */
    public ObjectList wrapList(final ObjectList list) {
        return list;
    }
    
    public abstract String buildKey(final String p0, final String p1);
    
    public abstract Icon lookupNode(final String p0, final String p1, final boolean p2);
    
    protected abstract void beforeLoad();
    
    /**
     * Removes items from the end until n + 1 remain. Example: with size 5 and n 2, the loop runs
     * while i < 2 and removes indexes 4 and 3, leaving 3 items; when n >= size, nothing changes.
     */
    protected final void trimItems(final int n) {
        final int size = this.itemList.size();
        if(n < size) {
            for(int i = 0; i < size - n - 1; ++i) {
                this.itemList.removeAt(size - 1 - i);
            }
        }
    }
    
    /**
     * selected must be non-null. When exclusive, the first other selected Choice in itemList is
     * cleared, and the loop stops after it. The chosen Choice is then toggled and passed to
     * onUpdate.
     */
    public final void activate(final Choice selected, final ActionSource actionSource, final boolean refresh) {
        boolean selected2 = false;
        if(this.exclusive) {
            for(int i = 0; i < this.itemList.size(); ++i) {
                if(selected != this.itemList.get(i) && this.itemList.get(i) instanceof Choice && ((Choice)this.itemList.get(i)).isSelected()) {
                    ((Choice)this.itemList.get(i)).setSelected(false);
                    break;
                }
            }
        }
        selected2 = !selected.isSelected();
        selected.setSelected(selected2);
        this.onUpdate(selected, true, true, null);
    }
    
    protected abstract void onRowAttached(final PresenceModel p0);
    
    /**
     * With a null row, the rank and group go to every row whose visible flag is on; otherwise only
     * the given row changes.
     */
    public final void updateRowState(final PresenceModel presenceModel, final int rank, final String s, final Task task, final boolean refresh) {
        if(presenceModel != null) {
            presenceModel.setRank(rank);
            presenceModel.setGroup(s);
        }
        else {
            for(int i = 0; i < this.rows.size(); ++i) {
                if(this.rowAt(i).isVisible()) {
                    this.rowAt(i).setRank(rank);
                    this.rowAt(i).setGroup(s);
                }
            }
        }
        if(refresh) {
            this.onUpdate(null, true, false, task);
        }
    }
    
    public void bindRow(final PresenceModel presenceModel, final Location2 location, final Task task) {
        presenceModel.setLocation(location);
        this.touchItem((Object)presenceModel);
    }
    
    protected abstract void onRowChanged(final PresenceModel p0, final Task p1);
    
    /**
     * Unlike addRow, this does not add the row to rows; it only runs onRowInserted and, when
     * refresh is true, onUpdate.
     */
    protected final void attachRow(final PresenceModel presenceModel, final Task task, final boolean refresh) {
        this.onRowInserted(presenceModel);
        if(refresh) {
            this.onUpdate(null, true, true, task);
        }
    }
    
    /**
     * Merges the extra record data into the row; with depthMode 1, the loadSettings default, no
     * onUpdate follows.
     */
    public final void refreshRow(final PresenceModel presenceModel, final Object[] array, final boolean b, final boolean b2, final boolean b3) {
        presenceModel.mergeExtraData(array, true, b2);
        this.attachRow(presenceModel, null, this.depthMode != 1);
    }
    
    public void prepare(final Task task) {
    }
    
    /**
     * Reconciles rows with the table in two passes and then refreshes once with refreshAll(true)
     * and onUpdate. A progress bar on the view advances only while the view is shown. Records with
     * a null key are skipped. An unknown key creates a row, with b as its visible flag and with
     * rank and group set only when b2. A known key updates every row of that JID, including
     * derived rows, without an onUpdate per row.
     */
    public final void synchronize(final Task task, final boolean b, final TaskView view, final boolean b2, final int rank, final String group) {
        final Bookmarks table = (Bookmarks)this.dataSource.getData();
        if(view != null && view.isShown()) {
            view.setBusy(true);
            view.getProgressBar().setRange(new LongRange(1L, table.size()));
        }
        for(int i = 0; i < table.size(); ++i) {
            if(view != null && view.isShown()) {
                view.getProgressBar().setValue(i);
            }
            final Object[] array = (Object[])table.get(i);
            if(array[this.keyColumn] != null) {
                final Vector rows = this.findRows((String)array[this.keyColumn], false);
                if(rows.size() == 0) {
                    final PresenceModel row = this.createRow(array, table.mapIndex(i), task, false, b, b2);
                    if(b2 && row != null) {
                        row.setRank(rank);
                        row.setGroup(group);
                    }
                }
                else {
                    for(int j = 0; j < rows.size(); ++j) {
                        ((PresenceModel)rows.elementAt(j)).updateData(array, table.mapIndex(i));
                        this.attachRow((PresenceModel)rows.elementAt(j), task, false);
                    }
                }
                // Clears only the local result of findRows; rows itself is untouched.
                rows.removeAllElements();
            }
        }
        // Remove rows that are no longer in the data, restarting the scan after each removal
        boolean removed = true;
    Label_scan:
        while(removed) {
            // A removal shifts later indexes, so each pass restarts from index 0. The cost grows
            // with rows times records for each removed row.
            for(int i = 0; i < this.rows.size(); ++i) {
                boolean found = false;
                for(int j = 0; j < table.size(); ++j) {
                    final Object[] array = (Object[])table.get(j);
                    if(array[this.keyColumn] != null && ((String)array[this.keyColumn]).equals(this.rowAt(i).getJid())) {
                        found = true;
                        break;
                    }
                }
                // A row is removed only if no record carries its JID and its getIndex() is not -1;
                // rows whose index is -1 stay even when their key is absent. onRowDeleted runs
                // before removeRow.
                if(!found && ((PresenceModel)this.rows.elementAt(i)).getIndex() != -1) {
                    this.onRowDeleted((PresenceModel)this.rows.elementAt(i));
                    this.removeRow((PresenceModel)this.rows.elementAt(i), true, task, false);
                    removed = true;
                    continue Label_scan;
                }
            }
            removed = false;
        }
        this.refreshAll(true);
        this.onUpdate(null, true, false, task);
    }
    
    public final void setDataSource(final CustomList dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * beforeLoad runs before any row is created. Rows already in the list stay, and each record
     * with a non-null key appends a new row without setting its visible flag. The main screen's
     * status bar and progress show the work and are cleared afterwards.
     */
    public final void load(final CustomList dataSource, final Task task, final boolean b) {
        this.dataSource = dataSource;
        this.beforeLoad();
        this.placeholder = new Choice((short)-1, ResourceManager.lookupString((short)1368));
        this.rowCache = new ObjectList();
        final Bookmarks table = (Bookmarks)this.dataSource.getData();
        MidletApp.getInstance().getMainScreen().getStatusBar().setWaiting(true);
        MidletApp.getInstance().getMainScreen().getStatusBar().setMode((short)1);
        MidletApp.getInstance().getMainScreen().getProgress().setText(ResourceManager.lookupString((short)1195));
        MidletApp.getInstance().getMainScreen().getProgress().setRange(new LongRange(0L, table.size()));
        for(int i = 0; i < table.size(); ++i) {
            MidletApp.getInstance().getMainScreen().getProgress().setValue(i);
            final Object[] array = (Object[])table.get(i);
            if(array[this.keyColumn] != null) {
                this.createRow(array, table.mapIndex(i), task, false, false, false);
            }
        }
        MidletApp.getInstance().getMainScreen().getStatusBar().setWaiting(false);
        MidletApp.getInstance().getMainScreen().getProgress().setText(null);
        // Priority and primary are cleared on every row, including rows that existed before this
        // load.
        for(int i = 0; i < this.rows.size(); ++i) {
            this.rowAt(i).setPriority((short)0);
            this.rowAt(i).setPrimary(false);
        }
    }
    
    /** Loads the rows again from the data source set before (see load), then applies the stored settings. */
    public final void load(final Task task) {
        this.load(this.dataSource, task, true);
        this.loadSettings(true, task);
    }

    /** Adds a visible row, as insertRow does. */
    public final PresenceModel add(final String s, final String s2, final String s3, final Task task, final boolean refresh) {
        return this.insertRow(s, s2, s3, task, refresh);
    }

    /** The rows the roster view shows, by position (the visible rows). */
    public final ListModel model() {
        // Each call reads the visibleItems field anew, so the returned model follows later
        // rebuildVisible calls even when wrapList swaps the list.
        return new ListModel() {
            public Object itemAt(final int index) {
                return RowListModel.this.visibleItems.at(index);
            }

            public int size() {
                return RowListModel.this.visibleItems.count();
            }
        };
    }

    /** Every row, in list order. */
    public final Vector all() {
        // A new Vector holding the same row objects; adding or removing through it does not change
        // rows.
        final Vector all = new Vector();
        for(int i = 0; i < this.rows.size(); ++i) {
            all.addElement(this.rows.elementAt(i));
        }
        return all;
    }

    /**
     * The setting that says whether rows in state 4 stay listed in every match mode but 0 (see
     * matchesRow); loadSettings reads it.
     */
    public final void setOrderKey(final String orderKey) {
        this.orderKey = orderKey;
    }

    /** Whether the pending state (5) of rows is followed (see updateRow). */
    public final void setSorted(final boolean sorted) {
        this.sortable = sorted;
    }

    public final void setController(final Transaction controller) {
        this.controller = controller;
    }

    /** The record column that holds a row's JID, the key rows are looked up by. */
    public final int getJidColumn() {
        return this.keyColumn;
    }
    
    /**
     * Appends when n equals the size and otherwise inserts at n, so n must lie between 0 and the
     * size.
     */
    protected final void placeItem(final Object o, final int n) {
        if(this.itemList.size() == n) {
            this.itemList.add(o);
        }
        else {
            this.itemList.insert(n, o);
        }
    }
    
    /**
     * Attachments are compared by identity (==), not by equals.
     */
    public final void clearRowsFor(final Object o) {
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = this.rowAt(i);
            if(row.getAttachment() == o) {
                row.setAttachment(null);
            }
        }
    }
    
    /**
     * When b is true and the list is frozen, nothing happens. Without o, the target falls back to
     * the controller's current value, then to its data at the current index if that index is in
     * range. With b2, requestSync(false) comes before onClear and requestSync(true) in the finally
     * block, so the second call runs even if onClear throws. Focus then goes to o's position in
     * itemList, or to row 0 when o is absent and the list is non-empty, in either layout.
     * Exceptions are logged, not rethrown.
     */
    public final void updateSelection(Object o, final boolean b, final boolean b2) {
        if(!b || !this.frozen) {
            try {
                if(this.controller != null && o == null) {
                    o = this.controller.getCurrentValue();
                }
                if(this.controller != null && o == null) {
                    final int currentIndex = this.controller.getCurrentIndex();
                    if(currentIndex >= 0 && currentIndex < this.controller.getData().size()) {
                        o = this.controller.getData().get(currentIndex);
                    }
                }
                if(this.controller != null && b2) {
                    this.controller.requestSync(false);
                }
                this.onClear();
            }
            catch(Exception ex) {
                MidletApp.logError(ex);
            }
            finally {
                try {
                    if(this.controller != null) {
                        if(b2) {
                            this.controller.requestSync(true);
                        }
                        if(!ThemeConfig.isLargeLayout()) {
                            if(this.itemList.indexOf(o) != -1) {
                                this.controller.focusRow(this.itemList.indexOf(o), true);
                            }
                            else if(this.itemList.size() != 0) {
                                this.controller.selectRow(0);
                            }
                        }
                        else if(this.itemList.indexOf(o) != -1) {
                            this.controller.focusRow(this.itemList.indexOf(o), true);
                        }
                        else if(this.itemList.size() != 0) {
                            this.controller.selectRow(0);
                        }
                    }
                }
                catch(Exception ex2) {
                    MidletApp.logError(ex2);
                }
            }
        }
    }
    
    protected abstract void onUpdate(final Object p0, final boolean p1, final boolean p2, final Task p3);
    
    public final void setSortKeyName(final String sortKeyName) {
        this.sortKeyName = sortKeyName;
    }
    
    /**
     * filterMode returns to 0 whatever n is.
     */
    public final void resetMode(final short n) {
        this.filterMode = 0;
    }
    
    /**
     * Assign (0) sets the attachment and Clear removes it; both end in attachRow with onUpdate.
     * Remove and Detach call detachRowItem, and Detach also runs touchItem; both skip onUpdate, as
     * do Reset and any other code. Example: ACTION_CLEAR clears the attachment, then runs
     * onRowInserted and onUpdate.
     */
    public final void applyAction(final short n, final Object o, final PresenceModel presenceModel, final Task task) {
        boolean detach = true;
        if(n == 0) {
            presenceModel.setAttachment(o);
        }
        else if(n == RowListModel.ACTION_CLEAR) {
            presenceModel.setAttachment(null);
        }
        else if(n == RowListModel.ACTION_REMOVE) {
            this.detachRowItem(presenceModel);
            detach = false;
        }
        else if(n == RowListModel.ACTION_DETACH) {
            this.touchItem((Object)presenceModel);
            this.detachRowItem(presenceModel);
            detach = false;
        }
        else {
            if(n == RowListModel.ACTION_RESET) {
                this.touchItem((Object)presenceModel);
            }
            detach = false;
        }
        this.attachRow(presenceModel, task, detach);
    }
    
    /**
     * With b, the tracker and placeholder are reset first, which needs placeholder set; then
     * onRowAttached is replayed for every row. Exceptions are logged rather than thrown.
     */
    protected final void refreshAll(final boolean b) {
        try {
            if(b) {
                this.releaseResources();
            }
            for(int i = 0; i < this.rows.size(); ++i) {
                this.onRowAttached((PresenceModel)this.rows.elementAt(i));
            }
        }
        catch(Exception ex) {
            MidletApp.logError(ex);
        }
    }
    
    public void setTrackerActive(final boolean selected, final boolean b) {
        this.tracker.setSelected(selected);
        if(b) {
            this.onUpdate(null, true, false, null);
        }
    }
    
    /**
     * b2 means the list needs an onUpdate, and b3, the return value, means what the row shows
     * changed. An idle change or a state change sets both. When the state is the same, a custom
     * status that differs, including null against non-null, sets only b3. Example: the same state
     * and idle flag with status "away" becoming "busy" returns true, without onUpdate unless an
     * upgrade or downgrade applies.
     */
    public final boolean updateRow(final PresenceModel presenceModel, final short state, final String s, final boolean b, final DateTime presenceTime, final Task task) {
        boolean b2 = false;
        boolean b3 = false;
        if(b != presenceModel.isIdle()) {
            presenceModel.setIdle(b);
            presenceModel.setCustomStatus(s);
            b2 = true;
            b3 = true;
        }
        if(this.sortable) {
            if(state == 5) {
                if(!presenceModel.isPending()) {
                    presenceModel.setPending(true);
                    b2 = true;
                }
            }
            else if(presenceModel.isPending()) {
                presenceModel.setPending(false);
                b2 = true;
            }
        }
        if(presenceModel.getState() != state) {
            b2 = true;
            b3 = true;
        }
        else if(presenceModel.getCustomStatus() != null) {
            if(s != null) {
                if(!presenceModel.getCustomStatus().equals(s)) {
                    b3 = true;
                }
            }
            else {
                b3 = true;
            }
        }
        else if(s != null) {
            b3 = true;
        }
        // Both tests run before setState below, so they compare the new state with the old one.
        final boolean stateUpgrade = presenceModel.isStateUpgrade(state);
        final boolean stateDowngrade = presenceModel.isStateDowngrade(state);
        if(stateUpgrade) {
            // An upgrade stamps the given presence time, or the current time when none is given,
            // and calls onRowSelected.
            if(presenceTime != null) {
                presenceModel.setPresenceTime(presenceTime);
            }
            else {
                presenceModel.setPresenceTime(new DateTime());
            }
            this.onRowSelected(presenceModel);
            b2 = true;
            b3 = true;
        }
        else if(stateDowngrade) {
            // A downgrade clears the presence time, client extras, sticky flag, client info and
            // idle time.
            presenceModel.setPresenceTime(null);
            presenceModel.setClientExtra(null);
            presenceModel.setSticky(false);
            presenceModel.clearClientInfo();
            presenceModel.setIdleTime(null);
            b2 = (b3 = true);
        }
        presenceModel.setState(state, presenceTime);
        presenceModel.setCustomStatus(s);
        presenceModel.setVisible(true);
        if(presenceModel.isPrimary()) {
            presenceModel.setPrimary(false);
            b2 = true;
        }
        // Grouped modes 1 to 3 replay onRowAttached for every row without resetting the tracker or
        // placeholder.
        if(b2 && (this.filterMode == 1 || this.filterMode == 3 || this.filterMode == 2)) {
            this.refreshAll(false);
        }
        this.attachRow(presenceModel, task, b2);
        return b3;
    }
    
    protected final boolean matchesRow(final PresenceModel presenceModel, final boolean b) {
        boolean b2 = false;
        // With b, a filterKey that is set, and one that differs from the placeholder's text, the
        // row's capabilities must be non-null and carry that name. Otherwise the row is hidden
        // whatever its state.
        if(!b || this.filterKey == null || this.filterKey.equals(this.placeholder.getText()) || this.filterKey.equals(presenceModel.getCapabilities().getName())) {
            // Example: with matchMode 0, an unreachable row gives false; with matchMode 2, a row
            // whose visible flag is off gives false; with matchMode 1, every row gives true.
            final boolean b3 = (!presenceModel.isReachable(this.active) && this.matchMode == 0) ? false : (presenceModel.isVisible() || this.matchMode != 2);
            // With autoHide, a row in state 4 shows in every match mode except 0, whether or not
            // it is reachable or visible.
            if(this.autoHide && presenceModel.getState() == 4) {
                b2 = (this.matchMode != 0);
            }
            else {
                b2 = b3;
            }
        }
        return b2;
    }
    
    /** Whether the list is held still while rows are marked (see setFrozen): its stored grouping waits. */
    public final boolean isInitialized() {
        return this.frozen;
    }

    /**
     * The list was refreshed: rows are regrouped and ordered again.
     */
    public void onRefresh(final Task task) {
        this.refreshAll(true);
    }

    /**
     * Each setting whose key is set is read with its default: matchMode defaultSort (2),
     * filterMode 1, depthMode 1, visible and exclusive true, autoHide false. The method returns
     * true in every case.
     */
    public boolean loadSettings(final boolean b, final Task task) {
        if(this.sortKeyName != null) {
            this.matchMode = (short)this.settingsStore().getInteger(this.sortKeyName, this.defaultSort).shortValue();
        }
        if(this.modeKey != null) {
            this.filterMode = (short)this.settingsStore().getInteger(this.modeKey, RowListModel.ONE_VALUE).shortValue();
        }
        if(this.levelKey != null) {
            this.depthMode = (short)this.settingsStore().getInteger(this.levelKey, new Integer(1)).shortValue();
        }
        if(this.visibleKey != null) {
            this.visible = this.settingsStore().getBoolean(this.visibleKey, MidletApp.booleanTrue);
        }
        if(this.selectableKey != null) {
            this.exclusive = this.settingsStore().getBoolean(this.selectableKey, MidletApp.booleanTrue);
        }
        if(this.orderKey != null) {
            this.autoHide = this.settingsStore().getBoolean(this.orderKey, MidletApp.booleanFalse).booleanValue();
        }
        return true;
    }
    
    public abstract int computeOffset(final Choice p0);
    
    /**
     * Counts rows that are reachable; pending rows count only when b is true.
     */
    public final int countRows(final boolean b) {
        int n = 0;
        for(int i = 0; i < this.rows.size(); ++i) {
            if(this.rowAt(i).isReachable(this.active) && (b || !this.rowAt(i).isPending())) {
                ++n;
            }
        }
        return n;
    }
    
    /**
     * The index must lie in 0..getRowCount()-1, or Vector throws ArrayIndexOutOfBoundsException.
     */
    public final PresenceModel getRow(final int n) {
        return (PresenceModel)this.rows.elementAt(n);
    }
    
    /**
     * Like assignRow but without the exact lookup first. With several visible rows of the JID, a
     * new copy is added even if one of them already has resource s2; with none, it returns null.
     */
    public final PresenceModel assignRowOrNull(final String s, final String s2, final Task task) {
        PresenceModel presenceModel = null;
        final Vector rows = this.findRows(s, true);
        if(rows.size() == 1) {
            presenceModel = (PresenceModel)rows.elementAt(0);
            if(presenceModel.getResource() != null && !presenceModel.getResource().equals(s2)) {
                presenceModel = new PresenceModel((PresenceModel)rows.elementAt(0), s2);
                this.addRow(presenceModel, task, true);
                this.onRowChanged(presenceModel, task);
            }
            else {
                presenceModel.setResource(s2);
                presenceModel.setAttachment(null);
            }
        }
        else if(rows.size() > 1) {
            presenceModel = new PresenceModel((PresenceModel)rows.elementAt(0), s2);
            this.addRow(presenceModel, task, true);
            this.onRowChanged(presenceModel, task);
        }
        return presenceModel;
    }
    
    public final PresenceModel lookupRow(final String s, final String s2, final boolean b) {
        return this.findRow(s, s2, b);
    }
    
    public final Vector findRowList(final String s, final boolean b) {
        return this.findRows(s, b);
    }
    
    protected abstract void onClear();
    
    protected abstract void onRowRemoved(final PresenceModel p0);
    
    /**
     * A row with a parent is removed with onUpdate. Otherwise, when the JID has several visible
     * rows, the first other row inherits from its parent, and every later other row copies from
     * that first one. Example: for A (the target), B and C, B inherits, C copies B, and A is
     * removed. With one visible row or none, the resource moves into the nickname and the row
     * stays.
     */
    public final void collapseRow(PresenceModel presenceModel, final Task task) {
        if(presenceModel.getParent() != null) {
            this.removeRow(presenceModel, true, task, true);
        }
        else {
            final Vector rows = this.findRows(presenceModel.getJid(), true);
            if(rows.size() > 1) {
                PresenceModel presenceModel2 = null;
                for(int i = 0; i < rows.size(); ++i) {
                    PresenceModel presenceModel3 = (PresenceModel)rows.elementAt(i);
                    if(presenceModel3 != presenceModel) {
                        if(presenceModel2 == null) {
                            presenceModel3.inheritFromParent();
                        }
                        else {
                            presenceModel3.copyFrom(presenceModel2);
                            presenceModel3 = presenceModel2;
                        }
                    }
                    else {
                        presenceModel3 = presenceModel2;
                    }
                    presenceModel2 = presenceModel3;
                }
                this.removeRow(presenceModel, true, task, true);
            }
            else if(this.allowClear) {
                presenceModel.setNickname(presenceModel.getResource());
                presenceModel.setResource(null);
            }
        }
    }
    
    /**
     * Unlike removeRow, onUpdate always runs (third argument false) and does so before the row
     * leaves rows.
     */
    public final void detachRow(final PresenceModel presenceModel, final Task task, final boolean b) {
        this.onRowRemoved(presenceModel);
        this.onUpdate(null, true, false, task);
        this.rows.removeElement(presenceModel);
        presenceModel.reset();
    }
    
    /**
     * Clears frozen and state and hides every row, setting each to state -2 and wiping its
     * presence fields. No onUpdate and no onRowRemoved hook is called here.
     */
    public void resetRows(final Task task) {
        this.frozen = false;
        this.state = 0;
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = (PresenceModel)this.rows.elementAt(i);
            row.setState(-2, null);
            row.setCustomStatus(null);
            row.setVisible(false);
            row.setAlias((String)null);
            row.setResource(null);
            row.setPresenceTime(null);
            row.setPresenceDate(null);
            row.setTag(null);
            row.setSpecial(false);
            row.setIdle(false);
            row.setPrimary(false);
        }
        boolean b = true;
    Label_0347:
        while(b) {
            // Every row with a parent is dropped outright, and the scan restarts from 0 after each
            // removal because indexes shift.
            for(int j = 0; j < this.rows.size(); ++j) {
                final PresenceModel row2 = (PresenceModel)this.rows.elementAt(j);
                if(row2.getParent() != null) {
                    row2.reset();
                    this.rows.removeElementAt(j);
                    b = true;
                    continue Label_0347;
                }
            }
            b = false;
        }
        // The tracker may be null here; it is deselected only when set.
        if(this.tracker != null) {
            this.tracker.setSelected(false);
        }
    }
    
    public final void setModeKey(final String modeKey) {
        this.modeKey = modeKey;
    }
    
    /**
     * matchMode returns to 1, which shows every row in matchesRow.
     */
    public final void resetDirection(final short n) {
        this.matchMode = 1;
    }
    
    public final boolean hasRow(final String s, final String s2) {
        return this.findRow(s, s2, false) != null;
    }
    
    /**
     * Same as findRow with b false: JID first, then the resource only when s2 is non-null.
     */
    public final PresenceModel findMatch(final String s, final String s2) {
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = this.rowAt(i);
            if(row.getJid().equals(s) && (s2 == null || s2.equals(row.getResource()))) {
                return row;
            }
        }
        return null;
    }
    
    /**
     * Returns the first row with that JID in list order, whatever b or the row's priority is.
     */
    public final PresenceModel findFirst(final String s, final boolean b) {
        for(int i = 0; i < this.rows.size(); ++i) {
            final PresenceModel row = this.rowAt(i);
            if(row.getJid().equals(s)) {
                if(row.isTopPriority()) {}
                return row;
            }
        }
        return null;
    }
    
    public abstract ParamStore settingsStore();
    
    public final void setTracker(final Choice tracker) {
        this.tracker = tracker;
    }
    
    protected abstract void onRowInserted(final PresenceModel p0);
    
    /**
     * The row is not added to rows; it should already be there. Only onRowInserted and onUpdate
     * run, and onUpdate gets a null task.
     */
    public final void appendRow(final PresenceModel presenceModel, final Task task) {
        this.attachRow(presenceModel, null, true);
    }
    
    public final void setLevelKey(final String levelKey) {
        this.levelKey = levelKey;
    }
    
    public final void setState(final short state) {
        this.state = state;
    }
    
    /**
     * Freezing resets state to 0; unfreezing re-reads the stored settings. Both then run
     * refreshAll(true), which needs placeholder set, and an onUpdate.
     */
    public void setFrozen(final boolean frozen) {
        this.frozen = frozen;
        if(frozen) {
            this.state = 0;
        }
        else {
            this.loadSettings(false, null);
        }
        this.refreshAll(true);
        this.onUpdate(null, false, false, null);
    }
    
    /**
     * Subclasses may override; the tracker is optional, but placeholder must be set.
     */
    protected void releaseResources() {
        if(this.tracker != null) {
            this.tracker.reset();
        }
        this.placeholder.reset();
    }
    
    public final void setPlaceholder(final Choice placeholder) {
        this.placeholder = placeholder;
    }
    
    protected abstract void onRowDeleted(final PresenceModel p0);
    
    public final void setSelectableKey(final String selectableKey) {
        this.selectableKey = selectableKey;
    }
    
    /**
     * b has no effect here; setValue does the rebuild.
     */
    public void setFilterKey(final String filterKey, final boolean b) {
        this.filterKey = filterKey;
    }
    
    /**
     * The current list is cleared in place and refilled with reachable rows, then passed through
     * wrapList. With the default wrapList, references taken earlier from getVisibleItems see the
     * new contents.
     */
    public final void rebuildVisible() {
        this.visibleItems.clear();
        for(int i = 0; i < this.rows.size(); ++i) {
            if(this.rowAt(i).isReachable(this.active)) {
                this.visibleItems.add(this.rowAt(i));
            }
        }
        this.visibleItems = this.wrapList(this.visibleItems);
    }
    
    protected void onRowSelected(final PresenceModel presenceModel) {
    }
    
    public final void setVisibleKey(final String visibleKey) {
        this.visibleKey = visibleKey;
    }
    
    /**
     * Refills selectedItems in place with rows whose visible flag is on, then passes it through
     * wrapList.
     */
    public final void rebuildSelected() {
        this.selectedItems.clear();
        for(int i = 0; i < this.rows.size(); ++i) {
            if(this.rowAt(i).isVisible()) {
                this.selectedItems.add(this.rowAt(i));
            }
        }
        this.selectedItems = this.wrapList(this.selectedItems);
    }
    
    public final void setLabel(final String label) {
        this.label = label;
    }
    
    /**
     * The same selection as rebuildSelected, returned in a new Vector without touching
     * selectedItems.
     */
    public final Vector selectedRows() {
        final Vector<PresenceModel> vector = new Vector<PresenceModel>();
        for(int i = 0; i < this.rows.size(); ++i) {
            if(this.rowAt(i).isVisible()) {
                vector.addElement(this.rowAt(i));
            }
        }
        return vector;
    }
    
    public final ObjectList getVisibleItems() {
        return this.visibleItems;
    }
    
    public final ObjectList getSelectedItems() {
        return this.selectedItems;
    }
    
    public void onInit() {
    }
    
    public final ObjectList getItemList() {
        return this.itemList;
    }
    
    public final int getRowCount() {
        return this.rows.size();
    }
    
    public final short getFilterMode() {
        return this.filterMode;
    }
    
    /** The grouping setting of the list (filterMode): 0 lists the rows without groups. */
    public final short getSetting() {
        return this.filterMode;
    }

    public final short getDepthMode() {
        return this.depthMode;
    }
    
    public final boolean getVisible() {
        return this.visible;
    }
    
    public final short getMatchMode() {
        return this.matchMode;
    }
    
    public final Choice getTracker() {
        return this.tracker;
    }
    
    public final Choice getPlaceholder() {
        return this.placeholder;
    }
    
    public final short getState() {
        return this.state;
    }
    
    public final boolean getFrozen() {
        return this.frozen;
    }
    
    public final Transaction getController() {
        return this.controller;
    }
    
    public final boolean getActive() {
        return this.active;
    }
    
    public final ObjectList getRowCache() {
        return this.rowCache;
    }
    
    public final String getFilterKey() {
        return this.filterKey;
    }
    
    public final String getLabel() {
        return this.label;
    }

    // The names the chat list (PanedListView) calls the roster list by.

    /** A group row chosen in the list opens or closes (activate). */
    public final void addSelection(final Choice selected, final ActionSource actionSource, final boolean refresh) {
        this.activate(selected, actionSource, refresh);
    }

    /** The filter the list shows rows by; PresenceModel.matchesProfile tests a row against it. */
    public final RowListModel getProfile() {
        return this;
    }

    /** Whether the list, under its filter, would show the row (matchesRow). */
    public final boolean accepts(final PresenceModel row) {
        return this.matchesRow(row, true);
    }

    /** The first row of the JID, or null (firstRow), as the list screen looks a heading up. */
    public final PresenceModel findContact(final String jid, final boolean b) {
        return this.firstRow(jid, b);
    }

    /** The rows of the JID (findRowList). */
    public final Vector findByName(final String jid, final boolean b) {
        return this.findRowList(jid, b);
    }

    /** The row changed: it is shown anew (onRowChanged). */
    public final void refreshItem(final PresenceModel row, final Task task) {
        this.onRowChanged(row, task);
    }

    /** Marks or clears the tracker group, updating the list when b (setTrackerActive). */
    public final void lockCanClose(final boolean selected, final boolean b) {
        this.setTrackerActive(selected, b);
    }

    // The group filter as the combo box above the chat list (ComboPanel) shows and sets it.

    /** Whether the group filter is shown (the visible switch of the settings). */
    public final boolean isVisible() {
        return this.visible;
    }

    /** The list's stored view settings: its group filter (getValue, setValue, save). */
    public final RowListModel getSettings() {
        return this;
    }

    /** The group the list is filtered by, or the all-groups entry when none is set. */
    public final String getValue() {
        // Example: with filterKey null and a placeholder whose text is "All", it returns "All";
        // with both null, it returns "".
        return this.filterKey != null ? this.filterKey : this.placeholder != null ? this.placeholder.getText() : "";
    }

    /** The same group name, as the combo box compares a choice with it. */
    public final String getSavedValue() {
        return this.getValue();
    }

    /** Filters the list by the group name; with refresh the shown rows are rebuilt. */
    public final void setValue(final String groupName, final boolean refresh) {
        // Without refresh only the key changes, and visibleItems keeps its old contents until a
        // later rebuild.
        this.setFilterKey(groupName, refresh);
        if (refresh) {
            this.rebuildVisible();
        }
    }

    /** Saves the list's settings store. */
    public final void save() {
        this.settingsStore().save(true);
    }

    /** While rows are being marked the list keeps still (setFrozen). */
    public final void toggle(final boolean marking) {
        this.setFrozen(marking);
    }
}
