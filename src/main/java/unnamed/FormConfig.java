package unnamed;

import java.util.Vector;

/**
 * Soft-key menu bar of a form. The left soft button runs the form's only command, or opens the
 * command menu when there are several; the right soft button runs the back command. On touch
 * layouts the commands show as a row of touch buttons instead (those that don't fit under More).
 * The command menu is a dialog with the commands in a list; choosing a row closes it and runs the
 * command on the form.
 */
public class FormConfig extends Panel implements ItemListener, ErrorHandler {
    /** Set once the theme has configured the menu bars. */
    public static boolean configured;
    /** True on keypad devices, where the soft keys drive the menu. */
    public static boolean keypadMode;
    /** The application's main form, the one a "home" action goes back to. */
    public static PanelConfig mainForm;

    protected PanelConfig form;
    private Event leftButton;
    private Event rightButton;
    private Command leftCommand;
    private Command rightCommand;
    private CellBase menuRenderer;
    private AlertBase menuDialog;
    private ActionSource menuList;
    private Vector menuCommands;
    /** The touch row's More button and the commands it lists, when not all fit the row. */
    private Event moreButton;
    private Vector moreCommands;

    public FormConfig() {
        super(new BorderLayout());
        super.setStyleName("SoftButton");
        super.setFocusable(false);
    }

    /**
     * Binds the bar to its form. The app's window is the main form (the first form, the startup
     * splash, is gone once the window shows).
     */
    public final void initMenuBar(PanelConfig f) {
        this.form = f;
        if (f instanceof MainWindow) {
            mainForm = f;
        }
    }

    public final PanelConfig getForm() {
        return this.form;
    }

    /**
     * Renderer the command menu draws its rows with.
     */
    public final void addItem(CellBase renderer) {
        this.menuRenderer = renderer;
    }

    public final CellBase getMenuRenderer() {
        return this.menuRenderer;
    }

    /**
     * Whether the command menu is open on screen (between onShow and the choice or cancel).
     */
    public final boolean isOpen() {
        return this.menuDialog != null && this.menuDialog.isShown();
    }

    /**
     * Whether right-to-left text turns the bar around, putting the menu on the right.
     */
    protected final boolean isRightToLeft() {
        return false;
    }

    /**
     * Touch layouts show commands as touch buttons; the base uses soft buttons.
     */
    protected boolean usesTouch() {
        return false;
    }

    // ------------------------------------------------------------ buttons

    protected Event createSoftButton(String label) {
        Event button = new Event();
        button.setText(label);
        button.setListener(this);
        button.setFocusable(false);
        return button;
    }

    /** A soft button showing label (a touch bar's button is made without its text). */
    private Event softButton(String label) {
        Event button = this.createSoftButton(label);
        button.setText(label);
        return button;
    }

    protected Event createCommandItem(Command cmd) {
        Event button = new Event(cmd);
        button.setFocusable(false);
        return button;
    }

    /**
     * Commands offered in the menu: all of the form's commands but the back command.
     */
    private Vector menuCommands() {
        Vector v = new Vector();
        if (this.form == null) {
            return v;
        }
        for (int i = 0; i < this.form.getItemCount(); i++) {
            Command cmd = this.form.getItemAt(i);
            if (cmd != this.form.getBackCommand() && cmd.isEnabled()) {
                v.addElement(cmd);
            }
        }
        return v;
    }

    /**
     * Builds the buttons again from the form's commands: one rebuild at a time, as the event
     * thread and the app's tasks both add commands.
     */
    public synchronized void updateCommands() {
        super.removeAll();
        this.leftButton = null;
        this.rightButton = null;
        this.leftCommand = null;
        this.rightCommand = null;
        this.moreButton = null;
        if (this.form == null) {
            return;
        }
        Vector cmds = this.menuCommands();
        if (this.usesTouch()) {
            Panel row = new Panel(new FlowLayoutSpec(FlowLayoutSpec.X_AXIS));
            for (int i = 0; i < cmds.size(); i++) {
                row.add(this.createCommandItem((Command) cmds.elementAt(i)));
            }
            // Commands wider than the screen wrap to a second row, so each can be tapped.
            if (row.getPreferredWidth() > Config.getInstance().getWidth()) {
                row.setLayout(new GridLayoutSpec(1, Math.max(3, (cmds.size() + 1) / 2)));
            }
            super.add(BorderLayout.CENTER, row);
            // The left soft key runs the row's command when it is the only one.
            if (cmds.size() == 1) {
                this.leftCommand = (Command) cmds.elementAt(0);
            }
        } else {
            if (cmds.size() == 1) {
                this.leftCommand = (Command) cmds.elementAt(0);
                this.leftButton = this.softButton(this.leftCommand.getLabel());
            } else if (cmds.size() > 1) {
                this.leftButton = this.softButton(DefinitionTable.optionsCommand().getLabel());
            }
            if (this.leftButton != null) {
                this.leftButton.setVisible(true);
                super.add(this.isRightToLeft() ? BorderLayout.EAST : BorderLayout.WEST, this.leftButton);
            }
        }
        this.rightCommand = this.form.getBackCommand();
        if (this.rightCommand != null) {
            this.rightButton = this.softButton(this.rightCommand.getLabel());
            this.rightButton.setVisible(true);
            super.add(this.isRightToLeft() ? BorderLayout.WEST : BorderLayout.EAST, this.rightButton);
        }
        if (this.usesTouch() && cmds.size() > 1) {
            this.fitRow((Panel) super.getComponentAt(BorderLayout.CENTER), cmds);
        }
        super.setVisible(super.getComponentCount() > 0);
        super.revalidate();
        this.form.layoutForm();
    }

