package unnamed;

/**
 * Told when a tab button gains the focus (onPageSelected) or loses it (onPageClosed).
 */
public interface PageListener {
    void onPageClosed(Component page);

    void onPageSelected(Component page);
}
