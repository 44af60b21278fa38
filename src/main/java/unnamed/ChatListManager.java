/*
 * Keeps an account's list of chats (ContactEntry items in an ItemList) and feeds messages,
 * presence changes and status updates into them, telling the account panel's list controller to
 * show, refresh or focus each chat. Messages enter through updateContactState, receiveMessage,
 * attach or onFinish; each dispatches the message into its chat, then updates the chat's view.
 * Chats leave through closeChats and closeContact, which can also restore an archived chat.
 * initialize must run before any method that reads the list, because it creates the list and reads
 * the two limits. Subclasses supply sending, queuing, acceptance and removal.
 */
package unnamed;

/**
 * The account panel passed in becomes the superclass's transfer, and getPanel casts it back, so it
 * must be an AbstractAccountPanel.
 */
public abstract class ChatListManager extends AbstractMessageSync implements TaskCallback2 {
    /**
     * The chats; null until initialize creates it. Most loops cast every item to ContactEntry,
     * while getEntries and getUnreadCount check the type first.
     */
    private ItemList items;
    /**
     * Read in initialize from ChatBubbleConfig prefs with 300 as the default given to getInteger;
     * here it is only exposed through getCacheLimit.
     */
    private int cacheLimit;
    /**
     * Read in initialize with 300 as the default given to getInteger; here it is only exposed
     * through getHistoryLimit.
     */
    private int historyLimit;
    /**
     * When true, notifyContact falls back to the first presence row for the name if no row matches
     * both name and domain; nothing in this class sets it false.
     */
    private boolean useGroupFallback = true;
    /**
     * Makes onFinish dispatch pendingChat at most once for each setPendingChat call; set before
     * the dispatch, so a second onFinish does not resend.
     */
    private boolean pendingSent;
    /**
     * Message waiting to be dispatched by onFinish; set through setPendingChat.
     */
    private Attachment pendingChat;

    public ChatListManager(AbstractAccountPanel panel) {
        super(panel);
        pendingSent = false;
    }

    /**
     * Hands the message straight to the contact's dispatchItem with index -1 and the third and
     * fourth flags false; addStatusMessage uses it for system lines.
     */
    public static void openChat(AbstractItem contact, Attachment pending, Task task) {
        contact.dispatchItem(pending, task, false, false, -1, true, true);
    }

    /**
     * Releases the entry first, then optionally restores archived chats, then optionally clears
     * the conversation. Callers differ: closeContact passes (c, true, true), closeChats passes
     * (item, true, false) per chat, and its finally block passes (null, false, true).
     */
    private void cleanupContact(ContactEntry fallback, boolean conversationOnly, boolean allContacts) {
        if (fallback != null) {
            fallback.release();
        }
        // Restoring needs allContacts, an archive on the panel and the panel currently archiving;
        // otherwise the archive is left untouched.
        if (allContacts && getPanel().getArchive() != null) {
            // With no entry, restoreOne is asked for one archived chat with a null third argument.
            if (fallback == null) {
                if (getPanel().isArchiving()) {
                    MessageArchiver.restoreOne(getPanel(), getPanel().getArchive(), null);
                }
            } else if (getPanel().isArchiving() && fallback.getArchiveKey() != null && fallback.getGateway() == null && fallback.getRoom() == null && !hasArchive(fallback, fallback.getArchiveIndex())) {
                MessageArchiver.restoreByKey(getPanel().getArchive(), null, fallback.getArchiveKey());
            }
        }
        // Done last, after the archive check above has read the entry's fields.
        if (fallback != null && conversationOnly) {
            fallback.setConversation(null);
        }
    }

    /**
     * Linear scan that stops at the first match. A chat matches by its name, or, on a native
     * account, a gateway chat matches when uid equals its name, "@" and the part
     * ChatSession.getDomain returns for the account jid; for example name "alice" and domain part
     * "host" give "alice@host". Returns null when nothing matches.
     */
    public final ContactEntry findContact(String uid) {
        ContactEntry ci = null;
        int itemCount = items.getCount();
        for (int i = 0; ci == null && i < itemCount; i++) {
            ContactEntry contactItem = (ContactEntry) items.getItem(i);
            if (contactItem.getName().equals(uid)) {
                ci = (ContactEntry) items.getItem(i);
            } else if (getPanel().isNativeAccount() && contactItem.getGateway() != null && uid.equals(new StringBuffer().append(contactItem.getName()).append("@").append(ChatSession.getDomain(((Account) getPanel()).getJid())).toString())) {
                ci = (ContactEntry) items.getItem(i);
            }
        }
        return ci;
    }

    /**
     * The base version finds nothing; subclasses can override it.
     */
    public ContactEntry findContactAlias(String userNumber, String userName) {
        return null;
    }

    /**
     * Picks one constructor: with a parent the entry is built from it, else from the uri, else
     * from the display name. The entry joins the list only when addToRoster is set; otherwise the
     * caller gets an entry the list does not hold.
     */
    public final ContactEntry addContact(String username, String displayName, AbstractItem parent, String uri, boolean addToRoster) {
        ContactEntry contactItem;
        if (parent != null) {
            contactItem = new ContactEntry(getPanel(), username, parent, null);
        } else if (uri != null) {
            contactItem = new ContactEntry(getPanel(), username, null, uri, null);
        } else {
            contactItem = new ContactEntry(getPanel(), username, displayName, null, null);
        }
        if (addToRoster) {
            items.addItem(contactItem);
        }
        return contactItem;
    }

