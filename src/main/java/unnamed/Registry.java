package unnamed;

/**
 * The theme registry under its shorter name: StyleRegistry extends it, and getInstance gives the
 * one StyleRegistry.
 */
public abstract class Registry {

	public static StyleRegistry getInstance() {
		return StyleRegistry.getInstance();
	}
}
