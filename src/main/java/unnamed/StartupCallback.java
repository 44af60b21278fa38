/*
 * A hook that AppContext.performAction runs instead of startup once the screen manager already
 * exists.
 */
package unnamed;

public interface StartupCallback {
    /**
     * Not called on the pass that builds the screens, nor while no callback is set.
     */
    void onRestart();
}
