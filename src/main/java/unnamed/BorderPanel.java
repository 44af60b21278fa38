/*
 * A record form whose content is driven by an ActionHandler. createScreenFor builds and
 * initialises the handler and, when the mode is not -1, adds a countdown panel to the south of the
 * preview screen. Events, item attachment and commands go to the handler first and then to the
 * superclass, while selection goes only to the handler. onRefresh2 puts the handler's view in the
 * centre and refreshes the main window, and dispose releases the handler. The handler exists only
 * from createScreenFor until dispose, so the forwarding methods depend on that order.
 */
package unnamed;

public class BorderPanel extends RecordForm {
    private ActionHandler layout;
    
    public BorderPanel(short descriptionKey, String emptyText, short screenKey, short textColorKey) {
        super(descriptionKey, emptyText, screenKey, textColorKey);
    }
    
    @Override
    public void buildContent() {
        // layout is null before createScreenFor and after dispose, so a call here outside that
        // window throws NullPointerException.
        layout.checkState();
    }
    
    @Override
    public void notifyEvent(int event, Task source, Object actionContext) {
        layout.handleAction(event, source);
        super.notifyEvent(event, source, actionContext);
    }
    
    @Override
    public void onEnter(Task task) {
        super.onEnter(task);
    }
    
    @Override
    protected void onAttachItem(Object item, Task task) {
        layout.onResume(task);
        super.onAttachItem(item, task);
    }
    
    @Override
    public void onCommand(Command cmd, Object screen) {
        layout.onCommand(cmd);
        super.onCommand(cmd, screen);
    }
    
    @Override
    public void onSelect(Component comp) {
        // Unlike the other forwarding methods, this one does not call the superclass.
        layout.onSelection(comp);
    }
    
    @Override
    public void createScreen(Panel root) {}
    
    @Override
    public void createScreenFor(Panel root, Task task) {
        layout = new ActionHandler(this);
        layout.init();
        
        // A mode of -1 gets no timer; any other mode, for example 30, becomes the countdown's
        // timeout.
        if (getMode() != -1) {
            CountdownPanel timer = new CountdownPanel();
            // The casts require this form to also be a MultiItemForm and a RefreshListener;
            // otherwise they throw ClassCastException.
            timer.setContext((MultiItemForm)this);
            timer.setListener((RefreshListener)this);
            timer.setTimeout(getMode());
            
            getPreviewScreen().add((Object) "South", (Component) timer);
        }
    }
    
    @Override
    public void switchScreen(Panel newScreen, Panel role, boolean saveData) {}
    
    @Override
    public void dispose(Task task) {
        layout.dispose();
        // The field is cleared before the superclass disposes, so any forwarding call after this
        // throws NullPointerException instead of reaching a released handler.
        layout = null;
        super.dispose(task);
    }
    
    public final void onRefresh2() {
        getPreviewScreen().add((Object) "Center", (Component) layout.getView());
        getPreviewScreen().revalidate();
        MainWindow.getInstance().refreshAll();
    }
    
    public final ActionHandler refreshCommands() {
        return layout;
    }

    /** Opens the stored row index, returning to returnId (selectIndex). */
    public final void setParam(short returnId, int index) {
        selectIndex(returnId, index);
    }

    /** Opens a copy of the given item slots, returning to returnId (setItem). */
    public final void setParam(short returnId, Object[] values) {
        setItem(returnId, values);
    }

    /** Whether the form's entry is modal (NavigationState.setModal). */
    public final void setModal(boolean modal) {
        getController().setModal(modal);
    }

    /** The id of the screen that opened this one, which it returns to (setDisplay). */
    public final void setCallerId(short callerId) {
        setDisplay(callerId);
    }

    /** The form's mode: -1 editing, anything else read-only (setMode). */
    public final void setPriority(int mode) {
        setMode(mode);
    }
}
