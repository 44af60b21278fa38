/*
 * Shows a list of records from which the user picks values for a PostComposer set through
 * setTarget. onPause refills the list with VCardRecords.fillRecords, using a column chosen from
 * the target's pending attachment, and the same column is read back when a row is taken. A single
 * selection in onState, or the OK command over all rows, writes the picked text into the target
 * and leaves through ObjectAccess. setTarget must be called before the screen pauses or handles
 * commands, and mode stays 0 until setMode2 changes it.
 */
package unnamed;

import java.util.Vector;

public final class CustomListScreen extends Transaction implements RecipientPicker {
    private PostComposer target;
    /**
     * 0 matches MODE_SINGLE and 1 matches MODE_MULTI; the field starts at 0.
     */
    private int mode;
    public static int MODE_SINGLE = 0;
    public static int MODE_MULTI = 1;

    public CustomListScreen(short id) {
        super((short) 585, (short) -1, (short) 12260);
        super.setMultiSelect(false);
        super.setListener((FilterPredicate) (MenuPanel) MainWindow.getInstance());
        super.setStateHelperEnabled(true);
        super.onAction(new ObjectList());
        super.disableFlagS(false);
        super.getHost().freeze(true);
        super.getHost().setClickable(false);
        super.setScreenName("Custom_StandardList");
        DialogBuilder.setAllSpacing(this, ThemeConfig.isFlatLayout());
        super.disableActive(false);
    }

    @Override
    public final void onEnter(Task context) {
        super.onEnter(context);
        super.onAction(new BaseListItem((short) 0, null, "Custom_StandardList_Item", false, true));
    }

    public final void setTarget(PostComposer target) {
        this.target = target;
    }

    @Override
    public final void onCommand(Command command, Object kind) {
        // Add and remove adjust the OK command and then fall through to super.onCommand; in multi
        // mode, add is refused with a coded message before that.
        if (command == DefinitionTable.addItemCommand()) {
            if (mode == CustomListScreen.MODE_MULTI) {
                AlertDialog.showCodedMessageText((short) 12264, (String) null);
                return;
            }
            super.getHost().setCommandState(DefinitionTable.okCommand(), 1);
        } else if (command == DefinitionTable.removeItemCommand()) {
            super.getHost().addCommand(DefinitionTable.okCommand());
        } else if (command == DefinitionTable.okCommand()) {
            // The column index comes from the attachment's sort key mapped by EmtlManager, the
            // same mapping onPause used to fill the rows.
            int colCode = EmtlManager.mapStateCode(((Attachment) target.getPendingAttachment()).getSortKey().intValue());
            Vector rows = super.getStateHelper().getRows();
            // With no rows, message 1314 is shown and the screen stays open.
            if (rows.size() == 0) {
                AlertDialog.showCodedMessageText((short) 1314, (String) null);
                return;
            }
            // join the chosen column of every row with commas
            StringBuffer s = new StringBuffer();
            // For three rows whose column holds "a", "b" and "c", the result is "a,b,c", with no
            // comma after the last entry.
            for (int i = 0; i < rows.size(); i++) {
                s.append((String) ((Object[]) rows.elementAt(i))[colCode]);
                if (i != rows.size() - 1) {
                    s.append(',');
                }
            }
            GameRoot draft = target.getParentItem();
            // A missing parent item maps to -1 and takes the default branch; type 3 appends to the
            // recipients, and every other type replaces the link field's value.
            int kind_local = draft != null ? draft.getType() : -1;
            switch (kind_local) {
                case 3:
                    target.appendRecipient(s.toString());
                    break;
                default:
                    target.getLinkField().setValue(s.toString());
                    break;
            }
            // OK returns after this, so super.onCommand is not reached.
            super.getHost().setDirty(true);
            super.getHost().setSynced(true);
            super.getHost().setEnabledFlag(true);
            ObjectAccess.swapEntriesKeepState(super.getHost().getTypeId(), super.getScreenId());
            return;
        } else if (command == DefinitionTable.cancelCommand()) {
            // Cancel writes nothing to the target; it only restores the host flags and leaves.
            super.getHost().setDirty(true);
            super.getHost().setSynced(true);
            super.getHost().setEnabledFlag(true);
            ObjectAccess.swapEntriesKeepState(super.getHost().getTypeId(), super.getScreenId());
            return;
        }
        super.onCommand(command, kind);
    }

    @Override
    public final void onState(ActionSource source) {
        Attachment actor = (Attachment) target.getPendingAttachment();
        // The selected row is read as an Object[] indexed by the same mapped column as in
        // onCommand.
        Object[] key = (Object[]) super.getSelectedRow();
        int colCode = EmtlManager.mapStateCode(actor.getSortKey().intValue());
        String s = (String) key[colCode];
        // Mode 0 routes the value as the OK command does, while MODE_MULTI writes it into the
        // target's text group instead.
        if (mode == 0) {
            GameRoot draft = target.getParentItem();
            int kind_local = draft != null ? draft.getType() : -1;
            switch (kind_local) {
                case 3:
                    target.appendRecipient(s);
                    break;
                default:
                    target.getLinkField().setValue(s);
                    break;
            }
        } else if (mode == CustomListScreen.MODE_MULTI) {
            DialogBuilder.setFieldText(target.getTextGroup(), s);
        }
        ((ObjectList) super.getDataList()).clear();
        super.getHost().setDirty(true);
        super.getHost().setSynced(true);
        super.getHost().setEnabledFlag(true);
        ObjectAccess.swapEntries(super.getHost().getTypeId(), super.getScreenId());
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // OK becomes active only when a state helper exists and has a selection.
        if (super.getStateHelper() != null && super.getStateHelper().hasSelection()) {
            super.getHost().setCommandActive(DefinitionTable.okCommand(), 1);
        }
        super.getHost().setCommandStateIn(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void onPause(Task parent) {
        // In multi mode, any existing selection is cleared before the list is refilled.
        if (mode == CustomListScreen.MODE_MULTI && super.getStateHelper().hasSelection()) {
            super.getStateHelper().setSelection(false);
        }
        Attachment actor = (Attachment) target.getPendingAttachment();
        VCardRecords.fillRecords((ObjectList) super.getDataList(), "arcactac", EmtlManager.mapStateCode(actor.getSortKey().intValue()));
    }

    public final void setMode2(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDestroy(Task parent) {
        super.onDestroy(parent);
    }
}
