/*
 * Models one chat room: a conference room (TYPE_PRIMARY) or an IRC-style channel (TYPE_SECONDARY).
 * It is built from a saved record array, and toRecord writes the same slots back. Message lines
 * are Attachment items of the superclass; dispatchItem adds one line and its bubble while the room
 * is open, and rebuildBubbles regenerates every bubble, and both skip lines that shouldShow
 * rejects. Occupants are Object[] rows in getItems2, kept in the order insertSorted gives under
 * the sort mode read from ChatBubbleConfig, and refresh re-sorts them when that preference
 * changes. The remaining members hold join, invitation and moderation state that callers set and
 * read.
 */
package unnamed;

import java.util.Vector;

public final class Conversation extends AbstractItem implements TaskRunner {

    /**
     * Time stored by setTimestamp and dropped by dispose.
     */
    private DateTime timestamp;

    /**
     * The part of a TYPE_PRIMARY address after the "@"; rootDomain keeps only its last two
     * dot-separated labels.
     */
    private String domain;

    /**
     * Shown in brackets after the title by getDisplayName. It stays null for channels and for
     * domains with fewer than two labels.
     */
    private String rootDomain;

    /**
     * The part of record slot 0 before the "@" (conference room) or before the "%" (channel).
     */
    private String localPart;

    /**
     * Set only for channels: the part of slot 0 after the "%". The display name and resourceJid
     * use it.
     */
    private String nickname;

    private String title;

    /**
     * Record slot 15 after the account's text filter; toRecord writes this filtered value back.
     */
    private String sessionTag;

    /**
     * Record slot 16, written back unchanged by toRecord.
     */
    private String footer;

    /**
     * Record slot 8, returned by both getDescription and getPassword.
     */
    private String description;

    /**
     * Record slot 7 for conference rooms. For channels the constructor replaces it with
     * ChatStore's first IRC server name, and if it is still null it becomes the root's own jid.
     * Lines whose heading equals it are built as own lines, and renameOccupant moves it along with
     * a nick change.
     */
    private String ownerJid;

    /**
     * Record slot 10, the replay size reported by getHistorySize.
     */
    private int count;

    /**
     * Record slot 11. setNotify changes it and showsEvents reads it.
     */
    private boolean notifyEnabled = false;

    /**
     * Record slot 0 for channels, where the hash is roomName@host. It is null for conference
     * rooms, so getTitle(true) then returns null.
     */
    private String roomName;

    /**
     * Record slot 6, the channel's host.
     */
    private String host;

    /**
     * Set by setPending; dispose empties the Vector before dropping it.
     */
    private Vector pending;

    /**
     * setHidden keeps this flag the opposite of the superclass visibility.
     */
    private boolean hidden = false;

    private boolean checking = false;

    private boolean archived = false;

    /**
     * Record slot 13 when slot 12 is false, otherwise the root's default.
     */
    private int sortIndex;

    /**
     * Record slot 14 under the same rule as sortIndex; getExitStatus also returns it.
     */
    private String statusText;

    private boolean marked = false;

    private boolean locked = false;

    /**
     * Stays -1 until the constructor sets TYPE_PRIMARY or TYPE_SECONDARY, and every check of the
     * room kind compares against these two.
     */
    private int type = -1;

    public boolean isLocked() {
        return locked;
    }

    private int index = -1;

    /**
     * Nicks whose lines are hidden. It is null until the first addToFilter, and isFilterEmpty
     * treats null and empty alike.
     */
    private StringList filterList;

    /**
     * Record slot 17, which the constructor may force off (see pendingSync). It gates occupant
     * pictures in bubbles and is what fetchesProfiles returns.
     */
    private boolean showIcons = true;

    /**
     * Set only in the constructor, when the account is flagged, the keyed setting is on and
     * showIcons was on. syncPendingContacts sends once and clears it.
     */
    private boolean pendingSync = false;

    /**
     * Record slot 18.
     */
    private boolean autoSync = false;

