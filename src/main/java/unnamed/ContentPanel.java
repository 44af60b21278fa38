package unnamed;

/**
 * The list shown in the custom lists screen (CustomListContainer, 1034): the contact groups of
 * the screen's account, the user's own lists of contacts, one row per group. The list lives in
 * the container's screen entry, which carries its commands.
 */
public final class ContentPanel extends Transaction {
    private final CustomListContainer container;

    public ContentPanel(CustomListContainer container) {
        super(container.getController());
        this.container = container;
    }

    /** Shows the account's groups, drawn as plain list rows. */
    @Override
    public final void onEnter(Task task) {
        super.onEnter(task);
        super.setData(this.container.getHost().getRoster().getGroups());
        super.attachTo(new BaseListItem((short) 0, null, "Custom_StandardList_Item", false, true));
    }
}
