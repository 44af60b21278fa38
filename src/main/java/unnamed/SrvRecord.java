package unnamed;

/**
 * One answer of an SRV query: the target host and port with the priority and weight that decide
 * between several answers.
 */
public final class SrvRecord {

    private final int priority;
    private final int weight;
    private final int port;
    private final String target;

    SrvRecord(int priority, int weight, int port, String target) {
        this.priority = priority;
        this.weight = weight;
        this.port = port;
        this.target = target;
    }

    /**
     * Returns the priority; a lower value is tried first.
     */
    public final int getPriority() {
        return priority;
    }

    /**
     * Returns the relative weight among answers of the same priority.
     */
    public final int getWeight() {
        return weight;
    }

    /**
     * Returns the port the service listens on.
     */
    public final int getPort() {
        return port;
    }

    /**
     * Returns the target host name, as given by the DNS answer (it may end in a dot).
     */
    public final String getTarget() {
        return target;
    }
}
