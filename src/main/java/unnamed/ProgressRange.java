package unnamed;

/**
 * The range a progress line counts through (first and last step, both inclusive), under the
 * name the roster loading code uses; it is a LongRange.
 */
public class ProgressRange extends LongRange {

    public ProgressRange(long min, long max) {
        super(min, max);
    }
}