    public boolean isShowIcons() {
        return showIcons;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    /**
     * Muted nicks checked by isBlocked and isMarked; null until the first addBlocked.
     */
    private StringList blockList;

    /**
     * Record slot 9, which canRejoin returns.
     */
    private boolean logEnabled = true;

    /**
     * One of ChatBubbleConfig's SORT_ constants. The constructor reads it from preference key 69,
     * and refresh re-reads it and re-sorts occupants when it differs.
     */
    private Integer sortMode = ChatBubbleConfig.SORT_BY_NAME;

    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Notice text set from outside; dispose drops it.
     */
    private String notice = null;

    public String getNotice() {
        return notice;
    }

    public Conversation(AbstractAccountPanel account, Object[] data) {
        super(account, 1, true);
        super.setVisible(false);
        // A slot 3 equal to ChatStore.constZero gives TYPE_PRIMARY, and any other value gives
        // TYPE_SECONDARY. This matches the constZero and constOne that toRecord writes.
        this.type = (((Integer) data[3]).intValue() == ChatStore.constZero.intValue() ? MessageBuilder.TYPE_PRIMARY : MessageBuilder.TYPE_SECONDARY);
        if (type == MessageBuilder.TYPE_PRIMARY.intValue()) {
            StringList strlist = new StringList((String) data[0], "@");
            super.setHash((String) data[0]);
            this.domain = strlist.itemAt(1);
            if (domain != null) {
                StringList domainParts = new StringList(domain, ".");
                if (domainParts.size() >= 2)
                    rootDomain = domainParts.itemAt(domainParts.size() - 2) + "." + domainParts.itemAt(domainParts.size() - 1);
                domainParts.dispose();
            }
            this.localPart = strlist.itemAt(0);
            this.title = (String) data[1];
            strlist.dispose();
        } else {
            // For a channel, slot 0 holds channel and nick joined by "%". "chan%me" gives
            // localPart "chan" and nickname "me", and the hash becomes "chan%me@" plus the host
            // from slot 6.
            StringList strlist = new StringList((String) data[0], "%");
            this.localPart = strlist.itemAt(0);
            this.nickname = strlist.itemAt(1);
            this.roomName = (String) data[0];
            this.host = (String) data[6];
            this.title = (String) data[1];
            super.setHash(roomName + "@" + host);
        }
        super.initialize();
        super.setGenerator(new DateTime());
        // Slot 15 goes through the account's text filter before it is kept.
        sessionTag = account.getTextFilter().filter((String) data[15], true, false);
        footer = (String) data[16];
        logEnabled = (Boolean) data[9];
        // The root's defaults apply when slot 12 is true; when it is false, slots 13 and 14
        // replace them. toRecord always writes false, so a saved room brings back its own sort
        // index and status text.
        sortIndex = super.getRoot().getDefaultSortIndex();
        statusText = super.getRoot().getDefaultStatusText();
        if (!(Boolean) data[12]) {
            sortIndex = (Integer) data[13];
            statusText = (String) data[14];
        }
        count = (Integer) data[10];
        this.description = (String) data[8];
        this.ownerJid = (String) data[7];
        notifyEnabled = (Boolean) data[11];
        showIcons = (Boolean) data[17];
        autoSync = (Boolean) data[18];
        // With the account flagged and the setting under keyTable[166] on (default true), pictures
        // are switched off. pendingSync remembers whether they were on, so syncPendingContacts can
        // send the occupant list once the account is no longer flagged. toRecord then saves the
        // switched-off showIcons.
        if (account.isFlagged() && account.getSettings().getBoolean(account.keyTable[166], MidletApp.booleanTrue)) {
            if (showIcons)
                pendingSync = true;
            else
                pendingSync = false;
            showIcons = false;
        }
        // A channel takes its own name from the first IRC server, whatever slot 7 held. Any room
        // still without one falls back to the root's own jid.
        if (type == MessageBuilder.TYPE_SECONDARY.intValue())
            ownerJid = ChatStore.getFirstIrcServerName((Task) null);
        if (ownerJid == null)
            ownerJid = super.getRoot().getOwnJid(false);
        // The sort mode is read once here; refresh compares the stored preference against it
        // later.
        sortMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[69], ChatBubbleConfig.SORT_BY_NAME);
    }

    /**
     * An item is shown when the filter is empty, the item is pending, it has no heading, or its
     * heading is not in the filter (ignore) list.
     */
    private boolean shouldShow(Attachment item) {
        return this.isFilterEmpty() || item.isPending() || item.getHeading() == null || this.filterList.indexOf(item.getHeading(), 0) == -1;
    }

    /**
     * Ranks an affiliation for insertSorted, higher first: owner 5, admin 4, member 3, outcast 2,
     * none 1, and any other string 0. role must not be null; insertSorted checks both rows before
     * calling.
     */
    private static int roleRank(String role) {
        int v = 1;
        if (role.equals("owner"))
            v = 5;
        else if (role.equals("admin"))
            v = 4;
        else if (role.equals("member"))
            v = 3;
        else if (role.equals("outcast"))
            v = 2;
        else if (!role.equals("none"))
            v = 0;
        return v;
    }

    /**
     * Ranks a role for insertSorted, higher first: moderator 3, participant 2, visitor 1, anything
     * else 0. The same non-null rule holds.
     */
    private static int participantRank(String role) {
        int v = 1;
        if (role.equals("moderator"))
            v = 3;
        else if (role.equals("participant"))
            v = 2;
        else if (!role.equals("visitor"))
            v = 0;
        return v;
    }

    /**
     * Looks up the occupant row by nick. A "moderator" role (slot 3) wins over an "admin"
     * affiliation (slot 4); the result is null when there is no row or neither matches.
     */
    private Icon getRoleIcon(String hash) {
        Object[] entryData = super.findEntry(hash);
        if (entryData != null) {
            if ("moderator".equals((String) entryData[3]))
                return ResourceManager.getImage((short) 12569, (short) 6, true);
            if ("admin".equals((String) entryData[4]))
                return ResourceManager.getImage((short) 12573, (short) 6, true);
        }
        return null;
    }

    @Override
    public String getDisplayName(boolean useRoot) {
        // With useRoot set, the title alone is returned. Otherwise a conference room shows "title
        // [rootDomain]" when a root domain exists, e.g. "Lobby [b.c]", or else the bare title, and
        // a channel always shows "title [nickname]". formatState passes the inverse of its own
        // flag.
        return !useRoot ? type == MessageBuilder.TYPE_PRIMARY.intValue() ? this.rootDomain != null ? this.title + " [" + this.rootDomain + "]" : this.title : this.title + " [" + this.nickname + "]" : this.title;
    }

    /**
     * Builds a line with no heading, stamped with the current time by createPropertiesHandle. It
     * carries the collapsible flag that the three-argument createItem gives the own nick's lines;
     * toMessage and onLoad build their lines here.
     */
    public Attachment createItem(String message) {
        Attachment entity = new Attachment();
        entity.setStatus(Attachment.STATE_DONE);
        entity.setCollapsible(MidletApp.booleanTrue);
        entity.setParent(this);
        entity.setText(message);
        entity.createPropertiesHandle();
        entity.setCollapsible(MidletApp.booleanTrue);
        return entity;
    }

