package unnamed;

/**
 * Gives a list screen the rows it shows.
 */
public interface ListProvider {
    ObjectList getList();
}
