package unnamed;

import java.util.Vector;

public abstract class AbstractAccountPanel extends GameRoot implements NodeVisitor {

    /**
     * Each constant is a separate boxed instance from new Integer. Compare by value, not with ==.
     */
    public static final Integer STATE_OFFLINE = new Integer(0);
    public static final Integer STATE_ONLINE = new Integer(1);
    public static final Integer STATE_AWAY = new Integer(2);
    public static final Integer STATE_BUSY = new Integer(3);
    
    public static final Integer MODE_NONE = new Integer(0);
    public static final Integer MODE_LIST = new Integer(1);
    public static final Integer MODE_DETAIL = new Integer(2);
    public static final Integer MODE_SEARCH = new Integer(3);
    public static final Integer MODE_EDIT = new Integer(4);
    
    private RowListModel listController;
    private boolean updatePending;
    private int mode;
    private int subMode;
    private boolean visible3;
    private boolean ready;
    private boolean loading;
    private boolean closing;
    private boolean locked;
    /**
     * getPendingItems returns this same Vector, so callers share and modify it directly.
     */
    private final Vector pendingItems;
    private final java.util.Hashtable layerStates = new java.util.Hashtable();
    
    public static final Integer LEVEL_ZERO = new Integer(0);
    public static final Integer LEVEL_ONE = new Integer(1);
    public static final Integer LEVEL_TWO = new Integer(2);
    public static final Integer LEVEL_THREE = new Integer(3);
    public static final Integer LEVEL_FOUR = new Integer(4);
    public static final Integer LEVEL_FIVE = new Integer(5);
    public static final Integer LEVEL_SIX = new Integer(6);
    public static final Integer LEVEL_SEVEN = new Integer(7);
    public static final Integer LEVEL_EIGHT = new Integer(8);
    
    /**
     * Binary literals for the values 0 to 3.
     */
    public static final Integer KIND_ZERO = new Integer(0b00000000);
    public static final Integer KIND_ONE = new Integer(0b00000001);
    public static final Integer KIND_TWO = new Integer(0b00000010);
    public static final Integer KIND_THREE = new Integer(0b00000011);
    
    public final String[] keyTable;
    /** The same key table under the name the chat panels read settings by. */
    public final String[] settingKeys;
    /**
     * The same key table under the names the chat and rooms lists read it by (keys hides the
     * statistics keys of GameRoot for the account's settings).
     */
    public final String[] keys;
    public final String[] settings;

    /** The same setting keys, as the chat panels read the account's switches. */
    public final String[] flagKeys;

    /** The same setting keys, as the list rows read the account's display options. */
    public final String[] optionKeys;

    /** The base's own keys ("mess_0" .. "mess_25"), which the notification tabs and the lists read. */
    public final String[] altKeys;

    /** The same setting keys, as the roster model reads the account's switches. */
    public final String[] featureFlags;

    public AbstractAccountPanel(AbstractChatPanel chatPanel, short type, short subType) {
        super(chatPanel, (short) 2, (short) 1);
        visible3 = false;
        ready = true;
        pendingItems = new Vector();
        loading = false;
        closing = false;
        locked = false;
        // The size must match the loop bound below.
        keyTable = new String[174];

        // setting keys are "im_0" .. "im_173"
        for (int i = 0; i < 174; i++)
        {
            keyTable[i] = EmtlManager.IM_PREFIX + i;
        }
        settingKeys = keyTable;
        keys = keyTable;
        settings = keyTable;
        flagKeys = keyTable;
        optionKeys = keyTable;
        featureFlags = keyTable;
        altKeys = super.keys;
    }

    public static boolean isSupported(DialogSubject subject, short id) {
        return AlertDialog.showCodedTitled(id, null, subject, (String) null, (Icon) null);
    }

