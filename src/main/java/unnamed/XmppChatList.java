package unnamed;

import java.util.Vector;

/**
 * The chats of one XMPP account: the one-to-one chats kept by ChatListManager, plus the group
 * chat rooms. Category 1 rows are rooms keyed by their room jid, category 2 rows are chats keyed
 * by "jid/resource". Prompts and notices (subscription requests, file offers, errors) are system
 * messages in the account's own notices chat, whose listener runs when the user answers.
 */
public final class XmppChatList extends ChatListManager implements ChatSessionHandler {
    private ObjectList rooms;

    /**
     * Rooms kept while a dropped connection is retried; restoreEntries puts them back.
     */
    private Vector snapshot;

    private ContactEntry notices;

    private String threadId;

    public XmppChatList(Account account) {
        super(account);
        rooms = new ObjectList();
        snapshot = new Vector();
    }

    public final Account getAccount() {
        return (Account) getPanel();
    }

    /* == profile transfers ========================================== */

    /**
     * The profile fields the negotiation holds get the transferred picture (slot 19) and are
     * applied: as the account's own profile when the account asked for its own, to the contact
     * otherwise. The negotiation then ends. A file of a chat received in-band comes here too
     * (IbbStream.sendMessage), without a negotiation: nothing to apply.
     */
    @Override
    public final void sendToHandler(VCardTransferManager negotiator, Task task, boolean withPhoto) {
        if (negotiator == null) {
            return;
        }
        Object[] fields = negotiator.getSessionData();
        if (fields != null) {
            Transfer transfer = negotiator.getSession();
            if (withPhoto && transfer != null && transfer.getFile() != null && transfer.getFile().getData() != null) {
                fields[19] = transfer.getFile().getData();
            }
            String jid = negotiator.getJabberId() != null ? ChatSession.stripResource(negotiator.getJabberId()) : null;
            if (negotiator.isInitiator()) {
                Task2.expand(getAccount(), new Task2(58, new Object[] { fields, jid, null, null }), task);
            } else {
                Task2.expand(getAccount(), new Task2(57, new Object[] { fields, jid, null, null }), task);
            }
        }
        VCardTransferManager.remove(negotiator.getId());
    }

    @Override
    public final void request(VCardTransferManager negotiator, Task task, boolean finished) {
        sendToHandler(negotiator, task, false);
    }

    /* == rooms ====================================================== */

    public final ObjectList rooms() {
        return rooms;
    }

    /**
     * The rooms whose join the server has confirmed.
     */
    public final ObjectList getJoined() {
        ObjectList joined = new ObjectList();
        for (int i = 0; i < rooms.size(); i++) {
            if (((Conversation) rooms.get(i)).isJoined()) {
                joined.add(rooms.get(i));
            }
        }
        return joined;
    }

    /**
     * Room jids are compared without case, as servers treat them.
     */
    public final Conversation findRoom(String roomJid) {
        if (roomJid == null) {
            return null;
        }
        for (int i = 0; i < rooms.size(); i++) {
            Conversation room = (Conversation) rooms.get(i);
            if (roomJid.equalsIgnoreCase(room.getRoomJid())) {
                return room;
            }
        }
        return null;
    }

    /**
     * Null for a jid that is no open room, otherwise the room's kind constant, so callers may
     * compare it by identity with MessageBuilder.TYPE_PRIMARY or TYPE_SECONDARY.
     */
    public final Integer getRoomKind(String jid) {
        Conversation room = findRoom(ChatSession.stripResource(jid));
        if (room == null) {
            return null;
        }
        return room.getType() == MessageBuilder.TYPE_PRIMARY.intValue() ? MessageBuilder.TYPE_PRIMARY
                : MessageBuilder.TYPE_SECONDARY;
    }

    @Override
    public final ItemListModel rowFor(String uid, int category, boolean actionbar) {
        if (category == 1) {
            return findRoom(uid);
        }
        return super.rowFor(uid, category, actionbar);
    }

    /**
     * Builds the room from its stored row and lists it. A room already open under the same jid
     * is returned instead.
     */
    public final Conversation restoreRoom(Object[] record) {
        Conversation room = new Conversation(getPanel(), record);
        Conversation open = findRoom(room.getRoomJid());
        if (open != null) {
            room.dispose();
            return open;
        }
        rooms.add(room);
        return room;
    }

    /** The open room with this jid (findRoom), as the list of bookmarked rooms asks for it. */
    public final Conversation findRecord(String roomJid) {
        return findRoom(roomJid);
    }