    /**
     * Runs in three stages: makes the chat visible and notifies its presence row, updates its
     * status, then, only when outbound is set, finds or creates the message, dispatches new ones,
     * updates the view and may send an auto-reply. Returns that auto-reply message or null. p and
     * status must be non-null, since both are dereferenced before any check. Synchronized on this
     * manager, as are updateStatus and markDelivered.
     */
    public final synchronized Attachment updateContactState(boolean append, ContactEntry p, PresenceModel presence, String group, Integer status, DateTime key, Attachment[] rcpInfo, Task task, boolean compressed, boolean createIfMissing, boolean outbound, boolean readOnly, String contactDetail, Boolean echo, int sortOrder, boolean encrypted, String contextId, String detailText, Boolean receiptRequest) {
        ContactEntry item = p;
        // On append the chat is always shown; the presence row is told (action 0) only when a
        // presence is given.
        if (append) {
            if (presence != null) {
                notifyContact((short) 0, item, task);
            }
            getPanel().getListController().showContact(item, task);
        } else if (presence == null || presence.getAttachment() == null) {
            if (!isVisible(item)) {
                getPanel().getListController().showContact(item, task);
            }
        } else {
            // Here the visibility test uses the presence's attachment cast to ContactEntry, not p;
            // the row is then reset.
            if (!isVisible((ContactEntry) presence.getAttachment())) {
                getPanel().getListController().showContact(item, task);
            }
            notifyContact(RowListModel.ACTION_RESET, item, task);
        }
        // The status is stored unconditionally, but listeners are told only when the new value is
        // nonzero and differs from the old one. Example: old 1, new 3 refreshes; old 1, new 0
        // stores 0 without a refresh.
        short oldState = item.getStatus();
        item.setStatus(status.shortValue());
        if (status.shortValue() != 0 && oldState != item.getStatus()) {
            item.setStatus(status.shortValue());
            if (presence != null) {
                notifyContact(RowListModel.ACTION_RESET, item, task);
            }
            getPanel().getListController().refreshContact(item, task);
        }
        Attachment targetItem;
        if (outbound) {
            // A read-only message without a group gets the group string looked up by resource id.
            if (readOnly && group == null) {
                group = ResourceManager.lookupString((short) 13886);
            }
            Attachment att;
            // an already known message is only updated, not added again
            boolean found = false;
            // A message already in the chat with this contextId and group is only updated below,
            // not created or dispatched again.
            if (contextId != null && item != null && (att = item.findMessage(contextId, group)) != null) {
                found = true;
            } else {
                att = null;
            }
            if (!found) {
                // Direction is chosen in order: echo decides first, then receiptRequest, otherwise
                // incoming. Example: echo null and receiptRequest FALSE give an incoming message.
                if (echo != null) {
                    if (echo.booleanValue()) {
                        att = item.createOutgoingMessage(group, key);
                    } else {
                        att = item.createIncomingMessage(group, key);
                    }
                } else if (receiptRequest != null) {
                    if (receiptRequest.booleanValue()) {
                        att = item.createOutgoingMessage(group, key);
                    } else {
                        att = item.createIncomingMessage(group, key);
                    }
                } else {
                    att = item.createIncomingMessage(group, key);
                }
            }
            // When the chat's options hold exactly two entries, the message is marked deleted,
            // whether it was found or new.
            if (!(item == null || item.getChatOptions() == null || item.getChatOptions().getCount() != 2)) {
                att.markDeleted(true);
            }
            // Disposition and compression are applied to both found and new messages.
            att.setDisposition(detailText);
            att.setCompressed(compressed);
            // Only a new message gets these fields, and only a new one is handed back to the
            // caller through rcpInfo[0].
            if (!found) {
                att.setReadOnly(readOnly);
                att.setDetailText(contactDetail);
                att.setSortOrder(sortOrder);
                att.setEncrypted(encrypted);
                if (rcpInfo != null) {
                    rcpInfo[0] = att;
                }
            }
            // True whenever echo or receiptRequest is given; it becomes dispatchItem's third flag.
            boolean existing = false;
            if (echo != null) {
                existing = true;
            }
            if (receiptRequest != null) {
                existing = true;
            }
            if (!found) {
                // A receipt request takes the chat's next index and advances it by one; otherwise
                // -1 is passed. Example: next index 4 gives insertion index 4 and leaves 5.
                int insertBeforeUnread = -1;
                if (receiptRequest != null) {
                    insertBeforeUnread = item.getNextIndex();
                    item.setNextIndex(item.getNextIndex() + 1);
                }
                // Only new messages are dispatched; the fourth flag is true only for a plain
                // message with neither echo nor receipt.
                item.dispatchItem(att, task, existing, echo == null && receiptRequest == null, insertBeforeUnread, receiptRequest == null, true);
            }
            // The second flag is true only for a new plain message.
            getPanel().getListController().updateContactView(item, receiptRequest == null && echo == null && !found, createIfMissing, false, task);
            if (found) {
                // For a known message the view is told through an event with code 37 carrying the
                // chat.
                MidletApp.postEvent(new PendingEvent(getPanel().getListController(), (short) 37, new Object[]{item}));
            }
            // On a panel whose id value is 2, the message is attached to the list controller using
            // the keys[88] setting, default true.
            if (getPanel().getIdValue().intValue() == 2) {
                att.attachTo(getPanel().getListController(), getPanel().getSettings().getBoolean(getPanel().keys[88], MidletApp.booleanTrue).booleanValue());
            }
            targetItem = null;
            // Failures in the auto-reply or chat-state step are logged and swallowed, so the
            // method still returns; targetItem then keeps whatever it held when the failure came.
            try {
                String value;
                // An auto-reply goes out only for a plain message, when the transfer has
                // auto-reply on and the settings hold a text under keys[101]; it is built by the
                // chat, sent through the subclass's sendAutoReply and returned.
                if (getTransfer().isAutoReplyEnabled() && echo == null && receiptRequest == null && (value = getTransfer().getSettings().getString(getPanel().keys[101], (String) null)) != null) {
                    targetItem = item.createAutoReply(value);
                    sendAutoReply(targetItem);
                } else {
                    targetItem = null;
                }
                // Chat state is updated only for uncompressed plain messages.
                if (!(compressed || echo != null || receiptRequest != null)) {
                    getPanel().getListController().updateChatState(item, att);
                }
            } catch (Exception e) {
                MidletApp.logError(e);
            }
        } else {
            targetItem = null;
        }
        return targetItem;
    }

