/*
 * Declares a StreamConnection backed by a java.net.Socket. open may fail with I/O, key store, key
 * management, key recovery, algorithm or certificate errors, and setOption sets an option from a
 * byte code and an int value, possibly throwing SocketException.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * A connection backed by a socket.
 */
public interface ConnectionSocket extends StreamConnection
{
    public ConnectionSocket open() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException;
    public void setOption(byte option, int value) throws SocketException;
    public Socket getSocket();
}
