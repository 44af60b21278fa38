package unnamed;

/**
 * Told when a tab button fires; the event's source is the tab button.
 */
public interface TabChangeListener {
    void onTabChanged(ActionEvent event);
}
