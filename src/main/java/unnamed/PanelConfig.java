package unnamed;

import java.util.Vector;

/**
 * Form: a full-screen panel with a title bar above its content and a soft-key menu bar (a
 * CommandMenuForm) below it. The form keeps the focus among its focusable components, moves it
 * with the arrow keys, hands other keys to the focused component, and keeps the commands that the
 * menu bar offers. A chosen command reaches handleCommand, whose base passes it to
 * dispatchCommand and then to the command listener set with setErrorHandler.
 *
 * The panel itself holds the content; title and menu bar sit outside its bounds and are laid out,
 * painted and touched by the form. current is the form shown on top.
 */
public class PanelConfig extends Panel {
    /** The form (or dialog) on top of the display, which gets the input. */
    public static PanelConfig current;
    /** When set, a dialog shown next starts with the focus on its default command's button. */
    private static boolean defaultItem;

    private final Label titleLabel;
    private FormConfig menuBar;
    private final Vector commands = new Vector();
    private Command defaultCommand;
    private Command backCommand;
    private Component focused;
    private ErrorHandler commandListener;
    private final Vector animated = new Vector();
    private Icon2 transitionIn;
    private Icon2 transitionOut;
    private boolean titleVisible = true;
    private int formX;
    private int formY;
    private int formWidth;
    private int formHeight;

    public PanelConfig() {
        super(new FlowLayoutSpec(FlowLayoutSpec.Y_AXIS));
        super.setScrollableY(true);
        super.setStyleName("Form");
        this.titleLabel = new Label();
        this.titleLabel.setStyleName("Title");
        this.titleLabel.setFocusable(false);
        this.titleLabel.setParent(this);
        this.menuBar = new CommandMenuForm();
        this.menuBar.setParent(this);
        this.menuBar.initMenuBar(this);
    }

    public static void setDefaultItem(boolean focusDefault) {
        defaultItem = focusDefault;
    }

    static boolean isDefaultItem() {
        return defaultItem;
    }

    // ------------------------------------------------------------ title and bars

    @Override
    public void setTitle(String title) {
        this.titleLabel.setText(title);
        this.titleLabel.setVisible(title != null);
        this.layoutForm();
    }

    public String getTitle() {
        return this.titleLabel.getText();
    }

    /** The title changes while the form is shown; the main window puts it in its own bar. */
    public void updateTitle(String title) {
        this.setTitle(title);
    }

    public final Label getTitleLabel() {
        return this.titleLabel;
    }

    public final void setTitleBarVisible(boolean visible) {
        this.titleVisible = visible;
        this.layoutForm();
    }

    /** The soft-key menu bar under the names callers use for it. */
    public final FormConfig getMenuForm() {
        return this.menuBar;
    }

    public final FormConfig getCommandMenu() {
        return this.menuBar;
    }

    /** Style of the soft-key bar. */
    public final Style getMenuBar() {
        return this.menuBar.getStyle();
    }

    /** The panel the form's content goes into. */
    public Panel getActionPanel() {
        return this;
    }

    /** The panel whose style is the form's background. */
    public final Component getStyleSource() {
        return this;
    }

    /** The form takes source's style as its own (the main window passes its style source). */
    public final void setRootStyle(Component source) {
        super.setStyle(source.getStyle());
    }

    /**
     * Transitions played when the form comes in and goes out.
     */
    public final void setTitles(Icon2 in, Icon2 out) {
        this.transitionIn = in;
        this.transitionOut = out;
    }

    public final Icon2 getTransitionIn() {
        return this.transitionIn;
    }

    public final Icon2 getTransitionOut() {
        return this.transitionOut;
    }

    // ------------------------------------------------------------ commands

    /**
     * Adds a command to the menu bar; a command already there is not added twice.
     */
    public void addCommand(Command cmd) {
        if (cmd == null || this.commands.contains(cmd)) {
            return;
        }
        this.commands.addElement(cmd);
        cmd.setOwner(this);
        this.menuBar.updateCommands();
    }

    public final void removeItem(Command cmd) {
        if (this.commands.removeElement(cmd)) {
            cmd.setOwner(null);
            if (cmd == this.defaultCommand) {
                this.defaultCommand = null;
            }
            this.menuBar.updateCommands();
        }
    }

