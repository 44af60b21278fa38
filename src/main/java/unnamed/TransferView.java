package unnamed;

import java.util.Vector;

/**
 * Callbacks a transfer view exposes: lifecycle, content, menu lists, commands, moves and item
 * changes.
 */
public interface TransferView {

	void isSendAllowed();

	void refreshSessionTitle();

	void onShown();

	boolean detachSession();

	void onSelected();

	Component getContentView();

	void onDeselected();

	void onClosing();

	void onSuspend();

	void onRestore();

	void updateLists(Vector primaryMenu, Vector secondaryMenu);

	void handleCommand(Command command, Object source);

	void onMove(ActionSource evt, int dx, int dy);

	boolean applyFlag(Object value, boolean flag);

	void removeItem(Object value);

	boolean handlesCommand(Command command);

}
