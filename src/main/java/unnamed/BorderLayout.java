package unnamed;

/**
 * Border layout: children added under "North" and "South" take their preferred height across the
 * full width, "West" and "East" their preferred width between them, and "Center" (or a child with
 * no constraint) the rest. The gap separates the regions.
 */
public class BorderLayout extends LayoutConfig {
	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";
	public static final String CENTER = "Center";

	private int hgap;
	private int vgap;
	private Component north;
	private Component south;
	private Component east;
	private Component west;
	private Component center;

	public BorderLayout() {
		super();
	}

	/** Sets the horizontal and the vertical gap. */
	@Override
	public final void setGap(int gap) {
		super.setGap(gap);
		this.hgap = gap;
		this.vgap = gap;
	}

	/** Sets the gap between West, Center and East only. */
	public final void setHgap(int gap) {
		this.hgap = gap;
	}

	/**
	 * Records c under its region; a child with no constraint goes to the centre.
	 */
	@Override
	public final void addLayoutComponent(Object constraint, Component c) {
		if (NORTH.equals(constraint)) {
			this.north = c;
		} else if (SOUTH.equals(constraint)) {
			this.south = c;
		} else if (EAST.equals(constraint)) {
			this.east = c;
		} else if (WEST.equals(constraint)) {
			this.west = c;
		} else {
			this.center = c;
		}
	}

	@Override
	public final void removeLayoutComponent(Component c) {
		if (this.north == c) {
			this.north = null;
		}
		if (this.south == c) {
			this.south = null;
		}
		if (this.east == c) {
			this.east = null;
		}
		if (this.west == c) {
			this.west = null;
		}
		if (this.center == c) {
			this.center = null;
		}
	}

	public final Component getNorth() {
		return this.north;
	}

	public final Component getSouth() {
		return this.south;
	}

	public final Component getCenter() {
		return this.center;
	}

	private static Component shown(Component c) {
		return c != null && c.isVisible() ? c : null;
	}

	@Override
	public final void layoutContainer(Panel parent) {
		int left = parent.getLayoutX();
		int top = parent.getLayoutY();
		int right = left + parent.getLayoutWidth();
		int bottom = top + parent.getLayoutHeight();

		Component north = shown(this.north);
		Component south = shown(this.south);
		Component west = shown(this.west);
		Component east = shown(this.east);
		Component center = shown(this.center);

		if (north != null) {
			int h = outerHeight(north);
			place(north, left, top, right - left, h);
			top += h + this.vgap;
		}
		if (south != null) {
			int h = outerHeight(south);
			place(south, left, bottom - h, right - left, h);
			bottom -= h + this.vgap;
		}
		if (west != null) {
			int w = outerWidth(west);
			place(west, left, top, w, Math.max(0, bottom - top));
			left += w + this.hgap;
		}
		if (east != null) {
			int w = outerWidth(east);
			place(east, right - w, top, w, Math.max(0, bottom - top));
			right -= w + this.hgap;
		}
		if (center != null) {
			place(center, left, top, Math.max(0, right - left), Math.max(0, bottom - top));
		}
	}

	@Override
	public final Layout getPreferredSize(Panel parent) {
		Component north = shown(this.north);
		Component south = shown(this.south);
		Component west = shown(this.west);
		Component east = shown(this.east);
		Component center = shown(this.center);

		int middleWidth = 0;
		int middleHeight = 0;
		if (west != null) {
			middleWidth += outerWidth(west) + this.hgap;
			middleHeight = Math.max(middleHeight, outerHeight(west));
		}
		if (center != null) {
			middleWidth += outerWidth(center);
			middleHeight = Math.max(middleHeight, outerHeight(center));
		}
		if (east != null) {
			middleWidth += outerWidth(east) + this.hgap;
			middleHeight = Math.max(middleHeight, outerHeight(east));
		}
		int width = middleWidth;
		int height = middleHeight;
		if (north != null) {
			width = Math.max(width, outerWidth(north));
			height += outerHeight(north) + this.vgap;
		}
		if (south != null) {
			width = Math.max(width, outerWidth(south));
			height += outerHeight(south) + this.vgap;
		}
		return new Layout(width, height);
	}
}
