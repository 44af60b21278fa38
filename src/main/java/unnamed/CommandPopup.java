package unnamed;

import java.util.Vector;

/**
 * Popup list of commands. The choice is dispatched in onState.
 */
public final class CommandPopup extends Popup  {



    private CommandListener target;
    private Vector commands;
    private Object selectionTarget;
    private String title;
    private Icon message;
    private Vector pendingCommands;
    private Component defaultContent = null;
    private NavigationState primaryButton;
    private NavigationState secondaryButton;

    private boolean tabsLayout;

    private Component content2;

    private InputControlButton buttonBar;


    public CommandPopup(short flags) {
        super((short) 7, (short) -1, true, false);
        super.setKind((short) 1);
        super.setCloseOnSelect(true);
        super.setScrollbarVisible(false);
        super.setModal(true);
        super.setMenuMode(true);

    }

    public CommandPopup(short flags, Panel defaultContent, boolean search) {
        super(flags, (short) -1, null, false);
        super.setKind((short) 4);
        super.setDialogMode(true);
        super.setScrollbarVisible(false);


    }


    /**
     * Looks up screen state 7 whatever the id. Returns null when that state is not on the stack.
     */
    public static String getTitle(short id) {
        NavigationState state = MidletApp.getInstance().getStateStack().findState((short) 7);

        return state != null ? ((CommandPopup) state.getController()).getTitleText() : null;
    }

    public static Icon getIcon(short id) {
        NavigationState state = MidletApp.getInstance().getStateStack().findState((short) 7);

            return state != null && (((CommandPopup) state.getController())).getTitleLabel() != null ? (((CommandPopup) state.getController())).getTitleLabel().getIcon() : null;

    }

    /** The open command menu's title, for a menu opened from it (getTitle). */
    public static String getPositiveLabel(short id) {
        return getTitle(id);
    }

    /** The open command menu's icon, for a menu opened from it (getIcon). */
    public static Icon getNegativeLabel(short id) {
        return getIcon(id);
    }

    @Override
    public final void onEnter(Task event) {

        final Transaction td = new Transaction(super.getScreenId());
        td.setModel(new RowTable());


        // Popups with an owner, or in dialog mode, render as an alert button bar. Others render as
        // a touch list with selection mode 3.
        if (super.getOwner() != null || super.isDialog()) {
            td.setRenderer(new ListItemRenderer((short) 41, "Custom_Alert_ButtonBar_TabCell", CellBase.TYPE_ALERT));
        } else {
            td.setRenderer(new ListItemRenderer((short) 41, "Custom_CommandPopup_Item", CellBase.TYPE_TOUCH));
        }


        // The list must be set before super.onEnter. The named styles below are applied after it,
        // so they are the last ones set.
        super.setList(td);
        super.onEnter(event);
        if (super.getOwner() != null || super.isDialog()) {
            DialogBuilder.applyNamedStyleMode(td, "Custom_Alert_ButtonBar", false);
        } else {
            DialogBuilder.applyNamedStyleMode(td, "Custom_CommandPopup", true);
            td.setSelectionMode(3);
        }
        DialogBuilder.applyNamedStyleMode(this, "Custom_CommandPopup_Title", false);

    }


    /**
     * Commands come from the state. The selection goes to the content's handler first, then to the
     * state. Every other target is cleared.
     */
    public final void configureForState(NavigationState state, Component content) {
        this.secondaryButton = state;
        this.content2 = content;
        target = null;
        commands = state.getCommands();
        selectionTarget = null;
        title = null;
        message = null;
        pendingCommands = null;
    }

    /** The options menu of a screen: its commands and focused content (configureForState). */
    public final void bind(NavigationState state, Component content) {
        this.configureForState(state, content);
    }

    /**
     * The selectionTarget field takes extra, not the component; the component becomes the anchor.
     * A non-null pending list marks a pending change.
     */
    public final void configure(CommandListener tgt, Vector cmds, Component selectionTarget, Object extra, String title, Icon message, Vector pendingCommand, NavigationState cstate, InputControlButton actions, boolean tabsLayout)

    {
        target = tgt;
        this.commands = cmds;
        this.selectionTarget = extra;
        this.content2 = null;
        this.secondaryButton = null;
        this.title = title;
        this.message = message;
        this.pendingCommands = pendingCommand;
        primaryButton = cstate;
        this.buttonBar = actions;
        this.tabsLayout = tabsLayout;
        super.setPendingChange(pendingCommands != null);
        super.setAnchor((Component) selectionTarget);
        // Configured anew: its next showing builds the rows again (onPause) from these commands.
        super.getController().setCanClose(true);

    }

    /** Whether a press outside the popup cancels it. */
    public final void setShowCancel(boolean show) {
        super.setCloseable(show);
    }

    /** The title the popup was configured with. */
    public final String getTitleText() {
        return this.title;
    }

    /** Whether Back closes the popup (see setShowCancel). */
    public final void setShowBack(boolean show) {
        this.setShowCancel(show);
    }

    /** The header text of the popup (the main window passes the title its bar shows). */
    public final void setHeaderText(String text) {
        super.setTitle(text);
    }

    /**
     * A secondary popup is an item menu beside the screen's own content (the chat's 611 and 612):
     * it is modeless, so opening it never holds the caller.
     */
    public final void setSecondary(boolean secondary) {
        super.setModal(!secondary);
    }

