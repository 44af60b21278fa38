package unnamed;

import java.util.Vector;

/**
 * Tabbed pane: a row of tab buttons above the page of the selected tab. Tapping or firing a tab
 * button selects its page. Subclasses hook into the pane's life (initTabs when first shown,
 * layoutTabs after each layout, resetTabs when the last tab goes) and into selection
 * (pageChanging before, pageActivated after, tabClicked on a button press).
 *
 * The static fields are the scrolling and separator settings of the look, set from preferences
 * by ThemeConfig.
 */
public abstract class Theme extends Panel implements TabChangeListener {
	/** The TabContainer this pane is the backend of. */
	public abstract TabContainer getOwner();

	/**
	 * A listener on the pages (the main window's tab bar on a module's screen): the owning
	 * TabContainer tells it of each page change.
	 */
	public final void addListener(DragListener listener) {
		// The owner's own listener (the screen, GameScreen2.onDrag, which attaches the page shown)
		// is told first, then every listener added here.
		if (!added.contains(listener)) {
			added.addElement(listener);
		}
		if (getOwner().getListener() != fanOut) {
			ownListener = getOwner().getListener();
			getOwner().setListener(fanOut);
		}
	}

	private final Vector added = new Vector();
	private DragListener ownListener;
	private final DragListener fanOut = (items, from, to) -> {
		if (ownListener != null && !added.contains(ownListener)) {
			ownListener.onDrag(items, from, to);
		}
		for (int i = 0; i < added.size(); i++) {
			((DragListener) added.elementAt(i)).onDrag(items, from, to);
		}
	};

	/** The pane is laid out again (layout) and painted again (repaint), as after the app's reset. */
	public final void refresh(boolean layout, boolean repaint) {
		if (layout) {
			super.setLayoutDirty(true);
		}
		if (repaint) {
			super.repaint();
		}
	}

	/** Length of animated moves, in ms. */
	public static int animationTime = 250;
	/** Corner radius of rounded frames, in pixels. */
	public static int cornerRadius = 5;
	/** Scroll speeds, in pixels per second. */
	public static int horizontalSpeed = 100;
	public static int verticalSpeed = 100;
	/** Colour of the lines between list rows and tabs; -1 for none. */
	public static int separatorColor = -1;
	/** Distance of separator lines from the ends of the row. */
	public static int separatorInset = 2;
	/** Whether lists scroll smoothly rather than row by row. */
	public static boolean smoothScrolling;
	/** Key-repeat scrolling: delay between steps and step size. */
	public static int stepDelay = 5;
	public static int stepSize = 10;

	private final Panel tabRow = new Panel(new BorderLayout());
	private final Panel tabsContainer = new Panel(new FlowLayoutSpec(FlowLayoutSpec.X_AXIS));
	private final Panel pageHolder = new Panel(new BorderLayout());
	private final Vector pages = new Vector();
	private final Vector buttons = new Vector();
	private final Style disabledStyle = new Style();
	private int selectedIndex = -1;
	private boolean animated = true;
	private boolean interactive = true;
	private boolean tabsEnabled = true;
	private boolean scrollLoop;
	private boolean initialized;
	/** A tab's title changed since the last layout (setTabTitle). */
	private boolean titled;

	public Theme() {
		super(new BorderLayout());
		// The buttons past the row's edge are brought in by a drag along it and when selected.
		this.tabsContainer.setScrollableX(true);
		this.tabRow.add(BorderLayout.CENTER, this.tabsContainer);
		super.add(BorderLayout.NORTH, this.tabRow);
		super.add(BorderLayout.CENTER, this.pageHolder);
	}

	// ---------------------------------------------------------------- hooks

	/** Component shown left of the tab buttons; none by default. */
	protected Component createLeadingComponent() {
		return null;
	}

	/** Component shown right of the tab buttons; none by default. */
	protected Component createTrailingComponent() {
		return null;
	}

	/** Called once, when the pane is first shown. */
	protected void initTabs() {
	}

