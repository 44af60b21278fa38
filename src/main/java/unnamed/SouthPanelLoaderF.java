/*
 * Lays out the owner's South popup panel around panels[0] and stores it in results[0] for the
 * caller to read. Its single flag fills only the seventeenth argument, and the fourteenth and
 * fifteenth are fixed false.
 */
package unnamed;

final class SouthPanelLoaderF implements Runnable {
    private Command[] results;
    private AlertDialog owner;
    private Panel[] panels;
    private boolean flag;

    SouthPanelLoaderF(Command[] results, AlertDialog owner, Panel[] panels, boolean flag) {
        this.results = results;
        this.owner = owner;
        this.panels = panels;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.results[0] = DialogBuilder.layoutPopupPanel(this.owner, "South", true, true, (short)1, -1, false, this.panels[0], -1, false, 0, false, false, false, false, true, this.flag);
    }
}
