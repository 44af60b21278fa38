package unnamed;

/**
 * A platform-side peer attached to the window or to a text field (a native editor, a media
 * control). The window keeps at most one (MainWindow.setRenderer); a text field reports its own
 * through getAccessible(). The soft-key commands ask it whether they may be offered.
 */
public interface ConnectionCallback {

    /**
     * True when the commands of the focused field stay available while this peer is attached.
     */
    public boolean allowsCommands();

    /**
     * True when this peer needs the menu key to reach its own commands.
     */
    public boolean requiresMenu();

    /**
     * The MIME type of what the peer captures or plays; null when it carries no content.
     */
    public String getContentType();
}
