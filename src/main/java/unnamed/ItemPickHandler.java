/*
 * Handles a single picker selection by mapping the selected index through the source list and
 * passing the result to MessageArchiver.buildTextBody with the attachment. Then the compose panel
 * is refreshed or the picker submits the attachment.
 */
package unnamed;

final class ItemPickHandler implements StateListener {

	private Attachment pickAttach;
	private PostComposer composePanel;
	private TransferPanel pickerPanel;

	ItemPickHandler(GameScreen2 owner, Attachment attachment,
			PostComposer composeEntry, TransferPanel picker) {
		pickAttach = attachment;
		composePanel = composeEntry;
		pickerPanel = picker;
	}

	@Override
	public final void onState(ActionSource source){
		// item selected in picker list
		int selIndex = source.getIndex();
		// The source must be a Bookmarks list; any other source type fails this cast with a
		// ClassCastException.
		Bookmarks itemList = (Bookmarks)source.getSource();
		MessageArchiver.buildTextBody(itemList.mapIndex(selIndex), pickAttach, null);
		if (composePanel != null) {
			composePanel.refreshDetails(true);
		} else {
			pickerPanel.submitResult(pickAttach,
					pickerPanel.getCurrentValue());
		}
	}
}
