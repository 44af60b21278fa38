package unnamed;

import java.util.Vector;

/**
 * Container of components. Its layout (a LayoutSpec: BorderLayout, LayoutConfig for flow,
 * FlowLayoutSpec for box rows or columns, GridLayoutSpec) places the children inside the panel's
 * insets; constraints such as "North" or "Center" are kept per child for the border layout.
 * Content taller (or wider) than the panel scrolls when the panel is made scrollable on that axis.
 *
 * Callers add children under several names (add, addAt, addChild, addComponent, append...); all of
 * them end in insert.
 */
public class Panel extends Component {
	private final Vector children = new Vector();
	private final Vector constraints = new Vector();
	private LayoutSpec layout;

	private boolean scrollableX;
	private boolean scrollableY;
	private boolean cyclic = true;
	private boolean opaque = true;
	private int unselectedBgTransparency;
	private int selectedBgTransparency;
	private boolean bordered;
	private boolean centered;
	private boolean fillEnabled = true;
	private boolean resizable = true;
	private boolean cachedLayer;
	private boolean menu;
	private boolean sideMenu;
	private int menuStyle;
	private int scrollX;
	private Component childContent;
	private Style topStyle;
	private Style bottomStyle;
	private Component pointerTarget;
	private boolean titleBarVisible = true;

	/** Layout kinds of the list-node menus: the tools hub, and the settings hub whose rows show a detail line. */
	public static final int ACTION_LAYOUT = 1;
	public static final int HELP_LAYOUT = CellBase.TYPE_TITLE;

	/**
	 * A panel whose children flow left to right and wrap into rows.
	 */
	public Panel() {
		this(new LayoutConfig());
	}

	/**
	 * A panel with the given layout and the theme's "Container" look.
	 */
	public Panel(LayoutSpec layout) {
		super("Container", null);
		this.layout = layout;
		setFocusable(false);
	}

	// ---------------------------------------------------------------- layout manager

	public void setLayout(LayoutSpec layout) {
		this.layout = layout;
		for (int i = 0; i < this.children.size(); i++) {
			layout.addLayoutComponent(this.constraints.elementAt(i), (Component) this.children.elementAt(i));
		}
		setLayoutDirty(true);
	}

	public void setLayoutConfig(LayoutSpec layout) {
		setLayout(layout);
	}

	public LayoutSpec getLayoutManager() {
		return this.layout;
	}

	// ---------------------------------------------------------------- children

	/**
	 * Puts c at index with a layout constraint (null for none). A child already in another panel
	 * is taken out of it first.
	 */
	public void insert(int index, Object constraint, Component c) {
		if (c.getParent() != null) {
			if (c.getParent() == this && this.children.indexOf(c) < index) {
				index--;
			}
			c.getParent().remove(c);
		}
		this.children.insertElementAt(c, index);
		this.constraints.insertElementAt(constraint, index);
		c.setParent(this);
		this.layout.addLayoutComponent(constraint, c);
		onAddChild(c);
		setLayoutDirty(true);
	}

	public void insert(int index, Component c) {
		insert(index, null, c);
	}

	public void insertComponent(int index, Component c) {
		insert(index, null, c);
	}

	public void add(int index, Component c) {
		insert(index, null, c);
	}

	public void add(Component c) {
		insert(this.children.size(), null, c);
	}

	/**
	 * Adds c under a constraint. With a border layout a second child under the same constraint
	 * replaces the first.
	 */
	public void add(Object constraint, Component c) {
		if (constraint != null && this.layout instanceof BorderLayout) {
			Component old = getComponentAt(constraint);
			if (old != null && old != c) {
				remove(old);
			}
		}
		insert(this.children.size(), constraint, c);
	}

	public void addAt(String constraint, Component c) {
		add(constraint, c);
	}

	public void addChild(Component c) {
		add(c);
	}

	public void addChild(String constraint, Component c) {
		add(constraint, c);
	}

	public void addComponent(Component c) {
		add(c);
	}

	public void addComponent(Object constraint, Component c) {
		add(constraint, c);
	}

