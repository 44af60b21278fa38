package unnamed;

/**
 * Receives the changed attachment together with the isNew flag.
 */
public interface ItemChangeListener {
	void onItemChanged(Attachment a, boolean isNew);
}