    /** The room of a bookmark row (restoreRoom): the one already open, or a new one listed now. */
    public final Conversation findRecordByKey(Object[] record) {
        return restoreRoom(record);
    }

    /**
     * The room of a bookmark row the account menu picked (restoreRoom). One listed but not joined
     * (its join refused, closeRoom) gives way to the row, so that the password typed counts.
     */
    public final Conversation findItem(Object[] record) {
        Conversation room = findRoom((String) record[0]);
        if (room != null && !room.isJoined())
            removeRoom(room);
        return restoreRoom(record);
    }

    /** The room of a bookmark row the rooms picker chose (restoreRoom). */
    public final Conversation create(Object[] record) {
        return restoreRoom(record);
    }

    public final void addRoom(Conversation room) {
        if (rooms.indexOf(room) == -1) {
            rooms.add(room);
        }
    }

    /**
     * The server confirmed the join: the room is listed and its view refreshed.
     */
    public final void markJoined(Conversation room, Task task) {
        addRoom(room);
        room.setJoined(true);
        room.setJoinTime(new DateTime());
        RosterController im = (RosterController) getPanel().getListController();
        im.refreshRoom(room, task, true);
        // The room in front builds its bar again, now with the joined room's commands.
        if (im.isCurrentScreen(false) && im.findChatItem(room) == im.getFocusedItem()) {
            im.getView().refresh();
        }
    }

    public final void removeRoom(Conversation room) {
        rooms.removeValue(room);
    }

    /**
     * Leaves the room in the view. Its tab is closed unless keepOpen, and it stays listed only
     * when keepListed is set, so a later rejoin finds it again.
     */
    public final void closeRoom(Conversation room, boolean keepOpen, Task task, boolean notify, boolean keepListed) {
        room.setJoined(false);
        if (!keepOpen) {
            ListItemPanel item = getPanel().getListController().findChatItem(room);
            if (item != null) {
                item.detach();
            }
        }
        if (!keepListed) {
            removeRoom(room);
        }
        if (notify) {
            getPanel().getListController().refreshState(room, true, false, task);
        }
    }

    /**
     * A subject change, or the subject sent on join, is shown as a line in the room.
     */
    public final void addRoomSubject(Conversation room, String nick, String text, boolean isSubject, DateTime stamp,
            Task task) {
        if (isSubject) {
            room.setSubject(text);
        }
        Attachment line = room.createItem(nick, text, stamp);
        room.dispatchItem(line, task, true, false, -1, true, false);
        ((RosterController) getPanel().getListController()).updateRoom(room, false, false, task);
    }

    /* == chats ====================================================== */

