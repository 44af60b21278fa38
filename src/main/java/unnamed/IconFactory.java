package unnamed;

/**
 * Makes the patterned transitions and the blank one.
 */
public final class IconFactory {

	private IconFactory() {
	}

	public static Icon2 createBlank() {
		return new Icon2(Icon2.BLANK, false, 0);
	}

	public static Icon2 createDotted() {
		return new Icon2(Icon2.DOTTED, false, ImageFactory.DEFAULT_DURATION);
	}

	public static Icon2 createStriped() {
		return new Icon2(Icon2.STRIPED, false, ImageFactory.DEFAULT_DURATION);
	}

	public static Icon2 createChecked() {
		return new Icon2(Icon2.CHECKED, false, ImageFactory.DEFAULT_DURATION);
	}

	public static Icon2 createWaved() {
		return new Icon2(Icon2.WAVED, false, ImageFactory.DEFAULT_DURATION);
	}
}
