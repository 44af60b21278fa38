/*
 * Screen that runs a two-stage device-code flow for the GameRoot given to the constructor, using
 * two OAuthDeviceTask instances that report back through handle. The first task runs stage 0. The
 * second task later gets the first one's device code and runs stage 1. A result with status 0
 * shows its user code in the text field, and any other status closes the screen with a message.
 * Opening the link, checking the status and copying all need the first task's verification URL and
 * show message 13745 until it exists.
 */
package unnamed;

public final class ContactSearchControl extends MultiItemForm
        implements EventHandler
{
    private Renderer resultField;
    private AlertButton searchButton;
    private AlertButton cancelButton;
    private AlertButton clearButton;
    private OAuthDeviceTask primaryResults;
    private OAuthDeviceTask secondaryResults;
    private GameRoot selection;

    public ContactSearchControl(short id, GameRoot selection)
    {
        super(id, (short) 13741, false);
        this.selection = selection;
    }

    @Override
    public final void onEnter(Task t)
    {
        DialogBuilder.setTitle(this, (short) 13742);

        // The buttons only forward to commands in onItem: searchButton to authorize, clearButton
        // to openLink and cancelButton to checkStatus.
        searchButton = new AlertButton((short) 13738, (short) 13447, this, false, 4, true, true, true, (byte) 0);
        super.addItem(searchButton);

        resultField = DialogBuilder.createTextInput(false, "", true, true);
        super.addItem(resultField);

        clearButton = new AlertButton((short) 13740, (short) 1466, this, false, 4, true, true, true, (byte) 0);
        super.addItem(clearButton);

        cancelButton = new AlertButton((short) 13739, (short) 13447, this, false, 4, true, true, true, (byte) 0);
        super.addItem(cancelButton);

        // Both tasks get the same selection and report to this control through handle.
        primaryResults = new OAuthDeviceTask(selection, this, null);
        secondaryResults = new OAuthDeviceTask(selection, this, null);
    }

    @Override
    public final synchronized void handle(PendingEvent evt)
    {
        Object data[] = evt.getArgs();
        // Only event code 1 is handled, and its first argument is the task that reported.
        if (evt.getCode() == 1)
        {
            OAuthDeviceTask e = (OAuthDeviceTask) data[0];
            showResult(e);
        }
    }

    public final void showResult(OAuthDeviceTask e)
    {
        // Any status other than 0 closes the screen on top of this controller's stack, marked to
        // release resources and discard changes, and then shows message 13746.
        if (e.getStatus() == 0)
        {
            resultField.setContent(e.getUserCode());
        } else
        {
            // The top entry's content is cast to this class, so this path expects this screen to
            // be on top.
            ContactSearchControl screen = (ContactSearchControl) ObjectAccess.top(super.getController().getTypeId()).getContent();
            screen.getController().setCloseRequested(true);
            screen.getController().setReleaseResources(true);
            screen.getController().setDiscardChanges(true);
            ObjectAccess.hideEntry(screen.getController().getTypeId(), screen.getScreenId());
            AlertDialog.showMessage((short) -1, (short) 13746, null, (short) 1064);
        }
    }

    @Override
    public final void onItem(Event e)
    {
        if (e == searchButton)
        {
            onCommand((Command) CommandIds.authorize(), null);
        } else
        if (e == clearButton)
        {
            onCommand((Command) CommandIds.openLink(), null);
        } else
        if (e == cancelButton)
        {
            onCommand((Command) CommandIds.checkStatus(), null);
        }
    }

    @Override
    public final void onCommand(Command c, Object ctx)
    {
        if (c == CommandIds.authorize())
        {
            primaryResults.runStage(0);
        } else
        if (c == CommandIds.openLink())
        {
            if (primaryResults.getVerificationUrl() == null)
            {
                AlertDialog.showMessage((short) 13745, (String) null);
            } else
            {
                MidletApp.openUrl(primaryResults.getVerificationUrl());
            }
        } else
        if (c == CommandIds.checkStatus())
        {
            if (primaryResults.getVerificationUrl() == null)
            {
                AlertDialog.showMessage((short) 13745, (String) null);
            } else
            {
                // The status check needs the device code from the first stage, so it is copied
                // into the second task before stage 1 runs.
                secondaryResults.setDeviceCode(primaryResults.getDeviceCode());
                secondaryResults.runStage(1);
            }
        } else
        if (c == DefinitionTable.copy())
        {
            if (primaryResults.getVerificationUrl() == null)
            {
                AlertDialog.showMessage((short) 13745, (String) null);
            } else
            {
                // Copies whatever the result field shows, which is the user code once a status-0
                // result has arrived.
                MidletApp.copyText(resultField.getContent());
                AlertDialog.showMessage((short) 5);
            }
        } else
        if (c == DefinitionTable.back())
        {
            super.getController().setCloseRequested(true);
            super.getController().setReleaseResources(true);
            super.getController().setDiscardChanges(true);
            ObjectAccess.hideEntry(super.getController().getTypeId(), super.getScreenId());
        }
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();
        super.getController().addItem(CommandIds.openLink(), 1);
        super.getController().addItem(CommandIds.authorize(), 1);
        super.getController().addItem(CommandIds.checkStatus(), 1);
        super.getController().addBackCommand(DefinitionTable.back(), 0, AppHost.getInstance());
        super.getController().addItem(DefinitionTable.copy(), 1);
    }

    @Override
    public final void dispose(Task t)
    {
        // The buttons are released and all four item references are nulled. The two tasks are left
        // as they are.
        searchButton.release();
        searchButton = null;
        clearButton.release();
        clearButton = null;
        cancelButton.release();
        cancelButton = null;
        resultField = null;
        super.dispose(t);
    }

    @Override
    public final void onPause(Task t)
    {

    }
}
