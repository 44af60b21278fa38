package unnamed;

/**
 * Root of the toolkit's widgets. A component has bounds in screen coordinates, three styles
 * (unselected, selected while focused, pressed), focus and visibility flags and an optional caption
 * made of a text and an icon, so a plain component already paints as a label. Containers are
 * Panels; parent links are set when a Panel adds the component.
 *
 * Painting goes through paintComponent: background, then paint, then the scroll indicator when the
 * content overflows, then the border. Keys arrive at onKey, touches at onPointerPressed,
 * onPointerDragged and onPointerReleased, all in screen coordinates. A press and release on the
 * same component is a click and reaches handleClick.
 *
 * The screens reach the same few attributes under many names: the unselected style is also
 * getNormalStyle, getPlainStyle, getBaseStyle, getAppearance, getLayout..., the selected one
 * getFocusStyle, getFocusedStyle, getInsets..., the pressed one getActiveStyle; those accessors
 * all hand out the same three Style objects.
 */
public class Component {
	/** Sides as style and inset indexes use them. */
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	/** Horizontal alignment of the caption. */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 4;
	public static final int ALIGN_RIGHT = 3;

	private Panel parent;
	private int x;
	private int y;
	private int width;
	private int height;

	private Style unselectedStyle;
	private Style selectedStyle;
	private Style pressedStyle;

	private boolean focusable = true;
	private boolean focused;
	private boolean selected;
	private boolean pressed;
	private boolean visible = true;
	private static boolean defaultEnabled = true;
	private boolean enabled = defaultEnabled;
	private boolean active;
	private boolean attached;
	private boolean handled;
	private boolean paintBorder;
	private boolean layoutDirty = true;

	private Layout preferredSize;
	private boolean shouldCalcPreferredSize = true;
	private int fixedWidth = -1;
	private int fixedHeight = -1;

	private String text;
	private Icon icon;
	private Icon backgroundIcon;
	private boolean multiline;
	private int indent;
	private int maxLines;
	private boolean tickerEnabled = true;
	private String styleName;

	private boolean scrolling;
	private long scrollInterval;
	private long lastScrollTick;
	private int scrollPosition;
	private int scrollOffset;

	private Component nextFocusDown;
	private Component nextFocusUp;
	private Component nextFocusLeft;
	private Component nextFocusRight;

	private TabContainer keyFilter;
	private ScrollBar scrollBar;
	private int pressX = -1;
	private int pressY = -1;
	/** Where the pointer lay across at the press or the last move (pressX is -1 after a drag). */
	private int dragX;

	/**
	 * A component with the theme's "Label" look.
	 */
	public Component() {
		this("Label", null);
	}

	/**
	 * Creates a component that shows the given caption.
	 */
	public Component(String text) {
		this("Label", text);
	}

	/**
	 * A component with copies of the theme's styles of styleName, showing text.
	 */
	Component(String styleName, String text) {
		StyleRegistry registry = StyleRegistry.getInstance();
		this.unselectedStyle = new Style(registry.getStyle(styleName));
		this.selectedStyle = new Style(registry.getSelectedStyle(styleName));
		this.pressedStyle = new Style(registry.getPressedStyle(styleName));
		this.text = text;
	}

	// ---------------------------------------------------------------- bounds

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Sets the width and keeps it as the preferred width, which is how callers ask for a width;
	 * layouts use setBounds instead.
	 */
	public void setWidth(int width) {
		this.width = width;
		this.fixedWidth = width;
		this.shouldCalcPreferredSize = true;
	}

	/**
	 * Sets the height and keeps it as the preferred height.
	 */
	public void setHeight(int height) {
		this.height = height;
		this.fixedHeight = height;
		this.shouldCalcPreferredSize = true;
	}

	/**
	 * Position and size given by the parent's layout.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Left edge of the component, where its own painting starts. */
	public int getLeft() {
		return this.x;
	}

	/** Top edge of the component. */
	public int getTop() {
		return this.y;
	}

