package unnamed;

/**
 * Makes the slide and fade transitions.
 */
public final class ImageFactory {
	/** Length of a transition when none is given, in ms. */
	public static final int DEFAULT_DURATION = 250;

	private ImageFactory() {
	}

	/**
	 * A slide: direction 0 horizontal, 1 vertical; reverse slides in from the other side.
	 */
	public static Icon2 createGradient(int direction, boolean reverse, int duration) {
		return new Icon2(direction == 1 ? Icon2.SLIDE_VERTICAL : Icon2.SLIDE_HORIZONTAL, reverse, duration);
	}

	public static Icon2 createFilled(int duration) {
		return new Icon2(Icon2.FADE, false, duration);
	}

	/** The transition used when the theme names none: a horizontal slide. */
	public static Icon2 createDefault() {
		return new Icon2(Icon2.SLIDE_HORIZONTAL, false, DEFAULT_DURATION);
	}
}
