package unnamed;

/**
 * Whether pointer drags on the screen are taken as gestures (scrolling the form). A slider being
 * dragged switches this off until the drag ends, so the form stays put under it.
 */
public final class SpacingConfig {
	private static boolean pointerActive = true;

	private SpacingConfig() {
	}

	public static void setPointerActive(boolean active) {
		pointerActive = active;
	}

	public static boolean isPointerActive() {
		return pointerActive;
	}
}
