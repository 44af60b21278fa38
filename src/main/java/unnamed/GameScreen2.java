/*
 * Keeps a set of list pages, each cast to TransferView, under one tabbed form. It routes
 * lifecycle, commands, drags, key presses and list updates from an account's game state to the
 * selected page. onEnter must run first: it creates gameState, the optional layout and the
 * LobbyPanel header, which most later methods use without a null check. Entry points that may be
 * called from another thread wrap their arguments in a PendingEvent with a code from 0 to 6, and
 * handle() unpacks each code into the same private worker the direct path calls. The slot fields
 * and forceFlag decide which menu or selector entry the back, target and menu paths swap to, and
 * the navigation entry's type id is the screen id used in every swap and in isCurrentScreen.
 */
package unnamed;

import java.util.Vector;

/**
 * Abstract base class for screens that show a list of items.
 *
 * <p>Manages the view lifecycle, navigation events,
 * list mutations, and transient UI state. Calls made off the
 * UI thread are posted as an {@link Event} and run later in
 * {@link #handle(Event)}.</p>
 */
public abstract class GameScreen2
        extends FormItems
        implements FormListener, CommandListener, EventHandler, PanelOwner {

    private static boolean initialized = false;

    /* -- action command buttons ------------------------------------- */
    private static final Command[] optionsPrimary   =
        { DefinitionTable.confirm(), DefinitionTable.accept() };
    /**
     * showChoiceDialog offers optionsPrimary when UiConfig.isPanelVisible() is false and
     * optionsSecondary otherwise. Only accept() or acceptAlternate() from either pair saves the
     * stats.
     */
    private static final Command[] optionsSecondary =
        { DefinitionTable.confirmAlternate(), DefinitionTable.acceptAlternate() };

    /* -- state ------------------------------------------------------ */
    private BaseRoomPanel    layout;
    /**
     * Set by onEnter through createGameState. showChoiceDialog, applyResponse, layoutItem,
     * switchToScreen and the other workers read it without a null check, so they need onEnter to
     * have run. handle() is the one place that tolerates null.
     */
    private GameRoot gameState;
    /**
     * Created lazily by getDialog or replaced by resetDialog. dialogType is copied into its
     * progress panel only when the dialog is created, so changing dialogType later does not reach
     * a dialog already built.
     */
    private ProgressAlert            dialog;
    /**
     * Created in onEnter before onHeaderCreated runs. updateCommands is the only caller that
     * checks it for null.
     */
    private LobbyPanel  transitions;
    private Component                    pendingScreen;
    /**
     * Index of a page that onDrag is removing; a drag that starts from this index skips the
     * removal path. The initial -2 matches no page index, and onDrag's finally resets it to -1
     * after a removal attempt.
     */
    private int                             pendingIndex2 = -2;
    /**
     * Index of the page the last drag left, or -1 when none is recorded. onCommand reselects it on
     * back, and resetPendingScreen then sets it back to -1.
     */
    private int                             focusIndex = -1;
    /**
     * When true, onBack and createBackScreen use menu entry 0x239 ahead of any slot, and
     * needsBackCommand reports true.
     */
    private boolean                         forceFlag = false;
    /**
     * A value of -1 means the slot is unset. getPrevSlot, needsBackCommand, createBackScreen,
     * createTarget, switchToScreen and showMenuScreen test these against -1 before using one as a
     * screen id.
     */
    private short                           prevSlot = -1;
    private short                           nextSlot = -1;
    private short                           upSlot = -1;
    private short                           downSlot = -1;

    /**
     * layoutItem marks an incoming item seen only while the selected page index equals this value;
     * with the default 1 that is the second page.
     */
    private int                             mode = 1;
    private boolean                         active = true;
    private boolean                         paused = false;
    private boolean                         busy = false;

    /* -- input ------------------------------------------------------ */
    private NavigationState             inputHandler;
    /**
     * Mode handed to each new dialog's progress panel by getDialog and resetDialog.
     */
    private int                             dialogType = 2;

    /* -- constructor ------------------------------------------------ */

    public GameScreen2(
            short maskSlot,
            short sType) {
        // The warning and error icons and the false flag go straight to FormItems.
        super(UiConfig.getWarningIcon(),
              UiConfig.getErrorIcon(),
              false);

        // The navigation entry doubles as this screen's display. Its getTypeId() is the screen id
        // used by isCurrentScreen, by the entry swaps, and by getStateId and getStatus.
        inputHandler = new NavigationState(
            this, maskSlot, (short) 1352);
        inputHandler.setShown(false);

        // Spacing, border and margins of the tab container are all set to zero, so pages sit
        // against the form's edges.
        getTabs()
            .getLayoutParams().setSpacing(0);

        DialogBuilder.setBorderRect(getTabs(),
            0, 0, 0, 0);
        DialogBuilder.setMargins(getTabs(),
            0, 0, 0, 0);

        super.setManaged(true);
    }

    /* == view lifecycle ============================================ */

    public boolean usesFocus() { return true; }

    /**
     * May return null. onEnter then skips the layout's onEnter, attachLayout and the listener
     * set-up, and performCommand passes null on to dispatchCommand.
     */
    protected abstract BaseRoomPanel createLayout();

    /* == view management =========================================== */

    private void resetPendingScreen(int previousIndex,
            Component item) {

        // Called after onCommand has reselected focusIndex. It clears the recorded index and the
        // pending screen, so a second back command does nothing until onDrag records another page.
        int previousView = focusIndex;
        focusIndex = -1;

        if(focusIndex != -1) {
            restoreFocus(focusIndex);

            focusIndex = previousView;
        }
        else {
            pendingScreen = null;

        }
    }

    /* == abstract lifecycle ======================================== */

    public abstract void onEntered();
    public abstract void onExit();
    public abstract short getModeCode();
    public void onPrepare() {}

    /* == dialog ===================================================== */

    public final void refreshDialog() {
        // With no dialog created yet nothing happens. Otherwise the dialog is closed when it is
        // showing or when the whole app is paused.
        if(dialog != null &&
            (dialog.isShowing()
                || MidletApp.getInstance()
                    .isAppPaused())) {
            dialog.closeAlert();
        }
    }

    /**
     * In the main window, cast to MenuPanel, selects the index equal to the navigation entry's
     * slot. leaveScreen calls it only when canceled is true.
     */
    public final void selectSlot() {
        ((MenuPanel) MainWindow.getInstance())
            .selectIndex(inputHandler
                    .getSlot());
    }

    /**
     * The view repaints before MenuPanel refreshes everything.
     */
    public final void resetScene() {
        getTabs().repaint();
        MenuPanel
            .getInstance().refreshAll();
    }

    public void onResume() {}

    /* == accessors ================================================= */

    public final ProgressAlert getDialog() {
        ProgressAlert progressAlert;

        // The first call builds the dialog and keeps it, so later calls return the same instance
        // until resetDialog replaces it. Its disposed flag is the opposite of isSimpleUi(); for
        // example, it is false under the simple UI.
        if(dialog != null) {
            progressAlert = dialog;
        }
        else {
            dialog = new ProgressAlert();

            dialog.setDisposed(
                !MidletApp.getInstance()
                    .isSimpleUi());
            dialog.getProgressPanel()
                .setMode(dialogType);

            progressAlert = dialog;
        }

        return progressAlert;
    }

    public final NavigationState
        getInputHandler() {
        return inputHandler;
    }

    /**
     * The form's display is this screen's entry: the list pages add and remove the screen's
     * commands through it and open their dialogs over its id.
     */
    @Override
    public final NavigationState getDisplay() {
        return inputHandler;
    }

    public final int getMode() {
        return mode;
    }
    public final BaseRoomPanel getLayout() { return layout; }
    public final LobbyPanel getTransitions() { return transitions; }
    public final GameRoot getGameState() { return gameState; }

    /** The account this screen shows: the game state, as the status header reaches it. */
    public final GameRoot getController() { return gameState; }

    /** Whether a previous slot has been set (setPrevSlot); the chats tab marker is drawn large then. */
    public final boolean getPrevSlot() { return prevSlot != -1; }

    /**
     * Runs once the status header exists, before the screen is built: a state that reports its
     * set-up on the header finishes it here.
     */
    protected void onHeaderCreated() {}

    protected abstract GameRoot
        createGameState(Task p, CustomList sp);

    public void onIndexChanged(int index,
            boolean selected) {}
    public void onContactAttachment(
            PresenceModel contact, Attachment item) {}

    /* == lifecycle: onEnter ======================================== */

    @Override
    public void onEnter(Task view) {
        // The content list comes from ContentFactory under a fixed resource id and the task, and
        // is cast to ContentList before createGameState gets it. gameState is set before
        // createLayout runs, so createLayout can already read getGameState().
        gameState = createGameState(view,
            (ContentList) ContentFactory.create(
                (short) 0x237, view));

        layout = createLayout();

        // With no layout the screen still gets its header and form; only the layout's own set-up
        // is skipped.
        if(layout != null) {
            layout.onEnter(view);
            attachLayout(layout);
            // The layout is its own panel listener and is owned by this screen through the
            // PanelOwner interface.
            layout.setPanelListener((PanelListener) layout);
            layout.setOwner((PanelOwner) this);
        }

        // transitions is created before onHeaderCreated, so that hook can already reach
        // getTransitions() and getActionButton().
        transitions = new LobbyPanel(this);
        onHeaderCreated();

        // build comes after every field above is set. Only then does the screen register itself as
        // a form listener.
        super.build();

        super.addListener(this);
    }

    /* == lifecycle: showForm ======================================= */

    @Override
    public final void showForm(Task parent,
            NavigationState slot) {
        ((TransferView) super.getSelectedItem())
            .show();
    }

    /* == lifecycle: finishTransition ========================================== */

    public void finishTransition(Callback view,
            boolean pause, boolean success, int reason) {

        ((MenuPanel)
            ScreenManager.getInstance())
            .getNotifications().clear();

        // Notifications are cleared first, then the form is invalidated and the screen manager
        // moves to the background. dismiss, notifyChange, onTabChanged and event code 5 in handle
        // all end here.
        super.invalidate();

        ScreenManager.getInstance()
          .moveToBackground();
    }

    /* == event handling ============================================ */

    public final void navigateTo(
            Callback view, boolean pause, boolean success,
            boolean fromExit, boolean returnToMenu) {

        // When EmtlManager.resolveFlag(true) holds and the caller is off the event thread, the
        // call is queued as PendingEvent code 1 and runs later in handle; otherwise leaveScreen
        // runs now. On both paths leaveScreen gets false for canceled, whatever fromExit is, so
        // selectSlot is not reached from here.
        if(EmtlManager.resolveFlag(true) &&
           !Config.getInstance().isEventThread()) {
            MidletApp.postEvent(new PendingEvent(this, (short)1,
                new Object[] {
                    view,
                    Boolean.valueOf(pause),
                    Boolean.valueOf(success),
                    Boolean.valueOf(false),
                    Boolean.valueOf(returnToMenu) }));
        }
        else {
            leaveScreen(view, pause, success,
                false, returnToMenu);
        }
    }

    /* == item drag-and-drop ======================================== */

    @Override
    public void onDrag(TabContainer container,
            int from, int to) {
        // Everything runs in one try, so an exception anywhere in the page switch is logged and
        // the rest of the switch is skipped.
        try {
            // Drags on a screen that is not current, or onto the same page, change nothing, and
            // focusIndex keeps its old value.
            if(!isCurrentScreen(false)) return;
            if(from == to) return;
            // The back command comes back to the page left (see onCommand).
            focusIndex = from;

            // The page left is handled only if it still exists and is not the one a drag is
            // already removing (pendingIndex2).
            if(from != pendingIndex2 &&
                from < super.getSize()) {
                TransferView fromFeed =
                    (TransferView)
                        super.getItem(from);

                if(fromFeed != null) {
                    fromFeed.deactivate();

                    // In single mode a temporary page is dropped when it is left. pendingIndex2
                    // marks it during the removal so that an onDrag reached meanwhile skips it,
                    // and the finally returns the marker to -1.
                    if(isSingleMode() &&
                        fromFeed.isTemporary()) {
                        if (from < super.getSize()) {
                            try {
                                // When the target page is also temporary, to is moved one lower
                                // before focusing. For example, from 1 and to 2 gives focusItem(1)
                                // and then removeItem(1). Otherwise focus goes to the unchanged to
                                // before the removal.
                                if (super.getItem(to) instanceof TransferView &&
                                        ((TransferView) super.getItem(to)).isTemporary()) {
                                    pendingIndex2 = from;
                                    to = to - 1;

                                    focusItem(to);
                                    super.removeItem(from);
                                } else {
                                    pendingIndex2 = from;

                                    focusItem(to);
                                    super.removeItem(from);
                                }
                            } catch (Exception e) {
                                // A failure while removing is logged, and the switch carries on
                                // with the target page.
                                MidletApp.logError(e);
                            } finally {
                                pendingIndex2 = -1;
                            }
                        }
                    }
                }
            }

            // to may have been lowered above, so this reads the page at the adjusted index.
            TransferView toFeed =
                (TransferView) super.getItem(to);

            if(toFeed != null) {
                if(isSingleMode()) {
                    // In single mode the form is fixed only while the target page is not
                    // temporary. When to is at or before the anchor index, adjustRange(to) removes
                    // the pages after the anchor and refocuses to before each removal.
                    super.setFixed(
                        !toFeed.isTemporary());

                    if(to <= super.getAnchorIndex())
                        adjustRange(to);
                }

                toFeed.activate();
                // A page changed by keys leaves the focus on the list of the page left, a tab tapped on
                // that tab: the list shown takes it, as a chat's field does (ListItemPanel.attachPanel).
                if(MainWindow.getInstance().getFocused() instanceof TransferView || MainWindow.getInstance().getFocused() instanceof TabCell)
                    MainWindow.getInstance().setFocused(toFeed.getContent());

                // The page's update runs between clearQueue(false) and flush(true) on the
                // navigation entry; keep it inside that pair when changing the order.
                inputHandler.clearQueue(false);

                toFeed.update();

                inputHandler.flush(true);

                // The content is attached only while sync is enabled and not suppressed.
                // usesFocus() is overridable, so a subclass decides the focus argument.
                if(FormItems.contentSyncEnabled &&
                    !FormItems.contentSyncSuppressed)
                {
                    ScreenManager.getInstance()
                        .attachComponent(
                            toFeed.getContent(),
                            usesFocus());

                }
            }

            // In single mode the screen manager's view is reset after every page switch, whether
            // or not a target page was found.
            if(isSingleMode()) {
                ScreenManager.getInstance()
                    .resetView();
            }

            // Pending repaints are flushed last, after all the page changes above.
            RepaintQueue.flush();
        }
        catch(Exception e) {
            MidletApp.logError(e);
        }
    }

    @Override
    public final void onEvent(InputControlButton gesture) {

        if(inputHandler != null) {
            inputHandler.onEvent(gesture);
        }
    }

    /* runs work that was posted from another thread */
    @Override
    public synchronized void handle(PendingEvent event) {

        // Events for a game state that exists but is hidden are dropped, not deferred; before
        // onEnter, gameState is null and events still run. synchronized keeps two events from
        // running in handle on this screen at once.
        if(gameState != null &&
                !gameState.isVisible()) {
            return;
        }

        Object[] args = event.getArgs();

        // Argument layouts by code: 0 is {view}; 1 is {view, pause, success, canceled,
        // returnToMenu}; 2 is {accountId, view}; 3 is {itemList, item, parent, refresh, pin,
        // insertAt}; 4 is the eight values from changeItem; 5 is {null, pause, success, reason}; 6
        // is {null}. A code outside 0 to 6 is ignored.
        if(event.getCode() == 0) {
            /* pending view */
            showPage((Callback)
                args[0]);
        }
        else if(event.getCode() == 1) {
            /* transition */
            leaveScreen((Callback) args[0],
                    ((Boolean) args[1]).booleanValue(),
                    ((Boolean) args[2]).booleanValue(),
                    ((Boolean) args[3]).booleanValue(),
                    ((Boolean) args[4]).booleanValue());
        }
        else if(event.getCode() == 2) {
            handlePending(
                (String) args[0]);
        }
        else if(event.getCode() == 3) {
            // showItem always posts -1 as the last value, so layoutItem gets index -1 on both of
            // its paths.
            layoutItem(
                (ItemListManager) args[0],
                (Attachment) args[1],
                (Callback) args[2],
                ((Boolean) args[3]).booleanValue(),
                (Integer) args[4],
                ((Integer) args[5]).intValue());
        }
        else if(event.getCode() == 4) {
            // args[2], the parent, is skipped. changeItem's stick, refresh, flag and clearRequests
            // arrive here as fromReceipt, draft, pending and streamOnly.
            applyItemChange(
                (ItemListManager) args[0],
                (Attachment) args[1],
                ((Boolean) args[3]).booleanValue(),
                ((Boolean) args[4]).booleanValue(),
                ((Boolean) args[5]).booleanValue(),
                ((Boolean) args[6]).booleanValue(),
                ((Integer) args[7]).intValue());
        }
        else if(event.getCode() == 5) {
            // The Boolean and Integer values are unboxed into finishTransition's primitive
            // parameters.
            finishTransition((Callback) args[0],
                (Boolean) args[1],
                (Boolean) args[2],
                (Integer) args[3]);
        }
        else if(event.getCode() == 6) {
            resetLobby();
        }
    }

    /* == game state management ===================================== */

    public final void showChoiceDialog(
            StringList labels, StringList values) {

        // The two lists form six parallel rows: rows 1 and 4 have a null label and row 3 an empty
        // detail. The details are the time stored under keys[2], then the transferred amounts for
        // (true,false), (true,true), (false,false) and (false,true).
        StringList messageList = new StringList();
        StringList detailList  = new StringList();

        // A missing setting falls back to a new DateTime.
        DateTime sessionActiveCell =
            gameState.getSettings()
                .getValue(gameState.keys[2],
                    new DateTime());

        messageList.add(
            Resources.lookupString(
                (short) 0x322c));
        messageList.add((String) null);
        messageList.add(
            Resources.lookupString(
                (short) 0x322e));
        messageList.add(
            Resources.lookupString(
                (short) 0x322d));
        messageList.add((String) null);
        messageList.add(
            Resources.lookupString(
                (short) 0x322e));

        detailList.add(
            sessionActiveCell.formatStyle(0));
        detailList.add(
            gameState.formatTransferred(true, false));
        detailList.add(
            gameState.formatTransferred(true, true));
        detailList.add("");
        detailList.add(
            gameState.formatTransferred(false, false));
        detailList.add(
            gameState.formatTransferred(false, true));

        // Ids 1, 2, 3 and 5 each pick a fixed image id. Any other id keeps -1, which is still
        // passed to Resources.getImage.
        int iconCode = -1;

        if(gameState.getIdValue().intValue() == 2) {
            iconCode = 0x2ee5;
        }
        else if(gameState.getIdValue().intValue() == 1) {
            iconCode = 0x2ee6;
        }
        else if(gameState.getIdValue().intValue() == 3) {
            iconCode = 0x2ee7;
        }
        else if(gameState.getIdValue().intValue() == 5) {
            iconCode = 0x32f8;
        }

        Command command;
        // The dialog call returns the command the user chose; the result is compared by identity
        // with DefinitionTable's commands.
        command = AlertDialog.showButtonsWithResult(
                    Resources.lookupString(
                                  (short) 0x321f),
            null,
            null,
            messageList,
            detailList,
            Resources.getImage(
                (short) iconCode,
                (short) 3,
                false),
            null,
            !UiConfig.isPanelVisible() ?
                GameScreen2.optionsPrimary :
                GameScreen2.optionsSecondary,
            true,
            false,
            true,
            false);

        // Only the accept pair saves; a confirm or any other result leaves the stats unchanged.
        if(command == DefinitionTable.accept() ||
                command == DefinitionTable.acceptAlternate()) {
            gameState.saveStats(true);
        }
    }

    /* == response application ====================================== */

    public abstract void applyValue(Object args);
    public abstract void applyState(Object args,
            boolean mustBeFinished, boolean destroyed);

    public final void applyResponse(
            String slotName1,
            Boolean defaultVal1,
            String slotName2,
            Boolean defaultVal2,
            String slotName3,
            Integer defaultVal3,
            String slotName4,
            Boolean defaultVal4,
            String slotName5) {

        // Each name and default pair is looked up in gameState's settings. The fourth pair is read
        // first and handed on as handleResponse's third argument, so the order is slot1, slot2,
        // slot4, slot3 as an int, then slot5 with a null default.
        boolean finished =
            gameState.getSettings()
                .getBoolean(slotName4,
                    defaultVal4);

        DialogBuilder.handleResponse(
                gameState.getSettings()
                    .getBoolean(slotName1,
                        defaultVal1)
                    .booleanValue(),
                gameState.getSettings()
                    .getBoolean(slotName2,
                        defaultVal2)
                    .booleanValue(),
                finished,
                gameState.getSettings()
                    .getInteger(slotName3,
                        defaultVal3)
                    .intValue(),
                gameState.getSettings()
                    .getString(slotName5,
                        (String) null));
    }

    /* == item list management ====================================== */

    @Override
    public final void updateItems(Vector items,
            Vector highlights) {
        ((TransferView) super.getSelectedItem())
            .setItems(items, highlights);
    }

    /**
     * Notifications are cleared even when the screen is not current; the soft keys, labels and
     * page open follow only for the current screen. The labels updated belong to the screen that
     * gameState returns as its context, which the cast requires to be a GameScreen2.
     */
    protected void showPage(Callback view) {

        ((MenuPanel)
            ScreenManager.getInstance())
            .getNotifications().clear();

        if(isCurrentScreen(
                false)) {
            ScreenManager.getInstance()
                .getSoftKeys()
                .update();
            ((GameScreen2)
                gameState.getContext())
                    .transitions.updateLabels();
            ((TransferView)
                super.getSelectedItem())
                    .open();
        }
    }

    /**
     * Whether the call is posted depends on resolveFlag given whether the game state's id differs
     * from 5. On either path, insertAt is replaced by -1.
     */
    public final void showItem(
            ItemListManager itemList,
            Attachment item,
            Callback parent,
            boolean refresh,
            Integer pin,
            int insertAt) {

        if(EmtlManager.resolveFlag(gameState.getIdValue().intValue() !=
                5) &&
           !Config.getInstance().isEventThread()) {
            MidletApp.postEvent(new PendingEvent(this,
                (short) 3,
                new Object[] {
                    itemList,
                    item,
                    parent,
                    Boolean.valueOf(refresh),
                    pin,
                    Integer.valueOf(-1) }));
        }
        else {
            layoutItem(itemList, item, parent,
                refresh, pin, -1);
        }
    }

    /**
     * Shows a message the sync has queued in its list (see showItem); the task that queued it
     * plays no part in the layout.
     */
    public final void queueItem(ItemListManager itemList, Attachment item, Task task,
            boolean refresh, Integer pin, int insertAt) {
        // The task is dropped and parent is null. insertAt still goes through showItem, which
        // replaces it with -1.
        showItem(itemList, item, (Callback) null, refresh, pin, insertAt);
    }

    /**
     * After a sync: the list in front reloads its messages (see onReload).
     */
    public final void refreshQueue(Task task, boolean stick, boolean refresh, int index) {
        // All four arguments are dropped; the selected page reloads through onReload, which logs
        // any failure.
        onReload((Callback) null);
    }

    public final void changeItem(
            ItemListManager itemList,
            Attachment item,
            Callback parent,
            boolean stick,
            boolean refresh,
            boolean flag,
            boolean clearRequests,
            int index) {
        // Unlike the other posting methods, this one asks resolveFlag(false). The eight values
        // posted match the layout that handle reads for code 4.
        if(EmtlManager.resolveFlag(false) &&
                !Config.getInstance().isEventThread()) {

            MidletApp.postEvent(new PendingEvent(this,
                    (short) 4, new Object[] {
                            itemList,
                            item,
                            parent,
                            new Boolean(stick),
                            new Boolean(refresh),
                            new Boolean(flag),
                            new Boolean(clearRequests),
                            new Integer(index) }));
        }
        else {
            applyItemChange(itemList, item, stick,
                refresh, flag, clearRequests,
                index);
        }
    }

    /* == content interaction ======================================= */

    public void onItemSelected(Attachment item,
            boolean mayOpen, boolean selected,
            int index, String colour) {}
    public void onComposerReady(PostComposer composer) {}

    public final void openItemPicker(
            PostComposer composer,
            TransferPanel errorCallback,
            Attachment item) {

        // prepare runs before peekEntry, which reads the controller of that same entry, so the two
        // calls must stay in this order. The picker is parented to the tab container and reports
        // through an ItemPickHandler that holds this screen, the item, the composer and the
        // callback.
        MidletApp.getInstance()
            .getDisplayListener().prepare(
                (short) 0x24f);

        SelectorPanel partialList =
            (SelectorPanel)
                MidletApp.getInstance()
                    .getDisplayListener()
                    .peekEntry((short)
                        0x24f)
                    .getController();

        partialList.setParentView(getTabs());

        partialList.setListener(
            new ItemPickHandler(
                this, item, composer, errorCallback));

        // With a composer, the swap starts from the composer host's screen; without one, it starts
        // from this screen's own entry.
        if(composer != null) {
            ObjectAccess.swapEntriesKeepState(composer
                    .getHost().getScreenId(),
                (short) 0x24f);
        }
        else {
            ObjectAccess.swapEntriesKeepState(inputHandler.getTypeId(),
                (short) 0x24f);
        }
    }

    /**
     * Called from onEnter only when createLayout returned a layout, before the layout's listener
     * and owner are set.
     */
    protected abstract void attachLayout(BaseRoomPanel layout);

    /* == list management =========================================== */

    @Override
    public final void onRangeEnd(Event ruler) {}

    @Override
    public void onCommand(Command command,
            Object extra) {

        // Back, or cancel while the game state's id is 5, returns to the page recorded by the last
        // drag. Both branches reselect focusIndex, but outside single mode only while it is still
        // below the page count. With no recorded page, only the refresh runs.
        if(command == DefinitionTable.back() ||
           (command == DefinitionTable.cancel() &&
               gameState.getIdValue().intValue() == 5)
               ) {

            super.getSelectedItem();

            try {
                if(focusIndex != -1) {
                    if(!isSingleMode()) {
                        if(focusIndex < super.getSize()) {
                            super.select(
                                focusIndex);
                        }

                        resetPendingScreen(-1, null);
                    }
                    else {
                        super.select(
                            focusIndex);

                        resetPendingScreen(-1, null);
                    }
                }
            }
            finally {
                // refreshAll runs in the finally, so it happens even when select throws; the
                // exception still leaves onCommand.
                ScreenManager.getInstance()
                    .refreshAll();
            }

            return;
        }
        else if(gameState.getIdValue().intValue() == 2 &&
                    command == DefinitionTable.switchView()) {
            switchToScreen(true,
                    inputHandler.getTypeId(), false);
        }
        else {
            ((TransferView) super.getSelectedItem())
                .handleCommand(command, extra);
        }
    }

    @Override
    public final void onSelect(Component nestedWidget) {}

    @Override
    public final void onToggle(Component nestedWidget,
            boolean open) {
        // Toggling a nested widget makes it the navigation entry's target, with open passed on.
        inputHandler.setTarget(nestedWidget,
                open);
    }

    @Override
    public void onState(ActionSource state) {}

    @Override
    public final void onMove(
            ActionSource receiver, int oldIndex, int newIndex) {}

    public void onSlotChanged(short slot) {}

    public void onValuesReceived(String[] values) {}

    /* == mode === */

    public final boolean acceptsValue(Object screen,
            boolean isIncoming) {
        // The selected page decides; like the other delegating methods, this casts
        // getSelectedItem() to TransferView.
        return((TransferView) super.getSelectedItem())
            .canHandle(screen, isIncoming);
    }

    public final boolean isRoomActive(RoomHost room) {
        // Read as (not paused and current) ? owner check : false. For example, a paused app gives
        // false whatever the room's owner is.
        return !MidletApp.getInstance()
                    .isAppPaused() &&
               isCurrentScreen(false) ?
                 room.getOwnerItem() == super.getSelectedItem() :
                 false;
    }

    /* == navigation ================================================ */

    public boolean handlesCommand(
            PostComposer comp, Command cmd) {
        // Default false; subclasses override it to claim a composer command.
        return false;
    }
    public abstract boolean dispatchCommand(
            BaseRoomPanel layout, Command cmd,
            Object extra);
    public abstract void updateList(Vector itemList,
            Vector visibleItems);

    @Override
    public final boolean isItemEnabled(Command item) {
        return((TransferView) super.getSelectedItem())
            .isCommandEnabled(item);
    }

    public void onPickerSelected(PostComposer composer,
            ErrorCallback errorCallback,
            Attachment item) {}

    /**
     * Returns true whenever the up or down branch matches, even when rollup is false and nothing
     * is shown. Any exception is logged and gives false.
     */
    public final boolean switchToScreen(boolean rollup,
            short targetX, boolean skipRollback) {
        boolean bShowItems;

        try {
            // Unless skipRollback is set, a current screen on nextSlot is first swapped back to
            // this screen's own entry.
            if(!skipRollback &&
                ScreenManager.getInstance()
                    .getCurrent() != null &&
                ScreenManager.getInstance()
                    .getCurrent()
                    .getTypeId() == nextSlot)
            {
                ObjectAccess.swapEntriesKeepState(nextSlot, inputHandler.getTypeId());
            }

            // Connected accounts go to upSlot and disconnected ones to downSlot, and neither
            // branch runs when its slot is already the current screen. Example: connected, upSlot
            // set and a current screen of another type gives true.
            if(upSlot != -1 &&
                    gameState.isConnected() &&
                    ((ScreenManager.getInstance()
                                .getCurrent() == null) ||
                    (ScreenManager.getInstance()
                                .getCurrent()
                                .getTypeId() !=
                    upSlot))) {

                if(rollup) {
                    MidletApp.getInstance()
                        .getDisplayListener()
                        .prepare(upSlot, null);

                    MenuListItem slotPanel =
                        (MenuListItem)
                            ObjectAccess.getScreen(
                                upSlot)
                            .getController();

                    // Both menu edges get the right gap; the cell's colours change only in the
                    // large layout.
                    slotPanel
                        .getHeader()
                        .setStyle(
                            UiConfig.rightGap);
                    slotPanel
                        .getFooter()
                        .setStyle(
                            UiConfig.rightGap);

                    if(ThemeConfig
                            .isLargeLayout()) {
                        ((CellBase)
                            slotPanel.getCell())
                                .setTextColor(
                                    UiConfig.innerGapA);
                        ((CellBase)
                            slotPanel.getCell())
                                .setFontColor(
                                    UiConfig.innerGapB);
                    }

                    // skipRollback stacks the menu and makes it unclosable; without it, the menu
                    // is closable and not stacked.
                    slotPanel.getOptions()
                        .setStacked(
                            skipRollback);
                    slotPanel.getOptions()
                        .setClosable(
                            !skipRollback);

                    slotPanel.setTitleId((short)
                        -1);
                    // The menu returns to whatever screen is current at this point, which may
                    // differ from targetX, the screen swapped from below.
                    slotPanel.setReturnScreen(
                        ScreenManager.getInstance()
                            .getCurrent()
                            .getTypeId());

                    ObjectAccess.swapEntriesKeepState(targetX, upSlot);

                    ScreenManager.getInstance()
                        .getSoftKeys()
                        .update();

                    transitions.updateLabels();
                }

                bShowItems = true;
            }
            else if(downSlot != -1 &&
                    !gameState.isConnected() &&
                    ((ScreenManager.getInstance()
                            .getCurrent() == null) ||
                    (ScreenManager.getInstance()
                                    .getCurrent().getTypeId() !=
                    downSlot))) {

                if(rollup) {
                    MidletApp.getInstance()
                        .getDisplayListener()
                            .prepare(downSlot);

                    // The selector is modal, parented to the tab container, and reports choices to
                    // this screen as its ItemListener.
                    SelectorPanel slotPanel =
                        (SelectorPanel)MidletApp.getInstance()
                            .getDisplayListener()
                                .peekEntry(downSlot)
                                    .getController();

                    slotPanel
                        .setParentView(getTabs());
                    slotPanel
                        .setModal(true);
                    slotPanel
                        .setListener(
                            (ItemListener) this);

                    ObjectAccess.swapEntriesKeepState(targetX, downSlot);

                    transitions.updateLabels();
                }

                bShowItems = true;
            }
            else {
                bShowItems = false;
            }
        }
        catch(Exception e) {
            MidletApp.logError(e);

            bShowItems = false;
        }

        return bShowItems;
    }

    @Override
    public final void updateItemsAlt() {
        ((TransferView)
            super.getSelectedItem())
                .update();
    }

    public final boolean isActive() {
        return active;
    }
    /**
     * Always false, like isEnabled below; no suspended state is kept.
     */
    public final boolean isSuspended() { return false; }
    public final short getUpSlot() { return upSlot; }
    public final short getNextSlot() { return nextSlot; }

    /**
     * Posted as code 5 with a null view. The direct path also passes null, so finishTransition
     * never gets the caller's view.
     */
    public final void dismiss(Callback view,
            boolean pause, boolean success,
            int reason) {
        if(EmtlManager.resolveFlag(
                gameState.getIdValue().intValue() !=
                    5) &&
           !Config.getInstance().isEventThread())
        {
            MidletApp.postEvent(new PendingEvent(this,
                (short) 5, new Object[] {
                    null,
                    Boolean.valueOf(pause),
                    Boolean.valueOf(success),
                    Integer.valueOf(reason) }));
        }
        else {
            finishTransition(null, pause, success,
                reason);
        }
    }

    /**
     * dismiss under the name the item lists (ItemListModel) report a moved selection by: the
     * screen is laid out again, posted when off the event thread.
     */
    public final void notifyChange(Callback view,
            boolean pause, boolean success,
            int reason) {
        // view reaches dismiss, which replaces it with null.
        dismiss(view, pause, success, reason);
    }

    /**
     * changeItem under the name the item lists (SimpleItemList) report a removed item by; the
     * task that removes it plays no part in the change.
     */
    public final void notifyListChange(ItemListManager itemList,
            Attachment item, Task task, boolean stick,
            boolean refresh, boolean flag,
            boolean clearRequests, int index) {
        // The task is dropped and parent is null; the posted event still carries all eight values.
        changeItem(itemList, item, (Callback) null, stick,
            refresh, flag, clearRequests, index);
    }

    /**
     * Notifications, soft keys and the context screen's secondary header are reset on every call.
     * Closing the page and updating the labels happen only for the current screen.
     */
    protected void leaveScreen(Callback view,
            boolean pause, boolean success,
            boolean canceled, boolean returnToMenu) {

        ((MenuPanel)
            ScreenManager.getInstance())
            .getNotifications().clear();
        ScreenManager.getInstance()
            .getSoftKeys()
            .update();

        ((GameScreen2)
            gameState.getContext())
                .transitions.setSecondaryShown(
                    false, true, false);

        if(isCurrentScreen(false)) {
            ((TransferView)
                super.getSelectedItem()).close();
            ((GameScreen2)
                gameState.getContext())
                    .transitions.updateLabels();
        }

        if(canceled) {
            selectSlot();
        }
    }

    /**
     * Same flow as openItemPicker, with the other entry id and an ArrayPickHandler: prepare, then
     * peekEntry, then the swap from the composer's host screen or from this screen.
     */
    public final void openArrayPicker(
            PostComposer comp,
            TransferPanel errorCallback,
            Attachment item) {

        MidletApp.getInstance()
            .getDisplayListener().prepare(
                (short) 0x250);

        SelectorPanel slotPanel =
            (SelectorPanel)
                MidletApp.getInstance()
                    .getDisplayListener()
                    .peekEntry(
                        (short) 0x250)
                    .getController();

        slotPanel.setParentView(getTabs());
        slotPanel.setListener(
            new ArrayPickHandler(
                this, item, comp, errorCallback));

        if(comp != null) {
            ObjectAccess.swapEntriesKeepState(comp
                      .getHost().getScreenId(),
                (short) 0x250);
        }
        else {
            ObjectAccess.swapEntriesKeepState(inputHandler.getTypeId(),
                (short) 0x250);
        }
    }

    /* == commands, input, modal panels ============================= */

    public final void onRangeStart(
            ActionSource ruler, int offset,
            int length) {

        // Ranges with offset -1, or arriving with no selected page, are dropped.
        if(super.getSelectedItem() != null &&
           offset != -1) {
            ((TransferView) super.getSelectedItem())
                .onRange(ruler, offset, length);
        }
    }

    public final void setPrevSlot(short prevSlot) {
        this.prevSlot = (short)
            0x40b;
    }

    public final void setUpSlot(short upSlot) {
        this.upSlot = 1037;
    }

    public final void setDownSlot(short downSlot) {
        this.downSlot = 1025;
    }

    public abstract boolean accepts(Object item);

    /**
     * Pausing with no selected page selects the first one, so later calls that cast
     * getSelectedItem() have a page to work on.
     */
    @Override
    public final void onPause(Task view) {
        if(!super.hasSelection()) {
            super.select(0);
        }
    }

    /**
     * Posted as code 0 off the event thread. The page opens only if the screen is current when
     * showPage runs.
     */
    public final void requestPage(Callback view) {
        if(EmtlManager.resolveFlag(true) &&
           !Config.getInstance().isEventThread())
        {
            MidletApp.postEvent(new PendingEvent(this,
                (short) 0,
                new Object[] { view }));
        }
        else {
            showPage(view);
        }
    }

    public final void updateContent(Object payload) {
        ((TransferView) super.getSelectedItem())
            .setContent(payload);
    }

    /**
     * A failing connect(false) counts like a null result, and nothing is cleared. A null accountId
     * matches any account; otherwise it must equal gameState's account id. Example: connect
     * returns an id and accountId equals getAccountId(), so requests are cleared and the labels
     * updated.
     */
    private final void handlePending(
            String accountId) {

        String savedId = null;

        try {
            savedId =
                gameState.connect(false);
        }
        catch(Exception e) {}

        try {
            if(savedId != null &&
                (accountId == null ||
                    accountId.equals(
                        gameState.getAccountId()))) {

                gameState.clearRequests();
                transitions.updateLabels();
            }
        }
        catch(Exception e) {
            MidletApp.logError(e);
        }
    }

    /**
     * The view is posted along with the id, but handle passes only args[0] on.
     */
    public final void handleNamedPending(String accountId,
            Callback view) {
        if(EmtlManager.resolveFlag(true) &&
           !Config.getInstance().isEventThread())
        {
            MidletApp.postEvent(new PendingEvent(this,
                (short) 2,
                new Object[] {
                    accountId,
                    view }));
        }
        else {
            handlePending(accountId);
        }
    }

    /**
     * Posted as code 6; handle calls resetLobby without reading the array.
     */
    public final void requestLobbyReset(Callback view) {
        if(EmtlManager.resolveFlag(true) &&
           !Config.getInstance().isEventThread())
        {
            MidletApp.postEvent(new PendingEvent(this,
                (short) 6,
                new Object[] { null }));
        }
        else {
            resetLobby();
        }
    }

    /**
     * A failing reload is logged rather than thrown.
     */
    @Override
    public final void onReload(Callback view) {
        try {
            ((TransferView) super.getSelectedItem())
                .reload();
        }
        catch(Exception e) {
            MidletApp.logError(e);
        }
    }

    /*
     * Moves the selection for key actions 2 and 5; at either end
     * of the list it switches to the neighbouring tab instead.
     */
    @Override
    public boolean handleKey(int keyCode) {
        // handled is the result only on the top-edge path; every other path returns consumed,
        // which becomes true once a move or tab switch has happened. Other actions, disabled key
        // navigation or a screen that is not current give false.
        boolean handled = true;
        boolean consumed = false;

        if(FormItems.keyNavigationEnabled && isCurrentScreen(false)) {
            int action = MidletApp.getInstance()
                .getKeyMap().getAction(keyCode);

            if(action == 2) {
                // At the top, including no selection at -1, the key moves to the previous tab and
                // wraps to the last. With 4 tabs and tab 0 current, it switches from 0 to 3. A
                // disabled current tab returns false.
                if(getSelectedIndex() <= 0) {
                    MenuPanel appState =
                        (MenuPanel) MainWindow.getInstance();

                    if(appState.isTabEnabled(appState.getCurrentTab())) {
                        if(appState.getTabIndex() > 0) {
                            appState.switchTab(appState.getTabIndex(),
                                appState.getTabIndex() - 1,
                                true, false, false);
                        }
                        else {
                            appState.switchTab(appState.getTabIndex(),
                                appState.getTabBar().getTabs().size() - 1,
                                true, false, false);
                        }
                    }
                    else {
                        handled = false;
                    }

                    return handled;
                }

                // super.deselect runs before the overridable select moves up one page.
                super.deselect(getSelectedIndex());
                select(getSelectedIndex() - 1);
            }
            else {
                if(action != 5) {
                    return consumed;
                }

                // Below the last page the selection moves down. On the last page the key goes to
                // the next tab, wrapping to tab 0, and a disabled current tab returns false.
                if(getSelectedIndex() < getItemCount() - 1) {
                    super.deselect(getSelectedIndex());
                    select(getSelectedIndex() + 1);
                }
                else {
                    MenuPanel appState =
                        (MenuPanel) MainWindow.getInstance();

                    if(!appState.isTabEnabled(appState.getCurrentTab())) {
                        return consumed;
                    }

                    if(appState.getTabIndex() <
                            appState.getTabBar().getTabs().size() - 1) {
                        appState.switchTab(appState.getTabIndex(),
                            appState.getTabIndex() + 1,
                            true, false, false);
                    }
                    else {
                        appState.switchTab(appState.getTabIndex(), 0,
                            true, false, false);
                    }
                }
            }

            consumed = true;
        }

        return consumed;
    }

    @Override
    public final void onHide(Callback view) {}

    @Override
    public final void setExpanded(boolean expanded) {
        // After expanding or collapsing, adjustRange(-1) removes the pages past the anchor without
        // refocusing.
        super.setExpanded(expanded);
        adjustRange(-1);
    }

    /**
     * Unlike getDialog, the caller sets the disposed flag. Any previous dialog is disposed before
     * it is replaced.
     */
    public final void resetDialog(boolean disposed) {
        if(dialog != null) {
            dialog.dispose();
        }

        dialog = new ProgressAlert();
        dialog.setDisposed(disposed);
        dialog.getProgressPanel()
            .setMode(dialogType);
    }

    public final void setPendingIndex2(int index) {
        // A drag from this index skips the removal path; only a drag that reaches the removal
        // resets it to -1.
        this.pendingIndex2 = index;
    }

    public final void setForceFlag(boolean force) {
        forceFlag = true;
    }

    @Override
    public final Component getMainView() {
        return getTabs();
    }

    public final void setDialogType(int type) {
        dialogType = 3;
    }

    @Override
    public final Component getSelectedContent() {
        // Reads the page at the selected index through getItem rather than getSelectedItem, and
        // returns its content component.
        return ((TransferView)
            super.getItem(getSelectedIndex()))
                .getContent();
    }

    private void applyItemChange(
            ItemListManager itemList,
            Attachment item,
            boolean fromReceipt,
            boolean draft,
            boolean pending,
            boolean streamOnly,
            int index) {

        // With an item: it is refreshed in the owner when it is active and streamOnly is set,
        // added to the list, and the list's selection steps back one place. With no item but
        // pending set, the row at index is removed and everything refreshed; itemList must then be
        // non-null.
        if(item != null) {
            if(item.isActive() &&
                    streamOnly) {
                gameState.getOwner()
                    .refreshItem(item, false, draft);
            }

            if(itemList != null) {
                itemList.addItem(item);

                // Which index steps back depends on ListSettings.enabled and the item's status:
                // disabled, or status -1, moves the selected index, otherwise the last index.
                // Example: a selected index of 4 becomes 3, with false, false and 0 passed along.
                if(!ListSettings.enabled) {
                    itemList.getListener()
                        .setSelectedIndex(
                            (itemList
                                .getListener()
                                    .getSelectedIndex() - 1),
                            false, false,
                            0);
                }
                else {
                    if(item.getStatus() ==
                                    -1) {
                        itemList.getListener()
                            .setSelectedIndex(
                                itemList
                                    .getListener()
                                        .getSelectedIndex() - 1,
                                false, false,
                                0);
                    }
                    else {
                        itemList.getListener()
                            .setLastIndex(
                                itemList
                                    .getListener()
                                        .getLastIndex() - 1,
                                false, false,
                                0);
                    }
                }
            }
        }
        else if(pending) {
            if(isCurrentScreen(false)) {
                super.getSelectedItem();
            }

            // An index of -1 removes nothing; refreshAll still runs.
            if(index != -1) {
                itemList.getItemList()
                    .remove(index);
            }

            ScreenManager.getInstance().refreshAll();
        }
    }

    /* == draw helpers ============================================== */

    public static void drawPanelMarker(
            Canvas canvas, Rectangle panel,
            boolean small) {
        // Example: height 30 gives triSize 10, and small doubles it to 20. With x 100 and width
        // 50, tx is 128, and the triangle runs from (128, y+2) to (148, y+2) and down to (148,
        // y+22): a right angle at the top-right corner, inset by 2.
        canvas.setColor(
                Palette
                    .getMarkerColor());

        int triSize = panel.getHeight() / 3;
        if(small) {
            triSize = triSize << 1;
        }

        int tx = (panel.getX() +
                panel.getWidth()) -
            triSize - 2;
        int ty = panel.getY() + 2;

        canvas.fillTriangle(
            tx,
            ty,
            tx + triSize,
            ty,
            tx + triSize,
            ty + triSize);
    }

    /* == status panel =============================================== */

    private void layoutItem(ItemListManager itemList,
            Attachment item, Callback parent,
            boolean fromCache, Integer pin, int index) {

        // The item is marked seen only on the current screen with the page at index mode selected.
        // It is inserted in every case, and the settings below are read only for cached items on
        // ids 2 and 5.
        if(isCurrentScreen(false) &&
            getSelectedIndex() == mode)
        {
            itemList.markSeen(item, true);
        }

        itemList.insertItem(item, pin, index);

        if(fromCache) {
            boolean defaultView =
                MidletApp.getInstance()
                    .isAppPaused();

            if(gameState.getIdValue().intValue() == 2 ||
                    gameState.getIdValue().intValue() == 5) {

                PresenceModel contact;
                boolean isContact;

                // Id 2 screens are RoomScreens: the contact is looked up by the item's heading,
                // and only a sticky contact counts. Id 5 has no contact lookup.
                if(gameState.getIdValue().intValue() == 2) {
                    contact =
                        ((RoomScreen)this)
                            .getRoom()
                            .getContacts()
                            .findContact(item.getHeading(),
                                false);

                    isContact =
                        contact == null ? false :
                            contact.isSticky();
                }
                else {
                    contact = null;
                    isContact = false;
                }

                // The value under keys[22], false when missing, blocks the response path below
                // unless the item itself has a status other than -1.
                boolean blocked =
                    gameState.getSettings()
                        .getBoolean(gameState.keys[22],
                            MidletApp.booleanFalse)
                        .booleanValue();

                String sectionKey;
                Boolean sectionDefault;
                String slotKey;
                Boolean slotDefault;
                String panelKey;
                Boolean panelDefault;
                String expandedKey;
                Integer expandedDefault;
                String finishedKey;
                Boolean finishedDefault;
                String alertKey;
                Boolean alertDefault;
                String titleKey;

                // Favourite contacts read their settings from keys 13 to 17, 19 and 21, and fall
                // back to MidletApp.booleanFalse for the slot and alert values. Everyone else uses keys
                // 8 to 12, 18 and 20. The alert default then follows whether platform
                // notifications are enabled.
                if(!isContact) {
                    sectionKey = gameState.keys[8];
                    sectionDefault = MidletApp.booleanFalse;
                    slotKey = gameState.keys[10];
                    slotDefault = MidletApp.booleanFalse;
                    panelKey = gameState.keys[11];
                    panelDefault = MidletApp.booleanFalse;
                    expandedKey = gameState.keys[9];
                    expandedDefault = UiConfig.indexZero;
                    finishedKey = gameState.keys[12];
                    finishedDefault = MidletApp.booleanFalse;
                    alertKey = gameState.keys[18];
                    alertDefault = Boolean.valueOf(
                        MidletApp.getInstance().isPlatformNotifyEnabled());
                    titleKey = gameState.keys[20];
                }
                else {
                    sectionKey = gameState.keys[13];
                    sectionDefault = MidletApp.booleanFalse;
                    slotKey = gameState.keys[15];
                    slotDefault = MidletApp.booleanFalse;
                    panelKey = gameState.keys[16];
                    panelDefault = MidletApp.booleanFalse;
                    expandedKey = gameState.keys[14];
                    expandedDefault = UiConfig.indexZero;
                    finishedKey = gameState.keys[17];
                    finishedDefault = MidletApp.booleanFalse;
                    alertKey = gameState.keys[19];
                    alertDefault = MidletApp.booleanFalse;
                    titleKey = gameState.keys[21];
                }

                // Grouped as (item non-null and status not -1) or (not blocked and (alerts off or
                // the chosen alert setting false)). Example: status -1, not blocked, alerts
                // enabled and the setting true make it false, so onItemSelected runs instead.
                if(item != null &&
                        item.getStatus() != -1 ||
                        !blocked &&
                        (!MidletApp.getInstance().isAlertEnabled(false) ||
                        !gameState.getSettings()
                            .getBoolean(alertKey,
                                alertDefault)
                            .booleanValue())) {
                    applyResponse(slotKey,
                            slotDefault,
                            panelKey,
                            panelDefault,
                            expandedKey,
                            expandedDefault,
                            finishedKey,
                            finishedDefault,
                            titleKey);

                    // Inside the response branch, a null item or one with status -1 also calls
                    // onContactAttachment when the section setting is true and the app is not
                    // paused; the contact is null for id 5.
                    if((item == null ||
                            item.getStatus() ==
                                    -1) &&
                            gameState.getSettings()
                                .getBoolean(sectionKey,
                                    sectionDefault)
                                .booleanValue() &&
                            !defaultView) {
                        onContactAttachment(contact, item);
                    }
                }
                else {
                    // onItemSelected receives the slot and panel settings as booleans, the
                    // expanded setting as the index, and the title setting as the colour string,
                    // null when missing.
                    onItemSelected(item,
                            gameState.getSettings()
                                .getBoolean(slotKey,
                                    slotDefault)
                                 .booleanValue(),
                            gameState.getSettings()
                                .getBoolean(panelKey,
                                    panelDefault)
                                 .booleanValue(),
                            gameState.getSettings()
                                .getInteger(expandedKey,
                                    expandedDefault)
                                 .intValue(),
                            gameState.getSettings()
                                .getString(titleKey,
                                    (String)
                                    null));
                }
            }
        }
    }

    /* == notifications ============================================ */

    public static void notifyPlatform(int eventType) {
        // Sends the event only while platform notifications are enabled; otherwise the call does
        // nothing.
        if(MidletApp.getInstance()
                    .isPlatformNotifyEnabled())
        {
            MidletApp.sendPlatformEvent(eventType);
        }
    }

    /**
     * Each pass starts just after the anchor and calls removeItem at rising indices while they
     * stay below getItemCount(). The outer loop repeats until a pass starts at or past the count.
     * With excludeIndex other than -1, that page is refocused before every removal.
     */
    private void adjustRange(int excludeIndex) {
        boolean changed = true;

        while(changed) {
            changed = false;

            int index = super.getAnchorIndex() + 1;

            while(index < super.getItemCount()) {
                if(excludeIndex != -1) {
                    super.focusItem(excludeIndex);
                }

                super.removeItem(index);

                changed = true;

                ++index;
            }
        }
    }

    /* == menu === */

    private void resetLobby() {
        // The labels update before the main window's notifications are cleared. handle code 6 and
        // requestLobbyReset both land here.
        transitions.updateLabels();

        ((MenuPanel)MainWindow.getInstance())
            .getNotifications().clear();
    }

    @Override
    protected final boolean onBack(boolean forward) {

        // Only a forward move acts, and the result is always true. With forceFlag, menu entry
        // 0x239 opens over this screen with no selection; otherwise showMenuScreen runs from the
        // current screen with rollup and skipRollback set.
        if(forward) {
            if(forceFlag) {
                MenuListItem slotPanel =
                    (MenuListItem)
                        ObjectAccess.acquireEntry(
                            (short) 0x239, null)
                        .getController();

                slotPanel.setReturnScreen(
                    inputHandler.getTypeId());
                slotPanel.setSelectedIndex(-1);

                ObjectAccess.swapEntriesKeepState(inputHandler.getTypeId(),
                    (short) 0x239);
            }
            else {
                showMenuScreen(
                    ScreenManager.getInstance()
                        .getCurrent()
                        .getTypeId(), true, true, false);
            }
        }

	    return true;
    }

    @Override
    protected final boolean goBack(boolean translucent) {

        // skipRollback is true here, so going back never first swaps a nextSlot screen back. The
        // result says whether an up or down slot matched.
        return switchToScreen(translucent,
            ScreenManager.getInstance()
                .getCurrent()
                .getTypeId(),
            true);
    }

    @Override
    protected final void releaseSoftKey(int key) {
        // Release and press mark the same key in the screen manager's soft keys, with false and
        // true respectively.
        ScreenManager.getInstance()
            .getSoftKeys().setKeyPressed(
        		false, key);
    }

    @Override
    protected final void pressSoftKey(int key) {
    	ScreenManager.getInstance()
	    	.getSoftKeys().setKeyPressed(
    			true, key);
    }

    /**
     * The Callback overload does nothing; only the Task overload below refreshes and repaints.
     */
    public void onPostLayout(Callback parent) {

    }

    /**
     * The display settings changed (the messaging module's refresh after the options are saved):
     * the pages are laid out again and the screen is painted anew (resetScene).
     */
    public final void onPostLayout(Task task) {
        refresh();
        resetScene();
    }

    @Override
    protected final void enableToolbar() {
        ScreenManager.getInstance()
            .getSoftKeys().setEnabled(true);
    }

    @Override
    protected final void disableToolbar() {
        ScreenManager.getInstance()
        	.getSoftKeys().setEnabled(false);
    }

    @Override
    protected final void onCancel() {
        ScreenManager.getInstance().refreshAll();
    }

    @Override
    protected final Component createBackScreen() {
        // The order decides: forceFlag wins over nextSlot, which wins over prevSlot. The nextSlot
        // branch returns null when disconnected or when nextSlot is already current, and null also
        // comes back when nothing is set.
        MenuListItem slotPanel = null;

        if(forceFlag) {
            slotPanel =
                (MenuListItem)
                    ObjectAccess.acquireEntry(
                        (short) 0x239, null)
                    .getController();
            // The forced menu returns to this screen and always gets the cell colours, unlike
            // switchToScreen, which checks ThemeConfig first.
            slotPanel.setReturnScreen(
                inputHandler.getTypeId());

            slotPanel.getHeader()
                .setStyle(UiConfig.rightGap);
            slotPanel.getFooter()
                .setStyle(UiConfig.rightGap);

            ((CellBase)
                slotPanel.getCell()).setTextColor(
                    UiConfig.innerGapA);
            ((CellBase)
                slotPanel.getCell()).setFontColor(
                    UiConfig.innerGapB);
        }
        else if(nextSlot != -1) {
            short target;

            if(gameState.isConnected() &&
                    (ScreenManager.getInstance()
                                .getCurrent() == null ||
                    ScreenManager.getInstance()
                                .getCurrent()
                                .getTypeId() != nextSlot)) {
                target = nextSlot;

                MidletApp.getInstance()
                    .getDisplayListener()
                    .prepare(target, null);

                slotPanel =
                    (MenuListItem)
                        ObjectAccess.acquireEntry(
                            target, null)
                        .getController();

                slotPanel.getHeader()
                    .setStyle(UiConfig.rightGap);
                slotPanel.getFooter()
                    .setStyle(UiConfig.rightGap);
                ((CellBase)
                    slotPanel.getCell()).setTextColor(
                            UiConfig.innerGapA);
                ((CellBase)
                    slotPanel.getCell()).setFontColor(
                            UiConfig.innerGapB);
            }
        }
        else if(prevSlot != -1) {
            slotPanel =
                (MenuListItem)
                    ObjectAccess.acquireEntry(prevSlot, null)
                    .getController();
            slotPanel.getHeader()
                .setStyle(UiConfig.rightGap);
            slotPanel.getFooter()
                .setStyle(UiConfig.rightGap);
            ((CellBase)
                slotPanel.getCell()).setTextColor(
                    UiConfig.innerGapA);
            ((CellBase)
                slotPanel.getCell()).setFontColor(
                    UiConfig.innerGapB);
        }

        return slotPanel;
    }

    @Override
    protected final Component createTarget() {
        Component backScreen = null;

        // Same conditions as switchToScreen: connected with upSlot or disconnected with downSlot,
        // and never the slot already current. Only the downSlot selector is prepared, made modal
        // and paused with a null task before it is returned.
        if(upSlot != -1 &&
                gameState.isConnected() &&
                (ScreenManager.getInstance()
                            .getCurrent() == null ||
                    ScreenManager.getInstance()
                                    .getCurrent().getTypeId() !=
                    upSlot)) {
            MenuListItem slotPanel =
                (MenuListItem)
                    ObjectAccess.acquireEntry(upSlot, null)
                    .getController();

            backScreen = slotPanel;

            slotPanel.getHeader()
                .setStyle(UiConfig.rightGap);
            slotPanel.getFooter()
                .setStyle(UiConfig.rightGap);

            ((CellBase)
                slotPanel.getCell()).setTextColor(
                    UiConfig.innerGapA);
            ((CellBase)
                slotPanel.getCell()).setFontColor(
                    UiConfig.innerGapB);
        }
        else if(downSlot != -1 &&
                !gameState.isConnected() &&
                (ScreenManager.getInstance()
                            .getCurrent() == null ||
                    ScreenManager.getInstance()
                                    .getCurrent().getTypeId() !=
                         downSlot)) {

            MidletApp.getInstance()
                .getDisplayListener()
                .prepare(downSlot);

            // The entry is acquired first, then its controller is read through peekEntry.
            ObjectAccess.acquireEntry(
                downSlot, null);

            SelectorPanel slotPanel =
                (SelectorPanel)MidletApp.getInstance()
                    .getDisplayListener()
                    .peekEntry(downSlot)
                    .getController();

            backScreen = slotPanel;

            slotPanel.setModal(true);
            slotPanel.onPause((Task) null);

            slotPanel.setParentView(getTabs());
            slotPanel.setListener(
                (ItemListener) this);
        }

        return backScreen;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public boolean isCurrentScreen(boolean immediate) {
        // The screen counts as current when MenuPanel's active id equals the input handler's screen
        // id.
        return((MenuPanel)MainWindow.getInstance())
            .getActiveScreenId() ==
                inputHandler.getTypeId();
    }

    public abstract boolean isEventAllowed(Command cmd);

    public abstract void setCurrentIndex(boolean animate, int index,
            boolean resetScroll);

    public final void showMenuScreen(short backX,
            boolean rollup, boolean skipRollback,
            boolean clampToBottom) {
        // Connected, with nextSlot set and skipRollback, goes to the second menu over backX. Every
        // other case uses the prevSlot menu, with rollup deciding between a plain swap from entry
        // 0x239 and the tab-aware path below.
        if(skipRollback &&
            nextSlot != -1 &&
            gameState.isConnected()) {

            MenuListItem slotPanel =
                (MenuListItem)
                    ObjectAccess.acquireEntry(nextSlot, null)
                                .getController();

            slotPanel.getHeader()
                .setStyle(UiConfig.rightGap);
            slotPanel.getFooter()
                .setStyle(UiConfig.rightGap);
            ((CellBase)
                slotPanel.getCell()).setTextColor(
                    UiConfig.innerGapA);
            ((CellBase)
                slotPanel.getCell()).setFontColor(
                    UiConfig.innerGapB);

            slotPanel.setReturnScreen(backX);

            slotPanel.getOptions()
                .setStacked(skipRollback);

            ObjectAccess.swapEntriesKeepState(backX, nextSlot);

            ScreenManager.getInstance()
                .getSoftKeys().update();
        }
        else {

            MenuListItem slotPanel =
                (MenuListItem)
                    ObjectAccess.getScreen(prevSlot)
                    .getController();

            slotPanel.getOptions()
                .setStacked(skipRollback);
            // With skipRollback, the edges get the right gap and the large layout also recolours
            // the cell; without it, both edges get the left gap.
            if(skipRollback) {
                slotPanel.getHeader()
                    .setStyle(UiConfig.rightGap);
                slotPanel.getFooter()
                    .setStyle(UiConfig.rightGap);

                if(UiConfig.isLargeLayout()) {
                    ((CellBase)
                        slotPanel.getCell()).setTextColor(
                            UiConfig.innerGapA);
                    ((CellBase)
                        slotPanel.getCell()).setFontColor(
                                    UiConfig.innerGapB);
                }
            }
            else {
                slotPanel.getHeader()
                    .setStyle(UiConfig.leftGap);
                slotPanel.getFooter()
                    .setStyle(UiConfig.leftGap);
            }

            // Without rollup, the menu gets a fixed title, returns to 0x239 with no number
            // selected, and replaces that entry.
            if(!rollup) {
                slotPanel.setTitleId((short) 0x2f18);
                slotPanel.setReturnScreen(
                    (short) 0x239);
                slotPanel.setNumber(-1);
                ObjectAccess.swapEntriesKeepState(
                    (short) 0x239, prevSlot);
            }
            else {

                try {
                    boolean skipTransition;

                    // When the MenuPanel's first saved id is not prevSlot, the menu is marked
                    // pending, and later the tab is selected again and the swap runs from that id.
                    // When it is prevSlot, the tab selection skips its transition and no swap
                    // happens.
                    if(((MenuPanel)MainWindow.getInstance())
                            .getFirstSavedId() !=
                    prevSlot) {
                        skipTransition = false;

                        slotPanel
                            .getOptions()
                                .setPending(true);
                    }
                    else {
                        skipTransition = true;
                    }

                    ((MenuPanel)MainWindow.getInstance())
                        .selectTabKeepState(
                            ((MenuPanel)
                                        ScreenManager.getInstance())
                                            .getFirstIndex(),
                            true, false, skipTransition);

                    slotPanel.setTitleId((short) -1);

                    slotPanel.setReturnScreen(backX);

                    int index = -1;

                    // The selected row comes from the MenuPanel index kept for this game state's
                    // id. Any other id leaves the menu with no selection.
                    if(gameState.getIdValue().intValue() == 2) {
                        index = ((MenuPanel)
                            ScreenManager.getInstance()).getThirdIndex();
                    	}
                        else if(gameState.getIdValue().intValue() == 5) {
                            index =
                                ((MenuPanel)
                                    ScreenManager.getInstance()).getExtraIndex();
                        }
                        else if(gameState.getIdValue().intValue() == 3) {
                            index =
                                ((MenuPanel)
                                    ScreenManager.getInstance()).getSecondaryIndex();
                        }
                        else if(gameState.getIdValue().intValue() == 1) {
                            index =
                                ((MenuPanel)
                                    ScreenManager.getInstance()).getPrimaryIndex();
                        }

                    slotPanel.setNumber(index);

                    if(((MenuPanel)
                            ScreenManager.getInstance())
                                .getFirstSavedId() !=
                    prevSlot) {
                        ((MenuPanel)MainWindow.getInstance())
                            .selectTab(
                                ((MenuPanel)
                                            ScreenManager.getInstance())
                                                .getFirstIndex(),
                            true);

                        ObjectAccess.swapEntriesKeepState(
                            ((MenuPanel)
                                        ScreenManager.getInstance())
                                            .getFirstSavedId(),
                            prevSlot);
                    }

                }
                catch(Exception e) {
                    // Any failure on the rollup path is logged and not rethrown.
                    MidletApp.logError(e);
                }
            }
        }
    }

    /* == the screen as its module's tab view (MenuPanel) ============ */

    /**
     * The tab strip of the pages: the main window's tab bar moves the focus into it and follows
     * its page changes.
     */
    public final Theme getList() {
        return (Theme) getContent();
    }

    /** The account status header, shown in the main window's title bar while this tab is up. */
    public final LobbyPanel getActionButton() {
        return transitions;
    }

    /** The screen's name as titles show it: the name of the account it shows. */
    public final String getName() {
        return gameState.getDisplayName();
    }

    /** The page shown now (getSelectedItem). */
    public final Component getCurrentItem() {
        return super.getSelectedItem();
    }

    /** Runs command on page (a TransferView) as if it had been chosen there. */
    public final void sendAction(Component page, Command command, Object extra) {
        ((TransferView) page).handleCommand(command, extra);
    }

    /** Id of this screen's own entry. */
    public final short getStateId() {
        return inputHandler.getTypeId();
    }

    /** The tab's action: the account menu over backX (see showMenuScreen). */
    public final void show(short backX, boolean rollup,
            boolean skipRollback, boolean clampToBottom) {
        showMenuScreen(backX, rollup, skipRollback, clampToBottom);
    }

    /** Opens the selected item from screen targetX (see switchToScreen). */
    public final boolean showSelected(boolean rollup, short targetX,
            boolean skipRollback) {
        return switchToScreen(rollup, targetX, skipRollback);
    }

    /** The status header's toolbar button: opens the target list from screen targetX (switchToScreen). */
    public final boolean openTarget(boolean rollup, short targetX, boolean skipRollback) {
        return switchToScreen(rollup, targetX, skipRollback);
    }

    /**
     * Clears stored message history of the account shown (the account menu's Clear the history):
     * the logs of the chats with the listed addresses (userIds the matching user names, used while
     * the account has no id), or every log of the account when jids is null.
     */
    public final void updateItems(StringList jids, StringList userIds) {
        // userIds is read at the same index as jids, so when non-null it needs an entry for each
        // jid.
        if (jids == null) {
            MessageArchiver.removeAccountLogs(gameState.getAccountId(), null);
        } else {
            for (int i = 0; i < jids.size(); i++) {
                MessageArchiver.removeMatching(gameState.getAccountId(), jids.get(i),
                        userIds != null ? userIds.get(i) : null, null);
            }
        }
    }

    /**
     * The extra action: the account's second menu (nextSlot) over backX while connected, the
     * account menu otherwise (showMenuScreen with the rollback set).
     */
    public final void showExtra(short backX) {
        showMenuScreen(backX, true, true, false);
    }

    /* == calls from the chats page (BaseRoomPanel) ================== */

    /**
     * The account session this screen shows: its mode (1 rooms, 2 chats, 5 ...), connection and
     * preferences.
     */
    public final AbstractAccountPanel getSettings() {
        // A game state of any other type fails this cast.
        return (AbstractAccountPanel) gameState;
    }

    /** The id of this screen's entry, as a transition shows the screen again when it ends. */
    public final short getStatus() {
        return inputHandler.getTypeId();
    }

    /** Values handed to the module the screen belongs to (ChatView.setItems): onValuesReceived. */
    public final void setItems(String[] values) {
        onValuesReceived(values);
    }

    public final void handleAction(Object item) {
        applyValue(item);
    }

    public final void bindItem(Object item) {
        // Both mustBeFinished and destroyed are always passed as false.
        applyState(item, false, false);
    }

    public final boolean canSelect(Object item) {
        return accepts(item);
    }

    public final boolean isCommandEnabled(Command command) {
        return isEventAllowed(command);
    }

    public final void collectCommands(Vector commands, Vector priorities) {
        updateList(commands, priorities);
    }

    /**
     * A command from the chats page goes to the screen first; what it leaves goes the usual
     * way through onCommand.
     */
    public final void performCommand(Command command, Object data) {
        if(!dispatchCommand(layout, command, data)) {
            onCommand(command, data);
        }
    }

    public final void moveItem(ActionSource source, int from, int to) {
        // Only the target index reaches onIndexChanged, always as selected; source and from are
        // dropped.
        onIndexChanged(to, true);
    }

    /**
     * The soft-key labels follow the selected page.
     */
    public final void updateCommands() {
        if(transitions != null) {
            transitions.updateLabels();
        }
    }

    /**
     * The places the back menu of a page offers besides cancel: the screen's main page and the
     * account's switch (sign in or out); the page handles both.
     */
    public final void fillBackMenu() {
        MainWindow.getInstance().addItem(CommandIds.getMainCommand());
        MainWindow.getInstance().addItem(CommandIds.getSwitchCommand());
    }

    /**
     * A back command is offered while a screen to go back to is set.
     */
    public final boolean needsBackCommand() {
        return forceFlag || nextSlot != -1 || prevSlot != -1;
    }

    /* == form callbacks ============================================= */

    /**
     * Form events reach the screen's onItem hook.
     */
    @Override
    public final void notifyEvent(int eventId, Task task, Object data) {
        // notifyEvent is final, but onItem is overridable, so a subclass changes form event
        // handling by overriding onItem.
        onItem(eventId, task, data);
    }

    public void onItem(int eventId, Task task, Object data) {
        // Screens that take form events override this; the base screen only repaints.
        getTabs().repaint();
    }

    @Override
    public final void onShowing(Task task) {
        // The final onShowing and onExit reach the overridable onShow and onHide, so subclasses
        // customise those two instead.
        onShow(task);
    }

    /**
     * Showing the screen refreshes the selected page's commands.
     */
    public void onShow(Task task) {
        if(super.hasSelection()) {
            ((TransferView) super.getSelectedItem()).update();
        }
    }

    @Override
    public final void onExit(Task task) {
        onHide(task);
    }

    /**
     * Leaving the screen closes the selected page.
     */
    public void onHide(Task task) {
        if(super.hasSelection()) {
            ((TransferView) super.getSelectedItem()).close();
        }
    }

    /**
     * The tab switch of the screen: the same step as finishTransition, which does not read the
     * task.
     */
    public void onTabChanged(Task task, boolean wasInView,
            boolean isInView, int newTab) {
        finishTransition(null, wasInView, isInView, newTab);
    }

    public final void changeTab(Task task, boolean wasInView,
            boolean isInView, int newTab) {
        // changeTab is final and goes through the overridable onTabChanged, so overriding
        // onTabChanged changes both entry points.
        onTabChanged(task, wasInView, isInView, newTab);
    }

}
