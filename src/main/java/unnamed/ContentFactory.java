package unnamed;

/**
 * Builds the content screens by id for the screens that read them: the entry is built (and
 * entered with the task) when it does not exist yet, and its controller is returned.
 */
public final class ContentFactory {
    private ContentFactory() {
    }

    /** The controller of screen id, ready to use. */
    public static FormListener create(short id, Task task) {
        return ObjectAccess.acquireEntry(id, task).getController();
    }
}
