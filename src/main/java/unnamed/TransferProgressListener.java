/*
 * Shows a choice dialog naming one contact whenever an attachment item changes, then updates the
 * item list and notifies the chat target's sender. Choice 1 clears the contact's location flag and
 * opens the location editor, 0 just continues, and any other choice returns before the item is
 * touched.
 */
package unnamed;

final class TransferProgressListener implements ItemChangeListener {
	private AbstractChatPanel panel;
	private PresenceModel contact;

	TransferProgressListener(AbstractChatPanel panel,
			PresenceModel contact) {
		this.panel = panel;
		this.contact = contact;
	}

	@Override
	public final void onItemChanged(Attachment item,
			boolean statusMutable) {
		AppContext.setStatusCode(12);
		int choice = AlertDialog.showChoiceCode(ResourceManager
				.lookupString((short) 5042),
				contact.getNameOrJid());
		switch (choice) {
		case 1:
			this.contact.clearLocationSet(false);
			LocationEditorScreen.openScreen(this.contact, null, panel.getDispatcher()
					.getHost(), (short) 593, true);
			break;
		case 0:
			break;
		default:
			return;
		}
		if (!item.isChecked()) {
			panel.getRecordStore().getItemList().updateItem(item, false, false);
		}
		if (statusMutable) {
			panel.getChatSession().getTarget().getSender().notify(panel.getRecordStore()
					.getItemList().getSelectedItem(), item, null, true, true, true,
					true, false, true, -1);
		}
	}
}
