package unnamed;

/**
 * A screen made of tabbed pages: the list-screen base (GameScreen2) builds on it. Each page is an
 * item; the selected page is the focused item. The TabContainer hooks are passed on under the
 * names the screens override (createBackScreen, goBack, enableToolbar, pressSoftKey...), and the
 * form callbacks a FormListener needs are routed to the same hooks.
 */
public abstract class FormItems extends TabContainer {

    /**
     * When set and not suppressed, the page that becomes selected hands its content to the screen
     * manager (see GameScreen2.onDrag).
     */
    public static boolean contentSyncEnabled = false;
    public static boolean contentSyncSuppressed = false;

    /**
     * Left and right at the ends of the page list move to the neighbouring main tab.
     */
    public static boolean keyNavigationEnabled = true;

    /**
     * A managed screen keeps every page it opens (multi mode). An unmanaged one keeps one
     * temporary page at a time (single mode).
     */
    private boolean managed = false;

    /**
     * In single mode, pages after this index are trimmed.
     */
    private int anchorIndex = 0;

    /**
     * Whether the back command may return to the previously focused page.
     */
    private boolean canReturn = false;

    public FormItems(Icon2 tabIcon, Icon2 closeIcon, boolean customDialog) {
        super(tabIcon, closeIcon, customDialog);
    }

    /* == hooks the screens override ================================== */

    protected abstract Component createBackScreen();

    protected abstract Component createTarget();

    protected abstract boolean goBack(boolean translucent);

    protected abstract boolean onBack(boolean forward);

    protected abstract void enableToolbar();

    protected abstract void disableToolbar();

    protected abstract void onCancel();

    protected abstract void pressSoftKey(int key);

    protected abstract void releaseSoftKey(int key);

    public abstract void onRangeEnd(Event ruler);

    public abstract void updateItemsAlt();

    public abstract void onReload(Callback view);

    public abstract void onHide(Callback view);

    public abstract Component getMainView();

    public abstract Component getSelectedContent();

    public abstract boolean isEnabled();

    /**
     * Page-level key handling; the default steps through the pages as TabContainer does.
     */
    public boolean handleKey(int keyCode) {
        return super.accepts(keyCode);
    }

    /**
     * Shows or hides the page area.
     */
    public void setExpanded(boolean expanded) {
        super.setVisible(expanded);
    }

    /* == TabContainer hooks, routed to the names above ================= */

    @Override
    protected final Component createDefaultPage() {
        return createBackScreen();
    }

    @Override
    protected final Component createExtraPage() {
        return createTarget();
    }

    @Override
    protected final boolean canClose(boolean canceled) {
        return goBack(canceled);
    }

    @Override
    protected final boolean canCancel(boolean canceled) {
        return onBack(canceled);
    }

    @Override
    protected final void onInit() {
        enableToolbar();
    }

    @Override
    protected final void onLayout() {
        onCancel();
    }

    @Override
    protected final void onReset() {
        disableToolbar();
    }

    @Override
    protected final void onPageChanging(int index) {
        pressSoftKey(index);
    }

    @Override
    protected final void onPageActivated(int index) {
        releaseSoftKey(index);
    }

    @Override
    public final boolean accepts(int keyCode) {
        return handleKey(keyCode);
    }

    @Override
    public final void setVisible(boolean visible) {
        setExpanded(visible);
    }

    /* == form callbacks (FormListener) ================================ */

    public final void onItem(Event event) {
        onRangeEnd(event);
    }

    public final void onRefresh() {
        updateItemsAlt();
    }

    public final Component getRootPanel() {
        return getMainView();
    }

    public final boolean isLocked() {
        return isEnabled();
    }

    /* == the page list ================================================ */

    /**
     * The screen's navigation entry (its id, commands, action queue and transitions), as the chat
     * screens reach it. The panel that holds the tab row and the pages is getTabs().
     */
    public final NavigationState getView() {
        return getDisplay();
    }

