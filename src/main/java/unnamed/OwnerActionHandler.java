/*
 * Opens a bookmarked conversation chosen from a Bookmarks list. The selection's position drives
 * Workspace.runStatement, which fills the owner's slots array. If slot 3 is ROW_BROADCAST and the
 * account is not using defaults, only message 12608 is shown. Otherwise a conversation is created
 * from the slots, given the position as its index, marked open, visible and unarchived, opened,
 * then passed to handleChatAction with code 0.
 */
package unnamed;

final class OwnerActionHandler implements StateListener {
   private RosterController owner;

   OwnerActionHandler(RosterController panel) {
      this.owner=panel;
   }

   @Override
   public final void onState(ActionSource page) {
      int pos=((Bookmarks) page.getSource()).indexOf(page.getSelection());
      Workspace.runStatement(((Bookmarks) page.getSource()).getSource().getTable().getKey(),null,pos,owner.slots,null);
      if((((Integer) owner.slots[3]).intValue()==Accounts.ROW_BROADCAST.intValue()) && (!((Account) owner.getActiveAccount()).isUsingDefaults())) {
         AlertDialog.showCodedMessageText((short)12608,(String)null);
      } else {
         Conversation con=((Account) owner.getActiveAccount()).getConversationFactory().create(owner.slots);
         if(con!=null) {
            con.setIndex(pos);
            con.setOpen(true);
            con.setHidden(false);
            con.setArchived(false);
            owner.openConversation(con,true);
            ((Account) owner.getActiveAccount()).handleChatAction((short)0,con,true);
         }
      }

   }


}