	public void addWidget(Component c) {
		add(c);
	}

	public void addItem(Component c) {
		add(c);
	}

	public void addPanel(Component c) {
		add(c);
	}

	/** Adds c at constraint (add), as the list screens place their list in the centre. */
	public void addPanel(Object constraint, Component c) {
		add(constraint, c);
	}

	public void addChildPanel(Component c) {
		add(c);
	}

	public void append(Component c) {
		add(c);
	}

	public void addPart(Object constraint, Component c) {
		add(constraint, c);
	}

	public void setPanel(String constraint, Component c) {
		add(constraint, c);
	}

	/**
	 * Puts next in the place of current, keeping its constraint. The transition argument is not
	 * animated; the swap shows at the next paint.
	 */
	public void replace(Component current, Component next, Object transition) {
		int index = this.children.indexOf(current);
		if (index < 0) {
			return;
		}
		Object constraint = this.constraints.elementAt(index);
		// The focus held by current or anything inside it leaves with it, to next.
		PanelConfig form = getHostPanel();
		Component owner = form != null ? form.getFocused() : null;
		boolean hadFocus = current.hasFocus() || owner != null && owner.isWithin(current);
		remove(current);
		insert(index, constraint, next);
		if (hadFocus) {
			setFocus(next);
		}
		repaint();
	}

	/**
	 * Moves the focus of the form this panel is shown in to c and scrolls c into view.
	 */
	public void setFocus(Component c) {
		PanelConfig form = getHostPanel();
		if (form != null) {
			form.setFocused(c);
		} else {
			c.setFocused(true);
		}
		scrollToVisible(c);
	}

	/**
	 * Swaps current for next like replace, then runs onFinish, the step that ends the
	 * transition. speed (ms, -1 for the theme's) only matters to an animated swap.
	 */
	public void replace(Component current, Component next, Object transition, Runnable onFinish, int speed) {
		replace(current, next, transition);
		if (onFinish != null) {
			onFinish.run();
		}
	}

	public void remove(Component c) {
		int index = this.children.indexOf(c);
		if (index < 0) {
			return;
		}
		this.children.removeElementAt(index);
		this.constraints.removeElementAt(index);
		c.setParent(null);
		this.layout.removeLayoutComponent(c);
		onRemoveChild(c);
		setLayoutDirty(true);
	}

	public void removeItem(Component c) {
		remove(c);
	}

	public void removeComponent(Component c) {
		remove(c);
	}

	public void removePanel(Component c) {
		remove(c);
	}

	public void removeAll() {
		while (!this.children.isEmpty()) {
			remove((Component) this.children.lastElement());
		}
	}

	public void clear() {
		removeAll();
	}

	/** Hook for containers that track their children; called after c was added. */
	public void onAddChild(Component c) {
	}

	/** Hook for containers that track their children; called after c was removed. */
	public void onRemoveChild(Component c) {
	}

	/** Hook for panels with a life of their own: the panel's screen has started. */
	public void onStart() {
	}

	/** Hook: the window holding the panel gained (true) or lost the input focus. */
	public void onWindowFocus(boolean focused) {
	}

	/** Hook: the panel (or the dialog it is) is being closed. */
	protected void onClose() {
	}

	/** The component a send or fire on this panel goes to: the panel itself. */
	public Component getSendTarget() {
		return this;
	}

	public int getComponentCount() {
		return this.children.size();
	}

	public int getChildCount() {
		return this.children.size();
	}

	public Component getComponent(int index) {
		return (Component) this.children.elementAt(index);
	}

	public Component getChild(int index) {
		return (Component) this.children.elementAt(index);
	}

	public Component getComponentAt(int index) {
		return (Component) this.children.elementAt(index);
	}

	/** The child added under the given constraint, or null. */
	public Component getComponentAt(Object constraint) {
		for (int i = 0; i < this.constraints.size(); i++) {
			if (constraint.equals(this.constraints.elementAt(i))) {
				return (Component) this.children.elementAt(i);
			}
		}
		return null;
	}

	public Object getConstraint(Component c) {
		int index = this.children.indexOf(c);
		return index < 0 ? null : this.constraints.elementAt(index);
	}

