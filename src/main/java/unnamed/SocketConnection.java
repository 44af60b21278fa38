package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A TCP connection, plain or TLS, as RequestFactory opens it for a "socket://host:port" or
 * "ssl://host:port" URL. open() turns a plain connection into a TLS one over the same socket, as
 * STARTTLS needs.
 */
public final class SocketConnection implements ConnectionSocket {

    /**
     * The option codes taken by setOption.
     */
    public static final byte DELAY = 0;
    public static final byte LINGER = 1;
    public static final byte KEEPALIVE = 2;
    public static final byte RCVBUF = 3;
    public static final byte SNDBUF = 4;

    private final String host;
    private final int port;
    private final Socket socket;

    private SocketConnection(final String host, final int port, final Socket socket) {
        this.host = host;
        this.port = port;
        this.socket = socket;
    }

    /**
     * Connects to host and port, with TLS from the start when secure is set. timeout is the
     * connect timeout in milliseconds, 0 for none.
     */
    static SocketConnection connect(final String host, final int port, final boolean secure, final int timeout) throws IOException {
        Socket plain = new Socket();
        plain.connect(new InetSocketAddress(host, port), timeout);
        if (!secure) {
            return new SocketConnection(host, port, plain);
        }
        try {
            return new SocketConnection(host, port, startTls(plain, host, port));
        } catch (IOException e) {
            plain.close();
            throw e;
        } catch (Exception e) {
            plain.close();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Starts TLS over the connected socket and returns the connection that now carries the
     * stream; a connection that is already TLS is returned as it is. The server's certificate is
     * taken as it is offered: the account compares its hash with the one stored for the server.
     */
    @Override
    public final ConnectionSocket open() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        if (socket instanceof SSLSocket) {
            return this;
        }
        return new SocketConnection(host, port, startTls(socket, host, port));
    }

    private static SSLSocket startTls(final Socket plain, final String host, final int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] { new OfferedChain() }, null);
        SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(plain, host, port, true);
        secure.setUseClientMode(true);
        secure.startHandshake();
        return secure;
    }

    /**
     * Sets a socket option: DELAY (0 turns Nagle off), LINGER (seconds), KEEPALIVE (non-zero
     * turns it on), RCVBUF and SNDBUF (bytes).
     */
    @Override
    public final void setOption(final byte option, final int value) throws SocketException {
        switch (option) {
        case DELAY:
            socket.setTcpNoDelay(value == 0);
            break;
        case LINGER:
            socket.setSoLinger(value > 0, value);
            break;
        case KEEPALIVE:
            socket.setKeepAlive(value != 0);
            break;
        case RCVBUF:
            socket.setReceiveBufferSize(value);
            break;
        case SNDBUF:
            socket.setSendBufferSize(value);
            break;
        default:
            throw new IllegalArgumentException("option " + option);
        }
    }

    @Override
    public final Socket getSocket() {
        return socket;
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // As with a MIDP socket connection, closing the input stream leaves the connection open
        // for the last writes (ChatSession.closeStream); the socket closes with the output stream
        // or close().
        return new java.io.FilterInputStream(socket.getInputStream()) {
            @Override
            public void close() {
            }
        };
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public final void close() throws IOException {
        socket.close();
    }

    /**
     * Takes the chain the server offers; the account checks the certificate's hash itself.
     */
    private static final class OfferedChain implements X509TrustManager {

        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            throw new CertificateException("no client certificates are checked here");
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            if (chain == null || chain.length == 0) {
                throw new CertificateException("empty certificate chain");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
