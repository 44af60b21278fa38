/*
 * Writes the JID of the contact reported by a selector into the recipient text field given at
 * construction.
 */
package unnamed;

final class ResultApplier implements StateListener {
   private TextInput callback;
   ResultApplier(RosterController owner,TextInput recipient_field) {
      this.callback=recipient_field;
   }

   @Override
   public final void onState(ActionSource source) {
      PresenceModel contact=(PresenceModel) source.getValue();
      callback.setText(contact.getJid());
   }

}