    /**
     * Builds a line without heading that is never flagged as own. A null timestamp gets the
     * current time, and setPosition(true, 0) is applied.
     */
    public Attachment createItem(String message, DateTime timestamp, int status) {
        Attachment entity = new Attachment();
        entity.setStatus(Attachment.STATE_DONE);
        entity.setCollapsible(MidletApp.booleanFalse);
        entity.setParent(this);
        entity.setText(message);
        if (timestamp == null)
            entity.createPropertiesHandle();
        else
            entity.setProperties(timestamp);
        entity.setPosition(true, 0);
        return entity;
    }

    /**
     * Builds a line from a nick, with heading and sender both set to it. Collapsible ends true
     * only when the nick equals ownerJid, overriding the false set earlier, so the bubble renderer
     * receives own lines flagged.
     */
    public Attachment createItem(String handle, String message, DateTime timestamp) {
        Attachment entity = new Attachment();
        entity.setHeading(handle);
        // The nick is also the line's sender, whom Mention and Quote name (ChatPanel).
        entity.setSender(handle);
        entity.setStatus(Attachment.STATE_DONE);
        entity.setCollapsible(MidletApp.booleanFalse);
        entity.setParent(this);
        entity.setText(message);
        if (timestamp == null)
            entity.createPropertiesHandle();
        else
            entity.setProperties(timestamp);
        if (handle != null && handle.equals(ownerJid))
            entity.setCollapsible(MidletApp.booleanTrue);
        else
            entity.setCollapsible(MidletApp.booleanFalse);
        return entity;
    }

    @Override
    public Icon openBody(String owner, boolean applyYd) {
        // Returns the occupant's picture: slot 8 when applyYd is set, slot 9 otherwise.
        // setRecordData fills slot 8 with the style-8 scaling and slot 9 with style 7, so
        // alternate bubble mode gets style 8.
        Object[] entryData = super.findEntry(owner);
        return entryData != null ? applyYd ? (Icon) entryData[8] : (Icon) entryData[9] : null;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public void scrollTo(int moveTo, boolean anim, boolean notify, int selectPolicy) {
        super.scrollTo(moveTo, anim, notify, selectPolicy);
        super.scrollTo(moveTo, anim, notify, selectPolicy);
    }

    @Override
    public void rebuildBubbles(Task owner) {
        try {
            // setUpdating(true) here is paired with false in the finally block, so the roster
            // refresh still runs if building a bubble throws.
            super.setUpdating(true);
            super.resetBubbles();
            // The bubble mode under key 30 decides icons: OFF drops them all, ALTERNATE uses
            // style-8 pictures and defaults, and any other value uses style 7.
            int bubbleMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[30], ChatBubbleConfig.BUBBLE_MODE_DEFAULT);
            boolean alternate = bubbleMode == ChatBubbleConfig.BUBBLE_MODE_ALTERNATE.intValue();
            Attachment previous = null;
            // Every stored line is visited, but only shown lines get a bubble. previous tracks the
            // last shown line, so each bubble receives that line's time rather than a hidden
            // line's.
            for (int i = 0; i < super.getItemCount(); i++) {
                Attachment item = super.itemAt(i);
                if (shouldShow(item)) {
                    Icon bubbleIcon = null;
                    Icon roleIcon = null;
                    if (bubbleMode != ChatBubbleConfig.BUBBLE_MODE_OFF.intValue() && this.showIcons) {
                        bubbleIcon = this.openBody(item.getHeading(), alternate);
                        roleIcon = this.getRoleIcon(item.getHeading());
                    }
                    // Lines without an occupant picture, including every line while showIcons is
                    // off, still get the default bubble image unless the mode is OFF.
                    if (bubbleIcon == null && bubbleMode != ChatBubbleConfig.BUBBLE_MODE_OFF.intValue())
                        if (!alternate)
                            bubbleIcon = ChatBubbleConfig.createBubbleImage((short) 7, false);
                        else
                            bubbleIcon = ChatBubbleConfig.createBubbleImage((short) 8, false);
                    DateTime prevTime = null;
                    if (previous != null)
                        prevTime = previous.getPropertiesHandle();
                    // A line without a timestamp is given the current time. Bubbles are appended,
                    // so they stay in line order.
                    super.getBubbles().addElement((this.getRoot().getListController().getBubbleRenderer()).buildTextEntry(item.getPropertiesHandle() == null ? new DateTime() : item.getPropertiesHandle(), prevTime, item.isCollapsible().booleanValue(), item.isPending(), item.getHeading(), item.getText(), bubbleIcon, roleIcon, item.getEncoding(), item.getMessage(), item.getSize(), item.getData(), item.getIndex(), item.getDescription(), this.getRoot().getSettings().getBoolean(this.getRoot().keyTable[119], MidletApp.booleanFalse).booleanValue(), ChatBubbleConfig.getPreviewWidth(this.getRoot()), item.getUniqueName(), item.getPosition()));
                    previous = item;
                }
            }
        } finally {
            super.setUpdating(false);
            ((RosterController) this.getRoot().getListController()).refresh(this, false, false, owner);
        }
    }

    public void setTimestamp(DateTime time) {
        this.timestamp = time;
    }

    public void setRecordTags(String hash, String resource, String entityTag, String tag, boolean resourceMode) {
        Object[] entryData = null;
        if (resourceMode) {
            for (int i = 0; i < this.getItems2().size(); i++)
                if (((Object[]) this.getItems2().get(i))[5] != null && ((String) ((Object[]) this.getItems2().get(i))[5]).indexOf(hash) == 0) {
                    entryData = (Object[]) this.getItems2().get(i);
                    break;
                }
        } else
            entryData = super.findEntry(hash);
        // Slots 11, 12 and 13 receive resource, entityTag and tag.
        if (entryData != null) {
            entryData[11] = resource;
            entryData[12] = entityTag;
            entryData[13] = tag;
        }
    }

