package unnamed;

/**
 * Form 1030, the secret question of a chat's OTR session: answers the question the contact asked
 * (the session's hint), or asks the contact an own question with its answer (the chat menu's
 * secret question).
 */
public final class OtrSecretForm extends MultiItemForm
{
    private TextInput questionInput;
    private TextInput answerInput;
    private AbstractScreen session;

    public OtrSecretForm(short i)
    {
        super((short) 1030, (short) 14320, false);
        super.setDefaultCommand(FocusStates.getOk());
    }

    /** Opens the form over screen for session. */
    public static void show(AbstractScreen session, short screen)
    {
        OtrSecretForm form = (OtrSecretForm) ObjectAccess.getOrCreateEntry((short) 1030).getController();
        form.session = session;
        form.setStyle(screen);
        // Opened again, the form fills its fields for this question (onPause runs while it may close).
        form.getController().setCanClose(true);
        ObjectAccess.swapEntries(screen, (short) 1030);
    }

    @Override
    public final void onEnter(Task task)
    {
        // The answer comes first, where the form opens; the question follows it.
        answerInput = DialogBuilder.createEditorWithText(this, this, super.getPanel(), (short) 14322, (short) -1, null, 256, 0, 1, false, null, null, super.getController());
        answerInput.attachPeer(this);
        super.getItems().addElement(answerInput);
        questionInput = DialogBuilder.createEditorWithText(this, this, super.getPanel(), (short) 14321, (short) -1, null, 256, 0, 1, false, null, null, super.getController());
        questionInput.attachPeer(this);
        super.getItems().addElement(questionInput);
    }

    @Override
    public final void onCommand(Command command, Object arg)
    {
        if (command == FocusStates.getOk())
        {
            // Drawn, the fields hand their typed text to their values.
            answerInput.repaint();
            questionInput.repaint();
            String answer = (String) answerInput.getBinding().getValue();
            answerInput.setValue(null);
            if (answer != null)
            {
                // The contact's question is answered once; without one the own question is asked.
                if (session.getHint() != null)
                {
                    session.show(answer);
                    session.setHint(null);
                }
                else
                {
                    session.showDetail((String) questionInput.getBinding().getValue(), answer);
                }
                ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
            }
        }
        else if (command == FocusStates.getCancel())
        {
            ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
        }
    }

    @Override
    public final void onPause(Task task)
    {
        questionInput.setValue(session.getHint());
        answerInput.setValue(null);
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();
        super.getController().setCommandState(FocusStates.getOk(), 1);
        super.getController().bindCommand(FocusStates.getCancel(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task)
    {
        questionInput.unregisterListeners();
        answerInput.unregisterListeners();
        questionInput = null;
        answerInput = null;
        super.dispose(task);
    }
}
