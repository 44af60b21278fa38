/*
 * Extends a profile dialog on screen 576 with a location command, which updateItems lists,
 * isItemEnabled enables and onRefresh queues in slot 3. Running the command clears the form value
 * and opens the location editor on the form data, returning to this screen's type; other commands
 * go to the base dialog.
 */
package unnamed;

import java.util.Vector;

public final class ReportPanel extends ProfileDialog {
    private AbstractChatPanel model;

    public ReportPanel(short key, short style, String title) {
        super((short) 576, (short) 12115, title, true, (short) 563, "arcbmma");
        super.setCompact(false);
    }

    @Override
    public final void onEnter(Task host) {
        super.onEnter(host);
    }

    @Override
    public final void onItemSelected(Task host, Object data, int idx) {
        Object[] values = (Object[]) data;
        // Column 10 of the selected row is loaded into the model's chat store, so setModel must
        // have been called first.
        model.getChatSession().getStore().load((String) values[10], host);
    }

    @Override
    public final void updateItems(Vector head, Vector tail) {
        super.updateItems(head, tail);
        NavigationState.addUnique(CommandIds.locationCommand(), head, tail);
    }

    public final void setModel(AbstractChatPanel model) {
        this.model = model;
    }

    @Override
    public final void onCommand(Command cmd, Object data) {
        if (cmd == CommandIds.locationCommand()) {
            clearValue(super.getFormData());
            LocationEditorScreen.openScreen(null, Location2.fromArray((Object[]) super.getFormData()), super.getController().getTypeId(), (short) 593, true);
        } else {
            super.onCommand(cmd, data);
        }
    }

    @Override
    public final boolean isItemEnabled(Command cmd) {
        return super.isItemEnabled(cmd) || cmd == CommandIds.locationCommand();
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        super.getController().queueItem(CommandIds.locationCommand(), 3);
    }

    @Override
    public final void dispose(Task host) {
        super.dispose(host);
    }
}
