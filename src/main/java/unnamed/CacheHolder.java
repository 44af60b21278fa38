package unnamed;

import java.util.Hashtable;

/**
 * Images the toolkit keeps between paints (rounded backgrounds and the like), keyed by the
 * Integer that Config.putCachedObject hands out. Nulled when the application restarts its
 * controller, so the next paint builds them again.
 */
public final class CacheHolder {
    public static Hashtable cache;

    private CacheHolder() {
    }
}
