package unnamed;

/**
 * Forwards item events to the owning screen.
 */
final class ExitListener implements ItemListener {

		private BaseScreen owner;
		
		ExitListener(BaseScreen primary) {
			this.owner = primary;
		}
		
		@Override
		public final void onItem(Event e) {
			// Any item event, whatever its source, shows the owner's own owner form.
			owner.showForm(((BaseScreen) owner).owner, null);
		}
}
