package unnamed;

/**
 * The name some callers use for MainWindow: the display window reached through getInstance. It
 * adds nothing, so both names reach the same members.
 */
public abstract class ScreenManager extends MainWindow {
}
