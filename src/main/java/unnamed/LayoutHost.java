package unnamed;

/**
 * A screen controller that lays out one main content view, which callers reach through
 * getContent (for example to pause a transfer shown in it).
 */
public interface LayoutHost extends Callback {

	Object getContent();
}
