package unnamed;

public interface MessageCallbacks
{
	/**
	 * Get the status string
	 */
	abstract public String getStatusText();

	/**
	 * Whether there is an item with the given ID
	 * 
	 * @param serverId
	 *            the ID to search for
	 * 
	 * @return whether there is such an item
	 */
	public abstract boolean hasItem(String serverId);

	/**
	 * Called for an added item
	 */
	public abstract void onItemAdded(Attachment entryToVerifyFor);

	/**
	 * Format the title of a row
	 * 
	 * @param g
	 *            the view
	 * @param idx
	 *            the index in the queue
	 * @return the string to show
	 */
	public String formatTitle(SortCursor g, int idx);

	/**
	 * Format an item
	 * 
	 * @param g
	 *            the view
	 * @param idx
	 *            the index in the queue
	 * @return the string to show
	 */
	public String formatItem(SortCursor g, int idx);

	/**
	 * Update the indices of selected messages.
	 * 
	 * @param indices
	 *            the indices
	 */
	public void updateIndexes(int[] indices);

	/**
	 * Show the message
	 */
	public void showMessage(String thumbData, String metadata, short transferActionIgnored);
}
