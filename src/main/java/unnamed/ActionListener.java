package unnamed;

/**
 * Told when the component it was set on gains the focus (notifySelected) and loses it
 * (notifyDeselected). The peer is the component itself.
 */
public interface ActionListener {
    void notifySelected(Component peer);

    void notifyDeselected(Component peer);
}
