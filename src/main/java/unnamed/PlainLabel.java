/*
 * A MenuItem that paints exactly as its base; InfoPanel uses it for row values.
 */
package unnamed;

final class PlainLabel extends MenuItem {

    PlainLabel(InfoPanel form) {
    }

    @Override
    public final void paint(Canvas c) {
        super.paint(c);
    }
}
