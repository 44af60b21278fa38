/*
 * Contact editing form with five address fields and a display field, built on the avatar edit
 * panel. A GameRoot set with setSelection narrows the form to the one field at its
 * getFieldIndex(). With none, every field is editable and fields are shown by which services
 * exist. setState sets the read-only and pending flags, which applyToSlot, onAttachItem,
 * canActivate and onFinish consult. The selectRecipient and addRecipient commands open a picker
 * screen whose listener fills the record returned by getRecord and pushes it back into the fields.
 */
package unnamed;

import java.util.Vector;

public class ComposeFormControl extends AvatarEditPanel implements ContactEditor
{

    /**
     * Read directly by RecipientSelectListener along with pending. Null means every field is
     * edited.
     */
    GameRoot selection;
    private Object savedValue;
    private boolean readOnly;
    boolean pending;

    public ComposeFormControl(short options, short title, String resourcePack)
    {
        super(options, title, resourcePack, false, (short) 0x233, "arcbmma");
        readOnly = false;
        pending = false;
        // Five parallel entries, one per field. Both boolean arrays start all false.
        short fieldConfig[] = {12045, 12046, 12047, 12048, 13215};
        short groups[] = {12006, 12005, 12007, 12008, 13048};
        int widgets[] = {0, 1, 2, 3, 4};
        boolean required[] = new boolean[5];
        boolean preset[] = new boolean[5];
        super.setFieldConfig(fieldConfig, groups, widgets, required, preset);
        super.setPrimaryIndex(3);
        super.setSecondaryIndex(2);
    }

    // Picks a display name from the row; addresses are cut at the '@'.
    private String computeDisplayName(Object row[])
    {
        // With a selection, its field is used and is cut at the '@' only for ids 2 and 3, so
        // "ann@host" becomes "ann". Without one, the first non-null of slots 2, 1, 0 and 4 is
        // used. Slots 2 and 1 are also cut at the '@', and the result is "?" when all four are
        // null.
        String name = null;
        if (selection != null)
        {
            name = (String) row[selection.getFieldIndex()];
            if ((selection.getIdValue().shortValue() == 2 || selection.getIdValue().shortValue() == 3) && name.indexOf('@') != -1)
            {
                name = name.substring(0, name.indexOf('@'));
            }
        } else
        {
            name = "?";
            if (row[2] != null)
            {
                if (((String) row[2]).indexOf('@') == -1)
                {
                    name = (String) row[2];
                } else
                {
                    name = ((String) row[2]).substring(0, ((String) row[2]).indexOf('@'));
                }
            } else
            if (row[1] != null)
            {
                if (((String) row[1]).indexOf('@') == -1)
                {
                    name = (String) row[1];
                } else
                {
                    name = ((String) row[1]).substring(0, ((String) row[1]).indexOf('@'));
                }
            } else
            if (row[0] != null)
            {
                name = (String) row[0];
            } else
            if (row[4] != null)
            {
                name = (String) row[4];
            }
        }
        return name;
    }

    @Override
    public final boolean isLocked()
    {
        // Locked means a selection is set whose isEditable is false. onItemSelected then skips the
        // panel refresh.
        return selection != null && !selection.isEditable();
    }

    public final boolean isPending()
    {
        return pending;
    }

    @Override
    public final void notifyEvent(int code, Task task, Object context)
    {
        switch (code)
        {
            default:
                super.notifyEvent(code, task, context);
                break;

            // Events 0 and 1 run with the archiver marked busy. The finally clears the flag even
            // when the base handler throws.
            case 0: // '\0'
            case 1: // '\001'
            {
                try
                {
                    MessageArchiver.setBusy(true);
                    super.notifyEvent(code, task, context);
                }
                finally
                {
                    MessageArchiver.setBusy(false);
                }
                break;
            }

        }
    }

    @Override
    public void onEnter(Task t)
    {
        super.onEnter(t);
    }

    @Override
    public void onItemSelected(Task t, Object row, int idx)
    {
        if (!isLocked())
        {
            // Every panel is refreshed from the chosen row unless the form is locked.
            EmtlManager.getInstance().refreshAllPanels((Object[]) row, t);
        }
    }

    @Override
    protected void applyToSlot(Object value, RecordSet slot)
    {
        // In read-only mode, empty slots 11 and 14 get a computed display name before the base
        // writes the record into the slot. Slots that are already set are kept.
        if (readOnly)
        {
            Object row[] = (Object[]) value;
            if (row[11] == null)
            {
                row[11] = computeDisplayName(row);
            }
            if (row[14] == null)
            {
                row[14] = computeDisplayName(row);
            }
        }
        super.applyToSlot(value, slot);
    }

