/*
 * Runnable that brings the application instance to the foreground and swallows any failure.
 */
package unnamed;

final class DelayedEnable implements Runnable {
	DelayedEnable(AppService context) {}
	
	@Override
	public final void run() {
		try {
			BaseApplication.getInstance().enterForeground(true);
		} catch (Exception ignored) {}
	}
}
