/*
 * Renders one row of the file list. initLayout builds a fixed panel once with four items: icon,
 * name, detail and size. buildPanel refills those same items from an item's Object array on each
 * call and returns the one shared panel.
 */
package unnamed;

public final class FileItemForm extends CellBase {

    /** The root panel. */
    private Panel rootPanel;

    /** The item fields. */
    private Component[]        fields;


    @Override
    public final String formatLabel(Object item) {
        // No plain label is given; row text is set by buildPanel.
        return null;
    }


    
    public FileItemForm() {

        // Create the basic item
        super(100, true, "Custom_Selector_Item", false);
    }

    /**
     * Needs fields from initLayout; the same panel is returned for every item, so each call
     * overwrites what the previous call set.
     */
    @Override
    public final Component buildPanel(ActionSource source, Object item, int width, boolean highlight) {

        // Clear old items
        CellBase.clearItems(fields);

        // Work with Object array
        Object[] values = (Object[]) item;

        // Set highlighting
        ((MenuItem) fields[1]).setActive(highlight);
        super.setWide(false);

        // Set values
        ((MenuItem) fields[0]).setIcon((Icon) values[FileBrowser.COL_ICON]);
        ((MenuItem) fields[1]).setText((String) values[0]);
        ((MenuItem) fields[2]).setText((String) values[FileBrowser.COL_DETAIL]);
        ((MenuItem) fields[3]).setText((String) values[FileBrowser.COL_SIZE]);

        return rootPanel;
    }

    @Override
    protected final void initLayout() {

        // Create the form and force initial layout
        rootPanel = new CellPanel(this);
        rootPanel.setLayout(new BorderLayout());

        super.markFixed(true);
        // buildPanel casts by position: 0 icon, 1 highlighted name, 2 detail, 3 size; only the
        // name item is created with this cell.
        fields = new Component[] { new MenuItem(), new MenuItem(this),
        				new MenuItem(), new MenuItem() };
        rootPanel.setLayout(new BorderLayout());
        Panel side = new Panel();
        side.setLayout(new BorderLayout());
        side.addChild("North", fields[0]);
        rootPanel.addChild("West", side);
        Panel center = new Panel();
        center.setLayout(new FlowLayoutSpec(2));
        Panel rightSide = new Panel();
        rightSide.setLayout(new BorderLayout());
        center.append(fields[1]);
        rightSide.addChild("Center", fields[2]);
        rightSide.addChild("East", fields[3]);
        center.append(rightSide);
        // The name item gets style 2 and the detail and size items style 3, with a separate text
        // style for the detail.
        ComponentStyler.applyStyleId(fields[1], (short) 2);
        ComponentStyler.applyStyleId(fields[2], (short) 3);
        ComponentStyler.applyStyleId(fields[3], (short) 3);
        ComponentStyler.setTextStyleByKey(fields[2], "Custom_TextDetails");
        rootPanel.addChild("Center", center);
        ComponentStyler.setAllSpacing(rootPanel, 0);
        ComponentStyler.setSpacingFromResource(rootPanel,
                (short) 0,
                (short) 1);
    }
}