    /** The header's view mode (0 standard, 1 list, 2 detailed), which the header's menu sets. */
    public final Integer getMode() {
        return getModeCode();
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final int getSubMode() {
        return subMode;
    }

    public final boolean isClosing() {
        return closing;
    }

    @Override
    public final Icon createRequest(boolean small, boolean store) {
        Workspace workspace = null;
        byte[] photoData = null;
        Icon largeIcon = getCurrentRequest();
        Icon smallIcon = getNextRequest();
        if (super.getCurrentRequest() == null || !store) {
            try {
                ConnectionManager itemListener = MidletApp.getInstance().getItemListener();
                workspace = (Workspace) itemListener.openConnection("arcacctprof", true, -1);
                String accountId = getAccountId();
                photoData = VCardRecords.readPhotoData(workspace, accountId, (Task) null);
                if (photoData != null) {
                    // The photo bytes are decoded twice, once for each size (38 and 21), so each
                    // icon is scaled from the full image.
                    largeIcon = DialogBuilder.scaleWithTheme(Icon.fromBytes(photoData, 0, photoData.length), (short) 38, true);
                    smallIcon = DialogBuilder.scaleWithTheme(Icon.fromBytes(photoData, 0, photoData.length), (short) 21, true);
                } else {
                    largeIcon = ChatBubbleConfig.createBubbleImage((short) 38, false);
                    smallIcon = ChatBubbleConfig.createBubbleImage((short) 21, false);
                }
            } catch (Exception e) {
                // Any failure, including a missing workspace, falls back to the default bubble
                // images.
                largeIcon = ChatBubbleConfig.createBubbleImage((short) 38, false);
                smallIcon = ChatBubbleConfig.createBubbleImage((short) 21, false);
                MidletApp.logError(e);
            } finally {
                // The workspace is released even when loading failed. A failing release is only
                // logged, so the icons are still returned.
                if (workspace != null) {
                    try {
                        MidletApp.getInstance().getItemListener().releaseConnection(workspace);
                    } catch (Exception e) {
                        MidletApp.logError(e);
                    }
                }

                // Storing inside finally means the fallback images are cached too.
                if (store) {
                    super.setCurrentRequest(largeIcon);
                    super.setNextRequest(smallIcon);
                }

            }
        }

        return small ? smallIcon : largeIcon;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public void onItemsChanged(int first, int second, PresenceModel presence, ObjectList items) {
    }

    public final void setListController(RowListModel controller) {
        listController = controller;
    }

    /**
     * Synchronized so row updates and contact changes for one presence do not interleave. For a
     * special presence, a downgrade becomes a forced update with status -1. The downgrade flag is
     * then cleared, so the contact is not detached and the row is not collapsed.
     */
    public final synchronized void refreshItem(PresenceModel presence, short status, String statusText, Task task, boolean notifyUi, boolean rowFlag, DateTime time, boolean skipIfReachable) {
        boolean upgrade = presence.isStateUpgrade(status);
        boolean downgrade = presence.isStateDowngrade(status);
        boolean restoreNickname = false;
        boolean forceUpdate = false;
        if (presence.isSpecial()) {
            if (downgrade) {
                presence.setRecent(false);
                restoreNickname = true;
                forceUpdate = true;
                downgrade = false;
                status = -1;
            } else if (upgrade) {
                restoreNickname = false;
                forceUpdate = true;
            } else if (skipIfReachable && presence.isReachable(false)) {
                return;
            }
        }

        boolean updated = listController.updateRow(presence, status, statusText, rowFlag, time, task);
        // Special up- or downgrades go on even when updateRow reports no change.
        if (updated || forceUpdate) {
            ChatListManager listManager = (ChatListManager) super.getOwner();
            ContactEntry contact = (ContactEntry) listManager.findContactByType(presence.getFullJid(), 2, true);
            // A downgraded contact loses its index and task before it is handed on.
            if (contact != null && downgrade) {
                contact.setIndex(-1);
                contact.setTask((AbstractScreen) null);
            }

            // On an upgrade with no typed match, the lookup retries by bare jid plus resource.
            if (contact == null && upgrade) {
                contact = listManager.findContactAlias(presence.getJid(), presence.getResource());
            }

            // Special presences fall back to a bare-jid lookup.
            if (presence.isSpecial() && contact == null) {
                contact = listManager.findContact(presence.getJid());
            }

            if (contact != null) {
                // The contact is notified only when the presence carries no attachment.
                if (presence.getAttachment() == null) {
                    listManager.notifyContact((short) 0, contact, task);
                }

                if (super.getSettings().getBoolean(keyTable[24], MidletApp.booleanTrue)) {
                    listManager.addStatusMessage(presence.getNameOrJid(), status, statusText, contact, task, presence.isPending(), false);
                }

                ((AbstractChatPanel) super.getContext()).handleContactOpen(contact, task);
                // Status 0 is forced on the contact only for a downgrade when the id value is 1.
                if (downgrade && super.getIdValue().shortValue() == 1) {
                    listManager.updateStatus(contact, presence, new Integer(0), task);
                }
            }

            // acceptsItem(null) is true unless overridden. Any Throwable from the UI is logged and
            // swallowed, so the collapse below still runs.
            if (notifyUi && acceptsItem((DateTime) null)) {
                try {
                    ((AbstractChatPanel) super.getContext()).updateAccountUi(presence, upgrade, downgrade);
                } catch (Throwable e) {
                    MidletApp.logError(e);
                }
            }

            if (downgrade) {
                listController.collapseRow(presence, task);
            }
        }

        // Runs whether or not the row was updated. The resource must be copied to the nickname
        // before it is cleared.
        if (restoreNickname) {
            presence.setNickname(presence.getResource());
            presence.setResource((String) null);
        }

    }

    /**
     * There is no catch here. An exception still releases the workspace, then propagates to the
     * caller.
     */
    public final void openAccount(String accountName, Task task) {
        Workspace workspace = null;

        try {
            ConnectionManager itemListener = MidletApp.getInstance().getItemListener();
            workspace = (Workspace) itemListener.openConnection("arcactac", true, -1);
            PresenceModel presence = listController.firstRow(accountName, false);
            if (presence != null) {
                // Index -1 means the row has no stored record, so the row is only detached.
                // Otherwise the stored field is cleared and the list reloaded.
                if (presence.getIndex() != -1) {
                    VCardRecords.clearField(workspace, super.getType(), presence.getIndex(), (String) null, task, !super.getSettings().getBoolean(keyTable[0], MidletApp.booleanFalse).booleanValue(), true);
                    listController.synchronize(task, updatePending, (TaskView)null, false, -1, (String)null);
                } else {
                    listController.detachRow(presence, task, true);
                }
            }
        } finally {
            if (workspace != null) {
                MidletApp.getInstance().getItemListener().releaseConnection(workspace);
            }
        }

    }

    @Override
    public final void sendRequest(String first, String second, Task task) {
        // The list is reloaded only after the superclass has sent the request.
        super.sendRequest(first, second, task);
        listController.synchronize(task, updatePending, (TaskView) null, false, -1, (String) null);
    }

    public abstract void setStatusText(String text, boolean flag);

    public abstract void loadEntries(Vector entries, String filter, int sortMode, String selection, boolean first, boolean second, boolean third, boolean fourth, boolean fifth, int viewMode);

    public void onNoticeChanged(boolean shown, String notice) {
    }

    public abstract void applyState(boolean first, boolean second, String text, boolean third, boolean fourth, boolean fifth);

    public abstract void applyFlags(boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth);

    public boolean isSupported() {
        return false;
    }

    public boolean acceptsItem(DateTime time) {
        return true;
    }

    public boolean canOpenFolder(boolean first, boolean second, ContactEntry contact) {
        return true;
    }

    public String decorateLabel(String label) {
        return label;
    }

    public final void setSubMode(int subMode) {
        this.subMode = subMode;
    }

    public void onItemsRemoved(int first, int second, PresenceModel presence, ObjectList items) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public boolean isVisibleOnly() {
        return false;
    }

    public final String lookupLabel(String value) {
        Object[] record = VCardRecords.findRecordByValue("arcactac", value, super.getType());
        // Returns the input unchanged when there is no record or its label slot is empty.
        return record != null && record[7] != null ? (String) record[7] : value;
    }

    /**
     * The stored label for a jid; the same String object back when there is none.
     */
    public final String lookupName(String value) {
        return lookupLabel(value);
    }

    public void onReadyChanged(boolean ready) {
    }

    public boolean isBlank() {
        return false;
    }

    public final String lookupValue(String value) {
        Object[] record = VCardRecords.findRecordByValue("arcactac", value, super.getType());
        // Unlike lookupLabel, this returns null when no record matches.
        return record != null ? (String) record[3] : null;
    }

    public void onLoadingChanged(boolean loading) {
    }

    public boolean isCollapsible() {
        return false;
    }

    public abstract void setRefreshing(boolean refreshing);

    public boolean isEnabledState() {
        return false;
    }

    /**
     * Every change is reported to the context through onDetach, even if the value is unchanged.
     */
    public final void setUpdatePending(boolean pending) {
        updatePending = pending;
        ((AbstractChatPanel) super.getContext()).onDetach((Task) null);
    }

    public boolean isFlagged() {
        return false;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return false;
    }

    public void onActivate() {
    }

    /**
     * The argument is ignored; this always sets ready to true.
     */
    public final void markReady(boolean ignored) {
        ready = true;
    }

    public void onDeactivate() {
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setVisible3(boolean visible) {
        visible3 = visible;
    }

    public final boolean isConnectedAndEnabled() {
        boolean startupReady = MidletApp.getInstance().isStartupReady();
        // Before startup is ready, this is false without reading the setting.
        return startupReady ? getSettings().getBoolean(keyTable[102], MidletApp.booleanFalse).booleanValue() : startupReady;
    }

    public final AbstractChatPanel getListController() {
        return (AbstractChatPanel) super.getContext();
    }

    /** The account's screen, which shows a saved profile again (load, as the profile form calls it). */
    public final AbstractChatPanel getStore() {
        return getListController();
    }

    public final void setClosing(boolean closing) {
        this.closing = closing;
    }

    public final ChatListManager getSessionController() {
        return (ChatListManager) super.getOwner();
    }

    public String getTitle() {
        return null;
    }

    public boolean isMultiAccount() {
        return false;
    }

    public boolean isTwoPane() {
        return false;
    }

    public final boolean isOnline() {
        return super.getSettings().getBoolean(keyTable[38], MidletApp.booleanFalse);
    }

    /**
     * Stores whether the account is online, the value isOnline reads.
     */
    public final void setOnlineState(boolean online) {
        super.getSettings().put(keyTable[38], new Boolean(online));
    }

    public final boolean isOfflineOnly() {
        return !super.getSettings().getBoolean(keyTable[38], MidletApp.booleanFalse) && super.getSettings().getBoolean(keyTable[107], MidletApp.booleanTrue);
    }

    public boolean isSelectionAllowed() {
        return false;
    }

    public boolean isPreviewable() {
        return false;
    }

    public final boolean isVisibleNow() {
        // Calls the overridable isLoading(), which is false by default, not the loading field.
        return this.isLoading() ? false : this.visible3;
    }

    @Override
    public final boolean requiresLogin() {
        return getSettings().getBoolean(keyTable[106], MidletApp.booleanTrue);
    }

    @Override
    public final void onCleanup() {
        // Sort and view modes default to 0 when unset.
        Integer sortMode = getSettings().getInteger(keyTable[99], new Integer(0));
        String selection = getSettings().getString(keyTable[100], (String) null);
        Integer viewMode = getSettings().getInteger(keyTable[126], new Integer(0));
        loadEntries((Vector) null, (String) null, sortMode.intValue(), selection, false, true, false, true, false, viewMode.intValue());
        MidletApp.moveToBackground();
        // The app is moved to the background first and exits only when this setting is on.
        if (getSettings().getBoolean(keyTable[97], MidletApp.booleanTrue)) {
            MidletApp.exitApp();
        }

    }

    public final Vector getPendingItems() {
        return pendingItems;
    }

    /** The same Vector: the account's screens that are told of its changes (NodeVisitors). */
    public final Vector getPendingPanels() {
        return pendingItems;
    }

    @Override
    public final boolean isConnected() {
        // Connection state is the updatePending flag.
        return updatePending;
    }

    /**
     * The account's login (Account's setLoggedIn) is its connected state too: the flag isConnected
     * reads, set through setUpdatePending, which nothing else calls.
     */
    @Override
    public final void setLoggedIn(boolean loggedIn) {
        super.setLoggedIn(loggedIn);
        setUpdatePending(loggedIn);
    }

    /** Whether the online commands (stop, add, resend...) apply: the account is connected. */
    public final boolean isEnabledFlag() {
        return isConnected();
    }

    public final boolean isLoadingFlag() {
        return loading;
    }

    /** The roster model the account keeps is the list controller its rows are updated through. */
    @Override
    public final void setContacts(MailboxView contacts) {
        super.setContacts(contacts);
        setListController(contacts);
    }

    public final RowListModel getListControllerField() {
        return listController;
    }

    // The account as the chat screens and chat lists reach it.

    /** The bare JID of the account. */
    public abstract String getJid();

    /** The JID of the account, with the resource when withResource is set. */
    public abstract String getFullJid(boolean withResource);

    public abstract boolean isArchiveEnabled();

    public abstract boolean isGatewayEnabled();

    /** The IM screen that shows this account's contacts. */
    public abstract RosterController getRoster();

    /** Whether the connection was lost and a new attempt is pending. */
    public abstract boolean isWaitingForReconnect();

    /** The unread messages of the account's chats (getTotal), as the indicator shows them. */
    public final int getUnreadCount() {
        return super.getTotal();
    }

    /** The account's messages still waiting to go out, as the indicator shows them. */
    public final int getEventCount() {
        return super.getDialogs() == null ? 0 : super.getDialogs().getPendingCount();
    }

    /** The chat list of this account: it sends, queues and accepts the chats' messages. */
    public final ChatListManager getTarget() {
        return getSessionController();
    }

    /** The open chats, the list that archiving writes from; null before the chat list exists. */
    public final ItemList getArchive() {
        return getSessionController() == null ? null : getSessionController().getItems();
    }

    /** The screen that shows the account. */
    public final GameScreen2 getChatScreen() {
        return super.getContext();
    }

    /** The chats page of the account's screen, whose limits (such as getMaxItems) rooms obey. */
    public final BaseRoomPanel getLimits() {
        return super.getContext().getLayout();
    }

    /** Whether chats are written to the local archive. */
    public final boolean isArchiving() {
        return isArchiveEnabled();
    }

    /** Whether local records are kept: a presence without a stored record is then written too. */
    public final boolean isStorageEnabled() {
        return isArchiveEnabled();
    }

    /**
     * Whether gateway contacts are listed by their plain name under the account's own domain
     * (name@domain) as well as by their JID.
     */
    public final boolean isNativeAccount() {
        return isGatewayEnabled();
    }

    public final boolean isHostedAccount() {
        return isGatewayEnabled();
    }

    /**
     * Whether contacts may come from several domains (gateways), so roster lookups use the
     * domain as well as the name.
     */
    public final boolean isMultiResource() {
        return isGatewayEnabled();
    }

    /** The account's own domain, which uids of contacts without one are completed with. */
    public final String getServer() {
        return getJid() == null ? null : ChatSession.getDomain(getJid());
    }

    /** The bare JID when bare is set, otherwise the full JID with the resource. */
    public final String getOwnId(boolean bare) {
        return bare ? getJid() : getFullJid(true);
    }

    public final String getOwnJid(boolean withResource) {
        return getFullJid(withResource);
    }

    /** The sort index a new room gets: the account's contact sort mode. */
    public final Integer getDefaultSortIndex() {
        return getSettings().getInteger(keyTable[99], new Integer(0));
    }

    /** The status text a new room gets: the account's own status text. */
    public final String getDefaultStatusText() {
        return getStatusText();
    }

    /** The filter stored texts pass through (see filter). */
    public final AbstractAccountPanel getTextFilter() {
        return this;
    }

    /**
     * Null stays null; trim cuts surrounding blanks and lowerCase folds the text to lower case.
     */
    public final String filter(String text, boolean trim, boolean lowerCase) {
        if (text == null) {
            return null;
        }
        String result = trim ? text.trim() : text;
        return lowerCase ? result.toLowerCase() : result;
    }

    /**
     * Whether the contact list page of the account's screen is in front.
     */
    public final boolean isListShown() {
        AbstractChatPanel screen = getListController();
        return screen != null && screen.isCurrentScreen(false) && screen.getSelectedIndex() == screen.getDefaultIndex();
    }

    /**
     * Whether the menu offers the chat list command: in the two-pane layout the list is always in
     * view, so it is offered only in the one-pane layout.
     */
    public final boolean isMenuEnabled() {
        return !isTwoPane();
    }

    /** Whether the open chats get the contact menu command: only while connected. */
    public final boolean hasChatMenu() {
        return isConnected();
    }

    /** Whether the account's screen is in front, so its command bar shows the contact menu. */
    public final boolean isChatMenuShown() {
        // The tab's screen (isCurrentScreen) stays the account's while a form opened over it (the
        // history sync 618) is in front, whose bar the contact menu would replace.
        return getListController() != null && getListController().isCurrentScreen(false)
                && MainWindow.getInstance().getCurrent() == getListController().getInputHandler();
    }

    /** The state of the connection: 0 offline, 1 connected but not logged in, 2 online. */
    public final Integer getConnectionState() {
        return new Integer(isOnline() ? 2 : isConnected() ? 1 : 0);
    }

    /** Takes in the profiles of profile transfers: the account's list of chats. */
    public final ChatSessionHandler getHandler() {
        return (ChatSessionHandler) super.getWindow();
    }

    /**
     * A SOCKS5 bytestream on the local port has closed; role says which side this account had
     * on it (0 initiator, 1 target). getLayerState reads it back.
     */
    public final void setLayerState(short role, int port) {
        layerStates.put(new Integer(port), new Short(role));
    }

    /** The role of the last bytestream closed on the local port, or -1 for none. */
    public final short getLayerState(int port) {
        Short role = (Short) layerStates.get(new Integer(port));
        return role == null ? (short) -1 : role.shortValue();
    }

    /** The chat screen of the account from now on (see setContext). */
    public final void setPanel(AbstractChatPanel panel) {
        super.setContext(panel);
    }

    /**
     * Removes the stored contacts whose address ends with suffix (e.g. "@gateway" for the
     * contacts of a transport), see sendRequest.
     */
    public final void startChat(String suffix, String exactValue, Task task) {
        sendRequest(suffix, exactValue, task);
    }

    /** NodeVisitor: the account's connection was reset (see resetConnection). */
    public final void visit(Task task, boolean keepOnline, boolean userAction, boolean networkLost, boolean clearLists) {
        resetConnection(task, keepOnline, userAction, networkLost, clearLists);
    }

    /** NodeVisitor: the account has logged in (see onConnected). */
    public final void leave(Task task) {
        onConnected(task);
    }

    /** The presence code of the account (-2 disconnected, 0 to 4 the presence states). */
    public final int getStatusCode() {
        return isConnected() ? getPresence() : -2;
    }

    /** The account's own status message, or null. */
    public final String getStatusMessage() {
        return getStatusText();
    }

    /** Whether a chat panel may send to the contact (see canOpenFolder). */
    public final boolean canSendTo(boolean first, boolean second, ContactEntry contact) {
        return canOpenFolder(first, second, contact);
    }

    /** The kind of the account: its id value, 2 for an XMPP account. */
    public final Integer getTypeCode() {
        return getIdValue();
    }

    /** The account's record name in the profile store. */
    public final String getTypeId() {
        return getAccountId();
    }

    /** One column: the one-pane layout. */
    public final boolean isSingleColumn() {
        return !isTwoPane();
    }

    /** The account's kind, as the chat panels read it for their layout (2 for XMPP). */
    public final Integer getLayoutMode() {
        return getIdValue();
    }

    /** The column of a contact record (or own card) that holds the JID (see getFieldIndex). */
    public final int getKeyIndex() {
        return getFieldIndex();
    }

    /** The value the own card carries in that column: the account's JID, bare when bare is set. */
    public final String getRecordValue(boolean bare) {
        return getOwnId(bare);
    }

    /** The account's store id, as the ignore list is keyed. */
    public final String getAccountName() {
        return getAccountId();
    }

    // The account as the settings screens reach it.

    /** The kind of the account (its id value, 2 for XMPP): kind 2 gets the further tabs. */
    public final Integer getSessionModeValue() {
        return getIdValue();
    }

    /** Same as getSessionModeValue: kind 2 shows the room settings as tabs. */
    public final Integer getLevel() {
        return getIdValue();
    }

    /** The account's settings store (getSettings), as the option pages read and write it. */
    public final ParamStore getSettingsStore() {
        return getSettings();
    }

    /** The account's connection mode (0, 1, or 2 for a server with a gateway host). */
    public abstract Integer getAccountType();

    // The account as the status dialog (JobDialog) reads and sets it.

    /**
     * Sends a presence (see loadEntries): to the contacts in targets, or to one room, or as the
     * account's own status when both are null.
     */
    public final void startJob(Vector targets, String room, int presence, String text, boolean direct, boolean second, boolean queued, boolean idle, boolean active, int priority) {
        loadEntries(targets, room, presence, text, direct, second, queued, idle, active, priority);
    }

    /** The account's own status text (getStatusText), which the status dialog starts from. */
    public final String getDisplayLabel() {
        return getStatusText();
    }

    /** Sets the account's own status text (see GameRoot.setStatusText). */
    public final void setFilePath(String text) {
        setStatusText(text);
    }

    /**
     * The sign-in dialog's first option: the roaming (data saving) mode, the one the settings
     * under the same heading (keys 164 to 172) act in; see setAutoLogin and isFlagged.
     */
    public final void setOptionOne(boolean roaming) {
        setAutoLogin(roaming);
    }

    /**
     * The sign-in dialog's second option, which always starts unticked: ticked, the dialog is not
     * shown at the next sign-ins (key 71, "ask at sign-in", which the account settings turn back
     * on; see Account.login).
     */
    public final void setOptionTwo(boolean dontAskAgain) {
        if (dontAskAgain) {
            getSettings().put(keyTable[71], MidletApp.booleanFalse);
        }
    }

    /** Reads the current network and sets the roaming mode from it, before the sign-in dialog shows it. */
    public abstract void prepare();

    // The names the chat list (PanedListView) and the rooms list (GameRoomPanel) call the account
    // by.

    /** The account's settings (getSettings). */
    public final ParamStore getPrefs() {
        return getSettings();
    }

    public final ParamStore getPreferences() {
        return getSettings();
    }

    /** The account's chat list: its chats, their closing and counting. */
    public final ChatListManager getLinkedRoster() {
        return getWindow();
    }

    public final ChatListManager getChatList() {
        return getWindow();
    }

    /** The roster list model (the account's contacts): its rows, groups and filter. */
    public final RowListModel getSelection() {
        return getContacts();
    }

    /** The account's contacts (getContacts), where a message heading's contact is looked up. */
    public final MailboxView getAccounts() {
        return getContacts();
    }

    /** The account's settings store, where a settings entry keeps the value it edits (getSettings). */
    public final ParamStore getDefaultLabel() {
        return super.getSettings();
    }

    /** The account's message queue: its list, its draining and its sync. */
    public final ItemListManager getManager() {
        return getWindow().getQueue();
    }

    /** Whether a stored message opened from the list may be answered: while online. */
    public final boolean getCurrentAccount() {
        return isOnline();
    }

    /** The account itself, as the archive marks are kept per account. */
    public final GameRoot getAccount() {
        return this;
    }

    /** Sounds follow the application's sound switch. */
    public final boolean isSoundEnabled() {
        return MidletApp.getInstance().isSoundOn();
    }

    public final void setSoundEnabled(boolean enabled) {
        MidletApp.getInstance().setSoundOn(enabled);
    }

    /** The IM list's Settings: the account's settings screen (showAccountSettings). */
    public final void applyChanges() {
        showAccountSettings();
    }

    /** Whether the account signs in by itself (setAutoLogin); a manual sign-in turns it off. */
    public final void setHistoryMode(boolean autoLogin) {
        setAutoLogin(autoLogin);
    }

    public final void setAutoConnect(boolean autoLogin) {
        setAutoLogin(autoLogin);
    }

    /** Signs in (login). */
    public final void reload(boolean b, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6) {
        login(b, b2, b3, b4, b5, b6);
    }

    public final void changeStatus(boolean b, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6) {
        login(b, b2, b3, b4, b5, b6);
    }

    /** Signs out (logout); with b5 the user is asked first. */
    public final void setRefreshing(boolean b, boolean b2, String s, boolean b3, boolean b4, boolean b5) {
        logout(b, b2, s, b3, b4, b5);
    }

    public final void openDetails(boolean b, boolean b2, String s, boolean b3, boolean b4, boolean b5) {
        logout(b, b2, s, b3, b4, b5);
    }

    /** With no account yet, the account settings are opened to set one up. */
    public final void startSession() {
        showAccountSettings();
    }

    public final void init() {
        showAccountSettings();
    }

    /** Visible-only accounts address a contact by its presence (full address). */
    public final boolean isLarge() {
        return isVisibleOnly();
    }

    /** The order the roster is sorted by (0 by name); it also picks a contact's address. */
    public final short getSortKey() {
        return getDefaultSortIndex().shortValue();
    }

    /** The archive marks changed: the account's state is saved with the next save. */
    public final void setSelectedAccount(boolean changed) {
        setDirty(changed);
    }

    /** Rows scrolled into view get their pictures (requestAvatars). */
    public final void scrollPrimary(int first, int last, PresenceModel contact, ListModel listModel) {
        requestAvatars(first, last, contact, listModel);
    }

    public final void showPresence(int first, int last, PresenceModel contact, ListModel listModel) {
        requestAvatars(first, last, contact, listModel);
    }

    /** ... and their details (requestInfo). */
    public final void scrollSecondary(int first, int last, PresenceModel contact, ListModel listModel) {
        requestInfo(first, last, contact, listModel);
    }

    public final void selectPresence(int first, int last, PresenceModel contact, ListModel listModel) {
        requestInfo(first, last, contact, listModel);
    }

    /**
     * Asks whether the chats named in names may be closed; question is the string id of the
     * question. True when the user says yes.
     */
    public static boolean confirmClose(StringList names, short question) {
        return AlertDialog.showConfirm((short) -1, ResourceManager.lookupString(question), names.join(", ", true), (Icon) null, 1);
    }

    /**
     * The store of the module's feature switches (Account.resourceKeys), which gate the rows of
     * the account menus: the account's settings.
     */
    public final ParamStore getFeatureSet() {
        return super.getSettings();
    }

    /**
     * The account's chat list (getWindow): the roster model tells it of changed and deleted rows,
     * and its list shows the request notices.
     */
    public final ChatListManager getNotifier() {
        return getWindow();
    }

    /**
     * The account's screen (getChatScreen), which comes back once a chat's send-file step has
     * opened the chat on it (its getStatus is the screen's id).
     */
    public final GameScreen2 getBackground() {
        return getChatScreen();
    }

    /** The account's IM screen (getListController), which opens the attach popup of its chats. */
    public final AbstractChatPanel getMessageHandler() {
        return getListController();
    }

    /** The account's screen (getChatScreen), which takes the values the module is handed. */
    public final GameScreen2 getItemStore() {
        return getChatScreen();
    }

    /**
     * The contact picker's list scrolled over rows first..last of rows: their pictures are asked
     * for (scrollPrimary). The callers name no contact, so jid is not read.
     */
    public final void handleKey(int first, int last, String jid, ObjectList rows) {
        scrollPrimary(first, last, null, asListModel(rows));
    }

    /** ... and their details (scrollSecondary). */
    public final void handleKeyAlt(int first, int last, String jid, ObjectList rows) {
        scrollSecondary(first, last, null, asListModel(rows));
    }

    /** rows by position, as the scroll handlers read a list. */
    private static ListModel asListModel(final ObjectList rows) {
        return new ListModel() {
            public Object itemAt(int index) {
                return rows.getRow(index);
            }

            public int size() {
                return rows.size();
            }
        };
    }

    /** The account's chat list (getWindow), which a room note is archived through. */
    public final ChatListManager getChatHandler() {
        return getWindow();
    }

    /** The account's message queue (getManager), where request notices wait to be answered. */
    public final ItemListManager getPendingPackets() {
        return getWindow().getQueue();
    }

    /** The same queue (getPendingPackets), as the location prompt reaches it from the chat screen. */
    public final ItemListManager getItemList() {
        return getPendingPackets();
    }

    /** The chat screen the rows of the account's discovery list are drawn for (getListController). */
    public final AbstractChatPanel getDefaults() {
        return getListController();
    }

    /** The account's settings, where the gateways registered with are listed (resourceKeys[12]). */
    public final ParamStore getRegistry() {
        return super.getSettings();
    }

    /** The chat screen whose commands the rows of the account's room lists go with. */
    public final AbstractChatPanel getCommandSet() {
        return getListController();
    }

    /** Whether a contact may be renamed now: the change goes to the server (isEditable). */
    public final boolean canRename() {
        return isEditable();
    }

    /** The same feature switches (getFeatureSet), as the room lists read them. */
    public final ParamStore getFeatures() {
        return super.getSettings();
    }

    /** The account's own address without the resource: what bookmarks and accounts are keyed by. */
    public final String getFullJid() {
        return getFullJid(false);
    }

    /** The account's name as the lists show it: the display name, or the bare address. */
    public final String getDisplayName(boolean shortName) {
        return shortName ? getDisplayName() : getFullJid(false);
    }

    /**
     * Whether the service keeps its contacts in role lists (allow, block and reverse lists) the
     * contact rows follow; the base service does not.
     */
    public boolean hasRoleList() {
        return false;
    }

    /** Whether the contact rows leave out the icon of the service a contact is reached through. */
    public boolean isServiceIconHidden() {
        return false;
    }

    /** The roster list model of the account (its contacts in groups). */
    public final RowListModel getDataModel() {
        return super.getContacts();
    }

    /** The chat tables (saved group chats and channels) the account's bookmarks are looked up in. */
    public final Accounts getList() {
        return BOOKMARK_TABLES;
    }

    private static final Accounts BOOKMARK_TABLES = new Accounts();
}
