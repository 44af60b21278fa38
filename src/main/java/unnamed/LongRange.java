package unnamed;

/**
 * An inclusive range of longs; the no-argument form covers the full int range.
 */
public class LongRange {
    private long min;
    private long max;

    public LongRange() {
        min = -2147483648L;
        max = 2147483647L;
    }
    
    public LongRange(long min, long max) {
        this.min = min;
        this.max = max;
    }
    
    public final long getMin() {
        return min;
    }
    
    /**
     * Both ends count as inside: with [0;10], the values 0 and 10 are inside while -1 and 11 are
     * not.
     */
    public final boolean contains(long valueToCheck) {
        return valueToCheck < min
                   ? false : valueToCheck > max ? false : true;
    }
    
    public final int percentOf(long x) {
        int i;
        try {
            // This is a percentage of max, not of the span: with max 200, x = 50 gives 25. A max
            // of 0 throws ArithmeticException, which is caught and gives 0.
            i = (int) ((100 * x) / max);
        } catch (Exception e) {
            return 0;
        }

        return i;
    }
    
    public final long getMax() {
        return max;
    }
    
    public final String toString() {
        return "[" + min + ";" + max + "]";
    }

    /** The upper end, as the total of a count shown as "n/total". */
    public final long getTotal() {
        return getMax();
    }
}
