package unnamed;

/**
 * Listeners the activity holds for its lifetime. TorActivity builds it with its other helpers and
 * drops it in releaseResources; nothing registers with it in this build.
 */
public final class ListenerRegistry {

    public ListenerRegistry() {
        super();
    }
}
