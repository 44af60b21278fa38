/*
 * Builds the header cells of a pane and sets the header row height from the theme. createCell
 * makes a PaneHeaderCell and then layers appearance onto it in a fixed order: registry styles when
 * the owner is a TabContainer, a fill resource, a border rectangle and margins for large or normal
 * layout scaled by the UI scale, a border width, focused-style borders for a selected sorted cell
 * in normal layout, and plain side borders when the title bar is on. A later step that touches the
 * same property replaces what an earlier one set, so reordering the steps changes how cells look.
 */
package unnamed;

/** Creates the header cells of a pane */
public final class PaneHeaderFactory extends BorderPainter {

    public PaneHeaderFactory() {
        super(Registry.getInstance());
        super.registerType(CommandMenuForm.class);
        sortable = true;
    }

    @Override
    public final int getRowHeight() {
        // Height is 4, or 6 when the raw image tier equals none of levels zero, one and two; the
        // alternate theme doubles it, e.g. 6 becomes 12.
        int h = 4;
        super.getRowHeight();
        if (ThemeConfig.getImageTierRaw() != ThemeConfig.levelZero.intValue()
            && ThemeConfig.getImageTierRaw() != ThemeConfig.levelTwo.intValue()
            && ThemeConfig.getImageTierRaw() != ThemeConfig.levelOne.intValue()) {
            h = 6;
        }
        return (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue() ? h << 1 : h);
    }

    @Override
    public final Component createCell(HeaderContext ctx, String name, Icon image, boolean selected, boolean sorted, int ordinal) {
        // The cell's sorted flag receives selected, so PaneHeaderCell draws its bottom strip on
        // the selected cell.
        Component cell = new PaneHeaderCell(this, name, ctx, ordinal, selected);
        cell.setFocusable(true);
        cell.getAppearance().setInsets(0, 0, 0, 0);
        cell.setIcon(image);
        if (ctx.owner instanceof TabContainer) {
            Style scheme = StyleRegistry.getInstance().getStyle("Custom_Pane_Header_Cell");
            Style altScheme = StyleRegistry.getInstance().getSecondaryStyle("Custom_Pane_Header_Cell");
            // Padding and margins of both registry styles are zeroed before their colours and
            // borders are copied onto the cell; a selected cell takes the secondary style, others
            // the primary one.
            scheme.setPadding(0, 0, 0, 0);
            altScheme.setPadding(0, 0, 0, 0);
            scheme.setMargins(0, 0, 0, 0);
            altScheme.setMargins(0, 0, 0, 0);
            if (selected) {
                cell.getAppearance().setBackgroundColor(altScheme.getBackgroundColor());
                cell.getAppearance().setBorder(altScheme.getBorder());
                cell.getAppearance().setBorder(altScheme.getAltBorder());
            }
            else {
                cell.getAppearance().setBackgroundColor(scheme.getBackgroundColor());
                cell.getAppearance().setBorder(scheme.getBorder());
                cell.getAppearance().setBorder(scheme.getAltBorder());
            }
        }
        DialogBuilder.setFillFromResource(cell, (short) 4);
        if (ThemeConfig.isLargeLayout()) {
            DialogBuilder.setBorderRect(cell, 2, 2, 3, 3);
            // Large layout margins are 5, 5, 8, 8 times the UI scale, truncated to int, e.g. scale
            // 1.5 gives 7, 7, 12, 12.
            DialogBuilder.setMargins(cell, (int) (5 * ThemeConfig.getUiScale()),
                (int) (5 * ThemeConfig.getUiScale()),
                (int) (8 * ThemeConfig.getUiScale()),
                (int) (8 * ThemeConfig.getUiScale()));
        }
        else {
            DialogBuilder.setBorderRect(cell, 1, 1, 2, 2);
            // Normal layout uses 4 on every side times the UI scale, e.g. scale 1.5 gives 6.
            DialogBuilder.setMargins(cell, (int) (4 * ThemeConfig.getUiScale()),
                (int) (4 * ThemeConfig.getUiScale()),
                (int) (4 * ThemeConfig.getUiScale()),
                (int) (4 * ThemeConfig.getUiScale()));

        }
        DialogBuilder.setBorderWidth(cell, 4);
        // In normal layout a cell that is both selected and sorted takes the borders of the
        // focused secondary style.
        if ((selected && sorted) && !ThemeConfig.isLargeLayout()) {
            if (selected && sorted) {
                StyleBorder b = StyleRegistry.getInstance().getSecondaryStyle("Custom_Pane_Header_Cell_Focused").getAltBorder();
                cell.getAppearance().setBorder(b);
                b = Registry.getInstance().getSecondaryStyle("Custom_Pane_Header_Cell_Focused").getBorder();
                cell.getAppearance().setBorder(b);
            }
            else cell.getAppearance().setBorder((Border) null);
        }
        if (ThemeConfig.isTitleBarEnabled()) {
            // With the title bar on, every cell except a selected sorted one in normal layout gets
            // plain left and right borders, sized from the small spacing plus 6.
            if ((!sorted || !selected) || ThemeConfig.isLargeLayout()) {
                cell.getLeftBorder().setBorder((Border) null);
                cell.getLeftBorder().setBorderSize(2, ThemeConfig.getSmallSpacing() + 6);
                cell.getLeftBorder().setBorderStyle(0);
                cell.getRightBorder().setBorder((Border) null);
                cell.getRightBorder().setBorderSize(2, ThemeConfig.getSmallSpacing() + 6);
                cell.getRightBorder().setBorderStyle(0);
            }
        }
        return cell;
    }
}
