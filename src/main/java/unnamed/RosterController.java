package unnamed;

import java.util.Vector;

/**
 * The IM main screen (1002). Tab 0 is the contact list, the chats page lists the open chats, and
 * every open chat or room gets its own ListItemPanel tab. The screen owns the account: the account
 * is created by createGameState and reaches this screen again through getListController.
 */
public final class RosterController extends AbstractChatPanel implements RoomScreen {
    /**
     * Row buffer for a bookmark row read from the store. Its layout is that of ChatStore rows.
     */
    public Object[] slots = new Object[19];

    private Task callback;

    private BaseRoomPanel chatsPage;

    private boolean busy = false;

    private boolean sendingEnabled = false;

    private boolean statusTextEnabled = false;

    public RosterController(short screenId) {
        super(screenId, 0);
        // The IM tab's action opens the account menu 1035 (GameScreen2.showMenuScreen).
        super.setPrevSlot((short) 1035);
        // The status header's toolbar button opens the group-chat menu 1037 (GameScreen2.switchToScreen).
        super.setUpSlot((short) 1037);
    }

    /** The task and stored lists the account is set up with once the screen's header exists. */
    private Task setupTask;
    private CustomList setupData;

    @Override
    protected final GameRoot createGameState(Task view, CustomList data) {
        // The account's setup loads the roster, which reports on this screen's status header; the
        // header itself reads the account, so setup waits for onHeaderCreated.
        setupTask = view;
        setupData = data;
        return new Account(this);
    }

    @Override
    protected final void attachLayout(BaseRoomPanel layout) {
        // The layout becomes the chats page that onEnter adds after the contacts tab.
        chatsPage = layout;
    }

    public final Account getSession() {
        return (Account) getGameState();
    }

    public final AbstractAccountPanel getOwnerSession() {
        return getChatSession();
    }

    // The lists the account's selector screens (AccountProvider) show.

    /** The account's contact rows: all of them, as a contact picker lists them (not the group rows shown). */
    public final ObjectList getContacts() {
        return getSession().getContacts().getContactList();
    }

    /** The contact groups of the roster (its user folders). */
    public final ObjectList getGroups() {
        return getSession().getContacts().getGroups();
    }

    /** The rooms the account has joined. */
    public final ObjectList getConferences() {
        return getSession().getRooms().getJoined();
    }

    public final LobbyPanel getStatusBar() {
        return getTransitions();
    }

    /* == the roster: the account's contact rows (MailboxView) ======== */

    /** Whether the roster holds a row for the contact (jid and resource). */
    public final boolean isKnown(String jid, String resource) {
        return getSession().getContacts().hasRow(jid, resource);
    }

    /**
     * Records the presence the account has sent: to contact, or with null to every visible
     * contact (see RowListModel.updateRowState).
     */
    public final void applyStatus(PresenceModel contact, int status, String statusText, Task task, boolean refresh) {
        getSession().getContacts().updateRowState(contact, status, statusText, task, refresh);
    }

    /** The roster row of the bare contact jid, or null when the roster has none (lookupContact). */
    public final PresenceModel lookupContact(String jid, boolean any) {
        return getSession().getContacts().lookupContact(jid, null, any);
    }

    /** The row of the contact (jid and resource), or null (see MailboxView.lookupContact). */
    public final PresenceModel findContact(String jid, String resource, boolean any) {
        return getSession().getContacts().lookupContact(jid, resource, any);
    }

    /** The row of the contact, made for the resource when the roster holds the jid (see MailboxView.findContact). */
    public final PresenceModel resolveContact(String jid, String resource, Task task) {
        return getSession().getContacts().findContact(jid, resource, task);
    }

    /** The first row of the jid, or null. */
    public final PresenceModel findByJid(String jid, boolean any) {
        return getSession().getContacts().getContact(jid, any);
    }

    public final PresenceModel find(String jid, boolean any) {
        return getSession().getContacts().find(jid, any);
    }

