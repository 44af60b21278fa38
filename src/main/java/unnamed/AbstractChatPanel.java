package unnamed;

import java.util.Vector;

public abstract class AbstractChatPanel extends GameScreen2 implements EventHandler, NodeVisitor, TextInputListener, ChatSource {
	private PanedListView chatView;
	private Task pendingTask;

	private ComboPanel chatList;

	private TransferPanel contactPanel;

	private PresenceModel selectedAccount;

	private CommandListener fileSource;

	private int activeIndex = 0;

	private boolean ready = false;

	private boolean loaded = false;

	private Vector listeners = new Vector();

	/**
	 * The layout of the IM screen shared by all accounts: 5 while the chats page is entered in
	 * mode 2, 3 once the contact view is left.
	 */
	private static int viewMode = 0;

	public AbstractChatPanel(short layout, int mode) {
		super(layout, (short) 1352);

		// In this branch the layout check inside setCanReturn is already true, so return is
		// allowed exactly when option 51 is off.
		boolean isLargeLayout = ThemeConfig.isLargeLayout();
		if (isLargeLayout) {
			setDialogType(1);

			setCanReturn(!ChatBubbleConfig.getPrefs().getBoolean(
					ChatBubbleConfig.keys[51],
					MidletApp.booleanFalse).booleanValue()
					|| !ThemeConfig.isLargeLayout());
		}
	}

	/**
	 * Event 31 and focusContact run this. focusContact always passes reinsert true, which resets
	 * the contact and puts it back into the roster.
	 */
	private final void closeChat(ContactEntry contact, boolean reinsert) {
		try {
			if (contact != null) {
				if ((ListItemPanel) contact.getPanel() != null) {
					((ListItemPanel) contact.getPanel()).detach();
				}
				if (reinsert) {
					contact.reset(0, false, true, 2);
					((AbstractAccountPanel) getGameState()).getSessionController().getRoster().addItem(contact);
				}
			} else if (isCurrentScreen(false)) {
				getFocusedItem();
				selectTab(getDefaultIndex());
			}
		} catch (Exception e) {
			selectTab(0);
			MidletApp.logError(e);
			return;
		} finally {
			// Tab and title errors are caught separately so the repaint below always runs.
			try {
				changeTab(null, false, true, 2);
				updateTitles(false, true);
			} catch (Exception e) {
				MidletApp.logError(e);
			}
			MainWindow.getInstance().refreshAll();
		}
	}

