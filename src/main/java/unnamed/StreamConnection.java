package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connection that carries a stream of bytes each way.
 */
public interface StreamConnection extends Request {

    /**
     * Returns the stream of bytes coming in.
     */
    public InputStream getInputStream() throws IOException;

    /**
     * Returns the stream of bytes going out.
     */
    public OutputStream getOutputStream() throws IOException;
}
