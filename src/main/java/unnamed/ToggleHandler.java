package unnamed;

/**
 * Reports a Component together with a boolean flag.
 */
public interface ToggleHandler {
    void onToggle(Component widget, boolean z);
}
