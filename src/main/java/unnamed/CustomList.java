/*
 * A list transaction over a Bookmarks data set whose visible rows map to rows of a source table.
 * applyChanges takes either the focused row or a multi-row selection and calls onSelect for each
 * row. It seeks the source table to the mapped rows and tells the parent list's table with a
 * MODE_SEEK notification. onState and updateRow also read or write the focused row through that
 * mapping. refreshState adds or drops the refresh and remove commands according to the selection
 * mode and the customized flag, and onCommand confirms those commands before playing an effect.
 */
package unnamed;

public class CustomList extends Transaction implements MediaSource {

    private boolean customized = false;
    private String title;

    /**
     * Built on an existing navigation state. Both constructors lay the list out with the default
     * panel, flat or not as the theme reports.
     */
    public CustomList(NavigationState flowState, String title) {
        super(flowState);
        super.setName("Custom_EmbedeedList");
        this.title = title;
        DialogBuilder.layoutDefaultPanel(this, ThemeConfig.isFlatLayout());
    }

    public CustomList(short state, short preference, short formId, String title) {
        super(state, preference, formId);
        super.setName("Custom_StandardList");
        this.title = title;
        DialogBuilder.layoutDefaultPanel(this, ThemeConfig.isFlatLayout());
    }

    public final String getTitle() {
        return title;
    }

    /** Entering on the selection: the same as applyChanges (see there). */
    public final void onEnter(Task task, boolean handleEmpty) {
        applyChanges(task, handleEmpty);
    }

    /**
     * Hook a subclass's onEnter runs to set the list up for its mode and load its view; a plain
     * custom list is loaded through attachData instead.
     */
    public void isValid(Task task) {
    }

    public void onSelect(int i, Task task) {
    }

    /**
     * applyChanges, onState and updateRow cast getData to Bookmarks, so attachData must have set
     * the data first.
     */
    public final void applyChanges(Task task, boolean handleEmpty) {
        // set once the multi-selection path is entered; the list state is then restored afterwards
        boolean resetList = false;
        try {
            Bookmarks chainedlist;
            chainedlist = (Bookmarks) super.getData();
            Bookmarks parentList = chainedlist.getSource().getDriver();
            // The multi-row path is taken when handleEmpty is set, using selectionIndices, or when
            // the state helper's selection mode is active, using its indices.
            if ((super.getStateHelper() != null && super.getStateHelper().isActive()) || handleEmpty) {
                resetList = true;
                int indices[];
                if (handleEmpty) {
                    indices = super.selectionIndices();
                } else {
                    indices = super.getStateHelper().getIndices();
                }
                // With an empty selection nothing is sought. A coded message is shown, and the
                // task state's code is set to -1 when the task has one.
                if (indices.length == 0) {
                    AlertDialog.showCodedMessageText((short) 1314, null);
                    if (task != null && task.getState() != null) {
                        task.getState().setCode((short) -1);
                    }
                } else {
                    // Example: view indices {2, 5} are mapped through mapIndex to source rows, and
                    // onSelect gets each view index in order.
                    int mappedIndices[] = new int[indices.length];
                    for (int j = 0; j < indices.length; j++) {
                        mappedIndices[j] = chainedlist.mapIndex(indices[j]);
                        onSelect(indices[j], task);
                    }
                    super.setFocusIndex(0);
                    // This requestSync(false) and the requestSync(true) in finally bracket the
                    // table seeks.
                    super.requestSync(false);
                    if (super.getStateHelper() != null) {
                        super.getStateHelper().clear();
                    }
                    for (int k = 0; k < mappedIndices.length; k++) {
                        chainedlist.getSource().getTable().seek(mappedIndices[k]);
                    }
                    // The parent is notified once for the whole batch, with -1 as the single index
                    // and the mapped array carrying the rows.
                    parentList.getSource().getTable().notifyListeners(task, Workspace.MODE_SEEK, -1, mappedIndices);
                }
            } else {
                // Single-row path: only the focused row is handled, and its mapped index is both
                // sought and sent to the parent.
                int index = super.getRow();
                onSelect(index, task);
                chainedlist.getSource().getTable().seek(chainedlist.mapIndex(index));
                super.setFocusIndex(0);
                super.requestSync(false);
                parentList.getSource().getTable().notifyListeners(task, Workspace.MODE_SEEK, chainedlist.mapIndex(index), null);
            }
        } catch (Exception exception) {
            // Any failure is shown to the user rather than thrown. The finally block still runs.
            AlertDialog.showError(exception, null);
        } finally {
            // After a multi-row pass the commands are recomputed without forcing, and focus
            // returns to row 0. Sync is turned back on in every case, even after an error.
            if (resetList) {
                try {
                    refreshState(false);
                    super.setFocusIndex(0);
                } catch (Exception ae) {
                    MidletApp.logError(ae);
                }
            }
            super.requestSync(true);
        }
    }

