package unnamed;

/**
 * The look and feel: paints what every component shares beyond its style (background pieces,
 * the scroll indicator), makes header cells, and holds the feel settings (scroll indicator
 * width, touch feedback length, the menu bar class). StyleRegistry.getRootStyle gives the one in
 * use; a theme installs its own subclass (PaneHeaderFactory) with setHeaderFactory.
 */
public class BorderPainter {
	/** Whether header cells can be sorted by a tap. */
	protected boolean sortable;
	private final StyleRegistry registry;
	private Class menuBarClass = CommandMenuForm.class;
	private int touchFeedback;

	public BorderPainter(StyleRegistry registry) {
		this.registry = registry;
	}

	/** Paints the background of c's style, the pieces of a border that paints it included. */
	public static void paintPieces(Canvas g, Component c) {
		WidgetPainter.paintBackground(g, c);
	}

	/** The soft-key menu bar class forms use. */
	public void registerType(Class menuBarClass) {
		this.menuBarClass = menuBarClass;
	}

	public final Class getMenuBarClass() {
		return this.menuBarClass;
	}

	public final boolean isSortable() {
		return this.sortable;
	}

	/** Width of the vertical scroll indicator, in pixels. */
	public int getRowHeight() {
		return 4;
	}

	public final int getSpacing() {
		return getRowHeight();
	}

	/** Length of the vibration that confirms a touch on a link, in ms; 0 for none. */
	public final int getDefaultValue() {
		return this.touchFeedback;
	}

	public final void setTouchFeedback(int duration) {
		this.touchFeedback = duration;
	}

	/**
	 * A header cell showing name and image; selected marks the current one.
	 */
	public Component createCell(HeaderContext ctx, String name, Icon image, boolean selected, boolean sorted, int ordinal) {
		Component cell = new Component(name);
		cell.setIcon(image);
		cell.setSelected(selected);
		return cell;
	}

	/**
	 * Paints the vertical scroll indicator of c along its right edge: the track in the
	 * background colour of the theme's "Scroll" style, the thumb in that of "ScrollThumb". position is
	 * the share of the content above the visible part, extent the share that is visible.
	 */
	public void drawProgressBar(Canvas g, Component c, float position, float extent) {
		Style style = this.registry.getStyle("Scroll");
		int width = getRowHeight();
		int x = c.getX() + c.getWidth() - width;
		int y = c.getY();
		int height = c.getHeight();
		float visible = Math.max(0f, Math.min(1f, extent));
		int thumbHeight = Math.max(width, (int) (height * visible));
		float room = Math.max(0.0001f, 1f - visible);
		int thumbY = y + (int) ((height - thumbHeight) * Math.max(0f, Math.min(1f, position / room)));
		int oldColor = g.getColor();
		g.setColor(style.getBgColor());
		g.fillRect(x, y, width, height);
		g.setColor(this.registry.getStyle("ScrollThumb").getBgColor());
		g.fillRect(x + 1, thumbY, Math.max(1, width - 2), thumbHeight);
		g.setColor(oldColor);
	}
}
