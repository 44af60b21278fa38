package unnamed;

/**
 * Told when a chat panel is shown on its tab, hidden, and closed.
 */
public interface PanelCallbacks {

    void onShown();

    void onHidden();

    void onClose();
}
