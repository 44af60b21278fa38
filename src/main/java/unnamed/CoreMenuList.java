/*
 * A menu list that draws only the rows ThemeConfig reports as compatible, logging any Throwable
 * raised while drawing a row instead of passing it on.
 */
package unnamed;

import java.util.Vector;

final class CoreMenuList extends ActionSource {
    CoreMenuList(CommandMenuForm form, Vector vector) {
        super(vector);
    }

    @Override
    public final void drawItem(int i) {
        if (ThemeConfig.isDeviceCompatible(i)) {
            try {
                super.drawItem(i);
            } catch (Throwable e) {
                MidletApp.logError(e);
            }
        }

    }
}
