package unnamed;

/**
 * A component's border as the screens name it; StyleBorder extends it, and the factories here
 * make StyleBorders.
 */
public abstract class Border extends SkinPainter {

	public static StyleBorder createRoundedColor(int arcWidth, int arcHeight, int color) {
		return StyleBorder.createRoundedColor(arcWidth, arcHeight, color);
	}

	public static StyleBorder createSteppedColor(int thickness, int color) {
		return StyleBorder.createSteppedColor(thickness, color);
	}
}
