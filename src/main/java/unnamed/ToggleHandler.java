package unnamed;

/**
 * Reports a Widget together with a boolean flag.
 */
public interface ToggleHandler {
    void onToggle(Widget widget, boolean z);
}
