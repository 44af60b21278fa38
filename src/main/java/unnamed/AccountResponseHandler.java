/*
 * Reacts to the choice made in the account selector that mode 50 opens for addAccount. Slot 0 of
 * the event payload holds the chosen label and slot 2 holds a value array. A label equal to
 * resource string 13917 opens entry 1062, one equal to 14306 opens entry 1001, and any other label
 * opens entry 1043 filled with the values and the label. Each panel is shown non-editable on the
 * owner's display.
 */
package unnamed;

final class AccountResponseHandler implements StateListener {
	private AccountListItem owner;

	AccountResponseHandler(AccountListItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onState(ActionSource event) {
		// The values are read for every event but used only in the last branch.
		Object[] values = (Object[]) ((Object[]) event.getPayload())[2];
		// equals returns false for a null label, so a null label falls through to the final
		// branch.
		if (Resources.lookupString((short) 13917).equals((String) ((Object[]) event.getPayload())[0])) {
			XmppAccountPanel panel = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1062).getController();
			panel.setDisplay(this.owner.getController().getDisplay());
			panel.setEditable(false);
			ObjectAccess.swapEntriesKeepState(this.owner.getController().getDisplay(), (short) 1062);
		} else if (Resources.lookupString((short) 14306).equals((String) ((Object[]) event.getPayload())[0])) {
			XmppAccountPanel panel = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1001).getController();
			panel.setDisplay(this.owner.getController().getDisplay());
			panel.setEditable(false);
			ObjectAccess.swapEntriesKeepState(this.owner.getController().getDisplay(), (short) 1001);
		} else {
			XmppAccountPanel panel = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1043).getController();
			panel.setDisplay(this.owner.getController().getDisplay());
			panel.setValues(values, (String) ((Object[]) event.getPayload())[0]);
			panel.setEditable(false);
			ObjectAccess.swapEntriesKeepState(this.owner.getController().getDisplay(), (short) 1043);
		}

	}
}