    /** The screen's navigation entry (see getView). */
    public abstract NavigationState getDisplay();

    public final Component getRootComponent() {
        return getContent();
    }

    public final void setManaged(boolean managed) {
        this.managed = managed;
    }

    public final boolean isSingleMode() {
        return !managed;
    }

    public final void setCanReturn(boolean canReturn) {
        this.canReturn = canReturn;
    }

    public final boolean canReturn() {
        return canReturn;
    }

    /**
     * Starts listening to page changes and lays the pages out.
     */
    public final void build() {
        attachListener();
        refresh();
    }

    public final void addListener(DragListener listener) {
        setListener(listener);
    }

    public final void invalidate() {
        refresh();
    }

    public final void refreshAll() {
        refresh();
        getContent().repaint();
    }

    public final void commit() {
        refreshAll();
    }

    public final int getSize() {
        return countPages();
    }

    public final int getItemCount() {
        return countPages();
    }

    public final Component getItem(int index) {
        return getPage(index);
    }

    public final Component getSelectedItem() {
        return getSelectedPage();
    }

    public final Component getFocusedItem() {
        return getSelectedPage();
    }

    public final Component getCurrentComponent() {
        return getSelectedPage();
    }

    public final boolean hasSelection() {
        return !isEmpty() && getSelectedIndex() >= 0 && getSelectedIndex() < countPages();
    }

    /**
     * The home page (the first one added) is selected when nothing else is.
     */
    public final int getDefaultIndex() {
        return 0;
    }

    public final void select(int index) {
        selectTab(index);
    }

    public final void restoreFocus(int index) {
        selectTab(index);
    }

    /**
     * The page that is left is repainted in its unselected look.
     */
    public final void deselect(int index) {
        if (index >= 0 && index < countPages()) {
            getPage(index).repaint();
        }
    }

    /**
     * The page selected after the next removal.
     */
    public final void focusItem(int index) {
        setPendingIndex(index);
    }

    public final void removeItem(int index) {
        removePage(index);
    }

    /**
     * A fixed page becomes the anchor: in single mode the pages after it are temporary.
     */
    public final void setFixed(boolean fixed) {
        if (fixed) {
            anchorIndex = getSelectedIndex();
        }
    }

    public final int getAnchorIndex() {
        return anchorIndex;
    }

    public final int indexOfPanel(Component page) {
        return indexOf(page);
    }

    /**
     * Adds a titled page: title and image are resource ids, -1 for none.
     */
    public final Component addTab(short title, short image, Component page) {
        return addPageAt(title, image, page);
    }

    /**
     * Adds a page with no title and the given image id; the page keeps its own scroll settings.
     */
    public final Component addPage(short title, short image, Component page) {
        return addPageInto(title, image, page);
    }

    /**
     * Sets the label and icon of a page, adding the page when it is not shown yet.
     */
    public final void setDisplay(String label, Icon icon, Component page) {
        int index = indexOf(page);
        if (index == -1) {
            addPage(label, icon, page);
        } else {
            replaceTab(label, icon, index);
        }
    }

    public final void setDisplay(String label, Icon icon, int index) {
        if (index >= 0 && index < countPages()) {
            replaceTab(label, icon, index);
        }
    }

    /**
     * Selects the page, adding it first when it is not shown yet.
     */
    public final void selectPanel(Component page) {
        int index = indexOf(page);
        if (index == -1) {
            addPage((String) null, (Icon) null, page);
            index = indexOf(page);
        }
        selectTab(index);
    }

    public final void selectPanel(int index) {
        if (index != -1) {
            selectTab(index);
        }
    }

    /**
     * Colours the title of the tab at index.
     */
    public final void setTabColor(int color, int index) {
        Theme tabs = (Theme) getTabs();
        if (index >= 0 && index < tabs.getTabCount()) {
            tabs.getTabButton(index).getStyle().setFgColor(color);
        }
    }

    public final void releaseView(Component page) {
        removePageContent(page);
    }
}
