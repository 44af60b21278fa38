/*
 * Builds, styles and decorates the row panels of a list-like view. createPanel is the entry point.
 * For a null row, or a Transaction in top view, it returns the blank default item. Otherwise it
 * has the subclass's buildPanel make the row panel, and may place that panel beside the west panel
 * inside contentPanel. It then sets focus, padding, margins and borders from the row type, the
 * layout and the flags the setters store. CellPanel instances made here call back into paintFrame,
 * fillPanel, paintSeparator, paintCounter and paintBottomLine while painting. showWest, set by
 * createPanel, decides the bounds that resolvePanel and paintSeparator use.
 */
package unnamed;

import java.util.Vector;

public abstract class CellBase implements CellProvider {
	/**
	 * Negative codes for the kinds of row; createPanel, the paint helpers, needsPlainLayout and
	 * shouldHideSeparator compare type against them.
	 */
	public static int TYPE_TABS = -17;
	public static int TYPE_COMMAND = -16;
	public static int TYPE_SOFTKEY = -15;
	public static int TYPE_TOOLBAR = -14;
	public static int TYPE_TITLE = -12;
	public static int TYPE_MENUBAR = -10;
	public static int TYPE_TOUCH = -9;
	public static int TYPE_LIST = -8;
	public static int TYPE_ALERT = -7;

	private static int MODE_NONE = 0;
	private static int MODE_SINGLE = 1;
	private static int MODE_DOUBLE = 2;
	/**
	 * One boxed colour shared by every instance; createPanel hands it to extraIcon for the current
	 * focusable tab row, and paintCounter draws the bar in it.
	 */
	private static Integer focusedValue = new Integer(Locale2.secondaryColor);
	private MenuItem defaultItem;
	private Component currentPanel;
	private int borderWidth;
	private boolean showFocusBorder = true;
	private boolean inverted = false;
	private boolean pressed = false;
	private boolean enabled = true;
	/**
	 * -1 means unset; any other value overrides slots 1 and 3 of both styles for menubar and alert
	 * rows.
	 */
	private int highlightColor = -1;
	private boolean selected = false;
	private int styleIndex = MODE_NONE;
	private boolean fixedLayout = false;
	/**
	 * -1 leaves the focused style's slot 3 alone; any other value is written into it for panels
	 * built directly by buildPanel.
	 */
	private int borderIndex = -1;
	private boolean compact = false;
	private boolean hasFocus = false;
	private boolean highlighted = false;
	private boolean dirty = false;
	private boolean fillBackground = true;
	private boolean wide = false;
	private boolean focusFirst = false;
	private boolean altBorder = false;
	private boolean showWest = false;
	private boolean flagR = false;
	private boolean noAnimation = false;
	private boolean measured = false;
	private Integer extraIcon = null;
	/**
	 * -1 makes CellPanel skip paintBottomLine; any other value is the colour of the line that is
	 * not read-only.
	 */
	private int textColor = -1;
	private int fontColor = -1;
	private boolean readOnly = false;
	/**
	 * -1 means no fill; any other value is the colour CellPanel passes to fillPanel before
	 * painting children.
	 */
	private int imageIndex = -1;
	private boolean visibleBorder = false;
	private boolean armed = false;
	/**
	 * Fill colour for paintFrame; borderIdx below is the colour of its top line.
	 */
	private int backgroundIndex = -1;
	private int borderIdx = -1;
	private boolean bordered = false;
	private boolean ended = false;
	/**
	 * Compared by identity in isSelectedObject, so an equal but distinct object does not match.
	 */
	private Object tag = null;
	private boolean scrolled = false;
	private ActionSource list;

	private int type;
	private Vector listeners;
	private String text;
	private MenuItem caption;
	private MenuItem innerPanel;

	/**
	 * Package-visible so DividerPanel can read its orientation.
	 */
	Label mainPanel;
	private Panel contentPanel;
	private Panel westPanel;
	private MenuItem listPanel;
	private Panel northPanel;
	private Panel eastPanel;

