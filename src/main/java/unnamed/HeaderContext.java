package unnamed;

/**
 * What a header cell is made for: owner is the pane (for example a TabContainer) whose header
 * row holds the cell.
 */
public final class HeaderContext {
	public final Object owner;

	public HeaderContext(Object owner) {
		this.owner = owner;
	}
}
