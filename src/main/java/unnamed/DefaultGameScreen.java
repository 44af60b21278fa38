/*
 * A final menu item whose onSpec and onRoute pass straight to MenuItem.
 */
package unnamed;

public final class DefaultGameScreen extends MenuItem {

    @Override
    public final void onSpec(Canvas arg0) {
        super.onSpec(arg0);
    }

    @Override
    public final void onRoute(Icon arg0) {
        super.onRoute(arg0);
    }
}