	/** Same as getX: painting uses screen coordinates. */
	public int getDrawX() {
		return this.x;
	}

	/** Same as getY: painting uses screen coordinates. */
	public int getDrawY() {
		return this.y;
	}

	/** Screen x of the component, the origin pointer positions are measured from. */
	public int getOffsetX() {
		return this.x;
	}

	/** Screen y of the component, the origin pointer positions are measured from. */
	public int getOffsetY() {
		return this.y;
	}

	/** Width less the left and right padding and margin. */
	public int getInnerWidth() {
		Style style = getStyle();
		return this.width - style.getInset(LEFT) - style.getInset(RIGHT);
	}

	/** Height less the top and bottom padding and margin. */
	public int getInnerHeight() {
		Style style = getStyle();
		return this.height - style.getInset(TOP) - style.getInset(BOTTOM);
	}

	/** Position and size of the component. */
	public Rectangle getBounds() {
		return new Rectangle(this.x, this.y, this.width, this.height);
	}

	public boolean contains(int px, int py) {
		return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
	}

	// ---------------------------------------------------------------- preferred size

	/**
	 * Size the component asks its container for: the caption's icon and text with gap, plus the
	 * style's insets on every side.
	 */
	protected Layout calcPreferredSize() {
		Style style = getStyle();
		FontMetrics font = style.getFont();
		int w = 0;
		int h = 0;
		if (this.icon != null) {
			w = this.icon.getWidth();
			h = this.icon.getHeight();
		}
		if (this.text != null && this.text.length() > 0) {
			if (this.icon != null) {
				w += style.getGap();
			}
			String[] lines = this.multiline ? StringUtil.split(this.text, "\n") : new String[] {this.text};
			int count = this.maxLines > 0 ? Math.min(this.maxLines, lines.length) : lines.length;
			int textWidth = 0;
			for (int i = 0; i < count; i++) {
				textWidth = Math.max(textWidth, font.stringWidth(lines[i]));
			}
			w += textWidth + this.indent;
			h = Math.max(h, Math.max(font.getHeight(), this.lineHeight) * count);
		}
		w += style.getInset(LEFT) + style.getInset(RIGHT);
		h += style.getInset(TOP) + style.getInset(BOTTOM);
		return new Layout(w, h);
	}

	public Layout getPreferredSize() {
		if (this.shouldCalcPreferredSize || this.preferredSize == null) {
			this.preferredSize = calcPreferredSize();
			if (this.fixedWidth >= 0) {
				this.preferredSize = new Layout(this.fixedWidth, this.preferredSize.getHeight());
			}
			if (this.fixedHeight >= 0) {
				this.preferredSize = new Layout(this.preferredSize.getWidth(), this.fixedHeight);
			}
			this.shouldCalcPreferredSize = false;
		}
		return this.preferredSize;
	}

	/**
	 * Fixes the preferred size, as setWidth and setHeight do for one side.
	 */
	public void setPreferredSize(Layout size) {
		this.fixedWidth = size.getWidth();
		this.fixedHeight = size.getHeight();
		this.shouldCalcPreferredSize = true;
	}

	public int getPreferredWidth() {
		return getPreferredSize().getWidth();
	}

	public int getPreferredHeight() {
		return getPreferredSize().getHeight();
	}

	/**
	 * Marks the cached preferred size stale; the parent's layout is marked dirty too.
	 */
	public void setShouldCalcPreferredSize(boolean recalc) {
		this.shouldCalcPreferredSize = recalc;
		if (recalc && this.parent != null) {
			this.parent.setLayoutDirty(true);
		}
	}

	public void invalidateLayout() {
		setShouldCalcPreferredSize(true);
	}

	/**
	 * A dirty component recomputes its preferred size before the next layout.
	 */
	public void setLayoutDirty(boolean dirty) {
		this.layoutDirty = dirty;
		if (dirty) {
			this.shouldCalcPreferredSize = true;
			if (this.parent != null) {
				this.parent.setLayoutDirty(true);
			}
		}
	}