	private final void updateContact(ContactEntry contact, boolean changed, boolean invalidate) {
		try {
			ChatPanel panel = getPanelFor(contact);
			if (panel != null) {
				if (panel.getChatLog() != null) {
					panel.getChatLog().clearSelection();
				}
				panel.refreshLayout();
				if (invalidate) {
					panel.invalidate();
				}
				if (panel.getChatLog() != null) {
					panel.getChatLog().refresh(true, false);
					// The log follows its lines: the newest is brought into view.
					if (panel.getChatLog().getItemCount() != 0) {
						panel.getChatLog().getItem(panel.getChatLog().getItemCount() - 1).scrollIntoView();
					}
				}
			}
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(contact, changed,
					isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex());
			if (panel != null) {
				// Focus is restored after the roster refresh, which could otherwise take it.
				panel.onWindowFocus(true);
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * The private worker behind notifyEvent and event 39, run on the dispatch thread. With no
	 * contact given, the target is looked up by jid and its own message count replaces count.
	 */
	private void deliverMessage(int count, DateTime from, DateTime to, ContactEntry contact, String jid,
			boolean silent, boolean skip) {
		ContactEntry target;
		if (contact == null) {
			target = ((AbstractAccountPanel) getGameState()).getSessionController().findContact(jid);
			count = target != null ? target.getMessageCount() : count;
		} else {
			target = contact;
		}
		if (target != null) {
			try {
				if (!skip) {
					// A non-zero count marks loading. A jid selects archive loading, and no jid
					// selects history loading.
					if (count != 0) {
						if (jid != null) {
							target.setArchiveLoading(true);
						} else {
							target.setHistoryLoading(true);
						}
					}
					target.markRead((Task) null);
					updateContactView(target, false, true, false, null);
					// A range prefix appears only when both dates are non-null, for example
					// "[a->b] 5 " plus the label. notifyEvent passes null dates on both paths, so
					// its text has the short form.
					String text = from != null && to != null
							? "[" + from.format(2) + "->" + to.format(2) + "] " + count + " "
									+ ResourceManager.lookupString((short) 14133)
							: count + " " + ResourceManager.lookupString((short) 14133);
					// Silent delivery, or the setting at key 123 (default true) being off,
					// suppresses the popup but not the update.
					if (!silent && getGameState().getSettings().getBoolean(
							((AbstractAccountPanel) getGameState()).keyTable[123], MidletApp.booleanTrue)) {
						AlertDialog.showNotification(text);
					}
				}
			} finally {
				target.setLoading(false);
				target.setBusy(false);
				refreshPanel(target);
			}
		}
	}

	private final void refreshView(Object entry, boolean rosterMode, boolean itemsMode) {
		try {
			// With no entry given, the view's selection is used when it is a presence model.
			if (entry == null && chatView != null && chatView.getSelectedObject() instanceof PresenceModel) {
				entry = chatView.getSelectedObject();
			}
			if (getGameState() != null) {
				((AbstractAccountPanel) getGameState()).getListControllerField().updateSelection(entry, rosterMode,
						itemsMode);
			}
			if (((AbstractAccountPanel) getGameState()).isListShown() && chatList != null
					&& chatList.getSelectedView() != null) {
				chatList.getSelectedView().repaint();
			}
			// Only the contacts tab title is updated here.
			updateTitles(true, false);
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * Runs only when the panel is visible and no popup screen is in front. The active and inactive
	 * branches are mirror images, so a command added in one must be removed in the other.
	 */
	private final void updateContactStatus(Presence presence, boolean active) {
		try {
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(
					presence.getContact(), false, isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex());
			ChatPanel panel = getPanelFor(presence.getContact());
			if (panel != null && (MainWindow.getInstance().getCurrent().getController() == null
					|| !(MainWindow.getInstance().getCurrent().getController() instanceof PopupScreen))
					&& panel.isShown()) {
				panel.refreshToolbar();
				if (active) {
					if (((AbstractAccountPanel) getGameState()).isMenuEnabled()) {
						getInputHandler().addItem(CommandIds.chatListCommand(), 0);
					}
					getInputHandler().removeItem(CommandIds.closeChatCommand());
					// File and media commands exist only for non-group chats, and media also needs
					// an attachment handler.
					if (!presence.isGroup()) {
						getInputHandler().removeItem(CommandIds.sendFileCommand());
						if (MidletApp.getInstance().getAttachmentHandler() != null) {
							getInputHandler().removeItem(CommandIds.mediaCommand());
						}
					}
				} else {
					if (((AbstractAccountPanel) getGameState()).isMenuEnabled()) {
						getInputHandler().removeItem(CommandIds.chatListCommand());
					}
					getInputHandler().addItem(CommandIds.closeChatCommand(), 1);
					if (!presence.isGroup()) {
						getInputHandler().addItem(CommandIds.sendFileCommand(), 0);
						if (MidletApp.getInstance().getAttachmentHandler() != null) {
							getInputHandler().addItem(CommandIds.mediaCommand(), 1);
						}
					}
				}
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private ChatPanel findPanelForItem(AbstractItem item) {
		return isCurrentScreen(false) && item.getPanel() == getFocusedItem()
				&& ((ListItemPanel) item.getPanel()).getActivePanel() != null
						? ((ListItemPanel) item.getPanel()).getActivePanel()
						: null;
	}

	private final void closeContactPanel(Presence presence) {
		try {
			ChatPanel panel = getPanelFor(presence.getContact());
			if (panel != null) {
				panel.updateStatusText();
				panel.refreshAvatar();
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private void hidePanel(ContactEntry contact) {
		try {
			ChatPanel panel = getPanelFor(contact);
			if (panel != null) {
				panel.invalidate();
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * Releases the head of the contact's queue before removing it. An empty queue makes elementAt
	 * throw, which is logged, and the roster is then not refreshed.
	 */
	private void removeFirstItem(AbstractItem item) {
		try {
			findPanelForItem(item);
			((Attachment) item.getQueue().elementAt(0)).release();
			item.getQueue().removeElementAt(0);
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(item, false,
					isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex());
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * Marks the contact read even when no panel is in front.
	 */
	private final void removeContactPanel(Presence presence) {
		try {
			ChatPanel panel = getPanelFor(presence.getContact());
			presence.getContact().markRead((Task) null);
			if (panel != null) {
				// On the dispatch thread this runs the command switch at once. Elsewhere it posts
				// event 22.
				setContactActive(presence, false);
				panel.updateStatusText();
				panel.refreshToolbar();
			}
			// The chat state is forwarded only for contacts not on screen, with direction 1 and
			// kind 9. Its failure is logged on its own so the roster sync still happens.
			if (!isDisplayed((ItemListModel) presence.getContact()) && presence.getDirection() == 1
					&& presence.getKind() == 9) {
				try {
					updateChatState(presence.getContact(), presence.getAttachment());
				} catch (Exception e) {
					MidletApp.logError(e);
				}
				syncContact(presence.getContact(), null);
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private final void refreshChatFor(ContactEntry contact) {
		ChatPanel panel = getPanelFor(contact);
		try {
			if (panel != null) {
				panel.invalidate();
				showContactMenu(contact);
			}
			if (isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex()) {
				((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(contact, false,
						true);
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private final void removeChat(ContactEntry contact) {
		try {
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().remove((ItemListModel) contact);
			refreshAll();
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private final void updateFromSession(ContactEntry contact) {
		try {
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(contact, false,
					isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex());
			getCurrentComponent().repaint();
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	private final void showChat(ContactEntry contact) {
		try {
			TransferPanel panel = getPanelFor(contact);
			if (panel != null) {
				panel.getChatLog().scrollToEnd();
			}
			refreshAll();
			((AbstractAccountPanel) getGameState()).getSessionController().getRoster().refresh(contact, true,
					isCurrentScreen(false) && getSelectedIndex() == getDefaultIndex());
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * Always reports true. The lookup of the selected item has no effect on the result.
	 */
	@Override
	public final boolean usesFocus() {
		getItemAt(getSelectedIndex());
		return true;
	}

	@Override
	protected final BaseRoomPanel createLayout() {
		return new GameRoomPanel(this, true);
	}

	/**
	 * Empties the commands that registerCommand collected and openWindow hands to the popup.
	 */
	public final void clearHistory() {
		listeners.removeAllElements();
	}

	/**
	 * Off the dispatch thread this posts code 35, which handle routes to updateTabs and reload.
	 */
	public final void reloadChat() {
		// Off the dispatch thread the work is queued as an event
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 35, null));
		} else {
			try {
				if (getGameState() != null)
					((AbstractAccountPanel) getGameState()).getListControllerField().updateSelection(null, false, false);
			} catch (Exception e) {
				MidletApp.logError(e);
			}
		}
	}

	public final AbstractAccountPanel getChatSession() {
		return (AbstractAccountPanel) getGameState();
	}

	/**
	 * The XMPP account this screen shows; the same object as getChatSession.
	 */
	/** The progress dialog of this screen (login and roster loading). */
	public final ProgressAlert getProgress() {
		return getDialog();
	}

	/** The same progress dialog, as the account's setup code reaches it. */
	public final ProgressAlert loader() {
		return getDialog();
	}

	/** Closes the progress dialog when it is up. */
	public final void hideBusy() {
		if (getDialog().isShowing()) {
			getDialog().dismiss();
		}
	}

	/**
	 * Repaints the screen's view and its header (requestLobbyReset), as the account calls it
	 * after its own presence changed; the task is not needed for that.
	 */
	public final void repaint(Task task) {
		getTabs().repaint();
		requestLobbyReset(null);
	}

	public final Account getAccount() {
		return (Account) getGameState();
	}

	public final Account getActiveAccount() {
		return (Account) getGameState();
	}

	public final void clearSelections() {
		for (int i = 0, c = getSize(); i < c; i++) {
			if (getItemAt(i) instanceof ListItemPanel)
				((ListItemPanel) getItemAt(i)).setSelected(false);
		}
	}

	public final PanedListView getChatView() {
		return chatView;
	}

	/** The chat list, as the contact picker hands it the contact to open a chat with. */
	public final PanedListView getContactCache() {
		return chatView;
	}

	/**
	 * Reloads the account's contact list (see RowListModel.updateSelection), as the display
	 * options do after a change: frozenOnly skips a frozen list, pauseSync holds the list's sync
	 * while it is rebuilt.
	 */
	public final void reload(boolean frozenOnly, boolean pauseSync) {
		if (getGameState() != null) {
			((AbstractAccountPanel) getGameState()).getListControllerField().updateSelection(null, frozenOnly, pauseSync);
		}
	}

	/**
	 * The chat options were saved (the messaging module's refreshHistory): the contact list is
	 * rebuilt with them (reload).
	 */
	public final void onFocus(Task task) {
		reload(false, false);
	}

	/** Shows or hides the contact list's folder markers (see RowListModel.setTrackerActive). */
	public final void setTrackerActive(boolean active, boolean update) {
		if (getGameState() != null) {
			((AbstractAccountPanel) getGameState()).getListControllerField().setTrackerActive(active, update);
		}
	}

	public final ChatPanel getContactPanel() {
		return this.contactPanel;
	}

	public final int getDefaultMode() {
		return 0;
	}

	public final ComboPanel getChatList() {
		return this.chatList;
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Returns the active field of the chat in front, or null when none is in front or the lookup
	 * fails.
	 */
	public final InputField getPresence(Presence current) {
		try {
			ChatPanel panel = getPanelFor(current.getContact());
			if (panel != null)
				return panel.getActiveField();
		} catch (Exception e) {
			MidletApp.logError(e);
		}
		return null;
	}

	/**
	 * Sessions are compared by identity. The first matching item wins, and null means none.
	 */
	public final ListItemPanel findChatItem(AbstractItem c) {
		ListItemPanel cachedItem = null;

		for (int i = 0, count = getItemCount(); cachedItem == null
				&& i < count; i++) {
			if (getItemAt(i) instanceof ListItemPanel
					&& ((ListItemPanel) getItemAt(i)).getSession() == c)
				cachedItem = (ListItemPanel) getItemAt(i);
		}

		return cachedItem;
	}

	/**
	 * Returns a panel only when this screen is current, the contact's list item is the focused
	 * item, and that item has an active panel. Any other case gives null, so the panel updates in
	 * this class do nothing for chats that are not in front.
	 */
	public final TransferPanel getPanelFor(ContactEntry set) {
		if (!isCurrentScreen(false) || set.getPanel() != getFocusedItem()
				|| ((ListItemPanel) set.getPanel()).getActivePanel() == null)
			return null;

		return (TransferPanel) ((ListItemPanel) set.getPanel())
				.getActivePanel();
	}

	@Override
	public void onItem(int index, Task button, Object arg) {
		switch (index) {
		case 100:
			MessageArchiver.archiveMessage((ContactEntry) arg, false, button,
					true, null, false);
			break;
		case 111:
			ContactEntry set = (ContactEntry) arg;
			MessageArchiver.removeMatching(set.getServiceId(),
					set.getJid(), set.getAccount() == null ? null
							: set.getAccount().getUserId(), button);
			break;
		case 110:
			MessageArchiver.updateDefaultField((String) arg, button);
			break;
		case 115:
			MessageArchiver.restoreByKey(getChatSession().getArchive(), null,
					((ContactEntry) arg).getKey());
			break;
		// The argument is a two-element array of the contact and its attachment.
		case 112:
			Object[] args = (Object[]) arg;
			((ContactEntry) args[0])
					.handleEvent((Attachment) args[1], button);
			break;
		// Merging repeats until mergeMatchingRules returns false. The contact stays busy for the
		// whole loop and is cleared and refreshed even if a merge throws.
		case 106:
			int rule = getChatSession()
					.getSettings()
					.getInteger(
							getChatSession().keyTable[94],
							new Integer(0));

			ContactEntry contactSet = (ContactEntry) arg;
			try {
				contactSet.setBusy(true);
				while (MessageArchiver.mergeMatchingRules(getChatSession(),
						contactSet, contactSet.getServiceId(),
						contactSet.getJid(), contactSet.getAccount() == null ? null
								: contactSet.getAccount().getUserId(), null,
						rule, false))
					;
			} catch (Exception e) {
				MidletApp.logError(e);
			} finally {
				contactSet.setBusy(false);
				refreshPanel(contactSet);
			}
			break;
		case 105:
			// A single merge with the last flag true, where the rule defaults to 1 instead of 0. A
			// false result shows coded message 13923.
			rule = getChatSession()
					.getSettings()
					.getInteger(
							getChatSession().keyTable[129],
							new Integer(1));

			contactSet = (ContactEntry) arg;
			if (!MessageArchiver.mergeMatchingRules(getChatSession(),
					contactSet, contactSet.getServiceId(),
					contactSet.getJid(), contactSet.getAccount() == null ? null
							: contactSet.getAccount().getUserId(), null,
							rule, true))
				AlertDialog.showCodedMessageText(
						(short) 13923,
						(String) null);
			break;
		case 114:
			try {
				ContactEntry pChat = ((ContactEntry) arg);
				// Painting is off while the chat opens and is turned back on in the finally block,
				// even if opening throws.
				getLayout().setPaintEnabled(false);
				attachItem(pChat, (Task) null);
				// The chat's file browser follows, to pick the file: the task's end leaves it in
				// front rather than showing the chat again.
				button.getState().select((short) -1);
				button.getState().clearExtra((short) -1);
				if (getPanelFor(pChat) != null)
					getPanelFor(pChat).handleCommand(CommandIds.browseFilesCommand(), null);
			} finally {
				getLayout().setPaintEnabled(true);
			}

			break;
		default:
			break;
		}
	}

	public abstract void applyState(Choice result, boolean bool);

	public abstract void attachItem(AbstractItem item, Task task);

	/**
	 * True when the item's chat is the tab in front of this screen.
	 */
	public final boolean isDisplayed(ItemListModel item) {
		return isCurrentScreen(false) && item instanceof AbstractItem
				&& ((AbstractItem) item).getPanel() != null && ((AbstractItem) item).getPanel() == getFocusedItem();
	}

	/**
	 * Sending from a chat panel needs a connected account and a chat attached to the panel.
	 */
	public final boolean acceptsPanel(TransferPanel pane) {
		return getChatSession().isConnected() && pane.hasSession(true);
	}

	/**
	 * Called on every toolbar refresh of a chat panel that has a chat.
	 */
	public final void addListener(TransferPanel pane) {
		onPanelCreated(pane);
	}

	/**
	 * The screen gets the first chance at a chat panel's command and reports whether it took it.
	 */
	public final boolean handleCommand(TransferPanel pane, Command command) {
		return dispatchCommand(getLayout(), command, pane);
	}

	/**
	 * Adds the screen's own entries to a chat panel's contact menu.
	 */
	public final void handleCommand(TransferPanel pane) {
		if (getChatSession().isMenuEnabled()) {
			MainWindow.getInstance().addItem(CommandIds.chatListCommand());
		}
	}

	/**
	 * The close command of a chat or room tab: a chat is closed and put back in the list, a room
	 * is left.
	 */
	public final void onItemAction(AbstractItem item, Object arg) {
		if (item instanceof ContactEntry) {
			focusContact((ContactEntry) item, false, (Task) null);
		} else if (item instanceof Conversation) {
			getAccount().chatWindow().closeRoom((Conversation) item, false, (Task) null, true, true);
		}
	}

	/**
	 * A chat or room changed a setting shown in its tab (expanded, queued messages).
	 */
	public final void updateItemState(AbstractItem item) {
		if (item instanceof ContactEntry) {
			refreshContact((ContactEntry) item, (Task) null);
		} else {
			refreshState(item, true, false, (Task) null);
		}
	}

	/** The account header, which shows the connection progress while the account connects. */
	public LobbyPanel getStatusBar() {
		return getTransitions();
	}

	public final LobbyPanel statusBar() {
		return getStatusBar();
	}

	/** The roster the screen shows (the account's contact rows); model() gives its items. */
	public final RowListModel view() {
		return getAccount().getContacts();
	}

	/** Whether the screen's view takes input; off while the account connects in front. */
	public final void setEnabled(boolean enabled) {
		getTabs().setEnabled(enabled);
	}

	/** The progress dialog that shows the connection while the screen is disabled. */
	public final ProgressAlert getControl() {
		return getDialog();
	}

	/**
	 * The task the screen waits on while the account connects; clearing it ends the wait, and
	 * the progress dialog closes.
	 */
	public final void setPending(Task task) {
		this.pendingTask = task;
		if (task == null) {
			hideBusy();
		}
	}

	/** The text of the progress dialog; null clears it once the account is online. */
	public final void setMessage(String text) {
		getDialog().setText(text);
	}

	/** A roster contact changed: the chat open with that jid shows it. */
	public final void refreshContact(String jid, Task task) {
		ContactEntry entry = jid == null ? null : getAccount().getWindow().findContact(jid);
		if (entry != null) {
			refreshContact(entry, task);
		}
	}

	/** The roster and, with itemsMode, the chats are shown again (see refreshState). */
	public final void refreshRoster(Object entry, boolean rosterMode, boolean itemsMode, Task task) {
		refreshState(entry, rosterMode, itemsMode, task);
	}

	/** Shows every item again: the roster and the chats. */
	public final void showAll() {
		refreshState((Object) null, true, true, (Task) null);
	}

	/** A batch of roster updates has ended: the progress stops showing them as running. */
	public final void endUpdate() {
		getDialog().setBusy(false);
	}

	/** The account's own profile was saved: its row and the titles show it. */
	public final void refreshProfile(String jid, Task task) {
		refreshAccount(getAccount().getAccountId(), task);
	}

	/** The profile stored under jid was saved (the profile form, 576): see refreshProfile. */
	public final void load(String jid, Task task) {
		refreshProfile(jid, task);
	}

	/** The chat of the entry shows its changes. */
	public void refreshChat(ContactEntry entry, Task task) {
		refreshContact(entry, task);
	}

	/** The account's pending-update flag changed: the roster is shown again. */
	public final void onDetach(Task task) {
		refreshState((Object) null, true, false, task);
	}

	/** A chat's history request started or ended: its tab shows the change. */
	public final void updateSession(AbstractItem item) {
		updateItemState(item);
	}

	/**
	 * A history request has ended: the chat it was made for (item, or else the one whose request
	 * carries syncId) stops syncing and is shown again. A failed request keeps its id, so a retry
	 * is matched to the same chat.
	 */
	public final void updateItem(int index, AbstractItem item, String jid, Task task, String syncId, boolean keep, boolean failed) {
		AbstractItem chat = item;
		ItemList items = getAccount().getWindow().getItems();
		for (int i = 0; chat == null && syncId != null && i < items.getCount(); i++) {
			if (items.getItem(i) instanceof AbstractItem && syncId.equals(((AbstractItem) items.getItem(i)).getSyncId())) {
				chat = (AbstractItem) items.getItem(i);
			}
		}
		if (chat != null) {
			chat.setSyncing(false);
			if (!failed && !keep) {
				chat.setSyncId(null);
			}
			updateSession(chat);
		}
	}

	/**
	 * A contact's presence changed while its chat may be open.
	 */
	public final void handleContactOpen(ContactEntry contact, Task task) {
		refreshContact(contact, task);
	}

	/**
	 * The account's row, the tab titles, the header and the bar follow a login or logout.
	 */
	public final void refreshAccount(String accountId, Task task) {
		getDisplay().refresh();
		getTransitions().updateLabels();
		reloadChat();
		updateTitles(true, true);
	}

	public final Account currentAccount() {
		return getAccount();
	}

	/**
	 * Opens the chat a message or file offer arrived in.
	 */
	public final void showSession(ContactEntry entry) {
		attachItem(entry, (Task) null);
	}

	/**
	 * A file transfer of a chat changed state or moved bytes; the chat in front shows its progress.
	 */
	public final void notifyStateChange(TransferSession transfer, short state) {
		if (transfer.getTransfer() != null) {
			refreshTransfer(transfer.getTransfer());
		}
	}

	/**
	 * A file transfer ended; its chat is repainted and its transfer panel taken away.
	 */
	public final void unregister(TransferSession transfer) {
		if (transfer.getTransfer() != null) {
			// The file's line now tells how the transfer ended: the chat's bubbles are built again.
			transfer.getTransfer().rebuildBubbles((Task) null);
			refreshTransfer(transfer.getTransfer());
		}
	}

	/**
	 * The chat in front lays in its transfer's panel (the file's row and bar) as the transfer
	 * stands, or takes it away once it ended (TransferPanel.refreshContent), on the event thread.
	 */
	private void refreshTransfer(ContactEntry contact) {
		if (!Config.getInstance().isEventThread()) {
			MidletApp.postEvent(() -> refreshTransfer(contact));
			return;
		}
		TransferPanel panel = getPanelFor(contact);
		if (panel != null) {
			panel.refreshContent();
			panel.invalidate();
		}
	}

	/**
	 * The user cancelled a transfer: it ends as refused (status 1), quietly when silent.
	 */
	public final void cancelTransfer(TransferSession transfer, boolean silent) {
		transfer.updateStatus(1, "chat", transfer.isOutgoing(), null, false, silent, true);
	}

	public static final void setViewMode(int mode) {
		viewMode = mode;
	}

	public static final int getViewMode() {
		return viewMode;
	}

	public final void notifyEvent(int direction, DateTime date, DateTime time,
			ContactEntry contactSet, String mediaUrl, boolean isSecure,
			boolean isResource) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 39, new Object[] {
					new Integer(direction), null, null, contactSet,
					mediaUrl, new Boolean(isSecure),
					new Boolean(isResource) }));
		} else
			deliverMessage(direction, null, null, contactSet, mediaUrl,
					isSecure, isResource);
	}

	public final void requestAccountAction(PresenceModel account,
			Location2 location, Task task) {
		// Only hidden accounts are handled. Without a location an info message is shown. With one,
		// a connected session asks for confirmation, and otherwise an error alert and a dialog
		// with a transfer listener are opened.
		if (account.isHidden()) {
			if (location == null) {
				AlertDialog.showIconMessage(
						null,
						ResourceManager.lookupString((short) 13008),
						account.getNameOrJid(),
						ChatBubbleConfig.withDefaultBubble(account.getPhotoLarge()));
			} else if (((AbstractAccountPanel) getGameState())
					.isConnectedAndEnabled()) {
				boolean alertChoice = AlertDialog.showConfirm((short) -1,
						ResourceManager.lookupString((short) 5042), account.getNameOrJid(),
						ChatBubbleConfig.withDefaultBubble(account.getPhotoLarge()), 1);
				if (alertChoice) {
					account.clearLocationSet(false);
					ObjectAccess.openScreen(account, null, getInputHandler()
							.getTarget(), (short) 593, true);
				}
			} else {
				MidletApp.getInstance().showErrorAlert(
						account.getNameOrJid(),
						(short) -1,
						ResourceManager.lookupString((short) 5042),
						12,
						getGameState().isBackground(),
						getGameState().isRunning());

				getGameState()
						.getDialogs()
						.openDialog((short) 4, account.getNameOrJid(),
								ResourceManager.lookupString((short) 5042),
								account.getNameOrJid())
						.addListener(
								new TransferProgressListener(this, account));
			}
		}
	}

	public void onAccountChanged(PresenceModel account, String id,
			boolean isOutgoing) {
		// To be implemented by derived class
	}

	public final void updateAccountUi(PresenceModel account,
			boolean isSecure, boolean isResource) {

		boolean accountCanChat = account.isAvailable();

		boolean isAppOffline = MidletApp.getInstance().isOffline();

		String bubbleKey;
		Integer bubbleDefault;

		String autoPopupKey;
		Boolean autoPopupDefault;

		String autoPopupTimeKey;
		Boolean autoPopupTimeDefault;

		String pointerOnSelectKey;

		Integer largePopupLocationDefault;

		String largePopupPlacementKey;
		Boolean largePopupPlacementDefault;

		String autoSaveTipsOnIdlePIMKeyB;
		Boolean autoSaveTipsOnIdlePIMDefault;

		String chatShortcutHandleKey;

		// An account that cannot chat reads keys 3 to 7, 41 and 45 and gets mostly false defaults.
		// An available one reads 8 to 12, 42 and 46, with auto-popup on and auto-save following
		// the app.
		if (!accountCanChat) {

			bubbleKey = getChatSession().keyTable[3];
			bubbleDefault = ChatBubbleConfig.modeNone;

			autoPopupKey = getChatSession().keyTable[5];
			autoPopupDefault = MidletApp.booleanFalse;

			autoPopupTimeKey = getChatSession().keyTable[6];
			autoPopupTimeDefault = MidletApp.booleanFalse;

			pointerOnSelectKey = getChatSession().keyTable[4];
			largePopupLocationDefault = ThemeConfig.indexZero;

			largePopupPlacementKey = getChatSession().keyTable[7];
			largePopupPlacementDefault = MidletApp.booleanFalse;

			autoSaveTipsOnIdlePIMKeyB = getChatSession().keyTable[41];
			autoSaveTipsOnIdlePIMDefault = MidletApp.booleanFalse;

			chatShortcutHandleKey = getChatSession().keyTable[45];
		} else {

			bubbleKey = getChatSession().keyTable[8];
			bubbleDefault = ChatBubbleConfig.modeCompact;

			autoPopupKey = getChatSession().keyTable[10];
			autoPopupDefault = MidletApp.booleanTrue;

			autoPopupTimeKey = getChatSession().keyTable[11];
			autoPopupTimeDefault = MidletApp.booleanFalse;

			pointerOnSelectKey = getChatSession().keyTable[9];
			largePopupLocationDefault = ThemeConfig.indexZero;

			largePopupPlacementKey = getChatSession().keyTable[12];
			largePopupPlacementDefault = MidletApp.booleanFalse;

			autoSaveTipsOnIdlePIMKeyB = getChatSession().keyTable[42];
			autoSaveTipsOnIdlePIMDefault = new Boolean(MidletApp.getInstance()
					.autoSaveOn);

			chatShortcutHandleKey = getChatSession().keyTable[46];
		}
		// The hook receives the chosen keys and defaults before any bubble decision, so it runs
		// even when nothing is shown.
		applyResponse(autoPopupKey, autoPopupDefault,
				autoPopupTimeKey, autoPopupTimeDefault, pointerOnSelectKey,
				largePopupLocationDefault, largePopupPlacementKey,
				largePopupPlacementDefault, chatShortcutHandleKey);

		// The compact mode counts only for secure or resource updates, while the full mode always
		// shows. For example, compact mode with both flags false shows nothing.
		boolean showBubble = (isSecure || isResource)
				&& getGameState()
						.getSettings()
						.getInteger(bubbleKey, bubbleDefault)
						.intValue() == ChatBubbleConfig.modeCompact
						.intValue();

		showBubble |= getGameState()
				.getSettings()
				.getInteger(bubbleKey, bubbleDefault)
				.intValue() == ChatBubbleConfig.modeFull
				.intValue();

		if (showBubble) {
			// Auto-save must be possible and switched on for this account state. Otherwise an
			// online app shows a timed error with the connection error text.
			if (MidletApp.getInstance().canSaveTips(false)
					&& getGameState().getSettings().getBoolean(
							autoSaveTipsOnIdlePIMKeyB,
							autoSaveTipsOnIdlePIMDefault)) {
				boolean autoPopup = getGameState().getSettings()
						.getBoolean(autoPopupKey,
								autoPopupDefault).booleanValue();

				boolean autoPopupTime = getGameState().getSettings()
						.getBoolean(autoPopupTimeKey,
								autoPopupTimeDefault).booleanValue();

				int autoPopupPlace = getGameState().getSettings()
						.getInteger(pointerOnSelectKey,
								largePopupLocationDefault).intValue();

				String shortCutHandle = getGameState().getSettings()
						.getString(chatShortcutHandleKey, (String) null);

				onAccountChanged(account, shortCutHandle, false);
			} else if (!isAppOffline) {

				String errorString = account.getNameOrJid() + " ";
				errorString += ResourceManager.lookupString((short) 12188)
						+ " ";
				errorString += ConnectionHandle.describeError(account,
						(AbstractAccountPanel) getGameState(), false, false,
						false);

				AlertDialog
						.showTimedMessage(
								null,
								errorString,
								ChatBubbleConfig
										.withDefaultBubble(account
												.getPhotoLarge()),
								1, 2000);
			}
		}
	}

	/**
	 * The order matters. chatView must be initialised before the hook and before chatList wraps
	 * it, and the tab is added before the page.
	 */
	@Override
	public final void onEnter(Task task) {
		super.onEnter(task);

		refreshState(null, false, false, task);

		((AbstractAccountPanel) getGameState()).getPendingItems()
				.addElement(this);

		chatView = new PanedListView(this);
		chatView.init(task);

		onViewCreated(chatView);

		chatView.setSelectionHandler((ListSelectionHandler) chatView);
		chatView.setFilter((FilterPredicate) this);

		contactPanel = new TransferPanel(this);
		contactPanel.init(task);

		DialogBuilder.applyIcon(
				getRootComponent(),
				ChatBubbleConfig.getInset((short) 2));

		chatList = new ComboPanel(chatView);
		addTab((short) -1, (short) 1698,
				chatList);

		addPage(
				(short) -1,
				(short) 12597,
				this.getLayout());

		this.setLayoutMode(1);
	}

	@Override
	public final void onTabChanged(Task oldTask, boolean wasInView,
			boolean isInView, int newTab) {
		super.onTabChanged(oldTask, wasInView, isInView, newTab);

		// Flags are cleared only when the screen comes into view. Tab -1 clears both flags that
		// tabs 1 and 2 clear one at a time.
		if (!wasInView && isInView) {
			if (newTab == 2)
				setFlag(4, false);
			else if (newTab == 1)
				setFlag(18, false);
			else if (newTab == -1) {
				setFlag(4, false);
				setFlag(18, false);
			}
		}
	}

	public abstract boolean canAccept(TransferPanel pane, Command set);

	/**
	 * With an account, the listener and account are stored so a later call without an account can
	 * reopen the same popup. Without one, the stored account is reused only while it is non-null
	 * and valid.
	 */
	public final void openWindow(NavigationState oldTask, CommandListener item,
			Component coord, PresenceModel account, PanedListView chatPanel) {
		PresenceModel model = null;
		Component activeCoord = null;
		CommandListener listener = null;

		// The items are cleared before the early return below, so an invalid stored account still
		// leaves the window cleared.
		MainWindow.getInstance().clearItems();

		if (account != null) {
			fileSource = item;
			selectedAccount = account;
			model = account;
			activeCoord = coord;
			listener = item;
		} else {
			if (selectedAccount == null
					|| (selectedAccount != null && !selectedAccount.isValid()))
				return;

			model = selectedAccount;
			listener = fileSource;
			// When reopening, the current input handler and component replace the caller's task
			// and position.
			oldTask = getInputHandler();
			activeCoord = getCurrentComponent();
		}

		// Screen 611 must exist before its content is fetched and cast to Popup.
		MidletApp.getInstance().getDisplayListener()
				.prepare((short) 611);

		Popup popup = (Popup) MidletApp.getInstance().getDisplayListener()
				.peekEntry((short) 611).getController();

		popup.setSource(chatPanel);

		popup.configure(listener, listeners, activeCoord,
				model, null, null, null, null, null, false);

		// The popup is configured hidden and not focusable here.
		popup.setVisible2(false);
		popup.setFocusable(false);

		if (chatPanel != null) {
			if (chatPanel.getContentPanel() instanceof CellBase) {
				((CellBase) chatPanel.getContentPanel()).setTag(model);
				popup.attachView(chatPanel);
			}

			Rectangle pointer = chatPanel.getBounds();

			if (pointer != null) {
				// The position inside the list is the top inset minus the scroll. For example,
				// inset 10, scroll 4, bounds height 20 and anchor y 30 give 30 + 6 + 20 = 56.
				int pointerY = chatPanel.getTopInset()
						- chatPanel.getScrollOffset();

				if (pointer != null) {
					int offsetY = pointerY + pointer.getHeight();
					popup.setOffsetX(pointer.getAnchor().getY() + offsetY);
				}
			}
		}

		// Entry 611 is dropped from whichever task was used, and on reopen that is the input
		// handler.
		ObjectAccess.hideEntry(oldTask.getTarget(), (short) 611);
	}

	@Override
	public final void onDrag(TabContainer bounds, int x, int y) {
		super.onDrag(bounds, x, y);
	}

	public abstract boolean canReceive(Command set);

	public abstract boolean canDrop(PanedListView ctrl, Command set, Object obj);

	public abstract boolean canDelete(TransferPanel pane);

	/**
	 * Receives every event posted by the public methods below and routes each code to its private
	 * worker. It is synchronized so two events never run at the same time on this screen.
	 */
	@Override
	public synchronized void handle(PendingEvent e) {

		// While the game state is present but inactive, events are dropped, not re-queued. A null
		// game state lets them through.
		if (getGameState() != null && !getGameState().isActive())
			return;

		Object[] args = e.getArgs();

		// Code 20 reuses the list item already bound to this session, or creates one, and then
		// selects it.
		if (e.getCode() == 20) {
			ListItemPanel pane;
			updateTabs(true, -1, true);

			pane = findChatItem((AbstractItem) args[0]);
			if (pane == null)
				pane = new ListItemPanel(this, (AbstractItem) args[0]);

			// Clearing the icon matters only when this screen is not current, and a failure there
			// must not stop the selection.
			if (!isCurrentScreen(false)) {
				try {
					clearIcon();
				} catch (Exception ex) {
					MidletApp.logError(ex);
				}
			}
			selectPanel(pane);
			MainWindow.getInstance().setRenderer((Renderer) null, true);
			refreshAll();
		} else if (e.getCode() == 21) {
			hidePanel((ContactEntry) args[0]);
		} else if (e.getCode() == 22) {
			updateContactStatus((Presence) args[0],
					((Boolean) args[1]).booleanValue());
		} else if (e.getCode() == 23) {
			removeContactPanel((Presence) args[0]);
		} else if (e.getCode() == 24) {
			Presence presence = (Presence) args[0];
			((Short) args[1]).shortValue();
			closeContactPanel(presence);
		} else if (e.getCode() == 25) {
			refreshPanels((Task) args[0]);
		} else if (e.getCode() == 26) {
			refreshView(args[0], ((Boolean) args[1]).booleanValue(),
					((Boolean) args[2]).booleanValue());
		} else if (e.getCode() == 27) {
			updateDefaultItem((String) args[0], (Task) args[1]);

		} else if (e.getCode() == 28) {
			removeFirstItem((AbstractItem) args[0]);
		} else if (e.getCode() == 29) {
			ContactEntry contact = (ContactEntry) args[0];
			boolean changed = ((Boolean) args[1]).booleanValue();
			boolean invalidate = ((Boolean) args[2]).booleanValue();
			((Boolean) args[3]).booleanValue();
			updateContact(contact, changed, invalidate);
		} else if (e.getCode() == 30) {
			updateFromSession((ContactEntry) args[0]);
		} else if (e.getCode() == 31) {
			closeChat((ContactEntry) args[0],
					((Boolean) args[1]).booleanValue());
		} else if (e.getCode() == 32) {
			showChat((ContactEntry) args[0]);
		} else if (e.getCode() == 33) {
			refreshChatFor((ContactEntry) args[0]);
		} else if (e.getCode() == 34) {
			removeChat((ContactEntry) args[0]);
		} else if (e.getCode() == 35) {
			updateTabs(true, 0, true);
			try {
				reload(false, false);
			} catch (Exception ex) {
				MidletApp.logError(ex);
			}
		} else if (e.getCode() == 36) {
			updateTabs(true, 0, true);
		} else if (e.getCode() == 37) {
			AbstractItem item = (AbstractItem) args[0];
			item.markRead((Task) null);
			// A link's preview came in (or failed): its message's bubble is built again to show it.
			item.rebuildBubbles((Task) null);
			ChatPanel pPane = findPanelForItem(item);
			if (pPane != null)
				pPane.refreshToolbar();
		} else if (e.getCode() == 38) {
			updateTabs(true, 1, true);
		} else if (e.getCode() == 39) {
			deliverMessage(((Integer) args[0]).intValue(),
					(DateTime) args[1], (DateTime) args[2],
					(ContactEntry) args[3], (String) args[4],
					((Boolean) args[5]).booleanValue(),
					((Boolean) args[6]).booleanValue());
		} else if (e.getCode() == 59) {
			// A room invitation accepted (Task2 73): the room form filled in with the room and its password joins it.
			short from = MainWindow.getInstance().getCurrent().getTypeId();
			ConferenceForm form = (ConferenceForm) ObjectAccess.getScreen((short) 1060).getController();
			form.setLocked(false);
			form.openNewRoom((String) args[0], from);
			((Object[]) form.getDefaultValue())[8] = args[1];
			form.setParentCommand(CommandIds.joinRoom());
			ObjectAccess.hideEntry(from, (short) 1060);
			form.onCommand(CommandIds.joinRoom(), null);
		} else
			super.handle(e);
	}

	public final void refreshState(Object entry, boolean rosterMode,
			boolean itemsMode, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 26, new Object[] {
					entry, rosterMode ? Boolean.TRUE : Boolean.FALSE,
					itemsMode ? Boolean.TRUE : Boolean.FALSE, task }));
		} else
			refreshView(entry, rosterMode, itemsMode);
	}

	public abstract void refreshState(Object user, boolean set, boolean display,
			boolean online);

	public final void showStatus(String status, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 27, new Object[] {
					status, task }));
		} else
			updateDefaultItem(status, task);
	}

	public final void invalidateContact(ContactEntry set, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 21, new Object[] {
					set, task }));
		} else
			hidePanel(set);
	}

	/**
	 * Nothing happens unless the contact carries a chat state.
	 */
	public final void updateChatState(ContactEntry set, Attachment group) {
		if (set.hasChatState()) {

			String bubbleKey = null;
			Boolean bubbleDefault = null;

			String autoPopupKey = null;
			Boolean autoPopupDefault = null;
			String autoPopupTimeKey = null;
			Boolean autoPopupTimeDefault = null;
			String pointerOnSelectKey = null;
			Integer pointerOnSelectDefault = null;
			String largePopupPlacementKey = null;
			Boolean largePopupPlacementDefault = null;
			String autoSaveTipsOnIdlePIMKey = null;
			Boolean autoSaveTipsOnIdlePIMDefault = null;
			String chatShortcutHandleKey = null;

			PresenceModel self = set.getPresenceModel(true);
			boolean accountAvailable = self == null ? false : self
					.isAvailable();
			// An always-available contact counts as available even when it has no presence model.
			if (set.isAlwaysAvailable())
				accountAvailable = true;

			boolean isAppOffline = MidletApp.getInstance().isOffline();

			// A conversation means a non-null attachment that reports a notification. For
			// conversations every per-kind key below stays null, and each later read is guarded by
			// !isCoversation or a null check.
			boolean isCoversation = false;

			if (group == null || !group.isNotification())
				isCoversation = false;
			else
				isCoversation = true;

			// This picks one of four key sets: one-to-one or group, each split by whether the
			// account can chat. The keys are indices into the session key table, and only the
			// group-and-available set defaults the pointer position to indexOne.
			if (isCoversation)
				;
			else if (group == null || !group.isGroupChat()) {
				if (!accountAvailable) {
					bubbleKey = getChatSession().keyTable[13];
					bubbleDefault = MidletApp.booleanFalse;

					autoPopupKey = getChatSession().keyTable[15];
					autoPopupDefault = MidletApp.booleanFalse;

					autoPopupTimeKey = getChatSession().keyTable[16];
					autoPopupTimeDefault = MidletApp.booleanFalse;

					pointerOnSelectKey = getChatSession().keyTable[14];
					pointerOnSelectDefault = ThemeConfig.indexZero;

					largePopupPlacementKey = getChatSession().keyTable[17];
					largePopupPlacementDefault = MidletApp.booleanFalse;

					autoSaveTipsOnIdlePIMKey = getChatSession().keyTable[43];
					autoSaveTipsOnIdlePIMDefault = new Boolean(MidletApp
							.getInstance().autoSaveOn);

					chatShortcutHandleKey = getChatSession().keyTable[47];
				} else {
					bubbleKey = getChatSession().keyTable[18];
					bubbleDefault = MidletApp.booleanFalse;

					autoPopupKey = getChatSession().keyTable[20];
					autoPopupDefault = MidletApp.booleanTrue;

					autoPopupTimeKey = getChatSession().keyTable[21];
					autoPopupTimeDefault = MidletApp.booleanFalse;

					pointerOnSelectKey = getChatSession().keyTable[19];
					pointerOnSelectDefault = ThemeConfig.indexZero;

					largePopupPlacementKey = getChatSession().keyTable[22];
					largePopupPlacementDefault = MidletApp.booleanFalse;

					autoSaveTipsOnIdlePIMKey = getChatSession().keyTable[44];
					autoSaveTipsOnIdlePIMDefault = new Boolean(MidletApp
							.getInstance().autoSaveOn);

					chatShortcutHandleKey = getChatSession().keyTable[48];
				}
			} else {
				if (!accountAvailable) {
					bubbleKey = getChatSession().keyTable[72];
					bubbleDefault = MidletApp.booleanFalse;

					autoPopupKey = getChatSession().keyTable[74];
					autoPopupDefault = MidletApp.booleanFalse;

					autoPopupTimeKey = getChatSession().keyTable[75];
					autoPopupTimeDefault = MidletApp.booleanFalse;

					pointerOnSelectKey = getChatSession().keyTable[73];
					pointerOnSelectDefault = ThemeConfig.indexZero;

					largePopupPlacementKey = getChatSession().keyTable[76];
					largePopupPlacementDefault = MidletApp.booleanFalse;

					autoSaveTipsOnIdlePIMKey = getChatSession().keyTable[84];
					autoSaveTipsOnIdlePIMDefault = new Boolean(MidletApp
							.getInstance().autoSaveOn);

					chatShortcutHandleKey = getChatSession().keyTable[82];
				} else {
					bubbleKey = getChatSession().keyTable[77];
					bubbleDefault = MidletApp.booleanFalse;

					autoPopupKey = getChatSession().keyTable[79];
					autoPopupDefault = MidletApp.booleanTrue;

					autoPopupTimeKey = getChatSession().keyTable[80];
					autoPopupTimeDefault = MidletApp.booleanFalse;

					pointerOnSelectKey = getChatSession().keyTable[78];
					pointerOnSelectDefault = ThemeConfig.indexOne;

					largePopupPlacementKey = getChatSession().keyTable[81];
					largePopupPlacementDefault = MidletApp.booleanFalse;

					autoSaveTipsOnIdlePIMKey = getChatSession().keyTable[85];
					autoSaveTipsOnIdlePIMDefault = new Boolean(MidletApp
							.getInstance().autoSaveOn);

					chatShortcutHandleKey = getChatSession().keyTable[83];
				}
			}

			// The hide setting is inverted into showBubble. Key 91 governs one-to-one chats and
			// key 93 governs group chats, and both default to false, so bubbles show unless
			// switched off.
			boolean showBubble = group == null || !group.isGroupChat() ? !getChatSession()
					.getSettings().getBoolean(
							getChatSession().keyTable[91],
							MidletApp.booleanFalse).booleanValue()
					: !getChatSession()
							.getSettings()
							.getBoolean(
									getChatSession().keyTable[93],
									MidletApp.booleanFalse).booleanValue();

			// The bubble branch runs only when the per-kind bubble setting is on and tips cannot
			// be saved, or when auto-save is off or has no key and this is not a conversation.
			// Java binds && tighter than ||, so a conversation reaches this branch only when tips
			// cannot be saved.
			if (showBubble
					&& (!MidletApp.getInstance().canSaveTips(false)
							|| (autoSaveTipsOnIdlePIMKey == null || !getGameState()
									.getSettings().getBoolean(
											autoSaveTipsOnIdlePIMKey,
											autoSaveTipsOnIdlePIMDefault))
									&& !isCoversation)) {
				// Nothing pops up while the app is in the background or while this contact's chat
				// is already on screen.
				if (!getGameState().isBackground() && !isDisplayed((ItemListModel) set)) {
					if (!isCoversation) {
						applyResponse(autoPopupKey, autoPopupDefault,
								autoPopupTimeKey, autoPopupTimeDefault,
								pointerOnSelectKey, pointerOnSelectDefault,
								largePopupPlacementKey, largePopupPlacementDefault,
								chatShortcutHandleKey);
					} else {
						// Conversations take their alert settings from the app-wide preferences,
						// not from the session's per-kind keys.
						boolean infinite = MidletApp.getInstance().getPreferences()
								.getBoolean(MidletApp.getInstance().resourceKeys[112],
										MidletApp.booleanFalse);
						boolean once = MidletApp.getInstance().getPreferences()
								.getBoolean(MidletApp.getInstance().resourceKeys[113],
										MidletApp.booleanFalse);
						int timeout = MidletApp.getInstance().getPreferences()
								.getInteger(MidletApp.getInstance().resourceKeys[111],
										ThemeConfig.indexZero);
						DialogBuilder.handleResponse(infinite, once,
								MidletApp.getInstance().getPreferences()
										.getBoolean(MidletApp.getInstance().resourceKeys[114],
												MidletApp.booleanFalse)
										.booleanValue(),
								timeout,
								MidletApp.getInstance().getPreferences()
										.getString(MidletApp.getInstance().resourceKeys[116],
												(String) null));
					}

					// The alert needs the app online, and either a conversation or the per-kind
					// bubble setting turned on.
					if ((isCoversation || bubbleKey != null && getGameState()
							.getSettings().getBoolean(bubbleKey, bubbleDefault))
							&& !isAppOffline) {
						Icon defaultIcon = ChatBubbleConfig.createBubbleImage((short) 7, false);
						Icon icon = self != null ? ChatBubbleConfig.withDefaultBubble(self.getPhotoLarge())
								: defaultIcon;
						String title = ResourceManager.lookupString((short) 12819);
						String message = self != null ? title + " " + self.getNameOrJid()
								: title + " " + set.getJid();
						String text = group != null ? group.getText() : null;
						AlertDialog.showCodedIconMessage((short) 12817, message,
								group != null && group.getErrorCode() != -1 ? ResourceManager.lookupString((short) 14052) : text,
								icon);
					}
				}
			} else if (!getGameState().isBackground() || getGameState().isRunning()) {
				if (isCoversation)
					onChatUpdate(set, group,
							true,
							MidletApp
									.getInstance()
									.getPreferences()
									.getBoolean(
											MidletApp
													.getInstance().resourceKeys[112],
											MidletApp.booleanFalse)
									.booleanValue(),
							MidletApp
									.getInstance()
									.getPreferences()
									.getBoolean(
											MidletApp
													.getInstance().resourceKeys[113],
											MidletApp.booleanFalse)
									.booleanValue(),
							MidletApp
									.getInstance()
									.getPreferences()
									.getInteger(
											MidletApp
													.getInstance().resourceKeys[111],
											ThemeConfig.indexZero)
									.intValue(),
							MidletApp
									.getInstance()
									.getPreferences()
									.getString(
											MidletApp
													.getInstance().resourceKeys[116],
											(String) null));
				else
					onChatUpdate(set, group,
							true, getGameState().getSettings()
									.getBoolean(autoPopupKey,
											autoPopupDefault).booleanValue(),
							getGameState().getSettings()
									.getBoolean(autoPopupTimeKey,
											autoPopupTimeDefault)
									.booleanValue(),
							getGameState().getSettings()
									.getInteger(pointerOnSelectKey,
											pointerOnSelectDefault)
									.intValue(),
							getGameState().getSettings().getString(
									chatShortcutHandleKey, (String) null));
			}
		}
	}

	public void onChatUpdate(ContactEntry pParticipant,
			Attachment chatState, boolean isTypingNotificationEnabled,
			boolean wasTyping, boolean isTyping, int position, String handler) {
	}

	public final void focusContact(ContactEntry set, boolean event, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp
					.postEvent(new PendingEvent(this, (short) 31, new Object[] {
							set, Boolean.TRUE, task }));
		} else
			closeChat(set, true);
	}

	public final void updateContactView(ContactEntry set, boolean away,
			boolean idle, boolean offline, Task task) {
		getPanelFor(set);
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 29, new Object[] {
					set, Boolean.valueOf(away), Boolean.valueOf(idle),
					Boolean.valueOf(offline), task }));
		} else
			updateContact(set, away, idle);
	}

	public final void hideContact(Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 25, new Object[] {
					null }));
		} else
			refreshPanels((Task) null);
	}

	/**
	 * For every shown chat of session type 2, the jid matches when the chat's id starts with it.
	 * For hosted accounts with an account set, id plus the fixed suffix equal to jid also matches.
	 */
	protected void updateDefaultItem(String jid, Task task) {
		try {
			ListItemPanel focused;
			if (getFocusedItem() instanceof ListItemPanel) {
				focused = (ListItemPanel) getFocusedItem();
			} else {
				focused = null;
			}
			for (int i = 0; i < getItemCount(); i++) {
				if (getItemAt(i) instanceof ListItemPanel) {
					ListItemPanel item = (ListItemPanel) getItemAt(i);
					if (item.getActivePanel() != null && item.getActivePanel().isShown()) {
						int type = item.getSession().getMode();
						// Errors are caught per item so one bad chat does not stop the loop.
						try {
							if (type == 2) {
								String id = item.getSession().getJid();
								if (id != null && id.indexOf(jid) == 0) {
									item.setSelected(item == focused);
									item.getActivePanel().invalidate();
								} else if (id != null && ((AbstractAccountPanel) getGameState()).isHostedAccount()
										&& ((ContactEntry) item.getSession()).getAccount() != null
										&& (id + "@" + ChatSession.getDomain(((Account) getGameState()).getJid())).equals(jid)) {
									item.setSelected(item == focused);
									item.getActivePanel().invalidate();
								}
								// The contact menu is refreshed for every type-2 chat, matched or
								// not.
								showContactMenu((ContactEntry) item.getSession());
							}
						} catch (Exception e) {
							MidletApp.logError(e);
						}
					}
				}
			}
			((AbstractChatPanel) ((AbstractAccountPanel) getGameState()).getChatScreen()).chatView.repaint();
			((AbstractAccountPanel) getGameState()).getChatScreen().getLayout().repaint();
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	public final void showContactMenu(ContactEntry contact) {
		try {
			if (((AbstractAccountPanel) getGameState()).hasChatMenu()) {
				ChatPanel panel = getPanelFor(contact);
				if (panel != null && ((AbstractAccountPanel) getGameState()).isChatMenuShown()) {
					getInputHandler().addItem(CommandIds.contactMenuCommand(), 3);
					// The menu command is enabled only when the contact has a session index other
					// than -1. Errors here are ignored without logging.
					if (contact.getSessionIndex() != -1) {
						CommandIds.contactMenuCommand().setEnabled(true);
					} else {
						CommandIds.contactMenuCommand().setEnabled(false);
					}
					panel.invalidate();
					panel.refreshButtons();
				}
			}
		} catch (Exception e) {
			// ignored
		}
	}

	public final void refreshContact(ContactEntry set, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 33, new Object[] {
					set, task }));
		} else
			refreshChatFor(set);
	}

	public final void showGroupMenu(AbstractItem item) {
		try {
			ChatPanel panel = findPanelForItem(item);
			if (panel != null) {
				getInputHandler().addItem(CommandIds.groupMenuCommand(), 4);
				// The group command is enabled only when the item has a chat state.
				if (item.hasChatState()) {
					CommandIds.groupMenuCommand().setEnabled(true);
				} else {
					CommandIds.groupMenuCommand().setEnabled(false);
				}
				panel.invalidate();
			}
		} catch (Exception e) {
			// ignored
		}
	}

	public void onGroupEvent(AbstractItem item, Task task) {
	}

	public final void removePresence(Presence set) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 23, new Object[] {
					set }));
		} else
			removeContactPanel(set);
	}

	public final void refreshPanel(ContactEntry contact) {
		ChatPanel panel = getPanelFor(contact);
		if (panel != null) {
			panel.invalidate();
		}
	}

	public final void removeContact(ContactEntry set, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 34, new Object[] {
					set, task }));
		} else
			removeChat(set);
	}

