package unnamed;

/**
 * The plain row renderer of the stored-message lists: a BaseListItem of the given mode and style
 * key, with no chat panel behind it.
 */
public class ItemRenderer extends BaseListItem {

    public ItemRenderer(short mode, Object owner, String styleKey, boolean focusable, boolean initialize) {
        super(mode, owner, styleKey, focusable, initialize);
    }

    /** A row of the contacts list (mode 0) shows the contact's name (resolveDisplayName), not its first address. */
    @Override
    public String formatLabel(Object value) {
        return getMode() == 0 && value instanceof Object[] ? VCardRecords.resolveDisplayName((Object[]) value, super.formatLabel(value)) : super.formatLabel(value);
    }
}
