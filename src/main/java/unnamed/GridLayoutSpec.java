package unnamed;

/**
 * Grid layout: rows by columns cells of equal size filling the panel, children placed row by
 * row. More children than cells add rows.
 */
public class GridLayoutSpec extends LayoutSpec {
	private final int rows;
	private final int columns;

	public GridLayoutSpec(int rows, int columns) {
		this.rows = Math.max(1, rows);
		this.columns = Math.max(1, columns);
	}

	private int rowCount(Panel parent) {
		return Math.max(this.rows, (parent.getComponentCount() + this.columns - 1) / this.columns);
	}

	@Override
	public final void layoutContainer(Panel parent) {
		int rowCount = rowCount(parent);
		int cellWidth = parent.getLayoutWidth() / this.columns;
		int cellHeight = parent.getLayoutHeight() / rowCount;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			int row = i / this.columns;
			int col = i % this.columns;
			place(parent.getComponentAt(i), parent.getLayoutX() + col * cellWidth, parent.getLayoutY() + row * cellHeight, cellWidth, cellHeight);
		}
	}

	/** The widest and the tallest child times the number of columns and rows. */
	@Override
	public final Layout getPreferredSize(Panel parent) {
		int cellWidth = 0;
		int cellHeight = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			cellWidth = Math.max(cellWidth, outerWidth(c));
			cellHeight = Math.max(cellHeight, outerHeight(c));
		}
		return new Layout(cellWidth * this.columns, cellHeight * rowCount(parent));
	}
}
