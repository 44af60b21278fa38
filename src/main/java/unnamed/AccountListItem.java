/*
 * One list class whose behaviour is picked by the mode short given at construction. Modes 3, 4, 5,
 * 6 and 50 each open a different data view in isValid(Task), attach it with a ParticipantRenderer
 * template and load it, and then route commands, row taps, item menus and deletions by that same
 * mode. onEnter calls isValid(Task), so the model that notifyEvent, onCommand and onRow cast to
 * Bookmarks is only attached once the list has been entered. refreshState turns controller
 * commands on and off per mode, and onCommand reacts to them, mostly by opening another screen
 * entry through ObjectAccess.swapEntriesKeepState. In mode 50, isValid(Object[]) also fills each
 * row's two images from the "arcacctprof" store.
 */
package unnamed;

import java.util.Vector;

public final class AccountListItem extends CustomList implements ColumnFilter, CommandListener, NodeVisitor {
	private Account session;

	private short mode;
	/**
	 * Scratch row of 48 slots that isValid(Object[]) refills for each mode-50 row it renders; slot
	 * 19 is read as the picture bytes.
	 */
	private Object[] accountValues = new Object[48];
	/**
	 * Scratch key that Workspace.runStatement fills in mode 3 before the conversation lookup by
	 * key in onCommand.
	 */
	private Object[] keyValues = new Object[19];
	/**
	 * Null until isValid(Task) allocates 16 slots in mode 6; notifyEvent event 4 fills, stores and
	 * then clears it, and only in mode 6.
	 */
	private Object[] itemValues;

	/**
	 * Starts disabled; isValid(Task) enables it again for modes 3, 4 and 50, and for modes 5 and 6
	 * only when hasStateFlag() is set.
	 */
	public AccountListItem(Account session, short mode, GameScreen screen, String title) {
		super(screen.getController(), title);
		this.setEnabledFlag(false);
		this.mode = (short) mode;
		this.session = session;
	}

	/**
	 * Positioned variant whose default command depends on the mode: add for modes 4 and 6,
	 * addAccount for mode 50, and none for the others.
	 */
	public AccountListItem(Account session, short x, short y, short mode, short size) {
		super(x, y, size, (String) null);
		this.session = session;
		this.mode = (short) mode;
		if (this.mode == 6 || this.mode == 4) {
			this.setDefaultCommand(FocusStates.add());
		} else if (this.mode == 50) {
			this.setDefaultCommand(Commands.addAccount());
		}

	}

	@Override
	public final int mapIndex(int index) {
		if (this.mode == 50) {
			index += 2;
		}

		return index;
	}

	@Override
	public final void onSelect(int index, Task task) {
		if (this.mode != 50 && this.mode != 3) {
			if (this.mode == 4) {
				Accounts.removeBroadcastByChannel((String) ((Object[]) super.getModel().getRow(index))[0], task);
			} else if (this.mode == 5) {
				Accounts.removeBroadcastByChannel((String) ((Object[]) super.getModel().getRow(index))[0], task);
			}
		}

	}

