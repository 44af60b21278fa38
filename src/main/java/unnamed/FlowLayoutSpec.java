package unnamed;

/**
 * Box layout: children in one row (X_AXIS, 1) at their preferred widths and the row's height, or
 * in one column (Y_AXIS, 2) at their preferred heights across the panel's width.
 */
public class FlowLayoutSpec extends LayoutSpec {
	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int axis;

	public FlowLayoutSpec(int axis) {
		this.axis = axis;
	}

	public final int getAxis() {
		return this.axis;
	}

	@Override
	public final void layoutContainer(Panel parent) {
		int x = parent.getLayoutX();
		int y = parent.getLayoutY();
		int width = parent.getLayoutWidth();
		int height = parent.getLayoutHeight();
		if (this.axis == X_AXIS && parent.isCentered()) {
			x += Math.max(0, width - getPreferredSize(parent).getWidth()) / 2;
		}
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (!c.isVisible()) {
				c.setBounds(x, y, 0, 0);
				continue;
			}
			if (this.axis == X_AXIS) {
				int w = outerWidth(c);
				place(c, x, y, w, height);
				x += w;
			} else {
				int h = outerHeight(c);
				place(c, x, y, width, h);
				y += h;
			}
		}
	}

	@Override
	public final Layout getPreferredSize(Panel parent) {
		int width = 0;
		int height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (!c.isVisible()) {
				continue;
			}
			if (this.axis == X_AXIS) {
				width += outerWidth(c);
				height = Math.max(height, outerHeight(c));
			} else {
				width = Math.max(width, outerWidth(c));
				height += outerHeight(c);
			}
		}
		return new Layout(width, height);
	}
}
