package unnamed;

import java.util.Vector;

/**
 * Form that edits one item held in defaultValue and backed by a Workspace row. An index of -1
 * means no row is selected.
 */
public abstract class AbstractItemPanel extends MultiItemForm {

    private Object defaultValue;
    private Workspace actionHandler;
    private RecordSet slot;
    private int index = -1;
    private Command primaryTag;
    private Command secondaryTag;
    private boolean hasFirst = true;
    private boolean hasSecond = true;
    private boolean hasThird = true;
    private String cacheKey;
    private Object pendingItem;

    protected AbstractItemPanel(short state, short preference, boolean supportsIndexed, String cacheKey, boolean hasFirst, boolean hasSecond, boolean hasThird, short primary, short secondary) {
        super(state, preference, supportsIndexed);
        this.hasFirst = hasFirst;
        this.hasSecond = hasSecond;
        // Auto-focus starts out matching hasSecond.
        super.setAutoFocus(this.hasSecond);
        this.hasThird = hasThird;
        this.cacheKey = cacheKey;
        defaultValue = createDefaultValue();
        // -1 picks the default command. Any other value is looked up in DefinitionTable.
        if (primary == -1) {
            primaryTag = DefinitionTable.getDefaultPrimary();
        } else {
            primaryTag = DefinitionTable.createSlot(primary, (short) 1463);
        }
        super.setCurrentItem(primaryTag);
        if (secondary == -1) {
            secondaryTag = DefinitionTable.getDefaultSecondary();
        } else {
            secondaryTag = DefinitionTable.createSlot(secondary, (short) 1464);
        }
    }

    /** Shows the item's values in the form's controls again (see refreshItems). */
    protected final void refreshState(boolean reset) {
        super.refreshItems(reset);
    }

    protected abstract Object createDefaultValue();

    protected abstract void clearValue(Object value);

    protected boolean canActivate(Task task, Object item) {
        return true;
    }

    public boolean isIndexed() {
        return false;
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }

    public final RecordSet getSlot() {
        return slot;
    }

    public final Command getPrimaryTag() {
        return primaryTag;
    }

    public final Command getSecondaryTag() {
        return secondaryTag;
    }

    /** The command that deletes the stored item (the secondary command, see onCommand). */
    public final Command getDeleteCommand() {
        return secondaryTag;
    }

    // The form under the names the message view (MessageComposeForm) uses for it.

    /** The item the form shows (defaultValue). */
    public final Object getItem() {
        return defaultValue;
    }

    /** The form's navigation entry (its controller), which holds its commands. */
    public final NavigationState getContext() {
        return super.getNavigationState();
    }

    /** The stored row the form shows, -1 for an item not stored (getIndex). */
    public final int getStoredIndex() {
        return index;
    }

    public final void setItemIndex(int index) {
        this.index = index;
    }

    /** Opens the form on the stored row at index (selectIndex); screenId is shown when it closes. */
    public final void loadItem(short screenId, int index) {
        selectIndex(screenId, index);
    }

    /** Whether the delete command is offered: for an item that is stored (setHasFirst). */
    public void setEditing(boolean editing) {
        hasFirst = editing;
    }

    /** Whether the primary command is offered and whether focus moves on by itself (setHasSecond). */
    public final void setActions(boolean hasPrimary, boolean autoFocus) {
        setHasSecond(hasPrimary, autoFocus);
    }

    /** A form that only shows its item offers no cancel: it has nothing to take back. */
    public final void setViewOnly(boolean viewOnly) {
        hasThird = !viewOnly;
    }

    public final void setTitleVisible(boolean visible) {
        super.setTitleBarVisible(visible);
    }

    /** The position of component among the form's own controls, -1 when it is not one (indexOf). */
    public final int indexOfComponent(Component component) {
        return super.indexOf(component);
    }

    // The item hooks under the names the message view implements them by; each is the step of
    // the hook it names.

    /** createDefaultValue: the item the form starts with. */
    protected Object createItem() {
        return createDefaultValue();
    }

    /** clearValue: the form's fields are written into item. */
    protected void releaseItem(Object item) {
        clearValue(item);
    }

