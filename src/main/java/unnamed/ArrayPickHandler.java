/*
 * Handles a picker state change by passing every item in the source's collection to
 * MessageArchiver.buildTextBody with the attachment. Then the compose panel is refreshed or, if
 * there is none, the attachment is submitted with the picker's current value.
 */
package unnamed;

final class ArrayPickHandler implements StateListener {
	private Attachment pickAttach;
	private PostComposer composePanel;
	private TransferPanel pickerPanel;

	ArrayPickHandler(GameScreen2 owner, Attachment attachment,
			PostComposer composeEntry, TransferPanel picker) {
		pickAttach = attachment;
		composePanel = composeEntry;
		pickerPanel = picker;
	}

	@Override
	public final void onState(ActionSource source){
		// all items selected in picker list
		Object[] allItems = source.getItems().toArray();
		MessageArchiver.buildTextBody(allItems, pickAttach, null);
		// The compose panel takes precedence, so the picker is used only when no compose panel was
		// given.
		if (composePanel != null) {
			composePanel.refreshDetails(true);
		} else {
			pickerPanel.submitResult(pickAttach,
					pickerPanel.getCurrentValue());
		}
	}
}
