/*
 * Caches one ManagedConnection per url, creating it through the subclass's createConnection on
 * first request. openConnection reserves and locks the cached connection, and releaseConnection
 * unlocks it. releaseConnection drops the connection from the cache once it is not persistent and
 * its usage count reaches zero. closeConnection tears down a cached entry unconditionally.
 */
package unnamed;

import java.util.Hashtable;

public abstract class ConnectionManager {

    /**
     * Entries are stored under the url but removed under getKey(), so a connection's key must
     * equal the url it was opened with.
     */
    private final Hashtable connections = new Hashtable();

    public abstract ManagedConnection createConnection(String url);

    /**
     * Hands out the connection only when it is in use or its usage count is 0, calling reserve()
     * before lock(). Otherwise it throws a StoreException naming the key and count.
     */
    public final ManagedConnection openConnection(String url, boolean readOnly, int flags) {
        try {
            ManagedConnection conn = (ManagedConnection) this.connections.get(url);
            if (conn == null) {
                conn = createConnection(url);
                this.connections.put(url, conn);
            }
            if (conn.isInUse() || conn.getUsageCount() == 0) {
                conn.reserve();
                conn.lock();
                return conn;
            }
            throw new StoreException("Connection already exist:" + conn.getKey() + " [" + conn.getUsageCount() + "]");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public abstract String getScheme();

    /**
     * Name of the table that holds the media items (pictures, sounds, videos and places).
     */
    public abstract String getLabel();

    /**
     * Allowed only when the usage count is 1 or the connection is in use. After unlock(), a
     * non-persistent connection whose count is 0 is closed, destroyed and removed from the cache.
     */
    public final void releaseConnection(ManagedConnection conn) {
        try {
            if (conn.getUsageCount() == 1 || conn.isInUse()) {
                conn.unlock();
                if (!conn.isPersistent() && conn.getUsageCount() == 0) {
                    conn.close();
                    conn.destroy();
                    this.connections.remove(conn.getKey());
                    return;
                }
                return;
            }
            throw new StoreException("[MIDPSTGTStorageManager] Connection already exist:" + conn.getKey() + " [" + conn.getUsageCount() + "]");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true after closing, flushing, destroying and removing a cached entry. Without one,
     * ConnectionHandle.checkUrl removes the stored object and the result is false.
     */
    public final boolean closeConnection(String url) {
        ManagedConnection conn = (ManagedConnection) this.connections.get(url);
        if (conn != null) {
            conn.close();
            conn.flush();
            conn.destroy();
            this.connections.remove(conn.getKey());
            return true;
        }
        ConnectionHandle.checkUrl(url);
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
