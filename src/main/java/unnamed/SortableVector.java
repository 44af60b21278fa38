package unnamed;

import java.util.Vector;

/**
 * Vector that provides implementation of quick sort methods.
 */
public final class SortableVector extends Vector
{
    /**
     * Set by each sort call and left set afterwards; null means swaps are not reported.
     */
    private Swappable swapListener;
    private OrderComparator comparator;

    public SortableVector(OrderComparator comparator)
    {
        this.comparator = comparator;
    }

    /**
     * Sorts indices low..high inclusive into ascending order. high must be below size(). The left
     * part recurses and the right part is handled by looping, so the right side adds no stack
     * depth.
     */
    private void quickSortRange(int low, final int high)
    {
        int first;

        while (high > low)
        {
            Object pivot = elementAt((low + high) / 2);
            int last = high;
            first = low;

            // partition
            while (first <= last)
            {
                // The bounds keep each scan inside low..high whatever the comparator answers.
                while (first < high && comparator.isLess(elementAt(first), pivot))
                {
                    ++first;
                }

                while (last > low && comparator.isGreater(elementAt(last), pivot))
                {
                    --last;
                }

                if (first <= last)
                {
                    swapElements(first, last);
                    // Stepping past the swapped pair guarantees progress even when both elements
                    // equal the pivot.
                    ++first;
                    --last;
                }

            }

            // recursion
            if (low < last)
            {
                quickSortRange(low, last);
            }

            // When first has reached high, the right part holds at most one element and needs no
            // sorting.
            if (first >= high)
            {
                break;
            }

            // Simulate quickSort(first, high) with iteration
            low = first;
        }
    }

    /**
     * The listener receives both indices only after the two elements have been exchanged.
     */
    private final void swapElements(int i, int j)
    {
        Object temp = elementAt(i);
        setElementAt(elementAt(j), i);
        setElementAt(temp, j);

        if (swapListener != null)
        {
            swapListener.swapRows(i, j);
        }
    }

    /**
     * Reverses the order of indices low..high inclusive.
     */
    private void reverseRange(int low, int high)
    {
        while (low < high)
        {
            swapElements(low++, high--);
        }
    }

    public final void release()
    {
        comparator = null;
    }

    /**
     * arrKeySize is not read. endIndex is the last index included; an empty vector passes -1, and
     * with method 0 nothing happens. Method 0 sorts 0..endIndex ascending.
     */
    public final void sort(int method, int arrKeySize, int endIndex, Swappable swapListener)
    {
        int element1 = 0;
        // Kept in the field so swapElements can report every swap made during this call.
        this.swapListener = swapListener;
        int element2 = endIndex;

        if (method == 0)
        {
            quickSortRange(element1, element2); // perform quicksort on all
        }
        else
        {
            if (element2 > element1)
            {
                // Get the pivot element from the middle of the list
                Object pivot = elementAt((element1 + element2) / 2);

                // Split the vector into two parts
                while (element1 <= element2)
                {
                    // Skip the elements greater than the pivot
                    // starting from the beginning of the vector.
                    while (element1 < endIndex && comparator.isGreater(elementAt(element1), pivot))
                    {
                        element1++;
                    }

                    // Skip the elements less than the pivot
                    // starting from the end of the vector.
                    while (element2 > 0 && comparator.isLess(elementAt(element2), pivot))
                    {
                        element2--;
                    }

                    // Swap the two elements found, unless the
                    // indexes have already crossed.
                    if (element1 <= element2)
                    {
                        swapElements(element1, element2);
                        element1++;
                        element2--;
                    }
                }

                // Sort the lower part of the vector.
                if (0 < element2)
                {
                    quickSortRange(0, element2);
                    reverseRange(0, element2);
                }

                // Sort the upper part of the vector.
                if (element1 < endIndex)
                {
                    quickSortRange(element1, endIndex);
                    reverseRange(element1, endIndex);
                }
            }
        }
    }
}
