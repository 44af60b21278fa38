package unnamed;

/**
 * A width and a height, as the preferred size of a component.
 */
public final class Layout {
	private int width;
	private int height;

	public Layout() {
		this(0, 0);
	}

	public Layout(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
}
