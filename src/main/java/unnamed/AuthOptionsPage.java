/*
 * A settings page for one Account, driven by an Object[] handed in through setValues that
 * showForm, onCommand, onRefresh and onPause all read by index, so that array has to be set before
 * any of them runs. onEnter builds a heading, two focusable icon items and two text editors once.
 * onPause then empties these items and refills them from the array, showing the icon items and
 * editor texts only when values[7] is true; showForm activates the same icon items under the same
 * tests. onRefresh and updateItems offer back, remove and save. onCommand turns save into
 * owner.sendRequest with the edited texts, and turns a confirmed remove into owner.sendValue.
 */
package unnamed;

import java.util.Vector;

public final class AuthOptionsPage extends MultiItemForm {

   /**
    * Heading item whose text onPause takes from values[2], or from values[0] when values[2] is
    * null.
    */
   private MenuItem sectionLabel;
   /**
    * Shown with the text of values[8], and only when values[7] is true and values[8] is non-null.
    */
   private MenuItem passwordField;
   /**
    * Shown with the text of values[5], and only when values[4] equals PendingRegistry.STATE_READY
    * and values[5] is non-null.
    */
   private MenuItem altPasswordField;
   private TextInput userField;
   private TextInput nickField;
   private Account owner;
   /**
    * Shared with the caller by reference, and written back by save at slots 9 and 10; sendRequest
    * reads slot 11, so the array needs at least twelve entries.
    */
   private Object[] values;


   /**
    * Keeps the account that onCommand sends save and remove requests to.
    */
   public AuthOptionsPage(short nItdID, Account xmppacc) {
      super((short)1010, (short)12470, false);
      owner = xmppacc;
   }

   public final void onEnter(Task t) {
      sectionLabel = new MenuItem();
      super.addItem(sectionLabel);
      DialogBuilder.setFillFromResource(sectionLabel, (short)45);
      passwordField = new MenuItem();
      passwordField.setIcon(ResourceManager.getImage((short)1465, (short)0, false));
      DialogBuilder.setFillFromResource(passwordField, (short)47);
      passwordField.setFocusable(true);
      super.addItem(passwordField);
      altPasswordField = new MenuItem();
      altPasswordField.setIcon(ResourceManager.getImage((short)1325, (short)0, false));
      altPasswordField.setFocusable(true);
      super.addItem(altPasswordField);
      DialogBuilder.setFillFromResource(altPasswordField, (short)47);
      // Both editors go straight into the item vector and are linked to this page by attachPeer;
      // onPause later takes their peer views off and links them again.
      userField = DialogBuilder.createEditorWithText(this, 
              this, super.getPanel(), (short)12404, (short)-1, 
              null, 256, 0, 1, true, null, null, super.getController());
      userField.attachPeer(this);
      super.getItems().addElement(userField);
      nickField =  DialogBuilder.createEditorWithText(this, 
              this, super.getPanel(), (short)12405, (short)-1, 
              null, 256, 65536, 1, true, null, null, super.getController());
      nickField.attachPeer(this);
      super.getItems().addElement(nickField);
   }

   /**
    * Nothing is activated when values[7] is false. values[4] is compared by value with
    * PendingRegistry.STATE_READY.
    */
   public final void showForm(Task t, NavigationState nc) {
      // values[7] is unboxed, so it must hold a Boolean here and in onRefresh and onPause, or the
      // cast and unboxing fail.
      if(! (Boolean)values[7]){
         return;
      }
      if(values[8] != null){
         passwordField.setActive(true);
      }
      // Calling equals on the constant means a null values[4] just fails the test instead of
      // throwing.
      if(PendingRegistry.STATE_READY.equals(values[4]) && values[5] != null){
         altPasswordField.setActive(true);
      }
   }

   public final void updateItems(Vector v, Vector v1) {
      NavigationState.addUnique(CommandIds.removeCommand(), v, v1);
      NavigationState.addUnique(CommandIds.saveCommand(), v, v1);
   }