	/**
	 * Builds the shared helper panels once. createPanel later reuses them for every row this
	 * renderer produces.
	 */
	protected CellBase(int type, boolean initialize, String text, boolean flag) {
		this.type = type;
		this.listeners = new Vector();
		// initLayout runs before text and every helper panel below are assigned, so a subclass's
		// initLayout sees them as null.
		if (initialize) {
			initLayout();
		}
		this.text = text;
		caption = new MenuItem("");
		caption.getMargins().setOpacity(100);
		this.innerPanel = new MenuItem((short) 1070, (short) -1);
		this.innerPanel.setIcon(Resources.getRefreshingAnimation());
		this.innerPanel.getMargins().setIcon(Locale2.buildIconForKey((short) 2));

		// innerPanel becomes the default item, which setDefaultItem blanks; null rows and top-view
		// transactions get this empty panel.
		setDefaultItem(this.innerPanel);

		mainPanel = new Label();
		ComponentStyler.setFillFromResource(mainPanel, (short) 64);
		mainPanel.setCentered(true);
		mainPanel.setCaption(Locale2.buildIconForKey((short) 64).getGlyph("M"));


		// contentPanel is the wrapper createPanel fills with westPanel at West and the built row
		// at Center when the transaction's state helper is active.
		contentPanel = new CellPanel(this);
		contentPanel.setLayout(new BorderLayout());
		westPanel = new DividerPanel(this);
		westPanel.setLayout(new BorderLayout());
		westPanel.add("North", mainPanel);

		// Spacing is first taken from the resource, then both values are set to zero, so the
		// second call decides the final spacing.
		ComponentStyler.setSpacingFromResource(contentPanel, (short) 0, (short) 1);
		ComponentStyler.setSpacing(contentPanel, 0, 0);
		mainPanel.getPlainStyle().setBorder((StyleBorder) null);
		mainPanel.getFocusedStyle().setBorder((StyleBorder) null);
		mainPanel.getMargins().setSlot(1, 0);
		mainPanel.getMargins().setSlot(3, 0);
		mainPanel.getMargins().setSlotAlt(1, 0);
		mainPanel.getMargins().setSlotAlt(3, 0);
		westPanel.getMargins().setSlot(1, 0);
		westPanel.getMargins().setSlot(3, 0);
		westPanel.getMargins().setSlotAlt(1, 0);
		westPanel.getMargins().setSlotAlt(3, 0);

		listPanel = new MenuItem();
		listPanel.setIcon(Resources.getImage((short) 1560, (short) 4, true));
		listPanel.setMultiline(true);

		northPanel = new Panel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add("North", listPanel);

		eastPanel = new CellPanel(this);
		eastPanel.setLayout(new BorderLayout());

		ComponentStyler.setSpacingFromResource(eastPanel, (short) 0, (short) 1);
		ComponentStyler.setSpacing(eastPanel, 0, 0);

		ComponentStyler.resetBackgroundIfHidden(listPanel, true);

		// Title and softkey rows start with a bottom-line colour, so CellPanel draws
		// paintBottomLine for them without a setTextColor call.
		if (this.type == TYPE_TITLE || this.type == TYPE_SOFTKEY) {
			textColor = Locale2.bottomGap;
		}
	}

	/**
	 * Blanks text and icon of MenuItem elements and the title of Panel elements. Null elements and
	 * other types fail both instanceof tests and are left as they are.
	 */
	protected static void clearItems(Object[] items) {
		for (int index = 0; index < items.length; index++) {
			if (items[index] instanceof MenuItem) {
				((MenuItem) items[index]).setText(null);
				((MenuItem) items[index]).setIcon((Icon) null);
			} else if (items[index] instanceof Panel) {
				((Panel) items[index]).setTitle((String) null);
			}
		}
	}

	/**
	 * Each panel is cleared before its reference is dropped, and every step checks for null, so a
	 * second call finds everything null and does nothing.
	 */
	public void dispose() {
		caption = null;
		mainPanel = null;
		if (contentPanel != null) {
			contentPanel.clear();
		}
		contentPanel = null;
		listPanel = null;
		if (westPanel != null) {
			westPanel.clear();
		}
		westPanel = null;
		if (northPanel != null) {
			northPanel.clear();
		}
		northPanel = null;
		if (eastPanel != null) {
			eastPanel.clear();
		}
		eastPanel = null;
		if (innerPanel != null) {
			innerPanel.release();
		}
		innerPanel = null;
		if (defaultItem != null) {
			defaultItem.release();
		}
		defaultItem = null;
		if (listeners != null) {
			listeners.removeAllElements();
		}
		listeners = null;
	}

