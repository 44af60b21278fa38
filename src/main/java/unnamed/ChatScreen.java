/*
 * Chat screen built on BaseListScreen. Tab 0 also gets an action menu, a spinner and a recipient
 * list bound to the "xmpp_consrv" view, and the single instance is looked up through ObjectAccess
 * entry 1008. notifyEvent carries out task actions: 6 fills a new page from the table named in a
 * recipient's "xmpp_consrv" row, 7 writes the active page's rows to a new table and stores that
 * name in the row, and 0 and 8 update stored data. onCommand sends message commands to a
 * ConferenceForm with the shared messageArgs row and hands unknown commands to the base.
 */
package unnamed;

public final class ChatScreen extends BaseListScreen implements ResultListener {
	private StandardListForm recipientField;
	private ListFieldHolder actionMenu;
	private Spinner pageSelector;
	/**
	 * Shared by every instance, since it is static. Each message command refills it with
	 * fillMessageRow and then sets slot 0 and slot 1, and case 8 of notifyEvent writes whatever it
	 * holds.
	 */
	private static Object[] messageArgs = new Object[19];
	/**
	 * Written only by the base class through setExpanded; onResult offers the add commands only
	 * while it is true.
	 */
	private boolean expanded = false;
	
	public ChatScreen(short node, Account config) {
		super((short)1008, (short)12459, config);
		super.setCommands(CommandIds.addCommand(), CommandIds.addGroupCommand(), (short)12458, (short)1324, (short)12461, (short)12462, (short)-1, (short)-1, Account.resourceKeys[15]);
		// Makes the base add commands ask a second time before a page opens.
		super.confirmBeforeDelete = true;
		super.hasDisplayed = true;
	}
	public static final ChatScreen getInstance() {
		// Returns null when entry 1008 does not exist yet, so this never creates the screen.
		if (ObjectAccess.getEntryOrNull((short)1008) != null) {
			ChatScreen _this = (ChatScreen)ObjectAccess.getOrCreateEntry((short)1008).getController();
			return _this;
		}
		return null;
	}
	protected final CellBase createItem() {
		return new ParticipantRenderer((short)14, super.getConfig().getCommandSet(), "Custom_StandardList_Item", true);
	}
	public final void notifyEvent(int action, Task task, Object info) {
		switch (action) {
		// Finds the selected recipient in "xmpp_consrv". When it is found, this closes the
		// connection named by the stored row's second column, seeks the table to that row and
		// tells its listeners, then reloads the view. The table is released even if a step throws.
		case 0: {
			this.recipientField.repaint();
			String userName = (String)this.recipientField.getBinding().getValue();
			Workspace table = null;
			try {
				table = (Workspace)MidletApp.getInstance().getItemListener().openConnection("xmpp_consrv", true, -1);
				table.setValue(0, userName);
				int pos = table.scan(table, task, false, false);
				if (pos != -1) {
					Object[] context = new Object[2];
					Workspace.runStatement("xmpp_consrv", null, pos, context, task);
					MidletApp.getInstance().getItemListener().closeConnection((String)context[1]);
					table.seek(pos);
					table.notifyListeners(task, Workspace.MODE_SEEK, pos, null);
				}
				Accounts.openView("xmpp_consrv").getDriver().loadFrom(task);
			} finally {
				if (table != null) { MidletApp.getInstance().getItemListener().releaseConnection(table); }
			}
			break;
		}
		// Opens a page under the selected recipient and reads its "xmpp_consrv" row. row[1] is the
		// table name that case 7 writes, and that table's rows are copied into the page's model
		// with progress running from 0 to size-1. With no rows the loop body does not run and an
		// empty page is built. The view is closed and row cleared even on failure.
		case 6: {
			this.recipientField.repaint();
			String userName = (String)this.recipientField.getBinding().getValue();
			Object[] row = new Object[2];
			SortCursor cursor = null;
			
			try {
				ChatWindow chatWindow = (ChatWindow)super.openPage(userName);
				Workspace.runStatement("xmpp_consrv", userName, -1, row, task);
				cursor = ChatStore.openSimpleView((String)row[1]);
				cursor.getDriver().loadFrom(task);
				int numRows = cursor.getDriver().size();
				task.getState().setStates(2, new LongRange(0, numRows - 1), null);
				for (int i = 0; i < cursor.getDriver().size(); i++) {
					task.getState().setText(ResourceManager.lookupString((short)12467));
					task.getState().setProgress(i);
					Object[] model = (Object[])cursor.getDriver().getRow(i);
					((ChatModel)chatWindow.getContent()).add(ChatModel.createRow((String)model[0], (String)model[1], null));
					model[0] = null;
					model[1] = null;
				}
				chatWindow.buildPanel();
				this.getPanel().setSelectedIndex(this.getPanel().indexOf(chatWindow.getSelf()));
			} finally {
				if (cursor != null) { ChatStore.closeView(cursor); }
				MidletApp.clearArray(row);
			}
			break;
		}
		case 7: {
			// The active page is read before tab 0 is selected, since findActivePage goes by the
			// selected tab.
			ChatWindow chatWindow = this.findActivePage();
			Workspace table = null;
			Workspace buddyTable = null;
			super.getPanel().setSelectedIndex(0);
			ChatModel chatModel = (ChatModel)chatWindow.getContent();
			RecordSet convertedRow = null;
			try {
				int numRows = chatModel.size();
				task.getState().setStates(2, new LongRange(0, numRows - 1), null);
				DateTime now = new DateTime();
				// The table name is taken from the current time in milliseconds, so each save
				// gets its own table.
				String tableName = "cht_" + System.currentTimeMillis();
				table = (Workspace)MidletApp.getInstance().getItemListener().openConnection(tableName, true, -1);
				convertedRow = table.newBuffer();
				// Each row's first two cells go through one reused buffer into the new table. For
				// 3 rows the text reads ":1/3" to ":3/3" while the progress runs from 0 to 2.
				for (int i = 0; i < numRows; i++) {
					task.getState().setText(ResourceManager.lookupString((short)12466) + ":" + (i + 1) + "/" + numRows);
					task.getState().setProgress(i);
					Object[] chatRow = (Object[])chatModel.getList().getRow(i);
					convertedRow.getColumns()[0].setValue(chatRow[0]);
					convertedRow.getColumns()[1].setValue(chatRow[1]);
					table.fetchRow(-1, convertedRow, false, task);
				}
				Object[] row = new Object[2];
				buddyTable = (Workspace)MidletApp.getInstance().getItemListener().openConnection("xmpp_consrv", true, -1);
				buddyTable.setValue(0, chatWindow.getJid());
				int pos = buddyTable.scan(buddyTable, task, false, false);
				// If a row already exists for the jid, the connection named by its old table is
				// closed. pos stays -1 when no row is found, and writeOutputs gets that pos along
				// with the jid and the new table name.
				if (pos != -1) {
					Workspace.runStatement("xmpp_consrv", null, pos, row, task);
					MidletApp.getInstance().getItemListener().closeConnection((String)row[1]);
				}
				row[0] = chatWindow.getJid();
				row[1] = tableName;
				Workspace.writeOutputs(false, pos, null, "xmpp_consrv", row, task, true);
				Accounts.openView("xmpp_consrv").getDriver().loadFrom(task);
			} finally {
				if (buddyTable != null) { MidletApp.getInstance().getItemListener().releaseConnection(buddyTable); }
				if (table != null) { MidletApp.getInstance().getItemListener().releaseConnection(table); }
				if (convertedRow != null) { convertedRow.dispose(); }
			}
			break;
		}
		case 8:
			// Writes the messageArgs row that a message command last filled.
			Workspace.writeOutputs(false, -1, null, "xmpp_bcht", messageArgs, task, true);
			break;
		}
	}
	protected final void resetState() {
		// Also locks the recipient list during a load; setActive unlocks it.
		super.resetState();
		this.recipientField.setEnabled(false);
	}
	public final void onEnter(Task task) {
		// Runs after the base onEnter, because the command bar it configures is created there. The
		// spinner allows 20 to 1000, and the "xmpp_consrv" view is loaded before the recipient
		// list is bound to its driver.
		super.onEnter(task);
		super.getCommandBar().setChangeListener((ResultListener)this);
		this.actionMenu = new ListFieldHolder(this,
				super.getPanel(), (short)13228, (short)-1, null, true,
				Account.resourceKeys[18], super.getConfig().getSettings(), ThemeConfig.getCodeString(), super.getController());
		this.actionMenu.attachPeer((Panel)super.getPanel().getChildAt(0));
		super.getItems().addElement(this.actionMenu);
		this.actionMenu.activate();
		this.actionMenu.setCommitListener((StateListener)this);
		this.actionMenu.setChangeListener((ResultListener)this);
		this.actionMenu.getActionButton().setHintResource((short)1710);
		this.pageSelector = new Spinner(super.getPanel().getTabs(), this, (short)13230, (short)-1, new LongRange(20, 1000), 10);
		this.pageSelector.addToParent(super.getPanel().getPagePanel(0));
		this.recipientField = new StandardListForm(this, this, super.getPanel(), (short)12468, (short)-1, 1, true, true, ThemeConfig.getCodeString(), true);
		Accounts.openView("xmpp_consrv").getDriver().loadFrom(task);
		this.recipientField.attachData(ChatStore.openView("xmpp_consrv").getDriver());		
		this.recipientField.attachPeer((Panel)super.getPanel().getChildAt(0), 3);
		this.recipientField.lockEditing();
		this.recipientField.setCommitListener((StateListener)this);
		super.getCommandBar().getActionButton().setHintResource((short)1710);
	}
	protected final void bindModel(ListProvider provider) {
		((ChatModel)provider).clearAll();
	}
	protected final void handleEvent(Transaction screen) {
		
	}
	public final void onResult(AlertButton button) {
		// The action menu's button offers Add group only with the account flag set and while
		// expanded. The command bar's button replaces the main window's items: Add while expanded,
		// then the topic, action, invite and send commands.
		if (button == this.actionMenu.getActionButton()) {
			if (super.getConfig().isEnabledFlag() && this.expanded) {
				MainWindow.getInstance().addItem(super.getAddGroupCommand());
			}
		} else if (button == super.getCommandBar().getActionButton()) {
			if (super.getConfig().isEnabledFlag()) {
				super.getCommandBar().repaint();
				if (super.getCommandBar().getBinding().getText() == null) {
					ResourceManager.lookupString((short)12481);
				}
				MainWindow.getInstance().clearItems();
				if (this.expanded) MainWindow.getInstance().addItem(super.getAddCommand());
				MainWindow.getInstance().addItem(CommandIds.getTopicCommand());
				MainWindow.getInstance().addItem(CommandIds.getActionCommand());
				MainWindow.getInstance().addItem(CommandIds.getInviteCommand());
				MainWindow.getInstance().addItem(CommandIds.getSendCommand());
			}
		}
	}
	protected final void openItem(String jid, boolean focus, boolean sequential, boolean seek) {
		// With focus false the chat opens straight away with no page data; the base passes false
		// for a plain add. A new page (neither flag set) takes the action menu's value as its tag
		// and the spinner's value as its index, which is also saved in the settings, and starts at
		// row 0, number 1. Paging moves the row by the model's current size: row 0 with 50 rows
		// goes to row 50, number 2 on next, and previous from there gives row 0, number 1. Marking
		// the page modified makes onVisibilityChanged keep its panel.
		if (!focus) {
			super.getConfig().openChat(jid, true, false, true, null, false, null, null, null);
			return;
		}
		ChatWindow chatWindow;
		if (!sequential && !seek) {
			this.pageSelector.repaint();
			String top = (String)this.actionMenu.getBinding().getValue();
			super.getPages().get(jid);
			super.getConfig().getSettings().put(Account.resourceKeys[19], (Integer)this.pageSelector.getBinding().getValue());
			chatWindow = (ChatWindow)super.getPages().get(jid);
			chatWindow.setTag(top);
			chatWindow.setIndex(((Integer)this.pageSelector.getBinding().getValue()).intValue());
			chatWindow.setRow(0);
			chatWindow.setNumber(1);
		} else {
			chatWindow = this.findActivePage();
			chatWindow.setModified(true);
			int row;
			if (sequential) {
				row = chatWindow.getRow() - chatWindow.getContent().getList().size();
				chatWindow.setNumber(chatWindow.getNumber() - 1);
			} else {
				row = chatWindow.getRow() + chatWindow.getContent().getList().size();
				chatWindow.setNumber(chatWindow.getNumber() + 1);
			}
			chatWindow.setRow(row);
			chatWindow.getContent().getList().setListener(null);
		}
		super.getConfig().openChat(chatWindow.getJid(), true, false, true, null, true, 
				chatWindow.getTag(), new Integer(chatWindow.getRow()), new Integer(chatWindow.getIndex()));
	}
	public final void onCommand(Command command, Object instance) {
		if (command == CommandIds.getOpenCommand()) {
			this.recipientField.repaint();
			MainWindow.getInstance().clearItems();
			MainWindow.getInstance().addItem(CommandIds.getDeleteCommand());
			MainWindow.getInstance().addItem(CommandIds.getCloseCommand());
			MainWindow.getInstance().dispatchWithMenu(super.getController(), this, null, null, CommandIds.getOpenCommand());
		} else if (command == CommandIds.getSettingsCommand()) {
			super.getController().getEffect().navigate((short)7, (short)3, false, (short)-1, (short)-1, null);
		} else if (command == CommandIds.getDeleteCommand()) {
			this.recipientField.repaint();
			String userName = (String)this.recipientField.getBinding().getValue();
			// Deleting is refused while a page for that recipient is open.
			if (super.getPages().get(userName) != null) {
				AlertDialog.showCodedMessage((short)12353, userName);
				return;
			}
			super.getController().getEffect().navigate((short)6, (short)3, false, (short)-1, (short)-1, null);
		} else if (command == CommandIds.getCloseCommand()) {
			this.recipientField.repaint();
			if (AlertDialog.showChoiceCode((short)12477, (String)this.recipientField.getBinding().getValue())) {
				super.getController().getEffect().navigate((short)0, (short)1, false, (short)-1, (short)-1, null);
			}
		} else if (command == CommandIds.getSaveCommand() || command == CommandIds.getRenameCommand()) {
			// instance holds the name in [0] and a second value in [1]. A rename is refused when
			// ChatStore reports a broadcast for args[0]. Save hands the row to the form with no
			// parent command, while rename navigates instead.
			Object[] args = (Object[])instance;
			if (command == CommandIds.getRenameCommand() && ChatStore.containsBroadcast((String)args[0], null)) {
				AlertDialog.showCodedMessage((short)12503, (String)args[0]);
				return;
			}
			messageArgs = ChatStore.fillMessageRow(messageArgs, super.getConfig(), true, ChatStore.constZero);
			messageArgs[1] = args[1];
			messageArgs[0] = args[0];
			if (command == CommandIds.getSaveCommand()) {
				ConferenceForm form = (ConferenceForm)ObjectAccess.getOrCreateEntry((short)1011).getController();
				form.setLocked(false);
				form.setItem(super.getController().getTypeId(), messageArgs);
				form.setParentCommand((Command)null);
				ObjectAccess.swapEntries(super.getController().getTypeId(), (short)1011);
				return;
			}
			super.getController().getEffect().navigate((short)8, (short)1, false, (short)-1, (short)0, null);
		} else if (command == CommandIds.getNewWindowCommand()) {
			AccountListItem item = (AccountListItem)ObjectAccess.getOrCreateEntry((short)1012).getController();
			item.setCallerId(super.getController().getTypeId());
			item.setSelectedId((short)-1);
			item.getController().setSwitchMode(((MenuPanel)MainWindow.getInstance()).getSwitchMode());
			ObjectAccess.swapEntries(super.getController().getTypeId(), (short)1012);
		} else if (command == CommandIds.getSendCommand() || command == CommandIds.getActionCommand() 
				|| command == CommandIds.getInviteCommand() || command == CommandIds.getTopicCommand()) {
			// Every command but Topic needs a validated command bar, and the label is "@" plus its
			// text. A Topic with an instance takes its label and tags from the instance instead.
			// The form gets the command as its parent command.
			String label = "";
			if (command != CommandIds.getTopicCommand()) {
				if (!super.validate(true, ResourceManager.lookupString((short)12392))) {
					return;
				}
				label = "@" + super.getCommandBar().getBinding().getText();
			} else {
				super.getCommandBar().repaint();
				label = "@" + super.getCommandBar().getBinding().getText();
			}
			String tags = null;
			if (command == CommandIds.getTopicCommand()) {
				if (instance == null) {
					if (label == null) {
						label = "@" + super.getCurrentPage().getJid();
					}
				} else {
					Object[] args = (Object[])instance;
					label = (String)args[0];
					tags = (String)args[1];
				}
			}
			messageArgs = ChatStore.fillMessageRow(messageArgs, super.getConfig(), true, ChatStore.constZero);
			messageArgs[1] = tags;
			messageArgs[0] = label;
			ConferenceForm form = (ConferenceForm)ObjectAccess.getOrCreateEntry((short)1011).getController();
			form.setItem(super.getController().getTypeId(), messageArgs);
			form.setLocked(false);
			form.setParentCommand(command);
			ObjectAccess.swapEntries(super.getController().getTypeId(), (short)1011);
		} else {
			super.onCommand(command, instance);
		}
	}
	public final void onState(ActionSource source) {
		// A commit on the command bar's saved state or on the recipient list refreshes the menu at
		// once.
		if (source == super.getCommandBar().getSavedState()) {
			super.updateCommands(false);
		} else if (source == this.recipientField) {
			super.updateCommands(false);
		}
	}
	public final void setActive(boolean active, boolean flush, boolean focus) {
		// The first argument reaches the base as locate, so true also closes every page.
		super.setActive(active, flush, focus);
		this.recipientField.setEnabled(true);
	}
	public final void enqueueMessage(Object[] chatModelRow) {
		// Rows are taken while the screen is active or ready and a page is being filled. They are
		// appended to that page and advance the mode 5 count while keeping the progress range.
		// Otherwise the row is cleared. A RuntimeException is logged, not passed on.
		if (super.isActive() || super.isReady()) {
			try {
				if (super.getCurrentPage() != null) {
					ChatModel model = (ChatModel)super.getCurrentPage().getContent();
					model.add(chatModelRow);
					this.postAction((short)5, -1);	
				} else {
					MidletApp.clearArray(chatModelRow);
				}
			} catch (RuntimeException e) {
				MidletApp.logError(e);
			}
		} else {
			MidletApp.clearArray(chatModelRow);
		}
	}
	public final void onStart(Task task) {
		super.onStart(task);
		this.actionMenu.loadEntries(task, (String[])null);
		// The spinner falls back to 500 when no value is saved. The command bar starts with the
		// chat log's first entry only if the log has entries and no search text was set.
		this.pageSelector.setValue(super.getConfig().getSettings().getValue(Account.resourceKeys[19], new Integer(500)));
		if (super.getConfig().getChatLog() != null && super.getConfig().getChatLog().size() > 0 && super.getSearchText() == null) {
			super.getCommandBar().setValue(super.getConfig().getChatLog().get(0));
		}
	}
	public final void onCancel(Command nav) {
		this.onCommand(nav, null);
	}
	public final void requestRefresh(int position) {
		// Unlike enqueueMessage, a position other than -1 resets the progress range to
		// 1..position.
		this.postAction((short)5, position);
	}
	protected final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public final void updateCommands(boolean disable) {
		// false removes this screen's extra commands before adding; true only queues them. Tab 0
		// offers Open when the recipient list has a default item. A page tab offers Settings for a
		// page that is neither numbered nor a query. A numbered page offers Previous page, plus
		// Paging when row minus the list size is at least 0, so row 50 with 50 rows shows it and
		// row 0 does not.
		super.updateCommands(disable);
		if (!disable) {
			super.getController().removeItem(CommandIds.getOpenCommand());
			super.getController().removeItem(CommandIds.getRenameCommand2());
			super.getController().removeItem(CommandIds.getSettingsCommand());
			super.getController().removeItem(DefinitionTable.getPreviousPageCommand());
			super.getController().removeItem(DefinitionTable.getPagingCommand());
		}
		if (super.getPanel().getSelectedIndex() == 0) {
			if (!disable) {
				this.recipientField.repaint();
				if (this.recipientField.getDefaultItem() != null) {
					super.getController().addItem(CommandIds.getOpenCommand(), 3);
				}
			} else {
				this.recipientField.repaint();
				if (this.recipientField.getDefaultItem() != null) {
					super.getController().queueItem(CommandIds.getOpenCommand(), 3);
				}
			}
		} else {
			ChatWindow chatWindow = this.findActivePage();
			if (chatWindow != null) {
				if (!chatWindow.isNumbered()) {
					if (!disable) {
						if (!chatWindow.isQuery()) {
							super.getController().addItem(CommandIds.getSettingsCommand(), 2);
						}
					} else {
						if (!chatWindow.isQuery()) {
							super.getController().queueItem(CommandIds.getSettingsCommand(), 2);
						}
					}
				} else {
					if (!disable) {
						super.getController().addItem(DefinitionTable.getPreviousPageCommand(), 2);
						if (chatWindow.getRow() - chatWindow.getContent().getList().size() >= 0) {
							super.getController().addItem(DefinitionTable.getPagingCommand(), 2);
						}
					} else {
						super.getController().queueItem(DefinitionTable.getPreviousPageCommand(), 2);
						if (chatWindow.getRow() - chatWindow.getContent().getList().size() >= 0) {
							super.getController().queueItem(DefinitionTable.getPagingCommand(), 2);
						}
					}
				}
			}
		}
		MainWindow.getInstance().handleStateChange(super.getController(), false);
	}
	public final void onVisibilityChanged(boolean visible) {
		// The spinner value is stored only if the screen is still active or ready after the base
		// call. A load the base just finished leaves active false, so in that case it depends on
		// ready.
		super.onVisibilityChanged(visible);
		if (super.isActive() || super.isReady()) {
			super.getConfig().getSettings().put(Account.resourceKeys[19], (Integer)this.pageSelector.getBinding().getValue());
			this.actionMenu.validate(false, null);
		}
	}
	protected final void registerCommands() {
		MainWindow.getInstance().addItem(CommandIds.getRenameCommand());
		MainWindow.getInstance().addItem(CommandIds.getSaveCommand());
		// Topic is added only with the account flag set.
		if (super.getConfig().isEnabledFlag()) {
			MainWindow.getInstance().addItem(CommandIds.getTopicCommand());
		}
	}
	protected final ListProvider createModel() {
		return new ChatModel();
	}
	/** The screen the browser goes back to (setStyle), as discovery opens it. */
	public final void setOwner(short returnId) {
		super.setStyle(returnId);
	}
	/** The room service the search field starts with (setSearchText); null leaves it to onStart. */
	public final void setServerName(String service) {
		super.setSearchText(service);
	}
	/** The room service to browse: the search field starts with its address (setSearchText). */
	public final void setName(String service) {
		super.setSearchText(service);
	}
}
