package unnamed;

/**
 * Flow layout: children keep their preferred sizes and run left to right in rows that wrap at
 * the panel's width. Rows are aligned left (1), right (3) or centred (4); with fill, the children
 * of a row share the row's whole width.
 */
public class LayoutConfig extends LayoutSpec {
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 3;
	public static final int ALIGN_CENTER = 4;

	private final int alignment;
	private boolean fill;
	private int gap;

	public LayoutConfig() {
		this(ALIGN_LEFT);
	}

	public LayoutConfig(int alignment) {
		this.alignment = alignment;
	}

	public final void setFill(boolean fill) {
		this.fill = fill;
	}

	/** Space left between neighbours, in pixels. */
	public void setGap(int gap) {
		this.gap = gap;
	}

	public final int getGap() {
		return this.gap;
	}

	public final int getAlignment() {
		return this.alignment;
	}

	@Override
	public void layoutContainer(Panel parent) {
		int left = parent.getLayoutX();
		int top = parent.getLayoutY();
		int width = parent.getLayoutWidth();
		int count = parent.getComponentCount();
		int rowStart = 0;
		int y = top;
		while (rowStart < count) {
			// collect one row
			int rowWidth = 0;
			int rowHeight = 0;
			int rowEnd = rowStart;
			int shown = 0;
			while (rowEnd < count) {
				Component c = parent.getComponentAt(rowEnd);
				if (c.isVisible()) {
					int needed = rowWidth + (rowWidth > 0 ? this.gap : 0) + outerWidth(c);
					if (rowWidth > 0 && needed > width) {
						break;
					}
					rowWidth = needed;
					rowHeight = Math.max(rowHeight, outerHeight(c));
					shown++;
				}
				rowEnd++;
			}
			int x = left;
			int extra = Math.max(0, width - rowWidth);
			int share = 0;
			if (this.fill) {
				share = extra / Math.max(1, shown);
			} else if (this.alignment == ALIGN_RIGHT) {
				x += extra;
			} else if (this.alignment == ALIGN_CENTER || parent.isCentered()) {
				x += extra / 2;
			}
			for (int i = rowStart; i < rowEnd; i++) {
				Component c = parent.getComponentAt(i);
				if (!c.isVisible()) {
					c.setBounds(x, y, 0, 0);
					continue;
				}
				int w = outerWidth(c) + share;
				place(c, x, y, w, rowHeight);
				x += w + this.gap;
			}
			y += rowHeight + this.gap;
			rowStart = rowEnd;
		}
	}

	/**
	 * All children in one row: the sum of their widths; the height of the rows they wrap into at
	 * the panel's width, as layoutContainer places them (one row while the panel has no width).
	 */
	@Override
	public Layout getPreferredSize(Panel parent) {
		Style style = parent.getStyle();
		int limit = parent.isScrollableX() ? 0 : parent.getWidth() - style.getInset(Component.LEFT) - style.getInset(Component.RIGHT);
		int width = 0;
		int height = 0;
		int shown = 0;
		int rowWidth = 0;
		int rowHeight = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (!c.isVisible()) {
				continue;
			}
			if (rowWidth > 0 && limit > 0 && rowWidth + this.gap + outerWidth(c) > limit) {
				height += rowHeight + this.gap;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? this.gap : 0) + outerWidth(c);
			rowHeight = Math.max(rowHeight, outerHeight(c));
			width += outerWidth(c);
			shown++;
		}
		height += rowHeight;
		if (shown > 1) {
			width += this.gap * (shown - 1);
		}
		return new Layout(width, height);
	}
}
