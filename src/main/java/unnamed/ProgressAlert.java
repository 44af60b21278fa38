/*
 * Shows a task's progress in an alert that wraps a ProgressForm and receives the task's callbacks.
 * onStart shows the alert and begins the form, onUpdate and onStateChanged drive it, and onFinish
 * closes it once the form's state is finished. When dismiss or onVisibility is called off the
 * event thread, it posts a PendingEvent (code 0 to close, code 1 for the running state). handle
 * then applies that event on the event thread. The disposed flag, set from outside, turns most
 * callbacks into no-ops, and release drops the form.
 */
package unnamed;

public final class ProgressAlert extends AlertBase implements TaskCallbacks, EventHandler, ErrorHandler {

    /**
     * When true, a finished task closes the alert (setCloseOnExit).
     */
    private boolean closeOnFinish = true;
    /**
     * Once true, dismiss and most callbacks do nothing.
     */
    private boolean disposed = false;
    private ProgressForm progressForm;
    private Panel buttonRow;
    private AlertButton cancelButton;

    public ProgressAlert() {
        this.setLayout(new BorderLayout());
        // A task shows its progress in onStart before its thread starts, so the alert never waits.
        super.setModal(false);
        DialogBuilder.applyNamedStyleMode(this, "Custom_Alert_Title", true);
        this.progressForm = new ProgressForm(this, null, this, true, StyleRegistry.getInstance().getStyle("Custom_Progress_Alert"), StyleRegistry.getInstance().getStyleEntry("Custom_ProgressBar_Alert_Embedeed"), 2, 10);
        // The selected and pressed borders of the alert and of its holder all come from the
        // "Custom_Progress_Alert" style, so focus or a press does not change the frame.
        super.getSelectedStyle().setBorder(StyleRegistry.getInstance()
                .getStyle("Custom_Progress_Alert").getBorder());
        super.getPressedStyle().setBorder(StyleRegistry.getInstance()
                .getStyle("Custom_Progress_Alert").getBorder());
        super.getPanelHolder().getSelectedStyle()
                .setBorder(StyleRegistry.getInstance().getStyle("Custom_Progress_Alert")
                        .getBorder());
        super.getPanelHolder().getPressedStyle()
                .setBorder(StyleRegistry.getInstance().getStyle("Custom_Progress_Alert")
                        .getBorder());
        // The form draws no background or border when selected, and no border when pressed.
        this.progressForm.getSelectedStyle().setAlpha(0);
        this.progressForm.getSelectedStyle().setBorder((SkinPainter) null);
        this.progressForm.getPressedStyle().setBorder((SkinPainter) null);
        if(SkinConfig.flatSkin) {
            this.progressForm.getPressedStyle().setPadding(0, 20);
            this.progressForm.getSelectedStyle().setPadding(0, 20);
        }

        this.progressForm.setListener(this);
        this.setPanel("Center", (Component) this.progressForm);
        this.setErrorHandler((ErrorHandler) this);
        if(SkinConfig.useButtonRow()) {
            // createButtonBar fills this one-slot array with the button built for the cancel
            // command. The button is kept so showProgress can add and remove it later.
            AlertButton[] buttons = new AlertButton[1];
            this.buttonRow = DialogBuilder.createButtonBar(this, new Command[]{
                    FocusStates.cancelCommand()}, buttons, false, false, true);
            this.cancelButton = buttons[0];
        }

        super.setTitleText("Custom_Progress_Alert");
        if(!SkinConfig.hasNativeTitle()) {
            this.getActionPanel().getStyle()
                    .setBorder(SkinConfig.getSkinBorder((short) 19));
        }

        // Neither the alert nor its holder takes focus, and the title is hidden.
        this.setShowTitle(false);
        this.getPanelHolder().setFocusable(false);
        this.setFocusable(false);
    }

