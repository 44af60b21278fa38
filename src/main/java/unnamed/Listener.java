/*
 * Declares the callbacks a listener receives about an AbstractScreen: attach, detach, update,
 * rename, lifecycle, selection, focus and visibility events. It also declares a name and a
 * description for the listener itself.
 */
package unnamed;

public interface Listener
{
    String getName();
    String getDescription();
    void onAttach(final AbstractScreen target);
    /**
     * The named variants report the same event as their plain counterparts but also pass a name
     * string alongside the screen.
     */
    void onAttachNamed(final AbstractScreen target, final String name);
    void onDetach(final AbstractScreen target);
    void onDetachNamed(final AbstractScreen target, final String name);
    void onUpdate(final AbstractScreen target);
    void onUpdateNamed(final AbstractScreen target, final String name);
    void onRename(final AbstractScreen target);
    void onCreate(final AbstractScreen target);
    void onDelete(final AbstractScreen target);
    void onOpen(final AbstractScreen target);
    void onClose(final AbstractScreen target);
    void onSave(final AbstractScreen target);
    void onLoad(final AbstractScreen target);
    void onSelect(final AbstractScreen target);
    void onFocus(final AbstractScreen target);
    void onHide(final AbstractScreen target);
    void onShow(final AbstractScreen target);
    void onRefresh(final AbstractScreen target);
}