	@Override
	public final void notifyEvent(int event, Task task, Object arg) {
		switch (event) {
			case 0:
			case 9:
				if (this.mode == 3) {
					// Event 9 is passed on as true; mode 4 below always passes false.
					this.onEnter(task, event == 9);
					return;
				}

				if (this.mode == 6) {
					this.onEnter(task, event == 9);
					return;
				}

				if (this.mode == 4) {
					this.onEnter(task, false);
					return;
				}

				if (this.mode == 5) {
					Bookmarks bookmarks = (Bookmarks) this.getModel();
					Bookmarks source = bookmarks.getSource().getDriver();
					// Multi-row delete, taken when selection mode is active or the event is 9;
					// otherwise the code falls through to the single-row delete at the selected
					// index.
					if (super.getSelectionState() != null && super.getSelectionState().isActive() || event == 9) {
						int[] selection;
						if (event == 9) {
							selection = super.selectionIndices();
						} else {
							selection = super.getSelectionState().getSelection();
						}

						// An empty selection shows coded message 1314 and, when the task has a
						// state, sets its result to -1 before returning.
						if (selection.length == 0) {
							ErrorReporter.showCodedMessageText((short) 1314, (String) null);
							if (task != null && task.getState() != null) {
								task.getState().setResult((short) -1);
							}

							return;
						}

						// Both arrays are filled before any row is removed. Each row index is
						// mapped through the Bookmarks view, and each key is column 6 of the
						// source row at the unmapped selection position.
						int[] rowIndices = new int[selection.length];
						String[] keys = new String[selection.length];

						for (int i = 0; i < selection.length; ++i) {
							rowIndices[i] = bookmarks.mapIndex(selection[i]);
							keys[i] = (String) ((Object[]) source.getRow(selection[i]))[6];
						}

						if (event != 9) {
							// Event 0 leaves selection mode here; event 9 never entered it.
							super.getSelectionState().setActive(false);
						}

						// Item limit 0 and unlocking bracket the removals. The finally block
						// relocks the list even when a removal throws or the try returns.
						super.setItemLimit(0);
						super.setLocked(false);

						try {
							for (int i = 0; i < rowIndices.length; ++i) {
								Accounts.removeRow(source, rowIndices[i], keys[i], task);
							}

							// One notification carries every removed index with row -1. The
							// single-row path below sends its one row index and null instead.
							source.getSource().getTable().notifyListeners(task, Workspace.MODE_SEEK, -1, rowIndices);
							return;
						} finally {
							super.setLocked(true);
						}
					}

					int index = super.getSelectedIndex();
					int rowIndex = bookmarks.mapIndex(index);
					// As in the multi-row path, the key comes from the source row at the unmapped
					// index, while the removal uses the mapped rowIndex.
					String key = (String) ((Object[]) source.getRow(index))[6];
					super.setItemLimit(0);
					super.setLocked(false);

					try {
						Accounts.removeRow(source, rowIndex, key, task);
						source.getSource().getTable().notifyListeners(task, Workspace.MODE_SEEK, rowIndex, null);
					} finally {
						super.setLocked(true);
					}
				}
				break;
			case 4: {
				// The progress text and the status reset happen in every mode. Only mode 6 then
				// reads the mapped row into itemValues, stores slot 7, shows notice 4 and clears
				// the array.
				task.getState().appendText(Resources.lookupString((short) 1067));
				task.getState().setStatus(0, null, null);
				int rowIndex = ((Bookmarks) this.getModel()).mapIndex(this.getSelectedIndex());
				Workspace account = ((Bookmarks) this.getModel()).getSource().getTable();
				if (this.mode == 6) {
					Workspace.runStatement(account.getKey(), null, rowIndex, this.itemValues, task);
					AppContext.getInstance().storeStateValue(this.itemValues[7], null, (short) 0);
					ErrorReporter.showNotice((short) 4);
					AppContext.clearArray(this.itemValues);
				}
				break;
			}
			default:
				break;
		}

	}

	@Override
	public final void onEnter(Task task) {
		super.onEnter(task);
		this.isValid(task);
		super.setListener((FilterPredicate) (MenuPanel) MainWindow.getInstance());
	}

	@Override
	public final void visit(Task task, boolean first, boolean second, boolean third, boolean fourth) {
		switch (this.mode) {
			case 50:
				if (((MenuPanel) MainWindow.getInstance()).getActiveId() == ((MenuPanel) MainWindow.getInstance()).getMainWidgetId() && ((MenuPanel) MainWindow.getInstance()).getActiveTarget() != null && ((MenuPanel) MainWindow.getInstance()).getActiveTarget().getDisplay() == super.getController().getDisplay()) {
					this.refreshState(false);
					super.moveToBackground();
					return;
				}
		}

	}