	public int indexOf(Component c) {
		return this.children.indexOf(c);
	}

	public int indexOfPanel(Component c) {
		return this.children.indexOf(c);
	}

	public boolean containsPanel(Component c) {
		return this.children.contains(c);
	}

	/** Whether c is a direct child. */
	public boolean contains(Component c) {
		return this.children.contains(c);
	}

	/**
	 * Whether the form this panel is shown in shows its title bar; a panel not yet in a form
	 * keeps the wish for the form to read (isTitleBarVisible).
	 */
	public void setTitleBarVisible(boolean visible) {
		this.titleBarVisible = visible;
		PanelConfig host = getHostPanel();
		if (host != null && host != this) {
			host.setTitleBarVisible(visible);
		}
	}

	public boolean isTitleBarVisible() {
		return this.titleBarVisible;
	}

	/** The component at screen position x, y (see findComponentAt). */
	public Component getWidgetAt(int x, int y) {
		return findComponentAt(x, y);
	}

	public void clearChildren() {
		removeAll();
	}

	/** Whether focus moves from the last child back to the first (see setCyclic). */
	public void setWrapAround(boolean wrap) {
		setCyclic(wrap);
	}

	public void setWrapped(boolean wrap) {
		setCyclic(wrap);
	}

	public boolean hasChild(Component c) {
		return this.children.contains(c);
	}

	public boolean isEmpty() {
		return this.children.isEmpty();
	}

	/**
	 * The innermost visible component at screen position x, y, this panel if no child holds it,
	 * or null outside the panel.
	 */
	public Component findComponentAt(int px, int py) {
		if (!isVisible() || !contains(px, py)) {
			return null;
		}
		for (int i = this.children.size() - 1; i >= 0; i--) {
			Component c = (Component) this.children.elementAt(i);
			if (!c.isVisible() || !c.contains(px, py)) {
				continue;
			}
			if (c instanceof Panel) {
				Component inner = ((Panel) c).findComponentAt(px, py);
				if (inner != null) {
					return inner;
				}
			}
			return c;
		}
		return this;
	}

	/** The innermost component at screen position x, y, as findComponentAt. */
	public Component getCell(int x, int y) {
		return findComponentAt(x, y);
	}

	/**
	 * Appends, in order, the focusable components of this panel and of the panels in it.
	 */
	public void collectFocusables(Vector out) {
		for (int i = 0; i < this.children.size(); i++) {
			collectFocusables((Component) this.children.elementAt(i), out);
		}
	}

	/** Appends c, when shown and focusable, and the focusables in it. */
	static void collectFocusables(Component c, Vector out) {
		if (!c.isVisible()) {
			return;
		}
		if (c.isFocusable()) {
			out.addElement(c);
		}
		if (c instanceof Panel) {
			((Panel) c).collectFocusables(out);
		}
	}

	/**
	 * The component that takes the focus when the focus enters this panel: the first focusable
	 * one, or null when there is none.
	 */
	public Component getFocusComponent() {
		Vector focusables = new Vector();
		collectFocusables(focusables);
		return focusables.isEmpty() ? null : (Component) focusables.elementAt(0);
	}

	// ---------------------------------------------------------------- layout

	@Override
	protected Layout calcPreferredSize() {
		Style style = getStyle();
		Layout inner = this.layout.getPreferredSize(this);
		return new Layout(inner.getWidth() + style.getInset(LEFT) + style.getInset(RIGHT),
				inner.getHeight() + style.getInset(TOP) + style.getInset(BOTTOM));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		boolean moved = x != getX() || y != getY() || width != getWidth() || height != getHeight();
		super.setBounds(x, y, width, height);
		if (moved) {
			markLayoutDirty();
		}
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		setLayoutDirty(true);
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		setLayoutDirty(true);
	}