	/**
	 * Marks only this component's layout stale, as after its bounds changed, and its preferred size
	 * (the height of rows that wrap at its width).
	 */
	final void markLayoutDirty() {
		this.layoutDirty = true;
		this.shouldCalcPreferredSize = true;
	}

	public boolean isLayoutDirty() {
		return this.layoutDirty;
	}

	public void setLayoutFlag(boolean dirty) {
		setLayoutDirty(dirty);
	}

	// ---------------------------------------------------------------- styles

	/**
	 * The style in force: the selected style while focused or selected, the unselected one
	 * otherwise, and the pressed one while a pointer is down on the component.
	 */
	public Style getStyle() {
		if (this.pressed) {
			return this.pressedStyle;
		}
		if ((this.focused && this.focusable) || this.selected) {
			return this.selectedStyle;
		}
		return this.unselectedStyle;
	}

	public Style getUnselectedStyle() {
		return this.unselectedStyle;
	}

	public Style getSelectedStyle() {
		return this.selectedStyle;
	}

	public Style getPressedStyle() {
		return this.pressedStyle;
	}

	public void setUnselectedStyle(Style style) {
		this.unselectedStyle = style;
		setShouldCalcPreferredSize(true);
	}

	public void setSelectedStyle(Style style) {
		this.selectedStyle = style;
		setShouldCalcPreferredSize(true);
	}

	public void setPressedStyle(Style style) {
		this.pressedStyle = style;
	}

	/** Unselected style under the names callers use for it. */
	public Style getNormalStyle() {
		return this.unselectedStyle;
	}

	public Style getPlainStyle() {
		return this.unselectedStyle;
	}

	public Style getBaseStyle() {
		return this.unselectedStyle;
	}

	public Style getAppearance() {
		return this.unselectedStyle;
	}

	public Style getLayoutConfig() {
		return this.unselectedStyle;
	}

	public Style getLayoutStyle() {
		return this.unselectedStyle;
	}

	/** The style that holds the layout spacing (getLayoutStyle). */
	public Style getLayoutParams() {
		return this.getLayoutStyle();
	}

	public Style getMargins() {
		return this.unselectedStyle;
	}

	public Style getLeftPads() {
		return this.unselectedStyle;
	}

	public Style getLeftBorder() {
		return this.unselectedStyle;
	}

	/** Selected style under the names callers use for it. */
	public Style getFocusStyle() {
		return this.selectedStyle;
	}

	public Style getFocusedStyle() {
		return this.selectedStyle;
	}

	public Style getInsets() {
		return this.selectedStyle;
	}

	public Style getBorderStyle() {
		return this.selectedStyle;
	}

	public Style getRightPads() {
		return this.selectedStyle;
	}

	public Style getRightBorder() {
		return this.selectedStyle;
	}

	/** Pressed style under the name callers use for it. */
	public Style getActiveStyle() {
		return this.pressedStyle;
	}

	/** The unselected style under further names callers use for it. */
	public Style getLayout() {
		return this.unselectedStyle;
	}

	public Style getSpacing() {
		return this.unselectedStyle;
	}

	public Style getBorder() {
		return this.unselectedStyle;
	}

	public Style getPadding() {
		return this.unselectedStyle;
	}

	public Style getInnerConfig() {
		return this.unselectedStyle;
	}

	/** The selected style under further names callers use for it. */
	public Style getMargin() {
		return this.selectedStyle;
	}

	public Style getOuterConfig() {
		return this.selectedStyle;
	}

	public Style getContentLayout() {
		return this.selectedStyle;
	}

	/** The font of the style in force, under the name the dialog layout measures with. */
	public FontMetrics getMetrics() {
		return getFont();
	}

	/** The unselected and the selected style, under the names the dialog frames use. */
	public Style getTopRow() {
		return this.unselectedStyle;
	}

	public Style getBottomRow() {
		return this.selectedStyle;
	}

