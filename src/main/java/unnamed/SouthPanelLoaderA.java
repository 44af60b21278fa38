/*
 * Lays out the owner's South popup panel around panels[0] and stores the result in results[0]. The
 * caller reads it through that shared one-element array after the run. Its three flags fill the
 * fourteenth, fifteenth and seventeenth arguments.
 */
package unnamed;

final class SouthPanelLoaderA implements Runnable {
    private AlertDialog owner;
    private Command[] results;
    private Panel[] panels;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;

    SouthPanelLoaderA(AlertDialog owner, Command[] results, Panel[] panels, boolean flagA, boolean flagB, boolean flagC) {
        this.owner = owner;
        this.results = results;
        this.panels = panels;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    @Override
    public final void run() {
        this.results[0] = DialogBuilder.layoutPopupPanel(this.owner, "South", true, true, (short)1, -1, false, this.panels[0], -1, false, 0, false, false, this.flagA, this.flagB, true, this.flagC);
    }
}
