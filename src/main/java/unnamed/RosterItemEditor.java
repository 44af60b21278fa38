/*
 * Editor for a roster contact held as an Object[] record, where slot 1 is the JID and slots 11 and
 * 14 hold names. onAttachItem fills a name input with the mailbox's stored name for the JID and
 * lists the mailbox's pending names; picking a row copies it into the input. applyToSlot rewrites
 * the JID with the saved value's host before the base stores the record. onItemSelected then
 * pushes the edit to the account: the read-only or pending path sends a group request with mode 3,
 * and the other path merges the record into the contact and sends mode 2. The pick command opens
 * selector 1007, whose result fills the nick and name fields.
 */
package unnamed;

import java.util.Vector;

public final class RosterItemEditor extends ComposeFormControl {
    private StandardListForm listControl;

    private TextInput inputField;

    public RosterItemEditor(short screenId, short titleId, String key) {
        super((short) 1003, (short) 12044, key);
    }

    @Override
    public final void onEnter(Task task) {
        super.onEnter(task);
        // Both controls are built against child 0 of the panel and are placed into it later by
        // onAttachItem. The form is the list's submit listener, so a row pick reaches onState.
        this.listControl = new StandardListForm(super.getPanel().getChild(0), this, this.getPanel(), (short) -1, (short) -1, 1, false, true, ThemeConfig.getCodeString(), true);
        this.listControl.setSubmitListener((StateListener) this);
        this.listControl.registerListeners();
        // The input accepts up to 60 characters.
        this.inputField = DialogBuilder.createEditorWithText(this, this, this.getPanel(), (short) 12246, (short) -1, null, 60, 0, 1, true, null, null, super.getController());
    }

    @Override
    public final void onItemSelected(Task task, Object data, int index) {
        // A false value at the end makes every path that stops early refresh all panels with the
        // record.
        boolean handled = true;
        Object[] values = (Object[]) data;
        int slotIndex;
        if (super.getSelection() == null) {
            handled = false;
        } else if (super.isReadOnly() || super.isPending()) {
            // The row is fetched and committed only when the form is indexed and the user confirms
            // check 13321.
            if (this.isSessionOpen() && AlertDialog.showCodedCheck((short) 13321, (String) null)) {
                slotIndex = this.getSlotIndex();
                super.getActionHandler().fetchRow(slotIndex, this.getSlot(), false, task);
                super.getActionHandler().notifyListeners(task, Workspace.MODE_COMMIT, slotIndex, (int[]) null);
                EmtlManager.getInstance().refreshAllPanels(values, task);
            }

            // A selection that is not connected only gets its panels refreshed.
            if (!super.getSelection().isConnected()) {
                handled = false;
            } else {
                if (!this.isSessionOpen()) {
                    EmtlManager.getInstance().refreshAllPanels(values, task);
                } else {
                    ((Account) super.getSelection()).getMailbox().applyRosterEdit((String) values[((Account) super.getSelection()).getNickIndex()], (String) null, (String) values[14], task, true);
                }

                // The contact is looked up by the JID in slot 1 of the record. If there is a saved
                // value, its arguments are attached to that contact.
                PresenceModel contact = ((Account) super.getSelection()).getMailbox().findContactByJid((String) values[1], false);
                if (super.getSavedValue() != null) {
                    ((Account) super.getSelection()).getRoster().attachArguments(contact, (Object[]) super.getSavedValue(), task);
                }

                Vector contacts = new Vector();
                contacts.addElement(contact);
                if (contact != null) {
                    // The account's default alias and group are set first; the name typed in the
                    // input field is the one the roster set writes.
                    if (super.getSelection().isConnected()) {
                        contact.setAlias(((Account) super.getSelection()).getDefaultAlias());
                        contact.setGroup(((Account) super.getSelection()).getDefaultGroup());
                    }

                    // The contact's display name is the text in the input field. The state code is
                    // reset to -1 before the group request with mode 3.
                    this.inputField.repaint();
                    contact.setDisplayName((String) this.inputField.getBinding().getValue());
                    task.getState().setCode((short) -1);
                    ((Account) super.getSelection()).sendGroupRequest(contacts, 3);
                }
            }
        } else {
            // This is the same confirm-and-commit step as in the read-only branch.
            if (this.isSessionOpen() && AlertDialog.showCodedCheck((short) 13321, (String) null)) {
                slotIndex = this.getSlotIndex();
                super.getActionHandler().fetchRow(slotIndex, this.getSlot(), false, task);
                super.getActionHandler().notifyListeners(task, Workspace.MODE_COMMIT, slotIndex, (int[]) null);
                EmtlManager.getInstance().refreshAllPanels(values, task);
            }

            if (!super.getSelection().isConnected()) {
                handled = false;
            } else {
                if (!this.isSessionOpen()) {
                    EmtlManager.getInstance().refreshAllPanels(values, task);
                }

                // This path passes true to findContactByJid, while the read-only path passes
                // false.
                PresenceModel contact = ((Account) super.getSelection()).getMailbox().findContactByJid((String) values[1], true);
                if (contact != null) {
                    if (this.isSessionOpen()) {
                        // The record is copied into a 48-slot array before merging, so the contact
                        // gets a separate array and not the form's own record.
                        Object[] extraData = new Object[48];
                        MidletApp.copyArray((Object[]) data, extraData);
                        contact.mergeExtraData(extraData, false, false);
                    }

                    this.inputField.repaint();
                    contact.setDisplayName((String) this.inputField.getBinding().getValue());
                    Vector contacts = new Vector();
                    contacts.addElement(contact);
                    this.inputField.repaint();
                    ((Account) super.getSelection()).sendGroupRequest(contacts, 2);
                }
            }
        }

        if (!handled) {
            EmtlManager.getInstance().refreshAllPanels(values, task);
        }

    }

