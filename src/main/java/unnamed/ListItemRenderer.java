/*
 * Renders each row of a command list into one reusable panel. The constructor builds a
 * SelectionPanel and its cells once, and buildPanel refills those same cells for every row it is
 * asked for, so it clears them before setting the new row's values. The cell type passed in picks
 * one of two layouts. The touch layout has an icon at West, a ticker label in the centre, and an
 * East group with a mark icon and an optional badge. The alert layout has one centred cell.
 */
package unnamed;

public final class ListItemRenderer extends CellBase {

    /**
     * East group: holds cells[2], and holds cellView only while the current row has a badge.
     */
    private Panel eastPanel2;
    private Panel panel;
    private short itemKind;
    private MenuItem cellView = new MenuItem();
    /**
     * Static, so it is loaded on the first marked row and then shared by every renderer instance.
     */
    private static Icon cachedIcon;
    /**
     * In the touch layout: 0 is the icon, 1 the label, 2 the mark and 3 the badge cell (cellView).
     * The alert layout has only index 0.
     */
    private Component[] cells;
    private String itemTitle;
    /**
     * SelectionPanel.paint reads this to choose whether the separator goes at the bottom or the
     * top of the row.
     */
    boolean commandsVisible = true;

    /**
     * resKey is kept as the fill resource for the label and mark cells. borderTitle is kept as the
     * style name for the alert panel and for the touch panel's selected style. initLayout runs
     * last because it reads both of these values.
     */
    public ListItemRenderer(short resKey, String borderTitle, int type) {
        super(type, false, borderTitle, false);
        super.setAutoSize(true);
        // SelectionPanel draws its separator only for a renderer marked scrolled, which happens
        // only in the alternate layout.
        if ((ThemeConfig.isAlternateLayout())) {
            markScrolled(true);
        }
        itemKind = resKey;
        this.itemTitle = borderTitle;
        super.setAlwaysRenderSelection(true);
        initLayout();
    }

    @Override
    public final String formatLabel(Object slot) {
        // No label string is produced here; buildPanel writes each row's text straight into the
        // label cell.
        return null;
    }

    @Override
    protected final void initLayout() {

        cellView.setFocusable(false);

        // The panel keeps a reference back to this renderer so that its paint can read the type,
        // the scrolled state and commandsVisible.
        panel = new SelectionPanel(this);
        panel.setLayout(new BorderLayout());
        if (super.getType() != CellBase.TYPE_ALERT) {
            // cells[1] is the only cell built with this renderer and the only one with the ticker;
            // cellView doubles as cells[3].
            cells = new Component[]{new MenuItem(), new MenuItem(this), new MenuItem(), cellView};
            eastPanel2 = new Panel(new BorderLayout());
            eastPanel2.addComponent((Object) "Center", cells[2]);
            eastPanel2.addComponent((Object) "East", cellView);

            ((MenuItem) cells[1]).setTickerEnabled(true);
            DialogBuilder.setFillFromResource(cells[1], itemKind);
            DialogBuilder.setFillFromResource(cells[2], itemKind);

            panel.addComponent((Object) "West", cells[0]);
            panel.addComponent((Object) "Center", cells[1]);
            panel.addComponent((Object) "East", eastPanel2);

            DialogBuilder.setSpacingFromResource(panel, (short) 5, (short) -1);
            DialogBuilder.setBorderWidth(panel, 0);
            if (ThemeConfig.isAlternateLayout()) {
                // The side-3 padding is half the width of "M" in the font built for key 5, so it
                // follows that font. For example, an "M" 12 pixels wide gives a padding of 6.
                cells[2].getUnselectedStyle().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
                cells[2].getSelectedStyle().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
                cells[2].getLeadRenderer().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
            }
            cellView.getUnselectedStyle().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
            cellView.getSelectedStyle().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
            cellView.getLeadRenderer().setPadding(3, (ThemeConfig.buildIconForKey((short) 5).stringWidth("M") / 2));
            // A transparent background on the badge cell in every style lets the row's own
            // background show through it.
            cellView.getSelectedStyle().setBgTransparency(0);
            cellView.getUnselectedStyle().setBgTransparency(0);
            cellView.getLeadRenderer().setBgTransparency(0);


        } else {
            // Alert layout: borders and padding are zeroed on both the cell and the panel. The
            // panel is opaque while unselected and fully transparent while selected.
            cells = new Component[]{new MenuItem()};

            panel.addComponent((Object) "Center", cells[0]);
            DialogBuilder.applyNamedStyle(panel, itemTitle);
            DialogBuilder.setSpacingFromResource(panel, (short) -1, (short) -1);
            DialogBuilder.setBorderWidth(panel, 0);
            DialogBuilder.setBorderRect(cells[0], 0, 0, 0, 0);
            DialogBuilder.setBorderRect(panel, 0, 0, 0, 0);
            cells[0].getSelectedStyle().setPadding(0, 0, 0, 0);
            cells[0].getUnselectedStyle().setPadding(0, 0, 0, 0);
            panel.getSelectedStyle().setPadding(0, 0, 0, 0);
            panel.getUnselectedStyle().setPadding(0, 0, 0, 0);

            panel.getUnselectedStyle().setBgTransparency(255);

            panel.getSelectedStyle().setBgTransparency(0);

        }
    }

