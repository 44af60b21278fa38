package unnamed;

/**
 * Single callback receiving a ShowEvent through onItem.
 */
public interface ToggleListener {
    void onItem(ShowEvent showEvent);
}
