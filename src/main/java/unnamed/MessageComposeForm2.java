/*
 * Compose form with one multiline editor. On OK it hands the typed text to the account's chat
 * handler as a finished, decoded message in the target conversation. Cancel leaves the form once
 * the focus action allows it. setTarget supplies the conversation that OK uses. onPause empties
 * the editor, so text is not kept between visits.
 */
package unnamed;

public final class MessageComposeForm2 extends MultiItemForm {
    private Account owner;

    private TextInput textArea;

    private Conversation target;

    public MessageComposeForm2(short screenId, Account account) {
        super((short) 1042, (short) 13915, false);
        this.owner = account;
        // OK is the current command from the start.
        super.setCurrentItem(DefinitionTable.getOkCommand());
    }

    @Override
    public final void onEnter(Task task) {
        // The editor has wrapping off and holds at most 4 lines and 5000 characters. Its text
        // holder takes its peer from the registry view "Custom_BigTextArea".
        this.textArea = DialogBuilder.createEditorWithForm(this, this, super.getPanel(), (short) 12265, (short) -1, (String) null, (int) 256, (int) 0, (byte) 1, true, (char[]) null, (char[]) null, (ItemListener) null, super.getController());
        ((Renderer) this.textArea).setWrapEnabled(false);
        this.textArea.registerListeners();
        ((Renderer) this.textArea).setMaxLines((byte) 4);
        ((Renderer) this.textArea).setMaxChars((short) 5000);
        this.textArea.attachPeer(this);
        this.textArea.setReadOnlyFlag(false);
        ((Renderer) this.textArea).getTextHolder().setPeer(Registry.getInstance().lookup("Custom_BigTextArea").getSelf());
        super.getItems().addElement(this.textArea);
        super.onEnter(task);
    }

    @Override
    public final void showForm(Task task, NavigationState state) {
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
            // If validation fails, nothing is stored and the form stays open.
            if (super.validate(true, (String) null)) {
                String text = (String) this.textArea.getBinding().getValue();
                // The account's chat handler must be an XmppChatList, or the cast throws.
                XmppChatList handler = (XmppChatList) this.owner.getChatHandler();
                Conversation conversation = this.target;
                // The message is marked done and decoded, linked to the target conversation, and
                // given the text with its properties set to true. It is then passed to
                // archiveRecord and the entry is refreshed.
                Attachment message = new Attachment();
                message.setStatus(Attachment.STATE_DONE);
                message.setProperties(MidletApp.booleanTrue);
                message.setConversation(conversation);
                message.setText(text);
                message.markDecoded(true);
                message.createPropertiesHandle();
                message.setProperties(MidletApp.booleanTrue);
                handler.archiveRecord(message);
                ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
            }
        } else if (command == DefinitionTable.getCancelCommand()) {
            boolean canLeave = true;
            // A nonzero result from applyFocusAction keeps the form open. Its second argument says
            // whether the controller holds OK. On zero, the close and save flags are set and the
            // entry is refreshed.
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
        this.textArea.dispose();
        this.textArea = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Clearing the value here means each return to the form starts with an empty editor.
        this.textArea.getBinding().setValue((Object) null);
        super.refreshItems(true);
    }
}
