/*
 * Puts one page API in front of two tab implementations. useNativeTabs, as read at construction,
 * decides whether this instance uses a TabContainerImpl (tabModel) or a LegacyTabContainer
 * (legacyModel), and most methods forward to whichever one is non-null. The add methods make each
 * page scroll only vertically and give it the form or dialog pane style; the alias methods near
 * the end route to them. Tab changes reach a DragListener through onPageChanged. The container
 * also filters keys, stepping through tabs with wrap-around. Its static flags are shared by all
 * instances.
 */
package unnamed;

public class TabContainer implements FilterPredicate, TabChangeListener, PageListener, PageChangeListener {

    public static boolean loading = false;

    /**
     * Read at construction and in accepts, so changing it affects only containers built
     * afterwards.
     */
    public static boolean useNativeTabs = false;

    public static boolean suppressEvents = false;
    /**
     * With native tabs, when this is set and events are enabled, each tab button gets a
     * TabSelectListener. onTabChanged reports changes only while this is off, or in large layout.
     */
    public static boolean suppressAnimation = false;

    /**
     * When set: accepts ignores keys, selectTab and TabContainerImpl.setSelectedIndex select
     * without reporting, and dismissPage does not repaint.
     */
    public static boolean blockInput = false;

    public static boolean disableEvents = false;
    /**
     * The tab TabContainerImpl.removeTabAt selects after a removal; -1 means the last tab.
     */
    int pendingIndex=-1;
    private int state;
    /**
     * The index onTabChanged last saw. removePage shifts it so that it keeps pointing at the same
     * page.
     */
    private int lastIndex=-1;
   /**
    * Set by every native selection. Only setChanged clears it.
    */
   boolean selectionChanged=false;

    private boolean keepAlive=false;
    private boolean visible=false;
    private boolean hidden=false;
    private LegacyTabContainer legacyModel;
    private boolean customDialog;

    /**
     * Null when the legacy implementation is in use.
     */
    Theme tabModel;

    public TabContainer(Icon2 tabIcon, Icon2 closeIcon, boolean customDialog) {
        if(!useNativeTabs) {
            legacyModel=new LegacyTabContainer(this);
        }else {
           tabModel=new TabContainerImpl(this);
        }
            // In the legacy case tabModel stays null, so this test is needed before calling
            // setAnimated.
            if (tabModel != null) {
            tabModel.setAnimated(false);
        }
        // Registers accepts as a key filter on the tab view; removeAll unregisters it.
        getContent().addKeyFilter(this);
        applyOptions(tabIcon, closeIcon);


        this.customDialog=customDialog;
        if(this.customDialog) {
            // addTab(Style) sets the tab row's unselected style, and removeTab(Style) sets its
            // selected style. Both take the dialog or form entry of the registry.
            addTab(Registry.getInstance().getStyle("Custom_Dialog_TabContainer"));
            removeTab(Registry.getInstance().getSelectedStyle("Custom_Dialog_TabContainer"));
        } else {
        addTab(Registry.getInstance().getStyle("Custom_Form_TabContainer"));
        removeTab(Registry.getInstance().getSelectedStyle("Custom_Form_TabContainer"));
        }
        // For native dialog tabs, margins on sides 0, 1 and 3 are zeroed in the disabled and
        // selected styles.
        if(useNativeTabs) {
        if (this.customDialog) {
            tabModel.getDisabledStyle().setMargin(0, 0);
            tabModel.getDisabledStyle().setMargin(1, 0);
            tabModel.getDisabledStyle().setMargin(3, 0);

            tabModel.getSelectedStyle().setMargin(0, 0);
            tabModel.getSelectedStyle().setMargin(1, 0);
            tabModel.getSelectedStyle().setMargin(3, 0);

        }
        }

    }
    /**
     * getTabs and getContent return the same object under two types.
     */
    public final Panel getTabs() {
        return tabModel != null ? (Panel) tabModel : (Panel) legacyModel;
    }

    public final Component getContent() {
        return tabModel != null ? (Component) tabModel : (Component) legacyModel;
    }
   /**
    * Gives a newly added page the dialog or form pane style, then lets DialogBuilder reset its
    * background under the flat layout. Every page-adding method calls this.
    */
   private void onSelect(Component component){
        if(customDialog){
            DialogBuilder.applyNamedStyle(component, "Custom_Dialog_TabPane");
        } else {
            DialogBuilder.applyNamedStyle(component, "Custom_Form_TabPane");
        }
        DialogBuilder.resetBackgroundIfHidden(component, ThemeConfig.isFlatLayout());
    }
    private void addTab(Style style) {
        if (tabModel != null) {
            tabModel.getTabsContainer().setUnselectedStyle(style);
        } else {
            legacyModel.setTabUnselectedStyle(style);
        }
    }

