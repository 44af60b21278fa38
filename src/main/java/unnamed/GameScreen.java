/*
 * A popup screen built on AlertBase, with its own NavigationState controller and command menu. A
 * static instance field records the popup entered last: onEnter sets it, and close or onDispose
 * clears it, so clearInstance can close that popup. enter sets up the side panels and icons and
 * lays the popup out through DialogBuilder. Off the event thread it posts a PendingEvent instead,
 * which handle later lays out (code 1) or closes (code 0), and requestClose follows the same
 * thread rule. onStop releases the controller and resets the command menu; attach supplies a
 * controller again.
 */
package unnamed;

import java.util.Vector;

public class GameScreen extends AlertBase implements FormListener, EventHandler {

    /**
     * The popup entered last, or null once it has been closed or disposed.
     */
    private static GameScreen instance;

    private Transaction listener;
    private NavigationState controller;
    private Component scene;
    private boolean locked = false;
    private short mode = 2;
    private boolean atBottom = false;
    private boolean autoScroll = false;
    private boolean disabled = false;
    private boolean finished = false;
    private boolean fullScreen;
    private boolean unused = false;

    /**
     * The controller is created already marked completed. The command menu is bound to this screen
     * and that controller. The progress icon appears only in the alternate layout when stopState
     * is set.
     */
    public GameScreen(short state, short preference, boolean flag, boolean stopState) {
        controller = new NavigationState(this, state, preference);
        controller.setCompleted(true);
        fullScreen = flag;
        getTitleBar().setIcon(ThemeConfig.buildIconForKey((short) 17));
        ((CommandMenuForm) getCommandMenu()).setup(this, controller);
        if (ThemeConfig.alternateLayout) {
            if (stopState) {
                getContentPanel().setIcon(ProgressHeaderBar.getIcon(true));
            }
        }
    }

    public static void clearInstance() {
        // Goes through requestClose, so a call off the event thread closes the popup later via a
        // posted event.
        if (instance != null) {
            instance.requestClose();
        }
    }

    @Override
    protected final void onDispose() {
        // A screen closed by its own choice (a command menu's row) is no longer open: a later
        // clearInstance (an alert's setupDisplay) closed it again and left the window's back
        // command at Menu.
        if (instance == this) {
            // Cleared only when this popup is the recorded one, so closing an older popup leaves a
            // newer instance in place.
            instance = null;
        }
        // A command menu is filled from the window's commands (MainWindow.clearItems): the screen
        // under it shows its own again.
        if (this instanceof CommandPopup && MainWindow.getInstance().getCurrent() != null) {
            // Only a command popup makes the current screen of the main window flush again.
            MainWindow.getInstance().getCurrent().flush(true);
        }
    }

    public final void onResume() {
        // Closes directly, without the event-thread check that requestClose makes.
        close();
    }

    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void notifyEvent(int i, Task task, Object obj) {
    }

    @Override
    public void onEnter(Task task) {
    }

    @Override
    public final void showForm(Task task, NavigationState flowState) {
    }

    @Override
    public final void onDrag(TabContainer tabPanel, int dx, int dy) {
    }

