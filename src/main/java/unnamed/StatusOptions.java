package unnamed;

/**
 * Display options of the status line, read from the preferences (resource key 146) each time the
 * theme settings are loaded.
 */
public final class StatusOptions {
	/**
	 * Whether contacts' status texts are shown. On until the preferences say otherwise.
	 */
	public static boolean visible = true;
}