	/** Called after each layout of the pane. */
	protected void layoutTabs() {
	}

	/** Called when the last tab has been removed. */
	protected void resetTabs() {
	}

	/** Called before the page at index becomes the selected one. */
	protected void pageChanging(int index) {
	}

	/** Called after the page at index became the selected one. */
	protected void pageActivated(int index) {
	}

	/** Asked whether the pane may close; true lets it. */
	protected boolean onCloseRequest(boolean forced) {
		return true;
	}

	/** Asked whether closing the pane is cancelled; true cancels. */
	protected boolean onCancelRequest(boolean forced) {
		return false;
	}

	/** Called when a tab button is pressed, before its page is selected. */
	public void tabClicked(int index) {
	}

	/**
	 * Whether the pane may close now: not when cancelled, otherwise as onCloseRequest says.
	 */
	public final boolean requestClose(boolean forced) {
		return !onCancelRequest(forced) && onCloseRequest(forced);
	}

	// ---------------------------------------------------------------- tabs

	public final void addTab(String label, Icon icon, Component page) {
		insertTab(label, icon, page, getTabCount());
	}

	/**
	 * Adds a tab at index with a button in the theme's tab look showing label and icon.
	 */
	public void insertTab(String label, Icon icon, Component page, int index) {
		Event button = new Event(label, icon);
		button.setStyleName("Tab");
		addTabButton(button, page, index);
	}

	/**
	 * Puts button into the tab row and page among the pages, both at index. The first tab added
	 * becomes the selected one.
	 */
	public void addTabButton(Event button, Component page, int index) {
		button.addActionListener((TabChangeListener) this);
		button.setEnabled(this.tabsEnabled);
		this.buttons.insertElementAt(button, index);
		this.pages.insertElementAt(page, index);
		this.tabsContainer.insert(index, button);
		if (this.selectedIndex >= index && this.selectedIndex >= 0) {
			this.selectedIndex++;
		}
		if (this.selectedIndex < 0) {
			setSelectedIndex(0);
		}
		setLayoutDirty(true);
	}

	/**
	 * Removes the tab at index. The selection moves to the tab before it when it was selected.
	 */
	public void removeTabAt(int index) {
		if (index < 0 || index >= getTabCount()) {
			return;
		}
		Component page = (Component) this.pages.elementAt(index);
		this.tabsContainer.remove((Component) this.buttons.elementAt(index));
		this.buttons.removeElementAt(index);
		this.pages.removeElementAt(index);
		if (page.getParent() == this.pageHolder) {
			this.pageHolder.remove(page);
		}
		if (getTabCount() == 0) {
			this.selectedIndex = -1;
			resetTabs();
		} else if (index < this.selectedIndex || this.selectedIndex >= getTabCount()) {
			this.selectedIndex--;
			showPage(this.selectedIndex);
		} else if (index == this.selectedIndex) {
			showPage(this.selectedIndex);
		}
		setLayoutDirty(true);
	}

	public final int getTabCount() {
		return this.pages.size();
	}

	public final Component getTabComponentAt(int index) {
		return index >= 0 && index < this.pages.size() ? (Component) this.pages.elementAt(index) : null;
	}

	/** The tab button at index. */
	public final Event getTabButton(int index) {
		return (Event) this.buttons.elementAt(index);
	}

	public final void setTabTitle(String title, int index) {
		if ((title == null || !title.equals(getTabButton(index).getText())) && this.selectedIndex >= 0) {
			// only a selected tab in view is kept there: a row dragged elsewhere stays as it is
			Panel row = this.tabsContainer;
			Component tab = getTabButton(this.selectedIndex);
			this.titled = tab.getX() >= row.getX() + row.getStyle().getInset(LEFT)
				&& tab.getX() + tab.getWidth() <= row.getX() + row.getWidth() - row.getStyle().getInset(RIGHT);
		}
		getTabButton(index).setLabelText(title);
	}

