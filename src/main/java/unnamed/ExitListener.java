package unnamed;

/**
 * Forwards item events to the owning screen.
 */
final class ExitListener implements ItemListener {

		private Transaction owner;
		
		ExitListener(Transaction primary) {
			this.owner = primary;
		}
		
		@Override
		public final void onItem(Event e) {
			// Any item event, whatever its source, shows the owner's own owner form.
			owner.showForm(((Transaction) owner).owner, null);
		}
}