    /** Whether the popup carries transitions of its own (hasIcons). */
    public final boolean hasCustomIcons() {
        return super.hasIcons();
    }

    /** The theme's transitions apply unless the popup carries its own. */
    public final boolean usesThemeIcons() {
        return !this.hasCustomIcons();
    }

    /** A secondary (modeless) popup closes at once, without the transition out. */
    public final boolean hidesRightIcon() {
        return !super.isModal();
    }

    /**
     * Fixed inset the popup is laid out with: a secondary popup sits at the foot of the screen
     * (0); the command menu takes the theme's place (-1).
     */
    public final int getPosition() {
        return super.isModal() ? -1 : 0;
    }

    /** The compact look: tighter rows and frame. */
    public final void setCompact(boolean compact) {
        super.setCompactMode(compact);
    }

    /** Whether the popup shows its title bar. */
    public final void setHeaderVisible(boolean visible) {
        super.setTitleBarVisible(visible);
    }

    /** Whether choosing a command closes the popup. */
    public final void setDismissOnAction(boolean dismiss) {
        super.setCloseOnSelect(dismiss);
    }

    /**
     * Limits the popup's height (the chat list lets it reach down to the bottom of the selected
     * message); a taller popup is cut to it.
     */
    public final void setMaxHeight(int height) {
        if (height > 0 && super.getHeight() > height) {
            super.setHeight(height);
        }
    }

    @Override
    public final void onHide() {
            // With pending commands, those replace the window's commands. The list is then emptied
            // and dropped so this runs once, and the popup is reopened with the saved parameters.
            if (pendingCommands == null) {

                if (MainWindow.getInstance().getActiveDialog() != null) {

                }
            } else {
                MainWindow.getInstance().clearItems();
                for (int i = 0; i < pendingCommands.size(); i++) {
                    MainWindow.getInstance().addItem((Command) pendingCommands.elementAt(i));
                }
                pendingCommands.removeAllElements();
                pendingCommands = null;
                MainWindow.getInstance().showPopup(primaryButton, target, super.getAnchor(), selectionTarget, title, message, tabsLayout);

            }

    }

    @Override
    public final void onShow() {
        // With shadows on, the hide handling runs right away on show.
        if (ThemeConfig.shadowEnabled) {
            onHide();
        } else {
            MainWindow.getInstance().setRenderer((ConnectionCallback) null, true);
        }
    }


    @Override
    public final void onMouseClick(int index, int y) {
        // While a popup is pending, the click only clears that flag and is otherwise swallowed.
        if (MainWindow.getInstance().isPopupPending()) {
            MainWindow.getInstance().setPopupPending(false);
        } else {
            super.onMouseClick(index, y);
        }


    }

    /**
     * Rebuilds the model from commands with updates off and selects the first item. commands must
     * be set by a configure call after the last onStop, which nulls it.
     */
    @Override
    public final void onPause(Task t) {
        // The selector lays its list out first (SelectorPanel.onPause), so the rows show.
        super.onPause(t);
        super.setUpdatesEnabled(false);
        ((RowTable) super.getContent().getModel()).removeAll();
        for (int i = 0; i < commands.size(); i++) {
            // The window's commands are listed as its button bar lists them (ButtonBarPanel): the
            // primary and secondary commands (Select, Delete) belong to the keys, not to the rows.
            if (secondaryButton != null || (commands.elementAt(i) != FocusStates.primaryCommand() && commands.elementAt(i) != FocusStates.secondaryCommand()))
            ((RowTable) super.getContent().getModel()).addItem(commands.elementAt(i));
        }
        super.getContent().setSelectedIndex(0);

        super.setUpdatesEnabled(true);

    }

    @Override
    public final void onStop(Task t) {

        super.onStop(t);
        this.secondaryButton = null;
        content2 = null;
        commands = null;
        target = null;
    }

    @Override
    public final void onState(ActionSource evt) {

        // The selection is read after dismiss, so dismiss must keep the list selection. Global
        // exit, sound and hide commands are checked first, then the state, the button bar and
        // finally target, which must be non-null by then.
        super.dismiss();
        Command cmd = (Command) super.getContent().getSelectedItem();
        if (cmd == FocusStates.exitCommand()) {
            MidletApp.getInstance().requestExit(true);
        } else if (cmd == FocusStates.soundCommand()) {
            if (MidletApp.getInstance().isSoundOn()) {
                MidletApp.getInstance().setSoundOn(false);
            } else {
                MidletApp.getInstance().setSoundOn(true);
            }
            FocusStates.soundCommand().setChecked(MidletApp.getInstance().isSoundOn());
        } else if (cmd == FocusStates.hideCommand()) {
            MidletApp.getInstance().requestHide(true);
        } else if (secondaryButton != null) {
            if (DialogBuilder.handleCommand(this.content2, cmd)) {

            } else {
                secondaryButton.dispatch(cmd);
            }
        } else if (buttonBar != null && DialogBuilder.handleButtonCommand(this.buttonBar, cmd)) {
        } else {
            CommandListener listener = target;
            target = null;
            listener.onCommand(cmd, selectionTarget);
            if (target != null) {
                // The choice opened a submenu in this popup (configure): it keeps its references.
                return;
            }
        }
        // References are dropped after each choice, so the popup must be configured again before
        // reuse.
        buttonBar = null;
        secondaryButton = null;
        content2 = null;
        commands = null;
        target = null;

    }
}
