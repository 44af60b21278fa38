/*
 * Base for a list of attachments owned by an account (the parent). It keeps the items, a selected
 * and a last index, user data, a dirty flag and a vector of message views. Subclasses supply
 * formatting, event handling, dispatch and the renderer. Each index change is reported to the
 * parent's context. initItems must run before any item method, and dispose releases the items,
 * disposes the views and drops the parent.
 */
package unnamed;

import java.util.Vector;

public abstract class ItemListModel implements Callback {
	
	/**
	 * Null until initItems runs; every item method reads it without a check.
	 */
	private ObjectList items;
	private int selectedIndex;
	private int lastIndex;
	private Object userData;
	/**
	 * Holds MessageView objects: flushCallbacks and dispose cast each element to that type.
	 */
	private Vector callbacks;
	private boolean dirty;
	private int type;
	private GameRoot parent;

	public ItemListModel(GameRoot parent, int type) {
		this.callbacks = new Vector();
		this.dirty = false;
		this.type = type;
		this.parent = parent;
	}
	
	/**
	 * Disposes each view, then empties the vector but keeps it, so views can be added again;
	 * dispose instead drops the vector.
	 */
	public final void flushCallbacks() {
		int i;
		if (this.callbacks != null) {
			for (i = 0; i < this.callbacks.size(); i++) {
				((MessageView)this.callbacks.elementAt(i)).dispose();
			}
			this.callbacks.removeAllElements();
		}
	}
	
	public abstract String formatState(boolean usePrefix);

	/**
	 * An index of -1, as indexOf gives for an absent item, is ignored. The item is released only
	 * when cancelActive is set and it is still active; otherwise it is just taken out.
	 */
	protected final void removeItem(int index, boolean cancelActive) {
		if (index != -1) {
			Object o = this.items.getAt(index);
			this.items.removeAt(index);
			if (cancelActive && ((Attachment)o).isActive()) {
				((Attachment)o).release();
			}
		}
	}
	
	/**
	 * Negative indexes are ignored and send no notice; the flags and type are passed unchanged to
	 * the parent context's notifyChange.
	 */
	public void setSelectedIndex(int index, boolean onlyIfNegative, boolean step, int messageType) {
		if (index >= 0) {
			this.selectedIndex = index;
			GameRoot p = this.parent;
			if (p != null) {
				p.getContext().notifyChange(null, onlyIfNegative, step, messageType);
			}
		}
	}
	
	public abstract void handleEvent(Task t);

	/** The settings the list is shown with changed: it handles the task as any other (handleEvent). */
	public final void refresh(Task t) {
		handleEvent(t);
	}

	/**
	 * Used by dispose, which hands this list to items.dispatchAll; each attachment given here is
	 * released.
	 */
	@Override
	public final void accept(Object obj) {
		((Attachment)obj).release();
	}

	protected final void addItem(Attachment a) {
		this.items.add(a);
	}
	
	protected final void insertItem(Attachment a, int index) {
		this.items.insert(a, index);
	}

	public abstract void dispatchItem(Attachment a, Task t, boolean isNewLine, boolean insertAfter, int messageType, boolean trySecondaryStyle, boolean trimFirstLine);
	
	protected final void removeItem(Attachment a, boolean insertAtEnd) {
		this.removeItem(this.items.indexOf(a), insertAtEnd);
	}

	public final int getItemCount() {
		return this.items.size();
	}

	public final boolean hasItems() {
		return this.items.size() > 0;
	}

	public final void initItems() {
		this.items = new ObjectList();
	}

	/**
	 * Sets both indexes to 0 and sends one notice with step true and type -1. It reads the parent
	 * directly, which dispose sets to null.
	 */
	public final void reset() {
		this.lastIndex = 0;
		this.selectedIndex = 0;
		this.parent.getContext().notifyChange(null, false, true, -1);
	}

	/**
	 * Unlike removeItem, this releases every item, active or not, before clearing.
	 */
	public final void releaseAllItems() {
		for (int i = 0; i < this.items.size(); i++) {
			((Attachment)this.items.getAt(i)).release();
		}
		this.items.clear();
	}

	public final void clearAll() {
		this.releaseAllItems();
		this.flushCallbacks();
	}
	
	public final GameRoot getParent() {
		return this.parent;
	}

	/** The account the list belongs to (its parent). */
	public GameRoot getAccount() {
		return this.parent;
	}
	
	public int getType() {
		return this.type;
	}

	/**
	 * The kind of list given at construction (1 a room, 2 a one-to-one chat), which subclasses
	 * may not redefine as getType may be.
	 */
	public final int getMode() {
		return this.type;
	}
	
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public final ObjectList getItems() {
		return this.items;
	}

	public final Object getUserData() {
		return this.userData;
	}
	
	public final Vector getCallbacks() {
		return this.callbacks;
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final int getLastIndex() {
		return this.lastIndex;
	}
	
	public abstract Icon createRenderer();
	
	public final void setLastIndex(int index, boolean onlyIfNegative, boolean forItem, int messageType) {
		if (index >= 0) {
			this.lastIndex = index;
			GameRoot p = this.parent;
			if (p != null) {
				p.getContext().notifyChange(null, onlyIfNegative, forItem, messageType);
			}
		}
	}

	public final void setUserData(Object data) {
		this.userData = data;
	}

	public final void appendItem(Attachment a) {
		this.removeItem(a, true);
	}

	/**
	 * The parent is cleared first, so the index setters send no more notices. Items go through
	 * accept. The views are disposed and the vector dropped, so a later flushCallbacks does
	 * nothing.
	 */
	public void dispose() {
		this.userData = null;
		this.parent = null;
		if (this.items != null) {
			this.items.dispatchAll(this);
		}
		if (this.callbacks != null) {
			for (int i = 0; i < this.callbacks.size(); i++) {
				((MessageView)this.callbacks.elementAt(i)).dispose();
			}
			this.callbacks.removeAllElements();
		}
		this.callbacks = null;
	}

	/**
	 * Takes the item out without releasing it, unlike removeItem.
	 */
	public final void detachItem(Attachment obj) {
		this.items.removeValue(obj);
	}

	public final Attachment getItem(int i) {
		return (Attachment)this.items.getAt(i);
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
