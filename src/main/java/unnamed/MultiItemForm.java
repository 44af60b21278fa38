package unnamed;

import java.util.Vector;

/**
 * Form panel owning its NavigationState. With recurrent, content lives in a TabContainer;
 * otherwise in a flow layout, which the form scrolls itself (setListReceiver).
 */
public class MultiItemForm extends Panel implements FormListener {
    private Command primaryCommand;
    private short style;
    Command currentItem;
    private AlertButton contextMenu;
    private Vector items = new Vector();
    private boolean autoFocus = true;
    private boolean dirty = false;
    private NavigationState controller;
    private TabContainer panel;

    public MultiItemForm(short formId, short menuId, boolean recurrent) {
        // The controller receives this form before the rest of construction runs.
        this.controller = new NavigationState(this, formId, menuId);
        if (recurrent) {
            this.panel = new TabContainer(ThemeConfig.getListIcon(), ThemeConfig.getHeaderIcon(), true);
            this.panel.attachListener();
            this.panel.setListener((DragListener)this);
            super.add(this.panel.getContent());
        } else {
            super.setLayout(new FlowLayoutSpec(2));
            super.getNormalStyle().setAlignment(255);
            super.setScrollableY(true);
        }

        super.setTitleBarVisible(true);
        super.setFocusable(false);
    }

    @Override
    public final void onEvent(InputControlButton event) {
        // The controller is null after dispose, so events arriving later are dropped.
        if (this.controller != null) {
            this.controller.onEvent(event);
        }

    }

    @Override
    public final void onToggle(Component component, boolean state) {
        if (this.controller != null) {
            this.controller.setTarget(component, state);
        }

    }

    @Override
    public boolean isItemEnabled(Command itemCmd) {
        return false;
    }

    /**
     * Every item is repainted. With focus, items whose description is non-null are collected; if
     * any exist an alert is shown and false is returned. alertMessage, when given, replaces the
     * per-item list. Otherwise true.
     */
    public boolean validate(boolean focus, String alertMessage) {
        boolean ret = false;

        for(int i = 0; i < this.items.size(); ++i) {
            ((BindableComponent)this.items.elementAt(i)).repaint();
        }

        if (focus) {
            StringList codes = new StringList();
            StringList descriptions = new StringList();

            for(int i = 0; i < this.items.size(); ++i) {
                String code = ((BindableComponent)this.items.elementAt(i)).getDescription();
                if (code != null) {
                    descriptions.add(((BindableComponent)this.items.elementAt(i)).getName());
                    codes.add(code);
                }
            }

            if (codes.size() != 0) {
                if (alertMessage != null) {
                    AlertDialog.showCodedMessageText((short)1199, alertMessage);
                } else {
                    AlertDialog.showCodedList((short)1199, descriptions, codes);
                }

                return ret;
            }
        }

        return true;
    }

    /**
     * Whether the form scrolls its content itself; a form filled by a list passes false and
     * leaves the scrolling to the list.
     */
    public final void setListReceiver(boolean scrolls) {
        super.setScrollableY(scrolls);
    }

    /** The screen this form returns to (setStyle), as the map screen opens its pages with it. */
    public void setDisplay(short returnId) {
        this.setStyle(returnId);
    }

    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * Releases the controller, empties and drops items, hides tab pages and the form. Exceptions
     * are swallowed so panel is still nulled. Afterwards validate, refreshItems and hasChanges
     * fail on the null items.
     */
    public void dispose(Task task) {
        try {
            this.controller.release();
            this.controller = null;
            this.items.removeAllElements();
            this.items = null;
            if (this.panel != null) {
                for(int i = 0; i < this.panel.countPages(); ++i) {
                    DialogBuilder.hideRecursive(this.panel.getPage(i));
                }

                this.panel.removeAll();
            }

            DialogBuilder.hideRecursive(this);
        } catch (Exception e) {
            // cleanup is best-effort
        }

        this.panel = null;
    }

    public final void setStyle(short style) {
        this.style = style;
    }

    /** The screen to return to (setStyle), under the names the menus and hubs set it by. */
    public void setItemId(short id) {
        this.setStyle(id);
    }

    public void setReturnId(short id) {
        this.setStyle(id);
    }

    /** The screen the form returns to (setStyle), as the chat list opens its dialogs. */
    public final void setParent(short id) {
        this.setStyle(id);
    }

    /** The screen the form returns to (setStyle), as the chat screens open their forms. */
    public final void attach(short id) {
        this.setStyle(id);
    }

    /** The screen to return to (getStyleId). */
    public short getScreenId() {
        return this.getStyleId();
    }

    public final void refreshItems(boolean reset) {
        for(int i = 0; i < this.items.size(); ++i) {
            ((BindableComponent)this.items.elementAt(i)).refresh();
            // reset runs after refresh on each item.
            if (reset) {
                ((BindableComponent)this.items.elementAt(i)).reset();
            }
        }

    }

    public final void setCurrentItem(Command currentItem) {
        this.currentItem = currentItem;
    }

    /** The command the fire key runs (setCurrentItem), under the name the forms set it by. */
    public final void setDefaultCommand(Command command) {
        this.setCurrentItem(command);
    }

    @Override
    public void onShowing(Task task) {
        if (this.panel != null) {
            this.panel.applyOptions(null, null);
        }

    }

    /** Sets or clears the changed mark that isDirty reads; the item forms clear it on reset. */
    public final void setModified(boolean modified) {
        this.dirty = modified;
    }

    /** setModified under the name the recipient pickers use. */
    public final void setDirty(boolean modified) {
        this.setModified(modified);
    }