    /** Removes a command, under the name the progress forms use. */
    public void removeCommand(Command cmd) {
        this.removeItem(cmd);
    }

    /** Overridable: the main window's menu commands are its own popup list. */
    public void clearItems() {
        for (int i = 0; i < this.commands.size(); i++) {
            ((Command) this.commands.elementAt(i)).setOwner(null);
        }
        this.commands.removeAllElements();
        this.defaultCommand = null;
        this.menuBar.updateCommands();
    }

    public int getItemCount() {
        return this.commands.size();
    }

    public Command getItemAt(int index) {
        return (Command) this.commands.elementAt(index);
    }

    /** Number of components in the form's content. */
    public final int getCount() {
        return super.getComponentCount();
    }

    public final Component getChildAt(int index) {
        return super.getComponentAt(index);
    }

    final Vector getCommands() {
        return this.commands;
    }

    public final Command getDefaultCommand() {
        return this.defaultCommand;
    }

    public final void setDefaultCommand(Command cmd) {
        this.defaultCommand = cmd;
    }

    /**
     * The command the back (clear) key runs.
     */
    public void setContent(Command back) {
        this.setBackCommand(back);
    }

    /** Sets the back command itself, also where a form (the tab window) overrides setContent. */
    final void setBackCommand(Command back) {
        this.backCommand = back;
        this.menuBar.updateCommands();
    }

    public final Command getBackCommand() {
        return this.backCommand;
    }

    /** The listener told about every command the form runs. */
    public final void setErrorHandler(ErrorHandler listener) {
        this.commandListener = listener;
    }

    /**
     * Makes cmd the command the back (clear) key runs, under the name the dialog helpers use
     * (DialogBuilder.applyResultAction picks a dialog's Cancel, Back or No this way).
     */
    public final void invokeCommand(Command cmd) {
        this.setContent(cmd);
    }

    /**
     * Sets the command the back (clear) key runs, under the name the dialog helpers use
     * (DialogBuilder.dispatchResult falls back to the back command); it is not run here.
     */
    public void setSelection(Command cmd) {
        this.setContent(cmd);
    }

    /**
     * Runs a chosen command (a soft key, a command button): it goes to dispatchCommand and then
     * to the command listener (the screens' handleCommand is their own text-command hook).
     */
    public void runCommand(Command cmd) {
        this.dispatchCommand(cmd);
        if (this.commandListener != null) {
            this.commandListener.handleEvent(new ActionEvent(cmd));
        }
    }

    /**
     * A command was chosen (runCommand).
     */
    public void handleCommand(Command cmd) {
        this.runCommand(cmd);
    }

    /**
     * Hook for forms that route commands themselves; the base does nothing.
     */
    protected void dispatchCommand(Command cmd) {
    }

    /**
     * Hook run when the selection changes and the menu bar should follow; the base repaints it.
     */
    protected void updateSelection() {
        this.menuBar.repaint();
    }

    // ------------------------------------------------------------ focus

    public final Component getFocused() {
        return this.focused;
    }

    /**
     * Moves the focus to c (null clears it); the old owner is told first.
     */
    public final void setFocused(Component c) {
        if (c == this.focused) {
            return;
        }
        Component old = this.focused;
        this.focused = c;
        if (old != null) {
            old.setFocused(false);
        }
        if (c != null) {
            c.setFocused(true);
            if (c.getParent() != null) {
                c.getParent().scrollToVisible(c);
            }
        }
        this.updateSelection();
    }

    /**
     * The focusables of the form's parts taken in the order the parts lie from the top, not the
     * order they were added in (the window adds its tab strip at the foot before the screen shown
     * above it), so a step up from the strip reaches the screen, not the header.
     */
    private Vector focusables() {
        Vector parts = new Vector();
        for (int i = 0; i < super.getComponentCount(); i++) {
            Component c = super.getComponentAt(i);
            int at = parts.size();
            while (at > 0 && ((Component) parts.elementAt(at - 1)).getY() > c.getY()) {
                at--;
            }
            parts.insertElementAt(c, at);
        }
        Vector out = new Vector();
        for (int i = 0; i < parts.size(); i++) {
            Panel.collectFocusables((Component) parts.elementAt(i), out);
        }
        return out;
    }

