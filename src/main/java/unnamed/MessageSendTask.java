package unnamed;

/**
 * Answers a request prompt that sendRequestFor left in the notices chat. Picking the prompt asks
 * the question again, now as a dialog; an answer (1 accept, 0 refuse) marks the prompt handled,
 * while leaving the dialog keeps it pending.
 */
final class MessageSendTask implements ItemChangeListener {
	private Account session;
	private String from;
	private String id;
	private String method;
	private String description;
	private String url;

	MessageSendTask(Account account, String from, String id, String method, String description, String url) {
		this.session = account;
		this.from = from;
		this.id = id;
		this.method = method;
		this.description = description;
		this.url = url;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		int result = this.session.sendRequestFor(this.from, this.id, this.method, this.description, this.url, (Task) null, true);
		if (result != 0 && result != 1)
			return;
		if (!attachment.isChecked())
			this.session.getPendingPackets().addItem(attachment, false, false);
		if (dispatch)
			this.session.getNotifier().getList().dispatchAll(this.session.getPendingPackets().getSummary(), attachment, (StringList) null, true, true, true, true, false, true, -1);
		// Accepted, as the dialog's yes (Task2 73): the list controller joins the room.
		if (result == 1)
			MidletApp.post(new UiEvent(this.session.getListController(), (short) 59, new Object[] { this.id, this.method }));
	}
}