    @Override
    public final Component buildPanel(ActionSource evt, Object slot, int index, boolean selected) {
        ImageSlot data;
        Command data2 = (Command) slot;
        // The cells are shared by every row, so values left from the previous row are cleared
        // first.
        clearItems(cells);

        if (data2 instanceof ImageSlot) {
            data = (ImageSlot) slot;
            if (super.getType() != CellBase.TYPE_ALERT) {
                ((MenuItem) cells[1]).setHighlighted(selected);
                String lText = data2.getLabel();
                Icon item = ((ImageSlot) data2).getIcon();
                // The West icon is shown only when soft buttons are visible; otherwise a null icon
                // is set, which empties the cell.
                Icon subitem = !ThemeConfig.isSoftButtonVisible() ? null : item;
                if (((ImageSlot) data2).isMarked()) {
                    if(cachedIcon==null) {
                    cachedIcon = ResourceManager.getImage((short) 1311, (short) 30, true);
                    }
                    ((Component) cells[2]).setIcon(cachedIcon);

                }

                // The badge cell is removed on every call and added back only for rows that have a
                // badge. A badge-less row therefore never shows another row's badge.
                eastPanel2.removeComponent(this.cellView);
                if (((ImageSlot) data2).hasBadge()) {
                    eastPanel2.addComponent((Object) "East", this.cellView);
                    cellView.setValue(((ImageSlot) data2).getBadge());
                }
                // When this preference is on, labels are numbered from 1. For example, index 2
                // with the label "Send" gives "3. Send".
                boolean showCount = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[13], MidletApp.booleanFalse);
                // The selected style is fetched again from Registry by itemTitle, and it is
                // reassigned only when a different object comes back.
                if (panel.getSelectedStyle() != Registry.getInstance().getSelectedStyle(itemTitle)) {
                    panel.setSelectedStyle(Registry.getInstance().getSelectedStyle(itemTitle));
                }
                ImageSlot rslot = (ImageSlot) data2;
                ((Component) cells[1]).setText(showCount ? ((index + 1) + ". " + lText) : lText);
                ((Component) cells[0]).setIcon(subitem);

            } else {
                Icon item = data2.getIcon();

                // The alternate icon is loaded on demand. If it is still null after loading, the
                // command's own icon is used instead.
                if (data.getAlternateIcon() == null) {
                    data.loadAlternateIcon();
                }
                Icon subitem = data.getAlternateIcon() != null ? data.getAlternateIcon() : item;

                ((Component) cells[0]).setIcon(subitem);
            }
        }
        // Every row gets back the same panel instance.
        return panel;
    }

    /**
     * Moves SelectionPanel's separator between the bottom of the row (true) and the top (false).
     */
    public final void setCommandsVisible(boolean flag) {
        commandsVisible = flag;
    }

    /**
     * In the touch layout this is the West icon cell; in the alert layout it is the only cell.
     */
    public final MenuItem getTitleCell() {
        return (MenuItem) cells[0];
    }
}
