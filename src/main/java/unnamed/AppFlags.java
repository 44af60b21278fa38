package unnamed;

/**
 * Process-wide switches. started is set once the application object is created; releaseMode
 * marks a release build; debugMode follows AppHelper.setDebugMode.
 */
public final class AppFlags {
    public static boolean started = false;
    public static boolean releaseMode = false;
    public static boolean debugMode = false;

    private AppFlags() {
    }
}