	/**
	 * Places the children with the layout, then lays out the panels among them.
	 */
	protected void layoutChildren() {
		// A scroll past the last full page (the content shrank, or another screen came in) is
		// taken back to it, as scrollBy keeps it; across too, as scrollByX keeps it.
		if (getScrollOffset() > Math.max(0, getPreferredHeight() - getHeight())) {
			setScrollOffset(Math.max(0, getPreferredHeight() - getHeight()));
		}
		this.scrollX = Math.min(this.scrollX, Math.max(0, getPreferredWidth() - getWidth()));
		this.layout.layoutContainer(this);
	}

	/**
	 * Lays the panel and everything in it out again when anything changed.
	 */
	public void doLayout() {
		if (isLayoutDirty()) {
			// Cleared first: a layout hook that relayouts the window (tabs) must not start over.
			super.setLayoutDirty(false);
			layoutChildren();
		}
		for (int i = 0; i < this.children.size(); i++) {
			Object c = this.children.elementAt(i);
			if (c instanceof Panel) {
				((Panel) c).doLayout();
			}
		}
	}

	public void revalidate() {
		setLayoutDirty(true);
		doLayout();
		repaint();
	}

	public void layoutAll() {
		revalidate();
	}

	public void refreshLayout() {
		revalidate();
	}

	@Override
	public void relayout() {
		revalidate();
	}

	public void relayoutChildren() {
		revalidate();
	}

	/**
	 * Re-lays out the panel; with repaint it is painted again as well.
	 */
	public void relayout(boolean layout, boolean repaint) {
		if (layout) {
			setLayoutDirty(true);
			doLayout();
		}
		if (repaint) {
			repaint();
		}
	}

	/** Width of the area inside the insets that children are laid out in. */
	public int getLayoutWidth() {
		Style style = getStyle();
		int w = getWidth() - style.getInset(LEFT) - style.getInset(RIGHT);
		if (this.scrollableX) {
			w = Math.max(w, this.layout.getPreferredSize(this).getWidth());
		}
		return w;
	}

	/** Height of the area inside the insets that children are laid out in. */
	public int getLayoutHeight() {
		Style style = getStyle();
		int h = getHeight() - style.getInset(TOP) - style.getInset(BOTTOM);
		if (this.scrollableY) {
			h = Math.max(h, this.layout.getPreferredSize(this).getHeight());
		}
		return h;
	}

	/** Screen x where the children's area starts, after horizontal scrolling. */
	public int getLayoutX() {
		return getX() + getStyle().getInset(LEFT) - this.scrollX;
	}

	/** Screen y where the children's area starts, after vertical scrolling. */
	public int getLayoutY() {
		return getY() + getStyle().getInset(TOP) - getScrollOffset();
	}

	// ---------------------------------------------------------------- scrolling

	public void setScrollable(boolean scrollable) {
		this.scrollableX = false;
		this.scrollableY = scrollable;
		setLayoutDirty(true);
	}

	public void setScrollableX(boolean scrollable) {
		this.scrollableX = scrollable;
		setLayoutDirty(true);
	}

	public void setScrollableY(boolean scrollable) {
		this.scrollableY = scrollable;
		setLayoutDirty(true);
	}

	public boolean isScrollableX() {
		return this.scrollableX;
	}

	public boolean isScrollableY() {
		return this.scrollableY;
	}

	@Override
	public boolean needsScroll() {
		return this.scrollableY && getPreferredHeight() > getHeight();
	}

	/**
	 * Scrolls vertically by the given amount, kept between the top and the last full page.
	 */
	public void scrollBy(int dy) {
		int max = Math.max(0, getPreferredHeight() - getHeight());
		int offset = Math.max(0, Math.min(max, getScrollOffset() + dy));
		if (offset != getScrollOffset()) {
			setScrollOffset(offset);
			setLayoutDirty(true);
			doLayout();
		}
	}

	/**
	 * Scrolls horizontally by the given amount, kept between the left end and the last full width.
	 */
	public void scrollByX(int dx) {
		int offset = Math.max(0, Math.min(Math.max(0, getPreferredWidth() - getWidth()), this.scrollX + dx));
		if (offset != this.scrollX) {
			this.scrollX = offset;
			setLayoutDirty(true);
			doLayout();
			repaint();
		}
	}

