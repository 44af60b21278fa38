package unnamed;

/**
 * How a Panel places its children. layoutContainer sets the bounds of every child inside the
 * panel's layout area (Panel.getLayoutX/Y/Width/Height); getPreferredSize gives the size the
 * children need, without the panel's own insets.
 */
public abstract class LayoutSpec {

	public abstract void layoutContainer(Panel parent);

	public abstract Layout getPreferredSize(Panel parent);

	/**
	 * Told when c is added to a panel using this layout under constraint (null for none).
	 * Layouts that keep no per-child state ignore it.
	 */
	public void addLayoutComponent(Object constraint, Component c) {
	}

	/** Told when c is taken out of a panel using this layout. */
	public void removeLayoutComponent(Component c) {
	}

	/**
	 * Outer width of a child: its preferred width plus its margins.
	 */
	protected static int outerWidth(Component c) {
		return c.getPreferredWidth() + c.getStyle().getMargin(Component.LEFT) + c.getStyle().getMargin(Component.RIGHT);
	}

	protected static int outerHeight(Component c) {
		return c.getPreferredHeight() + c.getStyle().getMargin(Component.TOP) + c.getStyle().getMargin(Component.BOTTOM);
	}

	/**
	 * Gives c the outer box x, y, width, height: its bounds are the box less its margins.
	 */
	protected static void place(Component c, int x, int y, int width, int height) {
		Style s = c.getStyle();
		int left = s.getMargin(Component.LEFT);
		int top = s.getMargin(Component.TOP);
		c.setBounds(x + left, y + top, Math.max(0, width - left - s.getMargin(Component.RIGHT)),
				Math.max(0, height - top - s.getMargin(Component.BOTTOM)));
	}
}
