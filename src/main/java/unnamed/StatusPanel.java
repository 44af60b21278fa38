/*
 * An abstract startup screen with a ProgressForm in the Center, a footer at South holding a
 * version label and a status label, and a logo at North. When the application has a startup
 * callback image, that image becomes the background, and neither the logo nor the form panel is
 * added. The task callbacks drive the form. onFinish and onCancel swap entries for the owner
 * screen, and onStop clears and drops the form.
 */
package unnamed;

public abstract class StatusPanel extends ScreenPanel implements TaskCallbacks, CommandListener{

    private ProgressForm progressForm;
    private Component statusLabel;

    public StatusPanel(short screenId, Style titleStyle, Style footerStyle, int sizeIndex, int colorIndex){
        super(screenId, (short) -1, false);
        super.setLayout(new BorderLayout());
        this.progressForm = new ProgressForm(this, null, this, false, null, null, 1, 20);
        boolean hasStartupImage;
        // A startup callback means a startup image is shown instead of the logo and the progress
        // form.
        if(AppContext.getInstance().getStartupCallback() != null) {
            hasStartupImage = true;
        } else {
            hasStartupImage = false;
        }

        Component versionLabel = new Component();
        versionLabel.getStyle().setBorder((SkinPainter) null);
        versionLabel.getStyle().setAlpha(255);
        Locale2.applyFillFor(versionLabel, 1);
        versionLabel.getStyle().setColorIndex(colorIndex);
        versionLabel.getStyle().setSizeIndex(sizeIndex);
        DialogBuilder.setFillByResource(versionLabel, (short) 11);
        versionLabel.getStyle().setMargin(3, 0);
        versionLabel.setText(VersionText.getString(AppContext.getInstance().getResourceLoader(), (short) 7));
        Component statusLabel = this.statusLabel = new Component();
        statusLabel.getStyle().setBorder((SkinPainter) null);
        statusLabel.getStyle().setAlpha(255);
        Locale2.applyFillFor(statusLabel, 1);
        statusLabel.getStyle().setColorIndex(colorIndex);
        statusLabel.getStyle().setSizeIndex(sizeIndex);
        DialogBuilder.setFillByResource(statusLabel, (short) 16);
        statusLabel.getStyle().setMargin(1, 0);
        String statusText = AppContext.getInstance().getAppVersionText();

        // With the menu enabled, the status text gets a bracketed suffix. For version text V,
        // string S and a stored value whose first segment is G, the text becomes "V [S:G]", or "V
        // [S]" when no value is stored.
        if(AppContext.getInstance().isMenuEnabled()) {
            String detailText = statusText + " [" + VersionText.getString(AppContext.getInstance().getResourceLoader(), (short) 5);
            DateTime address = AppContext.getInstance().getPreferences().getValue(AppContext.getInstance().resourceKeys[1], (DateTime) null);
            if(address != null) {
                detailText = detailText + ":" + address.getSegment(0);
            }

            statusText = detailText + "]";
        }

        statusLabel.setText(statusText);
        Panel footerPanel = new Panel(new BorderLayout());
        footerPanel.setPanel("West", versionLabel);
        footerPanel.setPanel("Center", statusLabel);
        Component logoWidget = new Component();
        if(hasStartupImage == false) {
            // A scale factor at or below 1.0 takes the image named by the suite name; a larger one
            // takes the image named by the contact info.
            if(SkinConfig.getScaleFactor() <= 1.0D) {
                logoWidget.setImage(Resources.getCachedImage(AppContext.getInstance().getSuiteName()));
            } else {
                logoWidget.setImage(Resources.getCachedImage(AppContext.getInstance().getContactInfo()));
            }

            logoWidget.getStyle().setAlpha(0);
            Locale2.applyFillFor(logoWidget, 4);
            logoWidget.getStyle().setPadding(0, 10);
            logoWidget.getStyle().setPadding(2, 10);
            super.setPanel("North", logoWidget);
        }

        // Built in both cases but added only without a startup image, so with one the form stays
        // off the screen.
        Panel centerPanel = new Panel(new BorderLayout());
        centerPanel.setPanel("Center", this.progressForm);
        if(hasStartupImage == false) {
            super.setPanel("Center", centerPanel);
        }

        super.setPanel("South", footerPanel);
        logoWidget.getStyle().setAlpha(0);
        centerPanel.getStyle().setAlpha(0);
        // Without a startup image, the screen gets padding and the header gradient flags; with
        // one, the image is the background.
        if(hasStartupImage == false) {
            super.getStyle().setPaddingSide((byte) 8, true);
            super.getStyle().setBorderFlag(SkinConfig.headerGradientStart, true);
            super.getStyle().setTitleFlag(SkinConfig.headerGradientEnd, true);
        } else {
            super.getStyle().setBackgroundImage(Resources.getCachedImage(AppContext.getInstance().getStartupCallback()));
        }

        // Footer and action panel spacing come from theme values. With the startup image, the
        // footer is transparent, the action panel uses the compact spacing and it gets a skin
        // border.
        if(hasStartupImage == false) {
            versionLabel.getStyle().setAlpha(0);
            statusLabel.getStyle().setAlpha(0);
            DialogBuilder.setSpacingFromResource(footerPanel, ThemeConfig.footerSpacingTop, ThemeConfig.footerSpacingBottom);
            DialogBuilder.setSpacingFromResource(super.getActionPanel(), ThemeConfig.actionSpacingTop, ThemeConfig.actionSpacingBottom);
        } else {
            versionLabel.getStyle().setAlpha(0);
            statusLabel.getStyle().setAlpha(0);
            footerPanel.getStyle().setAlpha(0);
            DialogBuilder.setSpacingFromResource(super.getActionPanel(), ThemeConfig.compactSpacing, ThemeConfig.compactSpacing);
            super.getActionPanel().getStyle().setBorder(SkinConfig.getSkinBorder((short) 11));
        }

    }

