/*
 * Lays out the owner's South popup panel around panels[0] and stores it in results[0] for the
 * caller to read. The fourteenth argument is fixed false, and the two flags fill the fifteenth and
 * seventeenth arguments.
 */
package unnamed;

final class SouthPanelLoaderC implements Runnable {
    private AlertDialog owner;
    private Command[] results;
    private Panel[] panels;
    private boolean flagA;
    private boolean flagB;

    SouthPanelLoaderC(AlertDialog owner, Command[] results, Panel[] panels, boolean flagA, boolean flagB) {
        this.owner = owner;
        this.results = results;
        this.panels = panels;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        this.results[0] = DialogBuilder.layoutPopupPanel(this.owner, "South", true, true, (short)1, -1, false, this.panels[0], -1, false, 0, false, false, false, this.flagA, true, this.flagB);
    }
}
