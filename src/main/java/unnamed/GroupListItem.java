package unnamed;

/**
 * Menu list of an account's entries that the chat menu opens (screen 1006): the chat menu points
 * it at its own entry and title and refreshes it before showing it (see MenuListItem).
 * AccountListFrame is the list itself.
 */
public abstract class GroupListItem extends MenuListItem {

    public GroupListItem(short idx, short idx2, short type, int selection) {
        super(idx, idx2, type, selection);
    }
}
