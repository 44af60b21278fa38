package unnamed;

/**
 * Paints a style's background into a rectangle, for styles whose background is neither a plain
 * colour nor an image.
 */
public interface BackgroundPainter {

	void paint(Canvas g, Rectangle rect);
}
