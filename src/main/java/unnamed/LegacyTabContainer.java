package unnamed;

import java.util.Vector;

/**
 * The tabbed pane of the older tab style: a Theme pane that tells PageChangeListeners about every
 * change of the selected page and keeps the transitions used when switching and closing tabs.
 */
public final class LegacyTabContainer extends Theme {
	private final TabContainer owner;
	private final Vector pageListeners = new Vector();
	private Icon2 tabTransition;
	private Icon2 closeTransition;

	public LegacyTabContainer(TabContainer owner) {
		super();
		this.owner = owner;
	}

	public final TabContainer getOwner() {
		return this.owner;
	}

	public final void addPageChangeListener(PageChangeListener listener) {
		if (!this.pageListeners.contains(listener)) {
			this.pageListeners.addElement(listener);
		}
	}

	/**
	 * Selects the page at index and tells the listeners the old and the new index.
	 */
	@Override
	public final void setSelectedIndex(int index) {
		int last = getSelectedIndex();
		super.setSelectedIndex(index);
		int current = getSelectedIndex();
		if (current != last) {
			for (int i = 0; i < this.pageListeners.size(); i++) {
				((PageChangeListener) this.pageListeners.elementAt(i)).onPageChanged(last, current);
			}
		}
	}

	/** Transition shown when switching tabs. */
	public final void setTabIcon(Icon2 transition) {
		this.tabTransition = transition;
	}

	public final Icon2 getTabIcon() {
		return this.tabTransition;
	}

	/** Transition shown when a tab closes. */
	public final void setCloseIcon(Icon2 transition) {
		this.closeTransition = transition;
	}

	public final Icon2 getCloseIcon() {
		return this.closeTransition;
	}

	/** Style of the tab buttons' row when not selected. */
	public final void setTabUnselectedStyle(Style style) {
		getTabsContainer().setUnselectedStyle(style);
	}

	/**
	 * Changes the label and icon of the tab at index; its page stays.
	 */
	public final void updateTab(String text, Icon icon, int index) {
		Event button = getTabButton(index);
		button.setLabelText(text);
		button.setIcon(icon);
	}
}
