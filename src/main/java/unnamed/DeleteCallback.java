/*
 * Reacts to an attachment change by sending a request for the stored item name with the deep flag.
 * For result 1 it enqueues a type 50 message holding that name's mailbox row in a one-element
 * Vector with the number 1.
 */
package unnamed;

import java.util.Vector;

final class DeleteCallback implements ItemChangeListener {
	private String itemName;
	private boolean deep;
	private Account session;
	
	DeleteCallback(Account account, String name, boolean recursive) {
		this.session = account; 
		this.itemName = name;
		this.deep = recursive;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		MidletApp.trace(13);
		int result = this.session.sendRequest(null, this.itemName, this.deep, true);
		if (result == 1) { 
			PresenceModel row = this.session.getMailbox().findRow(this.itemName, false);
			if (row != null) {
				Vector rows = new Vector();
				rows.addElement(row);
				Task2 message = new Task2(50, new Object[] { rows, new Integer(1) });
				this.session.enqueueMessage(message, false);
			}
		} else 
			if (result != 0)
				return;
		// Reached only for results 0 and 1; any other result returns before the attachment is
		// queued or dispatched.
		if (!attachment.isChecked())
			this.session.getPendingPackets().addItem(attachment, false, false);
		if (dispatch)
			this.session.getNotifier().getList().dispatchAll(this.session.getPendingPackets().getSummary(), attachment, (StringList) null, true, true, true, true, false, true, -1);
	}
}