    @Override
    protected void onAttachItem(Object value, Task t)
    {
        // Every field and the display field start editable and flagged, and the form is enabled
        // when an item is current. The branches below then narrow this.
        DialogBuilder.setEditable(getFields()[0], true, true);
        DialogBuilder.setEditable(getFields()[1], true, true);
        DialogBuilder.setEditable(getFields()[2], true, true);
        DialogBuilder.setEditable(getFields()[3], true, true);
        DialogBuilder.setEditable(getFields()[4], true, true);
        DialogBuilder.setEditable(getDisplayField(), true, true);
        getFlags()[0] = true;
        getFlags()[1] = true;
        getFlags()[2] = true;
        getFlags()[3] = true;
        getFlags()[4] = true;
        if (getCurrentIndex() != -1)
        {
            setEnabled(true);
        }
        if (selection != null)
        {
            // With a selection, every field's hidden entry and flag are cleared except for the
            // selection's own field, which keeps both set. Unless the form is read-only, that
            // field is then made non-editable, and the form is disabled either way.
            getHidden()[0] = false;
            getHidden()[1] = false;
            getHidden()[2] = false;
            getHidden()[3] = false;
            getHidden()[4] = false;
            getFlags()[0] = false;
            getFlags()[1] = false;
            getFlags()[2] = false;
            getFlags()[3] = false;
            getFlags()[4] = false;
            getFlags()[selection.getFieldIndex()] = true;
            getHidden()[selection.getFieldIndex()] = true;
            if (!readOnly)
            {
                DialogBuilder.setEditable(getFields()[selection.getFieldIndex()], false, false);
            }
            setEnabled(false);
        } else
        {
            // Without a selection, a field is shown (its hidden entry set, which keeps it on the
            // tab) when its service exists. Field 3 (the number) is always shown.
            getHidden()[0] = EmtlManager.getInstance().getPhoneService() != null;
            getHidden()[1] = EmtlManager.getInstance().getMailService() != null;
            getHidden()[2] = EmtlManager.getInstance().getMessengerService() != null;
            getHidden()[3] = true;
            getHidden()[4] = EmtlManager.getInstance().getOtherService() != null;
            // When an active mail service already has a folder named by slot 1 of the record,
            // field 1 is unflagged and the form is disabled. The display field is made editable
            // and then, unless read-only, non-editable again.
            if (EmtlManager.getInstance().getMailService() != null && EmtlManager.getInstance().getMailService().isActive())
            {
                if (EmtlManager.getInstance().getMailService().getAccount().getFolders().find((String) ((Object[]) value)[1], true) != null)
                {
                    getFlags()[1] = false;
                    setEnabled(false);
                }
                DialogBuilder.setEditable(getDisplayField(), true, true);
                if (!readOnly)
                {
                    DialogBuilder.setEditable(getDisplayField(), false, false);
                }
            }
        }
        // The base attach runs after the flags and hidden entries above are set.
        super.onAttachItem(value, t);
    }

    @Override
    public void updateItems(Vector vec, Vector id)
    {
        super.updateItems(vec, id);
        NavigationState.register(CommandIds.showLocation(), vec, id);
    }

    public final void setSelection(GameRoot selection)
    {
        this.selection = selection;
    }

    @Override
    public void onCommand(Command c, Object ctx)
    {
        // selectRecipient and addRecipient open the same picker screen and differ only in the
        // listener that handles the choice.
        if (c == CommandIds.selectRecipient())
        {
            MidletApp.getInstance().getDisplayListener().prepare((short) 0x242);
            FormPanel panel = (FormPanel) MidletApp.getInstance().getDisplayListener().peekEntry((short) 0x242).getContent();
            panel.setTarget(this);
            panel.setListener(new RecipientSelectListener(this));
            ObjectAccess.swapEntriesKeepState(getController().getTypeId(), (short) 0x242);
        } else
        if (c == CommandIds.showLocation())
        {
            // The fields are written into the record first, so the location editor opens on the
            // current input rather than the last stored values.
            storeValue(getRecord());
            LocationEditorScreen.openScreen(null, Location2.fromArray((Object[]) getRecord()), getController().getTypeId(), (short) 0x251, true);
        } else
        if (c == CommandIds.addRecipient())
        {
            MidletApp.getInstance().getDisplayListener().prepare((short) 0x242);
            FormPanel panel = (FormPanel) MidletApp.getInstance().getDisplayListener().peekEntry((short) 0x242).getContent();
            panel.setTarget(this);
            panel.setListener(new RecipientAddListener(this));
            ObjectAccess.swapEntriesKeepState(getController().getTypeId(), (short) 0x242);
        } else
        {
            super.onCommand(c, ctx);
        }
    }

    public final void setState(boolean readOnly, boolean pending, Object value)
    {
        // readOnly and pending steer applyToSlot, onAttachItem, canActivate and onFinish. reset
        // clears all three values.
        this.readOnly = readOnly;
        this.pending = pending;
        savedValue = value;
    }

