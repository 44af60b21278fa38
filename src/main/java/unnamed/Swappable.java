package unnamed;

/**
 * Keeps its rows in step with a list being sorted: each swap the sort makes is repeated here.
 */
public interface Swappable {
    void swapRows(int index1, int index2);
}