	@Override
	public final void onAction(Object item) {
		super.onAction(item);
		switch (this.mode) {
			case 3:
				AppHost.getInstance().addItem(FocusStates.delete());
				return;
			case 4:
				AppHost.getInstance().addItem(FocusStates.delete());
				return;
			case 5:
				AppHost.getInstance().addItem(FocusStates.delete());
				return;
			case 6:
				if (AppContext.isSoundAllowed()) {
					AppHost.getInstance().addItem(FocusStates.sound());
				}

				AppHost.getInstance().addItem(FocusStates.delete());
				return;
			case 50:
				if (!this.session.isOnline()) {
					AppHost.getInstance().addItem(Commands.login());
				}

				AppHost.getInstance().addItem(Commands.profile());
				AppHost.getInstance().addItem(Commands.folders());
		}

	}

	@Override
	public final void updateItems(Vector items, Vector targets) {
		NavigationState.addUnique(FocusStates.add(), items, targets);
		NavigationState.addUnique(Commands.presenceMenu(), items, targets);
		NavigationState.addUnique(Commands.join(), items, targets);
		NavigationState.addUnique(Commands.enter(), items, targets);
		super.updateItems(items, targets);
	}

	@Override
	public final void onCommand(Command command, Object arg) {
		super.onCommand(command, arg);
		if (command == FocusStates.sound()) {
			// Sound navigates only when a row is selected and the model has rows.
			if (super.getSelectedIndex() != -1 && super.getModel().getRowCount() != 0) {
				super.getController().getNavigator().navigateTo((short) 4, (short) 1, false, super.getController().getDisplay(), (short) -1, null);
			}

		} else if (this.mode != 50) {
			if (this.mode == 6) {
				if (command == FocusStates.delete()) {
					if (super.getTarget() != null) {
						if (ErrorReporter.showCodedCheck((short) 1073, (String) null)) {
							super.getController().getNavigator().navigateTo((short) 0, (short) 1, false, super.getController().getDisplay(), (short) -1, null);
						}
					}

					return;
				}
			} else if (this.mode == 3 || this.mode == 4 || this.mode == 5) {
				if (command == FocusStates.delete()) {
					if (this.mode == 3) {
						int index = super.getSelectedIndex();
						String name = (String) ((Object[]) super.getModel().getRow(index))[0];
						// Mode 3 refuses to delete a bookmark whose column-0 name still has a
						// record in the session's connection task, and shows message 13334 with
						// that name.
						if (this.session.getConnectionTask().findRecord(name) != null) {
							ErrorReporter.showCodedMessageText((short) 13334, name);
							return;
						}
					}

					// Mode 4 refuses to delete while the session is online.
					if (this.mode == 4 && this.session.isOnline()) {
						ErrorReporter.showCodedMessageText((short) 12595, (String) null);
						return;
					}

					// Mode 4 asks for confirmation with message 12526, modes 3 and 5 with 1073.
					// Navigation happens only when there is a target and the user confirms.
					int messageId = this.mode == 4 ? 12526 : 1073;
					if (super.getTarget() != null) {
						if (ErrorReporter.showCodedCheck((short) messageId, (String) null)) {
							super.getController().getNavigator().navigateTo((short) 0, (short) 1, false, super.getController().getDisplay(), (short) -1, null);
						}
					}

					return;
				}
			}
		}

		switch (this.mode) {
			case 3: {
				// Opens a submenu of presence off, presence on and void request. Control then
				// falls through the checks below and returns at the final else-if, because
				// presenceMenu matches none of them.
				if (command == Commands.presenceMenu()) {
					AppHost.getInstance().clearItems();
					AppHost.getInstance().addItem(Commands.presenceOff());
					AppHost.getInstance().addItem(Commands.presenceOn());
					AppHost.getInstance().addItem(Commands.voidRequest());
					AppHost.getInstance().dispatchWithMenu(super.getController(), this, this, null, Commands.presenceMenu());
				}

				if (command != Commands.join() && command != Commands.joinIrc()) {
					if (command == Commands.presenceOff()) {
						this.session.sendPresenceFlag(false);
						return;
					} else if (command == Commands.presenceOn()) {
						this.session.sendPresenceFlag(true);
						return;
					} else if (command == Commands.voidRequest()) {
						this.session.sendVoidRequest();
						return;
					} else if (command != Commands.openChat() && command != Commands.enter()) {
						return;
					} else {
						// Enter needs the session to be using its defaults, otherwise message
						// 12608 is shown; openChat skips this check.
						if (command == Commands.enter()) {
							if (!this.session.isUsingDefaults()) {
								ErrorReporter.showCodedMessageText((short) 12608, (String) null);
								return;
							}
						}

						// The selected row's key is resolved into keyValues. Only when a
						// conversation with that key exists is it reopened, unhidden, unarchived
						// and shown on the room page; otherwise nothing happens.
						int rowIndex = ((Bookmarks) this.getModel()).mapIndex(this.getSelectedIndex());
						Workspace.runStatement(((Bookmarks) this.getModel()).getSource().getTable().getKey(), null, rowIndex, this.keyValues, null);
						Conversation message;
						if ((message = this.session.getConnectionTask().findRecordByKey(this.keyValues)) != null) {
							message.setOpen(true);
							message.setHidden(false);
							message.setArchived(false);
							ConferenceForm.toRoomPage(super.getController().getDisplay(), this.session);
							((RosterController) this.session.getListController()).showItem(message, true);
							this.session.handleChatAction((short) 0, message, true);
						}

						return;
					}
				} else {
					if (command == Commands.joinIrc()) {
						// Join via IRC first loads the "xmppircsrv" view and stops with message
						// 12523 when it has no rows; plain join skips this check.
						Bookmarks servers = Accounts.openIrcView("xmppircsrv").getDriver();
						servers.load(null, false);
						if (servers.getRowCount() == 0) {
							ErrorReporter.showCodedMessageText((short) 12523, (String) null);
							return;
						}
					}

					// IRC join uses entry 1016 and plain join uses 1011. Both forms are unlocked,
					// reset to this display and given no parent command.
					int entryId = command == Commands.joinIrc() ? 1016 : 1011;
					ConferenceForm form = (ConferenceForm) ObjectAccess.getOrCreateEntry((short) entryId).getController();
					form.setLocked(false);
					form.reset(super.getController().getDisplay());
					form.setParentCommand((Command) null);
					ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) entryId);
					return;
				}
			}
			case 4:
				if (command == FocusStates.add()) {
					((ServerOptionsPage) ObjectAccess.getOrCreateEntry((short) 1014).getController()).reset(super.getController().getDisplay());
					ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1014);
					return;
				} else {
					if (command == Commands.enter()) {
						// The same empty-server check as IRC join. This form, however, gets enter
						// as its parent command, unlike the join path, which sets null.
						Bookmarks servers = Accounts.openIrcView("xmppircsrv").getDriver();
						servers.load(null, false);
						if (servers.getRowCount() == 0) {
							ErrorReporter.showCodedMessageText((short) 12523, (String) null);
							return;
						}

						ConferenceForm form = (ConferenceForm) ObjectAccess.getOrCreateEntry((short) 1016).getController();
						form.reset(super.getController().getDisplay());
						form.setParentCommand(Commands.enter());
						ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1016);
						return;
					}

					return;
				}
			case 5:
			default:
				return;
			case 6:
				if (command == FocusStates.add()) {
					((BotCommandForm) ObjectAccess.getOrCreateEntry((short) 1029).getController()).setDisplay(super.getController().getDisplay());
					ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1029);
					return;
				}

				return;
			case 50: {
				if (command == FocusStates.add()) {
					// While online, both add and addAccount are refused with message 12300.
					if (this.session.isOnline()) {
						ErrorReporter.showCodedMessageText((short) 12300, (String) null);
						return;
					}

					XmppAccountPanel panel = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1001).getController();
					panel.setDisplay(super.getController().getDisplay());
					panel.setEditable(false);
					ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1001);
					return;
				}

				if (command == Commands.addAccount()) {
					if (this.session.isOnline()) {
						ErrorReporter.showCodedMessageText((short) 12300, (String) null);
						return;
					}

					// The selector entry 1044 is disposed and then fetched again before the owner
					// and the AccountResponseHandler are set on it, so the handler receives the
					// selector's choice.
					AppContext.getInstance().getDisplayListener().disposeEntry((short) 1044);
					SelectorPanel roster = (SelectorPanel) AppContext.getInstance().getDisplayListener().getOrCreateEntry((short) 1044).getController();
					roster.setOwner(this);
					roster.setListener(new AccountResponseHandler(this));
					ScreenNavigator.hideEntry(super.getController().getDisplay(), (short) 1044);
					return;
				}

				if (command != Commands.sendProfile() && command != Commands.clearProfile()) {
					if (command == Commands.folders()) {
						// Opens entry 603 for the session, with column 0 of the selected row as
						// the folder name.
						MailboxFolderForm form = (MailboxFolderForm) ObjectAccess.getOrCreateEntry((short) 603).getController();
						form.setAccount(this.session);
						int index = super.getSelectedIndex();
						form.setFolderName((String) ((Object[]) super.getModel().getRow(index))[0]);
						form.setDisplay(super.getController().getDisplay());
						ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 603);
						return;
					}

					if (command == Commands.profile()) {
						Workspace profiles = null;
						try {
							// The profile store connection is released in the finally block on
							// every path, including the early return when the account has no
							// profile index (message 12114).
							profiles = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
							int index = super.getSelectedIndex();
							int profileIndex = VCardRecords.findOrCreateIndex(profiles, (String) ((Object[]) super.getModel().getRow(index))[0], null, false);
							if (profileIndex == -1) {
								ErrorReporter.showCodedMessageText((short) 12114, (String) null);
								return;
							}

							ReportPanel panel = (ReportPanel) ObjectAccess.getOrCreateEntry((short) 576).getController();
							panel.setModel(this.session.getListController());
							panel.selectIndex(super.getController().getDisplay(), profileIndex);
							ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 576);
							return;
						} finally {
							if (profiles != null) {
								AppContext.getInstance().getItemListener().releaseConnection(profiles);
							}

						}
					}

					// Login acts only when arg is non-null. It reads the mapped row of "xmppacct"
					// into 43 values and loads that account by its slot-0 name, then backgrounds
					// this list and clears the display entries.
					if (command == Commands.login() && arg != null) {
						int index = super.getSelectedIndex();
						int rowIndex = ((Bookmarks) this.getModel()).mapIndex(index);
						Workspace accounts = null;
						RecordSet buffer = null;
						Object[] values = null;
						try {
							accounts = (Workspace) AppContext.getInstance().getItemListener().openConnection("xmppacct", true, -1);
							buffer = accounts.newBuffer();
							accounts.readRow(rowIndex, buffer);
							values = new Object[43];
							buffer.copyValues(values);
							this.session.loadAccount((String) values[0], values, true, true);
							super.moveToBackground();
							AppContext.getInstance().getDisplayListener().clearEntries();
							return;
						} finally {
							// The buffer, the connection and the value array are each released or
							// cleared even if the load throws.
							if (buffer != null) {
								buffer.release();
							}

							if (accounts != null) {
								AppContext.getInstance().getItemListener().releaseConnection(accounts);
							}

							AppContext.clearArray(values);
						}
					}

				} else {
					Workspace profiles = null;
					try {
						profiles = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
						int index = super.getSelectedIndex();
						// Send and clear share the same profile lookup and the same 12114 stop
						// when no profile index is found.
						int profileIndex = VCardRecords.findOrCreateIndex(profiles, (String) ((Object[]) super.getModel().getRow(index))[0], null, false);
						if (profileIndex == -1) {
							ErrorReporter.showCodedMessageText((short) 12114, (String) null);
							return;
						}

						if (command == Commands.sendProfile()) {
							// A visible-only session only gets notice 13287; the profile is still
							// read into 48 values and sent as packet type 0.
							if (this.session.isVisibleOnly()) {
								ErrorReporter.showCodedTitledIcon((short) -1, (short) 13287, null, (short) -1);
							}

							RecordSet buffer = profiles.newBuffer();
							profiles.readRow(profileIndex, buffer);
							Object[] values = new Object[48];
							Workspace.readOutputs(buffer, values);
							buffer.release();
							this.session.sendPacketByType(0, values, null);
							return;
						}

						// Clear profile sends packet type 1 with no values.
						this.session.sendPacketByType(1, null, null);
						return;
					} finally {
						if (profiles != null) {
							AppContext.getInstance().getItemListener().releaseConnection(profiles);
						}

					}
				}
			}
		}
	}

	@Override
	public final void onRow(Object[] values, int rowIndex) {
		switch (this.mode) {
			case 3: {
				short entryId = 1011;
				if (((Integer) values[4]).intValue() == Accounts.constOne.intValue()) {
					entryId = 1016;
				}

				ConferenceForm form = (ConferenceForm) ObjectAccess.getOrCreateEntry((short) entryId).getController();
				form.setParentCommand((Command) null);
				form.setLocked(false);
				form.selectIndex(super.getController().getDisplay(), rowIndex);
				ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) entryId);
				return;
			}
			case 4:
				((ServerOptionsPage) ObjectAccess.getOrCreateEntry((short) 1014).getController()).selectIndex(super.getController().getDisplay(), rowIndex);
				ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1014);
				return;
			case 5: {
				ServerInfoPanel panel = (ServerInfoPanel) ObjectAccess.getOrCreateEntry((short) 1022).getController();
				panel.setDisplay(super.getController().getDisplay());
				panel.setParams(values, super.getSelectedIndex());
				panel.getPanel().setSelectedIndex(((MenuPanel) MainWindow.getInstance()).getActiveCaption());
				ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1022);
				return;
			}
			case 6:
				((BotCommandForm) ObjectAccess.getOrCreateEntry((short) 1029).getController()).selectIndex(super.getController().getDisplay(), rowIndex);
				ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1029);
				return;
			case 50:
				((XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1001).getController()).replaceValue(super.getController().getDisplay(), rowIndex);
				ObjectAccess.swapEntriesKeepState(super.getController().getDisplay(), (short) 1001);
				return;
		}
	}

	@Override
	public final boolean accepts(int rowIndex, RecordSet buffer) {
		// Every row is accepted; mode 50 passes this object as the filter of its "xmppacct" view.
		return true;
	}

	@Override
	public final boolean isItemEnabled(Command command) {
		boolean enabled = true;
		if (this.mode == 50) {
			if (command != FocusStates.add()) {
				enabled = false;
			}
		} else {
			boolean handled;
			if (this.mode == 3) {
				handled = this.session.isOnline() && command == Commands.presenceMenu();
				if (!handled) {
					handled = command == Commands.join();
				}
			} else if (this.mode == 4) {
				handled = this.session.isOnline() && command == Commands.enter();
				if (!handled) {
					handled = command == FocusStates.add();
				}
			} else {
				handled = false;
			}

			enabled = !handled ? super.isItemEnabled(command) : handled;
		}

		return enabled;
	}

	@Override
	public final void isValid(Task task) {
		Bookmarks view = null;
		int templateId = -1;
		switch (this.mode) {
			case 3:
				this.session.getPendingPanels().addElement(this);
				super.setCustomized(true);
				super.setEnabledFlag(true);
				view = Accounts.openProfileView("xmpp_bcht").getDriver();
				super.setSelectable(true);
				templateId = 15;
				break;
			case 4:
				super.setEnabledFlag(true);
				view = Accounts.openIrcView("xmppircsrv").getDriver();
				super.setSelectable(false);
				templateId = 16;
				break;
			case 5:
				super.setCustomized(true);
				templateId = 18;
				view = Accounts.openMucView().getDriver();
				if (super.hasStateFlag()) {
					super.setTitleId((short) 12055);
					super.getController().setCaption(((MenuPanel) MainWindow.getInstance()).getActiveCaption());
					super.setEnabledFlag(true);
					super.setSelectable(true);
				}
				break;
			case 6:
				templateId = 7;
				this.itemValues = new Object[16];
				view = Accounts.openBotCmdView().getDriver();
				super.setCustomized(true);
				if (super.hasStateFlag()) {
					super.setTitleId((short) 12055);
					super.getController().setCaption(((MenuPanel) MainWindow.getInstance()).getActiveCaption());
					super.setEnabledFlag(true);
					super.setSelectable(true);
				}
				break;
			case 50:
				templateId = 13;
				this.session.getPendingPanels().addElement(this);
				super.setEnabledFlag(true);
				view = Accounts.openViewFiltered("xmppacct", this).getDriver();
				super.setTitleId((short) 12056);
				super.getController().setCaption(((MenuPanel) MainWindow.getInstance()).getCurrentTitle());
		}

		if (view != null) {
			// The row style depends on the title: with no title the standard list item is used,
			// otherwise the selector item.
			super.attachData(view, new ParticipantRenderer((short) templateId, this.session.getListController(), super.getTitle() == null ? "Custom_StandardList_Item" : "Custom_Selector_Item", true));
			view.load(task, false);
		}

	}

	/** The screen that Back returns to (the list's screen id); the accounts setState points it. */
	public final void setNextScreen(short id) {
		super.setScreenId(id);
	}

	/** The menu the list was opened from, which Back returns to (setNextScreen). */
	public final void setItemId(short id) {
		setNextScreen(id);
	}

	/** The label id of the Back command (setTitle), as the chat services menu sets it. */
	public final void setShortKey(short titleId) {
		setTitle(titleId);
	}

	/** The list's screen entry (getHost), whose tab row the menu sets. */
	public final NavigationState getEntry() {
		return super.getHost();
	}

	/** The screen that opened the list, which Back returns to (setNextScreen). */
	public final void setCallerId(short id) {
		setNextScreen(id);
	}

	/** The row to focus first when the list opens (setFocusIndex); -1 for none. */
	public final void setSelectedId(short index) {
		super.setFocusIndex(index);
	}

	/** Label id of the Back command: the title of the screen Back returns to. */
	public final void setTitle(short titleId) {
		super.setTitleId(titleId);
	}

	@Override
	public final void refreshState(boolean active) {
		if (this.mode == 50) {
			super.setTitleId((short) 12908);
		}

		super.refreshState(active);
		switch (this.mode) {
			case 3:
				if (active) {
					// Join, IRC join and open chat are enabled only outside selection mode;
					// leaving the list clears all four chat commands.
					if (!super.getSelectionState().isActive()) {
						super.getController().enableCommand(Commands.join(), 1);
						super.getController().enableCommand(Commands.joinIrc(), 1);
						// Open chat joins the selected bookmark's room (onCommand's openChat branch).
						super.getController().enableCommand(Commands.openChat(), 2);
					}
				} else {
					super.getController().clearCommand(Commands.join());
					super.getController().clearCommand(Commands.joinIrc());
					super.getController().clearCommand(Commands.openChat());
					super.getController().clearCommand(Commands.presenceMenu());
				}

				// The presence menu is shown or disabled only while the session is online and
				// selection mode is off.
				if (this.session.isOnline()) {
					if (!super.getSelectionState().isActive()) {
						if (active) {
							super.getController().enableCommand(Commands.presenceMenu(), 3);
						} else {
							super.getController().disableCommand(Commands.presenceMenu(), 3);
						}
					}
				}

				if (!super.getSelectionState().isActive()) {
					if (active) {
						super.getController().enableCommand(Commands.join(), 1);
						super.getController().enableCommand(Commands.joinIrc(), 1);
						return;
					}

					super.getController().disableCommand(Commands.join(), 1);
					super.getController().disableCommand(Commands.joinIrc(), 1);
				}
				break;
			case 4:
				// Mode 4 only adds commands on activation and never removes them here; enter is
				// added only while online.
				if (active) {
					super.getController().enableCommand(FocusStates.add(), 1);
					if (this.session.isOnline()) {
						super.getController().enableCommand(Commands.enter(), 2);
					}
				}
				break;
			case 6:
				if (!super.getSelectionState().isActive()) {
					if (active) {
						super.getController().enableCommand(FocusStates.add(), 3);
					} else {
						super.getController().disableCommand(FocusStates.add(), 3);
					}
				}

				// Delete, and sound when allowed, come with activation. Leaving while in selection
				// mode clears add.
				if (active) {
					super.getController().enableCommand(FocusStates.delete(), 3);
					if (AppContext.isSoundAllowed()) {
						super.getController().enableCommand(FocusStates.sound(), 4);
					}
				} else if (super.getSelectionState().isActive()) {
					super.getController().clearCommand(FocusStates.add());
				}
				break;
			case 50:
				if (active) {
					super.getController().enableCommand(Commands.addAccount(), 1);
					// The chosen account's ignore list (603), which its item menu (onAction) offers
					// only to a fire on the row: a tap selects the row and leaves the bar.
					super.getController().enableCommand(Commands.folders(), 2);
				} else {
					super.getController().clearCommand(Commands.sendProfile());
					super.getController().clearCommand(Commands.clearProfile());
				}

				// Send and clear profile are shown only while online, and they are also cleared on
				// leaving whether online or not.
				if (this.session.isOnline()) {
					if (active) {
						super.getController().enableCommand(Commands.sendProfile(), 2);
						super.getController().enableCommand(Commands.clearProfile(), 2);
					} else {
						super.getController().disableCommand(Commands.sendProfile(), 2);
						super.getController().disableCommand(Commands.clearProfile(), 2);
					}
				}
		}

	}

	// Fills the row's two images from the stored profile picture, or with the defaults.
	@Override
	public final boolean isValid(Object[] row) {
		// Other modes accept the row untouched. Mode 50 reads the account's profile by its
		// column-0 name. When a picture is found in slot 19, it is decoded twice and scaled to
		// size 7 into row[5] and size 8 into row[4]. With no profile or no picture, default bubble
		// images of the same sizes are used.
		if (this.mode == 50) {
			Workspace profiles = null;

			try {
				profiles = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
				int profileIndex;
				if ((profileIndex = VCardRecords.findOrCreateIndex(profiles, (String) row[0], null, false)) != -1) {
					RecordSet buffer = profiles.newBuffer();
					profiles.readRow(profileIndex, buffer);
					Workspace.readOutputs(buffer, this.accountValues);
					buffer.release();
					if (this.accountValues[19] == null) {
						row[5] = Options.createBubbleImage((short) 7, false);
						row[4] = Options.createBubbleImage((short) 8, false);
						return true;
					}

					row[5] = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) this.accountValues[19], 0, ((byte[]) this.accountValues[19]).length), (short) 7, true);
					row[4] = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) this.accountValues[19], 0, ((byte[]) this.accountValues[19]).length), (short) 8, true);
				} else {
					row[5] = Options.createBubbleImage((short) 7, false);
					row[4] = Options.createBubbleImage((short) 8, false);
				}

				return true;
			} finally {
				// The profile connection is released after every row, including the early return
				// on a missing picture.
				if (profiles != null) {
					AppContext.getInstance().getItemListener().releaseConnection(profiles);
				}

			}
		} else {
			return true;
		}
	}

	@Override
	public final void leave(Task task) {
		switch (this.mode) {
			case 50:
				if (((MenuPanel) MainWindow.getInstance()).getActiveId() == ((MenuPanel) MainWindow.getInstance()).getMainWidgetId() && ((MenuPanel) MainWindow.getInstance()).getActiveTarget() != null && ((MenuPanel) MainWindow.getInstance()).getActiveTarget().getDisplay() == super.getController().getDisplay()) {
					this.refreshState(false);
					super.moveToBackground();
					return;
				}
		}

	}

	@Override
	public final void onDestroy(Task task) {
		super.onDestroy(task);
	}
}