   public final void onCommand(Command c, Object obj) {
      // Back marks the controller closable and busy, then swaps entries using the controller's
      // type id and the style id set through setMode.
      if(c == DefinitionTable.getBackCommand()){
         super.getController().setCanClose(true);
         super.getController().setBusy(true);
         ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
         return;
      }
      if(c == CommandIds.saveCommand()){
         userField.repaint();
         nickField.repaint();
         String s = (String)userField.getBinding().getValue();
         String s1 = (String)nickField.getBinding().getValue();
         // The edited texts replace slots 9 and 10 of the shared array, so the next onPause
         // refills the editors with what was last saved.
         values[9] = s;
         values[10] = s1;
         values[9] = values[9];
         owner.sendRequest((String)values[0], (String)values[9], (String)values[10], (String)values[11]);
         return;
      }
      // Remove asks for confirmation first, with values[0] as the message text; if the user
      // declines, nothing is sent.
      if(c == CommandIds.removeCommand() && AlertDialog.showCodedCheck((short)12414, (String)values[0])){
         owner.sendValue((String)values[0], (String)values[1]);
         return;
      }
   }

   public final boolean isItemEnabled(Command c) {
      return c == CommandIds.removeCommand() || c == CommandIds.saveCommand();
   }

   public final void setValues(Object[] obj) {
      values = obj;
   }

   /** The screen shown again when the page closes (see MultiItemForm.setStyle). */
   public final void setMode(short returnId) {
      super.setStyle(returnId);
   }

   public final void onRefresh() {
      // Back sits at slot 0, hosted by the main window; remove is queued only when values[7] is
      // true, matching when the page shows anything to remove.
      super.getController().addItemWithHost(DefinitionTable.getBackCommand(), 0, MainWindow.getInstance());
      if((Boolean)values[7]){
         super.getController().queueItem(CommandIds.removeCommand(), 1);
      }
      super.getController().queueItem(CommandIds.saveCommand(), 1);
   }

   public final void dispose(Task t) {
      owner = null;
      userField.dispose();
      nickField.dispose();
      userField = null;
      nickField = null;
      passwordField = null;
      altPasswordField = null;
      super.dispose(t);
   }

   public final void onPause(Task t) {
      // Save and remove are dropped here so that the next onRefresh can queue them again without
      // duplicates on the controller.
      super.onPause(t);
      super.getController().dropItem(CommandIds.saveCommand());
      super.getController().dropItem(CommandIds.removeCommand());
      passwordField.setActive(false);
      altPasswordField.setActive(false);
      super.removeItem(passwordField);
      super.removeItem(altPasswordField);
      super.removeItem(userField.getPeerView());
      super.removeItem(nickField.getPeerView());
      // Every item is emptied before the refill, so no text from an earlier array is left behind
      // when values[7] is false.
      userField.setValue((Object)null);
      nickField.setValue((Object)null);
      passwordField.setText((String)null);
      altPasswordField.setText((String)null);
      if(values[2] == null){
         sectionLabel.setText((String)values[0]);
      }else{
         sectionLabel.setText((String)values[2]);
      }
      // With values[7] false the page keeps only the heading; the icon items stay removed and the
      // editors stay empty.
      if(!(Boolean)values[7]){
         return;
      }
      if(values[8] != null){
         passwordField.setText((String)values[8]);
         super.addItem(passwordField);
      }
      if(PendingRegistry.STATE_READY.equals(values[4]) && values[5] != null){
         altPasswordField.setText((String)values[5]);
         super.addItem(altPasswordField);
      }
      // attachPeer is needed again because the removeItem calls above took both editor views off
      // the page.
      userField.setValue(values[9]);
      userField.attachPeer(this);
      nickField.setValue(values[10]);
      nickField.attachPeer(this);
   }
}