    @Override
    protected final void applyToSlot(Object value, RecordSet record) {
        // Without a selection the record goes to the base unchanged.
        if (super.getSelection() != null) {
            Object[] values = (Object[]) value;
            String jid = (String) values[1];
            if (super.getSavedValue() != null) {
                Object[] saved = (Object[]) super.getSavedValue();
                // The saved value's slot 0 becomes the host. For example, "a@b" with saved[0] =
                // "gw" becomes "a%b@gw", and "a" becomes "a@gw". Any JID that does not split into
                // exactly two parts keeps only its first part.
                StringList parts = new StringList(jid, "@");
                if (parts.size() == 2) {
                    jid = parts.itemAt(0) + "%" + parts.itemAt(1) + "@" + (String) saved[0];
                } else {
                    jid = parts.itemAt(0) + "@" + (String) saved[0];
                }

                values[1] = jid;
                // In read-only mode, empty name slots 11 and 14 take the local part of the JID
                // from before the rewrite. Because they are filled here, the later fill below
                // finds them set.
                if (super.isReadOnly()) {
                    if (values[11] == null) {
                        values[11] = parts.itemAt(0);
                    }

                    if (values[14] == null) {
                        values[14] = parts.itemAt(0);
                    }
                }
            }

            // Without a saved value, empty name slots take ChatSession.getLocalPart of the JID.
            if (super.isReadOnly()) {
                if (values[11] == null) {
                    values[11] = ChatSession.getLocalPart(jid);
                }

                if (values[14] == null) {
                    values[14] = ChatSession.getLocalPart(jid);
                }
            }
        }

        super.applyToSlot(value, record);
    }

    @Override
    protected final void onAttachItem(Object item, Task task) {
        super.onAttachItem(item, task);
        // Field 1 is cleared first, so it stays empty unless the read-only branch below sets a
        // label.
        super.setFieldText(1, (String) null);
        super.getPanel().getChild(0).setContent(this.listControl.getContent());
        super.getPanel().getChild(0).setContent(this.inputField.getPeerView());
        Object[] owner = (Object[]) super.getRecord();
        String jid = (String) owner[1];
        if (super.isReadOnly()) {
            String label;
            if (super.getSavedValue() != null) {
                Object[] saved = (Object[]) super.getSavedValue();
                // The label is saved[3], or saved[0] when slot 3 is null, uppercased and followed
                // by resource string 12453.
                label = (String) saved[3];
                if (label == null) {
                    label = (String) saved[0];
                }

                if (label != null) {
                    label = label.toUpperCase() + " " + ResourceManager.lookupString((short) 12453);
                }

                super.setFieldText(1, label);
            } else if (EmtlManager.nullValue != null) {
                label = EmtlManager.nullValue;
                ((Object[]) item)[1] = "@" + label;
            }
        }

        if (super.getSelection().isConnected()) {
            // The name input starts with the mailbox's stored name for the owner's JID.
            Object alias = ((MailboxView) ((Account) super.getSelection()).getMailbox()).lookupValue(jid);
            this.inputField.setText(alias);
            // The input goes in at position 1 and the list at position 2 of child 0.
            this.inputField.attachPeerAt(super.getPanel().getChild(0), 1);
            this.listControl.clearItems();
            StringList names = ((MailboxView) ((Account) super.getSelection()).getMailbox()).getPendingNames();
            // Rows are added between switchItems(false) and switchItems(true), which wraps the
            // whole refill of pending names.
            this.listControl.switchItems(false);

            for (int index = 0; index < names.size(); ++index) {
                this.listControl.addTextRow(names.itemAt(index), (short) -1);
            }

            this.listControl.switchItems(true);
            this.listControl.attachAt(super.getPanel().getChild(0), 2);
        }

    }