    private void insertTab(String label, Icon icon, Component tab) {
        if (tabModel != null) {
            tabModel.addTab(label, icon, tab);
        } else {
            legacyModel.addTab(label, icon, tab);
        }
    }

    private void removeTab(Style style) {
        if (tabModel != null) {
            tabModel.getTabsContainer().setSelectedStyle(style);
        } else {
            legacyModel.setSelectedStyle(style);
        }
    }
    /**
     * These are hooks for subclasses, called by TabContainerImpl from onCloseRequest,
     * onCancelRequest, createTrailingComponent and createLeadingComponent. The defaults refuse,
     * and supply null pages.
     */
    protected boolean canClose(boolean canceled){
        return false;
    }

    protected boolean canCancel(boolean canceled){
        return false;
    }

    protected Component createDefaultPage(){
        return null;
    }

    protected Component createExtraPage(){
        return null;
    }

    /**
     * A null component is replaced by an empty Panel. A non-null icon is scaled to theme size 1
     * unless it is already that size.
     */
    public final Component addPage(String label, Icon icon, Component component){
        if(component==null) {
            component = new Panel();
        }
        if(component instanceof Panel){
                ((Panel) component).setScrollableX(false);
                ((Panel)component).setScrollableY(true);
            }
        insertTab(label,icon==null||icon.getSize()==ThemeConfig.getIconSize((short) 1)?icon:DialogBuilder.scaleWithTheme(icon, (short)1, false), component);
        onSelect(component);
        return component;
    }

    /**
     * prompt is not used. addPageAt gets title -1, so the tab has no label, and mimeType is used
     * as the icon's image id. applyLayout then gives the page a FlowLayoutSpec(2) layout.
     */
    public final Component createPage(short prompt, short mimeType, Component component){
        Panel p=(Panel)addPageAt((short)-1, mimeType, component);
        applyLayout(p);
        if(p instanceof Panel){
            ((Panel) p).setScrollableX(false);
            ((Panel)p).setScrollableY(true);
        }
        onSelect(p);
        return p;

    }

    public final void setTabText(String text, int index){
        if(tabModel!=null){
            tabModel.setTabTitle(text, index);
        } else {
            legacyModel.setTabTitle(text, index);
        }
    }

    /**
     * These are empty hooks. TabContainerImpl calls onInit, onLayout and onReset from initTabs,
     * layoutTabs and resetTabs. TabCell calls onCellCreated when its text is set and paintTab on
     * every paint.
     */
    protected void onInit() {

    }

    protected void onLayout() {

    }

    protected void onReset() {

    }

    protected void onCellCreated(Event cell, int index) {

    }

    protected void onPageChanging(int index) {

    }

    protected void onPageActivated(int index) {

    }

    public void paintTab(Canvas g, int index, Component renderer, boolean tabSelected) {

    }

    /**
     * Only the legacy model gets the container as a page-change listener. Native tab buttons reach
     * onTabChanged through addTabButton instead.
     */
    public final void attachListener() {
        if (tabModel == null) {
            legacyModel.addPageChangeListener((PageChangeListener) this);
        }
    }

    @Override
    public void onPageClosed(Component page) {

    }

    @Override
    public final void onPageSelected(Component page) {

    }

    /**
     * Action listener on native tab buttons; it reads tabModel. For example, with lastIndex 0 a
     * tap on tab 2 calls onPageChanged(0, 2). lastIndex is updated even when a change goes
     * unreported, so a suppressed change is never reported later.
     */
    @Override
    public final void onTabChanged(ActionEvent event) {
       
        Event tab = (Event) event.getSource();
        tab.getLeadRenderer().setAlignment(4);
        int index = tabModel.getSelectedIndex();
        if (lastIndex != index) {
            try {
                if (ThemeConfig.isLargeLayout() || !suppressAnimation) {
                    onPageChanged(lastIndex, index);
                }
            } catch (Exception e) {
                // Any exception thrown while reporting is logged, and the tab change still stands.
                MidletApp.logError(e);
            }
        }
        lastIndex = index;

    }

    @Override
    public final void onPageChanged(final int lastIndex, final int newIndex) {
        try {
            if (listener != null) {
                listener.onDrag(this, lastIndex, newIndex);
            }
        } catch (Exception e) {
            AlertDialog.showError(e, null);
        }
    }

