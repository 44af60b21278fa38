/*
 * Edits a chat room's subject with one text field. onPause loads the target's current message text
 * into the field on each visit. OK, after validation, stores the new text on the target and sends
 * it through the account's session handler as an item marked as a subject change. Cancel leaves
 * the form once the focus action allows it. setTarget or setConversation must set the target
 * before the form pauses or OK runs, or the target is null and the call throws.
 */
package unnamed;

public final class TextValueForm extends MultiItemForm {
    private Account owner;

    private ListFieldHolder textField;

    private Conversation target;

    public TextValueForm(short screenId, Account account) {
        super((short) 1041, (short) 13914, false);
        this.owner = account;
        super.setCurrentItem(DefinitionTable.getOkCommand());
    }

    @Override
    public final void onEnter(Task task) {
        // The field is tied to the account's settings under Account.resourceKeys[16]. Its
        // listeners are registered before the base onEnter runs.
        this.textField = new ListFieldHolder(this, super.getPanel(), (short) 12509, (short) -1, null, false, Account.resourceKeys[16], this.owner.getSettings(), null, super.getController());
        this.textField.attachPeer(this);
        super.getItems().addElement(this.textField);
        this.textField.registerListeners();
        super.onEnter(task);
    }

    @Override
    public final void showForm(Task task, NavigationState state) {
    }

    /** The room whose subject is edited (see setTarget). */
    public final void setConversation(Conversation conversation) {
        this.setTarget(conversation);
    }

    public final void setTarget(Conversation conversation) {
        this.target = conversation;
    }

    @Override
    public final void onItem(Event event) {
    }

    @Override
    public final void onCommand(Command command, Object arg) {
        if (command == DefinitionTable.getOkCommand()) {
            if (super.validate(true, (String) null)) {
                // Only validated input is applied. The text is the room's new subject: it goes
                // out as the room's subject message (Task2 9, isSubjectChange).
                String text = (String) this.textField.getBinding().getValue();
                this.target.setMessageText(text);
                Attachment subject = this.target.createItem(text);
                subject.setSubjectChange(true);
                // The item is created from the same text that was just stored on the target, so
                // the stored and sent subjects match.
                this.owner.getSessionHandler().send(subject);
                ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
            }
        } else if (command == DefinitionTable.getCancelCommand()) {
            boolean canLeave = true;
            // A nonzero result from applyFocusAction keeps the form open. Otherwise the close and
            // save flags are set and the entry is refreshed.
            if (ThemeConfig.applyFocusAction((MultiItemForm) this, super.getController().containsItem(DefinitionTable.getOkCommand())) != 0) {
                canLeave = false;
            }

            if (canLeave) {
                super.getController().setCanClose(true);
                super.getController().setCanSave(true);
                ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
            }
        }

    }

    @Override
    public final void onRefresh() {
        // OK is queued with 1, and Cancel is hosted by the main window with 0.
        super.getController().queueItem(DefinitionTable.getOkCommand(), (byte) 1);
        super.getController().addItemWithHost(DefinitionTable.getCancelCommand(), (byte) 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        this.textField.dispose();
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // The field is reloaded from the target on each visit and its values are stored before the
        // items are refreshed.
        this.textField.getBinding().setValue(this.target.getMessageText());
        this.textField.storeValues(task, (String[]) null);
        super.refreshItems(true);
    }
}
