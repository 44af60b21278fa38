package unnamed;

/**
 * State the activity keeps between its own callbacks. TorActivity builds it with its other
 * helpers and drops it in releaseResources; nothing stores in it in this build.
 */
public final class StateHolder {

    public StateHolder() {
        super();
    }
}