	/**
	 * Scrolls so that the child c lies inside the visible area (also across, in a panel that
	 * scrolls sideways).
	 */
	public void scrollToVisible(Component c) {
		if (this.scrollableX) {
			int left = getX() + getStyle().getInset(LEFT);
			int right = getX() + getWidth() - getStyle().getInset(RIGHT);
			if (c.getX() < left) {
				scrollByX(c.getX() - left);
			} else if (c.getX() + c.getWidth() > right) {
				scrollByX(Math.min(c.getX() - left, c.getX() + c.getWidth() - right));
			}
		}
		if (!this.scrollableY) {
			// the nearest scrolling panel above does it
			if (getParent() != null) {
				getParent().scrollToVisible(c);
			}
			return;
		}
		int top = getY() + getStyle().getInset(TOP);
		int bottom = getY() + getHeight() - getStyle().getInset(BOTTOM);
		if (c.getY() < top) {
			scrollBy(c.getY() - top);
		} else if (c.getY() + c.getHeight() > bottom) {
			scrollBy(Math.min(c.getY() - top, c.getY() + c.getHeight() - bottom));
		}
	}

	/** Whether focus moving past the last child comes back to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public boolean isCyclic() {
		return this.cyclic;
	}

	// ---------------------------------------------------------------- flags

	/** A panel that is not opaque paints no background of its own. */
	public void setOpaque(boolean opaque) {
		if (!opaque && this.opaque) {
			this.unselectedBgTransparency = getUnselectedStyle().getBgTransparency();
			this.selectedBgTransparency = getSelectedStyle().getBgTransparency();
		} else if (opaque && !this.opaque) {
			getUnselectedStyle().setBgTransparency(this.unselectedBgTransparency);
			getSelectedStyle().setBgTransparency(this.selectedBgTransparency);
		}
		this.opaque = opaque;
		if (!opaque) {
			getUnselectedStyle().setBgTransparency(0);
			getSelectedStyle().setBgTransparency(0);
		}
	}

	public boolean isOpaque() {
		return this.opaque;
	}

	public void setOpaqueBackground(boolean opaque) {
		setOpaque(opaque);
	}

	/** Whether the panel's border is painted even when borders are globally off. */
	public void setBordered(boolean bordered) {
		this.bordered = bordered;
		setPaintBorder(bordered);
	}

	public boolean isBordered() {
		return this.bordered;
	}

	/** Centres the children horizontally in a box or flow layout. */
	public void setCentered(boolean centered) {
		this.centered = centered;
		setLayoutDirty(true);
	}

	public boolean isCentered() {
		return this.centered;
	}

	/** Whether the children are stretched across the panel's width. */
	public void setFillEnabled(boolean fill) {
		this.fillEnabled = fill;
		setLayoutDirty(true);
	}

	public boolean isFillEnabled() {
		return this.fillEnabled;
	}

	/** A panel that is not resizable keeps its size when its content changes. */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isResizable() {
		return this.resizable;
	}

	public void setDirty(boolean dirty) {
		setLayoutDirty(dirty);
	}

	/** A cached layer is painted from its last picture until it is laid out again. */
	public void setCachedLayer(boolean cached) {
		this.cachedLayer = cached;
	}

	public boolean isCachedLayer() {
		return this.cachedLayer;
	}

	/** Marks the panel as a menu, painted with the menu borders of Config. */
	public void setMenu(boolean menu, boolean sideMenu, int menuStyle) {
		this.menu = menu;
		this.sideMenu = sideMenu;
		this.menuStyle = menuStyle;
	}

	public boolean isMenu() {
		return this.menu;
	}

	public boolean isSideMenu() {
		return this.sideMenu;
	}

	public int getMenuStyle() {
		return this.menuStyle;
	}

	/** The child whose content the panel shows, for panels that wrap one main component. */
	public void setChildContent(Component c) {
		this.childContent = c;
	}

	public Component getChildContent() {
		return this.childContent;
	}

	public void setTopStyle(Style style) {
		this.topStyle = style;
	}

	public Style getTopStyle() {
		return this.topStyle != null ? this.topStyle : getUnselectedStyle();
	}