    /** The entry of the given category for uid (see rowFor), as presence updates look it up. */
    public final ItemListModel findContactByType(String uid, int category, boolean actionbar) {
        return rowFor(uid, category, actionbar);
    }

    /**
     * Only category 2 searches the list; any other category returns null. Matching uses each
     * chat's key, not its name.
     */
    public ItemListModel rowFor(String uid, int category, boolean actionbar) {
        ItemListModel contact = null;
        if (category == 2) {
            int itemCount = items.getCount();
            int i = 0;
            while (contact == null && i < itemCount) {
                // contact stays null until a key equals uid, and the loop condition stops at that
                // first match.
                contact = ((ContactEntry) items.getItem(i)).getKey().equals(uid) ? items.getItem(i) : contact;
                i++;
            }
        }
        return contact;
    }

    @Override
    public final void onProgress(int eventResultFlags, int eventHandleId, Task task) {
    }

    /**
     * Looks the chat up by the presence's full jid as a category 2 key and applies action 0 with
     * this presence; without a matching chat nothing happens.
     */
    public final void onPresenceChanged(PresenceModel pres, Task task) {
        ContactEntry contact = (ContactEntry) rowFor(pres.getFullJid(), 2, true);
        if (contact != null) {
            getPanel().getListControllerField().applyAction((short) 0, contact, pres, task);
        }
    }

