/*
 * Keeps Object[4] records through the AbstractItemPanel base, which is opened with the name
 * "xmppircsrv". bindSlot and applyToSlot move a record between the array and a RecordSet through
 * Workspace. applyValue loads slots 0, 1 and 3 into a title editor, a list-backed text field and a
 * one-option group, and clearValue copies them back. A picker filled from
 * PendingRegistry.createIrcTable() copies its value into the title when submitted, and is placed
 * on the page only when getIndex() returns -1. validate adds a no-space rule for the text field,
 * and onCommand blocks the base's secondary command with a message when owner.isTlsRequired().
 */
package unnamed;

public final class ServerOptionsPage extends AbstractItemPanel {

   private TextInput titleField;
   private ListFieldHolder serverField;
   private OptionGroup autoJoinToggle;
   private StandardListForm portField;
   private Account owner;

   public ServerOptionsPage(Account xmppacc, short nItdID) {
      super((short)1014, (short)12511, false, "xmppircsrv", true, true, true, (short)-1, (short)-1);
      owner = xmppacc;
   }

   protected final void bindSlot(RecordSet rs, Object obj) {
      Workspace.readOutputs(rs, (Object[])obj);
   }

   public final void onEnter(Task t) {
      super.onEnter(t);
      titleField = DialogBuilder.createEditorWithText(this, 
              this, super.getPanel(), (short)12483, (short)-1, 
              null, 40, 0, 1, false, null, null, super.getController());
      titleField.attachPeer(this);
      super.getItems().addElement(titleField);
      // This page is the picker's submit listener, so its submissions arrive in onState.
      portField = new StandardListForm(this, this, super.getPanel(), (short)12515, (short)-1, 1, true, true, ThemeConfig.getCodeString(), true);
      super.getItems().addElement(portField);
      portField.setSubmitListener((StateListener)this);
      portField.registerListeners();
      portField.setItems(true, PendingRegistry.createIrcTable());
      serverField = new ListFieldHolder(this, super.getPanel(), (short)12485, (short)-1, 
              null, false, 
              Account.resourceKeys[16], owner.getSettings(), 
              ThemeConfig.getCodeString(), super.getController());
      serverField.attachPeer((Panel)this);
      super.getItems().addElement(serverField);
      serverField.registerListeners();
      // A single option, code 12488, whose binding is a boolean[] of length one.
      autoJoinToggle = new OptionGroup((short)-1, false, 7, super.getPanel());
      autoJoinToggle.setItemCodes(new short[][]{{12488, -1}});
      super.getItems().addElement(autoJoinToggle);
      autoJoinToggle.attachTo((Panel)this);
   }

   protected final void onItemSelected(Task t, Object obj, int i) {
      serverField.applyText(false, (String)null);
   }

   protected final void applyValue(Object obj) {
      Object[] values = (Object[])obj;
      titleField.getBinding().setValue(values[0]);
      serverField.getBinding().setValue(values[1]);
      // Slot 3 must hold a Boolean; it is wrapped in a one-element array because the group's
      // binding takes boolean[].
      boolean[] flags = new boolean[]{((Boolean)values[3]).booleanValue()};
      autoJoinToggle.getBinding().setValue(flags);
   }

   protected final void applyToSlot(Object lhs, RecordSet rs) {
      Workspace.writeInputs(rs, (Object[])lhs);
   }

   protected final void onAttachItem(Object obj, Task t) {
      // The picker is always taken off the page first and the text field stores its values. When
      // getIndex() is not -1, the title is made unfocusable and the picker stays off the page;
      // otherwise the picker is reattached at position 1 and the title can be edited.
      super.removeItem(portField.getContent());
      serverField.storeValues(t, (String[])null);
      if(super.getIndex()  != -1){
         titleField.setFocusable(false);
         return;
      }
      portField.attachAt(this, 1);
      titleField.setFocusable(true);
   }

   protected final void replaceValue(Object a, Object b) {
      MidletApp.copyArray((Object[])a, (Object[])b);
   }

   protected final void applyFlag(Object r, boolean item) {
      Object[] roomValues = (Object[])r;
      // The array is emptied first, so that fillAccountRow starts from cleared slots when it fills
      // them from the owner account.
      MidletApp.clearArray((Object[])roomValues);
      ChatStore.fillAccountRow((Object[])roomValues, owner, true);
   }

   public final void onCommand(Command c, Object obj) {
      // When TLS is required, the base's secondary command is replaced by message 12595; every
      // other command goes to the base.
      if(c == super.getSecondaryTag() && owner.isTlsRequired()){
         AlertDialog.showCodedMessageText((short)12595, (String)null);
      }else{
         super.onCommand(c, obj);
      }
   }

   public final void onState(ActionSource v) {
      if(v != portField){
         return;
      }
      portField.repaint();
      // Only events from the picker count; its current value becomes the title.
      titleField.setValue(portField.getBinding().getValue());
   }

   public final boolean validate(boolean flag, String string) {
      if(super.validate(flag, string)){
         // Checked only after base validation passes. A nickname containing a space is rejected.
         if( ((String)serverField.getBinding().getValue()).indexOf(" ") == -1){
            return true;
         }
         AlertDialog.showCodedMessageText((short)12513, (String)null);
      }
      return false;
   }

   public final void onRefresh() {
      super.onRefresh();
   }

   public final void dispose(Task t) {
      serverField.dispose();
      serverField = null;
      titleField.dispose();
      titleField = null;
      portField.unregisterListeners();
      portField = null;
      autoJoinToggle.release();
      autoJoinToggle = null;
      super.dispose(t);
   }

   protected final void clearValue(Object obj) {
      Object[] object = (Object[])obj;
      object[0] = (String)((String)titleField.getBinding().getValue());
      object[1] = ((String)serverField.getBinding().getValue());
      try {
         // A null text-field value is replaced by owner.connect(true); if that throws, the error
         // is logged and slot 1 stays null.
         if(object[1] == null){
            object[1] = owner.connect(true);
         }
      }catch (Exception ex) {
         MidletApp.logError(ex);
      }
      // Stored as a Boolean from the group's first flag, the reverse of what applyValue does.
      object[3] = new Boolean(((boolean[])autoJoinToggle.getBinding().getValue())[0]);
   }

   protected final void detachValue(Object serverObj) {
      MidletApp.clearArray((Object[])serverObj);
   }

   protected final Object createDefaultValue() {
      // Four slots, matching the indexes 0, 1 and 3 that applyValue and clearValue use.
      return new Object[4];
   }
}