	/** The unselected style under the name the lists use for it. */
	public Style getDefaultStyle() {
		return this.unselectedStyle;
	}

	// Two of the styles under the names the status header uses for a button's text and frame.

	public Style getTextStyle() {
		return this.unselectedStyle;
	}

	public Style getFrameStyle() {
		return this.pressedStyle;
	}

	/**
	 * The height of each line of the component's text (a tab cell's, measured with its labels'
	 * font); the component keeps the height its icon and insets need.
	 */
	public void setLineHeight(int height) {
		this.lineHeight = height;
		setShouldCalcPreferredSize(true);
	}

	private int lineHeight;

	/** The selected style, under the setter name matching getBorderStyle. */
	public void setBorderStyle(Style style) {
		setSelectedStyle(style);
	}

	/** The pressed style under the name the header buttons use for it. */
	public Style getEdgeConfig() {
		return this.pressedStyle;
	}

	/** The theme entry name, under the name the bars use for it (see setStyleName). */
	public void setName(String name) {
		setStyleName(name);
	}

	/** The style in force, under the name buttons use for it. */
	public Style getLeadRenderer() {
		return getStyle();
	}

	/** The unselected style, under the names the chat header sets its paddings through. */
	public Style getGridSpec() {
		return this.unselectedStyle;
	}

	public Style getLayoutSpec() {
		return this.unselectedStyle;
	}

	public void setStyle(Style style) {
		setUnselectedStyle(style);
	}

	public void setNormalStyle(Style style) {
		setUnselectedStyle(style);
	}

	public void setMenuStyle(Style style) {
		setUnselectedStyle(style);
	}

	public void setFocusStyle(Style style) {
		setSelectedStyle(style);
	}

	public void setActiveStyle(Style style) {
		setPressedStyle(style);
	}

	/** Uses style as the pressed style. */
	public void setLayout(Style style) {
		setPressedStyle(style);
	}

	/** Uses style as the unselected style, as the info rows give every state one look. */
	public void setBounds(Style style) {
		setUnselectedStyle(style);
	}

	/** Same caption alignment (Component.ALIGN_*) in every state. */
	public void setAlignment(int alignment) {
		this.unselectedStyle.setAlignment(alignment);
		this.selectedStyle.setAlignment(alignment);
		this.pressedStyle.setAlignment(alignment);
	}

	/** Space between icon and text of the caption, in every state. */
	public void setGap(int gap) {
		this.unselectedStyle.setGap(gap);
		this.selectedStyle.setGap(gap);
		this.pressedStyle.setGap(gap);
		setShouldCalcPreferredSize(true);
	}

	public int getGap() {
		return getStyle().getGap();
	}

	public void setSpan(int gap) {
		setGap(gap);
	}

	/** Sets the font of every state's style. */
	public void setFont(FontMetrics font) {
		this.unselectedStyle.setFont(font);
		this.selectedStyle.setFont(font);
		this.pressedStyle.setFont(font);
		setShouldCalcPreferredSize(true);
	}

	/**
	 * Font style in MIDP terms (1 bold, 2 italic, 4 underlined) for every state, keeping face
	 * and size.
	 */
	public void setFontStyle(int fontStyle) {
		FontMetrics f = getStyle().getFont();
		setFont(FontMetrics.create(f.getFace(), fontStyle, f.getSize()));
	}

	/** Takes a copy of style as the unselected style. */
	public void applyStyle(Style style) {
		setUnselectedStyle(new Style(style));
	}

	/** Font of the style in force. */
	public FontMetrics getFont() {
		return getStyle().getFont();
	}

	/** The style under the name the chat list calls it by: it takes its text colour from it. */
	public final Style getFontMetrics() {
		return getStyle();
	}

	/** Theme constants (flags and numbers the theme table carries besides styles). */
	public StyleRegistry getAttributes() {
		return StyleRegistry.getInstance();
	}

	/**
	 * Sets the same border on the unselected and selected styles.
	 */
	public void setBorder(StyleBorder border) {
		this.unselectedStyle.setBorder(border);
		this.selectedStyle.setBorder(border);
	}