    /**
     * Moves the focus one step: forward for down and right, back for up and left, following the
     * components' next-focus links when set and the order of the focusables otherwise.
     */
    protected boolean moveFocus(int gameAction) {
        Vector list = this.focusables();
        if (list.isEmpty()) {
            return false;
        }
        Component next = null;
        if (this.focused != null) {
            if (gameAction == 1) {
                next = this.focused.getNextFocusUp();
            } else if (gameAction == 6) {
                next = this.focused.getNextFocusDown();
            } else if (gameAction == 2) {
                next = this.focused.getNextFocusLeft();
            } else if (gameAction == 5) {
                next = this.focused.getNextFocusRight();
            }
        }
        if (next == null || !next.isFocusable()) {
            int index = this.focused != null ? list.indexOf(this.focused) : -1;
            boolean forward = gameAction == 6 || gameAction == 5;
            if (index < 0) {
                index = forward ? 0 : list.size() - 1;
            } else if (forward) {
                index++;
                if (index >= list.size()) {
                    if (!super.isCyclic()) {
                        return false;
                    }
                    index = 0;
                }
            } else {
                index--;
                if (index < 0) {
                    if (!super.isCyclic()) {
                        return false;
                    }
                    index = list.size() - 1;
                }
            }
            next = (Component) list.elementAt(index);
        }
        this.setFocused(next);
        return true;
    }

    // ------------------------------------------------------------ input

    /**
     * Key pressed, as the display delivers it: soft keys go to the menu bar, and so does the clear
     * key unless an editable text has the focus (it deletes there); all others go to onKey.
     */
    public void onKeyDown(int code) {
        boolean editing = this.focused instanceof Renderer && ((Renderer) this.focused).takesTyping();
        if (code == Config.KEY_SOFT_LEFT || code == Config.KEY_SOFT_RIGHT || code == Config.KEY_CLEAR && !editing) {
            this.menuBar.onSoftKey(code);
        } else {
            this.onKey(code);
        }
        this.repaint();
    }

    /**
     * Key released; the pressed look of the focused component ends.
     */
    public void onKeyUp(int code) {
        if (this.focused != null && this.focused.isPressed()) {
            this.focused.setPressed(false);
            this.focused.repaint();
        }
    }

    /**
     * The focused component sees the key first; a key it leaves unhandled moves the focus when it
     * is an arrow key.
     */
    @Override
    public void onKey(int code) {
        super.onKey(code);
        if (this.focused == null) {
            Vector list = this.focusables();
            if (!list.isEmpty()) {
                this.setFocused((Component) list.elementAt(0));
            }
        }
        if (this.focused != null && this.focused != this) {
            // A key filter on the focused component or on a panel around it (a tab pane's
            // content) sees the key first, but for a character typed into an editable text and
            // fire on a chat's message list with a message selected, or on the message itself (the
            // large layout's focus goes from line to line): it opens that message's menu; and fire
            // on a tab's button, which fires it as a tap does.
            boolean typing = code >= 32 && this.focused instanceof Renderer && ((Renderer) this.focused).takesTyping()
                    || code == Config.KEY_FIRE && (this.focused instanceof SelectableList
                    && ((SelectableList) this.focused).getSelectedIndex() >= 0 || this.focused instanceof MessageView
                    || this.focused instanceof TabCell);
            for (Component c = this.focused; !typing && c != null && c != this; c = c.getParent()) {
                TabContainer filter = c.getKeyFilter();
                if (filter != null && filter.accepts(code)) {
                    super.setHandled(true);
                    return;
                }
            }
            Component target = this.focused;
            Component shown = super.getComponentAt(BorderLayout.CENTER);
            target.onKey(code);
            // A key that moved the focus itself (to the screen it showed), or showed a screen where
            // the focus stays (a step on the tab bar), is used.
            if (this.focused != null && (this.focused != target || target.isHandled() || super.getComponentAt(BorderLayout.CENTER) != shown)) {
                super.setHandled(true);
                return;
            }
        }
        int action = Config.getInstance().getGameAction(code);
        if (action == 1 || action == 6 || action == 2 || action == 5) {
            super.setHandled(this.moveFocus(action));
        }
    }

