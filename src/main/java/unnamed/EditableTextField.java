/*
 * List form that, after its normal key handling, passes each key code to the holder's key listener
 * if one is set; exceptions are reported as keyPressed errors.
 */
package unnamed;

final class EditableTextField extends StandardListForm {

  
  private ListFieldHolder holder;

  EditableTextField(ListFieldHolder holder)
  {
    super();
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
