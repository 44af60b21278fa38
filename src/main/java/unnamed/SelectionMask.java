package unnamed;

import java.util.Vector;

/**
 * Per-row selection flags for the list of a host screen.
 */
public class SelectionMask {
	
	private Transaction host;
	private Vector flags;
	private boolean active;
	
	private SelectionMask() {
		
	}
	
	public SelectionMask(Transaction host) {
		this.host = host;
		flags = new Vector();
		active = false;
	}
	
	/**
	 * Null gives 0. Otherwise the hash starts at length + 1 and folds the signed bytes from last
	 * to first as result * 257 ^ byte. For example, {1} gives 2 * 257 ^ 1 = 515, and an empty
	 * array gives 1.
	 */
	public static int hashBytes(byte[] a) {
		if (a == null) {
			return 0;
		} else {
			int result = a.length + 1;
			for (int i = a.length - 1 ; i >= 0 ; i--) {
				result = result * 257 ^ a[i];
			}
			return result;
		}
	}
	
	/**
	 * The same reference, including both null, counts as equal. One null or differing lengths
	 * count as unequal.
	 */
	public static boolean bytesEqual(byte[] a1, byte[] a2) {
		boolean result = false;
		if (a1 == a2) {
			result = true;
		} else if (a1 == null || a2 == null || a1.length != a2.length) {
			result = false;
		} else {
			for (int i = 0 ; i != a1.length ; i++) {
				if (a1[i] != a2[i]) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Pads with false or trims from the end until the flag count equals the list count. Every
	 * reader calls it first.
	 */
	private void syncSize() {
		int currentFlagsSize = flags.size();
		if (currentFlagsSize < host.getList().getCount()) {
			while (flags.size() < host.getList().getCount()) {
				flags.addElement(MidletApp.booleanFalse);
			}
		} else if (currentFlagsSize > host.getList().getCount()) {
			while (flags.size() > host.getList().getCount()) {
				flags.removeElementAt(flags.size() - 1);
			}
		}
	}
	
	public final void toggle(int position) {
		syncSize();
		// position must be below the list count, or Vector throws.
		flags.setElementAt(flags.elementAt(position) == MidletApp.booleanFalse ? MidletApp.booleanTrue : 
				MidletApp.booleanFalse, position);
	}
	
	public final void setAll(boolean check) {
		syncSize();
		for (int i = 0; i < flags.size(); i++) {
			flags.setElementAt(check ? MidletApp.booleanTrue : MidletApp.booleanFalse, i);
		}
	}
	
	public final boolean isActive() {
		return active;
	}
	
	public final void setActive(boolean checkMode) {
		try {
			try {
				// In top view this throws, but the finally block still resyncs and refreshes the
				// list.
				if (host.isTopView()) {
					throw new Exception(ResourceManager.lookupString((short) 1409));
				}
				this.active = checkMode;
				host.onToggle(active);
				if (active) {
					flags = null;
					flags = new Vector(host.getList().getCount());
					RowTable rendererHost = host.getList();
					host.requestSync(false);
					for (int i = 0; i < rendererHost.getCount(); i++) {
						flags.addElement(MidletApp.booleanFalse);
					}
				} else {
					host.requestSync(false);
					flags.removeAllElements();
				}
				if (MainWindow.getInstance().getHandler() != null) {
					MainWindow.getInstance().getHandler().onCheckModeChanged(checkMode, host);
				}
			} finally {
				host.requestSync(true);
				((ObjectList) host.getList()).refreshAll();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Handles invalid state silently. 
	 */
	public final boolean isSelected(int position) {
		syncSize();
		// Positions past the end read as unselected.
		if (position < flags.size()) {
			return ((Boolean) flags.elementAt(position)).booleanValue();
		} else {
			return false;
		}
	}
	
	public final int[] selectedIndices() {
		syncSize();
		// Counts first, so the result array has the exact size.
		int size = 0;
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean) flags.elementAt(i)).booleanValue()) {
				size++;
			}
		}
		int[] result = new int[size];
		int index = 0;
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean) flags.elementAt(i)).booleanValue()) {
				result[index] = i;
				index++;
			}
		}
		return result;
	}
	
	public final Vector selectedItems() {
		syncSize();
		Vector result = new Vector();
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean) flags.elementAt(i)).booleanValue()) {
				result.addElement(host.getList().getRow(i));
			}
		}
		return result;
	}
	
	public final void clear() {
		// Unlike setActive(false), this does no list resync, refresh or handler notice.
		this.active = false;
		host.onToggle(active);
		flags.removeAllElements();
	}

	/** selectedIndices under the names the list screens call it by. */
	public final int[] getIndices() {
		return selectedIndices();
	}

	public final int[] getSelectedIndices() {
		return selectedIndices();
	}

	public final int[] getSelection() {
		return selectedIndices();
	}

	/** The marked rows (selectedItems), as the pickers and the chat list read them. */
	public final Vector getRows() {
		return selectedItems();
	}

	public final Vector getSelectedItems() {
		return selectedItems();
	}

	/** Whether at least one row is marked. */
	public final boolean hasSelection() {
		return selectedIndices().length > 0;
	}

	/** Whether the list is in check mode (isActive), with rows waiting for a command. */
	public final boolean hasPending() {
		return isActive();
	}

	/** Enters or leaves check mode (setActive); leaving it drops the marks. */
	public final void setPending(boolean checkMode) {
		setActive(checkMode);
	}

	/** The marked rows waiting for a command (selectedItems). */
	public final Vector getPending() {
		return selectedItems();
	}

	/** Marks or unmarks every row (setAll). */
	public final void setSelection(boolean check) {
		setAll(check);
	}

	/**
	 * Whether the list is in check mode: the chat list keeps its usual commands only outside it,
	 * and runs a job on the marked rows inside it.
	 */
	public final boolean isEmpty() {
		return isActive();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
