package unnamed;

/**
 * Each row is an Object[]: index 2 holds the short key, 3 the value and 6 the Integer number. Only
 * addRow fills index 6, so getNumber returns null for other rows.
 */
public class MenuListItem extends Transaction {
    private ErrorHandler listener5;
    private boolean confirmEnabled = false;

    public MenuListItem(short idx, short idx2, short type, int selection) {
        super(idx, (short) -1, type);
        super.setRowTable(new RowTable());
        super.setItemModel(new StandardListItem(selection, false, Locale2.buildIconForKey((short) 14), null, false));
        super.setStyleKey("Custom_MenuList");
        ComponentStyler.resetBackgroundIfHidden(this, Locale2.isFlatLayout());
    }

    public final Integer getNumber() {
        int index = super.getSelectedIndex();
        return (Integer) ((Object[]) super.getRowTable().getRow(index))[6];
    }

    public final Short getShortKey() {
        int index = super.getSelectedIndex();
        return (Short) ((Object[]) super.getRowTable().getRow(index))[2];
    }

    public final void addRow(String s, short key, Short shortKey, Object object, int n) {
        super.getRowTable().addRow(new Object[]{s, Resources.getImage((short) 13166, (short) 2, false), shortKey, object, null, AppContext.defaultTag, new Integer(n), null, null});
    }

    /**
     * setListener must have been called first; otherwise this throws on the null listener.
     */
    @Override
    public final void onState(ActionSource trigger) {
        listener5.handleEvent(new ActionEvent(getShortKey()));
    }

    public final void setListener(ErrorHandler listener) {
        this.listener5 = listener;
    }

    private short itemId = -1;
    private short openKey = -1;

    /** The screen the menu was opened from, which it returns to. */
    public final void setItemId(short id) {
        this.itemId = id;
    }

    public final short getItemId() {
        return this.itemId;
    }

    private int returnTab = -1;

    /** The tab row the menu was opened from, which it returns to (with the screen of setItemId). */
    public void setNumber(int tab) {
        this.returnTab = tab;
    }

    public final int getReturnTab() {
        return this.returnTab;
    }

    /** The menu's index is the tab it returns to (setNumber; -1 for none), which its Back selects. */
    @Override
    public final int getIndex() {
        return this.returnTab;
    }

    /** The key (title string id) the menu was opened with. */
    public final void setShortKey(short key) {
        this.openKey = key;
    }

    // The names the list screens (GameScreen2) set a menu up by.

    /** The screen the menu returns to (setItemId), whose Back (the list's back command) goes there. */
    public final void setReturnScreen(short id) {
        setItemId(id);
        super.setScreenId(id);
    }

    /** The style of the space above the first row. */
    public final Style getHeader() {
        return super.getTopStyle();
    }

    /** The style of the space below the last row. */
    public final Style getFooter() {
        return super.getBottomStyle();
    }

    /** The renderer the rows are drawn with (a CellBase). */
    public final CellProvider getCell() {
        return super.getView();
    }

    /** The menu's screen entry, whose flags set how the menu is shown and left. */
    public final NavigationState getOptions() {
        return super.getHost();
    }

    public final short getOpenKey() {
        return this.openKey;
    }

    /**
     * The tab row the menu's screen belongs to, as a counter: the main window sets it once its
     * tabs are built, and the menu's entry moves to that row.
     */
    private final Counter tabRow = new Counter() {
        @Override
        public void setValue(int value) {
            super.setValue(value);
            getEntry().setSlot(value);
        }
    };

    public final Counter getCounter() {
        return this.tabRow;
    }

    /** The menu gives keys to filter first (the main window switches tabs with them). */
    public final void setFilter(FilterPredicate filter) {
        super.setFilterPredicate(filter);
    }

    /** The screen entry this menu is shown in (getHost), under the name the menus use. */
    public final NavigationState getEntry() {
        return super.getHost();
    }

    /**
     * The label is upper-cased only when resolved is true and the lookup returned a string.
     * resolved itself is stored at index 5.
     */
    public final void addFormattedRow(short label, short icon, Short shortKey, Object object, Boolean resolved) {
        String raw = Resources.lookupString(label), str;
        if (resolved != null && resolved.booleanValue() && (raw != null)) {
            str = raw.toUpperCase();
        } else str = raw;

        super.getRowTable().addRow(new Object[]{str, (icon != -1) ?
                        Resources.getImage((short) icon, (short) 2, false) : null,
                shortKey, object, null, resolved, null, null, null});
    }

    /**
     * These rows have only seven elements, with the second lookup at index 4.
     */
    public final void addShortRow(short s, short second, short third, Short shortKey) {
        super.getRowTable().addRow(new Object[]{Resources.lookupString(s),
                Resources.getImage((short) third, (short) 2, false), shortKey, null,
                (second == -1 ? null : Resources.lookupString((short) second)), null, null});
    }

    /**
     * When confirmation applies, this returns true even if the dialog is declined. Only an
     * accepted dialog removes the selected row and then calls onConfirm. Without confirmation it
     * returns false.
     */
    @Override
    public final boolean canSelect(Object obj, boolean shifted, boolean ctrl) {
        boolean delayed = true;
        if (confirmEnabled && isConfirmable(obj)) {
            ComponentStyler.pauseBriefly();
            if (AlertDialog.showCodedCheck((short) 1073, (String) null)) {
                super.getRowTable().removeRow(super.getSelectedIndex());
                this.onConfirm(obj);
            }
        } else delayed = false;
        return delayed;
    }

    public void onConfirm(Object obj) {
    }

    public final void setConfirmEnabled(boolean f) {
        confirmEnabled = f;
    }

    public boolean isConfirmable(Object obj) {
        return true;
    }

    public final Object getValue() {
        int index = super.getSelectedIndex();
        return ((Object[]) super.getRowTable().getRow(index))[3];
    }
}
