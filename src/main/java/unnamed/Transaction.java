package unnamed;

import java.util.Vector;

/**
 * List controller. While data is pending it can swap its table for a one-row placeholder, and it
 * offers an optional SelectionMask mode in which taps toggle row marks.
 */
public class Transaction extends ActionSource implements FormListener, EventHandler, ErrorHandler, ViewListener, FocusListener {

    private boolean dirty = false;
    private boolean clicking = false;
    private int anchorRow = -1;
    private int anchorCol = -1;
    private int selectedRow = -1;
    private int selectedCol = -1;
    private ToggleListener titleBar;
    private FilterPredicate listener;
    private RowTable pendingTask;
    private Command currentIcon;
    private SelectionMask stateHelper;
    Command owner;
    private AlertButton cachedLayer;
    private StateListener clickHandler;
    private MoveListener keyHandler;
    private boolean suppressed = false;
    private boolean active = true;
    private boolean locked = false;
    private boolean visibleFlag = true;
    private boolean frozen = false;
    private RowTable emptyList = new RowTable();
    private short screenId = -1;
    private short iconId = -1;
    private int focusIndex = -1;
    private boolean multiSelect = false;
    private boolean spareFlag = false;
    private boolean reserveFlag = false;
    private boolean alwaysShowEnable = true;
    private boolean alwaysFilterKeys = false;
    private boolean ownsHelper = true;
    private int savedState = 0;
    private NavigationState host;

    public Transaction(NavigationState host) {
        this.host = host;
        // The host comes from outside, so onDestroy must not release it.
        ownsHelper = false;
        init();
    }

    public Transaction(short typeId, short screenId, short mode) {
        // This controller creates the host, so it owns the host and releases it in onDestroy.
        this.host = new NavigationState(this, typeId, mode);
        this.screenId = screenId;
        init();
    }

    private void init() {
        super.setCacheable(true);
        // savedState is still 0 here. The setMode override keeps it in step afterwards.
        super.setMode(savedState);
        // The placeholder holds one dummy row; isTopView is true while it is the current table.
        emptyList.add(new Object());
    }

    private boolean isFeatureEnabled() {
        return Locale2.isLargeLayout();
    }

    private synchronized void handleSync(boolean flag) {
        // Once frozen, neither parking nor restoring happens.
        if (!frozen) {
            if (!flag) {
                pendingTask = getTable();

                // park the real table and show the placeholder
                setTable(emptyList);
            } else {
                // A true flag restores the parked table, if any, and clears pendingTask.
                try {
                    if (pendingTask != null) {
                        setTable(pendingTask);
                    }
                    pendingTask = null;
                } finally {
                    // Removing before adding leaves exactly one registration. Being in finally,
                    // this still runs if setTable throws.
                    removeFocusListener((FocusListener) this);
                    addFocusListener((FocusListener) this);
                }
            }
        }
    }

    public static void setFlagFor(boolean flag, short code) {
        // Does nothing when no entry exists for the code. The entry's controller must be a
        // Transaction.
        if (ScreenNavigator.getEntryOrNull(code) != null) {
            ((Transaction) ScreenNavigator.getOrCreateEntry(code).getController()).requestSync(flag);
        }
    }

    public final Command getOwner() {
        return owner;
    }

    public final boolean isActive() {
        return active;
    }

    public final SelectionMask getStateHelper() {
        return stateHelper;
    }

    public final SelectionMask getSelectionState() {
        return stateHelper;
    }

    /** Turns the list on or off (isActive); a screen-hosted list starts off until it is loaded. */
    public final void setEnabledFlag(boolean flag) {
        active = flag;
    }

    @Override
    protected final float scaleValue(float f) {
        // When dirty, f is multiplied by the preference value (default gridCols) and clamped to
        // [-1.3, 1.3]; for example, 0.5 times 3 gives 1.5, which is clamped to 1.3.
        if (dirty) {
            if (f != 0) {
                f *= AppContext.getInstance().getPreferences().getInteger(
                        AppContext.getInstance().resourceKeys[94], new Integer(Locale2.gridCols)).intValue();
            }
            if (f > 1.3) {
                f = 1.3F;
            } else if (f < -1.3F) {
                f = -1.3F;
            }
        }
        return f;
    }

