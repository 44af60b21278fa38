package unnamed;

/**
 * The items a roster view shows, by position; contacts are the PresenceModel items among them.
 */
public interface ListModel {
    Object itemAt(int index);

    int size();
}
