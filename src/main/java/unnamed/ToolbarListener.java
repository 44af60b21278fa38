package unnamed;

final class ToolbarListener implements ItemListener {

	private LobbyPanel owner;

	ToolbarListener(LobbyPanel owner) {
		this.owner = owner;
	}

	/**
	 * Registered on the secondary button. Each tap opens the host's current input target.
	 */
	@Override
	public final void onItem(Event event) {
		// open target view when toolbar item tapped
		owner.host.openTarget(true,
				owner.host.getInputHandler().getTarget(), false);
	}
}
