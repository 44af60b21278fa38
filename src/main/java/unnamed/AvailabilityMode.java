package unnamed;

/**
 * The OTR policy values stored under account setting 141, in the order of the four rows of its
 * choice: DEFAULT (manual), PREFERRED (opportunistic), REQUIRED (always) and DISABLED (never).
 * They are the same Integer objects as AbstractScreen.KIND_0 to KIND_3.
 */
public final class AvailabilityMode
{
    public static final Integer DEFAULT = AbstractScreen.KIND_0;
    public static final Integer PREFERRED = AbstractScreen.KIND_1;
    public static final Integer REQUIRED = AbstractScreen.KIND_2;
    public static final Integer DISABLED = AbstractScreen.KIND_3;

    private AvailabilityMode()
    {
    }
}