    /**
     * A press on the title or the menu bar goes there; a press in the content focuses the
     * focusable component under the pointer.
     */
    @Override
    public void onPointerPressed(int x, int y) {
        if (this.menuBar.isVisible() && this.menuBar.contains(x, y)) {
            this.menuBar.onPointerPressed(x, y);
            return;
        }
        if (this.titleVisible && this.titleLabel.isVisible() && this.titleLabel.contains(x, y)) {
            return;
        }
        Component target = super.findComponentAt(x, y);
        Component c = target;
        while (c != null && c != this && !c.isFocusable()) {
            c = c.getParent();
        }
        if (c != null && c != this) {
            this.setFocused(c);
        }
        // The focusing may lay the form out again (a bar of other rows): the press goes to what lay under the pointer.
        super.pressOn(target, x, y);
    }

    @Override
    public void onPointerDragged(int x, int y) {
        if (this.menuBar.isVisible() && this.menuBar.contains(x, y)) {
            this.menuBar.onPointerDragged(x, y);
        } else {
            super.onPointerDragged(x, y);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {
        if (this.menuBar.isVisible() && this.menuBar.contains(x, y)) {
            this.menuBar.onPointerReleased(x, y);
        } else {
            super.onPointerReleased(x, y);
        }
    }

    // ------------------------------------------------------------ animation

    /** Components whose tickScroll runs on every animation tick of the form. */
    public final void registerItem(Component c) {
        if (!this.animated.contains(c)) {
            this.animated.addElement(c);
        }
    }

    public final void unregisterItem(Component c) {
        this.animated.removeElement(c);
    }

    /**
     * One animation tick: every registered component advances; true when any asked to be
     * painted again.
     */
    public boolean animate() {
        boolean repaint = false;
        for (int i = 0; i < this.animated.size(); i++) {
            Component c = (Component) this.animated.elementAt(i);
            if (c.tickScroll()) {
                c.repaint();
                repaint = true;
            }
        }
        return repaint;
    }

    // ------------------------------------------------------------ showing and layout

    /**
     * Shows the form on the whole screen and makes it the current form.
     */
    public void show() {
        this.setFormBounds(0, 0, Config.getInstance().getWidth(), Config.getInstance().getHeight());
        current = this;
        this.onShow();
        this.repaint();
    }

    /**
     * Places the form in the given area: title at the top, menu bar at the bottom and the
     * content in between.
     */
    public void setFormBounds(int x, int y, int width, int height) {
        this.formX = x;
        this.formY = y;
        this.formWidth = width;
        this.formHeight = height;
        this.layoutForm();
    }

    public final int getFormHeight() {
        return this.formHeight;
    }

    public final int getFormWidth() {
        return this.formWidth;
    }

    protected void layoutForm() {
        if (this.formWidth <= 0 || this.formHeight <= 0) {
            return;
        }
        int top = this.formY;
        int bottom = this.formY + this.formHeight;
        if (this.titleVisible && this.titleLabel.isVisible()) {
            int h = this.titleLabel.getPreferredHeight();
            this.titleLabel.setBounds(this.formX, top, this.formWidth, h);
            top += h;
        }
        if (this.menuBar.isVisible()) {
            int h = this.menuBar.getPreferredHeight();
            this.menuBar.setBounds(this.formX, bottom - h, this.formWidth, h);
            this.menuBar.doLayout();
            bottom -= h;
        }
        super.setBounds(this.formX, top, this.formWidth, Math.max(0, bottom - top));
        super.doLayout();
        this.onLayout();
    }

    /** Hook run each time the form has been laid out; the plain form has nothing to add. */
    protected void onLayout() {
    }

    @Override
    public void onShow() {
        this.layoutForm();
        super.onShow();
        this.menuBar.updateCommands();
        if (this.focused == null) {
            Vector list = this.focusables();
            if (!list.isEmpty()) {
                this.setFocused((Component) list.elementAt(0));
            }
        }
    }

    /**
     * Paints the content, then title and menu bar.
     */
    @Override
    public void paintComponent(Canvas g) {
        super.doLayout();
        super.paintComponent(g);
        if (this.titleVisible && this.titleLabel.isVisible()) {
            this.titleLabel.paintComponent(g);
        }
        if (this.menuBar.isVisible()) {
            this.menuBar.paintComponent(g);
        }
    }
}
