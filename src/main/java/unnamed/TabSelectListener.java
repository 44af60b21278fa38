/*
 * Listener added per tab under suppressAnimation. When its page closes, outside large layout, it
 * reselects its fixed index through TabContainerImpl.setSelectedIndex.
 */
package unnamed;

final class TabSelectListener implements PageListener {

    private TabContainerImpl impl;
    private int index;

    TabSelectListener(TabContainerImpl impl, int index){
        this.impl=impl;
        this.index=index;
    }

    @Override
    public final void onPageClosed(Component page) {
        if(!ThemeConfig.isLargeLayout()) {
            impl.setSelectedIndex(index);
        }
    }

    @Override
    public final void onPageSelected(Component page) {

    }
}
