package unnamed;

/**
 * The row view a custom list is attached to (CustomList.attachData): a CellProvider that makes
 * the component each row of the list is painted with. The list row renderers (BaseListItem and
 * its subclasses) are list panes.
 */
public interface ListPane extends CellProvider {
}