    /** Adds a row for the contact, under name when one is given. */
    public final PresenceModel addContact(String jid, String resource, String name, Task task, boolean refresh) {
        PresenceModel row = getSession().getContacts().insertRow(jid, resource, (String) null, task, false);
        if (name != null) {
            row.setDisplayName(name);
        }
        if (refresh) {
            getSession().getContacts().refreshAll(true);
        }
        return row;
    }

    /**
     * Reads the roster again from the stored contacts (see RowListModel.synchronize); new rows
     * take status and statusText, and the progress shows the work while it is on screen.
     */
    public final void reload(Task task, boolean visible, ProgressAlert progress, boolean full, int status, String statusText) {
        boolean shown = progress != null && progress.isShowing();
        if (shown) {
            progress.setBusy(true);
        }
        try {
            getSession().getContacts().synchronize(task, visible, (TaskView) null, full, status, statusText);
        } finally {
            if (shown) {
                progress.setBusy(false);
            }
        }
    }

    /** The account's list of chats and rooms. */
    public final XmppChatList getChatHandler() {
        return getSession().getChats();
    }

    /** Clears the selection of the chats, so a selector opened next starts empty. */
    public final void resetSelection() {
        clearSelections();
    }

    public final BaseRoomPanel getChatsPage() {
        return chatsPage;
    }

