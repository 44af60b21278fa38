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

    /**
     * The picture the peer shows now, encoded as an image (a camera view's snapshot, see
     * Locator's "VideoControl"); null from a peer that shows no picture, which the snapshot
     * caller reports as an error.
     */
    public default byte[] getSnapshot() {
        return null;
    }

    /**
     * The account of a module reached through this type (the status panel asks the mail and
     * social modules, which this build does not have, through EmtlManager); a platform peer has
     * none.
     */
    public default GameRoot getAccount() {
        return null;
    }

    /**
     * The second account of such a module; a platform peer has none.
     */
    public default GameRoot getSecondAccount() {
        return null;
    }
}
