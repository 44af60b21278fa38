/*
 * A page with one list-backed text field, whose list rows come from
 * PendingRegistry.createServiceTable(), and a connect command that passes the field's value to
 * owner.sendPresenceAll. onEnter builds the field and the list item that draws its rows. onRefresh
 * offers back, and offers connect only while EmtlManager.nullValue is null. onCommand either swaps
 * back to the previous screen or checks the value and sends it, showing a message instead when the
 * field is empty.
 */
package unnamed;

import java.util.Vector;

public final class ChannelOptionsPage extends MultiItemForm {

   private ListFieldHolder channelField;
   private Account owner;

   public ChannelOptionsPage(short nItdID, Account xmppacc) {
      super((short)1009, (short)12403, false);
      owner = xmppacc;
      // Set in the constructor, before onEnter has built the field.
      super.setCurrentItem(CommandIds.connectCommand());     //connect
   }

   public final void onEnter(Task t) {
      channelField = new ListFieldHolder(this, 
              super.getPanel(), (short)12406, (short)-1, 
              null, false, null, 
              null, ThemeConfig.getCodeString(), super.getController());
      // The field is linked to this page and added to the item vector before its listeners are
      // registered.
      channelField.attachPeer((Panel)this);
      super.getItems().addElement(channelField);
      channelField.registerListeners();
      // A list item bound to channelField draws the text field's list, whose rows are the known
      // services.
      StandardListItem view_channel = new StandardListItem(-1, false, ThemeConfig.buildIconForKey((short)46), null, false);
      view_channel.setModel(channelField);
      view_channel.setSelectedIndex(ThemeConfig.dialogTextSize);
      channelField.getTextField().setRootItem(view_channel);
      channelField.getTextField().setItems(true, PendingRegistry.createServiceTable());
   }

   public final void updateItems(Vector v, Vector v1) {
      NavigationState.addUnique(CommandIds.connectCommand(), v, v1);
   }

   public final void onCommand(Command c, Object obj) {
      // Back does the same as on the other option pages: the controller is marked closable and
      // busy, then the entries are swapped using the page's style id.
      if(c == DefinitionTable.getBackCommand()){
         super.getController().setCanClose(true);
         super.getController().setBusy(true);
         ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
      }else if(c == CommandIds.connectCommand()){
         channelField.repaint();
         // A null value, or one StringUtil.isBlank accepts, shows message 12413 and sends nothing;
         // only a non-blank value reaches the account.
         if (channelField.getBinding().getValue() == null || StringUtil.isBlank((String)(channelField.getBinding().getValue()))){
            AlertDialog.showCodedMessageText((short)12413, (String)null);
         }else{
            owner.sendPresenceAll((String)channelField.getBinding().getValue(), false);
         }
      }
   }

   public final boolean isItemEnabled(Command c) {
      return c == CommandIds.connectCommand();
   }

   public final void onRefresh() {
      super.getController().addItemWithHost(DefinitionTable.getBackCommand(), 0, MainWindow.getInstance());
      // While EmtlManager.nullValue is set, only back is offered, even though isItemEnabled still
      // reports connect as enabled.
      if (EmtlManager.nullValue != null) {
         return;
      }
      super.getController().queueItem(CommandIds.connectCommand(), 1);
   }

   public final void dispose(Task t) {
      owner = null;
      // The field is disposed before the reference is dropped and before the base dispose runs.
      channelField.dispose();
      channelField = null;
      super.dispose(t);
   }

   public final void onPause(Task t) {
      super.onPause(t);
   }
}
