/*
 * Button that ties a CountdownPanel to showing and clicking. Showing refreshes the panel's
 * listener and helper and displays the remaining seconds, and clicking finishes the helper and
 * then re-enables the panel's actions.
 */
package unnamed;

final class ResizeAwareFrame extends AlertButton {
  private CountdownPanel owner2;

  ResizeAwareFrame(final CountdownPanel countdownPanel, final short textId, final short iconId, final ItemListener itemListener, final boolean checked, final int style, final boolean wrapped, final boolean focusable, final boolean enabled, final boolean visible) {
    // The superclass always gets the fixed text id 1697 and fixed style values, whatever arguments
    // the caller passes.
    super((short) 1697, (short) -1, null, false, 4, false, true, true);
    this.owner2 = countdownPanel;
  }

  @Override
  public final void onShow() {
    super.onShow();
    this.owner2.listener.onRefresh2();
    // A failure while showing the seconds or refreshing the helper is reported in an error dialog
    // rather than propagated.
    try {
      this.owner2.showSeconds(this.owner2.getTimeout());
      this.owner2.helper.onRefresh2();
    }
    catch (Exception ex) {
      AlertDialog.showError(ex, (String) null);
    }
  }

  @Override
  protected final void handleClick(final int w, final int h) {
    super.handleClick(w, h);
    try {
      this.owner2.helper.onFinish();
    }
    catch (Exception ex) {}
    finally {
      // In the finally block, actions are re-enabled even when onFinish throws, so the panel never
      // stays disabled.
      this.owner2.enableActions();
    }
  }
}