    /**
     * Cells narrower than a command's text get fewer columns, up to three rows; more commands than
     * three rows hold leave the last cell to More, which opens the command menu with the first
     * ones (the form lists its commands from the least important to the most, Send last).
     */
    private void fitRow(Panel row, Vector cmds) {
        int columns = Math.max(3, (cmds.size() + 1) / 2);
        while (columns > 1 && super.getPreferredWidth() > Config.getInstance().getWidth()) {
            row.setLayout(new GridLayoutSpec(1, --columns));
        }
        if (cmds.size() > 3 * columns) {
            this.moreCommands = new Vector();
            for (int i = 0; i <= cmds.size() - 3 * columns; i++) {
                this.moreCommands.addElement(cmds.elementAt(i));
                row.remove(row.getComponentAt(0));
            }
            this.moreButton = this.softButton(DefinitionTable.moreCommand().getLabel());
            this.moreButton.setVisible(true);
            row.add(this.moreButton);
        }
    }

    /** updateCommands under the name the list screens call it by. */
    public final void update() {
        this.updateCommands();
    }

    /**
     * Shows the soft button of a key pressed or released: key 0 (or the left soft key) is the
     * left button, any other key the right one.
     */
    public final void setKeyPressed(boolean pressed, int key) {
        Event button = key == 0 || key == Config.KEY_SOFT_LEFT ? this.leftButton : this.rightButton;
        if (button != null) {
            button.setPressed(pressed);
            button.repaint();
        }
    }

    /**
     * Left soft key: the left button (a touch bar's commands as a menu when there is none); right
     * soft key and clear: the back command.
     */
    public final void onSoftKey(int code) {
        boolean left = code == Config.KEY_SOFT_LEFT;
        if (this.isRightToLeft() && code != Config.KEY_CLEAR) {
            left = !left;
        }
        if (left) {
            if (this.leftButton != null) {
                this.onItem(this.leftButton);
            } else if (this.leftCommand != null) {
                this.form.runCommand(this.leftCommand);
            } else if (this.usesTouch()) {
                // A touch bar of several commands: the key lists them all, as More lists those it holds.
                this.showMenu(this.menuCommands(), true);
            }
        } else if (this.rightCommand != null) {
            this.form.runCommand(this.rightCommand);
        }
    }

    /**
     * A soft button fired.
     */
    @Override
    public void onItem(Event button) {
        if (this.form == null) {
            return;
        }
        if (button == this.rightButton && this.rightCommand != null) {
            this.form.runCommand(this.rightCommand);
        } else if (button == this.leftButton) {
            if (this.leftCommand != null) {
                this.form.runCommand(this.leftCommand);
            } else {
                this.onShow(true);
            }
        } else if (button == this.moreButton) {
            this.showMenu(this.moreCommands, true);
        }
    }

    // ------------------------------------------------------------ command menu

    /**
     * The list the command menu shows.
     */
    protected ActionSource createCoreMenu(Vector cmds) {
        return new ActionSource(cmds);
    }

    /**
     * Shows the menu dialog at the bottom of the screen, above the bar. The choice arrives later
     * through the list, so no command is known yet and null is returned.
     */
    protected Command createItem(AlertBase menu, boolean textTaps) {
        int height = Math.min(menu.getPreferredHeight(), Config.getInstance().getHeight() * 3 / 4);
        int top = Math.max(0, Config.getInstance().getHeight() - super.getHeight() - height);
        return menu.addPanelSimple(top, super.getHeight(), 0, 0, false);
    }

    /**
     * Opens the command menu with the form's commands.
     */
    public void onShow(boolean fullRedraw) {
        this.showMenu(this.menuCommands(), fullRedraw);
    }

    /** Opens the command menu with cmds. */
    private void showMenu(Vector cmds, boolean fullRedraw) {
        this.menuCommands = cmds;
        if (this.menuCommands.isEmpty()) {
            return;
        }
        this.menuDialog = new AlertBase();
        this.menuList = this.createCoreMenu(this.menuCommands);
        if (this.menuRenderer != null) {
            this.menuList.setView(this.menuRenderer);
        }
        this.menuList.addErrorHandler(this);
        // The list fills the body, which does not scroll: the list scrolls its rows itself.
        this.menuDialog.getBody().setLayout(new BorderLayout());
        this.menuDialog.getBody().setScrollableY(false);
        this.menuDialog.addComponent(this.menuList);
        this.menuDialog.setContent(DefinitionTable.getBackCommand());
        this.menuDialog.setErrorHandler(this);
        this.createItem(this.menuDialog, fullRedraw);
    }

    /**
     * A row of the command menu was chosen, or the menu was cancelled.
     */
    @Override
    public void handleEvent(ActionEvent event) {
        AlertBase dialog = this.menuDialog;
        if (dialog == null) {
            return;
        }
        Command chosen = null;
        if (event.getSource() == this.menuList) {
            Object item = this.menuList.getSelectedItem();
            if (item instanceof Command) {
                chosen = (Command) item;
            }
        }
        this.menuDialog = null;
        this.menuList = null;
        dialog.dispose();
        if (chosen != null && this.form != null) {
            this.form.runCommand(chosen);
        }
    }
}
