package unnamed;

/**
 * Single callback that is handed the Widget concerned.
 */
public interface SelectionListener {
    void onSelect(Widget widget);
}
