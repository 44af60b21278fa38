/*
 * A concrete item list that adds attachments while moving its indexes, and removes them one by
 * one, telling the parent's context before and after each removal. Formatting, event handling and
 * rendering are left empty.
 */
package unnamed;

public final class SimpleItemList extends ItemListModel {

	public SimpleItemList(GameRoot parent, short type) {
		// The list's type is 0 whatever type is passed; initItems makes the empty item list the
		// base class needs.
		super(parent, 0);
		this.initItems();
	}
	
	@Override
	public final String formatState(boolean usePrefix) { return null; }
	
	@Override
	public final void handleEvent(Task task) {}

	/** drainItems under the name the rooms list uses. */
	public final void openView(ItemListManager manager, Task task, String loadingLabel, boolean selectNext, boolean isNew, boolean trySecondaryStyle, boolean trimFirstLine) {
		drainItems(manager, task, loadingLabel, selectNext, isNew, trySecondaryStyle, trimFirstLine);
	}

	/** removeItemAndNotify under the name the rooms list uses. */
	public final void dispatch(ItemListManager manager, Attachment a, Task task, boolean isNewLine, boolean isNew, boolean insertAfter, boolean trySecondaryStyle, boolean trimFirstLine, boolean isRtl, int messageType) {
		removeItemAndNotify(manager, a, task, isNewLine, isNew, insertAfter, trySecondaryStyle, trimFirstLine, isRtl, messageType);
	}

	/** dispatch under the name the location prompt (TransferProgressListener) uses. */
	public final void notify(ItemListManager manager, Attachment a, Task task, boolean isNewLine, boolean isNew, boolean insertAfter, boolean trySecondaryStyle, boolean trimFirstLine, boolean isRtl, int messageType) {
		dispatch(manager, a, task, isNewLine, isNew, insertAfter, trySecondaryStyle, trimFirstLine, isRtl, messageType);
	}

	/**
	 * Reports the range 0 to count-1 (code 2) first, then removes item 0 until none are left.
	 * Progress goes out on every third item, so with 7 items at 0, 3 and 6. Each removal releases
	 * an active item and sends only the first notice, because isNewLine and trimFirstLine are both
	 * passed as true.
	 */
	public final void drainItems(ItemListManager manager, Task task, String loadingLabel, boolean selectNext, boolean isNew, boolean trySecondaryStyle, boolean trimFirstLine) {
		if (task != null && task.getState() != null) {
			task.getState().reportProgress(2, new LongRange(0L, this.getItemCount() - 1), null);
		}
		int i = 0;
		while (this.getItemCount() != 0) {
			if (task != null && task.getState() != null) {
				if (i % 3 == 0) {
					task.getState().reportProgress(i);
				}
				++i;
			}
			try {
				this.removeItemAndNotify(manager, this.getItem(0), task, true, true, true, true, true, false, -1);
			} catch (Throwable ex) {
				throw ex;
			}
		}
	}

	/**
	 * The first notice names the attachment while it is still in the list. isNewLine decides
	 * whether an active item is released. Unless trimFirstLine is set, a second notice with no
	 * attachment follows the removal.
	 */
	public final void removeItemAndNotify(ItemListManager manager, Attachment a, Task task, boolean isNewLine, boolean isNew, boolean insertAfter, boolean trySecondaryStyle, boolean trimFirstLine, boolean isRtl, int messageType) {
		this.getParent().getContext().notifyListChange(manager, a, task, isNew, true, trySecondaryStyle, isRtl, -1);
		super.removeItem(a, isNewLine);
		if (!trimFirstLine) {
			this.getParent().getContext().notifyListChange(manager, null, task, isNew, true, trySecondaryStyle, isRtl, -1);
		}
	}
	
	@Override
	public final void dispatchItem(Attachment a, Task t, boolean isNewLine, boolean insertAfter, int messageType, boolean trySecondaryStyle, boolean trimFirstLine) {
		// New items go at the end. With insertAfter the selection moves to the current one plus
		// one, e.g. from 4 to 5; without it, it stays at 4 but still sends a notice. With
		// isNewLine set the selection is not touched. The type sent is the parent's type, or -1
		// when the item has no parent.
		this.addItem(a);
		int index = this.getSelectedIndex();
		if (insertAfter) {
			index++;
		}
		if (!isNewLine) {
			this.setSelectedIndex(index, true, true, (a.getParent() != null) ? a.getParent().getType() : -1);
		}
	}

	/**
	 * Shows a request notice of the queue manager (dispatch); the callers name no recipients,
	 * so recipients is not read.
	 */
	public final void dispatchAll(ItemListManager manager, Attachment a, StringList recipients, boolean isNewLine, boolean isNew, boolean insertAfter, boolean trySecondaryStyle, boolean trimFirstLine, boolean isRtl, int messageType) {
		this.dispatch(manager, a, (Task) null, isNewLine, isNew, insertAfter, trySecondaryStyle, trimFirstLine, isRtl, messageType);
	}

	public final void addItemAfterCurrent(Attachment a, boolean isNew, boolean trySecondaryStyle) {
		this.addItem(a);
		// lastIndex grows by one for each item added here, with the notice the setter sends.
		this.setLastIndex(this.getLastIndex() + 1, true, true, (a.getParent() != null) ? a.getParent().getType() : -1);
	}

	@Override
	public final Icon createRenderer() { return null; }

	@Override
	public final void dispose() {
		super.dispose();
	}
}
