package unnamed;

/**
 * Listener of the connection notices the account posts in its notices chat. A notice only
 * informs and asks nothing, so acting on it just marks it handled (checked) and, when asked, has
 * the contact list show the notices chat again.
 */
final class AvatarRequestTask implements ItemChangeListener {
	private Account session;

	AvatarRequestTask(Account account) {
		this.session = account;
	}

	@Override
	public final void onItemChanged(Attachment attachment, boolean dispatch) {
		if (!attachment.isChecked())
			attachment.setChecked(true, false);
		if (dispatch && attachment.getParent() instanceof ContactEntry) {
			this.session.getListController().refreshContact((ContactEntry) attachment.getParent(), (Task) null);
		}
	}
}