    @Override
    public final boolean canActivate(Task task, Object value)
    {
        try
        {
            boolean result = true;
            // A selection whose field is still empty aborts with a looked-up message, thrown as an
            // exception that escapes unchecked through sneakyThrow.
            if (selection != null && (String) getFields()[selection.getFieldIndex()].getBinding().getValue() == null)
            {
                throw new Exception(ResourceManager.lookupString((short) 12057));
            }
            if (!readOnly)
            {
                // Outside read-only mode, a changed slot 1 always asks query 12248. Otherwise,
                // query 12283 is asked when slot 1 is set, the display name differs from slot 14,
                // and there is either no selection or a selection with id 2 that is offline. The
                // answer becomes the result; with no question asked, the result stays true.
                String oldTo = (String) ((Object[]) value)[1];
                String newTo = (String) getFields()[1].getBinding().getValue();
                if (!StringUtil.equalsNullable(oldTo, newTo))
                {
                    result = AlertDialog.query((short) 12248, null);
                } else
                if (oldTo != null && (selection != null && selection.getIdValue().shortValue() == 2 && !selection.isOnline() || selection == null) && !StringUtil.equalsNullable((String) ((Object[]) value)[14], (String) getDisplayField().getBinding().getValue()))
                {
                    result = AlertDialog.query((short) 12283, null);
                }
            }
            return result;
        }
        catch (Throwable thrown)
        {
            // sneakyThrow throws the caught throwable itself. The outer throw only tells the
            // compiler that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isItemEnabled(Command c)
    {
        return super.isItemEnabled(c) || c == CommandIds.showLocation();
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        getController().addItem(CommandIds.showLocation(), 3);
    }

    public final boolean isReadOnly()
    {
        return readOnly;
    }

    public final Object getSavedValue()
    {
        return savedValue;
    }

    @Override
    public void dispose(Task t)
    {
        super.dispose(t);
    }

    @Override
    public final boolean canStop(Task task, Object value)
    {
        boolean result = true;
        // Stopping asks query 12248 only when slot 1 of the record holds a value. Otherwise it is
        // allowed.
        String oldTo = (String) ((Object[]) value)[1];
        if (oldTo != null)
        {
            result = AlertDialog.query((short) 12248, null);
        }
        return result;
    }

    @Override
    public final void onFinish()
    {
        // The two conditions exclude each other, so at most one command runs: addRecipient when
        // read-only and not pending, selectRecipient whenever pending.
        if (readOnly && !pending)
        {
            AppHost.getInstance().execute(CommandIds.addRecipient());
        }
        if (pending)
        {
            AppHost.getInstance().execute(CommandIds.selectRecipient());
        }
    }

    @Override
    public final void onPrepare(Task t)
    {
        // A null row is passed, so the panels are refreshed without a chosen record.
        EmtlManager.getInstance().refreshAllPanels((Object[]) null, t);
    }

    public final void reset()
    {
        // Clears the state set by setState and resets the base panel to no second entry, disabled,
        // unmodified, index -1 and no current command. The selection is kept.
        readOnly = false;
        pending = false;
        savedValue = null;
        super.setHasSecond(false, true);
        super.setEnabled(false);
        super.setModified(false);
        super.setIndex(-1);
        super.setCurrentItem((Command) null);
    }

    public final GameRoot getSelection()
    {
        return selection;
    }

    /**
     * The contact record the form edits (its value).
     */
    public final Object getRecord()
    {
        return getDefaultValue();
    }

    /**
     * Writes the fields' current input into the record.
     */
    protected final void storeValue(Object record)
    {
        clearValue(record);
    }

    // How the contact list (StandardListItem2) opens the form; returnId is the screen it goes
    // back to.

    /** Opens the form on a new, empty contact (reset). */
    public final void setSelection(short returnId)
    {
        reset(returnId);
    }

    /** Opens the form on a new contact filled in from row (setItem), as a picked phone contact. */
    public final void setData(short returnId, Object[] row)
    {
        setItem(returnId, row);
    }

    /** Opens the form on the stored contact at index (selectIndex). */
    public final void setRowIndex(short returnId, int index)
    {
        selectIndex(returnId, index);
    }

    /**
     * Opens the form on a new contact (reset) whose address for the account set with setSession
     * is address; returnId is the screen it goes back to.
     */
    public final void setRecipient(short returnId, String address)
    {
        // The address goes into the selection's slot of the fresh record. Without a selection it
        // is dropped.
        reset(returnId);
        if (selection != null)
        {
            ((Object[]) getDefaultValue())[selection.getFieldIndex()] = address;
        }
    }

    /** The account whose address field alone is edited (setSession), as the room lists set it. */
    public final void setAccount(Account account)
    {
        setSelection(account);
    }

    /** Opens the form on a new contact filled in from the record value (setData). */
    public final void setValue(short returnId, Object value)
    {
        setData(returnId, (Object[]) value);
    }

    /** Opens the form on a new contact filled in from row (setData). */
    public final void setValues(short returnId, Object[] row)
    {
        setData(returnId, row);
    }

    /** The account whose address field alone is edited; null edits every field (setSelection). */
    public final void setSession(GameRoot session)
    {
        setSelection(session);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
