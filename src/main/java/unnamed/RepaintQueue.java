package unnamed;

/**
 * Collects the toolkit's repaint requests for the display. The whole screen is painted again
 * within the display's update interval, so many requests in a row cost one paint.
 */
public final class RepaintQueue {
    private static boolean pending = false;

    private RepaintQueue() {
    }

    /**
     * component asks to be painted again; the display paints the screen holding it.
     */
    public static void request(Component component) {
        synchronized (RepaintQueue.class) {
            if (pending) {
                return;
            }
            pending = true;
        }
        Config.getInstance().repaint();
    }

    /**
     * Called by DisplayView when it paints: requests after this one start a new round.
     */
    static void painted() {
        synchronized (RepaintQueue.class) {
            pending = false;
        }
    }

    /**
     * Paints the pending requests now instead of waiting for the update interval.
     */
    public static void flush() {
        painted();
        Config.getInstance().repaintNow();
    }
}
