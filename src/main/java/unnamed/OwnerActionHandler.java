package unnamed;

final class OwnerActionHandler implements StateListener {
   private RosterController owner;

   OwnerActionHandler(RosterController panel) {
      this.owner=panel;
   }

   /**
    * The selected bookmark's row is loaded into owner.slots. Broadcast rows are refused unless the
    * account uses defaults. Otherwise the conversation is created, marked open, shown and not
    * archived, then opened.
    */
   @Override
   public final void onState(ActionSource page) {
      int pos=((ChainedList) page.getSource()).accept(page.getSelection());
      Workspace.runStatement(((ChainedList) page.getSource()).getOwner().getModel().getRows(),null,pos,owner.slots,null);
      if((((Integer) owner.slots[3]).intValue()==ChatStore.ROW_BROADCAST.intValue()) && (!((XmppAccount) owner.getActiveAccount()).isUsingDefaults())) {
         AlertDialog.showCodedMessageText((short)12608,(String)null);
      } else {
         Conversation con=((XmppAccount) owner.getActiveAccount()).getConversationFactory().create(owner.slots);
         if(con!=null) {
            con.setBookmarkIndex(pos);
            con.setOpen(true);
            con.setHidden(false);
            con.setArchived(false);
            owner.openConversation(con,true);
            ((XmppAccount) owner.getActiveAccount()).handleChatAction((short)0,con,true);
         }
      }

   }


}
