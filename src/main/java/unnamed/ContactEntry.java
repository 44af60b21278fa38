package unnamed;

import java.util.Vector;

/**
 * One one-to-one chat: the messages exchanged with a jid (and resource), its unread count, its
 * OTR session, its archive key and, for a room occupant, the room it goes through. The key is
 * "name/resource" and the name is the bare jid, or the nick for a private chat in a room.
 */
public final class ContactEntry extends AbstractItem {
    /**
     * How long a chat may stay idle before it is reported inactive, in milliseconds.
     */
    private static final long IDLE_TIME = 300000L;

    private String name;

    private String displayName;

    private String resource;

    private String uri;

    private Conversation room;

    private String nick;

    private String gateway;

    private String invitationId;

    private short status = 0;

    private int nextIndex = 0;

    private int retries = -1;

    private int archiveIndex = -1;

    /** The chat's transfer mode (ChatPanel sets it), -1 the usual one. */
    private int index = -1;

    private boolean busy = false;

    private boolean loading = false;

    private boolean archiveLoading = false;

    private boolean historyLoading = false;

    /**
     * Whether the chat's new messages alert the user (AbstractChatPanel.updateChatState): a chat
     * does unless set otherwise.
     */
    private boolean chatState = true;

    private boolean alwaysAvailable = false;

    private Object[] details;

    private Object session;

    private Object transfer;

    private Task task;

    private Integer otrPolicy;

    private AbstractScreen otrSession;

    private Object conversation;

    private short lastChatState = 0;

    private String correctionId;

    private Vector messageViews = new Vector();

    /**
     * A private chat with the occupant name of a room.
     */
    public ContactEntry(AbstractAccountPanel account, String name, AbstractItem room, String resource) {
        this(account, name, resource, (String) null, (String) null);
        this.room = (Conversation) room;
        this.nick = name;
        super.open(this.room.getRoomJid() + "/" + name, IDLE_TIME);
    }

    /**
     * A chat with the jid name: ChatListManager.addContact hands the resource the stanza came from
     * (Task2's incoming messages and file offers, PanedListView) in its second place.
     */
    public ContactEntry(AbstractAccountPanel account, String name, String resource, String uri, String displayName) {
        super(account, 2, false);
        super.initItems();
        this.name = name;
        this.displayName = displayName;
        this.uri = uri;
        this.resource = resource;
        super.setGenerator(new DateTime());
        super.open(resource == null ? name : name + "/" + resource, IDLE_TIME);
    }

    /* == messages ==================================================== */

    private Attachment createMessage(String text, String sender, short state) {
        Attachment message = new Attachment();
        message.setParent(this);
        message.setText(text);
        message.setSender(sender);
        message.setStatus(state);
        message.setProperties(new DateTime());
        message.setCollapsible(MidletApp.booleanFalse);
        return message;
    }

    public final Attachment createIncomingMessage(String text, DateTime from) {
        return createMessage(text, getName(), Attachment.STATE_DONE.shortValue());
    }

    /**
     * Own messages carry the account's jid as sender.
     */
    public final Attachment createOutgoingMessage(String text, DateTime from) {
        Attachment message = createMessage(text, ((Account) getRoot()).getJid(), Attachment.STATE_DONE.shortValue());
        message.setMarked(true);
        message.setCollapsible(MidletApp.booleanTrue);
        // The id the message goes out with; a receipt names it (ChatListManager.markDelivered).
        message.setContentId("m" + new DateTime().getTimestamp() + "_" + getItemCount());
        return message;
    }

    public final Attachment createItem(String text) {
        return createOutgoingMessage(text, (DateTime) null);
    }

    public final Attachment createAutoReply(String text) {
        return createOutgoingMessage(text, (DateTime) null);
    }

    /**
     * A line written by the app itself (status changes, prompts). The detail goes into the
     * message's detail text and the kind into its rank.
     */
    public final Attachment createSystemMessage(String text, String detail, int kind) {
        Attachment message = createMessage(text, (String) null, Attachment.STATE_PENDING.shortValue());
        message.setDetailText(detail);
        message.setRank(kind);
        return message;
    }