    /**
     * Key filter that returns true when it consumed the key. Game action 2 steps back and action 5
     * steps forward, both with wrap-around. For example, with 3 pages and tab 0 selected, action 2
     * moves to tab 2. Keys are ignored while disableEvents is set or when exactly one page exists.
     */
    @Override
    public boolean accepts(int keyCode) {
        boolean changed = false;
        boolean handled = true;
        if (!disableEvents && getPageCount()!=1) {


            Config manager = MidletApp.getInstance().getScreenManager();

            int action = manager.getGameAction(keyCode);
            int target;
            boolean moved;
            if (action == 2) {
                if (getSelectedIndex() > 0) {
                    target = getSelectedIndex() - 1;
                    moved = true;
                } else {
                    target = getPageCount() - 1;
                    moved = true;
                }
            } else if (action == 5) {
                if (getSelectedIndex() < getPageCount() - 1) {
                    target = getSelectedIndex() + 1;
                    moved = true;
                } else {
                    target = 0;
                    moved = true;
                }
            } else {
                target = 0;
                moved = false;
            }
            if (moved) {
                // Without a DragListener the step is not taken, and the key is left unconsumed.
                if (listener != null) {
                    // Native tabs are selected and then repainted; the legacy view is repainted
                    // before it is selected.
                    if (useNativeTabs) {
                        selectTab(target);
                        MainWindow.getInstance().repaintComponent(getContent(), false);
                    } else {
                        MainWindow.getInstance().repaintComponent(getContent(), false);
                        selectTab(target);
                    }
                } else {
                    handled = false;
                }
            } else {
                handled = moved;
            }
            changed = handled;
        }
        return changed;
    }

    /**
     * Receives onDrag for every reported change. Its presence also enables key navigation in
     * accepts. removeAll clears it.
     */
    private DragListener listener;

    public final void setListener(DragListener l) {
        listener = l;
    }

    public final DragListener getListener() {
        return listener;
    }

    /**
     * Neither setting has any effect on legacy tabs.
     */
    public final void setTabsEnabled( boolean yes){
        if(tabModel!=null) {
            if (yes) {
                tabModel.enableTabs();
            } else {
                tabModel.disableTabs();
            }
        }
    }
    public final void setTabInteractive(boolean isInteractive){
        if(tabModel!=null){
            tabModel.setInteractive(isInteractive);
        }
    }

    /**
     * Works like createPage with a fresh Panel. prompt is not used, so the tab has no label.
     */
    public final Component addNewPage(short prompt, short mimeType){
        Panel p=(Panel)addPageAt((short)-1, mimeType, null);
        applyLayout(p);
        if(p instanceof Panel){
            ((Panel) p).setScrollableX(false);
            ((Panel)p).setScrollableY(true);
        }
        onSelect(p);
        return p;

    }

    /**
     * Removes nothing: on native tabs it only repaints the page, and only while events are
     * enabled.
     */
    public final void dismissPage(int candidate){
        if(tabModel!=null) {
            if(!disableEvents) {
                MainWindow.getInstance().repaintComponent(getPage(candidate), false);
            }
        }

    }

    /**
     * Returns null when the page is not a Panel.
     */
    public final Panel getPagePanel(int candidate){
        return getPage(candidate) instanceof Panel ? (Panel)getPage(candidate) : null;
    }

    public final Component getPageAt(int candidate){
        return getPage(candidate);
    }

    public final Component getPage(int candidate){
        return tabModel != null ? tabModel.getTabComponentAt(candidate) : legacyModel.getTabComponentAt(candidate);
    }

    public final int getSelectedIndex() {
       return tabModel != null ? tabModel.getSelectedIndex() : legacyModel.getSelectedIndex();
    }

    public final boolean isEmpty(){
        return getPageCount() == 0;
    }

    public final int countPages(){
        return getPageCount();
    }

    protected final int getPageCount() {
        return tabModel != null ? tabModel.getTabCount() : legacyModel.getTabCount();
    }

    public final Component getSelectedPage() {
        return getPage(getSelectedIndex());
    }

    /**
     * The listener is cleared first, so the reselection that each native removal triggers reaches
     * no DragListener. Pages are removed from the front until none remain, and then the key filter
     * is unregistered.
     */
    public final void removeAll() {
        listener = null;
        while (getPageCount() != 0) {
            removePage(0);
        }
        getTabs().removeKeyFilter(this);

    }

    public final void setChanged(boolean b) {
        selectionChanged = b;
    }

    public final boolean isChanged() {
        return selectionChanged;
    }
    /**
     * attempts to select tab for item
     */
    public final void selectPage(Component item){
        // An item that is not one of the pages is ignored.
        int index=indexOf(item);
        if(index!=-1){
            selectTab(index);
        }
    }

