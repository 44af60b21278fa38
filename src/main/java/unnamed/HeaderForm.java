package unnamed;

public final class HeaderForm extends StatusPanel {
    public HeaderForm(short type, int bgColor, int accentColor1, int accentColor2, int accentColor3, int accentColor4) {
        // Progress panel text and items are forced to 16777215 (0xFFFFFF, white). performAction
        // passes primaryColor as accentColor3.
        super((short) 6, (String) null, (String) null, accentColor3, 16777215);
        super.getProgressPanel().setAnimation(Resources.getAdaptiveProcessingAnimation(1, false));
        super.getProgressPanel().setAnimated(true);
        super.getProgressPanel().getStyle().setTextColor(16777215);
        super.getProgressPanel().getFirstItem().getStyle().setTextColor(16777215);
        super.getProgressPanel().getSecondItem().getStyle().setTextColor(16777215);
        super.getProgressPanel().getIndicator().getBarStyle().setBackgroundColor(2171945);
        super.getProgressPanel().getIndicator().getBarStyle().setTextColor(4210752);
    }

    @Override
    public final void onRun() {
    }

    @Override
    public final void refresh(Callback callback) {
        super.refresh(callback);
    }
}
