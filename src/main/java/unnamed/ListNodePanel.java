package unnamed;

import java.util.Vector;

/**
 * Menu screen: a list of entries, each a text, an optional detail text, an icon and the page it
 * opens. Choosing an entry tells the listener the entry's page. The screen remembers where it was
 * opened from (screen and tab) and which entry to select, for the way back.
 *
 * Subclasses hook in under the names supports, handleCommand, addCommands and onStart; these
 * are wired to the list screen's isItemEnabled, onCommand, updateItems and showForm.
 */
public class ListNodePanel extends MenuListItem {
    private short selectedId = -1;
    private short previousId = -1;
    private int previousTab = -1;

    public ListNodePanel(short idx, short idx2, short type, int selection) {
        super(idx, idx2, type, selection);
    }

    /**
     * Adds an entry: text and detail are string ids (-1 for no detail), icon an image id, page
     * the key the listener is told when the entry is chosen.
     */
    public final void addEntry(short text, short detail, short icon, Short page) {
        super.addShortRow(text, detail, icon, page);
    }

    // ------------------------------------------------------------ where the menu came from

    public final void setSelectedId(short id) {
        this.selectedId = id;
    }

    public final short getSelectedId() {
        return this.selectedId;
    }

    /** The screen the menu was opened from: its Back (the list's back command) is offered (isBusy goes back). */
    public final void setPreviousId(short id) {
        this.previousId = id;
        super.setScreenId(id);
    }

    public final short getPreviousId() {
        return this.previousId;
    }

    public final void setPreviousTab(int tab) {
        this.previousTab = tab;
    }

    /**
     * The icon of a saved log by its kind: a room (MessageBuilder.TYPE_PRIMARY), an IRC channel
     * (TYPE_SECONDARY) or a one-to-one chat (any other kind, MessageArchiver.KIND_CHAT).
     */
    public static Icon getTypeIcon(int kind) {
        if (kind == MessageBuilder.TYPE_PRIMARY.intValue()) {
            return ResourceManager.getImage((short) 12524, (short) 0, true);
        }
        if (kind == MessageBuilder.TYPE_SECONDARY.intValue()) {
            return ResourceManager.getImage((short) 12525, (short) 0, true);
        }
        return ResourceManager.getImage((short) 12005, (short) 0, true);
    }

    /** The tab the menu was opened from is the tab it returns to (setPreviousTab). */
    @Override
    public final void setNumber(int tab) {
        super.setNumber(tab);
        this.setPreviousTab(tab);
    }

    public final int getPreviousTab() {
        return this.previousTab;
    }

    // ------------------------------------------------------------ hooks

    @Override
    public final boolean isItemEnabled(Command command) {
        return this.supports(command);
    }

    /** Whether the screen offers the command; the base offers those of the list screen. */
    public boolean supports(Command command) {
        return super.isItemEnabled(command);
    }

    @Override
    public final void onCommand(Command command, Object selected) {
        this.handleCommand(command, selected);
    }

    /** Runs a command chosen on the screen; the base runs the list screen's commands. */
    public void handleCommand(Command command, Object selected) {
        super.onCommand(command, selected);
    }

    @Override
    public final void updateItems(Vector items, Vector contactItems) {
        this.addCommands(items, contactItems);
    }

    /** Adds the screen's commands to the menu being built; the base adds the list's. */
    public void addCommands(Vector items, Vector contactItems) {
        super.updateItems(items, contactItems);
    }

    @Override
    public final void showForm(Task task, NavigationState host) {
        super.showForm(task, host);
        this.onStart();
    }

    /** The screen is shown: the base puts the list's commands on the host. */
    public void onStart() {
        super.refreshState(true);
    }
}
