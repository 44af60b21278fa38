/*
 * Tab button of TabContainerImpl. When it paints, it finds its own position in the tab row so the
 * owning TabContainer can paint that tab's decorations. Each time its label text is set, it
 * restyles its lead renderer.
 */
package unnamed;

final class TabCell extends Event {
    private TabContainerImpl impl;
    private int index;

    TabCell(TabContainerImpl impl, String label, Icon item, int index) {
        super(label, item);
        this.impl=impl;
        this.index=index;
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
       Panel owner=impl.container.tabModel.getTabsContainer();
        // The position is found by scanning the row, not taken from the stored index. If the cell
        // is not found, the loop ends at the count and modelIndex becomes -1.
        int modelIndex;
        for (modelIndex = 0; modelIndex < owner.getComponentCount(); modelIndex++) {
            if (this == owner.getComponentAt(modelIndex)) {
                break;
            }
        }
        modelIndex = modelIndex == owner.getComponentCount() ? -1 : modelIndex;
        boolean selected = impl.container.tabModel.getSelectedIndex() == modelIndex;
        impl.container.paintTab(g, modelIndex, this, selected);
        // In title-bar mode the selected tab gets an underline across its bottom. The underline is
        // getSmallSpacing pixels tall and inset one pixel on the left.
        if (selected && ThemeConfig.isTitleBarEnabled()) {
            g.setColor(ThemeConfig.secondaryColor);
            g.fillRect(getX() + 1, getY() + getHeight() - ThemeConfig.getSmallSpacing(), getWidth() - 1, ThemeConfig.getSmallSpacing());
        }
    }

    /**
     * A drag along the tab row is no tap, and its press gave this tab the focus: the page shown
     * takes it back as after a tap on its own tab (TabContainerImpl.tabClicked).
     */
    @Override
    public final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        impl.tabClicked(impl.getSelectedIndex());
    }

    @Override
    public final void setLabelText(String text) {
        // The text is set first; alignment 4 and the font are then applied again over it.
        // onCellCreated receives the index the cell was built with.
        super.setLabelText(text);
        getLeadRenderer().setAlignment(4);
        getLeadRenderer().setFont(ThemeConfig.buildIconForKey((short) 4), true);


        if (ThemeConfig.isTitleBarEnabled() && ThemeConfig.isLargeLayout()) {
            getLeadRenderer().setBorder((Border)null);
        }
        // getCurrentTheme returns an object, so the themes are compared by intValue. In the
        // alternate theme, all three styles take colour level 0.
        if (ThemeConfig.getCurrentTheme() != null && ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue()) {
            getDisabledStyle().setFgColor(ThemeConfig.getColorForLevel(0));

            getSelectedStyle().setFgColor(ThemeConfig.getColorForLevel(0));
            getUnselectedStyle().setFgColor(ThemeConfig.getColorForLevel(0));
        }
        impl.container.onCellCreated(this, index);

    }
}
