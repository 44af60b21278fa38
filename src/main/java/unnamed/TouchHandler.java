package unnamed;

/**
 * Marks a list form that takes pointer input on its rows itself rather than through the focus
 * keys.
 */
public interface TouchHandler {
}