    @Override
    protected final void handleClick(int x, int y) {
        try {
            try {
                clicking = true;

                // The hit row is selected before any branch below reads the current item.
                int index = hitTest(x, y);
                if (index >= 0) {
                    super.setSelectedIndex(index);
                }

                // While a table is parked, taps only show message 1305.
                if (pendingTask != null) {

                    ErrorReporter.showCodedMessageText((short) 1305, null);

                } else if (stateHelper != null && isFeatureEnabled() && !canSelect(getCurrentItem(), false, true)) {
                    ComponentStyler.pauseBriefly();
                    if (!stateHelper.isActive()) {
                        onCommand(FocusStates.enableCommand(), null);
                    } else {
                        try {
                            // The dragging flag is set around the disable command and always
                            // reset, and onResize treats it as an already handled event.
                            AppHost.getInstance().setDragging(true);
                            onCommand(FocusStates.disableCommand(), null);
                        } finally {
                            AppHost.getInstance().setDragging(false);
                        }
                    }
                } else if (stateHelper != null && stateHelper.isActive()) {
                    // In selection mode a tap toggles the row's mark and sets the dirty flag
                    // instead of selecting.
                    stateHelper.toggle(super.getSelectedIndex());
                    super.repaint();
                    super.setDirtyFlag(true);
                } else if (clickHandler != null) {
                    clickHandler.onState(this);
                } else if (super.getTable() != null && super.getTable().getRowCount() != -1 && getCurrentItem() != null) {
                    if (!canSelect(getCurrentItem(), true, true)) {
                        if (stateHelper != null && isFeatureEnabled()) {
                            ComponentStyler.pauseBriefly();
                            if (!stateHelper.isActive()) {
                                onCommand(FocusStates.enableCommand(), null);
                            } else {
                                onCommand(FocusStates.disableCommand(), null);
                            }
                        }
                    }
                }
            } catch (Exception e) {

                // Errors go through reportError so subclasses can change how they are shown.
                reportError(e);
            }
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void notifyEvent(int kind, Task callback, Object value) {
    }

    @Override
    public void onEnter(Task callback) {
        attachListeners();
    }

    @Override
    public void showForm(Task callback, NavigationState host) {
    }

    /**
     * The list's own button (getPopup) was pressed: its command, the owner command, is run as if
     * chosen from the menu (onCommand).
     */
    public final void showForm(Command command, NavigationState host) {
        onCommand(command, host);
    }

    @Override
    public final void onDrag(TabContainer items, int x, int y) {
    }

    public final void setClickHandler(StateListener handler) {
        this.clickHandler = handler;
    }

    public void setListener(FilterPredicate listener) {
        this.listener = listener;
    }

    public final void setKeyHandler(MoveListener keyHandler) {
        this.keyHandler = keyHandler;
    }

    @Override
    public final void onEvent(InputControlButton button) {
    }

    //for event queueing
    @Override
    public final synchronized void handle(PendingEvent event) {
        // Element 0 of the event arguments is the Boolean packed by requestSync.
        handleSync(((Boolean) event.getArgs()[0]).booleanValue());
    }

    public void reportError(Exception e) {
        ErrorReporter.showError(e, null);
    }

    public void onAction(Object value) {
        AppHost.getInstance().addItem(FocusStates.closeCommand());
    }

    /** The rows the list shows (setData), as the list pages hand over their model. */
    public final void onAction(RowTable rows) {
        setData(rows);
    }

    /** The renderer the rows are drawn with (attachTo), as the list pages hand it over. */
    public final void onAction(CellProvider renderer) {
        attachTo(renderer);
    }

    /** The renderer the rows are drawn with (attachTo), as the list pages hand it over. */
    public final void onSelect(CellProvider renderer) {
        attachTo(renderer);
    }

    /** The list's own look (its plain style), as the list pages take its border off. */
    public final Style getContainer() {
        return super.getUnselectedStyle();
    }

    /** The look of the space above the first row (getTopStyle). */
    public final Style getHeaderBar() {
        return super.getTopStyle();
    }

    /** The look of the space below the last row (getBottomStyle). */
    public final Style getFooterBar() {
        return super.getBottomStyle();
    }

    /** Sets the page option spareFlag, as the participants page sets it; the list does not read it. */
    public final void setFlagM(boolean flag) {
        spareFlag = flag;
    }

    /** Sets the page option reserveFlag, as the room browser sets it; the list does not read it. */
    public final void setFlagN(boolean flag) {
        reserveFlag = flag;
    }

    /** Selects row index (setSelectedIndex). */
    public final void selectIndex(int index) {
        setSelectedIndex(index);
    }

    /** An event run for the list is over: the rows, whose marks may have changed, are drawn again. */
    public final void finishEvent() {
        repaint();
    }

    @Override
    public void updateItems(Vector vector, Vector vector1) {
        NavigationState.addUnique(FocusStates.okCommand(), vector, vector1);
        NavigationState.addUnique(FocusStates.enableCommand(), vector, vector1);
    }

    @Override
    public final void onItem(Event e) {
    }

    @Override
    public void onCommand(Command cmd, Object value) {
        if (cmd == FocusStates.cancelCommand() || cmd == currentIcon) {
            // Cancel and the custom icon switch screens only when isBusy is false.
            if (!isBusy()) {
                ScreenNavigator.swapEntriesKeepState(host.getTypeId(), screenId);
            }
        } else if (cmd == FocusStates.closeCommand()) {
            onState(this);
        } else {
            handleCommand(cmd);
        }
    }

    @Override
    public final void onSelect(Component w) {
    }

    @Override
    public final void onToggle(Component w, boolean flag) {
    }

    @Override
    public void onState(ActionSource source) {
    }


    @Override
    public void onMove(ActionSource source, int x, int y) {
    }

    @Override
    public void handleEvent(ActionEvent action) {
        String label = null;

        try {
            if (super.getView() instanceof CellBase) {
                CellBase cell = (CellBase) super.getView();
                // An inactive cell ignores non-null actions unless selection mode is on. The null
                // action sent from onResize passes through.
                if (cell.isInactive()) {
                    if (action != null && (stateHelper == null
                            || (stateHelper != null
                            && !stateHelper.isActive()))) {
                        return;
                    }
                }
                if (Locale2.isLargeLayout() && cell.isEnded()) {
                    // selectedRow and selectedCol are set by onResize from the last anchor, and
                    // are -1 when none was recorded.
                    if (selectedRow != -1 && selectedCol != -1) {
                        Component child = super.getView().createPanel(this, getCurrentItem(), getSelectedIndex(), true);

                        if (child instanceof Panel) {
                            Component childCell = ((Panel) child).getCell(selectedRow, selectedCol);

                            if (cell.handleKey(selectedRow, selectedCol, this, childCell)) {
                                return;
                            }
                        }
                    }
                }
            }
            if (pendingTask != null) {
                ErrorReporter.showCodedMessageText((short) 1305, null);
            } else if (stateHelper != null && stateHelper.isActive()) {
                stateHelper.toggle(super.getSelectedIndex());
                super.repaint();
                super.setDirtyFlag(true);
            } else if (clickHandler != null) {
                // onConfirm returning true consumes the selection.
                if (!onConfirm(true)) {
                    clickHandler.onState(this);
                }
            } else if (!onConfirm(true)) {
                if (multiSelect) {
                    if (super.getTable() != null && super.getTable().getRowCount() != -1 && getCurrentItem() != null) {
                        // On the accept path, pending items are cleared first. onAction then adds
                        // the close command, and the dispatch carries the label formatted by the
                        // view.
                        if (acceptsValue(getCurrentItem(), true)) {
                            AppHost.getInstance().clearItems();
                            onAction(getCurrentItem());
                            if (super.getView() instanceof CellBase) {
                                label = ((CellBase) super.getView()).formatLabel(getCurrentItem());
                            }
                            AppHost.getInstance().dispatchWithGlyph(host, this, this,
                                    getCurrentItem(), label,
                                    null, null);
                        } else if (!acceptsDrop(getCurrentItem())) {
                            onState(this);
                        }
                    }
                } else {
                    onState(this);
                }
            }
        } catch (Exception e) {

            reportError(e);
        }
    }

    @Override
    public final void attachTo(CellProvider container) {
        super.attachTo(container);
        if (container instanceof CellBase) {
            ((CellBase) container).setView(this);
        }
    }

    public final void setIconId(short s) {
        this.iconId = s;
    }

    public boolean acceptsValue(Object value, boolean flag) {
        return true;
    }

    public boolean canSelect(Object value,
            boolean flag, boolean flag2) {
        return false;
    }

    @Override
    public boolean isItemEnabled(Command cmd) {

        return (cmd == FocusStates.enableCommand() || cmd == FocusStates.okCommand());
    }

    @Override
    public void onRefresh() {
        refreshState(true);
    }

    @Override
    public final void selectionChanged(int x, int y) {
        try {
            // A keyHandler, when set (the tab bar's window), hears each move; onMove only those
            // made when the list is not at its top.
            if (keyHandler != null || super.getTopIndex() != 0) {
                if (keyHandler != null) {
                    keyHandler.onMove(this, x, y);
                } else {
                    onMove(this, x, y);
                }
            }
        } catch (Exception e) {
            ErrorReporter.showError(e, null);
        }
    }

    @Override
    public final void onKey(int key) {
        try {
            if (listener != null) {
                // While the host is paused, the key filter is skipped unless alwaysFilterKeys is
                // set. A key the listener accepts is swallowed.
                if (host.isPaused() && !alwaysFilterKeys) {
                    super.onKey(key);
                } else {
                    if (!listener.accepts(key)) {
                        super.onKey(key);
                    }
                }
            } else {
                super.onKey(key);
            }
        } catch (Exception e) {
            AppContext.logError(e);
        }
    }

    @Override
    public final void setAnchor(int row, int col) {
        this.anchorRow = row;
        this.anchorCol = col;
        // A new anchor clears the previous selection and the clicking state; onResize later
        // promotes the anchor to the selection.
        selectedRow = -1;
        selectedCol = -1;
        clicking = false;
        super.setAnchor(row, col);
    }

    public void onDetachHook(Task callback) {
    }

    @Override
    public final void focusLost(Component widget) {
    }

    public final void setScreenId(short s) {
        this.screenId = s;
    }

    // Adds or removes the selection-mode and back commands on the host.
    public void refreshState(boolean flag) {
        if (stateHelper != null) {
            if (stateHelper.isActive()) {
                // A true flag replaces commands already present. A false flag adds them and
                // removes enable, so enable and disable are never offered together.
                if (flag) {
                    host.setCommand(FocusStates.disableCommand(), 10);
                    host.setCommand(FocusStates.showCommand(), 9);
                    host.setCommand(FocusStates.hideCommand(), 9);
                } else {
                    host.addItem(FocusStates.disableCommand(), 10);
                    host.addItem(FocusStates.showCommand(), 9);
                    host.addItem(FocusStates.hideCommand(), 9);
                    host.removeItem(FocusStates.enableCommand());
                }
            } else {
                // Enable is offered on small layouts, or on any layout when alwaysShowEnable is
                // set.
                if (!isFeatureEnabled() || alwaysShowEnable) {
                    host.addItem(FocusStates.enableCommand(), 10);
                }
                if (!flag) {
                    host.removeItem(FocusStates.disableCommand());
                    host.removeItem(FocusStates.showCommand());
                    host.removeItem(FocusStates.hideCommand());
                }
            }
        }
        // The back command is added only with a screen id, while visible, and on a full refresh.
        // The custom icon command is created once and reused.
        if (screenId != -1 && visibleFlag && flag) {
            if (iconId == -1) {
                host.addItemWithHost(FocusStates.cancelCommand(), 0, MainWindow.getInstance());
            } else {
                if (currentIcon == null) {
                    currentIcon = DefinitionTable.createFlaggedSlot(iconId, (short) 1204, true);
                    ((ImageSlot) currentIcon).setVisible(true);
                }
                host.addItemWithHost(currentIcon, 0, MainWindow.getInstance());
            }
        }
    }

    public boolean acceptsDrop(Object value) {
        return false;
    }

    public final boolean handleCommand(Command cmd) {
        boolean handled = true;

        // stateHelper must be non-null for these four commands. Any other command returns false.
        if (cmd == FocusStates.disableCommand()) {
            stateHelper.setActive(false);
            refreshState(false);
        } else if (cmd == FocusStates.enableCommand()) {
            stateHelper.setActive(true);
            refreshState(false);
        } else if (cmd == FocusStates.showCommand()) {
            stateHelper.setAll(true);
            super.moveToBackground();
        } else if (cmd == FocusStates.hideCommand()) {
            stateHelper.setAll(false);
            super.moveToBackground();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onPause(Task callback) {
    }

    public final void setOwner(Command owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(Component widget) {
    }

    @Override
    public final void onResize(int x, int y) {

        boolean handled = false;
        // A pending click or an active drag means the event is already handled. The anchor is
        // promoted to the selection either way.
        if (clicking) {
            clicking = false;
            handled = true;
        }
        if (AppHost.getInstance().isDragging()) {
            handled = true;
        }
        this.selectedRow = anchorRow;
        this.selectedCol = anchorCol;
        this.anchorRow = -1;
        this.anchorCol = -1;

        if (super.getView() instanceof CellBase) {
            CellBase cell = (CellBase) super.getView();
            if (cell.isInactive()) {
                if ((stateHelper == null
                        || (stateHelper != null && !stateHelper.isActive()))) {
                    if (!cell.isEnabled()) {
                        // On an inactive cell outside selection mode, a position within the
                        // north-panel height selects the row. That strip is at the far edge for a
                        // disabled cell and at the near edge for an enabled one.
                        if ((x >= super.getHeight() - cell.getNorthPanel().getHeight())) {
                            handleEvent((ActionEvent) null);
                            handled = true;
                        }
                    } else {
                        if ((x <= cell.getNorthPanel().getHeight())) {
                            handleEvent((ActionEvent) null);
                            handled = true;
                        }
                    }
                }
            }
        }
        if (!handled) {
            super.onResize(x, y);
        }
    }

    @Override
    public final void onShowing(Task callback) {
    }

    public final void setStateHelperEnabled(boolean flag) {
        if (flag) {
            stateHelper = new SelectionMask(this);
        } else {
            stateHelper = null;
        }
    }

    @Override
    public final void onExit(Task callback) {
        onDestroy(callback);
    }

    public void onToggle(boolean flag) {
        refreshState(false);
    }

    @Override
    public final void onLayoutChange(int i) {
        super.onLayoutChange(i);
    }

    @Override
    public final void setMode(int mode) {
        super.setMode(mode);
        savedState = mode;
    }

    public void onDestroy(Task callback) {
        // Detaches the listeners and drops references. host is released only when owned, and is
        // null afterwards, so no host-using method may run after this.
        super.removeViewListener((ViewListener) this);
        super.setChangeListener(this);
        super.removeFocusListener((FocusListener) this);

        clickHandler = null;
        keyHandler = null;
        titleBar = null;
        listener = null;
        pendingTask = null;
        emptyList = null;


        if (ownsHelper) {
            host.release();
        }
        host = null;

        clickHandler = null;
        keyHandler = null;
        titleBar = null;
        currentIcon = null;
    }

    public boolean onConfirm(boolean flag) {
        return false;
    }

    @Override
    public final void onKeyUp(int key) {
        if (Locale2.isDeviceCompatible(key)) {
            try {
                super.onKeyUp(key);
            } catch (Throwable e) {
                AppContext.logError(e);
            }
        }
    }

    /** The rows shown (setModel), under the name the file browser binds its table by. */
    public final void setListModel(RowTable model) {
        setModel(model);
    }

    /** The selected row, or null when the list is empty. */
    public final Object getSelectedItems() {
        return getSelectedItem();
    }

    /** The field below the list (the file name): down from the list moves the focus to it. */
    public final void setSourceView(Component view) {
        setNextFocusDown(view);
    }

    // Runs handleSync directly when available, otherwise queues it as an event.
    public final void requestSync(boolean flag) {
        if (!Config.getInstance().isEventThread()) {
            // Without the device the call is deferred: the flag travels boxed in the event and
            // comes back through handle.
            AppContext.postEvent(new PendingEvent(this, (short) -1, new Object[]{new Boolean(flag)}));
        } else {
            handleSync(flag);
        }
    }

    @Override
    public final void onKeyDown(int key) {
        if (AppContext.getInstance().isRunning()) {
            try {
                super.onKeyDown(key);
            } catch (Throwable e) {
                AppContext.logError(e);
            }
        }
    }

    public final void setMultiSelect(boolean flag) {
        multiSelect = flag;
    }

    public final void setFocusIndex(int index) {
        this.focusIndex = index;
    }

    public final void clearVisibleFlag(boolean flag) {
        visibleFlag = false;
    }

    public final void setAlwaysFilterKeys(boolean flag) {
        alwaysFilterKeys = true;
    }

    // Once set, handleSync no longer swaps the table.
    /** Freezes the list (see freeze). */
    public final void setFreezeEnabled(boolean flag) {
        freeze(flag);
    }

    /**
     * Turning painting back on repaints the list at once; while it is off the list is not asked
     * to repaint.
     */
    public final void setPaintEnabled(boolean enabled) {
        setRepaintPending(enabled);
    }

    public final void freeze(boolean flag) {
        frozen = true;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public final AlertButton getPopup() {
        // Built lazily the first time an owner is set, then reused. It stays null while owner is
        // null.
        if (cachedLayer == null && owner != null) {
            cachedLayer = new AlertButton(
                    owner.getLabel(),
                    null, new ExitListener(this), false,
                    4, true, true);
            cachedLayer.arm(true);
        }
        return cachedLayer;
    }

    public final void setDirty(boolean flag) {
        this.dirty = true;
    }

    public final void clearIcon() {
        this.currentIcon = null;
    }

    public final void setAlwaysShowEnable(boolean flag) {
        alwaysShowEnable = true;
    }

    @Override
    public final Component getRootPanel() {
        return this;
    }

    public final void disableActive(boolean flag) {
        active = false;
    }

    @Override
    public final Component getDisplay() {
        return this;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }


    // to override.
    public boolean isBusy() {
        return false;
    }

    @Override
    public final int getCount() {
        return super.getCount();
    }

    public final int[] selectionIndices() {
        // Lists every row index regardless of marks; three rows give {0, 1, 2}.
        int[] indices = new int[getTable().getRowCount()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        return indices;
    }

    /** Registers the list's own listeners, under the name the selector screens use. */
    public void initialize() {
        this.attachListeners();
    }

    /** Enters the list with the task it was opened with. */
    public final void setTask(Task task) {
        this.onEnter(task);
    }

    /** Leaves the list for good, under the name the selector screens use. */
    public final void dispose(Task task) {
        this.onDestroy(task);
    }

    /** 1 chooses one row at a time; a larger mode lets rows be marked. */
    public final void setSelectionMode(int mode) {
        this.setMultiSelect(mode > 1);
    }

    /** The button that runs the owner command, and the command it runs. */
    public final AlertButton getActionButton() {
        return this.getPopup();
    }

    /** The screen's own button, which the main window puts at its foot (getActionButton). */
    public final AlertButton getAlertButton() {
        return this.getActionButton();
    }

    /** The page's entry (getHost), which keeps the tab row the page was opened from. */
    public final NavigationState getFilterBar() {
        return getHost();
    }

    public final Command getTarget() {
        return this.owner;
    }

    public final void attachListeners() {
        super.addViewListener((ViewListener) this);
        super.addErrorHandler((ErrorHandler) this);
        super.addFocusListener((FocusListener) this);
    }

    public final boolean isTopView() {
        // Identity comparison against the placeholder table.
        return super.getTable() == emptyList;
    }

    public final NavigationState getHost() {
        return host;
    }

    /** The host state under the name the list screens call it by. */
    public final NavigationState getController() {
        return host;
    }

    /**
     * The list's data, for the list screens: the model table (a Bookmarks view for the custom
     * lists), not the selected row; while a sync parks it behind the placeholder (handleSync),
     * the parked table. Read under the lock that parks and restores it: the list screens read it
     * on the network thread too.
     */
    @Override
    public final synchronized RowTable getData() {
        return pendingTask != null ? pendingTask : super.getTable();
    }

    public final RowTable getDataList() {
        return super.getTable();
    }

    public final void setData(RowTable data) {
        super.setTable(data);
    }

    /** The selected row's index. */
    public int getRow() {
        return super.getSelectedIndex();
    }

    /**
     * The screen's entry for the display cache: its host state.
     */
    public final NavigationState build() {
        return host;
    }

    public final boolean isOwnsHelper() {
        return ownsHelper;
    }

    public final short getScreenId() {
        return screenId;
    }

    public final Command getIconCommand() {
        return currentIcon;
    }

    @Override
    public final int getSavedState() {
        return savedState;
    }

    public final int getFocusIndex() {
        return focusIndex;
    }

    /** The list's own back command, when it has one; it stays in the menu. */
    public final Command getBackCommand() {
        return this.currentIcon;
    }

    // The names the list pages (PanedListView, BaseRoomPanel, CustomListScreen) call the list by.

    /**
     * The pages use no close flag of their own; a closable list is one whose rows can be marked,
     * so this gives it its selection mask (setStateHelperEnabled).
     */
    public final void setClosable(boolean flag) {
        setStateHelperEnabled(flag);
    }

    /** The theme style the list is drawn with (setName). */
    public final void setCustomName(String styleName) {
        setName(styleName);
    }

    public final void setScreenName(String styleName) {
        setName(styleName);
    }

    /** Loads the list's rows for the task it is entered with (onPause, the refill hook). */
    public final void onEnterPanel(Task task) {
        onPause(task);
    }

    public final void attachTask(Task task) {
        onEnterPanel(task);
    }

    /** The screen the list returns to (setScreenId), as the chat screens open their lists. */
    public final void attach(short returnId) {
        this.setScreenId(returnId);
    }

    /** A list built by its owner (the main window's tab bar) is entered with the owner's task. */
    public final void attach(Task task) {
        this.setTask(task);
    }

    /**
     * The list gives keys to filter first (setListener): the main window makes itself or the
     * shown module's screen the filter of its lists.
     */
    public final void setFilterPredicate(FilterPredicate filter) {
        this.setListener(filter);
    }

    /** Moves between rows are reported to listener in place of onMove (setKeyHandler). */
    public final void setMoveListener(MoveListener listener) {
        this.setKeyHandler(listener);
    }

    /** Drags scroll by the preferred step (setDirty; see scaleValue). */
    public final void setDraggable(boolean flag) {
        setDirty(flag);
    }

    /** The enable-marking command is offered on every layout (setAlwaysShowEnable). */
    public final void setDroppable(boolean flag) {
        setAlwaysShowEnable(flag);
    }

    /** Keys go to the key filter even while the host is paused (setAlwaysFilterKeys). */
    public final void setSortable(boolean flag) {
        setAlwaysFilterKeys(flag);
    }

    /** No back command is added by refreshState (clearVisibleFlag). */
    public final void disableFlagS(boolean flag) {
        clearVisibleFlag(flag);
    }

    public final void setCleanup(boolean flag) {
        clearVisibleFlag(flag);
    }

    /** Offers the list's own commands (marking and back) on a full refresh. */
    public void onStart() {
        refreshState(true);
    }

    public final void setupCommands() {
        refreshState(true);
    }

    /** A command first goes to the list's own marking commands (handleCommand). */
    public final void onCommandItem(Command cmd) {
        handleCommand(cmd);
    }

    public final void noteCommand(Command cmd) {
        handleCommand(cmd);
    }

    /** The renderer the rows are drawn with; it gives an item's label. */
    public final CellProvider getFocus() {
        return getView();
    }

    /** The rows the list shows (getTable). */
    public final RowTable getListModel() {
        return getTable();
    }

    /** The selected row (the row's value), or null when the list is empty. */
    public final Object getSelectedRow() {
        return getSelectedItem();
    }

    /** The selected row, as a picker hands it back to the form that opened it. */
    public final Object getArgs() {
        return getSelectedItem();
    }

    /** The selected row, as a row renderer reads it when a key reaches one of its parts. */
    public final Object getUserData() {
        return getSelectedItem();
    }

    // The names the list screens (StandardListItem2, AccountListItem) and the module manager use.

    /**
     * Unlocked (false), the list stops following its table while rows are changed; locked
     * (true), it follows it again (requestSync).
     */
    public final void setLocked(boolean flag) {
        requestSync(flag);
    }

    /** The rows shown (the list's model table), which the module manager reloads. */
    public final RowTable getChildList() {
        return super.getTable();
    }

    /** The same as setLocked: false while the table is changed, true afterwards. */
    public final void setSuspended(boolean flag) {
        requestSync(flag);
    }

    /** Moves the focus to the given row (setFocusIndex), as before rows are removed. */
    public void setIndex(int index) {
        setFocusIndex(index);
    }

    public final void setItemLimit(int index) {
        setFocusIndex(index);
    }

    /** Whether the list is a screen of its own (it made its host), not a part of another one. */
    public final boolean isNew() {
        return isOwnsHelper();
    }

    public final boolean hasStateFlag() {
        return isOwnsHelper();
    }

    /** Label id of the list's own back command (setIconId); -1 gives the plain cancel command. */
    public final void showMessage(short labelId) {
        setIconId(labelId);
    }

    public final void setTitleId(short labelId) {
        setIconId(labelId);
    }

    /** The command the list's button runs (the owner command, see getPopup). */
    public final void setDefaultCommand(Command command) {
        setOwner(command);
    }
}