	public abstract String formatLabel(Object value);

	/**
	 * Returns the panel to paint: the content panel while the west panel is
	 * shown, otherwise the given panel.
	 *
	 * @param panel the panel of the cell
	 * @return the rendered panel
	 */
	public final Component resolvePanel(Component panel) {
		if (showWest) {
			return contentPanel;
		} else {
			return panel;
		}
	}

	/**
	 * Subclasses return the panel for one row; createPanel may pass focused as true even when the
	 * caller did not.
	 */
	protected abstract Component buildPanel(ActionSource event, Object entity, int poolIndex,
										 boolean selected);

	protected abstract void initLayout();

	/**
	 * Stores the item in listeners; removeItem takes it out and dispose empties the vector.
	 */
	public final void addItem(MenuItem item) {
		listeners.addElement(item);
	}

	/**
	 * Draws a horizontal line at the panel's last pixel row. When the west panel is shown, x moves
	 * right by its width so the line starts after the divider column.
	 */
	public final void paintSeparator(Canvas graphic, Component panel) {
		int x = panel.getX();
		if (showWest) {
			x += westPanel.getWidth();
		}
		int y = panel.getY();
		int width = panel.getWidth();
		int height = panel.getHeight();
		// The thickness values of these three styles serve as line colours below.
		int topColor1 = StyleRegistry.getInstance().lookupStyle("Custom_StandardList_Item_TopLine_Border_1").getThickness();
		int topColor2 = StyleRegistry.getInstance().lookupStyle("Custom_StandardList_Item_TopLine_Border_2").getThickness();
		int bottomColor1 = StyleRegistry.getInstance().lookupStyle("Custom_StandardList_Item_BottomLine_Border_1").getThickness();

		// A scrolled row also gets two lines just under its top edge. Example: y=40 and height=30
		// give lines at 41 and 42, and the bottom line at 69 drawn in toolbarGap.
		if (scrolled) {
			graphic.setColor(topColor1);
			graphic.drawLine(x, y + 1, x + width, y + 1);
			graphic.setColor(topColor2);
			graphic.drawLine(x, y + 2, x + width, y + 2);
			graphic.setColor(Locale2.toolbarGap);

		} else {
			// When shouldHideSeparator is true, nothing is drawn unless the row is scrolled;
			// compact rows draw the bottom line in the second top-line colour.
			if (shouldHideSeparator()) {
				return;
			}
			if (!compact) {
				graphic.setColor(bottomColor1);
			} else {
				graphic.setColor(topColor2);
			}
		}
		graphic.drawLine(x, y + height - 1, width + x, y + height - 1);
	}

	/**
	 * Fills a bar inset 1px from the left and 2px from the top, 9px wide for tab rows and 4px
	 * otherwise. Example: a panel at (10,20) with height 30 gives fillRect(11,22,4,28). value must
	 * not be null.
	 */
	public final void paintCounter(Canvas graphic, Component panel, Integer value) {
		int x = panel.getX();
		int y = panel.getY();
		int height = panel.getHeight();
		graphic.setColor(value.intValue());
		if (type == TYPE_TABS) {
			x += 1;
			y += 2;
			height -= 2;
			graphic.fillRect(x, y, 9, height);
		} else {
			x += 1;
			y += 2;
			height -= 2;
			graphic.fillRect(x, y, 4, height);
		}
	}

	/**
	 * The readOnly parameter, not the field of the same name, decides the second line. Title,
	 * toolbar, command and softkey rows are inset by the row height at both ends.
	 */
	public final void paintBottomLine(Canvas graphic, Component panel, boolean readOnly) {
		boolean suppress = false;
		int x = panel.getX();
		int y = panel.getY();
		int width = panel.getWidth();
		int height = panel.getHeight();
		int inset;
		if (type == TYPE_TITLE || type == TYPE_TOOLBAR || type == TYPE_COMMAND || type == TYPE_SOFTKEY) {
			inset = ComponentStyler.getRowHeight();
		} else {
			inset = 0;
		}
		// In compact style the outer line is suppressed for all rows except title rows.
		boolean compactStyle = Locale2.isCompactStyle();
		if (type == TYPE_TITLE) {
			suppress = false;
		} else {
			suppress = compactStyle;
		}
		// Traced cases: not read-only and not suppressed gives one line at height-1 in textColor.
		// Read-only and not suppressed gives lines at height-1 and height-2 in fontColor.
		// Read-only and suppressed gives only the height-2 line, in textColor.
		if (!readOnly) {
			graphic.setColor(textColor);
		} else {
			graphic.setColor(fontColor);
		}
		if (!suppress) {
			graphic.drawLine(x + inset, y + height - 1, x + width - inset, y + height - 1);
		}
		if (readOnly) {
			if (suppress) {
				graphic.setColor(textColor);
			}
			graphic.drawLine(x + inset, y + height - 2, x + width - inset, y + height - 2);
		}
	}

