package unnamed;

/**
 * A rectangle: top-left corner and size.
 */
public final class Rectangle {
	private int x;
	private int y;
	private final Layout size;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.size = new Layout(width, height);
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final int getTop() {
		return this.y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setTop(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return this.size.getWidth();
	}

	public final int getHeight() {
		return this.size.getHeight();
	}

	public final Layout getSize() {
		return this.size;
	}

	/** The top-left corner as an empty rectangle. */
	public final Rectangle getAnchor() {
		return new Rectangle(this.x, this.y, 0, 0);
	}

	/** A copy of this rectangle. */
	public final Rectangle getBounds() {
		return new Rectangle(this.x, this.y, getWidth(), getHeight());
	}

	public final boolean contains(int px, int py) {
		return px >= this.x && px < this.x + getWidth() && py >= this.y && py < this.y + getHeight();
	}

	public final boolean intersects(int rx, int ry, int rwidth, int rheight) {
		return rx < this.x + getWidth() && rx + rwidth > this.x && ry < this.y + getHeight() && ry + rheight > this.y;
	}
}
