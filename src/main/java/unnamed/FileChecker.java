package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Looks for the Tor client on the device: whether its local SOCKS proxy answers, and whether a
 * program path appears among the running processes.
 */
public final class FileChecker
{
    /** Tor's local SOCKS proxy port. */
    private static final int SOCKS_PORT = 9050;

    private FileChecker()
    {
    }

    /**
     * True when a connection to Tor's SOCKS port on this device is accepted within a second.
     */
    public static boolean check()
    {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", SOCKS_PORT), 1000);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
                // nothing is left to release
            }
        }
    }

    /**
     * The position of path in the command lines of the running processes (one per line, read
     * from /proc), or -1 when no process was started from it.
     */
    public static int indexOfPath(String path)
    {
        StringBuffer listing = new StringBuffer();
        File[] entries = new File("/proc").listFiles();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (!entries[i].getName().matches("[0-9]+")) {
                    continue;
                }
                try {
                    FileInputStream in = new FileInputStream(new File(entries[i], "cmdline"));
                    try {
                        byte[] buf = new byte[512];
                        int n = in.read(buf);
                        if (n > 0) {
                            listing.append(new String(buf, 0, n, "UTF-8").replace('\0', ' ')).append('\n');
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception ignored) {
                    // the process ended or may not be read; it is left out
                }
            }
        }
        return listing.toString().indexOf(path);
    }
}
