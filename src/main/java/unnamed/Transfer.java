package unnamed;

/**
 * One XMPP file transfer (stream initiation, XEP-0096) with one peer. The sending side offers the
 * file when its mode is set; the receiving side accepts with start. The bytes then travel over a
 * SOCKS5 bytestream through a proxy (ChatStreamSender) or in-band (IbbStream), whichever method
 * the receiver chose. Direction 0 sends, direction 1 receives. The transfer is kept on the chat
 * entry of the peer, where find looks it up by the peer's full jid.
 */
public final class Transfer extends TransferSession {
	private static final String IBB = "http://jabber.org/protocol/ibb";
	private static final String BYTESTREAMS = "http://jabber.org/protocol/bytestreams";
	private static final String NFT_PREFIX = "NFTStrmInit_";

	private final Account account;
	private final String sid;
	private String peer;
	private Integer result;
	private IbbStream ibb;
	private ChatStreamSender socks;
	private VCardTransferManager negotiator;
	private boolean incoming;
	private boolean submitted;
	private int bytesDone;
	private long totalSize;

	/**
	 * sid is the stream id of the offer. The peer is the full jid of the chat entry the
	 * attachment belongs to; avatar transfers have none and use their negotiator's jid.
	 */
	public Transfer(Account account, short direction, Attachment attachment, String sid) {
		super(account, direction, attachment);
		this.account = account;
		this.sid = sid;
		this.incoming = direction == 1;
		this.submitted = true;
		// The session stays whole after it ends: the streams still use it while they close.
		disableAutoClose(true);
		if (getTransfer() != null) {
			this.peer = getTransfer().getFullPath(true);
		}
	}

	/**
	 * The transfer with the given peer, kept on the peer's chat entry. bySid looks first for the
	 * sid carried in the stanza id (replies relayed by a server rather than the peer);
	 * viaNegotiator falls back to the transfer of the current avatar negotiator. With required
	 * set, a missing transfer throws.
	 */
	public static Transfer find(Account account, String from, String id, boolean required, boolean viaNegotiator, boolean bySid) {
		Transfer t = null;
		if (bySid && id != null) {
			t = findBySid(account, id.startsWith(NFT_PREFIX) ? id.substring(NFT_PREFIX.length()) : id);
		}
		if (t == null) {
			t = (Transfer) TransferSession.findChat(account, from, false);
		}
		if (t == null && viaNegotiator && VCardTransferManager.getCurrent() != null) {
			t = VCardTransferManager.getCurrent().getSession();
		}
		if (t == null && required) {
			throw rethrow(new Exception("No file transfer with " + from));
		}
		return t;
	}

	/**
	 * The transfer whose stream id is sid among the account's chats, or null.
	 */
	public static Transfer findBySid(Account account, String sid) {
		int num = account.getSessionController().getEntries().size();
		for (int i = 0; i < num; i++) {
			ContactEntry entry = (ContactEntry) account.getSessionController().getEntries().get(i);
			if (entry.getHandler() instanceof Transfer && sid.equals(((Transfer) entry.getHandler()).sid)) {
				return (Transfer) entry.getHandler();
			}
		}
		return null;
	}

	/**
	 * Refuses the stanza id from the peer with a cancel error and fails the transfer held for
	 * that peer, if any.
	 */
	public static void abort(Account account, String id, String from) {
		try {
			ChatSession.writeError(account, account.getProtocol().getStreamHandler().getWriter(), from, id, 400, null, "cancel", 1, null,
					ResourceManager.lookupString((short) 12235), "chat", false);
		} catch (Exception ignored) {
			// the stream may be gone; the local transfer is failed either way
		}
		Transfer t = (Transfer) TransferSession.findChat(account, from, false);
		if (t != null) {
			t.onError(null, ResourceManager.lookupString((short) 12235), false);
		}
	}

	/**
	 * Sending side: stores the mode and offers the file to the peer, with in-band bytestreams
	 * always and SOCKS5 bytestreams when a proxy is known and the file needs more than one
	 * in-band block.
	 */
	public final void setMode(Integer mode) {
		this.result = mode;
		if (!isOutbound()) {
			return;
		}
		Attachment file = getFile();
		file.setStarted(true);
		try {
			String fileName = file.getDetail() != null ? file.getDetail() : file.getSubtitle();
			int size = file.getData() != null ? file.getData().length : file.getSize().intValue();
			int blockSize = account.getSettings().getInt(account.strings[162], new Integer(DisplayOptionsPage.DEFAULT_LEVEL)).intValue() * 1024;
			java.util.Hashtable hosts = account.getStreamHosts(false, result);
			boolean bytestreams = hosts != null && !hosts.isEmpty() && size > blockSize;
			totalSize = size;
			setState((short) 1);
			ChatSession.writeFileTransferOffer(account.getProtocol().getStreamHandler().getWriter(), getLocalJid(), peer, fileName,
					file.getMessage(), size, true, bytestreams, sid, -1, file.isLocked(), isSpecialSession());
		} catch (Exception e) {
			onError(null, e, false);
		}
	}

