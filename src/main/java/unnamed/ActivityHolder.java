package unnamed;

/**
 * Holds the activity that shows the app, if any, and the class the platform starts for it.
 * BaseActivity registers itself when it is created and clears itself when it releases its
 * resources, so getActivity() is null while no screen is up.
 */
public final class ActivityHolder {
    /** The main activity class; notifications open it. */
    public static Class activityClass;
    private static BaseActivity activity;

    private ActivityHolder() {
    }

    /**
     * A new application process has no activity yet.
     */
    public static void setActivity(BaseApplication application) {
        activity = null;
    }

    public static void setActivity(BaseActivity current) {
        activity = current;
    }

    public static BaseActivity getActivity() {
        return activity;
    }
}