    public final void markDirty(boolean loaded) {
        // loaded is ignored. dirty is set and never cleared in this class.
        this.dirty = true;
    }

    @Override
    public void onExit(Task task) {
        this.dispose(task);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public boolean hasChanges() {
        boolean modified = false;

        // Stops at the first item whose isEnabled is true. An empty list gives false.
        for(int i = 0; !modified && i < this.items.size(); modified = ((BindableComponent)this.items.elementAt(i)).isEnabled(), i++) {
        }

        return modified;
    }

    /** The form's button for the current item, which the main window puts at its foot. */
    public final AlertButton getAlertButton() {
        return this.buildContextMenu();
    }

    public final AlertButton buildContextMenu() {
        // With no current item the previous menu is returned, or null if none was built. A tap
        // goes through ClickRelay to onCommand.
        if (this.currentItem != null) {
            this.contextMenu = new AlertButton(this.currentItem.getLabel(), null, new ClickRelay(this), false, 4, true, true);
            this.contextMenu.setModified(true);
        }

        return this.contextMenu;
    }

    @Override
    public final Component getRootPanel() {
        // When recurrent, the tab content is the root rather than this panel.
        return (Component)(this.panel != null ? this.panel.getContent() : this);
    }

    @Override
    public final Component getDisplay() {
        return this;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final TabContainer getPanel() {
        return this.panel;
    }

    public final short getStyleId() {
        return this.style;
    }

    public final NavigationState getController() {
        return this.controller;
    }

    /**
     * The screen's entry for the display cache: its controller.
     */
    public final NavigationState build() {
        return this.controller;
    }

    public final boolean isAutoFocus() {
        return this.autoFocus;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final Command getCurrentItem() {
        return this.currentItem;
    }

    /**
     * The handlers below are no-ops here; subclasses override the ones they need.
     */
    @Override
    public void notifyEvent(int eventId, Task task, Object data) {
    }

    @Override
    public void onEnter(Task task) {
    }

    @Override
    public void showForm(Task task, NavigationState controller) {
    }

    @Override
    public void updateItems(Vector components, Vector items) {
    }

    @Override
    public void onCommand(Command command, Object componentData) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPause(Task task) {
    }

    @Override
    public void onDrag(TabContainer container, int x, int y) {
    }

    @Override
    public void onItem(Event item) {
    }

    @Override
    public void onSelect(Component selectedItem) {
    }

    @Override
    public void onState(ActionSource list) {
    }

    @Override
    public void onMove(ActionSource actionSource, int srcIndex, int dstIndex) {
    }

    /**
     * The screen's main command (such as save), which stays in the menu whatever else changes.
     */
    public final void setPrimaryCommand(Command command) {
        this.primaryCommand = command;
    }

    public final Command getDefaultCommand() {
        return this.primaryCommand;
    }

    /**
     * The form's navigation state (its controller), as the item forms call it.
     */
    public final NavigationState getNavigationState() {
        return this.controller;
    }

    /**
     * The tab container of a recurrent form (null otherwise); the forms hand it to their fields as
     * their key filter.
     */
    public final TabContainer getScreen() {
        return this.panel;
    }

    /** Gives c the focus of the form's screen (setFocus), as a text screen re-focuses its text. */
    public final void setFocused(Component c) {
        super.setFocus(c);
    }

    /** The tab container of the form's pages (getPanel), as the multi-page forms build them. */
    public final TabContainer getTabContainer() {
        return this.panel;
    }

    /** The id of the screen this form returns to, set with setStyle. */
    public final short getEntryKey() {
        return this.style;
    }

    // The form's own controls, as the item forms place them.

    public final void attachControl(Component control) {
        super.add(control);
    }

    public final void insertControl(int index, Component control) {
        super.insert(index, control);
    }

    public final void removeControl(Component control) {
        super.remove(control);
    }

    public final int indexOfControl(Component control) {
        return super.indexOf(control);
    }

    public final void addContent(Object constraint, Component control) {
        super.add(constraint, control);
    }

    public final void clearContent() {
        super.removeAll();
    }

    // The names the settings screens use for the same steps.

    /** The command the fire key runs (setCurrentItem), as the settings screen sets its OK. */
    public final void addCommand(Command command) {
        this.setCurrentItem(command);
    }

    /** Same as validate: true when every item holds a valid value. */
    public final boolean bindFlags(boolean focus, String alertMessage) {
        return this.validate(focus, alertMessage);
    }

    /** Same as validate. */
    public final boolean checkPending(boolean focus, String alertMessage) {
        return this.validate(focus, alertMessage);
    }

    /**
     * The stored values are in the items: each item takes them as its unchanged state
     * (refreshItems), so the form has no changes until the user edits it.
     */
    public final void markLoaded(boolean reset) {
        this.refreshItems(reset);
    }

    /** Same as setListReceiver: false when a list inside the form does the scrolling. */
    public final void setScrollEnabled(boolean scrolls) {
        this.setListReceiver(scrolls);
    }

    /** The text a list field shows for "no value" (see ThemeConfig.getCodeString). */
    public static String getCodeString() {
        return ThemeConfig.getCodeString();
    }

    /** Asks before a form with changes is left (see ThemeConfig.applyFocusAction); 0 means leave. */
    public static int applyFocusAction(MultiItemForm form, Command command) {
        return ThemeConfig.applyFocusAction(form, command);
    }

    /** Same as markLoaded (the display options' name for it, at the end of onPause). */
    public final void setReady(boolean reset) {
        this.refreshItems(reset);
    }

    /** Same as markLoaded (the room settings' name for it, at the end of onPause). */
    public void setBusy(boolean reset) {
        this.refreshItems(reset);
    }
}