    /** detachValue: item is let go when the form is disposed. */
    protected void resetItem(Object item) {
        detachValue(item);
    }

    /** replaceValue: source's values are copied into target. */
    protected void applyFlag(Object source, Object target) {
        replaceValue(source, target);
    }

    /** applyFlag: item is emptied for a new entry. */
    protected void clearValue(Object item, boolean flag) {
        applyFlag(item, flag);
    }

    /** notifyEvent, for the events the message view passes on. */
    public void handleAction(int action, Task task, Object data) {
        notifyEvent(action, task, data);
    }

    /** isItemEnabled: whether command keeps its own place instead of going into the menu. */
    public boolean canAccept(Command command) {
        return isItemEnabled(command);
    }

    /** The form is shown in the entry state (showForm). */
    public void onEnter(Task task, NavigationState state) {
        super.showForm(task, state);
    }

    @Override
    public void showForm(Task task, NavigationState state) {
        onEnter(task, state);
    }

    /** The form's OK command (getPrimaryTag), under the post composer's name for it. */
    public final Command getOkCommand() {
        return primaryTag;
    }

    @Override
    public void notifyEvent(int code, Task task, Object payload) {
        switch (code) {
            case 0:
                actionHandler.seek(index);
                actionHandler.notifyListeners(task, Workspace.MODE_SEEK, index, null);
                onPrepare(task);
                super.getController().setCanClose(true);
                super.getController().setBusy(true);
                return;
            case 1:
                clearValue(defaultValue);
                applyToSlot(defaultValue, slot);
                int previousIndex = -1;
                if (!isIndexed()) {
                    previousIndex = index;
                    // fetchRow's result becomes the new index. When indexed, onItemSelected
                    // receives -1 as the previous index.
                    index = actionHandler.fetchRow(previousIndex, slot, false, task);
                    actionHandler.notifyListeners(task, Workspace.MODE_COMMIT, previousIndex, null);
                }
                onItemSelected(task, defaultValue, previousIndex);
                super.getController().setCanClose(true);
                super.getController().setBusy(true);
                return;
            default:
                return;
        }
    }

    protected abstract void bindSlot(RecordSet slot, Object layout);

    @Override
    public void onEnter(Task task) {
        // With a null cacheKey, actionHandler and slot stay null.
        if (cacheKey != null) {
            actionHandler = (Workspace) MidletApp.getInstance().getItemListener().openConnection(cacheKey, true, -1);
            slot = actionHandler.newBuffer();
        }
    }

    protected abstract void applyToSlot(Object layout, RecordSet slot);

    protected abstract void replaceValue(Object newValue, Object preserveValues);

    protected void onItemSelected(Task task, Object layout, int index) {
    }

    protected abstract void applyFlag(Object layout, boolean enabled);

    @Override
    public void updateItems(Vector primaryItems, Vector menuItems) {
        NavigationState.addUnique(secondaryTag, primaryItems, menuItems);
        NavigationState.addUnique(secondaryTag, primaryItems, menuItems);
        NavigationState.addUnique(DefinitionTable.getCancelTag(), primaryItems, menuItems);
    }

