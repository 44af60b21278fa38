package unnamed;

public final class HeaderForm extends StatusPanel {
    public HeaderForm(short type, int bgColor, int accentColor1, int accentColor2, int accentColor3, int accentColor4) {
        // Progress panel text and items are forced to 16777215 (0xFFFFFF, white). performAction
        // passes primaryColor as accentColor3.
        super((short) 6, (Style) null, (Style) null, accentColor3, 16777215);
        super.getProgressForm().setAnimation(ResourceManager.getAdaptiveProcessingAnimation(1, false));
        super.getProgressForm().setAnimated(true);
        super.getProgressForm().getStyle().setTextColor(16777215);
        super.getProgressForm().getFirstItem().getStyle().setTextColor(16777215);
        super.getProgressForm().getSecondItem().getStyle().setTextColor(16777215);
        super.getProgressForm().getIndicator().getBarStyle().setBackgroundColor(2171945);
        super.getProgressForm().getIndicator().getBarStyle().setTextColor(4210752);
    }

    /** The splash's title bar, which performAction colours. */
    public final Label getTitleBar() {
        return super.getTitleLabel();
    }

    @Override
    public final void onRun() {
    }

    /**
     * The progress state the splash shows while the stores load at startup: the store sets its
     * ranges and progress on it (getState) and allows and starts it (getMainState).
     */
    public final TaskState getState() {
        return super.getTaskState();
    }

    public final TaskState getMainState() {
        return super.getTaskState();
    }

    /** The animated icon box of the splash's progress. */
    public final Component animation() {
        return super.getProgressForm().getAnimationBox();
    }

    /**
     * The splash itself, as the modules loading at startup report their step on it: step and
     * setStep count the steps, setTitle and setIcon name the module, setStatus says what loads.
     */
    public final HeaderForm progress() {
        return this;
    }

    public final int step() {
        return super.getProgressForm().getStep();
    }

    public final void setStep(int step) {
        super.getProgressForm().setStep(step);
    }

    public final void setStatus(String text) {
        super.getProgressForm().getTextLabel().setText(text);
    }

    @Override
    public final void refresh(Callback callback) {
        super.refresh(callback);
    }
}
