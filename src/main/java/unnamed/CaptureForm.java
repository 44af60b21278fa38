/*
 * Drives a capture form through its camera and preview screens. switchScreen is the hub: leaving a
 * screen tears down the object bound to it, entering the camera screen builds a CaptureSession,
 * and entering the preview screen builds an ActionHandler for kind 5 or a MediaPlayerScreen for
 * other kinds. Commands and events are first passed to whichever of these objects exist, then to
 * the superclass. The application's startup callback points at this form only while a camera or
 * video session is being set up or running, and it is cleared on each teardown and in onShowing.
 * The captured item lives in the object array from getDefaultValue, and validate checks its slot
 * 6.
 */
package unnamed;

public final class CaptureForm extends RecordForm implements StartupCallback {

    /**
     * Recreated each time the preview screen is entered for kind 5; it is disposed only when it is
     * recreated or in dispose, not when the preview screen is left.
     */
    private ActionHandler imageTask; // image preview handler
    /**
     * Created on entering the preview screen for kinds other than 5; closed, released and nulled
     * on leaving that screen, on a failed start, or in dispose.
     */
    private MediaPlayerScreen videoTask;    // video preview screen
    /**
     * Created on entering the camera screen; closed, released and nulled on leaving it, on a
     * failed start, or in dispose.
     */
    private CaptureSession previewTask;  	 // camera and recorder session

    /**
     * The superclass takes groupName before groupID. The host is allowed both to close and to save
     * this form.
     */
    public CaptureForm(short formType, int groupID, String groupName, short screenID) {
        super(formType, groupName, groupID, screenID);

        super.getHost().setCanClose(true);
        super.getHost().setCanSave(true);
    }

    @Override
    public final void buildContent() {
        // Only the kind-5 image handler gets a state check, and only while the preview screen is
        // current.
        if (super.getCurrentScreen() == super.getPreviewScreen() && super.getKind() == 5) {
            imageTask.checkState();
        }
    }

    @Override
    public final void notifyEvent(int event, Task history, Object message) {
        // The image handler sees each event before the superclass does.
        if (imageTask != null) {
            imageTask.handleAction(event, history);
        }
        super.notifyEvent(event, history, message);
    }

    @Override
    public final void onEnter(final Task task) {
        super.onEnter(task);
    }

    @Override
    protected final void onAttachItem(Object editorForm, Task task) {
        super.onAttachItem(editorForm, task);
    }

    @Override
    public final void onCommand(final Command command, Object result) {
        // Each live capture or preview object gets the command first and the superclass last, so
        // one command may be acted on by several objects.
        if (previewTask != null) {
            previewTask.handleCommand(command);
        }
        if (imageTask != null) { imageTask.onCommand(command); }
        if (videoTask != null) {
            videoTask.handleCommand(command);
        }

        super.onCommand(command, result);
    }

    @Override
    public final void createScreen(final Panel screen) {
        // Both screen factories use a BorderLayout, which MediaPlayerPanel relies on when it adds
        // its parts at South and Center.
        screen.setLayout(new BorderLayout());
    }

    @Override
    public final void createScreenFor(final Panel screen, final Task task) {
        screen.setLayout(new BorderLayout());
    }

