package unnamed;

/**
 * Told by Config when the display size changes, so the current screen can lay out again.
 */
public interface ScreenHandler {
    void onScreenChanged(int width, int height);
}
