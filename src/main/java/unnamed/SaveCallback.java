/*
 * Holds the arguments of one file transfer offer and, when the attachment changes, passes them to
 * the account's offerFileTransfer. It then queues the attachment in the pending packets if it is
 * not checked, and with dispatch set dispatches the pending summary together with it.
 */
package unnamed;

final class SaveCallback implements ItemChangeListener {
	private String newName;
	private String parentPath;
	private String folderName;
	private boolean recursive;
	private Account session;
	private Task context;
	
	SaveCallback(Account account, Task task, String folder, String name, String path, boolean deep) {
		this.session = account;
		this.context = task;
		this.folderName = folder;
		this.newName = name;
		this.parentPath = path;
		this.recursive = deep;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		MidletApp.trace(17);
		this.session.offerFileTransfer(this.context, this.folderName, this.newName, this.parentPath, this.recursive, true);
		if (!attachment.isChecked())
			session.getPendingPackets().addItem(attachment, false, false);
		if (dispatch) {
			session.getNotifier().getList().dispatchAll(session.getPendingPackets().getSummary(), attachment, (StringList) null, true, true, true, true, false, true, -1);
		}
	}
}