	/**
	 * After a title changed the row's width (the contacts and chats counts, set from the network
	 * thread too), the layout that follows keeps the selected tab that was in view there, as
	 * showPage brought it.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		if (this.titled && this.selectedIndex >= 0) {
			this.titled = false;
			this.tabsContainer.scrollToVisible(getTabButton(this.selectedIndex));
		}
	}

	/** Gives the tab button at index the preferred height height. */
	public final void setTabBounds(int index, int height) {
		getTabButton(index).setHeight(height);
	}

	/** The row holding the tab buttons. */
	public final Panel getTabsContainer() {
		return this.tabsContainer;
	}

	public final Style getDisabledStyle() {
		return this.disabledStyle;
	}

	// ---------------------------------------------------------------- selection

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Shows the page at index and marks its button selected.
	 */
	public void setSelectedIndex(int index) {
		if (index < 0 || index >= getTabCount() || index == this.selectedIndex) {
			return;
		}
		pageChanging(index);
		this.selectedIndex = index;
		showPage(index);
		pageActivated(index);
		if (TabContainer.disableEvents && this.interactive) {
			// Where the owner reports no change itself (TabContainer.selectTab), the selected tab's
			// button tells its listeners, as a tap on it does (TabContainer.onTabChanged); a pane
			// that ignores taps tells nothing (a page selected to be closed, ListItemPanel.detach).
			getTabButton(index).fireActionEvent();
		}
	}

	private void showPage(int index) {
		for (int i = 0; i < this.buttons.size(); i++) {
			((Component) this.buttons.elementAt(i)).setSelected(i == index);
		}
		Component page = (Component) this.pages.elementAt(index);
		if (page.getParent() != this.pageHolder) {
			this.pageHolder.add(BorderLayout.CENTER, page);
		}
		revalidate();
		this.tabsContainer.scrollToVisible(getTabButton(index));
	}

	/**
	 * A tab button fired: its page is selected (when the pane takes touches and keys).
	 */
	public final void onTabChanged(ActionEvent event) {
		int index = this.buttons.indexOf(event.getSource());
		if (index < 0 || !this.interactive || !this.tabsEnabled) {
			return;
		}
		tabClicked(index);
		setSelectedIndex(index);
	}

	// ---------------------------------------------------------------- switches

	/** Whether page changes animate. */
	public final void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public final boolean isAnimated() {
		return this.animated;
	}

	/** A pane that is not interactive ignores presses on its tab buttons. */
	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public final void enableTabs() {
		setTabButtonsEnabled(true);
	}

	public final void disableTabs() {
		setTabButtonsEnabled(false);
	}

	private void setTabButtonsEnabled(boolean enabled) {
		this.tabsEnabled = enabled;
		for (int i = 0; i < this.buttons.size(); i++) {
			((Component) this.buttons.elementAt(i)).setEnabled(enabled);
		}
	}

	/**
	 * Whether a swipe across the page changes the tab. The pages here take no swipes: the row of
	 * tab buttons, which always shows, and the keys change them.
	 */
	public final void setTabsActive(boolean active) {
	}

	/** Whether stepping past the last tab comes back to the first. */
	public final void setScrollLoop(boolean loop) {
		this.scrollLoop = loop;
	}

	public final boolean isScrollLoop() {
		return this.scrollLoop;
	}

	/** Whether the pane hangs in the shown screen. */
	public final boolean isShown() {
		return isAttached() && isVisible();
	}

	// ---------------------------------------------------------------- life cycle

	/**
	 * The first time the pane is shown, the leading and trailing components are placed beside the
	 * tab row and initTabs runs.
	 */
	@Override
	public void onShow() {
		if (!this.initialized) {
			this.initialized = true;
			Component leading = createLeadingComponent();
			if (leading != null) {
				this.tabRow.add(BorderLayout.WEST, leading);
			}
			Component trailing = createTrailingComponent();
			if (trailing != null) {
				this.tabRow.add(BorderLayout.EAST, trailing);
			}
			initTabs();
		}
		super.onShow();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		layoutTabs();
	}
}
