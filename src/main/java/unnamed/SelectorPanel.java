/*
 * Shows a Transaction list as a selector screen and delivers the picked row to a listener. The
 * list is set with showItems, showWidgets, showItemsIn, setList or setContent before onEnter,
 * which initializes it and makes this screen its click handler. onPause lays the list out through
 * applyLayout(true), and a pick or a command takes it off with applyLayout(false) and goBack.
 * Without a center panel or the center-content flag, the list fills the screen alone. Otherwise it
 * is wrapped in a ListPanel, placed under the center panel when stacked or alone in the Center
 * when not. onStop disposes the list and drops the references, and onClose refreshes the view or
 * form that opened it.
 */
package unnamed;

public class SelectorPanel extends GameScreen implements FormHolder, ChatPickerDialog{

    /**
     * The list shown. It is null before a show call and after onStop.
     */
    private Transaction content;
    private Panel centerPanel;
    /**
     * The ListPanel that wraps the list in the compact layout. applyLayout makes it once and
     * onStop drops it.
     */
    private ListPanel southPanel;
    private Object attachment;
    /**
     * Receives the picked list in onState, so it must be set before any pick.
     */
    private StateListener listener4;
    private Transaction parent;
    private MessageView handler;
    private boolean deferred = false;
    private int selectedIndex = -1;
    /**
     * True puts the center panel above the list. False shows the list alone with the popup
     * decorations.
     */
    private boolean stacked = true;
    private boolean popup = false;
    /**
     * Works like a center panel: it selects the compact layout and the title and OK handling that
     * go with it.
     */
    private boolean keepOpenFlag = false;
    private Icon2 primaryImage = null;
    private Icon2 secondaryImage = null;
    private int tabIndex = -1;
    private boolean usesDefault = true;
    private boolean closing = false;
    /**
     * Once set, applyLayout strips the borders and decorations at the end of every layout.
     */
    private boolean cancelled = false;
    private boolean pending = false;
    private boolean ready = false;
    private boolean keepOpen = false;

    /**
     * Has no owner (-1) and keeps centerPanel, which makes applyLayout use the compact layout.
     */
    public SelectorPanel( short screenId, short ownerId, Panel centerPanel, boolean flag) {
        super(screenId, (short) -1, false, false);
        super.setShowTitle(false);
        super.getController().setEnabled(true);
        super.setMode((short) 2);
        this.centerPanel = centerPanel;
    }

    public SelectorPanel( short screenId, short ownerId, boolean firstOption, boolean secondOption) {
        super(screenId, ownerId, firstOption, secondOption);
        super.setShowTitle(false);
        super.getController().setEnabled(true);
        super.setMode((short) 2);
    }

    public static SelectorPanel findSelector( short screenId, ActionSource source){
        // Returns the selector of the display entry for screenId only when that selector shows
        // source as its list; otherwise returns null. The entry's controller must be a
        // SelectorPanel, or the cast throws.
        return AppContext.getInstance().getDisplayListener().peekEntry(screenId) != null && ((SelectorPanel) AppContext.getInstance().getDisplayListener().peekEntry(screenId).getController()).content == source?(SelectorPanel) AppContext.getInstance().getDisplayListener().peekEntry(screenId).getController():null;
    }

    public final boolean isClosing(){
        return this.closing;
    }

    public final boolean isCancelled(){
        return this.cancelled;
    }

    @Override
    public void onEnter( Task task) {
        super.setLayout(new BorderLayout());
        super.setFocusable(false);
        // Needs content already set by a show call. The screen becomes the list's click handler,
        // so picks reach onState and onItem.
        this.content.initialize();
        this.content.setTask(task);
        this.content.setClickHandler(this);
        DialogBuilder.applyNamedStyleMode(this, "Custom_Selector_Title", false);
        DialogBuilder.applyNamedStyle(this.content, "Custom_Selector");

        // With a center panel or the center-content flag, the selector gets the container title
        // and its first row selected.
        if(this.centerPanel != null || this.keepOpenFlag){
            super.setTitleText("Custom_CommandPopup_Center_Container");
            this.content.setSelectedRow(1);
        }

    }

    public final void setHandler( MessageView handler){
        this.handler = handler;
    }

    /** A form opened this selector: when it closes, the form's fields are shown again. */
    private MultiItemForm formHandler;