    /**
     * Uses the same lookup as setRecordTags and stores flag as a Boolean in slot 14.
     */
    public void setRecordFlag(String hash, boolean flag, boolean resourceMode) {
        Object[] entryData = null;
        if (resourceMode) {
            for (int i = 0; i < this.getItems2().size(); i++)
                if (((Object[]) this.getItems2().get(i))[5] != null && ((String) ((Object[]) this.getItems2().get(i))[5]).indexOf(hash) == 0) {
                    entryData = (Object[]) this.getItems2().get(i);
                    break;
                }
        } else
            entryData = super.findEntry(hash);
        if (entryData != null)
            entryData[14] = new Boolean(flag);
    }

    /**
     * Uses the same lookup. Slot 7 of an occupant row holds a 48-slot profile array.
     */
    public void setRecordData(String hash, Object[] data, boolean resourceMode) {
        Object[] entryData = null;
        if (resourceMode) {
            for (int i = 0; i < this.getItems2().size(); i++)
                if (((Object[]) this.getItems2().get(i))[5] != null && ((String) ((Object[]) this.getItems2().get(i))[5]).indexOf(hash) == 0) {
                    entryData = (Object[]) this.getItems2().get(i);
                    break;
                }
        } else
            entryData = super.findEntry(hash);
        if (entryData != null) {
            // Looked up by nick, the old profile array is cleared and the given array itself is
            // stored, so the caller must not reuse it afterwards.
            if (!resourceMode) {
                if (entryData[7] != null)
                    MidletApp.clearArray((Object[]) entryData[7]);
                entryData[7] = data;
            } else if (entryData[7] == null) {
                entryData[7] = new Object[48];
                MidletApp.copyArray(data, (Object[]) entryData[7]);
            } else {
                data[47] = ((Object[]) entryData[7])[47];
                data[14] = ((Object[]) entryData[7])[14];
                data[22] = ((Object[]) entryData[7])[22];
                data[23] = ((Object[]) entryData[7])[23];
                data[26] = ((Object[]) entryData[7])[26];
                MidletApp.copyArray(data, (Object[]) entryData[7]);
            }
            // The profile's jid column gets the row's real jid without its resource, when the row
            // has one.
            if (entryData[5] != null)
                ((Object[]) entryData[7])[super.getRecordLayout().getJidColumn()] = ChatSession.stripResource((String) entryData[5]);
            // When the profile has picture bytes in slot 19, they are decoded twice: scaled to
            // style 7 for slot 9 and style 8 for slot 8, the two that openBody returns.
            if (((Object[]) entryData[7])[19] != null) {
                entryData[9] = DialogBuilder.scaleWithTheme(Icon.createImage((byte[]) data[19], 0, ((byte[]) data[19]).length), (short) 7, true);
                entryData[8] = DialogBuilder.scaleWithTheme(Icon.createImage((byte[]) data[19], 0, ((byte[]) data[19]).length), (short) 8, true);
            }
        }
    }

    public void setPending(Vector pending) {
        this.pending = pending;
    }

