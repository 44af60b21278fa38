/*
 * A form with one text entry whose value is sent through a chat panel on submit. setConfig must
 * run before onEnter, which builds the entry from the config, and setCallback before a submit. A
 * submit validates the form, commits the entry's text and sends it, with null sent as an empty
 * string. It then swaps entries for the controller's type and this form's style. Cancel does that
 * swap only when the focus action returns 0, after allowing close and save.
 */
package unnamed;

/*** public */
public final class AuthPanel extends MultiItemForm
{
	/*** private */
	private ChatPanel callback;
	private AbstractAccountPanel config;
	private ListFieldHolder entryPanel;
	
	/*** public */
	public AuthPanel(short id)
	{
		super((short)619, (short)13883, false);
		// The submit command starts as the form's current item.
		super.setCurrentItem(DefinitionTable.getSubmitCommand());
	}
	
	/*** public */
	@Override
	public final void onEnter(Task worker)
	{
		// config must already be set; key 125 of its key table and its default label seed the
		// entry, which joins the items and registers its listeners before super.onEnter runs.
		entryPanel = new ListFieldHolder(this, super.getPanel(), (short)-1, (short)-1, null,
			true, config.keyTable[125], config.getDefaultLabel(), null,
			super.getController());
		entryPanel.attachPeer(this);
		super.getItems().addElement(entryPanel);
		entryPanel.registerListeners();
		super.onEnter(worker);
	}
	
	/*** public */
	@Override
	public final void showForm(Task worker, NavigationState state)
	{
	}
	
	/*** public */
	public final void setConfig(AbstractAccountPanel panel)
	{
		config = panel;
	}
	
	/*** public */
	public final void setCallback(ChatPanel value)
	{
		callback = value;
	}
	
	@Override
	public final void onItem(Event event)
	{
	}
	
	@Override
	public final void onCommand(Command command, Object payload)
	{
		if (command == DefinitionTable.getSubmitCommand())
		{
			if (!super.validate(true, null))
				return;
			entryPanel.applyText(false, null);
			String value = (String)entryPanel.getBinding().getValue();
			if (value == null)
				value = "";
			String text = value;
			callback.sendMessage(text, true);
			ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
		}
		else if (command == DefinitionTable.getCancelCommand())
		{
			if (ThemeConfig.applyFocusAction(this,
				super.getController().containsItem(DefinitionTable.getSubmitCommand())) == 0)
			{
				super.getController().setCanClose(true);
				super.getController().setCanSave(true);
				ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
			}
		}
	}
	
	@Override
	public final void onRefresh()
	{
		super.getController().queueItem(DefinitionTable.getSubmitCommand(), 1);
		super.getController().addItemWithHost(DefinitionTable.getCancelCommand(), 0, MainWindow.getInstance());
	}
	
	@Override
	public final void dispose(Task worker)
	{
		entryPanel.dispose();
		super.dispose(worker);
	}
	
	@Override
	public final void onPause(Task worker)
	{
		entryPanel.storeValues(worker, null);
		super.refreshItems(true);
	}
}
