package unnamed;

/**
 * Single callback that is handed the Component concerned.
 */
public interface SelectionListener {
    void onSelect(Component widget);
}