    @Override
    public void onCommand(Command command, Object component) {
        if (command == DefinitionTable.getAcceptTag()) {
            // With auto-focus, accepting commits only when applyFocusAction returns 0.
            if (super.isAutoFocus()) {
                int action = ThemeConfig.applyFocusAction(this, super.getController().containsItem(primaryTag));
                if (action == 0) {
                    super.getController().setCanClose(true);
                    super.getController().setBusy(true);
                    super.getController().setCanSave(true);
                    ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
                }
            } else {
                super.getController().setCanClose(true);
                super.getController().setBusy(true);
                super.getController().setCanSave(true);
                ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
            }
        } else if (super.isDirty() && command == DefinitionTable.getAltAcceptTag()) {
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
            super.getController().setCanSave(true);
            ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
        } else if (command == DefinitionTable.getCancelTag()) {
            // Cancel resets the value only after the user confirms.
            if (AlertDialog.showQuestion(ResourceManager.lookupString((short) 1707))) {
                applyFlag(defaultValue, false);
                applyValue(defaultValue);
                refreshState(false);
            }
        } else if (command == primaryTag) {
            if (validate(true, null) && canActivate(null, defaultValue)) {
                super.getController().getEffect().play((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);
            }
        } else if (command == secondaryTag && AlertDialog.showCodedCheck((short) 1073, (String) null)
                && validate(true, null) && canStop(null, defaultValue)) {
            super.getController().getEffect().play((short) 0, (short) 1, false, super.getStyleId(), (short) -1, null);
        }
    }

    protected abstract void applyValue(Object layout);

    public final void reset(short preference) {
        // Clearing hasFirst hides the secondary command on the next onRefresh.
        index = -1;
        applyFlag(defaultValue, true);
        pendingItem = null;
        hasFirst = false;
        super.setStyle(preference);
    }

    public final void selectIndex(short preference, int position) {
        this.index = position;
        pendingItem = null;
        super.setStyle(preference);
    }

    public final void setItem(short preference, Object temp1) {
        this.index = -1;
        // The given item's values are copied into defaultValue. No row index is kept.
        replaceValue(temp1, defaultValue);
        pendingItem = temp1;
        super.setStyle(preference);
        hasFirst = false;
    }

    @Override
    public boolean isItemEnabled(Command command) {
        return command == secondaryTag || command == DefinitionTable.getCancelTag();
    }

    @Override
    public void onRefresh() {
        // The dirty form offers the alternate accept command in slot 0 instead of the plain one.
        if (!super.isDirty()) {
            super.getController().addItemWithHost(DefinitionTable.getAcceptTag(), 0, MainWindow.getInstance());
        } else {
            super.getController().addItemWithHost(DefinitionTable.getAltAcceptTag(), 0, MainWindow.getInstance());
        }

        if (hasFirst) {
            super.getController().queueItem(secondaryTag, 1);
        }
        if (hasSecond) {
            super.getController().queueItem(primaryTag, 1);
        }
        if (hasThird) {
            super.getController().queueItem(DefinitionTable.getCancelTag(), 2);
        }
    }

    protected boolean canStop(Task task, Object layout) {
        return true;
    }

    @Override
    public final void onPause(Task task) {
        // When a row is selected, it is read into the slot and bound into the value before
        // applyValue shows it.
        super.getController().dropItem(secondaryTag);
        if (index != -1) {
            actionHandler.readRow(index, slot);
            bindSlot(slot, defaultValue);
        }
        onAttachItem(defaultValue, task);
        applyValue(defaultValue);
        refreshState(true);
        onFinish();
    }

    protected void onAttachItem(Object layout, Task task) {
    }

    @Override
    public void dispose(Task task) {
        // Returns the workspace acquired in onEnter. The value is detached before its reference is
        // dropped.
        if (actionHandler != null) {
            MidletApp.getInstance().getItemListener().releaseConnection(actionHandler);
        }
        actionHandler = null;
        if (slot != null) {
            slot.dispose();
        }
        slot = null;
        detachValue(defaultValue);
        defaultValue = null;
        pendingItem = null;
        super.dispose(task);
        // The tags are cleared only after super.dispose returns.
        primaryTag = null;
        secondaryTag = null;
    }

    protected abstract void detachValue(Object layout);

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setPrimaryTag(Command tag) {
        primaryTag = tag;
    }

    public final void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    protected void onPrepare(Task task) {
    }

    public final void setHasThird(boolean hasThird) {
        this.hasThird = hasThird;
    }

    protected void onFinish() {
    }

    public final int getIndex() {
        return index;
    }

    public final int getCurrentIndex() {
        return index;
    }

    public final Workspace getActionHandler() {
        return actionHandler;
    }

    public final boolean getHasSecond() {
        return hasSecond;
    }

    public final void setHasSecond(boolean hasSecond, boolean autoFocus) {
        super.setAutoFocus(autoFocus);
        this.hasSecond = hasSecond;
    }

    /** The form's fields in page order (getItems), which the form checks and binds. */
    public final Vector getPanelList() {
        return super.getItems();
    }
}
