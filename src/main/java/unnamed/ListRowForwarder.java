package unnamed;

final class ListRowForwarder extends Transaction{
	
	private AccountProvider owner3;

	ListRowForwarder(AccountProvider provider, NavigationState state) {
		super(state);
		this.owner3 = provider;
	}

	/**
	 * Handles a row move callback.
	 *
	 * @param from the old row
	 * @param to the new row
	 */
	@Override
	public final void onMove(ActionSource source, int from, int to) {
		// Only acts while the app is in the background. moveRow and moveRowBack get the same
		// indices and the current selection.
		if (MidletApp.getInstance().isInForeground())
			return;
		this.owner3.getController().scrollPrimary(from, to, null, null);
		this.owner3.getController().scrollSecondary(from, to, null, null);
	}
}