    @Override
    public final void onFinish() {
        // An id or mode of -1 means there is nothing to remove or swap. The swap uses the owner
        // screen's id.
        if(this.progressForm.getState().getId() != -1) {
            AppContext.getInstance().getDisplayListener().removeEntry((short) this.progressForm.getState().getId(), (Task) null);
        }

        if(this.progressForm.getState().getMode() != -1) {
            ObjectAccess.swapEntries(super.getOwnerScreen().getScreenId(), this.progressForm.getState().getMode());
        }

    }

    @Override
    public void onCancel() {
        // Cancel swaps as finish does but leaves the display entry in place.
        if(this.progressForm.getState().getMode() != -1) {
            ObjectAccess.swapEntries(super.getOwnerScreen().getScreenId(), this.progressForm.getState().getMode());
        }

    }

    @Override
    public final void onError(Throwable error, String message, boolean fatal) {
        // Only the message is reported, without the throwable, and the form shows the same
        // message.
        ErrorReporter.showError((Throwable)null, message);
        this.progressForm.setMessage(message);
    }

    @Override
    public final void onCommand( Command command, Object argument) {
    }

    @Override
    public final void onStateChanged( short stage){
        this.progressForm.setStage(stage);
    }

    @Override
    public void onStop( Task task) {
        // After this the form is null, so no callback that uses it may run again.
        this.progressForm.clear();
        this.progressForm = null;
        super.onStop(task);
    }

    /**
     * The startup task stopped: the progress form is cleared as when the screen stops.
     */
    @Override
    public final void onStop() {
        this.onStop((Task) null);
    }

    /**
     * The progress display changed its layout, so the screen is laid out again.
     */
    @Override
    public final void onCheck() {
        super.invalidate();
    }

    @Override
    public final void onVisibility(boolean running){
        this.progressForm.setRunning(running);
    }

    @Override
    protected final void onLayout() {
    }

    @Override
    public final void onClose() {
        super.refresh();
    }

    @Override
    public final TaskState getTaskState() {
        return this.progressForm.getState();
    }

    public final ProgressForm getProgressForm() {
        return this.progressForm;
    }

    /**
     * The footer label that shows the startup step.
     */
    public final Component getStatusLabel() {
        return this.statusLabel;
    }

    @Override
    public final void onStart() {
        // The startup task cannot be cancelled, and the screen is laid out again once the form
        // begins.
        this.progressForm.setCancelable(false);
        this.progressForm.begin();
        super.invalidate();
    }

    @Override
    public final void onUpdate() {
        this.progressForm.update();
    }

    @Override
    public final void onReset() {
        super.invalidate();
    }

    @Override
    public final void onShutdown() {
    }
}
