/*
 * Text area that, after normal key handling, passes each key code to the holder's key listener if
 * set; the base is always built with true.
 */
package unnamed;

final class ListenedInputView extends TextAreaControl {

  private ListFieldHolder holder;

  ListenedInputView(ListFieldHolder holder, boolean tab)
  {
    super(true);
    this.holder = holder;
  }

  public final void onKeyPressed(int keyCode)
  {
    try
    {
      super.onKeyPressed(keyCode);
      if (holder.keyListener != null)
      {
        holder.keyListener.accepts(keyCode);
      }
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, "keyPressed");
    }
  }

}