    /**
     * A chat matches on its bare jid and its resource; a null resource matches a chat with none.
     */
    @Override
    public final ContactEntry findContactAlias(String jid, String resource) {
        for (int i = 0; i < getItems().getCount(); i++) {
            ContactEntry entry = (ContactEntry) getItems().getItem(i);
            if (entry.getName().equals(jid)
                    && (resource == null ? entry.getResource() == null : resource.equals(entry.getResource()))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Opens the chat with jid, creating and listing it first when there is none.
     */
    public final ContactEntry openChat(String jid) {
        ContactEntry entry = findContact(jid);
        if (entry == null) {
            entry = addContact(jid, null, null, null, true);
        }
        getPanel().getListController().attachItem(entry, (Task) null);
        return entry;
    }

    public final void removeChat(String jid) {
        ContactEntry entry = findByName(jid);
        if (entry != null) {
            closeContact(entry, (Task) null);
            getItems().removeItem(entry, true);
        }
    }

    /**
     * After a disconnect every chat loses its session and its chat state is set to gone.
     */
    public final void clearChats() {
        suspendChats();
        resetSessions();
    }

    public final void refresh() {
        getPanel().getListController().reloadChat();
    }

    /**
     * The text Task2 hands ChatSession.writeMessage as its prefix, which goes before each sent
     * body and subject (dropped when the chat is encrypted). Nothing sets one, so bodies go out
     * exactly as the user typed them.
     */
    public final String getThreadId() {
        return threadId;
    }

    /**
     * Sends a message written in a room or chat panel.
     */
    public final void send(Attachment message) {
        sendMessage(message, false, (TextInput) null, 0);
    }

    /**
     * Keeps a record written locally (a note, a saved line) in the conversation it belongs to,
     * without sending it.
     */
    public final void archiveRecord(Attachment record) {
        if (record.getParent() != null) {
            record.getParent().dispatchItem(record, (Task) null, true, false, -1, true, true);
        }
    }

    /**
     * The queue stand-alone messages (type normal and headline) go to.
     */
    public final ItemListManager getActiveView() {
        return getQueue();
    }

    /**
     * A stand-alone message received: it is built and queued like every other queued message.
     */
    public final Attachment addGroupMessage(String from, String id, String error, StringList recipients, String body,
            String subject, DateTime stamp, String rating, String codec, String processors, String content,
            byte[] data, int notify, Task task, boolean logError, String accountId, Object[] descriptor,
            Object[] info, Object[] metadata, Object[] listener, ItemListManager queue, SimpleItemList destination,
            boolean display, boolean replay, Integer delay, boolean chain, boolean sort, short status) {
        return createMessage(from, id, error, recipients, body, subject, stamp, rating, codec, processors, content, data,
                notify, task, logError, accountId, descriptor, info, metadata, listener, queue, destination, display,
                replay, delay, chain, sort, status);
    }

    /**
     * A message of an archived chat went out: it is ready, or marked failed.
     */
    public final void markSent(Attachment message, boolean failed) {
        message.markReady(true);
        if (failed) {
            message.markDeleted(true);
        }
        refresh();
    }

    /* == prompts and notices ========================================= */

    private ContactEntry getNotices() {
        if (notices == null) {
            String domain = ChatSession.getDomain(getAccount().getJid());
            notices = findByName(domain);
            if (notices == null) {
                notices = addContact(domain, null, null, null, true);
            }
        }
        return notices;
    }

    /**
     * Adds a question to the notices chat. Its mailbox (set by the caller) gets the answer.
     */
    public final Attachment addPrompt(short type, String title, String text, String detail) {
        Attachment prompt = getNotices().createSystemMessage(title + ": " + text, detail, type);
        openChat(getNotices(), prompt, (Task) null);
        getPanel().getListController().refreshContact(getNotices(), (Task) null);
        return prompt;
    }

    @Override
    public final Attachment openDialog(short type, String title, String text, String detail) {
        return addPrompt(type, title, text, detail);
    }

    public final Attachment addNotice(String title, String text) {
        return addPrompt((short) 4, title, text, null);
    }

    /**
     * Drops every open chat and room; with keepRooms the rooms are kept for a later restore.
     */
    public final void clearAllEntries(Task task, boolean keepRooms, boolean closeChats, boolean removeContacts) {
        if (closeChats) {
            closeChats(task, true, removeContacts);
        }
        if (!keepRooms) {
            for (int i = rooms.size() - 1; i >= 0; i--) {
                closeRoom((Conversation) rooms.get(i), false, task, false, false);
            }
        }
    }

    /**
     * Closes the chats of other sessions after a fresh login; rooms stay for the rejoin.
     */
    public final void closeAll(Task task) {
        closeChats(task, false, false);
    }

    /**
     * Keeps the joined rooms aside while the connection is retried.
     */
    public final void snapshotEntries() {
        snapshot.removeAllElements();
        for (int i = 0; i < rooms.size(); i++) {
            snapshot.addElement(rooms.get(i));
        }
    }

    /**
     * Puts the rooms kept by snapshotEntries back and marks them for rejoining.
     */
    public final void restoreEntries() {
        for (int i = 0; i < snapshot.size(); i++) {
            Conversation room = (Conversation) snapshot.elementAt(i);
            addRoom(room);
            room.setRejoin(true);
        }
        snapshot.removeAllElements();
    }

    /**
     * The connection dropped: rooms are no longer joined.
     */
    public final void detach() {
        for (int i = 0; i < rooms.size(); i++) {
            ((Conversation) rooms.get(i)).setJoined(false);
        }
    }

    public final void reset(Task task, boolean clearRooms, boolean refresh) {
        syncMessages((Task) null, (String) null);
        if (clearRooms) {
            snapshot.removeAllElements();
            rooms.clear();
        }
        if (refresh) {
            refresh();
        }
    }

    /**
     * After login with rooms kept offline, each room shows its offline state.
     */
    public final void showOffline() {
        for (int i = 0; i < rooms.size(); i++) {
            Conversation room = (Conversation) rooms.get(i);
            if (!room.isJoined()) {
                ((RosterController) getPanel().getListController()).refresh(room, true, true, (Task) null);
            }
        }
    }

    /* == MessageCallbacks ============================================ */

    @Override
    public final String getStatusText() {
        return getAccount().getStatusText();
    }

    /**
     * Whether a post may go out (PostComposer's send asks with the post's tag): a post with no tag
     * always, a tagged one while the queued message of that id is there.
     */
    @Override
    public final boolean hasItem(String serverId) {
        return serverId == null || findMessage(serverId) != null;
    }

    /**
     * A post sent from the composer: its file goes to each recipient as a chat's file offer
     * (sendMessage), then its text to all of them as a message (Task2 7, which also takes the
     * post's stored copy off the outbox).
     */
    @Override
    public final void onItemAdded(Attachment entry) {
        for (int i = 0; entry.getData() != null && i < entry.getRecipients().size(); i++) {
            // A file is offered to a full address: a typed bare one goes to the contact online.
            PresenceModel contact = getAccount().getContacts().getContact(entry.getRecipients().itemAt(i), false);
            String key = contact != null ? contact.getChatKey() : entry.getRecipients().itemAt(i);
            // A chat already open with that address (its key) holds the transfer, where the peer's answer finds it.
            ContactEntry chat = rowFor(key, 2, true) != null ? (ContactEntry) rowFor(key, 2, true) : openChat(key);
            Attachment file = chat.createItem(ResourceManager.lookupString((short) 12827));
            file.setData(entry.getData());
            file.setDetail(entry.getDetail());
            file.setSize(entry.getSize());
            file.setMessage(entry.getMessage());
            sendMessage(file, true, (TextInput) null, -1);
        }
        getAccount().send(new Task2(7, new Object[] { entry, null }), false);
        refresh();
    }

    /**
     * Rows of the queued messages are grouped under the account's name.
     */
    @Override
    public final String formatTitle(SortCursor g, int idx) {
        return getAccount().getDisplayName();
    }

    /**
     * The tag of a post from the offline post's list, which holds the accounts (setStatus): none,
     * as a post composed online has (hasItem).
     */
    @Override
    public final String formatItem(SortCursor g, int idx) {
        return null;
    }

    /**
     * The counts read back from the store: unsynced entries first, then the rest.
     */
    @Override
    public final void updateIndexes(int[] indices) {
        if (indices != null && indices.length > 0) {
            getQueueList().setSelectedIndex(indices[0], false, true, -1);
            if (indices.length > 1) {
                getQueueList().setLastIndex(indices[1], false, true, -1);
            }
        }
    }

    @Override
    public final void showMessage(String text, String title, short action) {
        addNotice(title, text);
    }

    /* == ChatListManager ============================================= */

    @Override
    public final void applyState(ContactEntry contactEntry, short state) {
        contactEntry.setStatus(state);
        getPanel().getListController().refreshContact(contactEntry, (Task) null);
    }

    /**
     * Messages written while offline wait in the account's queue until the next login.
     */
    @Override
    public final void queueMessage(Attachment message) {
        getAccount().send(new Task2(message.getParent() instanceof Conversation ? 9 : 5, new Object[] { message }), true);
    }

    @Override
    public final void sendMessage(Attachment message, boolean isFile, TextInput input, int mode) {
        if (!getAccount().isConnected()) {
            queueMessage(message);
        } else {
            // Type 9 sends to a room; type 5 sends a chat message, or starts the transfer of a
            // file attachment in the chat's mode (-1, the usual one: none given, the account's).
            getAccount().send(new Task2(message.getParent() instanceof Conversation ? 9 : 5,
                    new Object[] { message, mode == -1 ? null : new Integer(mode) }), false);
        }
        if (input != null) {
            input.setText("");
        }
    }

    @Override
    public final boolean accepts(ContactEntry contactEntry) {
        return contactEntry.getRoom() == null || findRoom(contactEntry.getRoom().getRoomJid()) != null;
    }

    @Override
    public final boolean removeEntry(ContactEntry contactEntry, boolean confirm, boolean notify) {
        if (confirm && !AlertDialog.confirm((short) 12549, contactEntry.getName())) {
            return false;
        }
        closeContact(contactEntry, (Task) null);
        getItems().removeItem(contactEntry, true);
        if (notify) {
            refresh();
        }
        return true;
    }

    @Override
    public final void sendAutoReply(Attachment attachment) {
        sendMessage(attachment, false, (TextInput) null, 0);
    }

    /**
     * A chat can be written to when the account is online, or when its messages can be queued.
     */
    @Override
    public final boolean checkContact(ContactEntry contactEntry) {
        return getAccount().isConnected() || contactEntry.getRoom() == null;
    }
}