    public final void setTabBounds(int index, int height){
        if(tabModel!=null){
            tabModel.setTabBounds(index, height);
        } else {
            legacyModel.setTabBounds(index, height);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Native tabs: with events enabled, an in-range index is selected and reported as a change
     * from the previous index; -1 selects tab 1 and reports it from -1; any other index is
     * ignored. With events disabled, the index goes straight to the model. Legacy tabs: the index
     * goes to the legacy model with no report, and selectionChanged is left unchanged.
     */
    public final void selectTab(int index){
        if (tabModel != null) {
            selectionChanged=true;
            if(!disableEvents) {
                if (index >= 0 && index < tabModel.getTabCount()) {
                    int last = tabModel.getSelectedIndex();
                    tabModel.setSelectedIndex(index);
                    onPageChanged(last, tabModel.getSelectedIndex());
                } else if (index == -1) {
                    tabModel.setSelectedIndex(1);
                    onPageChanged(-1, tabModel.getSelectedIndex());
                }
            } else {
                tabModel.setSelectedIndex(index);
            }
        } else {
            legacyModel.setSelectedIndex(index);
        }
    }

    /**
     * Always false on legacy tabs.
     */
    public final boolean isShowing(){
        return tabModel!=null?tabModel.isShown():false;
    }

    public final int getState(){
        return state;
    }

    public final void setActive(boolean active){
        if(tabModel!=null) {
            tabModel.setTabsActive(active);
        }
    }

    /**
     * Pages are compared by identity; the result is -1 when the page is absent.
     */
    public final int indexOf(Component derived){
        int i=0;
        for(;i<getPageCount();i++){
            if(getPage(i)==derived){
                return i;
            }
        }
        return -1;
    }

    public final void markDirty(int state){
        this.state=state;
    }

    public final void setPendingIndex(int index){
        pendingIndex=index;
    }

    /**
     * Native tabs read two boolean preferences, keyed by resourceKeys entries and defaulting to
     * false, for scroll looping and active tabs, and ignore both icon arguments. Legacy tabs use
     * the arguments as the tab icon and the close icon.
     */
    public final void applyOptions(Icon2 tabProperties, Icon2 visibilityProperties){

        if(tabModel!=null) {
            tabModel.setScrollLoop(MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[75], MidletApp.booleanFalse).booleanValue());
            tabModel.setTabsActive(MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[130], MidletApp.booleanFalse).booleanValue());
        } else {
            legacyModel.setTabIcon(tabProperties);
            legacyModel.setCloseIcon(visibilityProperties);
        }

    }

    /**
     * Fill resource 4 goes on the whole tab view, not on the page that is passed in.
     */
    public final void layoutPage(Panel page) {
        page.setScrollableX(false);
        DialogBuilder.setFillFromResource(getContent(), (short) 4);

    }

    public final void applyLayout(Panel page){
        page.setLayout(new FlowLayoutSpec(2));
        page.setScrollableX(false);
        DialogBuilder.setFillFromResource(getContent(), (short) 4);

    }

    /**
     * Native tabs: the same page is removed and inserted again at the same index with the new text
     * and icon. TabContainerImpl.removeTabAt reselects in between, so the final selectTab brings
     * this tab back. Removing through tabModel skips removePage, so lastIndex is not shifted.
     */
    public final void replaceTab(String text, Icon icon, int tab) {

        if(tabModel!=null) {
            Component page = tabModel.getTabComponentAt(tab);

            tabModel.removeTabAt(tab);
            tabModel.insertTab(text, icon, page, tab);
            if (!disableEvents) {
                selectTab(tab);
            }
        } else {
            legacyModel.updateTab(text, icon, tab);
        }

    }

    /**
     * title -1 gives a null label, which TabContainerImpl.insertTab turns into an empty string.
     * image -1 gives no icon.
     */
    public final Component addPageAt(short title, short image, Component derived){
        if(derived==null) {
            derived = new Panel();
        }
        Icon icon=null;
        if(image!=-1){
            icon=ResourceManager.getImage(image, (short)1, false);
        }
        insertTab(title!=-1?ResourceManager.lookupString(title):null,icon, derived);

        if(derived instanceof Panel){
            ((Panel) derived).setScrollableX(false);
            ((Panel)derived).setScrollableY(true);
        }
        onSelect(derived);
        return derived;
    }

    /**
     * candidate is not used. Unlike addPageAt, this leaves the page's scrolling as it is.
     */
    public final Component addPageInto(short candidate, short image, Component derived){
        Icon icon=null;
        if(derived==null) {
            derived = new Panel();
        }
        if(image!=-1){
            icon= ResourceManager.getImage(image, (short)1, false);
        }
        insertTab(null,icon, derived);
        onSelect(derived);
        return derived;
    }

