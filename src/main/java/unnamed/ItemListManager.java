package unnamed;

/**
 * The queue of an account's stand-alone messages (normal messages, notices, offers): the
 * SimpleItemList that holds them, and the bookkeeping the list screen does when one is shown.
 */
public final class ItemListManager {
	private GameRoot owner;
	private boolean sorted;
	private SimpleItemList listener;

	/**
	 * With sorted set, pinned items keep the sort key they are inserted with.
	 */
	public ItemListManager(GameRoot owner, boolean sorted) {
		this.owner = owner;
		this.sorted = sorted;
	}

	public final void setListener(SimpleItemList listener) {
		this.listener = listener;
	}

	public final SimpleItemList getListener() {
		return listener;
	}

	/**
	 * The list new messages are handed to; the same list as getListener.
	 */
	public final SimpleItemList getId() {
		return listener;
	}

	public final ObjectList getItemList() {
		return listener.getItems();
	}

	public final GameRoot getOwner() {
		return owner;
	}

	// The names the rooms list (BaseRoomPanel, GameRoomPanel) calls the account's queue by.

	/** The list the queued messages are shown in (getListener). */
	public final SimpleItemList getDialog() {
		return listener;
	}

	/** This queue, as the list's drain and remove calls take it. */
	public final ItemListManager getPanel() {
		return this;
	}

	/** Runs the account's message sync for jid (all chats for null) with the task. */
	public final void handleTask(Task task, String jid) {
		owner.getWindow().syncMessages(task, jid);
	}

	/**
	 * Queues a message after the current one.
	 */
	public final void addItem(Attachment item) {
		listener.addItemAfterCurrent(item, false, true);
	}

	/** Queues a notice after the current one, with the list's new and style marks given. */
	public final void addItem(Attachment item, boolean isNew, boolean trySecondaryStyle) {
		listener.addItemAfterCurrent(item, isNew, trySecondaryStyle);
	}

	/** This queue, as the request notices hand it to the list that shows them. */
	public final ItemListManager getSummary() {
		return this;
	}

	// The names the location prompt (TransferProgressListener) hands its notice back by.

	/** Queues the notice again after the current one (addItem). */
	public final void updateItem(Attachment item, boolean isNew, boolean trySecondaryStyle) {
		addItem(item, isNew, trySecondaryStyle);
	}

	/** This queue (getSummary), as the prompt hands it to the list that shows its notices. */
	public final ItemListManager getSelectedItem() {
		return this;
	}

	/** The list the queued messages are shown in (getListener). */
	public final SimpleItemList getList() {
		return listener;
	}

	/**
	 * Places a message shown by the list screen: at index, or at the end for -1. A message that is
	 * already queued keeps its place. pin, when given, becomes its sort key.
	 */
	public final void insertItem(Attachment item, Integer pin, int index) {
		if (sorted && pin != null) {
			item.setSortKey(pin);
		}
		if (listener.getItems().indexOf(item) == -1) {
			if (index == -1 || index >= listener.getItemCount()) {
				listener.addItemAfterCurrent(item, false, true);
			} else {
				listener.getItems().insert(item, index);
			}
		}
	}

	/**
	 * A message the user has looked at no longer counts as new.
	 */
	public final void markSeen(Attachment item, boolean seen) {
		item.setMarked(seen);
	}

	/**
	 * True when a queued message belongs to contact.
	 */
	public final boolean containsContact(Object contact) {
		for (int i = 0; i < listener.getItemCount(); i++) {
			if (listener.getItem(i).getParent() == contact) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when contact already has a queued message under the heading name.
	 */
	public final boolean hasDuplicateName(Object contact, String name) {
		for (int i = 0; i < listener.getItemCount(); i++) {
			Attachment item = listener.getItem(i);
			if (item.getParent() == contact && name != null && name.equals(item.getHeading())) {
				return true;
			}
		}
		return false;
	}
}
