package unnamed;

/**
 * Startup status screen that holds a progress form and a footer with a version label and a status
 * label.
 */
public class StatusPanel extends ScreenPanel implements TaskCallbacks, CommandListener{

    private ProgressForm progressForm;

    public StatusPanel(short screenId, Style titleStyle, Style footerStyle, int sizeIndex, int colorIndex){
        super(screenId, (short) -1, false);
        super.setLayout(new BorderLayout());
        this.progressForm = new ProgressForm(this, null, this, false, null, null, 1, 20);
        boolean hasStartupImage;
        // With a startup callback, its image becomes the background and the logo and progress form
        // are never added. Only the footer shows.
        if(AppContext.getInstance().getStartupCallback() != null) {
            hasStartupImage = true;
        } else {
            hasStartupImage = false;
        }

        Widget versionLabel = new Widget();
        versionLabel.getStyle().setBorder((SkinPainter) null);
        versionLabel.getStyle().setAlpha(255);
        Locale2.applyFillFor(versionLabel, 1);
        versionLabel.getStyle().setColorIndex(colorIndex);
        versionLabel.getStyle().setSizeIndex(sizeIndex);
        Locale2.setFillByResource(versionLabel, (short) 11);
        versionLabel.getStyle().setMargin(3, 0);
        versionLabel.setText(VersionText.getString(AppContext.getInstance().getResourceLoader(), (short) 7));
        Widget statusLabel = new Widget();
        statusLabel.getStyle().setBorder((SkinPainter) null);
        statusLabel.getStyle().setAlpha(255);
        Locale2.applyFillFor(statusLabel, 1);
        statusLabel.getStyle().setColorIndex(colorIndex);
        statusLabel.getStyle().setSizeIndex(sizeIndex);
        Locale2.setFillByResource(statusLabel, (short) 16);
        statusLabel.getStyle().setMargin(1, 0);
        String statusText = AppContext.getInstance().getAppVersionText();

        // With the menu enabled, string 5 and the first address segment are appended in brackets.
        // For example, status "v", string "S" and segment "h" give "v [S:h]". Without an address
        // the result is "v [S]".
        if(AppContext.getInstance().isMenuEnabled()) {
            String detailText = statusText + " [" + VersionText.getString(AppContext.getInstance().getResourceLoader(), (short) 5);
            Address address = AppContext.getInstance().getPreferences().getAddress(AppContext.getInstance().resourceKeys[1], (Address) null);
            if(address != null) {
                detailText = detailText + ":" + address.getSegment(0);
            }

            statusText = detailText + "]";
        }

        statusLabel.setText(statusText);
        FormField footerPanel = new FormField(new BorderLayout());
        footerPanel.setPanel("West", versionLabel);
        footerPanel.setPanel("Center", statusLabel);
        Widget logoWidget = new Widget();
        if(hasStartupImage == false) {
            // A scale factor of 1.0 or less uses the suite-name image. Larger factors use the
            // contact-info image.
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

        FormField centerPanel = new FormField(new BorderLayout());
        centerPanel.setPanel("Center", this.progressForm);
        if(hasStartupImage == false) {
            super.setPanel("Center", centerPanel);
        }

        super.setPanel("South", footerPanel);
        logoWidget.getStyle().setAlpha(0);
        centerPanel.getStyle().setAlpha(0);
        if(hasStartupImage == false) {
            super.getStyle().setPaddingSide((byte) 8, true);
            super.getStyle().setBorderFlag(SkinConfig.headerGradientStart, true);
            super.getStyle().setTitleFlag(SkinConfig.headerGradientEnd, true);
        } else {
            super.getStyle().setBackgroundImage(Resources.getCachedImage(AppContext.getInstance().getStartupCallback()));
        }

        // The labels are transparent in both branches. With a startup image the footer is also
        // transparent and the action panel gets compact spacing and skin border 11.
        if(hasStartupImage == false) {
            versionLabel.getStyle().setAlpha(0);
            statusLabel.getStyle().setAlpha(0);
            Locale2.setSpacingFromResource(footerPanel, SkinConfig.footerSpacingTop, SkinConfig.footerSpacingBottom);
            Locale2.setSpacingFromResource(super.getActionPanel(), SkinConfig.actionSpacingTop, SkinConfig.actionSpacingBottom);
        } else {
            versionLabel.getStyle().setAlpha(0);
            statusLabel.getStyle().setAlpha(0);
            footerPanel.getStyle().setAlpha(0);
            Locale2.setSpacingFromResource(super.getActionPanel(), SkinConfig.compactSpacing, SkinConfig.compactSpacing);
            super.getActionPanel().getStyle().setBorder(SkinConfig.getSkinBorder((short) 11));
        }

    }

    @Override
    public final void onFinish() {
        // Navigation is relative to the owner screen, which must be non-null here. An id or mode
        // of -1 skips the matching step.
        if(this.progressForm.getState().getId() != -1) {
            AppContext.getInstance().getScreenManager().removeEntry(this.progressForm.getState().getId());
        }

        if(this.progressForm.getState().getMode() != -1) {
            ScreenNavigator.navigateTo(super.getOwnerScreen().getScreenId(), this.progressForm.getState().getMode());
        }

    }

    @Override
    public void onCancel() {
        if(this.progressForm.getState().getMode() != -1) {
            ScreenNavigator.navigateTo(super.getOwnerScreen().getScreenId(), this.progressForm.getState().getMode());
        }

    }

    @Override
    public final void onError(Throwable error, String message, boolean fatal) {
        // The error is shown without its throwable, and the message is also put on the form.
        ErrorReporter.showError((Throwable)null, message);
        this.progressForm.setMessage(message);
    }

    @Override
    public final void onCommand( Command command, Object argument) {
    }

    @Override
    public final void onStage( short stage){
        this.progressForm.setStage((short) 1);
    }

    @Override
    public void onStop( Task task) {
        // After this the form is null, and every later callback fails.
        this.progressForm.clear();
        this.progressForm = null;
        super.onStop(task);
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

    @Override
    public final void onStart() {
        // The startup progress cannot be cancelled. Invalidating after begin repaints the form in
        // its started state.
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
