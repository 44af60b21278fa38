package unnamed;

/**
 * The answer to a file offer put to the user as a prompt in the notices chat. When the prompt is
 * acted on, the offer is asked again at once; a yes or no is then fed back as the offer event
 * with that decision, which accepts the file or refuses it with 403.
 */
final class StreamInitTask implements ItemChangeListener {
	private Account session;
	private int contentIndex;
	private boolean flag;
	private Boolean bytestreams;
	private Boolean ibb;
	private String bareJid;
	private String resource;
	private String fileName;
	private long size;
	private String mimeType;
	private Task callback;
	private boolean locked;
	private String offerName;
	private Long offerSize;
	private String offerType;
	private String from;
	private String id;
	private String sid;

	StreamInitTask(Account account, int contentIndex, boolean flag, Boolean bytestreams, Boolean ibb, String bareJid, String resource,
			String fileName, long size, String mimeType, Task callback, boolean locked, String offerName, Long offerSize, String offerType,
			String from, String id, String sid) {
		this.session = account;
		this.contentIndex = contentIndex;
		this.flag = flag;
		this.bytestreams = bytestreams;
		this.ibb = ibb;
		this.bareJid = bareJid;
		this.resource = resource;
		this.fileName = fileName;
		this.size = size;
		this.mimeType = mimeType;
		this.callback = callback;
		this.locked = locked;
		this.offerName = offerName;
		this.offerSize = offerSize;
		this.offerType = offerType;
		this.from = from;
		this.id = id;
		this.sid = sid;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		// Asked again with the prompt flag set, the offer is put to the user directly.
		int decision = this.session.sendStatusUpdate(this.bareJid, this.resource, this.fileName, this.size, this.mimeType, this.callback,
				this.contentIndex, this.locked, true, this.bytestreams, this.ibb, this.offerName, this.offerSize, this.offerType, this.from,
				this.id, this.sid, this.flag);
		if (!attachment.isChecked())
			this.session.getPendingPackets().addItem(attachment, false, false);
		if (dispatch) {
			this.session.getNotifier().getList().dispatchAll(this.session.getPendingPackets().getSummary(), attachment, (StringList) null, true, true, true, true, false, true, -1);
		}
		if (decision != 0 && decision != 1) {
			return;
		}
		String description = this.contentIndex != -1
				? ChatSession.transientPrefix + this.contentIndex + ChatSession.descriptionSeparator + (this.locked ? "true" : "false")
				: null;
		this.session.getProtocol().getStreamHandler().handleEvent(new Task2(64, new Object[] { this.from, this.id, this.sid, this.offerName,
				this.offerType, this.offerSize, this.ibb, this.bytestreams, description, new Integer(decision) }));
	}
}