	/** Takes border, which is a StyleBorder or null, for the unselected and selected styles. */
	public void setBorder(SkinPainter border) {
		setBorder((StyleBorder) border);
	}

	public void setMargins(int top, int bottom, int left, int right) {
		this.unselectedStyle.setMargins(top, bottom, left, right);
		this.selectedStyle.setMargins(top, bottom, left, right);
		setShouldCalcPreferredSize(true);
	}

	public void setPaddings(int top, int bottom, int left, int right) {
		this.unselectedStyle.setPadding(top, bottom, left, right);
		this.selectedStyle.setPadding(top, bottom, left, right);
		setShouldCalcPreferredSize(true);
	}

	/**
	 * Name of the theme entry the styles were taken from (see DialogBuilder.applyTextStyle).
	 */
	public void setStyleName(String styleName) {
		this.styleName = styleName;
		if (styleName != null) {
			StyleRegistry registry = StyleRegistry.getInstance();
			this.unselectedStyle = new Style(registry.getStyle(styleName));
			this.selectedStyle = new Style(registry.getSelectedStyle(styleName));
			this.pressedStyle = new Style(registry.getPressedStyle(styleName));
			setShouldCalcPreferredSize(true);
		}
	}

	public String getStyleName() {
		return this.styleName;
	}

	/** Whether the border is painted even when borders are globally off. */
	public boolean shouldPaintBorder() {
		return this.paintBorder;
	}

	public void setPaintBorder(boolean paintBorder) {
		this.paintBorder = paintBorder;
	}

	// ---------------------------------------------------------------- caption

	public void setText(String text) {
		applyText(text);
	}

	private void applyText(String text) {
		this.text = text;
		setShouldCalcPreferredSize(true);
		repaint();
	}

	public String getText() {
		return this.text;
	}

	public String getCaption() {
		return this.text;
	}

	public String getLabelText() {
		return this.text;
	}

	public void setLabel(String text) {
		setText(text);
	}

	public void setLabelText(String text) {
		setText(text);
	}

	public void setTitle(String text) {
		setText(text);
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		setShouldCalcPreferredSize(true);
		repaint();
	}

	public Icon getIcon() {
		return this.icon;
	}

	/** Image drawn under the caption, stretched over the component. */
	public void setBackgroundIcon(Icon icon) {
		this.backgroundIcon = icon;
		repaint();
	}

	public Icon getBackgroundIcon() {
		return this.backgroundIcon;
	}

