/*
 * A read-only view of one archived conversation. setRowData supplies the summary row and its index
 * in the MUC result view, and onEnter builds a header of title icon, summary, type icon, text and
 * date labels. onPause fills that header, loads the archive named by rowData[6] and turns each
 * archived row into a pager entry. The Boolean rowData[7] selects a mode that changes the header,
 * the entry titles and the packet's slot 4 and list. notifyEvent either deletes this
 * conversation's summary row or seeks the archive and rebuilds the entries.
 */
package unnamed;

import java.util.Vector;

/*** public */
public final class ItemListPanel extends RecordViewForm
{
	/*** private */
	private MenuItem titleView;
	private MenuItem detailView;
	private MenuItem summaryView;
	private MenuItem centerView;
	private MenuItem footerView;
	private Object[] rowData;
	private int selectedIndex;
	
	/*** public */
	public ItemListPanel(short titleKey, short iconName)
	{
		super((short)588, (short)12613, false);
	}
	
	/*** private */
	private void populateRows(Task worker)
	{
		// With a task state, progress runs over row indices 0 to size-1; an empty archive gives
		// the range 0 to -1.
		if (worker.getState() != null)
			worker.getState().setRange(2, new LongRange(0L, (getArchive().size() - 1)), null);
		getPager().clear();
		Object[] obj = null;
		for (int n = 0; n < getArchive().size(); n++)
		{
			// each entry is built together with the previous row's time
			DateTime dt = null;
			// On the first pass obj is null, so dt stays null; later, obj is the row read in the
			// pass before.
			if (obj != null)
				dt = (DateTime)obj[0];
			Vector rows = getEntries();
			// In rowData[7] mode entries get no title; otherwise they take centerView's text,
			// which onPause sets before calling this.
			String title = ((Boolean)rowData[7]).booleanValue() ? null : centerView.getText();
			String value = summaryView.getText();
			obj = (Object[])getArchive().getRow(n);
			rows.addElement(getPager().buildEntry(title, value, (DateTime)obj[0], dt,
				((Boolean)obj[1]).booleanValue(), (String)obj[2], false, (String)obj[3], (String)obj[4],
				(String)obj[5], (Long)obj[6], (byte[])obj[7], ((Boolean)rowData[7]).booleanValue(),
				null, false, MediaUtils.getMediaType((String)obj[5]), null, false, null, true,
				ChatBubbleConfig.getBubbleWidth((AbstractAccountPanel)null), null, -1, false));
			if (worker.getState() != null)
				worker.getState().setProgress(n);
			obj = (Object[])getArchive().getRow(n);
		}
		getPager().setDefault(ChatBubbleConfig.keys[2], ChatBubbleConfig.zeroBox);
		getPager().bindRows(getEntries(), getArchive());
	}
	
	/*** public */
	@Override
	public final Icon buildLayout()
	{
		Icon icon = titleView.getIcon();
		return icon;
	}
	
	@Override
	public final void notifyEvent(int id, Task worker, Object data)
	{
		if (id == 1)
			super.notifyEvent(id, worker, data);
		else if (id == 0)
		{
			// Id 0 deletes this conversation: selectedIndex is mapped to its result row, removed
			// under the key in rowData[6], and listeners are told to seek to that row.
			int idx = Accounts.openMucView().getResultRow(selectedIndex);
			String key = (String)rowData[6];
			Accounts.removeRow(Accounts.openMucView().getDriver(), idx, key, worker);
			Accounts.openMucView().getTable().notifyListeners(worker, Workspace.MODE_SEEK, idx, null);
		}
		else
		{
			// Any other id expects data to be an Integer row position; the archive reloads from
			// there and the entries are rebuilt as in onPause.
			getArchive().getSource().getTable().seek(((Integer)data).intValue());
			getArchive().loadFrom(worker);
			populateRows(worker);
			finishLoad();
		}
	}
	
	/*** public */
	@Override
	public final void onEnter(Task worker)
	{
		super.onEnter(worker);
		titleView = new MenuItem();
		detailView = new MenuItem();
		summaryView = new MenuItem();
		centerView = new MenuItem();
		footerView = new MenuItem();
		super.setStatusLabel(new MenuItem());
		Panel summary = new Panel();
		summary.setLayout(new BorderLayout());
		summary.add((Object)"Center", summaryView);
		summary.add((Object)"East", detailView);
		Panel blurb = new Panel();
		blurb.setLayout(new BorderLayout());
		blurb.add((Object)"Center", centerView);
		blurb.add((Object)"East", footerView);
		Panel panel = new Panel();
		panel.setLayout(new BorderLayout());
		panel.add((Object)"North", summary);
		panel.add((Object)"South", blurb);
		DialogBuilder.applyIcon(summaryView, ChatBubbleConfig.getInset((short)0));
		DialogBuilder.applyIcon(centerView, ChatBubbleConfig.getInset((short)1));
		DialogBuilder.applyIcon(footerView, ChatBubbleConfig.getInset((short)1));
		DialogBuilder.applyIcon(super.getStatusLabel(), ChatBubbleConfig.getInset((short)1));
		DialogBuilder.setTextStyleByKey(footerView, "Custom_TextDetails");
		DialogBuilder.setTextStyleByKey(centerView, "Custom_TextDetails");
		super.getStatusLabel().setVisible(false);
		Panel wrapper = new Panel();
		wrapper.setLayout(new BorderLayout());
		wrapper.add((Object)"North", titleView);
		super.getContentPanel().add((Object)"West", wrapper);
		super.getContentPanel().add((Object)"Center", panel);
		DialogBuilder.setSpacing(super.getContentPanel(), 255, 0);
		DialogBuilder.setSpacingFromResource(super.getContentPanel(), (short)2, (short)3);
		super.getContentPanel().getLayout().setGaps(0, 2);
	}
	