    public final void setHandler( MultiItemForm form){
        this.formHandler = form;
    }

    public final void showItems( ObjectList items, CellBase cell){
        // A new list on this screen's controller replaces any earlier one, and setContent sets its
        // selection mode.
        this.setContent(new Transaction(super.getController()));
        this.content.setItems(items);
        this.content.setCell(cell);
    }

    /** A fixed table of rows (the preset bots and servers lists) shown with the cell. */
    public final void showItems( RowTable items, CellBase cell){
        this.setContent(new Transaction(super.getController()));
        this.content.setItems(items);
        this.content.setCell(cell);
    }

    public final void showItemsIn( ObjectList items, CellBase cell, Transaction screen){
        // Uses the given list instead of building a new one, then fills it.
        this.setContent(screen);
        this.content.setItems(items);
        this.content.setCell(cell);
    }

    public final void setListener( StateListener listener){
        this.listener4 = listener;
    }

    /** An item listener hears the picked row through its onState (as Transaction.setListener). */
    public final void setListener( ItemListener listener){
        // A null listener stays null. Otherwise only the item listener's onState is kept, as the
        // StateListener.
        this.setListener(listener == null ? (StateListener) null : (StateListener) listener::onState);
    }

    /** The row picked in the selector goes to source, which opens it (the chat picker). */
    @Override
    public final void setSource( ChatSource source){
        // The chat opens with the list's selected item as it is at the time of the pick.
        this.setListener((StateListener) list -> source.openChat(list.getSelectedItem()));
    }

    /** The panel that opened this selector (setOwner). */
    public final void setParentView( Panel view){
        this.setOwner(view);
    }

    /**
     * Shows the items with the cell and sends the picked row to the listener.
     */
    public final void setListWithListener( ObjectList items, CellBase cell, StateListener listener){
        this.showItems(items, cell);
        this.setListener(listener);
    }

    @Override
    public final void onItem( Event item) {
        // A click on the list's action button runs the list's target command here; every other
        // click goes to the screen.
        if(this.content != null && this.content.getActionButton() == item) {
            this.onCommand(this.content.getTarget(), (Object) null);
        } else {
            super.onItem(item);
        }

    }

    @Override
    public final void onCommand( Command command, Object argument){
        // Every command except pin first takes the list off and goes back before it is handled.
        if(command != FocusStates.pinCommand()) {
            this.applyLayout(false);
            this.goBack();
        }

        if(command == FocusStates.closeCommand()) {
            // On a plain selector, close runs onHide. With a center panel or the flag, a popup's
            // renderer is cleared instead, and a current icon is shown again.
            if(this.centerPanel == null && !this.keepOpenFlag) {
                this.onHide();
            } else {
                if(this.popup) {
                    MainWindow.getInstance().setRenderer((ConnectionCallback)null, true);
                }

                if(super.getCurrentIcon() != null) {
                    Locale2.showWithLayout(super.getCurrentIcon());
                    return;
                }
            }
        } else if(command == FocusStates.pinCommand()) {
            if(ErrorReporter.showCodedCheck((short)1151, (String)null)) {
                ((ParamStore) null).updateList(null, "@#|%;/!", null, 2);
                ((ParamStore) null).setPinned(true);
                this.applyLayout(false);
                this.goBack();
            }

            return;
        } else {
            // OK runs onShow and clears a popup's renderer. For OK and for any other command, a
            // current icon is then shown again and the method returns at once.
            if(command == FocusStates.okCommand()) {
                this.onShow();
                if(this.popup) {
                    MainWindow.getInstance().setRenderer((ConnectionCallback)null, true);
                }
            }

            if(super.getCurrentIcon() != null) {
                Locale2.showWithLayout(super.getCurrentIcon());
                return;
            }
        }

    }

