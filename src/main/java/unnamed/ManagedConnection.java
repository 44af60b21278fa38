/*
 * Lifecycle contract of a cached connection, driven by ConnectionManager's open, release and close
 * methods.
 */
package unnamed;

public interface ManagedConnection {

    void lock();

    void unlock();

    int getUsageCount();

    boolean isInUse();

    boolean isPersistent();

    String getKey();

    void reserve();

    void close();

    void destroy();

    void flush();
}