	public final void registerCommand(Command command) {
		listeners.addElement(command);
	}

	public final void syncContact(ContactEntry set, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 30, new Object[] {
					set, task }));
		} else
			updateFromSession(set);
	}

	/**
	 * The select key on a focused chat passes the active field's value to the select handler and
	 * consumes the key. Other keys go to the superclass only while the menu bar is closed.
	 */
	@Override
	public boolean handleKey(int key) {
		boolean handled = true;
		if (key == ThemeConfig.getSelectKey() && isCurrentScreen(false)
				&& getFocusedItem() instanceof ListItemPanel
				&& ((ListItemPanel) getFocusedItem()).getActivePanel() != null) {
			ListBuilder.handleSelect(((ListItemPanel) getFocusedItem()).getActivePanel().getActiveField().getValue());
		} else {
			handled = false;
		}
		// With the menu bar open, an unhandled key returns false without reaching the superclass.
		return !handled && !MainWindow.getInstance().getMenuForm().isOpen() ? super.handleKey(key)
				: handled;
	}

	public final void showContact(ContactEntry set, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 32, new Object[] {
					set, task }));
		} else
			showChat(set);
	}

	protected void refreshPanels(Task task) {
		try {
			getContentArea().refresh();
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * contactPanel is created in onEnter, so showing or hiding before that has no panel to act on.
	 */
	@Override
	public void onShow(Task task) {
		contactPanel.activate();
	}

	public void onHide(Task task) {
		contactPanel.setActive(false);
	}

	public final void applyTheme(boolean refresh) {
		if (ThemeConfig.getCurrentTheme() != null) {
			if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue()) {
				super.setTabColor(ThemeConfig.getColorForLevel(9), 0);
				super.setTabColor(ThemeConfig.getColorForLevel(9), 1);
			} else {
				super.setTabColor(ThemeConfig.getColorForLevel(13), 0);
				super.setTabColor(ThemeConfig.getColorForLevel(13), 1);
			}
		}
	}

	public final void setReady(boolean value) {
		ready = value;
	}

	public final void setLoaded(boolean value) {
		loaded = value;
	}

	public final void removeChatItem(AbstractItem chat, Task task) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 28, new Object[] {
					chat, task }));
		} else
			removeFirstItem(chat);
	}

	public final void closePanel(Presence set, short reason) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 24, new Object[] {
					set, new Short(reason) }));
		} else
			closeContactPanel(set);
	}

	public final void setContactActive(Presence set, boolean state) {
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short) 22, new Object[] {
					set, new Boolean(state) }));
		} else
			updateContactStatus(set, state);
	}

	public abstract void updateList(Vector contacts, Vector groups);

	protected abstract void onViewCreated(PanedListView ctrl);

	public abstract void onPanelCreated(TransferPanel pane);

	@Override
	protected final void onCellCreated(Event view, int linkAction) {
		// Only link actions 0 and 1 are styled. Colours follow applyTheme: level 9 for the
		// alternate theme and 13 otherwise.
		if (linkAction == 0 || linkAction == 1) {
			if (ThemeConfig.getCurrentTheme() != null) {
				if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate
						.intValue()) {
					view.getTitleLabel()
							.setColor(ThemeConfig.getColorForLevel(9));
					view.getSubtitleLabel()
							.setColor(ThemeConfig.getColorForLevel(9));
					view.getDetailLabel()
							.setColor(ThemeConfig.getColorForLevel(9));
				} else {
					view.getTitleLabel()
							.setColor(ThemeConfig.getColorForLevel(13));
					view.getSubtitleLabel()
							.setColor(ThemeConfig.getColorForLevel(13));
					view.getDetailLabel()
							.setColor(ThemeConfig.getColorForLevel(13));
				}
			}

			view.getTitleLabel().setFont(
					ThemeConfig
							.buildIconForKey((short) 61));
			view.getSubtitleLabel().setFont(
					ThemeConfig
							.buildIconForKey((short) 61));
			view.getDetailLabel().setFont(
					ThemeConfig
							.buildIconForKey((short) 61));

			// The line height is measured with the same font as the labels so that the rows fit
			// them.
			view.setLineHeight(ThemeConfig.buildIconForKey((short) 61)
					.measure("M"));
		}
	}

	@Override
	public final void paintTab(Canvas g, int index, Component rect,
			boolean transparent) {
		try {
			if (!transparent) {
				// A chat tab gets a marker when its session index is non-zero. Tab 1 without a
				// chat gets one when unread plus pending dialogs is non-zero.
				if (index < getItemCount()) {
					if (getItemAt(index) instanceof ListItemPanel) {
						if (((ListItemPanel) getItemAt(index)).getSession()
								.getIndex() != 0)
							paintItem(g, rect, false);
					} else if (index == 1
							&& getGameState().getDialogs().getUnreadCount()
									+ getGameState().getDialogs().getPendingCount() != 0)
						paintItem(g, rect, super.getPrevSlot());
				}
			}
		} catch (Exception e) {
			MidletApp.logError(e);
		}
	}

	/**
	 * Alert flags of the screen: bit n stands for flag n (4 new chat message, 18 new contact
	 * event). Showing the tab that lists them clears them.
	 */
	private int alertFlags = 0;

	/**
	 * 0 while the tab row is not built, 1 once the contact and chats pages are in place.
	 */
	private int layoutMode = 0;

	// The screen under the names its chat panels reach it by.

	/** The screen's entry: its commands, and the router that posts its action codes. */
	public final NavigationState getDispatcher() {
		return getInputHandler();
	}

	/** The account whose records (profile, settings, ignore list) the chat panels read. */
	public final AbstractAccountPanel getRecordStore() {
		return getChatSession();
	}

	/** Whether the screen takes the command now (see canReceive). */
	public final boolean handles(Command command) {
		return canReceive(command);
	}

	/** Adds the screen's commands to a chat panel's menus (see updateList). */
	public final void updateLists(Vector mainItems, Vector contextItems) {
		updateList(mainItems, contextItems);
	}

	/**
	 * Opens the attach popup again for the chat panel that asks; the listener is kept (see the
	 * five-argument openWindow).
	 */
	public final void openWindow(NavigationState oldTask, CommandListener listener, Attachment args) {
		openWindow(oldTask, listener, (Component) null, (PresenceModel) null, (PanedListView) null);
	}

	/** Opens the attach popup for a chat panel of another screen (openWindow). */
	public final void show(NavigationState oldTask, CommandListener listener, Attachment args) {
		openWindow(oldTask, listener, args);
	}

	/** Closes the attach popup (screen 611) over this screen. */
	public final void closeWindow(NavigationState oldTask, CommandListener listener, Attachment args) {
		ObjectAccess.hideEntry(getInputHandler().getTypeId(), (short) 611);
	}

	/** A chat's state changed: its panel and row are refreshed. */
	public final void updateContact(ContactEntry contact, Task task) {
		refreshContact(contact, task);
	}

	/** The contact with this JID changed: its open chat, if any, is refreshed. */
	public final void updateContact(String jid, Task task) {
		ContactEntry contact = getChatSession().getSessionController().findContact(jid);
		if (contact != null) {
			refreshContact(contact, task);
		}
	}

	/** A contact's location arrived: its row in the roster is refreshed. */
	public final void bindLocation(PresenceModel row, Location2 location, Task task) {
		refreshState(row, false, false, task);
	}

	/**
	 * The screen came into view: its contact panel takes input again (see onShow).
	 */
	public void visit(Task task, boolean first, boolean second, boolean third, boolean fourth) {
		onShow(task);
	}

	/**
	 * The screen left the view (see onHide).
	 */
	public void leave(Task task) {
		onHide(task);
	}

	public final void setFlag(int flag, boolean on) {
		if (on) {
			alertFlags |= 1 << flag;
		} else {
			alertFlags &= ~(1 << flag);
		}
	}

	public final boolean isFlagSet(int flag) {
		return (alertFlags & (1 << flag)) != 0;
	}

	/**
	 * Mode 1 turns the tab row on (after onEnter has added the pages); mode 0 turns it off.
	 */
	public final void setLayoutMode(int mode) {
		layoutMode = mode;
		setTabsEnabled(mode == 1);
	}

	public final int getLayoutMode() {
		return layoutMode;
	}

	/**
	 * Refreshes the tab titles: tab 0 the contact count, tab 1 the chats count, -1 both. With
	 * repaint the tab row is repainted at once.
	 */
	public final void updateTabs(boolean titles, int tab, boolean repaint) {
		if (titles) {
			updateTitles(tab == -1 || tab == 0, tab == -1 || tab == 1);
		}
		if (repaint) {
			getTabs().repaint();
		}
	}

	/**
	 * Drops the new-message icon of the screen's tab, as the chat that raised it is now opened.
	 */
	public final void clearIcon() {
		setFlag(4, false);
		getTabs().repaint();
	}

	/**
	 * The area below the tab row that shows the page in front.
	 */
	public final Component getContentArea() {
		return getRootComponent();
	}

	/**
	 * Draws the unread marker in the corner of a tab cell; small draws it at double size.
	 */
	public final void paintItem(Canvas g, Component cell, boolean small) {
		GameScreen2.drawPanelMarker(g, cell.getBounds(), small);
	}

	public abstract void reloadScene();

	public abstract void onViewShown(PanedListView ctrl);

	public abstract void onViewClosed(PanedListView ctrl);

	public abstract void onPanelClosed(TransferPanel pane);

	public abstract void onStop();

	public abstract ChatPanel getChatPanel();

	/**
	 * With no game state nothing changes. When disconnected the requested tabs are blanked, and
	 * when connected each count shows only if its setting (keys 160 and 161, both default true) is
	 * on.
	 */
	public final void updateTitles(boolean updateContactsTitle,
			boolean updateListTitle) {
		if (getGameState() != null) {
			boolean showGroups = getChatSession()
					.getSettings()
					.getBoolean(
							getChatSession().keyTable[160],
							MidletApp.booleanTrue).booleanValue();

			boolean showFriends = getChatSession()
					.getSettings()
					.getBoolean(
							getChatSession().keyTable[161],
							MidletApp.booleanTrue).booleanValue();
			if (getChatSession().isConnected()) {
				if (updateContactsTitle) {
					if (showGroups)
						super.setTabText(
								""
										+ getChatSession().getListControllerField()
												.countRows(true), 0);
					else
						super.setTabText("", 0);
				}

				if (updateListTitle) {
					if (showFriends)
						super.setTabText(
								""
										+ getChatSession().getDialogs()
												.countVisible(), 1);
					else
						super.setTabText("", 1);
				}
			} else {
				if (updateContactsTitle)
					super.setTabText("", 0);
				if (updateListTitle)
					super.setTabText("", 1);
			}
		}
	}

	// The screen's parts under the names the chat panels and chat rows reach them by.

	/** The screen's navigation entry (its commands, input target and transitions). */
	public final NavigationState getScreen() {
		return getInputHandler();
	}

	public final NavigationState getNavigation() {
		return getInputHandler();
	}

	/** The account whose rooms a room info screen opened from here reports on. */
	public final GameRoot getFeedTarget() {
		return getGameState();
	}

	/**
	 * A contact was added through a gateway: its row is tagged with the gateway's registration
	 * row (so it is filed under the gateway) and shown again.
	 */
	public final void attachArguments(PresenceModel contact, Object[] gateway, Task task) {
		if (contact != null) {
			contact.setTag(gateway);
			refreshContact(contact.getJid(), task);
		}
	}

	/** The screen's entry, whose id the main window marks active while a room list is up. */
	public final NavigationState getListInfo() {
		return getInputHandler();
	}

	/** The account whose chats this screen shows. */
	public final Account getProfile() {
		return getAccount();
	}

	/**
	 * An input field of the open chat took the focus: the chat panel puts its commands and the
	 * field as input target on the screen.
	 */
	public void onFocusGained(Component c) {
		// The panel attached to the chat in front (ListItemPanel.attachPanel: contact or group).
		ChatPanel panel = getFocusedItem() instanceof ListItemPanel ? ((ListItemPanel) getFocusedItem()).getActivePanel() : null;
		if (panel != null) {
			panel.refreshToolbar();
		}
	}

	/** The input field lost the focus: the screen no longer routes typing to it. */
	public void onFocusLost(Component c) {
		getScreen().updateInputTarget(null, false, false, true, false, false);
	}

	/** The view the chat lists fit their messages to. */
	public final Panel getViewSettings() {
		return getTabs();
	}

	/**
	 * The contacts page (the roster list under its group box), as the roster model refreshes the
	 * group box through it.
	 */
	public final ComboPanel getCurrentView() {
		return chatList;
	}

	/**
	 * The chat log a chat list lays its message entries out with: the log of the chat in front, or
	 * the contact chat panel's. Every log fits the same view (getViewSettings).
	 */
	public final ChatTextItem getBubbleRenderer() {
		ChatPanel panel = getChatPanel();
		return panel != null && panel.getChatLog() != null ? panel.getChatLog() : contactPanel.getChatLog();
	}

	/** The account, whose mode and flags set how the chat lists behave. */
	public final Account getConfig() {
		return getAccount();
	}

	/** Whether the screen is busy with an update, holding its events back (isEventAllowed). */
	public final boolean isRunning() {
		return !isEventAllowed((Command) null);
	}

	/** In the one-pane layout: 0 shows the contact list page, 1 the chats page. */
	public final void switchView(int index) {
		selectTab(index);
	}

	/** Lays the pages out again after a panel was added or removed, and repaints. */
	public final void relayout() {
		refreshAll();
	}

	// The names the chat list (PanedListView), the rooms list (GameRoomPanel) and the chat pages
	// (ListItemPanel) call this screen by.

	/** Busy while the account connects; a busy screen leaves a chosen row alone. */
	public boolean isBusy() {
		return getGameState() != null && getGameState().isBusy();
	}

	/** Opens the row's popup over the list (openWindow). */
	public final void updateView(NavigationState oldTask, CommandListener item, Component coord,
			PresenceModel account, PanedListView chatPanel) {
		openWindow(oldTask, item, coord, account, chatPanel);
	}

	/** Shows the entry in the list (refreshView). */
	public final void updateView(Object entry, boolean rosterMode, boolean itemsMode) {
		refreshView(entry, rosterMode, itemsMode);
	}

	/** The list follows the row selected in the chat list (refreshView with no entry). */
	public final void refreshSelection() {
		refreshView(null, false, false);
	}

	/** Updates both tab titles and repaints the tab row. */
	public final void refreshList() {
		updateTabs(true, -1, true);
	}

	/** A chat page is shown: it is added as a page when it is not one yet and selected. */
	public final void registerPanel(ListItemPanel panel) {
		selectPanel(panel);
	}

	public final void addChatPanel(ListItemPanel panel) {
		registerPanel(panel);
	}

	/** Shows the contact's chat; the task is not needed for that. */
	public final void showChat(ContactEntry contact, Task task) {
		showChat(contact);
	}

	/** The chat list was left (onViewClosed). */
	public final void onDetach(PanedListView view) {
		onViewClosed(view);
	}

	/** A chat page is labelled anew: the popup commands collected so far are dropped. */
	public final void onViewClosed(ListItemPanel panel) {
		clearHistory();
	}

	/**
	 * Whether the screen handles a command of the chat list itself (canDrop); the list handles
	 * the ones the screen leaves.
	 */
	public final boolean onCommandAccepted(PanedListView view, Command command, Object item) {
		return canDrop(view, command, item);
	}

	/**
	 * The commands of a contact row's popup, the ones the chat list handles: open, write, query
	 * and, while online, info and job; archive or unarchive by the contact's archive mark.
	 */
	public void onViewCreated(Object item) {
		if (item instanceof PresenceModel) {
			PresenceModel contact = (PresenceModel) item;
			boolean online = getChatSession().isOnline();
			if (online) {
				MainWindow.getInstance().addItem(CommandIds.openChat());
			}
			MainWindow.getInstance().addItem(DefinitionTable.composeTo());
			MainWindow.getInstance().addItem(online ? CommandIds.query() : CommandIds.offlineQuery());
			if (online) {
				MainWindow.getInstance().addItem(CommandIds.showInfo());
				if (contact.isAvailable(true)) {
					MainWindow.getInstance().addItem(CommandIds.contactJob());
				}
			}
			if (MessageArchiver.isArchived(getChatSession().getAccountId(), contact.getNickname())) {
				MainWindow.getInstance().addItem(CommandIds.unarchive());
			} else {
				MainWindow.getInstance().addItem(CommandIds.archive());
			}
		}
	}

	/** A chat picked in the chat picker (1050): its page is shown, built first when needed. */
	@Override
	public final void openChat(Object chat) {
		if (chat instanceof AbstractItem) {
			ListItemPanel panel = findChatItem((AbstractItem) chat);
			if (panel == null) {
				panel = new ListItemPanel(this, (AbstractItem) chat);
			}
			registerPanel(panel);
		}
	}

	/** The roster list, whose group filter the combo box above the chat list shows. */
	public final RowListModel getStore() {
		return getChatSession().getContacts();
	}

	/** The chat list, where the focus goes from the combo box. */
	public final Component getDefaultItem() {
		return getChatView();
	}

	/** A group chosen in the combo box opens in the roster list (activate). */
	public final void selectChoice(Choice choice, boolean refresh) {
		getStore().activate(choice, getChatView(), refresh);
	}

	/** Shows page: 0 the contact list, 1 the chats page (switchView), as the account menu asks. */
	public final void setMode(int page) {
		switchView(page);
	}

	/** Shows page index: 0 the contact list (switchView). */
	public final void selectView(int index) {
		switchView(index);
	}

	/** A refresh of the pages finished: the tab titles are updated and the tab row repainted. */
	public final void setRefreshing(boolean refreshing) {
		if (!refreshing) {
			updateTabs(true, -1, true);
		}
	}
}