    /**
     * Hooks for subclasses, run on OK and when a plain selector is closed; both are empty here.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void onState( ActionSource source){
        // The list is taken off before the listener hears the pick.
        this.goBack();
        this.applyLayout(false);
        this.listener4.onState(source);

    }

    public final void showWidgets( RowTable table, CellBase cell){
        this.setContent(new Transaction(super.getController()));
        this.content.setWidgets(table);
        this.content.setCell(cell);
    }

    @Override
    public final void onRefresh() {
        // A deferred selector drops OK and keeps only close. A plain one adds OK at 0 and then
        // close at 1, but stops after OK when the window has no renderer or its focus is a
        // MultiItemForm. With a center panel, only close is added.
        if(this.deferred) {
            super.getController().removeCommand(FocusStates.okCommand(), 0);
        } else if(this.centerPanel == null && !this.keepOpenFlag) {
            super.getController().addItemWithHost(FocusStates.okCommand(), 0, MainWindow.getInstance());
            if(MainWindow.getInstance().getRenderer() == null || MainWindow.getInstance().getCurrent().getFocus() instanceof MultiItemForm) {
                return;
            }
        }

        super.getController().addItemWithHost(FocusStates.closeCommand(), 1, MainWindow.getInstance());
    }

    @Override
    public void onStop( Task task) {
        if(this.content != null) {
            // The list is disposed with the task, and a CellBase body lets go of its selection.
            this.content.dispose(task);
            if(this.content.getBody() instanceof CellBase) {
                ((CellBase)this.content.getBody()).releaseSelection();
            }
        }

        if(this.centerPanel != null) {
            // Only a selector with a center panel clears its children here.
            super.removeAll();
        }

        // All references are dropped, so the selector cannot be shown again without new content.
        this.centerPanel = null;
        this.southPanel = null;
        this.content = null;
        this.listener4 = null;
        this.attachment = null;
        super.onStop(task);
    }

    /** The list the selector shows, under the name the popups use. */
    public final void setList(Transaction list) {
        this.setContent(list);
    }

    public final void setContent( Transaction screen){
        this.content = screen;
        // Every list set here uses selection mode 1.
        this.content.setSelectionMode(1);
    }

    @Override
    public void onPause( Task task) {
        // A Bookmarks source is loaded again each time the selector is shown.
        if(this.content.getSource() instanceof Bookmarks) {
            ((Bookmarks)this.content.getSource()).load(task, false);
        }

        // Each showing lays the list out again, because applyLayout(false) removed all the
        // children.
        this.applyLayout(true);
        if(this.selectedIndex != -1) {
            this.content.setSelectedIndex(this.selectedIndex);
        }

    }

    /**
     * The screen or panel that opened this selector; onStop clears it.
     */
    public final void setOwner( Object owner){
        this.attachment = owner;
    }

    public final Object getOwner(){
        return this.attachment;
    }

    public final void setParent( Transaction screen){
        this.parent = screen;
    }

    public final void setTabIndex( int index){
        this.tabIndex = index;
    }

    @Override
    public void onResize( int width, int height) {
        // A resize during a drag only ends the drag; any other resize is handled normally.
        if(AppHost.getInstance().isDragging()) {
            AppHost.getInstance().setDragging(false);
        } else {
            super.onResize(width, height);
        }

    }

