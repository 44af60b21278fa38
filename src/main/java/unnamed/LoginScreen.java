/*
 * Prompts for one text value and, on OK, compares it with the string stored in preferences under
 * resourceKeys[151]. On a match it swaps the controller's type entry with this form's style id
 * through ObjectAccess, then starts the application runner if one is present. A missing value or a
 * different value shows coded message 1724 instead. The input is built in onEnter, read in
 * onCommand and released in dispose.
 */
package unnamed;

public final class LoginScreen extends MultiItemForm implements TextListener
{
    private TextInput nameInput;

    public LoginScreen(short i)
    {
        super((short) 616, (short) 1722, false);
        super.setDefaultCommand(FocusStates.getOk());
    }

    @Override
    public final void onEnter(Task task)
    {
        // The input is created on entry, not in the constructor, so nameInput is null until
        // onEnter runs; onCommand and dispose both depend on it. This form is passed as both owner
        // and callback target.
        nameInput = DialogBuilder.createEditorWithText(this, this, super.getPanel(), (short) 1722, (short) - 1, null, 256, 0, 1, false, null, null, super.getController());

        nameInput.setChangeListener(this);
        nameInput.attachPeer(this);
        super.getItems().addElement(nameInput);
    }

    @Override
    public final void onCommand(Command command, Object arg)
    {
        if (command == FocusStates.getOk())
        {
            nameInput.repaint();
            // A null binding value, for example before any text is entered, takes the same message
            // path as a wrong value.
            if (nameInput.getBinding().getValue() != null)
            {
                final String s = (String)nameInput.getBinding().getValue();
                if (AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[151], (String) null).equals(s))
                {
                    ObjectAccess.swapEntries(super.getController().getTypeId(),
                                             super.getStyleId());
                    // The runner is optional; without one the swap still happens but nothing is
                    // started.
                    if (Application2.getInstance().getRunner() != null)
                    {
                        Application2.getInstance().getRunner().start();
                    }
                }
                else
                {
                    ErrorReporter.showCodedMessageText((short) 1724, (String) null);
                }
            }
            else
            {
                ErrorReporter.showCodedMessageText((short) 1724, (String) null);
            }
        }
        else if (command == FocusStates.getCancel())
        {
            // Cancel skips the text check and runs the update check with all three flags set to
            // true.
            AppContext.getInstance().runUpdateCheck(true, true, true);
        }
    }

    /** A change of the name field reaches the form as a selection of that field. */
    @Override
    public final void onText(Renderer field)
    {
        super.onSelect(field);
    }

    @Override
    public final void onPause(Task task)
    {
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();
        // Every refresh runs the base refresh first, then puts OK in state 1 and binds Cancel to
        // the main window.
        super.getController().setCommandState(FocusStates.getOk(), 1);
        super.getController()
    .bindCommand(FocusStates.getCancel(), 0,
                 MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task)
    {
        // Listeners are removed before the reference is dropped, so the input can no longer call
        // back into a disposed form.
        nameInput.unregisterListeners();
        nameInput = null;
        super.dispose(task);
    }


}
