package unnamed;

/**
 * Receives a Command together with an extra argument object.
 */
public interface CommandListener {
    void onCommand(Command command, Object obj);
}
