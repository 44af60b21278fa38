/*
 * Opens one of three account panels when a state change arrives, reading the page's value as an
 * array whose slot 0 is a label and slot 2 is a further array. The label is compared with two
 * resource strings: a match opens screen 1001 or 1062, and any other label opens screen 1043. Each
 * panel is attached to the owner's display, made modal and swapped in with its state kept.
 */
package unnamed;

final class DialogOpener implements StateListener {
   private RosterController owner;

   DialogOpener(RosterController owner) {
      this.owner=owner;
   }

   @Override
   public final void onState(ActionSource page) {
      Object[] obj=(Object[]) ((Object[]) page.getValue())[2];
      if(ResourceManager.lookupString((short)14306).equals(((Object[]) page.getValue())[0])) {
         XmppAccountPanel panel=(XmppAccountPanel) ObjectAccess.getScreen((short)1001).getController();
         panel.attach(owner.getView().getDisplay());
         panel.setModal(true);
         ObjectAccess.swapEntriesKeepState(owner.getView().getDisplay(),(short)1001);
      } else if(ResourceManager.lookupString((short)13917).equals(((Object[]) page.getValue())[0])) {
         XmppAccountPanel panel=(XmppAccountPanel) ObjectAccess.getScreen((short)1062).getController();
         panel.attach(owner.getView().getDisplay());
         panel.setModal(true);
         ObjectAccess.swapEntriesKeepState(owner.getView().getDisplay(),(short)1062);
      } else {
         XmppAccountPanel panel=(XmppAccountPanel) ObjectAccess.getScreen((short)1043).getController();
         panel.attach(owner.getView().getDisplay());
         // Only this fallback panel gets data: the slot 2 array and the label, so the 1043 screen
         // can show which entry was chosen.
         panel.setData(obj,(String)((Object[])page.getValue())[0]);
         panel.setModal(true);
         ObjectAccess.swapEntriesKeepState(owner.getView().getDisplay(),(short)1043);
      }
   }


}