    /**
     * super.init runs first, then a fresh empty list replaces any previous one, so calling this
     * again drops every chat.
     */
    public void initialize(Task task) {
        super.init(true);
        items = new ItemList();
        cacheLimit = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[25], new Integer(300));
        historyLimit = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[24], new Integer(300));
    }

    @Override
    public final void onError(Task task, Exception e) {
    }

    @Override
    public void syncMessages(Task task, String item) {
        try {
            super.syncMessages(task, item);
            try {
                for (int itemCount = 0; itemCount < items.getCount(); itemCount++) {
                    items.getItem(itemCount).reset();
                }
                if (getPanel().getContacts() != null) {
                    ObjectList groups = getPanel().getContacts().getGroups(); // a new copy each call
                    for (int j = 0; j < groups.size(); j++) {
                        ((Choice) groups.get(j)).setState(0);
                    }
                }
            } catch (Throwable th) {
                throw new Exception("Sync Exception");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Has two modes. With removeContacts, matching chats are cleared from the presence rows,
     * focused, have any handler told status 2, and are removed from the list. Without it, only
     * visible matching chats are focused and cleaned (conversation cleared) and stay listed, and
     * the finally block then restores an archived chat. A chat matches when droppedmessages is set
     * or its owner id differs from the panel's own id.
     */
    public final void closeChats(Task task, boolean droppedmessages, boolean removeContacts) {
        try {
            if (removeContacts) {
                boolean refreshLog = true;
                boolean change = false;
                while (refreshLog) {
                    refreshLog = false;
                    for (int itemCount = 0; itemCount < items.getCount(); itemCount++) {
                        ContactEntry item = (ContactEntry) items.getItem(itemCount);
                        // Example: with droppedmessages false, a chat whose owner id equals
                        // getOwnId(true) is kept and skipped.
                        if (droppedmessages || !item.getOwnerId().equals(getPanel().getOwnId(true))) {
                            if (!removeContacts) {
                                notifyContact(RowListModel.ACTION_CLEAR, item, task);
                            } else {
                                getPanel().getListControllerField().clearRowsFor(item);
                            }
                            getPanel().getListController().focusContact(item, true, task);
                            if (item.getHandler() != null) {
                                item.getHandler().updateStatus(2, "chat", true, null, false, true, false);
                            }
                            if (!removeContacts) {
                                cleanupContact(item, true, false);
                            }
                            // Removing shifts the later indices, so after each removal the scan
                            // restarts from index 0; the outer loop ends once a full pass removes
                            // nothing.
                            items.removeItem(item, true);
                            change = true;
                            refreshLog = true;
                            // the list has changed, scan it again from the start
                            break;
                        }
                    }
                }
                // One final focus on null follows when at least one chat was removed.
                if (change) {
                    getPanel().getListController().focusContact(null, true, task);
                }
            } else {
                boolean refresh = false;
                for (int itemCount2 = 0; itemCount2 < items.getCount(); itemCount2++) {
                    ContactEntry item2 = (ContactEntry) items.getItem(itemCount2);
                    if (isVisible(item2)) {
                        if (droppedmessages || !item2.getOwnerId().equals(getPanel().getOwnId(true))) {
                            getPanel().getListController().focusContact(item2, true, task);
                            if (!removeContacts) {
                                cleanupContact(item2, true, false);
                            }
                            refresh = true;
                        }
                    }
                }
                if (refresh) {
                    getPanel().getListController().focusContact(null, true, task);
                }
            }
        } finally {
            // Runs even if closing a chat threw, so the archive restore is still attempted.
            if (!removeContacts) {
                cleanupContact(null, false, true);
            }
            if (getPanel().getMode().intValue() == 2) {
            }
        }
    }

    /**
     * Builds contact, a space, resource text 12188 and a space, then one text chosen by code:
     * removed overrides the code, codes 3, 2, 1, 0 and -1 pick fixed texts, -2 picks by photoauth,
     * and any other code adds nothing. A non-blank status is appended as " [status]", but not for
     * removed. The line is posted into c as a system message and its view updated; c must be
     * non-null.
     */
    public final void addStatusMessage(String contact, int code, String status, ContactEntry c, Task task, boolean removed, boolean photoauth) {
        String statusText = new StringBuffer().append(contact).append(" ").toString();
        statusText = new StringBuffer().append(new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12188)).toString()).append(" ").toString();
        if (removed) {
            statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12692)).toString();
        } else {
            if (code == 3) {
                statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12097)).toString();
            } else if (code == -2) {
                if (!photoauth) {
                    statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12189)).toString();
                } else {
                    statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 13960)).toString();
                }
            } else if (code == 2) {
                statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12098)).toString();
            } else if (code == 1) {
                statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12099)).toString();
            } else if (code == 0) {
                statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 12100)).toString();
            } else if (code == -1) {
                statusText = new StringBuffer().append(statusText).append(ResourceManager.lookupString((short) 13960)).toString();
            }
            if (!(status == null || StringUtil.isBlank(status))) {
                statusText = new StringBuffer().append(new StringBuffer().append(statusText).append(" [").toString()).append(status).toString();
                statusText = new StringBuffer().append(statusText).append("]").toString();
            }
        }
        openChat(c, c.createSystemMessage(statusText, null, 2), null);
        getPanel().getListController().updateContactView(c, false, false, false, task);
    }

    /**
     * details is a positional field array that must reach at least index 20. A missing uid field
     * (index 11) is filled with the uid, domain stripped. Fields 15, 16 and 20 are set false and
     * listed as results for the archive write. If a presence row exists for the uid, it is
     * refreshed or written to the archive; if not, a copy of the details goes onto the chat found
     * by item. The status for the uid is shown at the end.
     */
    public synchronized void applyContactDetails(String item, String photoHash, boolean setPic, Object[] details, Task task) {
        if ((String) details[11] == null) {
            details[11] = EmtlManager.stripDomain(VCardRecords.getUid(details, getPanel().getServer()));
        }
        int[] results = {15, 16, 20};
        details[15] = Boolean.FALSE;
        details[16] = Boolean.FALSE;
        details[20] = Boolean.FALSE;
        String uid = VCardRecords.getUid(details, getPanel().getServer());
        if (uid != null) {
            PresenceModel pres = getPanel().getListControllerField().firstRow(uid, false);
            if (pres != null) {
                // A row with index -1 while storage is off is refreshed only in memory.
                if (pres.getIndex() == -1 && !getPanel().isStorageEnabled()) {
                    getPanel().getListControllerField().refreshRow(pres, details, true, setPic, false);
                } else {
                    try {
                        // Archive checks stay off for the write and the synchronize that follows,
                        // and are switched back on in the outer finally even if either throws.
                        MessageArchiver.setSkipChecks(true);
                        Workspace archive = null;
                        try {
                            // Flag 567 is off only during the write; the inner finally releases
                            // the connection first and then turns the flag back on.
                            archive = (Workspace) MidletApp.getInstance().getItemListener().openConnection("arcactac", true, -1);
                            Transaction.setFlagFor(false, (short) 567);
                            Workspace.writeOutputsExcept(false, pres.getIndex(), archive, null, details, task, true, results);
                        } finally {
                            if (archive != null) {
                                MidletApp.getInstance().getItemListener().releaseConnection(archive);
                            }
                            Transaction.setFlagFor(true, (short) 567);
                        }
                        getPanel().getListControllerField().synchronize(task, getPanel().isMultiResource(), null, false, -1, null);
                    } finally {
                        MessageArchiver.setSkipChecks(false);
                    }
                }
            } else {
                // Without a presence row the details go into a new 48-slot array set on the chat
                // found by name or gateway alias.
                ContactEntry c = findContact(item);
                if (c != null) {
                    Object[] cfields = new Object[48];
                    MidletApp.copyArray(details, cfields);
                    c.setDetails(cfields);
                }
            }
        }
        if (uid != null) {
            getPanel().getListController().showStatus(uid, task);
        }
    }

    /**
     * Acts only when the status changes; unlike updateContactState, a change to 0 still resets the
     * row and refreshes the chat.
     */
    public final synchronized void updateStatus(ContactEntry p, PresenceModel presence, Integer status, Task task) {
        if (p.getStatus() != status.shortValue()) {
            p.setStatus(status.shortValue());
            if (presence != null) {
                notifyContact(RowListModel.ACTION_RESET, p, task);
            }
            getPanel().getListController().refreshContact(p, task);
        }
    }

    /**
     * Cleans the entry fully (release, archive restore, conversation cleared), then focuses it and
     * then clears the focus.
     */
    public final void closeContact(ContactEntry c, Task task) {
        cleanupContact(c, true, true);
        getPanel().getListController().focusContact(c, true, task);
        getPanel().getListController().focusContact(null, true, task);
    }

    /**
     * Only when the chat holds a message with this id: the first view showing that id gets a new
     * status icon, chosen by whether the icon is highlighted, the chat view is updated, and the
     * scan stops. Exceptions are logged, not thrown.
     */
    public final synchronized void markDelivered(ContactEntry p, String attID, Task task) {
        try {
            if (p.getMessageById(attID) != null) {
                for (int j = 0; j < p.getMessageViews().size(); j++) {
                    if (attID.equals(((MessageView) p.getMessageViews().elementAt(j)).getMessageId())) {
                        if (!((MessageView) p.getMessageViews().elementAt(j)).getStatusIcon().isHighlighted()) {
                            ((MessageView) p.getMessageViews().elementAt(j)).getStatusIcon().setImage(ResourceManager.getImage((short) 13468, (short) 6, true));
                        } else {
                            ((MessageView) p.getMessageViews().elementAt(j)).getStatusIcon().setImage(ResourceManager.getImage((short) 13885, (short) 6, true));
                        }
                        getPanel().getListController().updateContactView(p, false, false, false, task);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    public abstract void applyState(ContactEntry contactEntry, short state);

    /** Closes and drops the chat with the given jid, if there is one. */
    public abstract void removeChat(String jid);

    /** After a disconnect: every chat loses its session. */
    public abstract void clearChats();

    /** Shows the list of chats again. */
    public abstract void refresh();

    /**
     * Called by attach when send is true.
     */
    public abstract void queueMessage(Attachment current);

    /**
     * Allows two cases: a forced delete of a message that is not the user's own, when the chat may
     * delete all or the message is deletable; and an unforced delete of the user's own message,
     * when the chat may delete its own. Every other combination does nothing.
     */
    public final void deleteMessage(Attachment current, boolean forced) {
        ContactEntry item = (ContactEntry) current.getParent();
        boolean messageCut = false;
        if ((item.canDeleteAll() || current.isDeletable()) && !current.isOwn() && forced) {
            try {
                item.removeMessage(current);
                // Saved right after removal; if removal or saving throws, the error is logged and
                // the view is left as it was.
                item.save((Task) null);
                messageCut = true;
            } catch (Exception ex) {
                MidletApp.logError(ex);
            }
        } else if (item.canDeleteOwn() && current.isOwn().booleanValue() && !forced) {
            try {
                item.removeMessage(current);
                item.save((Task) null);
                messageCut = true;
            } catch (Exception ex2) {
                MidletApp.logError(ex2);
            }
        }
        // After a deletion the open chat panel scrolls to the end, revalidates its log, status
        // text and layout, and the list controller hides the contact.
        if (item != null && messageCut) {
            ChatPanel chat = getPanel().getListController().getPanelFor(item);
            if (chat != null) {
                chat.getChatLog().scrollToEnd();
                chat.revalidateLog();
                chat.updateStatusText();
                chat.refreshLayout();
            }
            getPanel().getListController().hideContact((Task) null);
        }
    }

    /**
     * Called by sendItem after the message has been attached without queuing.
     */
    public abstract void sendMessage(Attachment chatMessage, boolean isFile, TextInput input, int mode);

    /**
     * Tries the presence row matching both name and domain; failing that, and only while
     * useGroupFallback is true, the first valid row for the name. With no row nothing is applied.
     */
    public final void notifyContact(short statusCode, ContactEntry item, Task task) {
        PresenceModel presence = getPanel().getListControllerField().lookupRow(item.getName(), item.getDomain(), false);
        if (presence != null) {
            getPanel().getListControllerField().applyAction(statusCode, item, presence, task);
        } else if (useGroupFallback) {
            presence = getPanel().getListControllerField().firstRow(item.getName(), false);
            if (presence != null && presence.isValid()) {
                getPanel().getListControllerField().applyAction(statusCode, item, presence, task);
            }
        }
    }

    @Override
    public final void onResult(boolean receivedPresence, boolean exitLobby) {
    }

    /**
     * When not allowed, the presence row is told (action 0, no task) and the chat is shown if it
     * is hidden. isAllowed becomes dispatchItem's third flag and its negation the fourth; the
     * view's second flag is also the negation. Chat state is updated in every case.
     */
    public final void receiveMessage(boolean isNewMessage, boolean isAllowed, PresenceModel presence, ContactEntry c, Attachment ci, Task task) {
        short statusCode = 0;
        if (!isAllowed) {
            if (presence != null) {
                notifyContact(statusCode, c, null);
                if (!isVisible(c)) {
                    getPanel().getListController().showContact(c, null);
                }
            } else if (!isVisible(c)) {
                getPanel().getListController().showContact(c, null);
            }
        }
        c.dispatchItem(ci, null, isAllowed, !isAllowed, -1, true, false);
        getPanel().getListController().updateContactView(c, !isAllowed, false, false, null);
        getPanel().getListController().updateChatState(c, ci);
    }

    public abstract boolean accepts(ContactEntry contactEntry);

    /**
     * The base version reports no archive, so cleanupContact restores by key every entry that
     * meets its other conditions.
     */
    public boolean hasArchive(ContactEntry c, int viewindex) {
        return false;
    }

    public abstract boolean removeEntry(ContactEntry contactEntry, boolean confirm, boolean notify);

    /**
     * Collects the names of chats with a handler; with none it returns true. Otherwise, without
     * showwarning on a disconnected panel, it shows a coded message and returns false; in every
     * other case confirmClose decides. Example: two chats with handlers on a connected panel make
     * the confirmation ask about both names.
     */
    public final boolean checkActiveChats(short state, boolean showwarning) {
        StringList r = new StringList();
        int count = items.getCount();
        for (int j = 0; j < count; j++) {
            if (((ContactEntry) items.getItem(j)).getHandler() != null) {
                r.add(((ContactEntry) items.getItem(j)).getName());
            }
        }
        if (r.size() != 0) {
            if (!showwarning && !getPanel().isConnected()) {
                AlertDialog.showCodedMessage((short) 12693, (String) null);
                return false;
            } else if (!AbstractAccountPanel.confirmClose(r, state)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onFinish(Task task) {
        if (pendingChat != null && pendingChat.getState().intValue() != Attachment.STATE_DONE.intValue()) {
            if (!pendingSent) {
                pendingSent = true;
                if (pendingChat.getParent() instanceof AbstractItem) {
                    // Same rule as in updateContactState: panel id 2 attaches using keys[89], and
                    // a chat with exactly two options marks the message deleted.
                    if (getPanel().getIdValue().intValue() == 2) {
                        pendingChat.attachTo(getPanel().getListController(), getPanel().getSettings().getBoolean(getPanel().keys[89], MidletApp.booleanTrue).booleanValue());
                        if ((pendingChat.getParent() instanceof ContactEntry) && ((ContactEntry) pendingChat.getParent()).getChatOptions() != null && ((ContactEntry) pendingChat.getParent()).getChatOptions().getCount() == 2) {
                            pendingChat.markDeleted(true);
                        }
                    }
                    ((AbstractItem) pendingChat.getParent()).dispatchItem(pendingChat, task, true, false, -1, true, true);
                    getPanel().getRoster().updateView((AbstractItem) pendingChat.getParent(), true, false);
                    if (pendingChat.getParent() instanceof ContactEntry) {
                        getPanel().getListController().updateContactView((ContactEntry) pendingChat.getParent(), false, false, true, task);
                    }
                } else if (pendingChat.getParent() instanceof SimpleItemList) {
                    ((SimpleItemList) pendingChat.getParent()).dispatchItem(pendingChat, task, true, false, -1, true, false);
                }
            }
        }
    }

    /**
     * First chat whose invitation id equals the argument; chats with no invitation id are skipped,
     * so null never matches.
     */
    public final ContactEntry findByInvitation(String invitation) {
        ContactEntry contact = null;
        int itemCount = items.getCount();
        for (int itemIndex = 0; contact == null && itemIndex < itemCount; itemIndex++) {
            ContactEntry contactItem = (ContactEntry) items.getItem(itemIndex);
            if (contactItem.getInvitationId() != null && contactItem.getInvitationId().equals(invitation)) {
                contact = (ContactEntry) items.getItem(itemIndex);
            }
        }
        return contact;
    }

    public abstract void sendAutoReply(Attachment attachment);

    public abstract boolean checkContact(ContactEntry contactEntry);

    /**
     * Same matching as findContact, but a match that already has an active session is discarded
     * and the scan goes on. Example: if the first "alice" chat has a session and a later one does
     * not, the later one is returned.
     */
    public final ContactEntry findFreeContact(String uid) {
        ContactEntry contact = null;
        int itemCount = items.getCount();
        for (int i = 0; contact == null && i < itemCount; i++) {
            ContactEntry obj = (ContactEntry) items.getItem(i);
            if (obj.getName().equals(uid)) {
                contact = (ContactEntry) items.getItem(i);
            } else if (getPanel().isNativeAccount() && obj.getGateway() != null && uid.equals(new StringBuffer().append(obj.getName()).append("@").append(ChatSession.getDomain(((Account) getPanel()).getJid())).toString())) {
                contact = (ContactEntry) items.getItem(i);
            }
            // a contact that already has an active session does not count
            if (!(contact == null || contact.getActiveSession(false) == null)) {
                contact = null;
            }
        }
        return contact;
    }

    public void onContactAdded(ContactEntry contact) {
    }

    /**
     * Clearing pendingSent lets the next onFinish dispatch this message; passing null stops
     * further dispatches.
     */
    public final void setPendingChat(Attachment place) {
        pendingSent = false;
        this.pendingChat = place;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /** The chats of this list (the ContactEntry items), in list order. */
    public final java.util.Vector getEntries() {
        // A new Vector on every call, so hasMatchingKey and getCount each walk the whole list.
        java.util.Vector entries = new java.util.Vector();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) instanceof ContactEntry) {
                entries.addElement(items.getItem(i));
            }
        }
        return entries;
    }

    /**
     * Reports the list's total size, which getQueueSize also adds in.
     */
    public final int getActiveCount() {
        return items.getTotalSize();
    }

    @Override
    public final String getMessageText(Attachment msg) {
        String statusText;
        if (msg.getState().intValue() == Attachment.STATE_IDLE.intValue()) {
            statusText = msg.getSender();
        } else if (msg.getState().intValue() == Attachment.STATE_PENDING.intValue()) {
            if (msg.isSystem()) {
                statusText = ResourceManager.lookupString((short) 12177);
            } else if (msg.isOwn().booleanValue()) {
                ContactEntry contact = (ContactEntry) msg.getParent();
                statusText = ResourceManager.lookupString((short) 12554);
            } else if (((ContactEntry) msg.getParent()).getGateway() == null) {
                PresenceModel presence;
                ContactEntry contact2 = (ContactEntry) msg.getParent();
                // A multi-resource account first tries the row matching name and domain and then
                // the first row; otherwise only the first row is used.
                if (((AbstractAccountPanel) msg.getParent().getAccount()).isMultiResource()) {
                    presence = ((AbstractAccountPanel) msg.getParent().getAccount()).getListControllerField().lookupRow(((ContactEntry) msg.getParent()).getName(), ((ContactEntry) msg.getParent()).getDomain(), true);
                    if (presence == null) {
                        presence = ((AbstractAccountPanel) msg.getParent().getAccount()).getListControllerField().firstRow(((ContactEntry) msg.getParent()).getName(), true);
                    }
                } else {
                    presence = ((AbstractAccountPanel) msg.getParent().getAccount()).getListControllerField().firstRow(((ContactEntry) msg.getParent()).getName(), false);
                }
                if (presence != null) {
                    statusText = ConnectionHandle.getDisplayName(presence, false, null);
                } else {
                    statusText = ((ContactEntry) msg.getParent()).getName();
                }
            } else {
                statusText = ((ContactEntry) msg.getParent()).getName();
            }
        } else if (msg.getState().intValue() != Attachment.STATE_DONE.intValue()) {
            statusText = "unknown";
        } else if (msg.isSystem()) {
            statusText = ResourceManager.lookupString((short) 12177);
        } else if (msg.isOwn().booleanValue()) {
            statusText = new StringBuffer().append(msg.getSender()).append("(Me)").toString();
        } else {
            statusText = msg.getSender();
        }
        return statusText;
    }

    /**
     * Attaches every chat whose name matches, not only the first; chats with a null name are
     * skipped.
     */
    public final void selectByName(String itemName) {
        int itemCount = items.getCount();
        for (int i = 0; i < itemCount; i++) {
            String curItemName = ((ContactEntry) items.getItem(i)).getName();
            if (curItemName != null && curItemName.equals(itemName)) {
                getPanel().getListController().attachItem((ContactEntry) items.getItem(i), (Task) null);
            }
        }
    }

    /**
     * The base version restricts no chat.
     */
    public boolean isRestricted(ContactEntry c) {
        return false;
    }

    @Override
    public int getQueueSize() {
        // Adds the list's total size to the superclass's queue size; getPendingCount returns the
        // same sum.
        return super.getQueueSize() + items.getTotalSize();
    }

    /**
     * Unlike findContact, gateway aliases are not matched here.
     */
    // The names the chat list (PanedListView) and the rooms list (GameRoomPanel) use.

    /** Whether the contact has a chat in this list already. */
    public final boolean hasMatchingKey(ContactEntry contact) {
        // Vector.indexOf compares with equals, so any entry equal to the given one counts.
        return getEntries().indexOf(contact) != -1;
    }

    /** Closes the chats (closeChats); the list is then shown anew. */
    public final void refreshList(Task task, boolean droppedMessages, boolean removeContacts) {
        closeChats(task, droppedMessages, removeContacts);
    }

    /** Closes one chat (closeContact). */
    public final void refreshContact(ContactEntry contact, Task task) {
        closeContact(contact, task);
    }

    /** How many chats the list holds. */
    public final int getCount() {
        return getEntries().size();
    }

    /** Asks before closing while chats are active (checkActiveChats); true to go on. */
    public final boolean confirmAction(short question, boolean showWarning) {
        return checkActiveChats(question, showWarning);
    }

    /**
     * Matches the exact name only and stops at the first hit; gateway aliases are not tried.
     */
    public final ContactEntry findByName(String uid) {
        int itemCount = items.getCount();
        ContactEntry contact = null;
        for (int i = 0; contact == null && i < itemCount; i++) {
            if (((ContactEntry) items.getItem(i)).getName().equals(uid)) {
                contact = (ContactEntry) items.getItem(i);
            } else {
                contact = null;
            }
        }
        return contact;
    }

    public void onContactRemoved(ContactEntry p) {
    }

    /**
     * Considers only visible chats with unread messages and looks only at each chat's last
     * message, which must itself be unread. A candidate replaces the current one when
     * DateTime.compare of its time against the current time returns 1.
     */
    public final Attachment findOldestMessage() {
        Attachment oldest = null;
        int amount = items.getCount();
        for (int i = 0; i < amount; i++) {
            ContactEntry contact = (ContactEntry) items.getItem(i);
            if (isVisible(contact) && contact.getUnreadCount() != 0) {
                Attachment msg = contact.getLastMessage();
                if (msg != null && msg.isUnread() && (oldest == null || DateTime.compare(msg.getTime(), oldest.getTime()) == 1)) {
                    oldest = msg;
                }
            }
        }
        return oldest;
    }

    /**
     * The base version hides no chat.
     */
    public boolean isHidden(ContactEntry contact) {
        return false;
    }

    /**
     * Tells every chat handler status -1 for "chat"; chats without a handler are skipped.
     */
    public final void suspendChats() {
        int count = items.getCount();
        for (int j = 0; j < count; j++) {
            if (((ContactEntry) items.getItem(j)).getHandler() != null) {
                ((ContactEntry) items.getItem(j)).getHandler().updateStatus(-1, "chat", false, null, true, false, false);
            }
        }
    }

    /**
     * Adds without a duplicate check, unlike addItem(AbstractItem).
     */
    public final void addEntry(ContactEntry entry) {
        items.addItem(entry);
    }

    /**
     * Every chat loses its session and gets a retry count of -1, then its panel is refreshed.
     */
    public final void resetSessions() {
        int count = items.getCount();
        for (int j = 0; j < count; j++) {
            ((ContactEntry) items.getItem(j)).setSession((Session) null);
            ((ContactEntry) items.getItem(j)).setRetries(-1);
            getPanel().getListController().refreshPanel((ContactEntry) items.getItem(j));
        }
    }

    /**
     * Only chats whose retries are not -1 get the keys[108] setting (default 10), so chats reset
     * by resetSessions keep -1.
     */
    public final void applyRetryLimit() {
        int maxTried = getPanel().getSettings().getInteger(getPanel().keys[108], new Integer(10));
        for (int i = 0; i < items.getCount(); i++) {
            ContactEntry c = (ContactEntry) items.getItem(i);
            if (c.getRetries() != -1) {
                c.setRetries(maxTried);
            }
        }
    }

    /**
     * The list the chats page shows: this manager's chats. addItem, remove and refresh act on it.
     */
    public final ChatListManager getRoster() {
        return this;
    }

    /** The same list, as the display options show it again (refresh). */
    public final ChatListManager getView() {
        return this;
    }

    /**
     * Lists a chat again, as closing it with reinsert does.
     */
    public final void addItem(AbstractItem item) {
        // Listed only once, but the page is refreshed either way.
        if (items.getList().indexOf(item) == -1) {
            items.addItem(item);
        }
        refresh(item, true, false);
    }

    public final void remove(ItemListModel item) {
        // Removes with the second flag false, where closeChats passes true.
        items.removeItem(item, false);
        refresh(item, true, false);
    }

    /**
     * Repaints the chats page after a chat changed; with focus the page keeps the selection on it.
     */
    public final void refresh(ItemListModel item, boolean changed, boolean focus) {
        // Does nothing when there is no screen or layout; otherwise the layout is refreshed with
        // true when either changed or focus is set.
        AbstractChatPanel screen = getPanel().getListController();
        if (screen != null && screen.getLayout() != null) {
            screen.getLayout().refreshState(changed || focus);
        }
    }

    /**
     * A chat is visible once it is listed on the chats page, which its first message does.
     */
    public final boolean isVisible(ContactEntry contact) {
        return contact.isVisible();
    }

    public final AbstractAccountPanel getPanel() {
        // Cast of the transfer set in the constructor.
        return (AbstractAccountPanel) getTransfer();
    }

    /**
     * The app came to the foreground with the account open: the account's IM screen is shown
     * again (onShow) and its chat panel takes input. The entry it came back from is not needed.
     */
    public final void show(Task task, NavigationState from) {
        AbstractChatPanel screen = getPanel().getListController();
        if (screen != null) {
            screen.onShow(task);
        }
    }

    /** The app went to the background with the account open: the IM screen is hidden (onHide). */
    public final void dismiss(Task task) {
        AbstractChatPanel screen = getPanel().getListController();
        if (screen != null) {
            screen.onHide(task);
        }
    }

    /**
     * Counts the chats whose isVisible is true.
     */
    public final int countVisible() {
        int count = 0;
        int itemCount = items.getCount();
        for (int j = 0; j < itemCount; j++) {
            if (isVisible((ContactEntry) items.getItem(j))) {
                count++;
            }
        }
        return count;
    }

    public final int getHistoryLimit() {
        return historyLimit;
    }

    public final int getCacheLimit() {
        return cacheLimit;
    }

    public final ItemList getItems() {
        return items;
    }

    /**
     * Adds a question or notice of the given type to the notices chat and returns it, so the
     * caller can set the listener that gets the answer.
     */
    public abstract Attachment openDialog(short type, String title, String text, String detail);

    // The chat list as the chat panels send through it.

    /** Whether the list takes messages for the chat (see accepts). */
    public final boolean acceptsSession(ContactEntry contact, boolean first, boolean second) {
        // Decided by accepts alone.
        return accepts(contact);
    }

    /** Sends a file of a chat panel (see sendMessage): it shows in its chat as a written message does (attach). */
    public final void sendItem(Attachment message, boolean isFile, TextInput input, int mode) {
        // Attached without queuing so the message shows first; sending then goes through
        // sendMessage, not queueMessage.
        attach(message, false);
        sendMessage(message, isFile, input, mode);
    }

    // The chat's session as the chat screen (ChatPanel) readies it for a file or a direct
    // transfer; the chat's index is its transfer mode, -1 the usual one.

    /** acceptsSession under the name the chat screen uses. */
    public final boolean prepareSession(ContactEntry contact, boolean first, boolean second) {
        return acceptsSession(contact, first, second);
    }

    /** Whether a file transfer of the chat is still under way, so its mode cannot change now. */
    public final boolean isQueueFull(ContactEntry contact) {
        // A chat counts as busy while it has a transfer object.
        return contact.getTransfer() != null;
    }

    /** Whether the chat may change its transfer mode now: it can be written to and is idle. */
    public final boolean reserveSlot(ContactEntry contact) {
        // checkContact runs first; isQueueFull is checked only when it passes.
        return checkContact(contact) && !isQueueFull(contact);
    }

    /** The chat goes back to the usual transfer mode (index -1). */
    public final void release(ContactEntry contact) {
        contact.setIndex(-1);
    }

    /**
     * Puts a message back into its chat, which shows it again (as a finished outgoing file
     * transfer keeps its message); with send it is also queued to go out.
     */
    public final void attach(Attachment message, boolean send) {
        // Dispatched only when the message has a parent, but with send it is queued even without
        // one.
        if (message.getParent() != null) {
            message.getParent().dispatchItem(message, (Task) null, true, false, -1, true, true);
        }
        if (send) {
            queueMessage(message);
        }
    }

    /**
     * A message the user wrote (TransferPanel.sendMessage): it shows in its chat and is queued to
     * go out when it can (attach).
     */
    public final void addItem(Attachment message) {
        attach(message, true);
    }

    /**
     * The unread messages of all open chats.
     */
    public final int getUnreadCount() {
        // Items that are not ContactEntry are skipped; the total adds each chat's unread count.
        int unread = 0;
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) instanceof ContactEntry) {
                unread += ((ContactEntry) items.getItem(i)).getUnreadCount();
            }
        }
        return unread;
    }

    /**
     * The messages still waiting to be sent or synced.
     */
    public final int getPendingCount() {
        return getQueueSize();
    }

    public final boolean isGroupFallback() {
        return useGroupFallback;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