    public final void applyLayout( boolean active) {
        // Auto scroll starts off; only the non-stacked compact layout turns it back on.
        super.setAutoScroll(false);
        if(active) {
            if(this.centerPanel == null && !this.keepOpenFlag) {
                // The theme margins are set first and then zeroed on the flat skin, so the flat
                // skin always ends with no margins.
                DialogBuilder.setMargins(super.getPanelHolder(), ThemeConfig.selectorVerticalMargin, ThemeConfig.selectorHorizontalMargin, 0, 0);
                if(SkinConfig.flatSkin) {
                    DialogBuilder.setMargins(super.getPanelHolder(), 0, 0, 0, 0);
                }

                this.content.getSelectedStyle().setBorder((SkinPainter) null);
                this.content.getPressedStyle().setBorder((SkinPainter) null);
                // On touch screens, a keep-open selector starts scrolled to the top.
                if(SkinConfig.isTouchScreen() && this.keepOpen) {
                    this.content.setScrollPosition(0);
                }

                // The list gets a one-unit border, or none on the flat skin.
                DialogBuilder.setBorderRect(this.content, 1, 1, 1, 1);
                if(SkinConfig.flatSkin) {
                    DialogBuilder.setBorderRect(this.content, 0, 0, 0, 0);
                }

                // The list is added once; later showings find it already in place.
                if(!super.containsPanel(this.content)) {
                    super.setPanel("Center", this.content);
                }
            } else {
                super.setCompactMode(true);
                // Built on first use and reused after that, so the list is wrapped only once.
                if(this.southPanel == null) {
                    this.southPanel = new ListPanel(true, true, true);
                    this.southPanel.setContent(this.content);
                    this.southPanel.setStyleFlags(true, true, false, false);
                }

                // Only a non-stacked selector on a wide screen gets these paddings and margins on
                // its list panel.
                if(!this.stacked && SkinConfig.isWideScreen()) {
                    this.southPanel.getStyle().setPadding(1, 0);
                    this.southPanel.getStyle().setPadding(3, 0);
                    this.southPanel.getSelectedStyle().setPadding(1, 0);
                    this.southPanel.getSelectedStyle().setPadding(3, 0);
                    this.southPanel.getStyle().setMargin(1, 0);
                    this.southPanel.getStyle().setMargin(3, 0);
                    this.southPanel.getSelectedStyle().setMargin(1, 0);
                    this.southPanel.getSelectedStyle().setMargin(3, 0);
                    this.southPanel.getStyle().setPadding(0, 5);
                    this.southPanel.getStyle().setPadding(2, 5);
                    this.southPanel.getSelectedStyle().setPadding(0, 5);
                    this.southPanel.getSelectedStyle().setPadding(2, 5);
                }

                // Borders, margins and root paddings are cleared first. The list then keeps a
                // margin of 5, given as the first of the four values.
                DialogBuilder.setBorderRect(this.content, 0, 0, 0, 0);
                DialogBuilder.setMargins(this.content, 0, 0, 0, 0);
                super.getRootPanel().setPaddings(0, 0, 0, 0);
                super.getRootPanel().setMargins(0, 0, 0, 0);
                DialogBuilder.setMargins(this.content, 5, 0, 0, 0);
                // The panels are placed only while the list panel is not yet held, so repeated
                // showings do not add them twice.
                if(!super.containsPanel(this.southPanel)) {
                    // The center panel's pressed and selected styles lose these paddings and this
                    // margin before it is placed.
                    if(this.centerPanel != null) {
                        this.centerPanel.getPressedStyle().setPadding(0, 0);
                        this.centerPanel.getSelectedStyle().setPadding(0, 0);
                        this.centerPanel.getPressedStyle().setPadding(2, 0);
                        this.centerPanel.getSelectedStyle().setPadding(2, 0);
                        this.centerPanel.getPressedStyle().setMargin(2, 0);
                        this.centerPanel.getSelectedStyle().setMargin(2, 0);
                    }

                    // When stacked with a center panel, the center panel goes above and the list
                    // below. Otherwise the list alone fills the Center, with a holder that has no
                    // border or margins.
                    if(this.stacked && this.centerPanel != null) {
                        super.setPanel("Center", this.centerPanel);
                        super.setPanel("South", this.southPanel);
                    } else {
                        super.setPanel("Center", this.southPanel);
                        DialogBuilder.setBorderRect(super.getPanelHolder(), 0, 0, 0, 0);
                        DialogBuilder.setMargins(super.getPanelHolder(), 0, 0, 0, 0);
                    }
                }

                // When not stacked, the center panel is taken out, the list scrolls and closing
                // turns true. On narrow screens only, the two decoration images are built from the
                // stored color and flag preferences. When stacked, both images are null.
                if(!this.stacked) {
                    if(this.centerPanel != null) {
                        super.removePanel(this.centerPanel);
                    }

                    super.setAutoScroll(true);
                    this.southPanel.getStyle().setBorder((SkinPainter) null);
                    this.closing = true;
                    this.secondaryImage = null;
                    this.primaryImage = null;
                    if(!SkinConfig.isWideScreen()) {
                        this.secondaryImage = ThemeConfig.buildDecoration(ThemeConfig.popupDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                        this.primaryImage = ThemeConfig.buildDecorationAlt(ThemeConfig.popupAltDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                    }
                } else {
                    this.southPanel.getStyle().setBorder((SkinPainter) null);
                    this.primaryImage = null;
                    this.secondaryImage = null;
                }
            }
        } else {
            // When the list is taken off, a selector that does not use the default look and has a
            // list footer gets list decoration images. The alternate decoration supplies the
            // primary image when the alternate list decoration is set.
            if(!this.usesDefault && SkinConfig.getListFooter() != null) {
                if(!SkinConfig.useAltListDecoration) {
                    this.primaryImage = ThemeConfig.buildDecorationAlt(ThemeConfig.listDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                    this.secondaryImage = ThemeConfig.buildDecoration(ThemeConfig.listDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                } else {
                    this.primaryImage = ThemeConfig.buildDecorationAlt(ThemeConfig.listAltDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                    this.secondaryImage = ThemeConfig.buildDecoration(ThemeConfig.listDecoration, AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[37], ThemeConfig.defaultDecorationColor), AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[36], AppContext.booleanFalse).booleanValue());
                }
            }

            // Every child is removed, and the controller may close again.
            super.removeAll();
            // The list is taken off (a pick or close): the next showing lays it out again (onPause).
            super.getController().setCanClose(true);
        }

        // A cancelled selector ends every layout with usesDefault false and with its own and its
        // holder's borders cleared. The selected and pressed borders of the list and of the screen
        // are set to the skin's empty border, and both images are null. This step needs content to
        // be set.
        if(this.cancelled) {
            this.usesDefault = false;
            this.getStyle().setBorder((SkinPainter) null);
            this.getSelectedStyle().setBorder((SkinPainter) null);
            super.getPanelHolder().getStyle().setBorder((SkinPainter) null);
            super.getPanelHolder().getSelectedStyle().setBorder((SkinPainter) null);
            this.content.getSelectedStyle().setBorder((SkinPainter) null);
            this.content.getPressedStyle().setBorder((SkinPainter) null);
            super.setOwnsHelper(false);
            super.getRootPanel().setBorder((SkinPainter) null);
            super.getContainerStyle().setBorder((SkinPainter) null);
            this.content.getSelectedStyle().setBorder(SkinConfig.emptyBorder);
            this.content.getPressedStyle().setBorder(SkinConfig.emptyBorder);
            this.content.getSelectedStyle().setBorder(SkinConfig.emptyBorder);
            this.content.getPressedStyle().setBorder(SkinConfig.emptyBorder);
            this.getSelectedStyle().setBorder(SkinConfig.emptyBorder);
            this.getPressedStyle().setBorder(SkinConfig.emptyBorder);
            this.primaryImage = null;
            this.secondaryImage = null;
        }

    }

    @Override
    protected final void onClose() {
        // The parent's CellBase body loses its tag, and the opening view and form redraw without
        // taking focus back, all before the screen closes.
        if(this.parent != null && this.parent.getBody() instanceof CellBase) {
            ((CellBase)this.parent.getBody()).setTag((Object)null);
        }

        if(this.handler != null) {
            this.handler.setFocusFirst(false);
            this.handler.refresh();
        }
        if(this.formHandler != null) {
            this.formHandler.setAutoFocus(false);
            this.formHandler.refreshItems(false);
        }

        super.onClose();
    }

    public final void setDeferred( boolean value){
        this.stacked = false;
    }

    public final void applyLayoutFlag( boolean deferred){
        this.deferred = deferred;
    }

    public final void setPopup( boolean popup){
        this.popup = popup;
    }

    public final void enableCenterContent(boolean value){
        this.keepOpenFlag = true;
    }

    public final void disableDefault(boolean value){
        this.usesDefault = false;
    }

    public final void setCancelled(boolean value){
        this.cancelled = true;
    }

    public final void setKeepOpen(boolean value){
        this.keepOpen  = true;
    }

    public final Transaction getContent(){
        return this.content;
    }

    /** Whether the panel has transitions of its own (set through setTitles). */
    public final boolean hasIcons(){
        return super.getTransitionIn() != null || super.getTransitionOut() != null;
    }

    /** The panel's own transition in. */
    public final Icon2 getLeftIcon(){
        return super.getTransitionIn();
    }

    /** The panel's own transition out. */
    public final Icon2 getRightIcon(){
        return super.getTransitionOut();
    }

    public final Panel getCenterPanel(){
        return this.centerPanel;
    }

    public final Icon2 getPrimaryImage(){
        return this.primaryImage;
    }

    public final Icon2 getSecondaryImage(){
        return this.secondaryImage;
    }

    public final int getTabIndex(){
        return this.tabIndex;
    }

    public final boolean isCenterContent(){
        return this.keepOpenFlag;
    }

    public final boolean isUsesDefault(){
        return this.usesDefault;
    }

}
