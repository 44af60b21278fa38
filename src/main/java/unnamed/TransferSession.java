package unnamed;

public abstract class TransferSession {

	public static final Integer CODE_0 = new Integer(0);
	public static final Integer CODE_1 = new Integer(1);
	public static final Integer CODE_2 = new Integer(2);
	public static final Integer CODE_3 = new Integer(3);
	public static final Integer CODE_4 = new Integer(4);
	public static final Integer CODE_5 = new Integer(5);

	static {
		new Integer(6);
	}

	/**
	 * Linear search returning the first entry whose full path matches, or null when none does.
	 */
	public static ContactEntry findFileTransfer(AbstractAccountPanel manager, String fullPath) {
		ContactEntry o = null;
		int num = manager.getSessionController().getEntries().size();
		int i = 0;
		while (o == null && i < num) {
			ContactEntry entry = (ContactEntry)manager.getSessionController().getEntries().get(i);
			if (entry.getFullPath(true).equals(fullPath)) {
				o = entry;
			}
			++i;
		}

		return o;
	}

	/**
	 * With required set, a missing entry or an entry without a handler throws. Otherwise null is
	 * returned.
	 */
	public static TransferSession findChat(AbstractAccountPanel manager, String fullPath, boolean required) {
		ContactEntry e = null;
		TransferSession mgr;
		try {
			int num = manager.getSessionController().getEntries().size();
			int i = 0;
			while (e == null && i < num) {
				ContactEntry entry = (ContactEntry)manager.getSessionController().getEntries().get(i);
				if (entry.getFullPath(true).equals(fullPath)) {
					e = entry;
				}
				++i;
			}
			if (e == null) {
				if (required) {
					throw new Exception("SingleUserChat not found for file transfer manager:" + fullPath);
				}
				mgr = null;
			} else {
				mgr = e.getHandler();
				if (mgr == null && required) {
					throw new Exception("SingleUserChat doen't contain file transfer manager:" + fullPath);
				}
			}
		}
		catch (Throwable t) {
			// Lets the checked Exception escape without a throws clause.
			throw rethrow(t);
		}
		return mgr;
	}

	/**
	 * Usable only while still running and not outgoing.
	 */
	public static boolean isUsable(TransferSession mgr) {
		return mgr != null && !mgr.outgoing && mgr.running;
	}

	private AbstractAccountPanel manager;
	private ContactEntry transfer;
	private short direction;
	private Attachment message;
	private long startTime;
	private long endTime;
	private boolean outgoing;
	private short state;
	private int partIndex;
	private int partCount;
	private boolean running;
	private boolean managed;
	private boolean autoClose;
	private boolean paused;

	/**
	 * The parent of a must be a ContactEntry. Part index and count start at -1, and the part
	 * suffix appears only when partCount exceeds 1.
	 */
	public TransferSession(AbstractAccountPanel mgr, short direction, Attachment a) {
		this.outgoing = false;
		this.partIndex = -1;
		this.partCount = -1;
		this.running = true;
		this.managed = true;
		this.autoClose = true;
		this.manager = mgr;
		this.transfer = (ContactEntry)a.getParent();
		this.direction = direction;
		this.message = a;
	}

	/**
	 * The message is released only when unmanaged; a managed message belongs to the list.
	 */
	public void clear() {
		this.manager = null;
		if (this.message != null && !this.managed) {
			this.message.release();
		}
		this.message = null;
		this.transfer = null;
	}

	public abstract void onStatusUpdate(int status, String contactUin, boolean outgoing, String path, boolean zipped, boolean silent);

	public final void updateStatus(int status, String contactUin, boolean outgoing, String path, boolean zipped, boolean silent, boolean notify) {
		// running turns false in the finally block even after an exception, so the status is
		// applied at most once.
		if (!this.running) {
			return;
		}
		int codeText = -1;

		if (!zipped) {
			switch (status) {
			case 0:
				// CODE_1 unboxes, so this is a numeric compare of direction with 1.
				codeText = ((this.direction == CODE_1) ? 12644 : 12642);
				break;
			case 1:
				codeText = ((this.direction == CODE_1) ? 12645 : 12643);
				break;
			case 2:
				codeText = ((this.direction == CODE_1) ? 12646 : 12647);
				break;
			}
			if (this.message != null && codeText != -1) {
				if (path == null) {
					this.message.setText(ResourceManager.lookupString((short)codeText));
				} else {
					// Result is the looked-up text, then the detail text, then " [path]".
					this.message.setText(ResourceManager.lookupString((short)codeText) + (this.message.getDetailText() != null ? this.message.getDetailText() : "") + " [" + path + "]");
				}
			}
			if (!silent) {
				this.setState((short)9);
			} else {
				this.setState((short)10);
			}
		}
		// Exceptions from unregistering, re-attaching or onStatusUpdate are swallowed, but the
		// finally block still runs.
		try {
			if (this.manager != null) {
				if (this.managed) {
					this.manager.getListController().unregister(this);
				}
				// The message is re-attached only for a managed session in direction 0 whose entry
				// has an index.
				if (this.managed && ((ContactEntry)this.message.getParent()).getIndex() != -1 && this.direction == 0) {
					this.manager.getSessionController().attach(this.message, false);
				}
			}
			this.onStatusUpdate(status, contactUin, outgoing, path, zipped, silent);
		} catch (Exception ste) {
			return;
		} finally {
			if (this.managed) {
				if (this.transfer != null) {
					this.transfer.clearHandler();
				}
				if (this.autoClose) {
					// clear nulls the manager, so later calls that notify the list need a fresh
					// manager.
					this.clear();
				}
			}
			this.running = false;
		}
	}
	
