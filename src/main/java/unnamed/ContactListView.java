/*
 * List view for ContactSearchForm that passes key moves to the form's account while the app is in
 * the background.
 */
package unnamed;

final class ContactListView extends Transaction {
    private ContactSearchForm picker;

    ContactListView(ContactSearchForm form, NavigationState state) {
        super(state);
        this.picker = form;
    }

    @Override
    public final void onMove(ActionSource source, int keyCode, int keyState) {
        // In the foreground nothing happens. Otherwise both key handlers get the same mailbox
        // contact list, one after the other.
        if (!MidletApp.getInstance().isInForeground()) {
            this.picker.roster.handleKey(keyCode, keyState, (String) null, this.picker.roster.getMailbox().getContactList());
            this.picker.roster.handleKeyAlt(keyCode, keyState, (String) null, this.picker.roster.getMailbox().getContactList());
        }
    }
}