	/**
	 * Fills the panel's whole bounds with one colour; CellPanel passes imageIndex as that colour.
	 */
	public static void fillPanel(Canvas graphic, Component panel, int value) {
		graphic.setColor(value);
		graphic.fillRect(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
	}

	/**
	 * Default key handling consumes nothing; subclasses may override.
	 */
	public boolean handleKey(int key, int flags, Transaction transaction, Component panel) {
		return false;
	}

	/**
	 * Produces the panel for one row. Any exception inside is logged and turned into the blank
	 * default item, so a failing buildPanel shows an empty row instead of propagating.
	 */
	@Override
	public final Component createPanel(ActionSource event, Object entity, int poolIndex, boolean focused) {
		Component panel;

		try {

			// Cleared on every build, so paintFrame, which CellPanel draws only for armed cells,
			// runs only if setArmed(true) follows this call.
			armed = false;
			if (entity == null) {
				panel = defaultItem;
			} else {
				panel = null;

				// In large animated layouts, a menubar row at the event's current index is styled
				// as focused whatever the caller passed.
				if (Locale2.isLargeLayout() && Locale2.isAnimated() && event.getIndex() == poolIndex && type == TYPE_MENUBAR) {
					focused = true;
				}
				// For tab rows, extraIcon is recomputed on every build, so only the current
				// focusable row, and only while PanelConfig.current is set, gets the counter bar.
				if (type == TYPE_TABS) {
					if (Locale2.isLargeLayout() && Locale2.isAnimated() && event.getIndex() == poolIndex && event.isFocusable() && PanelConfig.current != null) {
						extraIcon = focusedValue;
					} else {
						extraIcon = null;
					}
				}
				boolean focusVisitor = false;
				if (ThemeConfig.isLargeLayout() && ThemeConfig.isAnimated() && event.getIndex() == poolIndex && event.isFocusable() && event instanceof StandardListForm) {
					focusVisitor = true;
				}



				// A top-view transaction returns the default item straight away, which skips the
				// setVisible call at the end.
				if (event instanceof Transaction) {
					Transaction ServletTransaction = (Transaction) event;
					if (ServletTransaction.isTopView()) {
						return defaultItem;
					}
					// Place the west panel beside the built panel
					if (ServletTransaction.getStateHelper() != null && ServletTransaction.getStateHelper().isActive()) {
						// showWest is set before building so resolvePanel and paintSeparator use
						// contentPanel's bounds for this row. For events that are not
						// Transactions, showWest keeps whatever value the previous row left.
						showWest = true;
						if (eastPanel != null) {
							eastPanel.clear();
						}
						Component middlePanel = buildPanel(event, entity, poolIndex, focused);
						middlePanel.getFocusedStyle().setBorder((StyleBorder) null);
						middlePanel.getPlainStyle().setBorder((StyleBorder) null);
						// contentPanel is cleared before re-adding, because the same wrapper is
						// reused for every row.
						contentPanel.clear();
						contentPanel.add("West", westPanel);
						contentPanel.add("Center", middlePanel);

						ComponentStyler.setSpacing(contentPanel, 0, 0);
						panel = contentPanel;

						// The divider's main label shows the state helper's selection for this row
						// index.
						boolean visibleFlag = ServletTransaction.getStateHelper().isSelected(poolIndex);
						mainPanel.setVisibleFlag(visibleFlag);
					} else {
						showWest = false;
					}
				}
				// panel is still null here unless the west wrapper was used; borderIndex applies
				// only to panels built on this path.
				if (panel == null) {
					panel = buildPanel(event, entity, poolIndex, focused);
					if (borderIndex != -1) {
						panel.getFocusedStyle().setSlot(3, borderIndex);
					}
				}
				boolean isFocusable = event.isFocusable();
				boolean focusedFlag = false;
				if (panel != null) {
					Style style;
					// Focused rows take their style from the registry entry named by text (see
					// setStyleKey). In large layouts they become active only when the event is
					// focusable, otherwise always.
					if (focused) {
						if (Locale2.isLargeLayout() && Locale2.isLargeLayout()) {
							if (isFocusable) {
								panel.setActive(true);
								focusedFlag = true;
							}
						} else {
							panel.setActive(true);
						}
						panel.setStyle(StyleRegistry.getInstance().findStyle(text));
						if (focusedFlag || focusVisitor) {
							Config.applyStyle(panel.getFocusedStyle(), true, false);
						}
						panel.getFocusedStyle().setOpacity(255);

						if (type == TYPE_MENUBAR) {
							if (Locale2.fullScreenFlag) {
								panel.getFocusedStyle().setSlotFlag(0, true);
							}
						}
						style = panel.getFocusedStyle();

						if (!fillBackground) {
							panel.getFocusedStyle().setBorderWithFlag(null, false);
						}
					} else {
						// Unfocused rows become inactive; compact rows get transparent margins,
						// and menubar rows take the registry's menubar button style.
						panel.setActive(false);
						if (compact) {
							panel.getMargins().setOpacity(0);
						}
						if (type == TYPE_MENUBAR) {
							Style menuStyle = StyleRegistry.getInstance().lookupStyle("Custom_MenuBar_ButtonItem");
							if (Locale2.fullScreenFlag) {
								menuStyle.setSlotFlag(0, true);
							}
							panel.setMenuStyle(menuStyle);
						}
						style = panel.getPlainStyle();
					}

					// -1 means no override. For such a value, unfocused rows reset the slot pair
					// from the default style and focused rows keep their current values. Example:
					// large layout, alert row, UI scale 1.5 gives padding1=2, margin1=3, and
					// padding2 = margin2 = (int) 9.0 = 9.
					int padding1 = -1;
					int padding2 = -1;
					int margin2 = -1;
					int margin1 = -1;

					if (Locale2.isLargeLayout()) {
						if (type == TYPE_MENUBAR) {
							padding1 = 0;
							padding2 = 0;
							margin1 = 0;
							margin2 = 2;
						} else if (type == TYPE_TOUCH || type == TYPE_LIST) {
							padding2 = Locale2.getNarrowSize();
							if (Locale2.isAlternateLayout()) {
								padding1 = 0;
								margin1 = 0;
								margin2 = 0;
							} else {
								padding1 = 0;
								margin2 = -1;
								margin1 = -1;
							}
						} else if (type == TYPE_TABS || fixedLayout || noAnimation) {
							padding2 = Locale2.getWideSize();
							if (Locale2.isAlternateLayout()) {
								padding1 = 0;
								margin1 = 0;
								margin2 = 0;
							} else {
								padding1 = 0;
								margin2 = -1;
								margin1 = -1;
							}
						} else if (type == TYPE_ALERT) {
							padding1 = 2;
							margin1 = 3;
							margin2 = padding2 = (int) (6.0 * Locale2.getUiScale());
						} else if (wide) {
							if (!compact) {
								// Style levels zero, one and two give 14; any other level gives
								// 10.
								padding2 = (ThemeConfig.getStyleLevel() == ThemeConfig.levelZero.intValue() ? 14 : (ThemeConfig.getStyleLevel() == ThemeConfig.levelTwo.intValue()
										|| ThemeConfig.getStyleLevel() == ThemeConfig.levelOne.intValue()) ? 14 : 10);
								padding1 = 0;
								margin1 = -1;
								margin2 = -1;
							} else {
								padding1 = -1;
								padding2 = 6;
								margin1 = -1;
								margin2 = -1;
							}
						} else {
							padding1 = -1;
							padding2 = -1;
							margin1 = -1;
							margin2 = -1;
						}
					} else {
						// Small layouts: wide rows get padding2 2 (compact: 3, with padding1 0);
						// alert rows widen both to 4 times the UI scale; other rows get padding2
						// 3; menubar rows then reset all four to 0.
						if (wide) {
							if (!compact) {
								padding2 = 2;
							} else {
								padding2 = 3;
								padding1 = 0;
							}
							if (type == TYPE_ALERT) {
								margin2 = padding2 = (int) (4.0 * Locale2.getUiScale());
								padding1 = 1;
								margin1 = 2;
							} else {
								margin1 = -1;
								margin2 = -1;
							}
						} else {
							padding1 = -1;
							margin1 = -1;
							margin2 = -1;
							padding2 = 3;
						}

						if (type == TYPE_MENUBAR) {
							padding1 = 0;
							padding2 = 0;
							margin1 = 0;
							margin2 = 0;
						}
					}

					// Overrides the branches above for non-wide, non-compact rows of types other
					// than menubar, list, touch, tabs and alert. padding2 is kept. Example: a
					// large-layout title row ends with padding1, margin1 and margin2 at 0, and
					// padding2 at -1, which unfocused rows reset from the default style.
					if (needsPlainLayout()) {
						padding1 = 0;
						margin1 = 0;
						margin2 = 0;
					}
					Style defaultStyle = StyleRegistry.getInstance().findStyle(text);
					// Each value writes a pair: padding1 to alternate slots 0 and 2, padding2 to
					// slots 0 and 2, margin1 to alternate slots 1 and 3, margin2 to slots 1 and 3.
					if (padding1 != -1) {
						style.setSlotAlt(0, padding1);
						style.setSlotAlt(2, padding1);
					} else if (!focused) {
						style.setSlotAlt(0, defaultStyle.getSlotAlt(0));
						style.setSlotAlt(2, defaultStyle.getSlotAlt(2));
					}
					if (padding2 != -1) {
						style.setSlot(0, padding2);
						style.setSlot(2, padding2);
					} else if (!focused) {
						style.setSlot(0, defaultStyle.getSlot(0));
						style.setSlot(2, defaultStyle.getSlot(2));
					}
					if (margin1 != -1) {
						style.setSlotAlt(1, margin1);
						style.setSlotAlt(3, margin1);
					} else if (!focused) {
						style.setSlotAlt(1, defaultStyle.getSlotAlt(1));
						style.setSlotAlt(3, defaultStyle.getSlotAlt(3));
					}
					if (margin2 != -1) {
						style.setSlot(1, margin2);
						style.setSlot(3, margin2);
					} else if (!focused) {
						style.setSlot(1, defaultStyle.getSlot(1));
						style.setSlot(3, defaultStyle.getSlot(3));
					}

					// Margin slot 1 becomes 1 for all rows but alerts; the altBorder step below
					// runs afterwards, so borderWidth wins when both apply.
					if (type != TYPE_ALERT) {
						panel.getMargins().setSlot(1, 1);
					}
					if (altBorder && !focusFirst) {
						panel.getMargins().setSlot(1, borderWidth);
						panel.getFocusedStyle().setSlot(1, borderWidth);
					}
					// Small-layout menubar rows show the focused menubar border only while focused
					// and focusable, and no focused border otherwise.
					if (type == TYPE_MENUBAR && !Locale2.isLargeLayout()) {
						if (focused && isFocusable) {
							panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_MenuBar_ButtonItem_Focused").getPrimaryBorder());
						} else {
							panel.getFocusedStyle().setBorder((StyleBorder) null);
						}
					}
					// Focused alert rows take their border from the focused or the plain tab-cell
					// style, chosen by whether the event is focusable.
					if (type == TYPE_ALERT) {
						if (focused) {
							if (!Locale2.isLargeLayout()) {
								if (isFocusable) {
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell_Focused").getPrimaryBorder());
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell_Focused").getBorder());
								} else {
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell").getPrimaryBorder());
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell").getBorder());
								}
							} else {
								if (isFocusable) {
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell_Focused").getPrimaryBorder());
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell_Focused").getBorder());
								} else {
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell").getPrimaryBorder());
									panel.getFocusedStyle().setBorder(StyleRegistry.getInstance().findStyle("Custom_Alert_ButtonBar_TabCell").getBorder());
								}
							}
						}
					}

					// Large layouts: list and touch rows take the touchscreen command border and
					// become opaque; alerts become opaque; other rows except menubars go
					// transparent while showFocusBorder holds.
					if (Locale2.isLargeLayout()) {
						if (type == TYPE_LIST || type == TYPE_TOUCH) {
							Style touchStyle = StyleRegistry.getInstance().lookupStyle("Custom_TouchScreen_Command");
							panel.getPlainStyle().setBorder(touchStyle.getBorder());
							panel.getPlainStyle().setBorder(touchStyle.getPrimaryBorder());
							panel.getPlainStyle().setOpacity(255);

						} else if (type == TYPE_ALERT) {
							panel.getPlainStyle().setOpacity(255);
						} else if (type != TYPE_MENUBAR && showFocusBorder) {
							panel.getPlainStyle().setOpacity(0);
						}
					}

					// In small layouts without animation, a focused row in a list that cannot take
					// focus loses its focused border unless enableBorder was called.
					if (!Locale2.isLargeLayout() && !Locale2.isAnimated()) {
						if (focused && !isFocusable && !bordered) {
							panel.getFocusedStyle().setBorder((StyleBorder) null);
						}
					}

					// Runs after the generic padding, so a set highlightColor replaces slots 1 and
					// 3 in both styles and zeroes their alternate slots.
					if ((type == TYPE_MENUBAR || type == TYPE_ALERT) && highlightColor != -1) {
						panel.getPlainStyle().setSlot(1, highlightColor);
						panel.getPlainStyle().setSlot(3, highlightColor);
						panel.getFocusedStyle().setSlot(1, highlightColor);
						panel.getFocusedStyle().setSlot(3, highlightColor);
						panel.getPlainStyle().setSlotAlt(1, 0);
						panel.getPlainStyle().setSlotAlt(3, 0);
						panel.getFocusedStyle().setSlotAlt(1, 0);
						panel.getFocusedStyle().setSlotAlt(3, 0);

						if (type == TYPE_ALERT) {
							panel.getPlainStyle().setBorder((StyleBorder) null);
						}
					}

					// Tab rows get a fixed value of 14 in slot 1 of both styles, applied after the
					// generic padding.
					if (type == TYPE_TABS) {
						panel.getPlainStyle().setSlot(1, 14);
						panel.getFocusedStyle().setSlot(1, 14);
					}

					if (extraIcon != null && type != TYPE_TABS) {
						panel.getPlainStyle().setSlot(1, 5);
						panel.getFocusedStyle().setSlot(1, 5);

					}
				}
				if (panel != null) {
					panel.setVisible(true);
				}
			}
		} catch (Exception exception) {
			AppContext.logError(exception);
			panel = defaultItem;
		}

		return panel;
	}

	public final void removeItem(MenuItem item) {
		listeners.removeElement(item);
	}

	public final void setCurrentPanel(Component panel) {
		this.currentPanel = panel;
	}

	public final void paintFrame(Canvas graphic, Component panel) {
		int x = panel.getX();
		int y = panel.getY();
		int width = panel.getWidth();
		int height = panel.getHeight();
		graphic.setColor(backgroundIndex);
		if (AppContext.getInstance().getDisplayDepth() == 0) {
			graphic.drawRoundRect(x, y, width, height, 6, 6);
		} else {
			graphic.fillRect(x, y, width, height);
			graphic.fillRoundRect(x, y, width, height, 8, 8);
		}
		graphic.setColor(borderIdx);
		graphic.drawLine(x, y, x + width, y);
	}

	/**
	 * A null tag never matches, even for a null value.
	 */
	public final boolean isSelectedObject(Object value) {
		return tag != null && value == tag;
	}

	public final void setBorderIndex(int value) {
		borderIndex = value;
	}

	/**
	 * item must not be null; it is made transparent and emptied so it shows as a blank row.
	 */
	public final void setDefaultItem(MenuItem item) {
		defaultItem = item;
		defaultItem.getPlainStyle().setOpacity(0);
		defaultItem.setText("");
		defaultItem.setIcon((Icon) null);
	}

	/** The theme entry the row panels take their style from (see createPanel). */
	public final void setStyleKey(String styleKey) {
		this.text = styleKey;
	}

	public final void setTag(Object value) {
		tag = value;
	}

	public final void setWide(boolean flag) {
		this.wide = flag;
	}

	/**
	 * True only for non-wide, non-compact rows whose type is none of menubar, list, touch, tabs or
	 * alert; createPanel zeroes their padding1 and margins.
	 */
	public final boolean needsPlainLayout() {
		return (type != TYPE_MENUBAR && type != TYPE_LIST && type !=
				TYPE_TOUCH && type != TYPE_TABS && type != TYPE_ALERT && !wide && !compact);
	}

	@Override
	public final Component getPanel() {
		return null;
	}

	public final void setBackgroundIndex(int index) {
		backgroundIndex = index;
	}

	public final void setCompact(boolean flag) {
		compact = flag;
	}

	public final void setBorderIdx(int idx) {
		this.borderIdx = idx;
	}

	public final void setFocusFirst(boolean flag) {
		focusFirst = flag;
	}

	/**
	 * True only in large layouts, for wide non-compact rows whose type is none of the nine listed.
	 * CellPanel then calls paintSeparator, which draws only if the row is scrolled.
	 */
	public final boolean shouldHideSeparator() {
		return Locale2.isLargeLayout() && wide && type != TYPE_MENUBAR && type
				!= TYPE_LIST && type != TYPE_TOUCH && type != TYPE_ALERT && type != TYPE_TITLE && type !=
				TYPE_COMMAND && type != TYPE_SOFTKEY && type != TYPE_TOOLBAR && !compact;

	}

	public final int getType() {
		return type;
	}

	public final void setBorderWidth(int width) {
		borderWidth = width;
	}

	public final void setAltBorder(boolean flag) {
		altBorder = flag;
	}

	public final void setHighlighted(boolean flag) {
		highlighted = flag;
	}

	public final void setHighlightColor(int value) {
		this.highlightColor = value;
	}

	public final boolean isCompact() {
		return compact;
	}

	public final Component getCurrentPanel() {
		return currentPanel;
	}

	public final void setTextColor(int value) {
		textColor = value;
	}

	public final void setVisibleBorder(boolean flag) {
		visibleBorder = flag;
	}

	public final boolean isHighlighted() {
		return highlighted;
	}

	public final void setArmed(boolean flag) {
		this.armed = flag;
	}

	public final void setImageIndex(int index) {
		imageIndex = index;
	}

	public final Panel getNorthPanel() {
		return northPanel;
	}

	public final void enableBorder(boolean flag) {
		bordered = true;
	}

	public final void setFontColor(int value) {
		fontColor = value;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setShowFocusBorder(boolean value) {
		this.showFocusBorder = value;
	}

	public final boolean isInactive() {
		return false;
	}

	public final void markEnded(boolean flag) {
		ended = true;
	}

	public final boolean isVisibleBorder() {
		return visibleBorder;
	}

	public final void markScrolled(boolean flag) {
		scrolled = true;
	}

	public final boolean isArmed() {
		return armed;
	}

	public final void markFixed(boolean flag) {
		fixedLayout = true;
	}

	public final boolean isStatic() {
		return false;
	}

	public final void markNoAnimation(boolean flag) {
		noAnimation = true;
	}

	public final boolean isLockedOut() {
		return false;
	}

	public final void setReadOnly(boolean flag) {
		readOnly = flag;
	}

	public final Integer getExtraIcon() {
		return extraIcon;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final int getImageIndex() {
		return imageIndex;
	}

	public final boolean isEnded() {
		return ended;
	}

	public final boolean isScrolled() {
		return scrolled;
	}

	public final boolean isFixedLayout() {
		return fixedLayout;
	}

	public final boolean isReadOnly() {
		return readOnly;
	}

	/** Rows that size to their content, under the name the list renderers use (see setWide). */
	public final void setAutoSize(boolean flag) {
		setWide(flag);
	}

	/** Whether the selected row always shows its focus border (see setShowFocusBorder). */
	public final void setAlwaysRenderSelection(boolean flag) {
		setShowFocusBorder(flag);
	}

	/** Attaches this renderer to list, which then makes its rows with it. */
	public final void setMenu(ActionSource list) {
		// list is stored before list.setView(this) is called, so it is already set if that call
		// reaches back into this renderer.
		this.list = list;
		list.setView(this);
	}

	/** The list this renderer was attached to. */
	public final void setView(Transaction list) {
		this.list = list;
	}

	public final ActionSource getList() {
		return this.list;
	}

	/** Lets go of the rows' panels when the list showing them is closed (see dispose). */
	public final void releaseSelection() {
		// list is cleared first; after dispose the helper panels and the default item are null.
		this.list = null;
		dispose();
	}
}
