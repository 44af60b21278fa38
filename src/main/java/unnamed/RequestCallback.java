package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Receives what the file browser hands back for one of the settings' location buttons: the folder
 * chosen there becomes the button's location, and the settings count as changed.
 */
final class RequestCallback implements StreamHandler {
    private final SettingsPanel panel;
    private final Event button;

    RequestCallback(SettingsPanel panel, Event button) {
        this.panel = panel;
        this.button = button;
    }

    /** The folder chosen in the browser's folder mode (setTargetPath). */
    public final void handleMessage(String path) {
        SettingsPanel.setLocation(this.button, path);
        this.panel.changed = true;
        this.button.repaint();
    }

    /** A file was chosen instead of a folder: its name becomes the location. */
    public final void handleData(String name, byte[] data) {
        this.handleMessage(name);
    }

    /** A file opened for reading was chosen: its name becomes the location. */
    public final void readFrom(String name, DataInputStream dis, long len) {
        this.handleMessage(name);
    }

    /** The browser saves to the location: the button's location is written out. */
    public final void writeTo(DataOutputStream dos) throws IOException {
        dos.writeUTF(this.button.getStoredValue());
    }
}