	public final void setStartTime(long t) {
		 this.startTime = t;
	}

	/**
	 * States 9 and 10 are never reported. Reporting needs a non-null manager.
	 */
	public final void setState(short state) {
		this.state = state;
		if (this.managed && !this.outgoing && (state != 9 && state != 10)) {
			this.manager.getListController().notifyStateChange(this, this.state);
		}
	}

	/**
	 * The flag is set before finishing with status 2, so isUsable turns false.
	 */
	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
		this.updateStatus(2, "chat", true, null, false, true, false);
	}

	public final ContactEntry getTransfer() {
		return this.transfer;
	}
	
	/**
	 * -2 is sent as the state value that marks the end time.
	 */
	public final void setEndTime(long t) {
		this.endTime = t;
		if (this.managed && !this.outgoing) {
			this.manager.getListController().notifyStateChange(this, (short)-2);
		}
	}

	/**
	 * The release argument is ignored. Once unmanaged, updateStatus skips unregistering, and clear
	 * releases the message.
	 */
	public final void unmanage(boolean release) {
		this.managed = false;
	}

	public final void cancel() {
		short direction = this.direction;
		this.message.setText(ResourceManager.lookupString((short)12827));
		this.manager.getListController().cancelTransfer(this, true);
	}

	/**
	 * The argument is ignored; auto-close is always disabled.
	 */
	public final void disableAutoClose(boolean n) {
		this.autoClose = false;
	}

	/**
	 * States outside 0 to 8 use the default text. For state 8 with partIndex 0 and partCount 3 the
	 * suffix is " [1/3]".
	 */
	public final String getStateText() {
		int textId = 12628;
		String suffix = null;
		switch (this.state) {
		default: break;
		case 0: textId = 12629; break;
		case 1: textId = 12630; break;
		case 2: textId = 12631; break;
		case 3: textId = 12632; break;
		case 4: textId = 12636; break;
		case 5: textId = 12637; break;
		case 6: textId = 12633; break;
		case 7: textId = 12634; break;
		case 8: textId = 12635; if (this.partCount > 1) {
                suffix = " [" + (this.partIndex + 1) + "/" + this.partCount + "]";
            } break;
		}
		String result = ResourceManager.lookupString((short)textId);
		if (suffix != null) {
			return result + suffix;
		}
		return result;
	}
	
	public final boolean isOnline() {
		// Connection state 2 counts as online.
		return this.manager.getConnectionState().intValue() == 2;
	}

	public final Attachment getMessage() {
		return this.message;
	}

	public final short getState() {
		return this.state;
	}

	/** The transfer state (see getState), as the account reads it before leaving. */
	public final short state() {
		return this.state;
	}

	/** The transfer state (see getState): 6 to 8 while data moves, 9 and 10 once it ended. */
	public final short getStatusCode() {
		return this.state;
	}

	/** The size of the file in bytes. */
	public abstract long getTotalBytes();

	/** The bytes moved so far. */
	public abstract long getDoneBytes();

	/** The name the transfer is shown by: the file's name from its message. */
	public final String getDisplayName() {
		return this.message == null ? null : this.message.getDetail();
	}

	public final short getDirection() {
		return this.direction;
	}

	public final boolean isOutgoing() {
		return this.outgoing;
	}

	public final boolean isRunning() {
		return this.running;
	}

	/**
	 * Where the transfer is, as the chat shows it: 1 while it is set up (offered, accepted, its
	 * stream opening), 2 while the data moves (states 6 to 8), 3 once it has ended.
	 */
	public final int getStage() {
		if (!this.running || this.state == 9 || this.state == 10) {
			return 3;
		}
		return this.state >= 6 && this.state <= 8 ? 2 : 1;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	/**
	 * Holds (or resumes) the transfer, as the pause command of its chat asks; the chat's transfer
	 * icons follow it.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		if (this.managed && this.manager != null) {
			this.manager.getListController().notifyStateChange(this, this.state);
		}
	}

	/**
	 * Whether the transfer goes on behind its chat: text typed into the chat is then not shown
	 * with it until it is brought to the front again (false).
	 */
	public final void setBackground(boolean background) {
		this.background = background;
	}

	/**
	 * Text typed into the chat while the data moves: it becomes the description of the file the
	 * transfer's message shows (the file's desc) instead of a message of its own; a transfer in
	 * front has its chat show it at once.
	 */
	public final void setTarget(String text) {
		if (this.message != null) {
			this.message.setDescription(text);
			if (!this.background && this.managed && this.manager != null) {
				this.manager.getListController().notifyStateChange(this, this.state);
			}
		}
	}

	private boolean background;

	public final long getEndTime() {
		return this.endTime;
	}

	public final long getStartTime() {
		return this.startTime;
	}

	public final AbstractAccountPanel getManager() {
		return this.manager;
	}

	public final boolean isManaged() {
		return this.managed;
	}

	// rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at call sites, and the return type lets callers write
		// "throw rethrow(t)".
		throw (T) thrown;
	}
}