    @Override
    public void dispatchItem(Attachment item, Task owner, boolean condition, boolean after, int where, boolean extra, boolean anim) {
        try {
            // A room that is not open ignores the line entirely.
            if (super.isOpen()) {
                // At the item limit the log is trimmed before the new line goes in, so the count
                // stays bounded.
                if (this.getItemCount() >= this.getRoot().getLimits().getMaxItems())
                    super.trimItems(owner);
                Attachment old = null;
                // old is the line before the new one's place: the last line when appending (where
                // is -1), the line at where-1 when inserting. Its time goes to the renderer, as
                // previous does in rebuildBubbles.
                if (super.getItemCount() > 0) {
                    if (where == -1)
                        old = super.getItem(getItemCount() - 1);
                    else
                        old = super.getItemCount() > 1 ? super.getItem(where - 1) : null;
                }
                if (where != -1)
                    super.insertItem(item, where);
                else
                    super.addItem(item);
                // The current scroll index, one further when after is set; it is used only when
                // this call opens the room.
                int refreshIndex = super.getScrollIndex();
                if (after)
                    refreshIndex++;
                boolean notifyRoster = false;
                // When condition is false and the room is not displayed, the roster controller
                // opens it, and the view scrolls to refreshIndex once the bubble is added.
                if (!condition && !this.getRoot().getListController().isDisplayed((ItemListModel) this)) {
                    ((RosterController) this.getRoot().getListController()).open(this, owner);
                    notifyRoster = true;
                }
                if (this.shouldShow(item)) {
                    Icon image = null;
                    Icon role = null;
                    int mode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[30], ChatBubbleConfig.BUBBLE_MODE_DEFAULT);
                    // Unlike rebuildBubbles, pictures and role icons are looked up only for
                    // conference rooms. The default bubble image is set only while showIcons is
                    // on, so with icons off the new bubble has none.
                    if (mode != ChatBubbleConfig.BUBBLE_MODE_OFF.intValue() && this.showIcons) {
                        boolean isMessageBubble = mode == ChatBubbleConfig.BUBBLE_MODE_ALTERNATE.intValue();
                        if (this.type == MessageBuilder.TYPE_PRIMARY.intValue()) {
                            image = this.openBody(item.getHeading(), isMessageBubble);
                            role = this.getRoleIcon(item.getHeading());
                        }
                        if (image == null && mode != ChatBubbleConfig.BUBBLE_MODE_OFF.intValue())
                            if (!isMessageBubble)
                                image = ChatBubbleConfig.createBubbleImage((short) 7, false);
                            else
                                image = ChatBubbleConfig.createBubbleImage((short) 8, false);
                    }
                    DateTime prevTime = null;
                    if (old != null)
                        prevTime = old.getPropertiesHandle();
                    super.getBubbles().addElement((this.getRoot().getListController().getBubbleRenderer()).buildTextEntry(item.getPropertiesHandle() == null ? new DateTime() : item.getPropertiesHandle(), prevTime, item.isCollapsible().booleanValue(), item.isPending(), item.getHeading(), item.getText(), image, role, item.getEncoding(), item.getMessage(), item.getSize(), item.getData(), item.getIndex(), item.getDescription(), this.getRoot().getSettings().getBoolean(this.getRoot().keyTable[119], MidletApp.booleanFalse).booleanValue(), ChatBubbleConfig.getPreviewWidth(this.getRoot()), item.getUniqueName(), item.getPosition()));
                    if (notifyRoster) {
                        scrollTo(refreshIndex, true, true, 1);
                        scrollTo(refreshIndex, true, true, 1);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so a bad line never reaches the caller.
            MidletApp.logError(e);
        }
    }

    public void syncPendingContacts(Account acct) {
        // Runs only while pendingSync is set and the account is no longer flagged. Clearing the
        // flag before the loop makes this a one-time send, even when the loop aborts.
        if (!this.pendingSync || acct.isFlagged())
            return;
        this.pendingSync = false;
        StringList roster = new StringList();
        ObjectList items = this.getItems2();
        for (int i = 0; i < items.size(); i++)
            if ((((Object[]) items.get(i))[0] != null)) {
                if (!acct.isVisibleOnly()) {
                    if (((String) ((Object[]) items.get(i))[5]) == null)
                        roster.add(this.getHash() + "/" + ((String) ((Object[]) items.get(i))[0]));
                    else
                        roster.add(ChatSession.stripResource((String) ((Object[]) items.get(i))[5]));
                } else {
                    // Visible-only accounts need a real jid for every row. The first row without
                    // one shows a coded message and nothing is sent.
                    if (((String) ((Object[]) items.get(i))[5]) == null) {
                        AlertDialog.showCodedMessageText((short) 13286, (String) null);
                        return;
                    }
                    roster.add(ChatSession.stripResource((String) ((Object[]) items.get(i))[5]));
                }
            }
        // The collected list goes out as packet kind 2.
        acct.sendPacketByType(2, null, roster);
    }

    public void addRecord(Object[] data) {
        // Slot 10 points back to this room. The row is appended at the end, so callers that need
        // order follow with insertSorted, as addOccupant and refresh do.
        data[10] = this;
        this.getItems2().add(data);
    }

    public String resourceJid(String resource) {
        return this.type == MessageBuilder.TYPE_PRIMARY.intValue() ? super.getHash() + "/" + resource : (this.nickname + "@" + this.host + "/" + resource);
    }

    public String getSessionTagFor(String hash, boolean resourceMode) {
        Object[] entryData = null;
        if (resourceMode) {
            for (int i = 0; i < this.getItems2().size(); i++) {
                if (((Object[]) this.getItems2().get(i))[5] != null &&
                        ((String) ((Object[]) this.getItems2().get(i))[5]).indexOf(hash) == 0) {
                    entryData = (Object[]) this.getItems2().get(i);
                    break;
                }
            }
        } else {
            entryData = super.findEntry(hash);
        }
        // Uses the same lookup as setRecordTags and returns slot 15, or null when no row matches.
        return entryData != null ? (String) entryData[15] : null;
    }

    @Override
    public Icon getIcon() {
        return this.type == MessageBuilder.TYPE_PRIMARY.intValue() ? ResourceManager.getImage((short) 12033, (short) 0, true) : ResourceManager.getImage((short) 12033, (short) 0, true);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHidden(boolean isHidden) {
        // hidden and the superclass visibility always change together here; setOpen(true) calls
        // this with false.
        this.hidden = isHidden;
        super.setVisible(!this.hidden);
    }

    @Override
    protected void clearEntry(Object[] data) {
        // Releases the profile array in slot 7 before the superclass clears the rest of the row.
        if (data[7] != null)
            MidletApp.clearArray((Object[]) data[7]);
        super.clearEntry(data);
    }

    @Override
    public void dispose() {
        try {
            // Failures of dispose2 are swallowed, so the fields below are still dropped and
            // super.dispose still runs.
            dispose2();
        } catch (Exception ignored) {
            // disposal continues even if releasing the items fails
        }
        timestamp = null;
        localPart = null;
        description = null;
        nickname = null;
        ownerJid = null;
        host = null;
        roomName = null;
        // The Vector is emptied before the reference is dropped, so any other holder of it sees it
        // empty.
        if (pending != null)
            pending.removeAllElements();
        pending = null;
        notice = null;
        domain = null;
        rootDomain = null;
        sessionTag = null;
        footer = null;
        statusText = null;
        super.dispose();
    }

    public void setChecking(boolean status) {
        this.checking = status;
    }

    public void insertSorted(Object[] player) {
        try {
            boolean shouldInsert = false;
            // Only conference rooms are sorted; channel rows stay where addRecord put them.
            if (this.type == MessageBuilder.TYPE_PRIMARY.intValue()) shouldInsert = true;
            if (shouldInsert) {
                // A row lacking the key of the current mode (slot 0 nick, slot 4 affiliation, slot
                // 3 role) is neither removed nor moved.
                if (this.sortMode.intValue() == ChatBubbleConfig.SORT_BY_NAME.intValue()) {
                    if (player[0] == null) shouldInsert = false;
                } else if (this.sortMode.intValue() == ChatBubbleConfig.SORT_BY_AFFILIATION.intValue()) {
                    if (player[4] == null) shouldInsert = false;
                } else if (player[3] == null) shouldInsert = false;
            }
            if (shouldInsert) {
                // Removing the row first lets a row already in the list be moved. renameOccupant,
                // onOccupantJoined and refresh rely on this.
                this.getItems2().removeValue(player);
                // stops at the first entry that sorts after the new one, or at the end of the list
                int place;
                for (place = 0; place < this.getItems2().size(); place++) {
                    Object[] otherPlayer = (Object[]) this.getItems2().get(place);
                    // By name, ascending and ignoring case, a row goes after equal names. "bob"
                    // into ["Alice", "Carol"] stops at "Carol", index 1.
                    if (this.sortMode.intValue() == ChatBubbleConfig.SORT_BY_NAME.intValue()) {
                        String otherTag = (String) otherPlayer[0];
                        if (otherTag != null && ((String) player[0]).toLowerCase().compareTo(otherTag.toLowerCase()) < 0) {
                            break;
                        }
                    } else if (this.sortMode.intValue() == ChatBubbleConfig.SORT_BY_AFFILIATION.intValue()) {
                        // By affiliation, rank descending: ranks [5, 4, 3] with a new admin (4)
                        // stop at index 2, giving [5, 4, 4, 3]. Rows without an affiliation are
                        // passed over.
                        String otherRole = (String) otherPlayer[4];
                        if (otherRole != null && roleRank(otherRole) < roleRank((String) player[4])) {
                            break;
                        }
                    } else if (otherPlayer[3] != null && participantRank((String) otherPlayer[3]) < participantRank((String) player[3])) {
                        break;
                    }
                }
                // When no row sorts after the new one, place equals the size and the row is
                // appended.
                this.getItems2().insertAt(player, place);
            }
        } catch (Exception e) {
            // Errors are logged and the list is left as it stands.
            MidletApp.logError(e);
        }
    }

    /** The line at index of the room's log, which shows only the lines shouldShow lets through. */
    public Attachment shownItemAt(int index) {
        for (int i = 0; i < super.getItemCount(); i++) {
            // index counts down only on shown lines. With lines A (filtered), B and C, index 1
            // returns C; an index past the shown count returns null.
            if (shouldShow(super.itemAt(i)) && index-- == 0)
                return super.itemAt(i);
        }
        return null;
    }

    public boolean isInFilter(String owner) {
        // A null filter list means nobody is filtered.
        return this.filterList != null && this.filterList.indexOf(owner, 0) != -1;
    }

    public void setArchived(boolean space) {
        this.archived = space;
    }

    public boolean isBlocked(String owner) {
        return this.blockList != null && this.blockList.indexOf(owner, 0) != -1;
    }

    public Object[] toRecord() {
        // Uses the constructor's 19-slot layout. Slots 2, 4 and 5 stay null, and slot 6 is set
        // only for channels.
        Object[] row = new Object[19];
        if (type == MessageBuilder.TYPE_PRIMARY.intValue())
            row[3] = ChatStore.constZero;
        else
            row[3] = ChatStore.constOne;
        if (type == MessageBuilder.TYPE_PRIMARY.intValue())
            row[0] = super.getHash();
        else {
            row[0] = this.roomName;
            row[6] = this.host;
        }
        row[1] = this.title;
        row[15] = this.sessionTag;
        row[16] = this.footer;
        // Slot 12 is false so the constructor restores slots 13 and 14 instead of the defaults.
        row[12] = MidletApp.booleanFalse;
        row[13] = new Integer(this.sortIndex);
        row[14] = this.statusText;
        row[9] = (this.logEnabled ? MidletApp.booleanTrue : MidletApp.booleanFalse);
        row[10] = new Integer(this.count);
        row[8] = this.description;
        row[7] = this.ownerJid;
        row[11] = (this.notifyEnabled ? MidletApp.booleanTrue : MidletApp.booleanFalse);
        row[17] = (this.showIcons ? MidletApp.booleanTrue : MidletApp.booleanFalse);
        row[18] = (this.autoSync ? MidletApp.booleanTrue : MidletApp.booleanFalse);
        return row;
    }

    public void refresh() {
        Integer stored = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[69], ChatBubbleConfig.SORT_BY_NAME);
        // Nothing happens unless the stored preference differs from the current mode.
        if (stored.intValue() != sortMode.intValue()) {
            sortMode = stored;
            // Rows are copied out and the list cleared. Each row is re-added and placed by
            // insertSorted, which amounts to an insertion sort; channel rows keep their old order.
            Vector buffer = new Vector();
            for (int i = 0; i < this.getItems2().size(); i++) {
                buffer.addElement(this.getItems2().get(i));
            }
            this.getItems2().clear();
            for (int i = 0; i < buffer.size(); i++) {
                addRecord((Object[]) buffer.elementAt(i));
                insertSorted((Object[]) buffer.elementAt(i));
            }
            buffer.removeAllElements();
        }
    }

    public void addToFilter(String owner) {
        // The list is created on first use. A nick is added again even if present, and
        // removeFromFilter takes out one occurrence per call.
        if (this.filterList == null) this.filterList = new StringList();
        this.filterList.add(owner);
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void removeFromFilter(String handle) {
        if (this.filterList != null) {
            // A null handle clears the whole filter.
            if (handle == null) this.filterList.clear();
            else {
                int index = this.filterList.indexOf(handle, 0);
                if (index != -1) this.filterList.removeAt(index);
            }
        }
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    public boolean isFilterEmpty() {
        return this.filterList == null || (this.filterList != null && this.filterList.size() == 0);
    }

    public void addBlocked(String owner) {
        // Created on first use, with the same duplicate rule as addToFilter.
        if (this.blockList == null) this.blockList = new StringList();
        this.blockList.add(owner);
    }

    public void removeBlocked(String owner) {
        if (this.blockList != null) {
            int index = this.blockList.indexOf(owner, 0);
            if (index != -1) this.blockList.removeAt(index);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setOwnerJid(String owner) {
        this.ownerJid = owner;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Builds an own-flagged line from getKey's text with the one-argument createItem and hands it
     * to the main screen chat handler's archiveRecord.
     */
    @Override
    public void onLoad() {
        ((XmppChatList) EmtlManager.getInstance().getUi().getMainScreen().getChatHandler()).archiveRecord(createItem(getKey()));
    }

    /**
     * Returns the occupant's status code from slot 1, or -2 when the nick has no row.
     */
    @Override
    public int indexOf2(String hash) {
        Object[] player;
        if ((player = super.findEntry(hash)) != null) {
            return ((Integer) player[1]).intValue();
        }
        return -2;
    }

    /**
     * The occupant's status code (indexOf2), as a private chat with it shows the occupant's
     * presence; -2 while it is not in the room.
     */
    public int getBadge(String occupantName) {
        return indexOf2(occupantName);
    }

    /** The room's name for a private chat's header (getTitle). */
    public String getText(boolean useRoom) {
        return getTitle(useRoom);
    }

    /** The occupant's picture (openBody), for a private chat with it. */
    public Icon getBitmap(String occupantName, boolean alternate) {
        return openBody(occupantName, alternate);
    }

    /** The occupant's status text (resolve), for a private chat with it. */
    public String getAltText(String occupantName) {
        return resolve(occupantName);
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the occupant's status text from slot 2, or a fixed resource string when the nick has
     * no row.
     */
    @Override
    public String resolve(String occupantName) {
        Object[] e;
        if ((e = super.findEntry(occupantName)) != null) {
            return (String) e[2];
        }
        return ResourceManager.lookupString((short) 12189);
    }

    /**
     * Returns the real jid from slot 5 only for conference rooms, and null for channels or unknown
     * nicks.
     */
    @Override
    public String lookup(String hash) {
        Object[] e;
        String realJid = null;
        if (this.type == MessageBuilder.TYPE_PRIMARY.intValue()) {
            if ((e = super.findEntry(hash)) != null)
                realJid = (String) ((Object[]) e)[5];
        }
        return realJid;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Vector getPending() {
        return pending;
    }

    public int getType() {
        return type;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /** The room's own title; getTitle (AbstractItem) is the chat panel's unsent input. */
    public String getRoomTitle() {
        return title;
    }

    /**
     * The room's title for its header: the subject title when there is one and useRoom is not
     * set, otherwise the room name.
     */
    public String getTitle(boolean useRoom) {
        return useRoom || title == null ? roomName : title;
    }

    /** The room is ready (joined), so its participant list can be shown. */
    public boolean isReady() {
        return isJoined();
    }

    /** Whether the participant is muted, so its messages make no alert (see addBlocked). */
    public boolean isMarked(String nick) {
        return isBlocked(nick);
    }

    /** Whether the participant's messages are hidden (see addToFilter). */
    public boolean isIgnored(String nick) {
        return isInFilter(nick);
    }

    public String getRoomName() {
        return roomName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHost() {
        return host;
    }


    public String getLocalPart() {
        return localPart;
    }


    /* == room state ================================================== */

    private String subject;

    private int status = 0;

    private boolean joined = false;

    private boolean joining = false;

    private boolean closed = false;

    private boolean rejoin = false;

    private boolean kicked = false;

    private boolean notified = false;

    private boolean closable = false;

    private boolean detachable = false;

    private boolean privateRoom = false;

    private DateTime joinTime;

    private String ownRole = "none";

    private String pendingMessage;


    private Vector invitees;

    private int participantChanges = 0;

    /**
     * The room's jid: the address for TYPE_PRIMARY, roomName@host for TYPE_SECONDARY.
     */
    public String getJid() {
        return super.getHash();
    }

    public String getJid(boolean full) {
        return full ? super.getHash() + "/" + this.ownerJid : super.getHash();
    }

    public String getRoomJid() {
        return super.getHash();
    }

    /**
     * The own nick in the room. Messages whose heading equals it are the user's own.
     */
    public String getNick() {
        return this.ownerJid;
    }

    public String getName() {
        return this.title;
    }

    /**
     * The columns a saved log of this conversation is listed under (log index rows): own nick,
     * the nickname part of the address, and the title.
     */
    public String getSenderName() {
        return this.ownerJid;
    }

    public String getResource() {
        return this.nickname;
    }

    public String getBody() {
        return this.title;
    }

    /**
     * The room password, stored in record slot 8.
     */
    public String getPassword() {
        return this.description;
    }

    /**
     * The address an IRC-style conversation was saved under (record slot 0).
     */
    public String getAddress() {
        return type == MessageBuilder.TYPE_PRIMARY.intValue() ? super.getHash() : this.roomName;
    }

    public int getKind() {
        return this.type;
    }

    public int getCategory() {
        return this.type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The presence shown in the room, one of the account's presence codes.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The status text sent with the unavailable presence on leaving.
     */
    public String getExitStatus() {
        return this.statusText;
    }

    /**
     * How many messages the room replays on join (record slot 10).
     */
    public int getHistorySize() {
        return this.count;
    }

    /**
     * A message written before the join completed; it is sent once the room is joined.
     */
    public String getPendingMessage() {
        return pendingMessage;
    }

    public void setPendingMessage(String text) {
        this.pendingMessage = text;
    }

    /**
     * Turns the pending text into an own message of this room and clears it.
     */
    public Attachment toMessage(String text) {
        this.pendingMessage = null;
        return createItem(text);
    }

    /** The room's subject, as form 1041 edits it: the form sends it as the subject message. */
    public String getMessageText() {
        return subject;
    }

    public void setMessageText(String text) {
        this.subject = text;
    }

    public Vector getInvitees() {
        return invitees;
    }

    public void setInvitees(Vector invitees) {
        this.invitees = invitees;
    }

    /**
     * Adds contacts to the invitations sent with the next invite task.
     */
    public void inviteContacts(Vector contacts) {
        // The list is created on first use, and contacts already in it (by equals) are skipped.
        if (this.invitees == null)
            this.invitees = new Vector();
        for (int i = 0; i < contacts.size(); i++) {
            if (!this.invitees.contains(contacts.elementAt(i)))
                this.invitees.addElement(contacts.elementAt(i));
        }
    }

    /* == occupants =================================================== */

    /**
     * Occupant rows: 0 nick, 1 status, 2 status text, 3 role, 4 affiliation, 5 real jid, 6 time.
     */
    public Object getParticipant(String nick) {
        return super.findEntry(nick);
    }

    public Object getOccupant(String nick) {
        return super.findEntry(nick);
    }

    public void addOccupant(Object[] occupant) {
        // The row is appended first, then insertSorted moves it into place.
        addRecord(occupant);
        insertSorted(occupant);
    }

    /**
     * Counts the occupants who joined since the list was last shown.
     */
    public void onOccupantJoined(Object[] occupant) {
        // Also re-sorts the row. The counter grows until clearParticipantChanges resets it.
        insertSorted(occupant);
        participantChanges++;
    }

    public int getPendingCount() {
        return participantChanges;
    }

    public void clearParticipantChanges() {
        participantChanges = 0;
    }

    public void removeOccupant(String nick) {
        // removeEntry is called only when a row for the nick exists.
        if (super.findEntry(nick) != null)
            super.removeEntry(nick);
    }

    /**
     * A nick change (status code 303). The own nick follows when it is ours.
     */
    public void renameOccupant(String nick, String newNick) {
        // The own nick is checked before the row is renamed. The row is then found again under the
        // new nick and re-sorted; with no row, only the own nick can change.
        if (nick.equals(this.ownerJid))
            this.ownerJid = newNick;
        if (super.findEntry(nick) != null) {
            super.renameEntry(nick, newNick);
            insertSorted(super.findEntry(newNick));
        }
    }

    public ObjectList getParticipants() {
        return this.getItems2();
    }

    public int getParticipantCount() {
        return this.getItems2().size();
    }

    public String getOwnRole() {
        return ownRole;
    }

    public void setOwnRole(String role) {
        // A null role is stored as "none", the value the field starts with.
        this.ownRole = role == null ? "none" : role;
    }

    /* == join state ================================================== */

    public boolean isJoined() {
        return joined;
    }

    /**
     * A join ends the connecting state and the closed state.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
        if (joined) {
            this.joining = false;
            this.closed = false;
        }
    }

    /**
     * True until the first own presence answers the join request.
     */
    public boolean isJoinPending() {
        return !joined;
    }

    public boolean isConnecting() {
        return joining;
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Rooms are rejoined after a kick or an error when their record says so (slot 9).
     */
    public boolean canRejoin() {
        return this.logEnabled;
    }

    public void setRejoin(boolean rejoin) {
        this.rejoin = rejoin;
    }

    public boolean isRejoin() {
        return rejoin;
    }

    public void setKicked(boolean kicked) {
        this.kicked = kicked;
    }

    public boolean isKicked() {
        return kicked;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setJoinTime(DateTime time) {
        this.joinTime = time;
    }

    public DateTime getJoinTime() {
        return joinTime;
    }

    /* == join mode =================================================== */

    /**
     * Alerts for new messages (join with alerts).
     */
    public void setNotify(boolean notify) {
        this.notifyEnabled = notify;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setDetachable(boolean detachable) {
        this.detachable = detachable;
    }

    public boolean isDetachable() {
        return detachable;
    }

    /**
     * Join and leave lines are written in normal and alert joins; quiet, background and hidden
     * joins leave them out.
     */
    public boolean showsEvents() {
        return this.closable || this.notifyEnabled;
    }

    /**
     * Occupants' profiles are fetched only where their pictures are shown.
     */
    public boolean fetchesProfiles() {
        return this.showIcons;
    }

    public boolean isGroup() {
        return type == MessageBuilder.TYPE_PRIMARY.intValue();
    }

    public boolean isPrivate() {
        return privateRoom;
    }

    public void setPrivate(boolean privateRoom) {
        this.privateRoom = privateRoom;
    }

    /**
     * Shows the conversation again when it is picked from a list.
     */
    public void setOpen(boolean open) {
        setHidden(!open);
    }

    /* == ItemListModel =============================================== */

    @Override
    public String formatState(boolean usePrefix) {
        return getDisplayName(!usePrefix);
    }

    @Override
    public Icon createRenderer() {
        return getIcon();
    }

    @Override
    public void handleEvent(Task t) {
        // Redraws every bubble, with the task as the refresh owner.
        rebuildBubbles(t);
    }

}
