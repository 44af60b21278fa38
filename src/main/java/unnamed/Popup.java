package unnamed;

import java.util.Vector;

/**
 * The command popup opened over a list (screen 611): a selector panel that lists commands for
 * one item and is placed below the row it was opened from.
 */
public abstract class Popup extends SelectorPanel implements PopupScreen {

    /**
     * The list the popup was opened from, or null.
     */
    private PanedListView source;

    public Popup(short screenId, short ownerId, Panel centerPanel, boolean flag) {
        super(screenId, ownerId, centerPanel, flag);
    }

    public Popup(short screenId, short ownerId, boolean firstOption, boolean secondOption) {
        super(screenId, ownerId, firstOption, secondOption);
    }

    /**
     * Sets the listener, the commands, the anchor component and the item the commands act on.
     */
    public abstract void configure(CommandListener tgt, Vector cmds, Component selectionTarget, Object extra, String title,
            Icon message, Vector pendingCommand, NavigationState cstate, InputControlButton actions, boolean tabsLayout);

    public final void setSource(PanedListView source) {
        this.source = source;
    }

    public final PanedListView getSource() {
        return source;
    }

    /**
     * Anchors the popup to the list it belongs to, so it closes and repaints with it.
     */
    public final void attachView(PanedListView view) {
        this.source = view;
        super.setAnchor(view);
    }

    public final void setVisible2(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Places the popup's top edge at the given screen position.
     */
    public final void setOffsetX(int offset) {
        super.setY(offset);
    }
}
