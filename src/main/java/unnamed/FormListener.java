package unnamed;

import java.util.Vector;

/**
 * Combined callback contract for a form: lifecycle hooks (enter, showing, pause, exit), commands,
 * item updates, refresh, and the root and display components it exposes.
 */
public interface FormListener extends ItemListener, StateListener, SelectionListener, CommandListener, ToggleListener, EventSource, MoveListener, DragListener {
    void notifyEvent(int eventId, Task task, Object data);

    void onEnter(Task task);

    /**
     * Builds the screen ahead of its first showing (the main window readies its two root screens
     * this way); the same step a locked entry runs when it is entered.
     */
    default void init(Task task) {
        onEnter(task);
    }

    void showForm(Task task, NavigationState state);

    void updateItems(Vector visibleItems, Vector modelItems);

    @Override
    void onCommand(Command command, Object extra);

    boolean isItemEnabled(Command command);

    void onRefresh();

    void onPause(Task task);

    void onShowing(Task task);

    void onExit(Task task);

    Component getRootPanel();

    Object getDisplay();

    boolean isLocked();

    /**
     * The form's name as a screen opened over it shows it for a title: the label of its screen
     * entry (a list screen answers its account's name).
     */
    default String getName() {
        Object display = getDisplay();
        return display instanceof NavigationState ? ((NavigationState) display).getLabel() : null;
    }
}
