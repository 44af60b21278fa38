package unnamed;

/**
 * The plain row renderer of the stored-message lists: a BaseListItem of the given mode and style
 * key, with no chat panel behind it.
 */
public class ItemRenderer extends BaseListItem {

    public ItemRenderer(short mode, Object owner, String styleKey, boolean focusable, boolean initialize) {
        super(mode, owner, styleKey, focusable, initialize);
    }
}
