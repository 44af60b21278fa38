package unnamed;

/**
 * Receives the changed attachment together with the isNew flag.
 */
public interface ItemChangeListener {
	void onItemChanged(Attachment a, boolean isNew);

	/** The rooms list hands a chosen message to its mailbox under this name (onItemChanged). */
	default void applyItem(Attachment a, boolean isNew) {
		onItemChanged(a, isNew);
	}
}
