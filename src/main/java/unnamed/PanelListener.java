package unnamed;

/**
 * A list page that hears the rows chosen in it: the list screen registers the page as its own
 * click handler (Transaction.setClickHandler), so a tap on a row reaches the page's onState.
 */
public interface PanelListener extends StateListener {
}