	/** A multi-line caption breaks at line feeds. */
	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
		setShouldCalcPreferredSize(true);
	}

	public boolean isMultiline() {
		return this.multiline;
	}

	/** Extra space before the caption text. */
	public void setIndent(int indent) {
		this.indent = indent;
		setShouldCalcPreferredSize(true);
	}

	public int getIndent() {
		return this.indent;
	}

	public void setImage(Icon icon) {
		setIcon(icon);
	}

	/** Icon shown while something is in progress; it takes the place of the caption's icon. */
	public void setAnimation(Icon icon) {
		setIcon(icon);
	}

	public Icon getAnimation() {
		return this.icon;
	}

	public void setWrap(boolean wrap) {
		setMultiline(wrap);
	}

	public void setWrapText(boolean wrap) {
		setMultiline(wrap);
	}

	/** Most lines a multi-line caption shows; 0 for no limit. */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		setShouldCalcPreferredSize(true);
	}

	public int getMaxLines() {
		return this.maxLines;
	}

	public void setHighlighted(boolean highlighted) {
		setSelected(highlighted);
	}

	// ---------------------------------------------------------------- caption scrolling

	/**
	 * Starts moving the caption sideways: each tick at least interval ms apart moves it one step.
	 * restart puts the caption back to its start first.
	 */
	public void startScroll(long interval, boolean restart) {
		this.scrollInterval = interval;
		this.scrolling = true;
		this.lastScrollTick = System.currentTimeMillis();
		if (restart) {
			this.scrollPosition = 0;
		}
	}

	public void stopScroll() {
		this.scrolling = false;
		this.scrollPosition = 0;
		repaint();
	}

	/** A caption with the ticker off never scrolls. */
	public void setTickerEnabled(boolean enabled) {
		this.tickerEnabled = enabled;
		if (!enabled && this.scrolling) {
			stopScroll();
		}
	}

	public boolean isTickerEnabled() {
		return this.tickerEnabled;
	}

	public boolean isScrolling() {
		return this.scrolling;
	}

	/**
	 * Animation step, called by the host's timer. Returns true when the component must be
	 * repainted. A scrolling caption moves 2 px per interval at the theme's normal ticker speed
	 * and starts over when it has moved its whole width out.
	 */
	public boolean tickScroll() {
		if (!this.scrolling || !this.tickerEnabled || this.text == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - this.lastScrollTick < this.scrollInterval) {
			return false;
		}
		this.lastScrollTick = now;
		this.scrollPosition += Math.max(1, 2 * StyleRegistry.getInstance().getSpeed() / 100);
		int textWidth = getStyle().getFont().stringWidth(this.text);
		if (this.scrollPosition > textWidth) {
			this.scrollPosition = -getInnerWidth();
		}
		return true;
	}

	// ---------------------------------------------------------------- state

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return this.focusable && this.visible && this.enabled;
	}

	public void setSelectable(boolean selectable) {
		setFocusable(selectable);
	}

	public boolean hasFocus() {
		return this.focused;
	}

	public boolean isFocused() {
		return this.focused;
	}

	/**
	 * Called by the form when the focus arrives or leaves; repaints with the new style.
	 */
	public void setFocused(boolean focused) {
		if (this.focused != focused) {
			this.focused = focused;
			repaint();
			if (focused) {
				notifyOwner();
			}
		}
	}

	/**
	 * Tells whatever owns the component (a list, a group) that it became the focused one; the base
	 * has no owner to tell.
	 */
	protected void notifyOwner() {
	}

	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			repaint();
		}
	}

	public boolean isSelected() {
		return this.selected;
	}

	public boolean isPressed() {
		return this.pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			setShouldCalcPreferredSize(true);
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Whether components created from now on start enabled.
	 */
	public static void setDefaultEnabled(boolean enabled) {
		defaultEnabled = enabled;
	}

	/** Active components take part in the host's animation ticks. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return this.active;
	}

	/** Set while the component hangs in a shown screen. */
	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public boolean isAttached() {
		return this.attached;
	}

	// ---------------------------------------------------------------- hierarchy

	public Panel getParent() {
		return this.parent;
	}

	/** Whether this is part or the whole of the given component. */
	public boolean isWithin(Component ancestor) {
		Component c = this;
		while (c != null && c != ancestor) {
			c = c.getParent();
		}
		return c != null;
	}

	/**
	 * What the component belongs to; components with an owner of their own (a button's command,
	 * a list's owner command, a tab pane's container) name it. The base has only its parent.
	 */
	public Object getOwner() {
		return this.parent;
	}

	final void setParent(Panel parent) {
		this.parent = parent;
	}

	/**
	 * The outermost container this component hangs in (itself for a top-level panel).
	 */
	public Component getRootPanel() {
		Component c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c;
	}

	/**
	 * The form this component is shown in, or null while it hangs in no form.
	 */
	public PanelConfig getHostPanel() {
		Component c = this;
		while (c != null) {
			if (c instanceof PanelConfig) {
				return (PanelConfig) c;
			}
			c = c.parent;
		}
		return null;
	}

	// ---------------------------------------------------------------- focus traversal

	public void setNextFocusDown(Component next) {
		this.nextFocusDown = next;
	}

	public void setNextFocusUp(Component next) {
		this.nextFocusUp = next;
	}

	public void setNextFocusLeft(Component next) {
		this.nextFocusLeft = next;
	}

	/** Places this component under a list: up from it moves the focus back to the list. */
	public void attachTo(ActionSource list) {
		setNextFocusUp(list);
	}

	public void setNextFocusRight(Component next) {
		this.nextFocusRight = next;
	}

	/** Component that takes the focus on down (and right, unless set apart). */
	public void setNext(Component next) {
		this.nextFocusDown = next;
	}

	/** Component that takes the focus on up (and left, unless set apart). */
	public void setPrevious(Component previous) {
		this.nextFocusUp = previous;
	}

	public Component getNextFocusDown() {
		return this.nextFocusDown;
	}

	public Component getNextFocusUp() {
		return this.nextFocusUp;
	}

	public Component getNextFocusLeft() {
		return this.nextFocusLeft != null ? this.nextFocusLeft : this.nextFocusUp;
	}

	public Component getNextFocusRight() {
		return this.nextFocusRight != null ? this.nextFocusRight : this.nextFocusDown;
	}

	// ---------------------------------------------------------------- input

	/**
	 * A tab container that sees keys before this component (its key filter).
	 */
	public void addKeyFilter(TabContainer filter) {
		this.keyFilter = filter;
	}

	public void removeKeyFilter(TabContainer filter) {
		if (this.keyFilter == filter) {
			this.keyFilter = null;
		}
	}

	public TabContainer getKeyFilter() {
		return this.keyFilter;
	}

	/**
	 * Key press. The base leaves the key unhandled so the form moves the focus on; subclasses set
	 * setHandled(true) for keys they use.
	 */
	public void onKey(int keyCode) {
		this.handled = false;
	}

	/** Whether the last key reached through onKey was used by the component. */
	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public boolean isHandled() {
		return this.handled;
	}

	/**
	 * Pointer down at screen position x, y: the component shows pressed.
	 */
	public void onPointerPressed(int x, int y) {
		this.pressX = x;
		this.dragX = x;
		this.pressY = y;
		this.pressed = true;
		repaint();
	}

	/**
	 * Pointer moved to x, y while down: the nearest panel that scrolls (this one or one above) follows
	 * it, within its content as scrollBy keeps it, and the release after the move is no click; so
	 * does the nearest panel that scrolls sideways (the tab row), across.
	 */
	public void onPointerDragged(int x, int y) {
		Panel row = this instanceof Panel ? (Panel) this : getParent();
		while (row != null && !row.isScrollableX()) {
			row = row.getParent();
		}
		if (this.pressY >= 0 && row != null && x != this.dragX) {
			row.scrollByX(this.dragX - x);
			this.pressX = -1;
			this.dragX = x;
		}
		if (this.pressY >= 0 && y != this.pressY) {
			Panel p = this instanceof Panel ? (Panel) this : getParent();
			while (p != null && !p.isScrollableY()) {
				p = p.getParent();
			}
			if (p != null) {
				p.scrollBy(this.pressY - y);
			}
			this.pressX = -1;
			this.pressY = y;
		}
	}

	/**
	 * Pointer up: a release within the component after a press on it is a click.
	 */
	public void onPointerReleased(int x, int y) {
		boolean wasPressed = this.pressed && this.pressX >= 0;
		this.pressed = false;
		this.pressX = -1;
		this.pressY = -1;
		repaint();
		if (wasPressed && contains(x, y)) {
			handleClick(x, y);
		}
	}

	/**
	 * Click at screen position x, y; the base does nothing more than the press feedback.
	 */
	protected void handleClick(int x, int y) {
		setHandled(false);
	}

	// ---------------------------------------------------------------- life cycle

	/** Called when the screen holding the component is shown. */
	public void onShow() {
		this.attached = true;
	}

	/** Called when the screen holding the component is hidden. */
	public void onHide() {
		this.attached = false;
		if (this.scrolling) {
			stopScroll();
		}
	}

	/** Lays the component out again and repaints it. */
	public void relayout() {
		invalidate();
	}

	/** Lays the component out again and repaints it. */
	public void invalidate() {
		setLayoutDirty(true);
		repaint();
	}

	/**
	 * Lets go of what the component holds: its scrolling stops and its icons are dropped.
	 */
	public void dispose() {
		if (this.scrolling) {
			stopScroll();
		}
		this.icon = null;
		this.backgroundIcon = null;
	}

	public void destroy() {
		dispose();
	}

	public void releaseResources() {
		dispose();
	}

	// ---------------------------------------------------------------- scrolling content

	/** Whether the content is taller than the component, so a scroll indicator is shown. */
	public boolean needsScroll() {
		return false;
	}

	public int getScrollOffset() {
		return this.scrollOffset;
	}

	public void setScrollOffset(int offset) {
		this.scrollOffset = offset;
		repaint();
	}

	public ScrollBar getScrollBar() {
		if (this.scrollBar == null) {
			this.scrollBar = new ScrollBar();
		}
		return this.scrollBar;
	}

	/**
	 * The vertical scroll indicator of a component: its style and the offset it shows.
	 */
	public final class ScrollBar {
		private final Style style = new Style();

		public final int getScrollOffset() {
			return Component.this.scrollOffset;
		}

		public final void setBorder(StyleBorder border) {
			this.style.setBorder(border);
		}

		public final Style getStyle() {
			return this.style;
		}
	}

	// ---------------------------------------------------------------- painting

	/**
	 * Paints the whole component within its bounds: background, content, scroll indicator and
	 * border. The canvas clip is restored afterwards.
	 */
	public void paintComponent(Canvas g) {
		if (!this.visible || this.width <= 0 || this.height <= 0) {
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(this.x, this.y, this.width, this.height);
		if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
			paintBackground(g);
			paint(g);
			if (needsScroll()) {
				drawProgress(g);
			}
			paintBorder(g);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Background of the style: the border's pieces when the border paints a background,
	 * otherwise the background colour unless transparent, then the background icon.
	 */
	protected void paintBackground(Canvas g) {
		WidgetPainter.paintBackground(g, this);
		if (this.backgroundIcon != null) {
			g.drawImage(this.backgroundIcon, this.x, this.y);
		}
	}

	/**
	 * Content of the component; the base paints the caption, icon first, then the text.
	 */
	public void paint(Canvas g) {
		WidgetPainter.paintCaption(g, this, this.scrollPosition);
	}

	/**
	 * Paints a mark behind the caption text title, whose top-left corner is at x, y; drawn
	 * before the text. The base marks nothing.
	 */
	public void paintSelection(Canvas g, String title, int x, int y) {
	}

	/** Paints the border of the current style over the content. */
	protected void paintBorder(Canvas g) {
		Style style = getStyle();
		StyleBorder border = style.getBorder();
		if (border != null) {
			// borders in paint mode take the colour set here
			int oldColor = g.getColor();
			g.setColor(style.getFgColor());
			border.paintBorder(g, this);
			g.setColor(oldColor);
		}
	}

	/** Paints the vertical scroll indicator at the right edge. */
	protected void drawProgress(Canvas g) {
		int total = getPreferredHeight();
		if (total <= 0) {
			return;
		}
		float position = (float) this.scrollOffset / (float) total;
		float extent = (float) this.height / (float) total;
		StyleRegistry.getInstance().getRootStyle().drawProgressBar(g, this, position, extent);
	}

	/**
	 * Asks the display to paint this component again.
	 */
	public void repaint() {
		if (this.visible && this.width > 0) {
			RepaintQueue.request(this);
		}
	}

	public void refresh() {
		repaint();
	}

	/** A pending repaint is asked of the display at once. */
	public void setRepaintPending(boolean pending) {
		if (pending) {
			repaint();
		}
	}

	/**
	 * Repaints the whole screen behind the component, as after a change of size or of a
	 * translucent background.
	 */
	public void moveToBackground() {
		Component root = getRootPanel();
		RepaintQueue.request(root);
	}
}
