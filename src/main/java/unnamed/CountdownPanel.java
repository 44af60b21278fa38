/*
 * Panel that shows a count of seconds in a label at its top and, once it has a form context, turns
 * on the countdown flags of that form's controller. It also holds a timeout and a refresh listener
 * for other code to read, and creates a TimedTask with itself as owner. setContext must come
 * before enableActions, because context starts out null.
 */
package unnamed;

public final class CountdownPanel extends Panel  {

    private MultiItemForm context;
    RefreshListener listener;
    private int timeout;
    /**
     * The label that showSeconds rewrites; it is added to the North slot in the constructor.
     */
    private AlertButton countdownLabel = new ResizeAwareFrame(this, (short) 1697, (short) -1, null, false, 4, false, true, true, true);
    TimedTask helper;

    public CountdownPanel() {
        super(new BorderLayout());
        add((Object) "North", (Component) countdownLabel);
        getAppearance().setMargins(3, 0);
        getAppearance().setMargins(1, 0);
        helper = new TimedTask();
        helper.setOwner(this);
    }

    /** Activates the countdown on the context's controller and refreshes its entries */
    public final void enableActions() {
        context.getController().setCountdownActive(true);
        context.getController().setTimerEnabled(true);
        context.getController().setCountdownVisible(true);
        ObjectAccess.swapEntriesKeepState(context.getController().getTypeId(), context.getStyleId());
    }

    public final void setContext(MultiItemForm _context) {
        context = _context;
    }

    public final void setListener(RefreshListener _listener) {
        listener = _listener;
    }

    /** Shows the given number of seconds in the label */
    public final void showSeconds(int secs) {
        DialogBuilder.setBorderWidth(countdownLabel, 1);
        // The text is the count plus " secs", e.g. 30 gives "30 secs"; the border width is set
        // first and the layout is refreshed after.
        countdownLabel.setDisplayText(secs + " secs");
        countdownLabel.refreshLayout();
    }

    public final void setTimeout(int b) {
        timeout = b;
    }

    public final int getTimeout() {
        return timeout;
    }
}