    @Override
    public final void onFinish() {
        if(!this.disposed && this.progressForm != null) {
            // Only a finished state closes the alert and cleans up; any other onFinish call is
            // ignored.
            if(this.progressForm.getState().isFinished()) {
                if(this.closeOnFinish) {
                    this.dismiss();
                }

                // A state id other than -1 names the display entry that is removed along with the
                // alert.
                if(this.progressForm.getState().getId() != -1) {
                    AppContext.getInstance().getDisplayListener().removeEntry((short) this.progressForm.getState().getId(), (Task) null);
                }

                if(this.progressForm.getState().getMode() != -1) {
                    // A state mode other than -1 is passed with -1 to ObjectAccess.swapEntries.
                    ObjectAccess.swapEntries((short) -1, this.progressForm.getState().getMode());
                }
            }
        }

    }

    public final void closeAlert() {
        this.dismiss();
    }

    @Override
    public final void onStop() {
        if(!this.disposed) {
            this.dismiss();
        }

    }

    /**
     * Applies the events posted by dismiss and onVisibility. Code 0 closes the alert, and any
     * other code sets the form's running state from the Boolean in the first argument.
     */
    @Override
    public final synchronized void handle(PendingEvent event) {
        if(event.getCode() == 0) {
            this.dismiss();
        } else {
            this.progressForm.setRunning(((Boolean) event.getArgs()[0]).booleanValue());
        }

    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        super.getActionPanel().refresh();
        super.refresh();
    }

    @Override
    public final void onError(Throwable error, String message, boolean fatal) {
        // Any exception thrown while reporting is logged, so the error path itself never throws.
        try {
            if(!this.disposed) {
                if(this.progressForm != null) {
                    this.progressForm.setMessage(message);
                }

                this.dismiss();
            }

            // A CancelledException closes the alert without an error being shown.
            if(!(error instanceof CancelledException)) {
                ErrorReporter.showError(error, message);
            }
        } catch (Exception ex) {
            AppContext.logError(ex);
        }

    }

    public final void addComponent( Icon icon){
        this.progressForm.setStage((short) 3);
        this.progressForm.setItem(icon);
        super.getActionPanel().refresh();
        super.refresh();
    }

    @Override
    public final void handleEvent(ActionEvent event){
        try {
            // OK and cancel both only set the state's flag, close dismisses the alert, and every
            // other command is ignored.
            if(event.getCommand() != FocusStates.okCommand() && event.getCommand() != FocusStates.cancelCommand()) {
                if(event.getCommand() == FocusStates.closeCommand()) {
                    this.dismiss();
                }
            } else {
                this.progressForm.getState().setFlag(true);
            }
        } catch (Exception ex) {
            // Failures here are reported with no message.
            ErrorReporter.showError(ex, (String) null);
        }

    }

    @Override
    public final void onStateChanged( short stage){
        if(this.progressForm != null) {
            this.progressForm.setStage(stage);
        }

    }

    public final void showProgress( boolean visible){
        if(!this.disposed) {
            // Without a button row, the form's own visible flag is toggled. With one, the cancel
            // button is added or removed, each only when needed, so the row never holds it twice.
            if(!SkinConfig.useButtonRow()) {
                this.progressForm.setVisibleFlag(visible);
            } else if(visible) {
                if(!this.buttonRow.containsPanel(this.cancelButton)) {
                    this.buttonRow.addPanel(this.cancelButton);
                }
            } else if(this.buttonRow.containsPanel(this.cancelButton)) {
                this.buttonRow.removePanel(this.cancelButton);
                // Only a removal refreshes the row.
                this.buttonRow.refresh();
            }
        }

    }

    @Override
    public final void onVisibility(boolean running) {
        if(!this.disposed) {
            // Off the event thread, the new state is posted boxed as code 1 for handle to apply.
            if(!Config.getInstance().isEventThread()) {
                AppContext.postEvent(new PendingEvent(this, (short) 1, new Object[]{new Boolean(running)}));
            } else if(this.progressForm != null) {
                this.progressForm.setRunning(running);
            }
        }

    }

    public final void setCloseOnExit( boolean closeOnFinish){
        this.closeOnFinish = closeOnFinish;
    }

    public final void setDisposed( boolean disposed){
        this.disposed = disposed;
    }

    @Override
    public final void dismiss() {
        if(!this.disposed) {
            // Off the event thread, a code 0 event is posted. handle then calls dismiss again on
            // the event thread, which reaches super.dismiss unless the alert was disposed in the
            // meantime.
            if(!Config.getInstance().isEventThread()) {
                AppContext.postEvent(new PendingEvent(this, (short) 0, null));
            } else {
                super.dismiss();
            }
        }

    }

