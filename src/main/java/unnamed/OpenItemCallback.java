/*
 * Reacts to an attachment change for one named item by calling reportRetry and branching on the
 * result. Result 1 makes sure the name has a roster row, and result 0 skips that step. Both then
 * queue the attachment, dispatch it when asked, and enqueue a type 19 message with the connect
 * stream, the name and the added flag twice. Result 3 asks for or shows the item's details, and
 * any other result stops.
 */
package unnamed;

final class OpenItemCallback implements ItemChangeListener {
	private String itemName;
	private Account session;
	
	OpenItemCallback(Account account, String name) {
		this.session = account;
		this.itemName = name;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		MidletApp.trace(14);
		int result = this.session.reportRetry((Task)null, this.itemName, true);
		boolean added;
		if (result == 1) {
			if (this.session.getRoster().lookupContact(this.itemName, false) == null) {
				// Account value 23 picks the path: true stores an address-book record in the
				// arcactac store and reloads the mailbox, false adds the row directly.
				if (((Boolean)this.session.getAccountValues()[23]).booleanValue()) {
					Workspace store = null;
					try {
						store = (Workspace)MidletApp.getInstance().getItemListener().openConnection("arcactac", true, -1);
						VCardRecords.addRecord(store, this.session.getServerName(), (Task)null, this.itemName, this.session.decorateLabel(this.itemName), this.session.decorateLabel(this.itemName), true);
						this.session.getMailbox().reloadItems((Task)null, true, (Object)null, false, -1, null);
					} finally {
						if (store != null)
							MidletApp.getInstance().getItemListener().releaseConnection(store);
					}
				} else {
					this.session.getMailbox().addRow(this.itemName, (String)null, (Task)null, null, true);
				}
				PresenceModel row = this.session.getMailbox().findFirst(this.itemName, false);
				if (row != null) {
					row.setCapabilities(this.session.getMailbox().getPlaceholder());
					row.setPresenceDate(new DateTime());
				}
			}
			added = true;
		} else 
		if (result == 0) {
			added = false;
		} else 
		if (result == 3) {
			// Without extra fields the name becomes the encoding and a type 2 packet is sent for
			// it; with them an InfoPanel shows them.
			if (attachment.getExtraFields() == null) {
				attachment.setEncoding(this.itemName);
				StringList names = new StringList();
				names.add(this.itemName);
				this.session.sendPacketByType(2, (Object[])null, names);
				return;
			}
			InfoPanel.showFromData(attachment.getExtraFields(), this.session, MainWindow.getInstance().getCurrent().getTypeId());
			return;
		} else {
			return;
		}
		if (!attachment.isChecked())
			this.session.getPendingPackets().addItem(attachment, false, false);
		if (dispatch)
			this.session.getNotifier().getList().dispatchAll(this.session.getPendingPackets().getSummary(), attachment, null, true, true, true, true, false, true, -1);
		Task2 message = new Task2(19, new Object[] { this.session.getConnectStream(false), this.itemName, !added ? new Boolean(false) : new Boolean(true), !added ? new Boolean(false) : new Boolean(true) });
		this.session.enqueueMessage(message, false);
		return;
	}
}