	/*** public */
	@Override
	public final void fillPacket(Attachment packet, Object[] row)
	{
		packet.getSlots()[0] = Attachment.STATE_IDLE;
		packet.getSlots()[1] = rowData[0];
		packet.getSlots()[2] = row[0];
		packet.getSlots()[3] = row[1];
		StringList list = null;
		if (!((Boolean)rowData[7]).booleanValue())
		{
			// row[1] decides which of rowData[1] and rowData[2] goes into slot 4 and which into
			// the list: with row[1] true, slot 4 is rowData[1] and the list holds rowData[2].
			if (((Boolean)packet.getSlots()[3]).booleanValue())
			{
				packet.getSlots()[4] = rowData[1];
				list = new StringList();
				list.add((String)rowData[2]);
			}
			else
			{
				packet.getSlots()[4] = rowData[2];
				list = new StringList();
				list.add((String)rowData[1]);
			}
		}
		else
		{
			// In rowData[7] mode, slot 4 is a fixed resource string when row[1] is true, else
			// row[2]; the list holds one fixed resource string.
			if (((Boolean)packet.getSlots()[3]).booleanValue())
				packet.getSlots()[4] = ResourceManager.lookupString((short)12924);
			else
				packet.getSlots()[4] = row[2];
			list = new StringList();
			list.add(ResourceManager.lookupString((short)12689));
		}
		packet.getSlots()[6] = list;
		packet.getSlots()[5] = null;
		packet.getSlots()[7] = row[3];
		packet.getSlots()[8] = null;
		packet.getSlots()[11] = row[4];
		packet.getSlots()[12] = row[5];
		packet.getSlots()[13] = row[6];
		packet.getSlots()[15] = row[7];
	}
	
	@Override
	public final void onCommand(Command command, Object payload)
	{
		if (command == CommandIds.getItemCommand())
		{
			if (payload != null)
			{
				// The payload must be in the archive; after the confirmation dialog, its index is
				// dispatched for inspection.
				int idx = getArchive().indexOf(payload);
				if (idx != -1)
				{
					if (AlertDialog.showCodedCheck((short)14259, null))
						super.getDispatcher().getEffect().dispatch(ChatArchivePanel.MODE_INSPECT,
							(short)1, false, (short)-1, (short)1, new Integer(idx));
				}
			}
		}
		else if (command == DefinitionTable.getActionCommand())
		{
			Attachment packet = new Attachment();
			// The summary row becomes a text packet, of which 7 slots are exported for the action
			// handler.
			MessageArchiver.buildTextBody(rowData, packet, null);
			Object[] slots = new Object[7];
			packet.exportTo(slots);
			EmtlManager.getInstance().handleAction(null, slots, command, super.getDispatcher(), null);
		}
		else if (command == DefinitionTable.getRefreshCommand())
		{
			if (AlertDialog.showCodedCheck((short)1073, null))
				super.getDispatcher().getEffect().dispatch((short)0, (short)1, false,
					super.getTargetId(), (short)1, null);
		}
		else
			super.onCommand(command, payload);
	}
	
	/*** public */
	public final void setRowData(Object[] row, int idx)
	{
		rowData = row;
		selectedIndex = idx;
	}
	
	/*** public */
	@Override
	public final boolean isValidItem(Object node)
	{
		boolean flag = true;
		return flag;
	}
	
	/*** public */
	@Override
	public final void onRefresh()
	{
		super.onRefresh();
	}
	
	@Override
	public final boolean isSelectable(Object row)
	{
		// Only rows whose eighth element is non-null can be selected.
		boolean flag = ((Object[])row)[7] != null;
		return flag;
	}
	
	@Override
	public final void onPause(Task worker)
	{
		// setRowData must run first; element 0 must be an Integer type and element 7 a Boolean.
		detailView.setIcon(ListNodePanel.getTypeIcon(((Integer)rowData[0]).intValue()));
		if (((Boolean)rowData[7]).booleanValue())
		{
			titleView.setIcon(ResourceManager.getImage((short)12033, (short)0, true));
			summaryView.setText(ResourceManager.lookupString((short)12613));
		}
		else
		{
			titleView.setIcon((Icon)rowData[9]);
			String word = null;
			// Without rowData[3] the summary is rowData[10]; otherwise "a" and "b" in rowData[2]
			// and rowData[3] give "a [b]".
			if (rowData[3] == null)
				word = (String)rowData[10];
			else
				word = (String)rowData[2] + " [" + (String)rowData[3] + "]";
			summaryView.setText(word);
			centerView.setText((String)rowData[1]);
		}
		try
		{
			// A null or non-DateTime rowData[4] throws here and leaves the footer empty.
			footerView.setText(((DateTime)rowData[4]).formatStyle(4));
		}
		catch (Exception e)
		{
			footerView.setText(null);
		}
		// The archive must be set and loaded before populateRows reads its rows.
		super.setArchive(MessageArchiver.getViewByName((String)rowData[6]).getDriver());
		getArchive().load(worker, false);
		populateRows(worker);
		finishLoad();
	}
	
	/*** public */
	@Override
	public final String getItemLabel(int idx)
	{
		String value = super.getPager().getLabel(idx);
		return value;
	}
	
	@Override
	public final boolean isLocked()
	{
		boolean flag = false;
		return flag;
	}
}
