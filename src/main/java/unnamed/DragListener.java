package unnamed;

/**
 * Receives the FormItems involved plus two int values.
 */
public interface DragListener {
    void onDrag(FormItems items, int i, int i2);
}
