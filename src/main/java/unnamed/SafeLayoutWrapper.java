/*
 * Renderer that catches exceptions from measuring and painting, logs them, and falls back to safe
 * results, so one failing renderer does not break the surrounding layout.
 */
package unnamed;

final class SafeLayoutWrapper extends Renderer {
    SafeLayoutWrapper() {
        super();
    }

    @Override
    public final int getPreferredWidth() {
        int preferredWidth;
        try {
            preferredWidth = super.getPreferredWidth();
        }
        catch (Exception ex) {
            MidletApp.logError(ex);
            // A failed measurement counts as zero width.
            preferredWidth = 0;
        }
        return preferredWidth;
    }

    @Override
    public final void paint(final Canvas canvas) {
        try {
            super.paint(canvas);
        }
        catch (Exception ex) {
            MidletApp.logError(ex);
        }
    }

    @Override
    protected final Layout calcPreferredSize() {
        Layout layout;
        try {
            layout = super.calcPreferredSize();
        }
        catch (Exception ex) {
            MidletApp.logError(ex);
            // A failed size calculation gives a fresh default Layout instead of propagating the
            // exception.
            layout = new Layout();
        }
        return layout;
    }
}