	/**
	 * Receiving side: accepts the offer answered under iqId with the chosen stream method and
	 * prepares that stream.
	 */
	public final void start(String iqId, String method) {
		try {
			setState((short) 2);
			ChatSession.writeStreamAccept(account.getProtocol().getStreamHandler().getWriter(), getLocalJid(), peer, iqId, sid, method);
			Task2 task = initStream(method);
			if (task != null) {
				account.enqueueMessage(task, false);
			}
		} catch (Exception e) {
			onError(null, e, false);
		}
	}

	/**
	 * Creates the stream for the method and returns the task that opens it, if this side opens
	 * it: the sender opens in-band streams and offers its proxies for SOCKS5.
	 */
	public final Task2 initStream(String method) {
		Task2 task = null;
		if (IBB.equals(method)) {
			if (ibb == null) {
				ibb = new IbbStream(this);
			}
			if (isOutbound()) {
				setState((short) 3);
				task = new Task2(155, new Object[] { this });
			}
		} else if (BYTESTREAMS.equals(method)) {
			if (socks == null) {
				socks = new ChatStreamSender(this);
			}
			if (isOutbound()) {
				setState((short) 3);
				socks.sendHosts();
			}
		} else {
			throw rethrow(new Exception("Unsupported stream method " + method));
		}
		return task;
	}

	/**
	 * The peer answered one of this transfer's stanzas with an error: the transfer fails with the
	 * given text and the error code.
	 */
	public final void sendFileMessage(Task task, String from, String code, String errorType, String text, boolean silent) {
		String detail = text != null ? text : errorType;
		if (code != null) {
			detail = detail + " (" + code + ")";
		}
		onError(task, detail, silent);
	}

	public final void onError(Task task, Exception e, boolean silent) {
		onError(task, e.getMessage() != null ? e.getMessage() : e.toString(), silent);
	}

	/**
	 * Fails the transfer, showing text after the failure message.
	 */
	public final void onError(Task task, String text, boolean silent) {
		if (isFinished()) {
			return;
		}
		updateStatus(1, "chat", isOutbound(), text, false, silent, false);
	}

	/**
	 * Closes the streams when the transfer ends: a finished in-band send is closed towards the
	 * peer, a SOCKS5 connection is shut. The send ends inside the session's own sendMessage (task
	 * 152), so the close goes out without waiting for that send to finish (it would wait forever).
	 */
	public final void onStatusUpdate(int status, String contactUin, boolean outgoing, String path, boolean zipped, boolean silent) {
		if (ibb != null && isOutbound() && status == 0) {
			ibb.notifyState(true);
		}
		if (socks != null) {
			socks.close();
		}
	}

	/**
	 * Counts bytes moved on the SOCKS5 connection.
	 */
	public final void advance(long delta) {
		setBytesDone(bytesDone + (int) delta);
	}

	public final void release() {
		if (ibb != null) {
			ibb.release();
			ibb = null;
		}
		if (socks != null) {
			socks.release();
			socks = null;
		}
		negotiator = null;
		clear();
	}

	private boolean isSpecialSession() {
		return result != null && result.intValue() == Accounts.four.intValue();
	}

	public final Account getConnection() {
		return account;
	}

	/**
	 * The stream id.
	 */
	public final String getDescription() {
		return sid;
	}

	public final Attachment getFile() {
		return getMessage();
	}

	/**
	 * Full jid of the side that offered the file.
	 */
	public final String getHost() {
		return isOutbound() ? getLocalJid() : getTargetHost();
	}

	/**
	 * Full jid of the side that receives the file.
	 */
	public final String getOutgoingHost() {
		return isOutbound() ? getTargetHost() : getLocalJid();
	}

	public final String getLocalJid() {
		return account.getJid(true);
	}

	/**
	 * The peer the offer went to or came from.
	 */
	public final String getTargetHost() {
		if (peer == null && negotiator != null) {
			return negotiator.getJabberId();
		}
		return peer;
	}

	public final IbbStream getIbbStream() {
		return ibb;
	}

	public final ChatStreamSender getSocksStream() {
		return socks;
	}

	/**
	 * 0 on the sending side, 1 on the receiving side.
	 */
	public final int getMode() {
		return isOutbound() ? 0 : 1;
	}

	/**
	 * 0 for the SOCKS5 initiator (the sender), 1 for the target.
	 */
	public final int getRole() {
		return isOutbound() ? 0 : 1;
	}

	public final Integer getResult() {
		return result;
	}

	public final VCardTransferManager getNegotiator() {
		return negotiator;
	}

	public final void setNegotiator(VCardTransferManager negotiator) {
		this.negotiator = negotiator;
	}

	public final boolean isOutbound() {
		return !incoming;
	}

	public final void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public final boolean isFinished() {
		return !isRunning();
	}

	public final boolean isSubmitted() {
		return submitted;
	}

	public final void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public final int getBytesDone() {
		return bytesDone;
	}

	/** The bytes moved so far; the chat in front moves the transfer's bar (reported as its state). */
	public final void setBytesDone(int bytesDone) {
		this.bytesDone = bytesDone;
		setState(getState());
	}

	@Override
	public final long getTotalBytes() {
		return totalSize;
	}

	@Override
	public final long getDoneBytes() {
		return bytesDone;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
