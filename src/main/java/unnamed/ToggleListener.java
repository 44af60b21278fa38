package unnamed;

/**
 * Told when a control gains the focus (on true) or loses it (on false).
 */
public interface ToggleListener {
    void onToggle(Component component, boolean on);
}