    @Override
    public final void onRun() {
    }

    @Override
    public final TaskState getTaskState() {
        return this.progressForm.getState();
    }

    /**
     * Clears and drops the form. getTaskState, getProgress and the other methods that use the form
     * without a null check need it, so they must not be called after this.
     */
    public final void release() {
        if(this.progressForm != null) {
            this.progressForm.clear();
        }

        this.progressForm = null;
    }

    public final ProgressForm getProgressForm() {
        return this.progressForm;
    }

    @Override
    public final void onStart() {
        if(!this.disposed) {
            if(!this.disposed) {
                super.setFullScreen(true);
                // The theme's center offset applies only when the alert position is "Center",
                // compared ignoring case; otherwise the offset is 0.
                int offset = SkinConfig.getAlertPosition().equalsIgnoreCase("Center") ? SkinConfig.alertCenterOffset : 0;
                // The alert is sized from the form's content size and shown full screen before the
                // form begins.
                ThemeConfig.showAligned(this, ThemeConfig.getFooterAlignment(), false, true, (short) 3, this.progressForm.getContentSize(), false, null, -1, false, offset, false, false, false, false, true, false);
            }

            if(this.progressForm != null) {
                this.progressForm.begin();
            }
        }

    }

    @Override
    public final void onUpdate() {
        if(!this.disposed && this.progressForm != null) {
            this.progressForm.update();
        }

    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onCheck() {
        if(!this.disposed) {
            super.refresh();
            this.progressForm.refresh();
        }

    }


    /** The progress state shown, under the names the transfer and upload code use. */
    public final TaskState getProgress() {
        return this.progressForm.getState();
    }

    /** Sets the text of the progress shown (see TaskState.setText). */
    public final void setText(String text) {
        getProgress().setText(text);
    }

    public final void setRange(LongRange range) {
        getProgress().setRange(range);
    }

    public final void setValue(int value) {
        getProgress().setValue(value);
    }

    /** The alert itself, whose title names the running step. */
    public final ProgressAlert progress() {
        return this;
    }

    /** The title label of the progress shown. */
    public final Renderer getLabel() {
        return this.progressForm.getLabel();
    }

    /** The status line (text, detail, range and value) of the progress shown. */
    public final TaskState getStatusLine() {
        // getStatusLine, getEmbeddedTabs and getDetailsPanel all return the same state object as
        // getProgress.
        return this.progressForm.getState();
    }

    public final TaskState getEmbeddedTabs() {
        return this.progressForm.getState();
    }

    public final TaskState getDetailsPanel() {
        return this.progressForm.getState();
    }

    /** Shows or hides the cancel button (or the form without a button row). */
    public final void setCancelVisible(boolean visible) {
        this.showProgress(visible);
    }

    /** Whether the task may be cancelled. */
    public final void setCancelable(boolean cancelable) {
        this.progressForm.getState().setAllowed(cancelable);
    }

    public final void setCancellable(boolean cancelable) {
        this.setCancelable(cancelable);
    }

    /** Shows the form running or stopped, as onVisibility does. */
    public final void setBusy(boolean busy) {
        this.onVisibility(busy);
    }

    public final boolean isShowing() {
        return super.isShown();
    }

    /** A blocking alert holds the input until it closes. */
    public final void setBlocking(boolean blocking) {
        super.setModal(blocking);
    }

    /** The progress form, which shows the animation and the bar. */
    public final ProgressForm getIndicator() {
        return this.progressForm;
    }

    /** release under the name the location and download code use. */
    public final void releaseProgress() {
        this.release();
    }

    /** How many lines the progress text may take (the form's setMax); the list screens use 2 or 3. */
    public final void setMode(int lines) {
        // Ignored once the form has been released.
        if(this.progressForm != null) {
            this.progressForm.setMax(lines);
        }
    }

    /** The alert itself: its addComponent puts the icon into the title area. */
    public final ProgressAlert getProgressPanel() {
        return this;
    }
}