    public final boolean isOpen(boolean immediate) {
        return isCurrentScreen(immediate);
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The task that the screen runs its first entry with. It is set before the view is pushed.
     */
    public final void setCallback(Task task) {
        this.callback = task;
    }

    @Override
    public final void onEntered() {
        // The first entry builds the tabs (unless the display stack's push has entered the screen
        // already); later entries only refresh the titles.
        if (!isReady()) {
            setReady(true);
            if (getGameState() == null) {
                onEnter(callback);
            }
        }
        updateTitles(true, true);
    }

    @Override
    public final void onExit() {
        clearSelections();
    }

    @Override
    public final short getModeCode() {
        return (short) 1002;
    }

    /**
     * Opens the chat tab of an item, creating its ListItemPanel on first use. Off the dispatch
     * thread this posts code 20, which handle runs.
     */
    public final void attachItem(AbstractItem item, Task task) {
        if (EmtlManager.resolveFlag(true) && !Config.getInstance().isEventThread()) {
            MidletApp.postEvent(new PendingEvent(this, (short) 20, new Object[] { item, task }));
        } else {
            handle(new PendingEvent(this, (short) 20, new Object[] { item, task }));
        }
    }

    /**
     * With select the room's tab is opened and focused; without it only its row is refreshed.
     */
    public final void showItem(Conversation room, boolean select) {
        if (select) {
            attachItem(room, (Task) null);
        } else {
            refresh(room, false, false, (Task) null);
        }
    }

    public final void open(Conversation room, Task task) {
        attachItem(room, task);
    }

    public final void openConversation(Conversation room, boolean select) {
        showItem(room, select);
    }

    /**
     * Shows a room that the account is joining or rejoining. A rejoin after a kick passes select
     * false, so the chat in front stays where it is.
     */
    public final void openRoom(Conversation room, boolean select) {
        showItem(room, select);
        refreshState(room, true, false, (Task) null);
    }

    public final void openRoom(Conversation room, Task task) {
        attachItem(room, task);
        refreshState(room, true, false, task);
    }

    /**
     * Repaints the room's panel when it is in front and refreshes its row in the roster.
     */
    public final void refresh(Conversation room, boolean changed, boolean invalidate, Task task) {
        // The connection's thread leaves the room's panel to the event thread, as refreshState does.
        if (!Config.getInstance().isEventThread()) {
            MidletApp.postEvent(() -> refresh(room, changed, invalidate, task));
            return;
        }
        try {
            ListItemPanel item = findChatItem(room);
            if (item != null && isCurrentScreen(false) && item == getFocusedItem() && item.getActivePanel() != null) {
                if (invalidate) {
                    item.getActivePanel().invalidate();
                }
                item.getActivePanel().refreshTitle();
                // The log shows the room's lines as they are now (new, trimmed or filtered).
                item.getActivePanel().getChatLog().refreshItems();
            }
            refreshState(room, changed, false, task);
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    /**
     * A participant change repaints the room and its member list; otherwise only the header.
     */
    public final void refreshRoom(Conversation room, Task task, boolean participants) {
        refresh(room, participants, true, task);
        updateTitles(false, true);
    }

    public final void updateRoom(Conversation room, boolean changed, boolean invalidate, Task task) {
        refresh(room, changed, invalidate, task);
        updateTitles(false, true);
    }

    public final void refreshChat(ContactEntry entry, Task task) {
        refreshContact(entry, task);
    }

    /**
     * Rebuilds the room's bubbles after its filter or block list changed.
     */
    public final void sendRefresh(Conversation room, Task task) {
        room.rebuildBubbles(task);
        refresh(room, false, true, task);
    }

    /**
     * Opens the private chat with a room occupant. The chat is keyed "room/nick" and reused when
     * it is already listed.
     */
    public final void addContactEntry(String nick, Conversation room) {
        XmppChatList chats = getActiveAccount().chatWindow();
        ContactEntry entry = (ContactEntry) chats.rowFor(room.getRoomJid() + "/" + nick, 2, true);
        if (entry == null) {
            entry = chats.addContact(nick, null, room, null, true);
        }
        attachItem(entry, (Task) null);
    }

    /**
     * Shows the client name, version and system an occupant reported (occupant slots 11 to 13).
     */
    public final void sendDialog(String jid, String name, String version, String os) {
        String text = jid + ": " + name;
        if (version != null) {
            text += " " + version;
        }
        if (os != null) {
            text += " (" + os + ")";
        }
        AlertDialog.showNotification(text);
    }

    /**
     * Called from the chat services screen: an account that is not connected logs in again with
     * its saved settings.
     */
    public final void restartConnection() {
        if (!getActiveAccount().isConnected()) {
            getActiveAccount().login(true, false, false, true, true, true);
        }
    }

    /**
     * Message carbons: the server answered an enable or disable request.
     */
    public final void updateSendingState(boolean enabled, boolean requested) {
        sendingEnabled = enabled;
        if (requested) {
            refreshState(null, false, false, (Task) null);
        }
    }

    /**
     * Server archiving: the server answered an enable or disable request.
     */
    public final void updateStatusTextState(boolean enabled, boolean requested) {
        statusTextEnabled = enabled;
        if (requested) {
            refreshState(null, false, false, (Task) null);
        }
    }

    public final boolean isSendingEnabled() {
        return sendingEnabled;
    }

    public final boolean isStatusTextEnabled() {
        return statusTextEnabled;
    }

    /**
     * The account has gone online: both tab titles, the roster and the bar (Chat once loaded)
     * follow.
     */
    public final void onOnline() {
        setLoaded(true);
        getDisplay().refresh();
        updateTitles(true, true);
        reloadChat();
    }

    /**
     * The connection dropped: the counts in the tab titles are blanked and every open chat is
     * repainted with its contact offline.
     */
    public final void markDisconnected() {
        updateTitles(true, true);
        hideContact((Task) null);
        reloadChat();
    }

    /**
     * A contact's client version arrived and was stored on the contact; its row and any open
     * info show it.
     */
    public final void updatePresence(String jid, String name, String version, String os) {
        PresenceModel contact = getActiveAccount().getContacts().lookupRow(ChatSession.stripResource(jid),
                ChatSession.getResource(jid), true);
        refreshState(contact, false, false, (Task) null);
        final PresenceModel shown = contact;
        MidletApp.postEvent(new Runnable() {
            public void run() {
                // The info screen in front is filled again when it shows the contact.
                NavigationState info = MainWindow.getInstance().getCurrent();
                if (shown != null && info != null && info.getTypeId() == 620) {
                    ((InfoPanel) info.getController()).refresh(shown);
                }
            }
        });
    }

    public final void showSettings() {
        ((SettingsScreen) ObjectAccess.getScreen((short) 1039).getController()).setItemId(getInputHandler().getDisplay());
        ObjectAccess.swapEntriesKeepState(getInputHandler().getDisplay(), (short) 1039);
    }

    /**
     * Asks how a file should be shared when the chat can take no file transfer. The last command
     * picked in the menu is returned, or null when the menu was left.
     */
    public final Command promptChoice(boolean link, boolean upload, boolean cancel, int mediaType, boolean limited) {
        Command[] chosen = new Command[1];
        Vector commands = new Vector();
        if (link && !limited) {
            commands.addElement(CommandIds.sendFileCommand());
        }
        if (upload) {
            commands.addElement(CommandIds.mediaCommand());
        }
        if (cancel) {
            commands.addElement(DefinitionTable.cancel());
        }
        MainWindow.getInstance().clearItems();
        for (int i = 0; i < commands.size(); i++) {
            MainWindow.getInstance().addItem((Command) commands.elementAt(i));
        }
        MainWindow.getInstance().dispatchWithMenu(getInputHandler(), new CommandCapture(this, chosen), null, this, null);
        return chosen[0] == DefinitionTable.cancel() ? null : chosen[0];
    }

    /**
     * Codes posted through the dispatcher by the chat panels and the participant list; the others
     * are handled by AbstractChatPanel.
     */
    @Override
    public final void onItem(int index, Task task, Object arg) {
        switch (index) {
        case 101:
            // Saves the room's log as a text file in the saved logs (1021).
            Accounts.storeChatLog((Conversation) arg, task);
            break;
        case 102: {
            // Contact info: the profile of the chat's contact is asked for.
            ContactEntry entry = (ContactEntry) arg;
            // Its card and its client's version go out together (161, one packet: the connection
            // sends one at a time), and the contact's row keeps them.
            PresenceModel contact = entry.getPresenceModel(true);
            // Its time (shown as it comes) and its last activity (the row's idle text) are written
            // first, each at once (false: on this thread), so the packet slot is free again.
            StringList last = new StringList();
            last.add(contact.getFullJid());
            getActiveAccount().getProtocol().dispatchMessage(false, null, new Task2(96, new Object[] {contact}));
            getActiveAccount().getProtocol().dispatchMessage(false, null, new Task2(199, new Object[] {last}));
            getActiveAccount().getProtocol().dispatchMessage(true, null, new Task2(161,
                    new Object[] {new String[] {contact.getJid()}, null, new String[] {contact.getFullJid()}}));
            break;
        }
        case 103:
            // History: the chat's archived messages are loaded into it.
            MessageArchiver.archiveMessage((ContactEntry) arg, false, task, false, null, true);
            break;
        case 104:
        case 107:
        case 108:
        case 109: {
            Object[] args = (Object[]) arg;
            Conversation room = (Conversation) args[0];
            String nick = (String) args[1];
            if (index == 104) {
                room.addToFilter(nick);
                sendRefresh(room, task);
            } else if (index == 107) {
                room.removeFromFilter(nick);
                sendRefresh(room, task);
            } else if (index == 108) {
                // Revoke voice: the room makes the occupant a visitor.
                room.addBlocked(nick);
                getSession().sendRoomMessage((short) 1, room, nick);
            } else {
                room.removeBlocked(nick);
                getSession().sendRoomMessage((short) 2, room, nick);
            }
            refreshRoom(room, task, true);
            break;
        }
        default:
            super.onItem(index, task, arg);
            break;
        }
    }

    @Override
    public final void applyState(Choice result, boolean selected) {
        // A group row of the contact list was opened or closed: the list is laid out again.
        if (result != null) {
            result.setSelected(selected);
            refreshState(null, false, false, (Task) null);
        }
    }

    @Override
    public final boolean canAccept(TransferPanel pane, Command command) {
        return getActiveAccount().isConnected() || command != CommandIds.sendFileCommand();
    }

    @Override
    public final boolean canReceive(Command command) {
        return getActiveAccount().isConnected();
    }

    @Override
    public final boolean canDrop(PanedListView view, Command command, Object item) {
        // The chat list asks before it handles a command itself (onCommandAccepted): the screen
        // takes only the ones it dispatches (closing the chat in front).
        return dispatchCommand(null, command, item);
    }

    @Override
    public final boolean canDelete(TransferPanel pane) {
        return pane != null;
    }

    @Override
    public final void refreshState(Object user, boolean changed, boolean display, boolean online) {
        refreshState(user, changed, display, (Task) null);
        if (online) {
            updateTitles(true, false);
        }
    }

    /**
     * Adds the screen's own menu commands, the contact list's, to a menu: the chats page's, or an
     * open chat's after its own (TransferPanel.onLists).
     */
    @Override
    public final void updateList(Vector items, Vector checks) {
        if (getChatView() != null) {
            getChatView().addCommands(items, checks);
        }
    }

    @Override
    protected final void onHeaderCreated() {
        getSession().setup(setupTask, setupData);
        // The chats page is the view of the account's chats, drawn as one-level rows (mode 9).
        chatsPage.setData(getChatHandler().getItems().getList());
        chatsPage.setItemModel(new ParticipantRenderer((short) 9, this, "Custom_StandardList_Item", true));
    }

    @Override
    protected final void onViewCreated(PanedListView view) {
        view.setActive(true);
        // The contacts tab is the view of the account's contact rows (their freezes and focus).
        getSession().getContacts().setController(view);
        view.setData(getSession().getContacts().getItemList());
        // The contacts are drawn as buddy rows (mode 10), the renderer the settings refresh.
        view.setItemModel(new ParticipantRenderer((short) 10, this, "Custom_StandardList_Item", true));
    }

    @Override
    public final void onPanelCreated(TransferPanel pane) {
        registerCommand(CommandIds.closeChatCommand());
        // The chat's bar offers it too: the IM screen's commands, where updateContactStatus adds it.
        getInputHandler().addItem(CommandIds.closeChatCommand(), 1);
    }

    /**
     * A new message that gets no popup in the app, with its chat's alert settings: as
     * AppContext.showErrorAlertExtended does with the app-wide ones, a platform notification of
     * the contact and the text while the app is paused (channel 1 when channel is set), else the
     * alert inside the app.
     */
    @Override
    public final void onChatUpdate(ContactEntry contact, Attachment message, boolean channel,
            boolean vibrate, boolean light, int tone, String sound) {
        PresenceModel row = contact.getPresenceModel(true);
        String name = row != null ? row.getNameOrJid() : contact.getJid();
        if (MidletApp.getInstance().checkPlatformNotify(false)) {
            int code = channel ? 1 : 0;
            AppHelper.sendNotification(code, true, true, new String[] { Integer.toString(code) }, name, name,
                    message.getText(), tone != ThemeConfig.indexZero.intValue(), sound, vibrate, light,
                    MidletApp.getInstance().isDebugMode());
        } else {
            ComponentStyler.notifyUser(vibrate, light, false, tone, sound);
        }
    }

    /**
     * A contact's new status while the app is paused (updateAccountUi): as onChatUpdate, a
     * platform notification of the contact and its status, with the alert's sound.
     */
    @Override
    public final void onAccountChanged(PresenceModel contact, String sound, boolean channel) {
        int code = channel ? 1 : 0;
        AppHelper.sendNotification(code, true, true, new String[] { Integer.toString(code) }, contact.getNameOrJid(),
                contact.getNameOrJid(), ConnectionHandle.describeError(contact, getSession(), false, false, false),
                false, sound, false, false, MidletApp.getInstance().isDebugMode());
    }

    @Override
    public final void reloadScene() {
        reloadChat();
        updateTitles(true, true);
    }

    @Override
    public final void onViewShown(PanedListView view) {
        updateTitles(true, false);
    }

    @Override
    public final void onViewClosed(PanedListView view) {
        clearHistory();
    }

    @Override
    public final void onPanelClosed(TransferPanel pane) {
        updateTitles(false, true);
    }

    @Override
    public final void onStop() {
        clearHistory();
        clearSelections();
    }

    /** The group chat panel the room tabs attach (ListItemPanel.attachPanel), built once. */
    private MemberDetailPanel groupPanel;

    @Override
    public final ChatPanel getChatPanel() {
        if (groupPanel == null) {
            groupPanel = new MemberDetailPanel(this);
            groupPanel.initLayout((Callback) null);
        }
        return groupPanel;
    }

    /**
     * A server answer for an entry shown here: its row and the chat in front are refreshed.
     */
    @Override
    public final void applyState(Object args, boolean mustBeFinished, boolean destroyed) {
        refreshState(args, mustBeFinished, destroyed, (Task) null);
    }

    @Override
    public final void applyValue(Object args) {
        refreshState(args, false, false, (Task) null);
    }

    @Override
    public final boolean dispatchCommand(BaseRoomPanel layout, Command command, Object item) {
        if (command == CommandIds.closeChatCommand() && getFocusedItem() instanceof ListItemPanel) {
            focusContact((ContactEntry) ((ListItemPanel) getFocusedItem()).getSession(), false, (Task) null);
            return true;
        }
        return false;
    }

    @Override
    public final boolean accepts(Object item) {
        return item instanceof PresenceModel || item instanceof AbstractItem;
    }

    @Override
    public final boolean isEventAllowed(Command command) {
        return !busy;
    }

    @Override
    public final void setCurrentIndex(boolean animate, int index, boolean resetScroll) {
        selectTab(index);
    }

    /** The account this screen shows, whose contacts the list screen looks headings up in. */
    @Override
    public final GameRoot getRoom() {
        return getGameState();
    }

    // The chats the chat list (PanedListView) opens, kept in the account's chat list.

    /** Whether chats may be opened with contacts that are not reachable: while connected. */
    public final boolean isOnline() {
        return getSession().isConnected();
    }

    /** The chat with the nickname, or null. */
    public final ContactEntry findByMarker(String nickname) {
        return getChatHandler().findByName(nickname);
    }

    /** A new chat entry for the nickname (addContact). */
    public final ContactEntry createItem(String nickname, String displayName, AbstractItem parent, String uri, boolean addToRoster) {
        return getChatHandler().addContact(nickname, displayName, parent, uri, addToRoster);
    }

    /** Lists the chat entry when it is not listed yet; the kind and task are not needed. */
    public final void addEntry(short kind, ContactEntry entry, Task task) {
        if (getChatHandler().getEntries().indexOf(entry) == -1) {
            getChatHandler().addEntry(entry);
        }
    }

    /** Moves the chat entry's message selection to index. */
    public final void setSelectedIndex(ContactEntry entry, int index) {
        entry.setSelectedIndex(index, false, true, -1);
    }

    /**
     * Takes the chat entry off the list, without asking, unless its chat is open on a page: the
     * roster's open chat (PanedListView.openItem) lists a new entry only while it is shown.
     */
    public final boolean removeEntry(ContactEntry entry) {
        return findChatItem(entry) == null && getChatHandler().removeEntry(entry, false, false);
    }

    /** How many chats the list holds. */
    public final int size() {
        return getChatHandler().getEntries().size();
    }

    /**
     * Whether the roster lists the partner of chat, whose archive key ("account_jid") is key:
     * a chat with a contact of the roster is not asked for again when its history is cleared.
     */
    public final boolean hasEntry(ContactEntry chat, String key) {
        return key != null && getChatSession().getContacts() != null
                && getChatSession().getContacts().getContact(chat.getJid(), false) != null;
    }

    /** Closes every chat (closeChats). */
    public final void removeAll(Task task, boolean droppedMessages, boolean removeContacts) {
        getChatHandler().closeChats(task, droppedMessages, removeContacts);
    }
}