    /**
     * Sets the chained list as data, attaches to the pane, and registers this list both as the
     * drop source and as its own action handler.
     */
    public final void attachData(Bookmarks chainedlist, ListPane pane) {
        super.setData(chainedlist);
        super.attachTo(pane);
        super.acceptsDrop(this);
        super.onAction(this);
    }

    @Override
    public void onCommand(Command command, Object component) {
        // The base transaction handles the command first. The confirmations below only add effects
        // for the refresh and remove commands.
        super.onCommand(command, component);
        // Refresh asks about the selected rows and plays effect 0; remove, which removes every
        // row, asks about them all and plays effect 9.
        if (command == DefinitionTable.getRefreshTag()) {
            boolean confirm = AlertDialog.showCodedCheck((short) 1151, null);
            if (confirm) {
                super.getController().getEffect().play((short) 0, (short) 1, false, super.getController().getTypeId(), (short) -1, null);
            }
        } else if (command == DefinitionTable.getRemoveTag()) {
            boolean confirm = AlertDialog.showCodedCheck((short) 14332, null);
            if (confirm) {
                super.getController().getEffect().play((short) 9, (short) 1, false, super.getController().getTypeId(), (short) -1, null);
            }
        }
    }

    @Override
    public final void onState(ActionSource actionSource) {
        int index = super.getRow();
        // The focused row's data and its source-table index are passed to the onRow hook.
        onRow((Object[]) super.getData().get(index), ((Bookmarks) super.getData()).mapIndex(index));
    }

    public void onRow(Object[] rows, int index) {
    }

    public final void updateRow(Object[] rows, Task task) {
        int index = super.getRow();
        // The view row is mapped to its source row, and the values are written through the
        // statement named by the table's display name.
        int actual = ((Bookmarks) super.getData()).mapIndex(index);
        Workspace actionHandler = ((Bookmarks) super.getData()).getSource().getTable();
        String slot = actionHandler.getDisplayName();
        Workspace.runStatement(slot, null, actual, rows, null);
    }

    @Override
    public void refreshState(boolean forceRefresh) {
        super.refreshState(forceRefresh);
        // While the selection mode is active, the refresh command takes slot 3. It is queued on a
        // forced refresh and added directly otherwise.
        if (super.getStateHelper() != null && super.getStateHelper().isActive()) {
            if (forceRefresh) {
                super.getController().queueItem(DefinitionTable.getRefreshTag(), 3);
            } else {
                super.getController().addItem(DefinitionTable.getRefreshTag(), 3);
            }
        }

        // On a non-forced refresh with selection mode off, the refresh command is dropped.
        if (!forceRefresh && super.getStateHelper() != null && !super.getStateHelper().isActive()) {
            super.getController().dropItem(DefinitionTable.getRefreshTag());
        }
        // The remove command is offered only on a forced refresh of a customized list whose
        // selection mode is off.
        if (forceRefresh && customized) {
            if (super.getStateHelper() != null && !super.getStateHelper().isActive()) {
                super.getController().queueItem(DefinitionTable.getRemoveTag(), 3);
            }
        }
    }

    /**
     * A list whose rows can be chosen several at once (the screen lists turn it on, a list inside
     * a screen off) has the selection mask its commands and refreshState read; either list takes
     * the focus (a selector's list is chosen by keys).
     */
    @Override
    public void setSelectable(boolean selectable) {
        super.setStateHelperEnabled(selectable);
    }

    /**
     * Read only by refreshState when it decides on the remove command.
     */
    public final void setCustomized(boolean flag) {
        customized = flag;
    }
}
