package unnamed;

/**
 * Told when the selected page of a tab model changes from lastIndex to newIndex.
 */
public interface PageChangeListener {
    void onPageChanged(int lastIndex, int newIndex);
}
