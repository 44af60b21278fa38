/*
 * Text field whose key presses get only the base handling, with exceptions reported as keyPressed
 * errors; the holder is not kept.
 */
package unnamed;

final class PlainInputView extends TextFieldControl {

  PlainInputView(ListFieldHolder holder)
  {
    
  }

  public final void onKeyPressed(int keyCode)
  {
    try
    {
      super.onKeyPressed(keyCode);
    }
    catch (Exception ex)
    {
      ErrorReporter.showError(ex, "keyPressed");
    }
  }

}
