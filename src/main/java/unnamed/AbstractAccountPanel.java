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
    }

    public static boolean isSupported(DialogSubject subject, short id) {
        return AlertDialog.showCodedTitled(id, null, subject, (String) null, (Icon) null);
    }

    public final int getMode() {
        return mode;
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
                photoData = VCardRecords.readPhotoData(workspace, accountId, (Integer) null);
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
                    VCardRecords.clearField(workspace, super.getType(), presence.getIndex(), (int[]) null, task, !super.getSettings().getBoolean(keyTable[0], MidletApp.booleanFalse).booleanValue(), true);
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

    @Override
    public final boolean isConnected() {
        // Connection state is the updatePending flag.
        return updatePending;
    }

    public final boolean isLoadingFlag() {
        return loading;
    }

    public final RowListModel getListControllerField() {
        return listController;
    }
}
