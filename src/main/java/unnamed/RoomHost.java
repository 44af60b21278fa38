package unnamed;

/**
 * A chat or room entry as the list screen asks whether it is the one in front: its owner item is
 * the chat page (ListItemPanel) built for it, null while it has none.
 */
public interface RoomHost {
    /** The page showing this entry, or null. */
    Component getOwnerItem();
}
