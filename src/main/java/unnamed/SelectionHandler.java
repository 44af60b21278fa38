/*
 * Exports the selected rows to a file for the target attachment, then refreshes the screen: the
 * composer's details when a PostComposer was given, otherwise the picker shows the target again at
 * its selected index.
 */
package unnamed;

final class SelectionHandler implements StateListener {
   private Picker picker;
   private PostComposer dialog;
   private Attachment target;

   SelectionHandler(RosterController owner,Attachment entry,PostComposer pc,Picker np) {
      this.target=entry;
      this.dialog=pc;
      this.picker=np;
   }

   @Override
   public final void onState(ActionSource page) {
      ChatStore.exportRowsToFile((Object[]) page.getValue(),target,null);
      if(dialog!=null) {
         dialog.refreshDetails(true);
      } else {
         picker.showEntry(target,picker.getSelectedIndex());
      }

   }


}