    public final void removePageContent(Component component){
        int index=indexOf(component);
        if(index!=-1){
            removePage(index);
        }
    }

    /**
     * On native tabs, removing a page also reselects a tab (see TabContainerImpl.removeTabAt), reported
     * as left from the page last shown, by its index after the removal (none when it is the page removed).
     */
    public final void removePage(int index) {
        // For example, with lastIndex 3: removing page 1 gives 2, removing page 3 gives -1, and
        // removing page 5 leaves 3.
        lastIndex = index < lastIndex ? lastIndex - 1 : index == lastIndex ? -1 : lastIndex;
        if(tabModel !=null){
            tabModel.removeTabAt(index);
        } else {
            legacyModel.removeTabAt(index);
        }

    }

	/**
	 * Only the flag stored by setVisible; the shown code makes nothing else depend on it.
	 */
	public final boolean isVisible() {
        return visible;
    }

    public final void refresh(){
        if(tabModel != null){
            tabModel.revalidate();
        } else {
            legacyModel.revalidate();
        }
    }

    // The same page accessors under the further names the screens call them by.

    public final Panel getSfPage(int index){
        return getPagePanel(index);
    }

    public final Panel getSection(int index){
        return getPagePanel(index);
    }

    public final Panel getChild(int index){
        return getPagePanel(index);
    }

    public final Panel getItemAt(int index){
        return getPagePanel(index);
    }

    public final Panel getChildAt(int index){
        return getPagePanel(index);
    }

    public final Panel getColumn(int index){
        return getPagePanel(index);
    }

    public final Panel getTab(int index){
        return getPagePanel(index);
    }

    /**
     * Each of these adds a tab through addNewPage: prompt is not used and the tab gets no label,
     * and image is the icon resource id.
     */
    public final Component addSection(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final Component addRow(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final Component addResourceRow(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final Component setTitleId(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final Component setLayout(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final Component findComponent(short prompt, short image){
        return addNewPage(prompt, image);
    }

    public final int getCurrentTab(){
        return getSelectedIndex();
    }

    public final int getIndex(){
        return getSelectedIndex();
    }

    /**
     * All of these go through selectTab, with its event and -1 rules.
     */
    public final void setSelectedIndex(int index){
        selectTab(index);
    }

    public final void setIndex(int index){
        selectTab(index);
    }

    public final void setSelectedTab(int index){
        selectTab(index);
    }

    public final Panel getWrapper(){
        return getTabs();
    }

    public final void setLayoutHints(Icon2 tabProperties, Icon2 visibilityProperties){
        applyOptions(tabProperties, visibilityProperties);
    }

    /** Same as addNewPage: a new tab page showing image (the forms' name for it). */
    public final Component addTab(short prompt, short image){
        return addNewPage(prompt, image);
    }

    // The page calls of the account form (XmppAccountPanel), which adds its pages first and
    // labels them afterwards.

    /** Adds page as a new tab with no label or icon yet (see setTitle). */
    public final void add(Panel page){
        // Even unlabelled, the page is made to scroll vertically and gets the pane style.
        addPageAt((short)-1, (short)-1, page);
    }

    /**
     * Labels the tab of page with the text of title; image, unless -1, is the icon resource id
     * (the order of addPageAt). A page that is not one of the tabs is left alone.
     */
    public final void setTitle(short title, short image, Panel page){
        int index=indexOf(page);
        if(index==-1){
            return;
        }
        String text=title!=-1?ResourceManager.lookupString(title):null;
        // With an icon, replaceTab re-inserts the tab and so also selects it unless events are
        // disabled. With text only, the current selection stays.
        if(image!=-1){
            replaceTab(text, ResourceManager.getImage(image, (short)1, false), index);
        } else {
            setTabText(text, index);
        }
    }

    /**
     * Labels the tab of page added with add: title is a string id and image an icon id, -1 for
     * none (setTitle), as the search screen marks its result pages.
     */
    public final void insert(short title, short image, Object page){
        // page must be a Panel, or the cast fails.
        setTitle(title, image, (Panel) page);
    }

    /** Removes the tab of page (removePageContent). */
    public final void remove(Panel page){
        removePageContent(page);
    }

    /** The page at index as a Panel (getPagePanel). */
    public final Panel get(int index){
        return getPagePanel(index);
    }

    /** The page of the selected tab (getSelectedPage). */
    public final Component getCurrent(){
        return getSelectedPage();
    }
}
