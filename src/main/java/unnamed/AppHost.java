package unnamed;

/**
 * The name some callers use for MainWindow: the host window and its static accessors. It adds
 * nothing, so both names reach the same members.
 */
public abstract class AppHost extends MainWindow {

    /** The window whose command menu the chat screens fill before showing it. */
    public static MainWindow getMenu() {
        return MainWindow.getInstance();
    }

    /** The window whose back soft key a form's back command is bound to. */
    public static MainWindow getBackLabel() {
        return MainWindow.getInstance();
    }
}