    @Override
    public final void switchScreen(Panel oldScreen, final Panel newScreen, boolean partialInit) {
        // The old screen is torn down before the new one is built, so the old session has freed
        // its player and locator before another is made.
        if (oldScreen != null && oldScreen == super.getCameraScreen()) {
            super.getCameraScreen().clear();

            MidletApp.getInstance().setStartupCallback(null);

            if (previewTask != null) {
                // release sits in finally, so panels and locator are freed and the field is nulled
                // even if closePlayer throws.
                try {
                    previewTask.closePlayer();
                } finally {
                    previewTask.release();
                    previewTask = null;
                }
            }
        }

        if (oldScreen != null && oldScreen == super.getPreviewScreen()) {
            super.getPreviewScreen().clear();

            MidletApp.getInstance().setStartupCallback(null);

            if (videoTask != null) {
                try {
                    videoTask.closePlayer();
                } finally {
                    videoTask.release();
                    videoTask = null;
                }
            }
        }

        // The host is marked not busy on every switch, before any new session starts.
        super.getHost().setBusy(false);

        if (newScreen == super.getCameraScreen()) {

            try {
                // initCapture may throw IOException or whatever locator creation throws; every
                // Throwable is caught below.
                previewTask = new CaptureSession(this);
                previewTask.initCapture();

                MidletApp.getInstance().setStartupCallback(this);
            } catch (Throwable e) {

                // A NullPointerException is shown as string resource 1576 instead of its own text;
                // other errors are shown as they are.
                AlertDialog.showError((e instanceof NullPointerException) ? new Exception(ResourceManager.lookupString((short) 1576)) : e, (String) null);

                // The failed session is torn down the same way as on leaving the camera screen,
                // which leaves previewTask null.
                super.getCameraScreen().clear();
                MidletApp.getInstance().setStartupCallback(null);

                if (previewTask != null) {
                    try {
                        previewTask.closePlayer();
                    } finally {
                        previewTask.release();
                        previewTask = null;
                    }
                }

            }
        }

        if (newScreen == super.getPreviewScreen()) {

            if (super.getKind() == 5) {

                // Any earlier image handler is disposed before a new one replaces it, so only one
                // is live.
                if (imageTask != null) {
                    imageTask.dispose();
                    imageTask = null;
                }
                imageTask = new ActionHandler(this);
                imageTask.init();
                imageTask.load(partialInit);

            } else {

                try {
                    videoTask = new MediaPlayerScreen(this);
                    // Construction and this first call are inside the try, so a failure here tears
                    // the preview down like the camera case above.
                    videoTask.currentTime();

                    MidletApp.getInstance().setStartupCallback(this);

                } catch (Throwable e) {

                    AlertDialog.showError((e instanceof NullPointerException) ? new Exception(ResourceManager.lookupString((short) 1576)) : e, (String) null);

                    super.getPreviewScreen().clear();
                    MidletApp.getInstance().setStartupCallback(null);

                    if (videoTask != null) {
                        try {
                            videoTask.closePlayer();
                        } finally {
                            videoTask.release();
                            videoTask = null;
                        }
                    }

                }
            }
        }

        // Repaint and the global refresh run even when building the new screen failed.
        newScreen.repaint();
        MainWindow.getInstance().refreshAll();
    }

    // A missing attachment blocks saving when validation is requested.
    @Override
    public final boolean validate(boolean validate, String losFormText) {
        boolean ok = true;

        // With validate false the form passes with no check at all.
        if (validate) {

            // Slot 6 holds the captured data; when it is empty, message 1235 is shown and saving
            // is refused, otherwise superclass validation decides.
            if (((Object[]) super.getDefaultValue())[6] == null) {
                AlertDialog.showCodedMessageText((short) 1235, (String) null);
                ok = false;
            } else {
                ok = super.validate(true, null);
            }

        }

        return ok;
    }

    @Override
    public final void onRefresh2() {
    }

    @Override
    public final void dispose(Task task) {

        // All three objects are freed before superclass disposal.
        if (previewTask != null) {
            previewTask.closePlayer();
            previewTask.release();
            previewTask = null;
        }

        if (videoTask != null) {
            videoTask.closePlayer();
            videoTask.release();
            videoTask = null;
        }

        if (imageTask != null) {
            imageTask.dispose();
            imageTask = null;
        }

        super.dispose(task);
    }

    @Override
    public final synchronized void onRestart() {
        // Only the video preview is stopped on restart; a camera session is left as it is.
        if (videoTask != null) {
            videoTask.stopPlayback();
        }
    }

    // The form as its player screen (MediaPlayerScreen) reaches it.

    /** The panel the player is laid out in: the preview screen. */
    public final Panel getContainer() {
        return super.getPreviewScreen();
    }

    /** The item slots (0 type, 2 mime, 6 data) the player plays. */
    public final Object getArgs() {
        return super.getDefaultValue();
    }

    /** The form's entry, which carries its commands. */
    public final NavigationState getCommandPanel() {
        return super.getController();
    }

    @Override
    public final void onShowing(Task task) {
        // Showing the form clears the startup callback until switchScreen sets it again.
        MidletApp.getInstance().setStartupCallback(null);
    }
}