    public final void setListener(Transaction listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(InputControlButton button) {
    }

    @Override
    public final synchronized void handle(PendingEvent pe) {
        // Code 0 comes from requestClose. Other codes come from enter, with args[0] as the
        // alignment string and args[1] as the boxed fade direction. The deferred layout uses no
        // auto scroll and an indent of 0, whatever the fields hold.
        if (pe.getCode() == 0) {
            close();
        } else if (!atBottom) {
            DialogBuilder.layoutPopupPanel(this, (String) pe.getArgs()[0], true,
                    true, mode, -1, fullScreen, null, ((Integer) pe.getArgs()[1]).intValue(),
                    false, 0, finished, false, false, false, true, false);
        } else {
            DialogBuilder.layoutPopupPanel(this, "bottom", false, true,
                    (short) 1, -1, fullScreen, null,
                    ((Integer) pe.getArgs()[1]).intValue(), false, 0, finished, false, false, false, false, false);
        }
    }

    @Override
    public final void setTitle(String text) {
        // A null title is passed on unchanged.
        if (text != null) {
            text = text.toUpperCase();
        }
        super.setTitle(text);
    }

    @Override
    public final void updateItems(Vector primaryItems, Vector menuItems) {
    }

    @Override
    public void onItem(Event event) {
    }

    @Override
    public void onCommand(Command command, Object data) {
    }

    @Override
    public final void onSelect(Component component) {
    }

    @Override
    public final void onToggle(Component component, boolean selected) {
    }

    public final void applyConfig(Icon icon) {
        if (icon != null) {
            // A null icon leaves the content panel's alignment and icon as they were.
            getContentPanel().setAlignment(3);
            getContentPanel().setIcon(icon);
        }
    }

    @Override
    public void onState(ActionSource actionSource) {
    }

    @Override
    public final void onMove(ActionSource actionSource, int direction, int movement) {
    }

    public final void enter(Icon anchorBottom, Icon anchorRect, int fadeDir) {
        // A locked screen keeps its frame border; otherwise the border is removed.
        if (!locked) {
            getFrame().setBorder((StyleBorder) null);
        }
        getLeftPanel().getTopRow().setPosition(3, 1);
        getLeftPanel().getBottomRow().setPosition(3, 1);
        getLeftPanel().getTopRow().setPosition(1, 1);
        getLeftPanel().getBottomRow().setPosition(1, 1);
        getRightPanel().getTopRow().setOffset(2, 1);
        getRightPanel().getBottomRow().setOffset(2, 1);
        getRightPanel().getTopRow().setOffset(3, 1);
        MidletApp.getInstance().setRunning2(true);
        setFirstIcon(anchorBottom);
        setSecondIcon(anchorRect);
        boolean flag = true;
        String tabs = ThemeConfig.getAlignment();
        int indent = 0;
        // Example: alignment "Center", a command popup that is not disabled, and fadeDir -1 give
        // flag false and an indent of ThemeConfig.maxRetries. Any other case keeps flag true and
        // indent 0.
        if (tabs.equalsIgnoreCase("Center") && (this instanceof CommandPopup) && !disabled && fadeDir == -1) {
            flag = false;
            indent = ThemeConfig.maxRetries;
        }
        if (ThemeConfig.alternateLayout && !ThemeConfig.isCompactStyle()) {
            getTitleBar().setColor(ThemeConfig.secondaryColor);
        }
        // Layout must run on the event thread. Otherwise a code-1 event carrying the alignment and
        // fade direction is posted for handle.
        if (!Config.getInstance().isEventThread()) {
            MidletApp.postEvent(new PendingEvent(this, (short) 1, new Object[]{tabs, new Integer(fadeDir)}));
        } else if (!atBottom) {
            DialogBuilder.layoutPopupPanel(this, tabs, true, true, mode,
                    -1, fullScreen, null, fadeDir, autoScroll, indent, finished, false, false, false, flag, false);
        } else {
            // A bottom popup ignores the theme alignment and the mode field, and uses "bottom"
            // with mode 1.
            DialogBuilder.layoutPopupPanel(this, "bottom", false, true, (short) 1,
                    -1, fullScreen, null, fadeDir, autoScroll, indent, finished, false, false, false, flag, false);
        }
    }

    public final void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * The entry shows the popup: the popup works for that entry again (onStop had dropped it).
     */
    public final void attach(NavigationState state) {
        // Used after onStop has set the controller to null.
        this.controller = state;
    }

    /**
     * Shows the popup with the transitions in and out (null for none) from the given fade
     * direction, -1 for the default (see enter); the edge images are left out.
     */
    public void setIcons(Icon2 in, Icon2 out, int fadeDir) {
        super.setTitles(in, out);
        // Both edge icons are passed as null, so enter sets the first and second icons to null.
        enter((Icon) null, (Icon) null, fadeDir);
    }

    /** The entry's commands are shown afresh: the popup's menu is emptied. */
    public final void clearCommands() {
        super.clearItems();
    }

    public final int getCommandCount() {
        return super.getItemCount();
    }

    public final Command getCommand(int index) {
        return super.getItemAt(index);
    }

    @Override
    public final boolean isItemEnabled(Command command) {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public final void onHover(int x, int y) {
        super.onHover(x, y);
        // An active popup closes on a hover outside its content panel, right panel and command
        // menu. The listener, if set, then gets that point as its anchor.
        if (!super.isActive() || getContentPanel().contains(x, y) || getRightPanel().contains(x, y)) {
            return;
        }
        if (getCommandMenu().contains(x, y)) {
            return;
        }
        requestClose();
        if (listener != null) {
            listener.setAnchor(x, y);
        }
    }

    public void onStop(Task task) {
        if (controller != null) {
            // After this, getController, build, buildScreen and getScreenId all return null until
            // attach supplies a state.
            controller.release();
        }
        controller = null;
        scene = null;
        if (getCommandMenu() instanceof CommandMenuForm) {
            ((CommandMenuForm) getCommandMenu()).reset();
        }
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether the screen keeps its own frame border when entered (see setLocked). */
    public final void setOwnsHelper(boolean owns) {
        this.setLocked(owns);
    }

    @Override
    public void onPause(Task task) {
    }

    public final void setAtBottom(boolean atBottom) {
        this.atBottom = atBottom;
    }

    @Override
    public final void onShowing(Task task) {
    }

    public final void setScene(Component scene) {
        this.scene = scene;
    }

    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    protected final void onEnter() {
        DialogBuilder.applyDefaultAction(this);
        // The default action is applied before this popup is recorded as the open instance.
        instance = this;
    }

    @Override
    public final void onExit(Task task) {
        onStop(task);
    }

    public final void disable(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public final void requestClose() {
        // Off the event thread the close is posted as a code-0 event; handle then calls close.
        if (!Config.getInstance().isEventThread()) {
            MidletApp.postEvent(new PendingEvent(this, (short) 0, null));
        } else {
            close();
        }
    }

    public final void markFinished(boolean finished) {
        this.finished = finished;
    }

    protected void close() {
        // Clears the instance before the base close. The main window and the default dialog are
        // then refreshed.
        if (instance == this) {
            instance = null;
        }
        super.requestClose();
        MainWindow.getInstance().refreshAll();
        DialogBuilder.refreshDefaultDialog();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public final Component getScene() {
        return scene;
    }

    public final NavigationState getController() {
        return controller;
    }

    /**
     * The screen's entry for the display cache: its controller.
     */
    public final NavigationState build() {
        return this.controller;
    }

    public final NavigationState buildScreen() {
        return this.controller;
    }

    /** The screen's navigation state, which the screen's lists are hosted by. */
    public final NavigationState getScreenId() {
        return this.controller;
    }

    /** Leaves the screen: it is closed like a press outside it would. */
    public final void goBack() {
        this.requestClose();
    }

    @Override
    public final Component getRootPanel() {
        return this;
    }

    @Override
    public final Component getDisplay() {
        return this;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }
}
