/*
 * Native tab implementation. It extends Theme and routes its hooks back to the owning
 * TabContainer: creation, layout, reset, close and cancel requests, and page activation all
 * forward to the container's overridable methods. Each tab is built as a TabCell styled for the
 * current layout, with the container wired in as its action listener. Selection changes are
 * re-raised as container.onPageChanged, and after a removal another tab is selected whenever any
 * remain.
 */
package unnamed;

final class TabContainerImpl extends Theme {
    final TabContainer container;

    TabContainerImpl(TabContainer container){
        this.container=container;
    }

    @Override
    public final TabContainer getOwner() {
        return container;
    }

    @Override
    protected final Component createTrailingComponent() {
        return container.createExtraPage();
    }

    @Override
    protected final Component createLeadingComponent() {
        return container.createDefaultPage();
    }

    @Override
    protected final void layoutTabs() {
       container.onLayout();
    }

    @Override
    public final void addTabButton(Event event, Component cell, int index) {
        super.addTabButton(event, cell, index);
        // When suppressAnimation is set and events are enabled, the tab also gets a
        // TabSelectListener that keeps this index, as it stands now, for good.
        event.addActionListener((TabChangeListener) container);
        if((!TabContainer.disableEvents)&&TabContainer.suppressAnimation){
            event.addPageListener(new TabSelectListener(this, index));
        }
    }

    @Override
    protected final void initTabs() {
       container.onInit();
    }

    @Override
    protected final void resetTabs() {
      container.onReset();
    }

    @Override
    public final void insertTab(String label, Icon icon, final Component page, final int index) {
        // A null label becomes an empty string. Margins scale with getUiScale and are truncated to
        // int; for example, a scale of 1.5 gives large-layout margins of 7, 7, 12 and 12.
        Event cell = new TabCell(this, label==null?"":label, icon, index);
        if (ThemeConfig.isLargeLayout()) {
            DialogBuilder.setBorderRect(cell, 2, 2, 3, 3);
            DialogBuilder.setMargins(cell, (int) (5.0 * ThemeConfig.getUiScale()), (int) (5 * ThemeConfig.getUiScale()), (int) (8 * ThemeConfig.getUiScale()), (int) (8 * ThemeConfig.getUiScale()));
        } else {
            DialogBuilder.setBorderRect(cell, 1, 1, 2, 2);
            DialogBuilder.setMargins(cell, (int) (4.0 * ThemeConfig.getUiScale()), (int) (4 * ThemeConfig.getUiScale()), (int) (4 * ThemeConfig.getUiScale()), (int) (4 * ThemeConfig.getUiScale()));

        }
        DialogBuilder.setBorderWidth(cell, 4);

        // In title-bar mode tabs lose their border and background and get padding on side 2. The
        // selected tab's underline comes from TabCell.paint.
        if(ThemeConfig.isTitleBarEnabled()) {
            cell.getUnselectedStyle().setBorder((Border)null);
            cell.getUnselectedStyle().setPadding(2, ThemeConfig.getSmallSpacing()+6);
            cell.getUnselectedStyle().setBgTransparency(0);

            cell.getSelectedStyle().setBorder((Border)null);
            cell.getSelectedStyle().setPadding(2, ThemeConfig.getSmallSpacing()+6);
            cell.getSelectedStyle().setBgTransparency(0);

            if (ThemeConfig.isLargeLayout()) {
                cell.getLeadRenderer().setBorder((Border) null);
            }
        }
        addTabButton(cell, page, index);
    }

    @Override
    protected final boolean onCloseRequest(boolean forced) {
        // forced is ignored; the container is always asked with true.
        return container.canClose(true);
    }

    @Override
    protected final boolean onCancelRequest(boolean forced) {
        // An exception from canCancel is logged and treated as a refusal.
        boolean canc=false;
        try {
            canc = container.canCancel(true);
        }catch (Exception e){
            MidletApp.logError(e);
            canc = false;
        }
        return canc;
    }

    @Override
    public final void tabClicked(int index) {
        // Acts only on the tab already shown. TabCell.onPointerReleased passes the selected index,
        // so it always gets past this test.
        if (index == getSelectedIndex()) {
            TabContainer owner = container;
            // The tab shown, tapped or fired, took the focus: its chat's page hands it back to the
            // chat's field, as a change of tab does (ListItemPanel.attachPanel).
            if (owner.getSelectedPage() instanceof ListItemPanel) ((ListItemPanel) owner.getSelectedPage()).onShown();
        }
    }

    @Override
    public final void setSelectedIndex(int index) {
        // Follows the same rules as TabContainer.selectTab: -1 selects tab 1, and other
        // out-of-range indices are ignored while events are enabled. With events disabled, any
        // index goes to Theme and nothing is reported.
        container.selectionChanged = true;
        if (!TabContainer.disableEvents) {
            if (index >= 0 && index < container.tabModel.getTabCount()) {
                int last = container.tabModel.getSelectedIndex();

                    super.setSelectedIndex(index);

                container.onPageChanged(last, container.tabModel.getSelectedIndex());
            } else if (index == -1) {
                super.setSelectedIndex(1);
                container.onPageChanged(-1, container.tabModel.getSelectedIndex());

            }
            } else {
                super.setSelectedIndex(index);
            }

    }

    @Override
    protected final void pageActivated(int page) {
        container.onPageActivated(page);
    }

    @Override
    protected final void pageChanging(int page) {
        container.onPageChanging(page);
    }

    @Override
    public final void removeTabAt(int index) {
        // When tabs remain, pendingIndex is selected, or the last tab if pendingIndex is -1. For
        // example, removing one of 4 tabs selects index 2. pendingIndex is not reset here.
        super.removeTabAt(index);
        if (container.tabModel.getTabCount() > 0) {
            if (container.pendingIndex == -1)
                setSelectedIndex(container.tabModel.getTabCount() - 1);
            else {
                setSelectedIndex(container.pendingIndex);
            }
            MainWindow.getInstance().refreshAll();
        }
    }
}