    @Override
    public final void updateItems(Vector items, Vector hostItems) {
        super.updateItems(items, hostItems);
        // addUnique adds the pick command only once, however often the items are rebuilt.
        NavigationState.addUnique(CommandIds.getPickCommand(), items, hostItems);
    }

    @Override
    public final void onCommand(Command command, Object arg) {
        if (command == CommandIds.getPickCommand()) {
            // Entry 1007 is removed, then peeked for its selector. The selector gets this form as
            // owner and listener, so its result comes back to onState.
            MidletApp.getInstance().getDisplayListener().removeEntry((short) 1007, (Task) null);
            SelectorPanel selector = (SelectorPanel) MidletApp.getInstance().getDisplayListener().peekEntry((short) 1007).getController();
            selector.setOwner(this);
            selector.setListener((StateListener) this);
            ObjectAccess.swapEntries(super.getController().getTypeId(), (short) 1007);
        } else {
            super.onCommand(command, arg);
        }

    }

    @Override
    public final void onState(ActionSource source) {
        if (SelectorPanel.findSelector((short) 1007, source) != null) {
            Object[] payload = (Object[]) source.getPayload();
            // payload[2] goes to the nick field, and payload[0] goes to the name field. The first
            // choice of the option group is then turned on.
            this.getFields()[this.getSelection().getNickIndex()].applyValue(payload[2]);
            this.getPanelHolder().applyValue(payload[0]);
            this.getBody().getItems()[0].setEnabledFlag(true);
        } else if (source == this.listControl) {
            this.listControl.repaint();
            // A null list value clears the input, and any other value becomes its text.
            if (this.listControl.getBinding().getValue() != null) {
                this.inputField.setText((Object) (String) this.listControl.getBinding().getValue());
            } else {
                this.inputField.setText((Object) null);
            }
        } else {
            super.onState(source);
        }

    }

    @Override
    public final boolean isItemEnabled(Command command) {
        // The pick command is always enabled, together with whatever the base enables.
        return super.isItemEnabled(command) || command == CommandIds.getPickCommand();
    }

    @Override
    public final void onRefresh() {
        // The pick command is queued with 3, and only in read-only mode while not pending.
        if (super.isReadOnly() && !super.isPending()) {
            super.getController().queueItem(CommandIds.getPickCommand(), 3);
        }

        super.onRefresh();
    }

    @Override
    public final void dispose(Task task) {
        // The list's listeners are removed and the input is disposed before the fields are nulled
        // and the base is disposed.
        this.listControl.unregisterListeners();
        this.inputField.dispose();
        this.listControl = null;
        this.inputField = null;
        super.dispose(task);
    }

    /**
     * Whether the form is indexed (isIndexed): then the base leaves the contact's record unstored
     * and this form stores it on the user's yes. Otherwise the record is stored already.
     */
    private boolean isSessionOpen() {
        return super.isIndexed();
    }

    /** The address-book index of the contact the form edits. */
    private int getSlotIndex() {
        return super.getIndex();
    }

    /** The name field of the contact (slot 14), which a picked service's label fills. */
    private TextInput getPanelHolder() {
        return super.getDisplayField();
    }

    /** The option group whose first choice a picked service turns on again. */
    private OptionGroup getBody() {
        return super.getEmailBox();
    }
}
