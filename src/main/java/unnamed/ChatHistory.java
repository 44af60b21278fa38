package unnamed;

/**
 * The saved chat history of one contact. Removing a contact from the roster can take its history
 * with it.
 */
public final class ChatHistory {

	/**
	 * Deletes the archived log of jid in the account, with its row in the saved logs list, when
	 * removeLog is set. keepOpen leaves an open chat with the contact as it is; the chat itself is
	 * never touched here.
	 */
	public static void clear(Task task, String accountId, String jid, boolean keepOpen, boolean removeLog) {
		if (removeLog) {
			MessageArchiver.removeMatching(accountId, jid, null, task);
		}
	}
}
