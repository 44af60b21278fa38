/*
 * Declares a Request that is also a record store: it can be flushed, closed, sized against a
 * capacity, enumerated and cleared. It also hands out data streams whose opening may throw
 * FileNotFoundException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

public interface RecordStore2 extends Request
{
    public void flush() throws IOException;
    public void close() throws IOException;
    public boolean isOpen();
    public long getSize();
    public long getCapacity();
    public Enumeration enumerate();
    public void clear();
    public DataInputStream openInput() throws FileNotFoundException;
    public DataOutputStream openOutput() throws FileNotFoundException;
}