    /**
     * A message id matches on its content id; a text is then only a tie-breaker for messages
     * without one.
     */
    public final Attachment findMessage(String id, String text) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            Attachment message = getItem(i);
            if (id != null && id.equals(message.getContentId())) {
                return message;
            }
            if (id == null && text != null && text.equals(message.getText())) {
                return message;
            }
        }
        return null;
    }

    public final Attachment getMessageById(String id) {
        return findMessage(id, (String) null);
    }

    /**
     * Adds a message at where (or at the end for -1). An unread message counts toward the unread
     * index unless it was already known, and the chat becomes visible.
     */
    @Override
    public final void dispatchItem(Attachment message, Task task, boolean known, boolean unread, int where,
            boolean notify, boolean save) {
        if (message == null) {
            return;
        }
        if (getItemCount() >= ((ChatListManager) getRoot().getOwner()).getHistoryLimit()) {
            removeItem(0, true);
        }
        if (where == -1 || where > getItemCount()) {
            addItem(message);
            // The open chat's log shows the bubbles (ChatPanel.attachTo): the new one goes last.
            if (getRoot().getListController() != null && !isUpdating()) {
                getBubbles().addElement(createBubble(message, getItemCount() > 1 ? itemAt(getItemCount() - 2) : null));
            }
        } else {
            insertItem(message, where);
            rebuildBubbles(task);
        }
        if (unread && !known) {
            setSelectedIndex(getSelectedIndex() + 1, false, true, -1);
        }
        setVisible(true);
        if (save) {
            save(task);
        }
        if (notify && getRoot().getListController() != null) {
            getRoot().getListController().refreshContact(this, task);
        }
    }

    public final void removeMessage(Attachment message) {
        removeItem(message, true);
    }

    public final Attachment getLastMessage() {
        return getLastVisibleChild();
    }

    public final int getMessageCount() {
        return getItemCount();
    }

    public final int getUnreadCount() {
        return getSelectedIndex();
    }

    /**
     * Keeps the chat in the archive when it has an archive key; a chat without one is not saved.
     */
    public final void save(Task task) {
        if (getArchiveKey() != null && getRoot().isArchiving()) {
            MessageArchiver.archiveMessage(this, false, task, false, null, false);
        }
    }

    public final boolean canDeleteAll() {
        return otrSession == null;
    }

    public final boolean canDeleteOwn() {
        return true;
    }

    @Override
    public final void handleEvent(Task task) {
        markRead(task);
    }

    /**
     * A message deleted from a chat (code 112, posted by the message menu's Delete once confirmed):
     * it leaves the chat, which is stored again and shown without it.
     */
    public final void handleEvent(Attachment message, Task task) {
        removeMessage(message);
        save(task);
        rebuildBubbles(task);
    }

    @Override
    public final String formatState(boolean usePrefix) {
        String text = getDisplayName();
        return usePrefix && getUnreadCount() != 0 ? "(" + getUnreadCount() + ") " + text : text;
    }

    @Override
    public final Icon createRenderer() {
        PresenceModel presence = getPresenceModel(true);
        return presence != null ? presence.getPhotoSmall() : null;
    }

    public final Icon getIcon() {
        return createRenderer();
    }

    /**
     * The chat's bubbles are built again from its messages (as Conversation.rebuildBubbles does
     * for a room), then its panel and roster row are refreshed.
     */
    @Override
    public final void rebuildBubbles(Task owner) {
        if (getRoot().getListController() != null) {
            messageViews.removeAllElements();
            Vector built = new Vector();
            for (int i = 0; i < getItemCount(); i++) {
                built.addElement(createBubble(itemAt(i), i > 0 ? itemAt(i - 1) : null));
            }
            // The log lays out a copy of the vector taken at once (SelectableList.layoutChildren):
            // the bubbles change in one step, so no layout takes the log (and scrolls its page) half built.
            synchronized (getBubbles()) {
                resetBubbles();
                for (int i = 0; i < built.size(); i++) {
                    getBubbles().addElement(built.elementAt(i));
                }
            }
            getRoot().getListController().refreshContact(this, owner);
        }
    }

    /** The bubble of a message in the chat log, in the default bubble style (see Conversation). */
    private MessageView createBubble(Attachment item, Attachment previous) {
        int mode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[30], ChatBubbleConfig.BUBBLE_MODE_DEFAULT);
        Icon image = mode == ChatBubbleConfig.BUBBLE_MODE_OFF.intValue() ? null
                : ChatBubbleConfig.createBubbleImage(mode == ChatBubbleConfig.BUBBLE_MODE_ALTERNATE.intValue() ? (short) 8 : (short) 7, false);
        // An own message with an id shows its delivery mark (pending until its receipt arrives).
        Icon mark = item.getContentId() == null ? null : ResourceManager.getImage((short) 1326, (short) 6, true);
        MessageView view = getRoot().getListController().getBubbleRenderer().buildTextEntry(item.getPropertiesHandle() == null ? new DateTime() : item.getPropertiesHandle(),
                previous == null ? null : previous.getPropertiesHandle(), item.isCollapsible() != null ? item.isCollapsible().booleanValue()
                        : ((Account) getRoot()).getJid().equals(item.getSender()), item.isPending(), item.getHeading(),
                item.getText() == null ? "" : item.getText(), // a file offer has no text yet
                image, mark, item.getEncoding(), item.getMessage(), item.getSize(), item.getData(), item.getIndex(), item.getDescription(),
                getRoot().getSettings().getBoolean(getRoot().keyTable[119], MidletApp.booleanFalse).booleanValue(), ChatBubbleConfig.getPreviewWidth(getRoot()),
                item.getUniqueName(), item.getPosition());
        if (mark != null) {
            view.setMessageId(item.getContentId());
            view.setStatusIcon(view.getLastBlock());
            messageViews.addElement(view);
        }
        return view;
    }

    /* == identity ==================================================== */

    public final String getName() {
        return name;
    }

    /**
     * With useRoot only the chat's own name, otherwise the name with the unread count.
     */
    @Override
    public final String getDisplayName(boolean useRoot) {
        return useRoot ? getDisplayName() : formatState(true);
    }

    public final String getDisplayName() {
        // A private chat in a room is named by the occupant's nick, the key the room keeps the
        // occupant under (the chat panel adds the room's name in brackets).
        if (room != null) {
            return nick;
        }
        PresenceModel presence = getPresenceModel(false);
        if (presence != null) {
            return presence.getNameOrJid();
        }
        return displayName != null ? displayName : name;
    }

    /**
     * The address messages go to: "room/nick" for a room occupant, otherwise the jid, with the
     * resource when full is set.
     */
    public final String getJid(boolean full) {
        if (room != null) {
            return room.getRoomJid() + "/" + nick;
        }
        return full && resource != null ? name + "/" + resource : name;
    }

    public final String getJid() {
        return getJid(true);
    }

    public final String getFullPath(boolean full) {
        return getJid(full);
    }

    public final String getDomain() {
        return room != null ? ChatSession.getDomain(room.getRoomJid()) : ChatSession.getDomain(name);
    }

    public final String getResource() {
        return resource;
    }

    public final void setResource(String resource) {
        this.resource = resource;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final String getNickname() {
        return nick;
    }

    public final String getUri() {
        return uri;
    }

    public final Conversation getRoom() {
        return room;
    }

    /**
     * The room a private chat goes through (getRoom), as the chat panel reads the occupant's
     * presence, picture and status from it; null for a chat with a roster contact.
     */
    public final Conversation getSummary() {
        return room;
    }

    public final String getGateway() {
        return gateway;
    }

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public final String getInvitationId() {
        return invitationId;
    }

    public final void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    /**
     * The owner of a chat is the account jid it was opened from.
     */
    public final String getOwnerId() {
        return ((Account) getRoot()).getJid();
    }

    public final String getServiceId() {
        return ((Account) getRoot()).getAccountId();
    }

    /**
     * The key under which the chat's messages are archived: the account id and the bare jid.
     */
    public final String getArchiveKey() {
        return room != null ? null : getServiceId() + "_" + name;
    }

    public final Account getAccount() {
        return (Account) getRoot();
    }

    /**
     * The roster entry of the jid. For a room occupant, with create, the occupant's row.
     */
    public final PresenceModel getPresenceModel(boolean create) {
        if (room != null) {
            return create ? getAccount().getContacts().lookupRow(room.getRoomJid(), nick, true) : null;
        }
        return getAccount().getContacts().firstRow(name, false);
    }

    public final PresenceModel getContact(boolean create) {
        return getPresenceModel(create);
    }

    public final PresenceModel getPresence(boolean create) {
        return getPresenceModel(create);
    }

    public final short getStatus() {
        return status;
    }

    /** The chat's status code (its contact's presence), as its status icon shows it. */
    public final short getMessage() {
        return status;
    }

    /**
     * The contact's chat state as its last message told it (1 active, 2 composing, 3 inactive, 4
     * paused). The chat is marked dirty while the contact is typing, which its panel shows.
     */
    public final void setStatus(short status) {
        this.status = status;
        super.setDirty(status == 2);
    }

    /** Whether the contact stopped typing (chat state 4, paused); the chat panel shows it. */
    public final boolean isTypingPaused() {
        return status == 4;
    }

    /** Whether the chat is encrypted: its OTR session is in the encrypted state (count 2). */
    public final boolean isEncrypted() {
        return otrSession != null && otrSession.getCount() == 2;
    }

    /** isEncrypted under the name the chat panel marks an encrypted chat by. */
    public final boolean isVisible2() {
        return isEncrypted();
    }

    /** isTypingPaused under the name the chat panel reads it by (isDirty is typing). */
    public final boolean isDirtyAlt() {
        return isTypingPaused();
    }

    public final void setDetails(Object[] details) {
        this.details = details;
    }

    public final Object[] getDetails() {
        return details;
    }

    /* == state ======================================================= */

    public final int getNextIndex() {
        return nextIndex;
    }

    public final void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public final int getRetries() {
        return retries;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final int getArchiveIndex() {
        return archiveIndex;
    }

    public final void setArchiveIndex(int archiveIndex) {
        this.archiveIndex = archiveIndex;
    }

    public final boolean isArchived() {
        return archiveIndex != -1;
    }

    /** The index of the contact's chat page (getPanel) among its account's chat screen pages, -1 without one. */
    public final int getSessionIndex() {
        return getPanel() == null ? -1 : getAccount().getChatScreen().indexOfPanel(getPanel());
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            archiveLoading = false;
            historyLoading = false;
        }
    }

    public final boolean isLoading() {
        return loading || archiveLoading || historyLoading;
    }

    public final void setArchiveLoading(boolean archiveLoading) {
        this.archiveLoading = archiveLoading;
    }

    public final void setHistoryLoading(boolean historyLoading) {
        this.historyLoading = historyLoading;
    }

    @Override
    public final boolean hasChatState() {
        return chatState;
    }

    public final void setChatState(boolean chatState) {
        this.chatState = chatState;
    }

    public final boolean isAlwaysAvailable() {
        return alwaysAvailable;
    }

    public final void setAlwaysAvailable(boolean alwaysAvailable) {
        this.alwaysAvailable = alwaysAvailable;
    }

    /**
     * Puts the chat back to its first state when it is closed: unread and indexes cleared. The
     * arguments are those of setLastIndex.
     */
    public final void reset(int lastIndex, boolean onlyIfNegative, boolean forItem, int messageType) {
        setLastIndex(lastIndex, onlyIfNegative, forItem, messageType);
        setSelectedIndex(0, false, forItem, messageType);
        nextIndex = 0;
        setPanel(null);
    }

    /**
     * Drops the session and OTR state and stops the idle timer.
     */
    public final void release() {
        session = null;
        otrSession = null;
        dispose2();
    }

    /**
     * Sends the chat state for this chat (1 active, 2 composing, 3 inactive) when chat states are
     * on and the state changed since the last one sent.
     */
    public final void requestRefresh(short state) {
        if (state != lastChatState && getAccount().isConnected() && getAccount().isChatStatesEnabled()) {
            lastChatState = state;
            getAccount().send(new Task2(98, new Object[] { this, new Short(state) }), false);
        }
    }

    /**
     * The roster entry shown for this chat: with exact, the one of the chat's own resource.
     */
    public final PresenceModel getPrimary(boolean exact) {
        if (room != null) {
            return getPresenceModel(true);
        }
        if (exact && resource != null) {
            return getAccount().getContacts().lookupRow(name, resource, false);
        }
        return getAccount().getContacts().firstRow(name, false);
    }

    /**
     * How long the contact has been idle, as its roster entry tells, or null.
     */
    public final String getIdleText() {
        PresenceModel presence = getPrimary(false);
        return presence != null ? presence.getIdleText() : null;
    }

    /**
     * The contact's picture, or the plain bubble when it has none.
     */
    public final Icon getFallbackIcon() {
        Icon icon = createRenderer();
        return icon != null ? icon : ChatBubbleConfig.createBubbleImage((short) 8, false);
    }

    /**
     * The chat menu's start/stop (toggle command) and the title's mark: the chat is off the
     * record (isEncrypted).
     */
    public final boolean isActive2() {
        return isEncrypted();
    }

    /**
     * The chat menu's start/stop: starts the chat's OTR session (made with the account's policy
     * when none is there yet) or ends it.
     */
    public final void setActive(boolean start) {
        try {
            if (otrSession == null) {
                Account account = (Account) getRoot();
                initOtr(new OtrListener(account), account.getSettings().getInteger(account.keyTable[141], AvailabilityMode.DEFAULT));
            }
            if (start) {
                otrSession.start();
            } else {
                otrSession.reset();
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    /**
     * The id of the message being corrected, set when an own message is picked for editing; the
     * next message sent replaces it.
     */
    public final String getLabel2() {
        return correctionId;
    }

    public final void setLabel2(String correctionId) {
        this.correctionId = correctionId;
    }

    /**
     * After the history was cleared: nothing unread, nothing being corrected, no archive page.
     */
    public final void reset3() {
        setSelectedIndex(0, false, true, -1);
        nextIndex = 0;
        correctionId = null;
        archiveIndex = -1;
    }

    /**
     * Runs each time the idle timer fires: a chat left active or composing is reported inactive.
     */
    @Override
    public final void onLoad() {
        if (lastChatState == 1 || lastChatState == 2) {
            requestRefresh((short) 3);
        }
    }

    /* == links ======================================================= */

    public final Object getActiveSession(boolean create) {
        return session;
    }

    public final void setSession(Object session) {
        this.session = session;
    }

    public final Object getTransfer() {
        return transfer;
    }

    public final void setTransfer(Object transfer) {
        this.transfer = transfer;
    }

    /**
     * The chat's running task as its panel shows it: the file transfer with the contact (the same
     * as getHandler), with its stage and pause state.
     */
    public final TransferSession getTask() {
        return getHandler();
    }

    public final void setTask(Task task) {
        this.task = task;
    }

    /**
     * Replaces the chat's OTR screen; null drops the OTR session.
     */
    public final void setTask(AbstractScreen host) {
        this.otrSession = host;
    }

    /**
     * The file transfer running with this contact, if any.
     */
    public final TransferSession getHandler() {
        return (TransferSession) transfer;
    }

    /**
     * Forgets the finished file transfer.
     */
    public final void clearHandler() {
        transfer = null;
    }

    public final Object getConversation() {
        return conversation;
    }

    public final void setConversation(Object conversation) {
        this.conversation = conversation;
    }

    public final AbstractScreen getOtrSession() {
        return otrSession;
    }

    public final AbstractScreen getChatOptions() {
        return otrSession;
    }

    public final void setOtrSession(AbstractScreen otrSession) {
        this.otrSession = otrSession;
    }

    /**
     * Gives the chat its OTR screen with the account's policy; handler receives its events. The
     * session itself starts when either side asks for it.
     */
    public final void initOtr(Listener handler, Integer policy) {
        this.otrPolicy = policy;
        AbstractScreen screen = AppHelper.createFetcher();
        // The OTR peer is named by the account's jid, the contact's jid and the protocol.
        screen.showFull(((Account) getRoot()).getJid(), getJid(false), "xmpp", this, handler, policy);
        this.otrSession = screen;
    }

    public final void setOtrPolicy(Integer policy) {
        this.otrPolicy = policy;
        if (policy == null) {
            otrSession = null;
        }
    }

    public final Integer getOtrPolicy() {
        return otrPolicy;
    }

    public final Vector getMessageViews() {
        return messageViews;
    }

    /**
     * Receipts are asked for only in a chat that is not through a room.
     */
    public final boolean wantsReceipts(Account account, boolean force) {
        return force || room == null;
    }
}
