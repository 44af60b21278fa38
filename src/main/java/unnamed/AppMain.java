package unnamed;

/**
 * The main window of the app as the accounts reach it: it holds the status panel, whose slots
 * show each account's state. MenuPanel is the main window.
 */
public interface AppMain {

    /** The status panel of the main window. */
    public StatusPanel2 getScroller();

    /** The same status panel, as the accounts name it. */
    public default StatusPanel2 statusPanel() {
        return getScroller();
    }
}