	public void setBottomStyle(Style style) {
		this.bottomStyle = style;
	}

	public Style getBottomStyle() {
		return this.bottomStyle != null ? this.bottomStyle : getSelectedStyle();
	}

	/**
	 * Disposes every child, then takes them all out.
	 */
	@Override
	public void dispose() {
		for (int i = 0; i < this.children.size(); i++) {
			((Component) this.children.elementAt(i)).dispose();
		}
		removeAll();
		super.dispose();
	}

	// ---------------------------------------------------------------- input

	/**
	 * Passes the press to the innermost child under the pointer; the drags and the release that
	 * follow go to the same child, even when the pointer has left it.
	 */
	@Override
	public void onPointerPressed(int x, int y) {
		pressOn(findComponentAt(x, y), x, y);
	}

	/** The press at x, y given to target, the innermost child that lay under the pointer when it came down. */
	final void pressOn(Component target, int x, int y) {
		if (target != null && target != this) {
			this.pointerTarget = target;
			target.onPointerPressed(x, y);
		} else {
			this.pointerTarget = null;
			super.onPointerPressed(x, y);
		}
	}

	@Override
	public void onPointerDragged(int x, int y) {
		if (this.pointerTarget != null) {
			this.pointerTarget.onPointerDragged(x, y);
		} else {
			super.onPointerDragged(x, y);
		}
	}

	@Override
	public void onPointerReleased(int x, int y) {
		Component target = this.pointerTarget;
		this.pointerTarget = null;
		if (target != null) {
			target.onPointerReleased(x, y);
		} else {
			super.onPointerReleased(x, y);
		}
	}

	// ---------------------------------------------------------------- life cycle

	@Override
	public void onShow() {
		super.onShow();
		for (int i = 0; i < this.children.size(); i++) {
			((Component) this.children.elementAt(i)).onShow();
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		for (int i = 0; i < this.children.size(); i++) {
			((Component) this.children.elementAt(i)).onHide();
		}
	}

	// ---------------------------------------------------------------- painting

	/**
	 * Paints the children, then the overlay.
	 */
	@Override
	public void paint(Canvas g) {
		paintContent(g);
		paintOverlay(g);
	}

	/**
	 * Paints each visible child that meets the clip.
	 */
	public void paintContent(Canvas g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		for (int i = 0; i < this.children.size(); i++) {
			Component c = (Component) this.children.elementAt(i);
			if (c.isVisible() && c.getX() < clipX + clipW && c.getX() + c.getWidth() > clipX
					&& c.getY() < clipY + clipH && c.getY() + c.getHeight() > clipY) {
				c.paintComponent(g);
			}
		}
	}

	/** Drawn over the children; the base draws nothing over them. */
	protected void paintOverlay(Canvas g) {
	}

	@Override
	protected void paintBackground(Canvas g) {
		if (this.opaque) {
			super.paintBackground(g);
		}
	}

	// ---------------------------------------------------------------- further names callers use

	public void setContent(Component c) {
		add(c);
	}

	public void setHeader(Component c) {
		add(c);
	}

	/**
	 * Takes a child out again before the settings screens decide whether to show it (see remove;
	 * nothing happens when c is not a child), so a repeated refresh never adds it twice.
	 */
	public void setContainer(Component c) {
		remove(c);
	}

	public void setTitle(Component c) {
		add(c);
	}

	public void insertChild(int index, Component c) {
		insert(index, null, c);
	}

	public void removeChild(Component c) {
		remove(c);
	}

	// The names the settings and option forms place their controls by.

	public void appendItem(Component c) {
		add(c);
	}

	/** Takes a child out (see remove) before the form decides whether to show it again. */
	public void removeView(Component c) {
		remove(c);
	}

	/** Same as removeView: the option pages detach a field's view this way before re-inserting it. */
	public void attachView(Component c) {
		remove(c);
	}

	public void removeWidget(Component c) {
		remove(c);
	}

	public int indexOfItem(Component c) {
		return indexOf(c);
	}

	public void requestLayout() {
		revalidate();
	}
}
