package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A SOCKS5 bytestream (XEP-0065) to a stream host: the TCP connection to the host, then the
 * SOCKS5 connect request that names the stream by its hashed id. The batch task the connection is
 * bound to runs it once it is connected: onConnected is told first, then the receiving side reads
 * the data and hands it to the listener. The bytes written or read with counting on are reported
 * through onAdvance and onProgress, and checkAborted may stop the transfer between two blocks.
 */
public abstract class Socks5Connection extends ConnectTask {

    private static final int BLOCK = 1024;

    private boolean autoConnect = true;
    private boolean connected;
    private boolean receiver;
    private String address;
    private int addressPort;
    private StreamListener listener;
    private long ticks;
    private long sent;

    /**
     * @param retries how many times the stream host is tried before the connection fails.
     */
    protected Socks5Connection(int retries) {
        super(false, retries);
        getTask().setTracker(this);
        getChannel().setTracker(this);
    }

    /**
     * Called once for each block moved, with the number of blocks so far.
     */
    protected abstract void onTick(long ticks);

    /**
     * Called after each block with the bytes moved so far and the size of the whole write.
     */
    protected abstract void onProgress(long sent, long offset);

    /**
     * Throws (unchecked) when the transfer has been stopped, so no further block is moved.
     */
    protected abstract void checkAborted();

    /**
     * Called with the number of bytes of each block moved.
     */
    protected abstract void onAdvance(long delta);

    /**
     * Called on the bound task once the bytestream is open, before any data is read.
     */
    protected abstract void onConnected();

    /**
     * With auto-connect on, the connection is opened as soon as the bound task attaches it; with it
     * off, only the four-argument connect opens it.
     */
    public final void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * Sets the stream host the connection goes to (see ConnectTask.configure); nothing is opened
     * yet.
     */
    public final void connect(String host, int port, String user, String password, boolean secure, int retries, String fallbackHost) {
        configure(host, port, user, password, secure, retries, fallbackHost);
    }

    /**
     * Opens the connection to the stream host and asks it for the stream named address (the hashed
     * stream id) and port. receiver tells whether this side reads the data, which then goes to
     * listener; failures of the stream go to listener too.
     */
    public final void connect(String address, int port, boolean receiver, StreamListener listener) {
        this.address = address;
        this.addressPort = port;
        this.receiver = receiver;
        this.listener = listener;
        open();
    }

    /**
     * Whether the SOCKS5 exchange has succeeded and the stream can carry data.
     */
    public final boolean isConnected() {
        return connected;
    }

    /**
     * Opens the connection when the bound task attaches it and auto-connect is on.
     */
    @Override
    protected final void processResult(BatchTask task) {
        if (autoConnect && !connected && address != null) {
            open();
        }
    }

    /**
     * Runs on the bound task: tells onConnected, then the receiving side reads the data.
     */
    @Override
    protected final void onReady() {
        if (!connected || !isActive()) {
            return;
        }
        try {
            onConnected();
            if (receiver && listener != null) {
                listener.receiveData(getChannel());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Counts a block of count bytes out of total: checkAborted first, then onAdvance, onTick and
     * onProgress.
     */
    final void count(long count, long total) {
        checkAborted();
        sent += count;
        ticks++;
        onAdvance(count);
        onTick(ticks);
        onProgress(sent, total);
    }

    /**
     * Writes data in blocks, each counted (see count).
     */
    final void writeCounted(OutputStream out, byte[] data) throws IOException {
        for (int off = 0; off < data.length; off += BLOCK) {
            int n = Math.min(BLOCK, data.length - off);
            out.write(data, off, n);
            count(n, data.length);
        }
    }

    private void open() {
        try {
            connected = false;
            sent = 0;
            ticks = 0;
            connect();
            handshake(getChannel().getOutputStream(), getChannel().getInputStream());
            connected = true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The SOCKS5 exchange (RFC 1928) as XEP-0065 uses it: no authentication, then CONNECT to the
     * domain name address with the port given; the host must answer both with success.
     */
    private void handshake(OutputStream out, InputStream in) throws IOException {
        out.write(new byte[] { 5, 1, 0 });
        out.flush();
        if (readByte(in) != 5 || readByte(in) != 0) {
            throw new IOException("SOCKS5: no acceptable authentication method");
        }
        byte[] name = address.getBytes("UTF-8");
        byte[] request = new byte[7 + name.length];
        request[0] = 5;
        request[1] = 1;
        request[2] = 0;
        request[3] = 3;
        request[4] = (byte) name.length;
        System.arraycopy(name, 0, request, 5, name.length);
        request[5 + name.length] = (byte) (addressPort >> 8);
        request[6 + name.length] = (byte) addressPort;
        out.write(request);
        out.flush();
        if (readByte(in) != 5) {
            throw new IOException("SOCKS5: bad reply");
        }
        int status = readByte(in);
        if (status != 0) {
            throw new IOException("SOCKS5: connect refused [" + status + "]");
        }
        readByte(in);
        int type = readByte(in);
        int length;
        if (type == 1) {
            length = 4;
        } else if (type == 4) {
            length = 16;
        } else {
            length = readByte(in);
        }
        // the bound address and port are not needed
        for (int i = 0; i < length + 2; i++) {
            readByte(in);
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new IOException("SOCKS5: connection closed");
        }
        return b;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
