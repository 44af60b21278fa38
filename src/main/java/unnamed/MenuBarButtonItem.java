/*
 * Cell renderer for a menu bar list that draws each row as a single MenuItem in the centre of a
 * bordered panel. The constructor builds that panel once through initLayout, and buildPanel
 * returns the same panel for every row, only swapping the item's icon between the row's two
 * images. getButton exposes the item for callers that want to adjust it.
 */
package unnamed;

/** Customize cell for the button bar so that buttons will be drawn centrally */
public final class MenuBarButtonItem extends CellBase {

    private Component[] cells;
    private Panel panel;

    /** Creates a new instance of MenuBarButtonItem */
    public MenuBarButtonItem() {
        super(CellBase.TYPE_MENUBAR,false,"Custom_MenuBar_ButtonItem",false);
        super.enableBorder(true);
        initLayout();
        super.setWide(true);
    }

    @Override
    public final String formatLabel(Object value) {
        return null;
    }

    @Override
    public final Component buildPanel(ActionSource list, Object value, int rowIndex, boolean rowSelected) {
        // value must be an Object[] whose first two entries are Icons: row[0] for an unselected
        // row, row[1] for a selected one; a null row keeps the icon from the previous call.
        Object[] row = (Object[]) value;
        if (row != null) {
            panel.getAppearance().setPadding(0, 0);
            if (!rowSelected) {
                ((Component) cells[0]).setIcon((Icon) row[0]);
            }
            else ((Component) cells[0]).setIcon((Icon) row[1]);
        }
        return panel;
    }

    @Override
    protected final void initLayout() {
        panel = new Panel();
        panel.setLayout(new BorderLayout());
        // The single MenuItem fills the Center slot of the BorderLayout and is the one getButton
        // returns.
        cells = new Component[]{new MenuItem()};
        panel.add((Object) "Center", cells[0]);
        ((MenuItem) cells[0]).getRightBorder().setThickness(4);
        ((MenuItem) cells[0]).getAppearance().setSpacing(4);
        DialogBuilder.setBorderWidth(panel, 0);
        panel.getAppearance().setPadding(0, 0);
        panel.getAppearance().setMargins(0, 0);
    }

    public final MenuItem getButton() {
        return (MenuItem) cells[0];
    }
}
