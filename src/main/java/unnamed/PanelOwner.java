package unnamed;

/**
 * The screen a list page belongs to, as the page's key filter: keys go to the screen first, so
 * the arrows at either end of the page switch pages and tabs (GameScreen2.handleKey).
 */
public interface PanelOwner extends FilterPredicate {
}
