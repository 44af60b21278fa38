/*
 * Holds one roster contact, or one resource of a contact, with its presence state, client info and
 * display data. A model made with a parent reads and writes its shared data through that parent
 * until inheritFromParent copies the values in and detaches: jid, name, photos, visibility,
 * availability, priority, index, alias and pending. So every resource entry of a contact sees one
 * set of values until then. Stored records arrive as Object arrays through loadFromArray and
 * mergeExtraData; the latter keeps a 48-slot extraData array whose slot 14 stays in step with the
 * display name. setState and the idle setters stamp formatted date and time texts, and compareTo
 * ranks entries for choosing between resources.
 */
package unnamed;

public final class PresenceModel {

    private boolean visible = false;
    private String displayName;
    private String jid;
    private boolean available = false;
    private boolean away = false;
    private boolean bot = false;
    private boolean special = false;
    private short priority;
    private boolean dirty = false;
    private boolean pending = false;
    /**
     * -1 marks an entry with no stored record; isTemporary tests for it, and the record
     * constructor and loadFromArray replace it.
     */
    private int index = -1;
    private boolean primary = false;
    private String resource;
    private int state;
    private Icon photoSmall;
    private Icon photoLarge;
    /**
     * Holds 48 slots when created by getExtraData, by a shallow mergeExtraData or by
     * inheritFromParent; a non-shallow merge adopts the caller's array whatever its length.
     */
    private Object[] extraData;
    private boolean idle = false;
    private int rank = -3;
    private boolean valid = true;
    private String clientName;
    private String clientVersion;
    private String clientPlatform;
    private String presenceTime;
    private String presenceDate;
    /**
     * The DateTime values behind presenceTime and presenceDate are kept next to their formatted
     * texts.
     */
    private DateTime presenceTimeSource;
    private DateTime presenceDateSource;
    private String show;
    private String statusMessage;
    private boolean gmail = false;
    private Location2 location;
    /**
     * Set by every setLocation call, even with null, and cleared only by clearLocationSet.
     */
    private boolean locationSet;
    private boolean changed = false;
    private String nickname;
    private boolean hidden;
    private String customStatus;
    private boolean recent = false;
    private boolean sticky = false;
    private PresenceListener listener;
    private String group;
    private Choice capabilities;
    private String alias;
    private Object tag;
    private String profile;
    private Object attachment;
    private String clientExtra = null;
    private String idleText = null;
    /**
     * When set, the parent-reading getters and the write-through setters use the parent's fields
     * instead of this model's own.
     */
    private PresenceModel parent;

    /**
     * The display name starts as the jid; detectGmail calls indexOf on jid, so jid must not be
     * null.
     */
    public PresenceModel(String jid, String resource) {
        this.jid = jid;
        this.resource = resource;
        this.displayName = this.jid;
        this.state = -2;
        this.rank = -2;
        this.pending = false;
        detectGmail();
    }

    /**
     * parent must not be null, since its rank and group are read at once. jid, name and photos
     * stay empty here because the getters read them from the parent. gmail is not detected either;
     * isGmail reads the parent's.
     */
    public PresenceModel(PresenceModel parent, String resource) {
        this.resource = resource;
        this.parent = parent;
        this.rank = this.parent.rank;
        this.group = this.parent.group;
        this.state = -2;
        this.rank = -2;
        this.pending = false;
    }

    private void detectGmail() {
        if (jid.indexOf("@") != -1) {
            String domain = jid.substring(jid.indexOf("@") + 1);
            gmail = domain.equals("gmail.com");
        }
    }

    /**
     * Slot tag of the record holds the jid; the rest of the record is read by loadFromArray.
     */
    public PresenceModel(Object[] data, int tag, int index) {
        jid = (String) data[tag];
        this.index = index;
        loadFromArray(data, index);
        this.state = -2;
        this.rank = -2;
        this.pending = false;
        detectGmail();
    }

    /**
     * Reads fixed slots: 7 the name, 14 the small photo and 13 the large one. Slots 8 (available)
     * and 9 (bot) must be non-null Booleans, or unboxing fails. Slot 12 is an optional away flag
     * defaulting to false, and slot 10 the profile. The profile is taken only while none is set,
     * so a later reload keeps the first one.
     */
    public final void loadFromArray(Object[] data, int index) {
        displayName = null;
        photoSmall = null;
        photoLarge = null;
        displayName = (String) data[7];
        photoSmall = (Icon) data[14];
        photoLarge = (Icon) data[13];
        available = ((Boolean) data[8]).booleanValue();
        bot = ((Boolean) data[9]).booleanValue();
        away = false;
        if (data[12] != null) {
            away = ((Boolean) data[12]).booleanValue();
        }
        if (profile == null) {
            profile = (String) data[10];
        }
        this.index = index;
    }

    public final void mergeExtraData(Object[] _extraData, boolean copy, boolean shallow) {
        if (extraData != null) {
            // With copy, slots the new array leaves null are filled from the stored array before
            // that array is cleared; the new array must be at least as long as the stored one.
            if (copy == true) {
                // union of prev. stored data + new data
                for (int i = 0; i < extraData.length; i++) {
                    if (_extraData[i] == null) {
                        if (extraData[i] != null) {
                            _extraData[i] = extraData[i];
                        }
                    }
                }
            }
            MidletApp.clearArray(extraData);
        }
        // A shallow merge copies into this model's own array, creating a 48-slot one if needed.
        // Otherwise the caller's array becomes extraData itself, so the caller and this model hold
        // the same array object.
        if (shallow) {
            if (extraData == null) {
                extraData = new Object[48];
            }
            MidletApp.copyArray(_extraData, extraData);
        } else {
            this.extraData = _extraData;
        }
        // A non-shallow merge with a null array leaves extraData null and skips this step.
        if (extraData != null) {
            String presenceName = null;
            // Slot 14 and the display name are kept equal: a filled slot overrides the name, and
            // an empty slot takes the current name.
            if (extraData[14] != null) {
                presenceName = (String) extraData[14];
                displayName = presenceName;
            } else if (extraData[14] == null) {
                presenceName = displayName;
                extraData[14] = presenceName;
            }
            if (extraData[19] != null) {
                // Slot 19 holds image bytes; both photos are decoded from it and scaled with theme
                // arguments 8 and 7, replacing the photos loadFromArray set.
                photoSmall = DialogBuilder.scaleWithTheme(Icon.fromBytes((byte[]) extraData[19], 0, ((byte[]) extraData[19]).length), (short) 8, true);
                photoLarge = DialogBuilder.scaleWithTheme(Icon.fromBytes((byte[]) extraData[19], 0, ((byte[]) extraData[19]).length), (short) 7, true);
            }
        }
    }

    /**
     * Marks the entry invalid and drops its names, photos and texts. Invalid entries sort below
     * valid ones in compareTo, and isSelected and isEnabled turn false. State, flags, rank,
     * priority and listener are kept.
     */
    public final void reset() {
        valid = false;
        parent = null;
        jid = null;
        displayName = null;
        photoSmall = null;
        photoLarge = null;
        resource = null;
        customStatus = null;
        presenceTimeSource = null;
        presenceDateSource = null;
        presenceTime = null;
        presenceDate = null;
        attachment = null;
        group = null;
        profile = null;
        alias = null;
        presenceTime = null;
        presenceDate = null;
        show = null;
        statusMessage = null;
        clientName = null;
        clientVersion = null;
        clientPlatform = null;
        location = null;
        if (extraData != null) {
            MidletApp.clearArray(extraData);
            extraData = null;
        }
    }

    /**
     * Builds a default array only when none exists: slots 11 and 14 get the display name, slots
     * 15, 16 and 20 get MidletApp.booleanTrue, and slot tag gets the jid, so tag must lie in 0 to
     * 47. A later call returns the same array whatever tag it passes.
     */
    public final Object[] getExtraData(int tag) {
        if (extraData == null) {
            extraData = new Object[48];
            extraData[11] = displayName;
            extraData[14] = displayName;
            extraData[15] = MidletApp.booleanTrue;
            extraData[16] = MidletApp.booleanTrue;
            extraData[20] = MidletApp.booleanTrue;
            extraData[tag] = jid;
        }
        return extraData;
    }

    public final boolean isPrimary() {
        return primary;
    }

    public final String getCustomStatus() {
        return customStatus;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final PresenceModel getParent() {
        return parent;
    }

    public final Icon getPhotoSmall() {
        return parent == null ? photoSmall : parent.photoSmall;
    }

    public final String getNickname() {
        return nickname;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final boolean isValid() {
        return valid;
    }

    public final Icon getPhotoLarge() {
        return parent == null ? photoLarge : parent.photoLarge;
    }

    public final void setVisible(boolean visible) {
        // Writes through to the parent when one is attached, so all resource entries of a contact
        // show or hide together.
        if (parent == null) {
            this.visible = visible;
        } else {
            parent.visible = visible;
        }
    }

    public final Choice getCapabilities() {
        return capabilities;
    }

    public final boolean isVisible() {
        return parent == null ? visible : parent.visible;
    }

    public final void setDisplayName(String name) {
        if (parent == null) {
            this.displayName = name;
        } else {
            parent.displayName = name;
        }
    }

    public final boolean isAvailable() {
        return parent == null ? available : parent.available;
    }

    /**
     * Whether the contact can be reached at once (isReachableImediate): the chat list opens a
     * chat with it, and a job needs the account state as well (true).
     */
    public final boolean isAvailable(boolean withAccountState) {
        return isReachableImediate(withAccountState);
    }

    /** The full address of this presence: the JID with its resource when it has one. */
    public final String getPresence() {
        return getResource() == null ? getJid() : getJid() + "/" + getResource();
    }

    /**
     * The address a message to the contact goes to under the roster's sort: by name (0) the
     * contact is written to by its bare JID as well, so every sort gives the bare JID.
     */
    public final String getAddressFor(short sort) {
        return getJid();
    }

    /** Whether the roster list would show this contact under its filter (a job runs on those). */
    public final boolean matchesProfile(RowListModel profile) {
        return profile.accepts(this);
    }

    public final String getJid() {
        return parent == null ? jid : parent.jid;
    }

    public final void setCapabilities(Choice capabilities) {
        this.capabilities = capabilities;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final short getPriority() {
        return parent == null ? priority : parent.priority;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getClientPlatform() {
        return clientPlatform;
    }

    public final int getIndex() {
        return parent == null ? index : parent.index;
    }

    public final int getState() {
        return state;
    }

    public final String getPresenceDate() {
        return presenceDate;
    }

    public final Object getTag() {
        return tag;
    }

    public final boolean isTopPriority() {
        // True for priority 0, or for a primary entry with priority 1 (isPrimaryRanked). Example:
        // priority 1 and primary gives true, priority 1 alone gives false.
        if (parent == null) {
            return (priority == 0 || isPrimaryRanked());
        } else {
            return (parent.priority == 0 || parent.isPrimaryRanked());
        }
    }

    /** The contact's state as a word ("online", "away" ...; ConnectionHandle.getStatusText). */
    public final String getStatusLabel() {
        return ConnectionHandle.getStatusText(getState(), false);
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final boolean isSpecial() {
        return special;
    }

    public final void setCustomStatus(String customStatus) {
        // Text that StringUtil.isBlank accepts is stored as null, so callers need to test for null
        // only.
        if (customStatus != null && StringUtil.isBlank(customStatus)) {
            customStatus = null;
        }
        this.customStatus = customStatus;
    }

    public final String getGroup() {
        return group;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final String getFullJid() {
        String fullJid = null;
        if (parent == null) {
            // The resource is appended even when null, giving "jid/null"; getPresence and
            // getChatKey test for null first.
            fullJid = jid + "/" + resource;
        } else {
            fullJid = parent.jid + "/" + resource;
        }
        return fullJid;
    }

    public final String getClientName() {
        return clientName;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final void clearClientInfo() {
        clientName = null;
        clientVersion = null;
        clientPlatform = null;
    }

    public final void setPending(boolean pending) {
        if (parent == null) {
            this.pending = pending;
        } else {
            parent.pending = pending;
        }
    }

    public final String getResource() {
        return resource;
    }

    public final void setResource(String resource) {
        this.resource = resource;
    }

    public final void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    public final void setState(int state, DateTime date) {
        this.state = state;
        // A null date means the current time, taken separately for the date text and the time
        // text.
        if (date == null) {
            setPresenceDate(new DateTime());
        } else {
            setPresenceDate(date);
        }
        // state 3 also refreshes the presence time
        if (state == 3) {
            if (date == null) {
                setPresenceTime(new DateTime());
            } else {
                setPresenceTime(date);
            }
        }
    }

    public final boolean isPending() {
        if (parent == null) {
            return pending;
        } else {
            return parent.pending;
        }
    }

    public final void setPresenceTime(DateTime presenceTime) {
        this.presenceTimeSource = presenceTime;
        if (this.presenceTimeSource != null) {
            // Style 6 is used when the moment falls on today and style 12 otherwise. A formatting
            // failure keeps the previous text, though the source has already been replaced.
            int format = 6;
            try {
                DateTime now = new DateTime();
                if (!DateTime.isSameDay(now, presenceTime)) {
                    format = 12;
                }
                this.presenceTime = presenceTime.formatStyle(format);
            } catch (Exception ex) {
            }
        } else {
            this.presenceTime = null;
        }
    }

    public final void setLocation(Location2 location) {
        // Listeners hear of this through onPresence with the whole model, not through onLocation.
        this.location = location;
        locationSet = true;
        if (listener != null) {
            listener.onPresence(this);
        }
    }

    public final boolean isLocationSet() {
        return locationSet;
    }

    public final void setPresenceDate(DateTime presenceDate) {
        this.presenceDateSource = presenceDate;
        if (this.presenceDateSource != null) {
            int format = 6;
            try {
                DateTime now = new DateTime();
                if (!DateTime.isSameDay(now, presenceDate)) {
                    format = 12;
                }
                this.presenceDate = presenceDate.formatStyle(format);
            } catch (Exception ex) {
            }
        } else {
            this.presenceDate = null;
        }
    }

    public final boolean isStateUpgrade(short toState) {
        // States -2 and 4 form one group, and an upgrade is a move from that group to any other
        // state. Example: -2 to 1 gives true, 1 to 2 gives false, and 4 to -2 gives false.
        boolean fromUpgradable = (state != -2 && state != 4);
        boolean toUpgradable = (toState != -2 && toState != 4);
        if (fromUpgradable == false && toUpgradable == true) {
            return true;
        }
        return false;
    }

    public final void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public final void setStatus(String show, String statusMessage) {
        this.show = show;
        this.statusMessage = statusMessage;
    }

    /** Sets the status message and keeps the show value. */
    public final void setStatusText(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /** Sets the presence state as of now (see setState), as the account copies its own. */
    public final void setPresence(int state) {
        setState(state, null);
    }

    public final void setStatus(int state) {
        setState(state, null);
    }

    /**
     * Takes a stored record's new values (see loadFromArray) and marks the row changed.
     */
    public final void updateData(Object[] data, int index) {
        loadFromArray(data, index);
        this.changed = true;
    }

    public final boolean isRecent() {
        return recent;
    }

    public final void setRecent(boolean recent) {
        this.recent = recent;
    }

    public final void setIdle(boolean idle) {
        // Going idle stamps the presence date with now; leaving idle keeps the old date.
        if (idle == true) {
            setPresenceDate(new DateTime());
        }
        this.idle = idle;
    }

    public final boolean isIdle() {
        return idle;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setListener(PresenceListener listener) {
        this.listener = listener;
    }

    public final boolean isAway() {
        return parent == null ? away : parent.away;
    }

    public final void clearLocationSet(boolean changed) {
        this.locationSet = false;
    }

    public final void inheritFromParent() {
        // Copies each parent-shared field into this model so the entry keeps its values once the
        // parent is dropped. The parent's extraData goes into this model's own array, created with
        // 48 slots if missing. alias, subscription and askPending are not copied, so afterwards
        // their getters return this model's own values.
        if (parent != null) {
            visible = parent.visible;
            displayName = parent.displayName;
            available = parent.available;
            away = parent.away;
            photoSmall = parent.photoSmall;
            photoLarge = parent.photoLarge;
            pending = parent.pending;
            index = parent.index;
            priority = parent.priority;
            jid = parent.jid;
            gmail = parent.isGmail();
            idleText = parent.idleText;
            if (parent.extraData != null) {
                if (extraData == null) {
                    extraData = new Object[48];
                }
                MidletApp.copyArray(parent.extraData, extraData);
            }
        }
        // Runs whether or not a parent was set, so after this call every getter reads this model's
        // own fields.
        parent = null;
    }

    public final Location2 getLocation() {
        return location;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final void setPriority(short priority) {
        // Writes through to the parent like the other shared setters.
        if (parent == null) {
            this.priority = priority;
        } else {
            parent.priority = priority;
        }
    }

    public final String getProfile() {
        return profile;
    }

    public final void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public final int getRank() {
        return rank;
    }

    public final void setAlias(String alias) {
        if (parent == null) {
            this.alias = alias;
        } else {
            parent.alias = alias;
        }
    }

    public final void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public final String getShow() {
        return show;
    }

    public final String getPresenceTime() {
        return presenceTime;
    }

    public final String getAlias() {
        return parent == null ? alias : parent.alias;
    }

    @Override
    public final String toString() {
        return "PresenceModel:" + getFullJid();
    }

    public final boolean isStateDowngrade(short toState) {
        boolean fromUpgradable = (state != -2 && state != 4);
        boolean toUpgradable = (toState != -2 && toState != 4);
        if (fromUpgradable == true && toUpgradable == false) {
            return true;
        }
        return false;
    }

    public final void setIdleTime(Long startTime) {
        DateTime now = null;
        DateTime idleStartDate = null;
        try {
            now = new DateTime();
            if (startTime != null) {
                // startTime counts seconds back from now: 90 gives a start 90 seconds ago, and
                // null means now. The date part is one of two looked-up words when the start falls
                // on the same or the previous day, otherwise style 19. The time in style 6 follows
                // it.
                idleStartDate = now.addSeconds(-startTime.longValue());
            } else {
                idleStartDate = now;
            }
            String idate = DateTime.isSameDate(now, idleStartDate) ? ResourceManager.lookupString((short) 1758) : DateTime.isPreviousDay(now, idleStartDate) ? ResourceManager.lookupString((short) 1759) : idleStartDate.formatStyle(19);
            String itime = idleStartDate.formatStyle(6);
            idleText = idate + " " + itime;
        } catch (Exception ex) {
            // On failure the error is logged and idleText keeps its old value.
            MidletApp.logError(ex);
        }
    }

    public final void markChanged(boolean _changed) {
        changed = true;
    }

    public final void setSpecial(boolean special) {
        this.special = special;
    }

    public final boolean isConnectable(boolean withAccountState) {
        // Needs a visible entry whose state is not -2, or a visible one that isTopPriority.
        return (isVisible() && (state != -2 || isTopPriority()));
    }

    public final boolean isOfflineState() {
        return isVisible() && (state == -2 || state == -1);
    }

    public final Object getAttachment() {
        return attachment;
    }

    public final void copyFrom(PresenceModel presence) {
        // Copies name, photos, jid, alias, gmail and idle text from the current parent, then
        // attaches presence as the new parent, so parent must be set on entry. The extraData of
        // presence is then copied into this model's array.
        displayName = null;
        photoSmall = null;
        photoLarge = null;
        jid = null;
        displayName = parent.displayName;
        photoSmall = parent.photoSmall;
        photoLarge = parent.photoLarge;
        jid = parent.jid;
        alias = parent.alias;
        gmail = parent.gmail;
        idleText = parent.idleText;
        parent = null;
        parent = presence;
        if (presence.extraData != null) {
            MidletApp.copyArray(presence.extraData, extraData);
        }
    }

    public final boolean isBot() {
        // The stored flag decides first; otherwise a jid containing the fixed bot domain, or a
        // resource of exactly "bot", marks a bot.
        boolean result = bot;
        if (result == false) {
            if (jid != null) {
                if (jid.indexOf("bot.messenger.example") != -1) {
                    result = true;
                }
            }
            if (resource != null) {
                if (resource.equals("bot")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public final boolean isGmail() {
        return parent == null ? gmail : parent.gmail;
    }

    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public final boolean isSticky() {
        return sticky;
    }

    public final String getClientExtra() {
        return clientExtra;
    }

    public final void setClientExtra(String clientExtra) {
        this.clientExtra = clientExtra;
    }

    public final boolean isPrimaryRanked() {
        // True only for a primary entry with priority 0 or 1.
        return ((primary == true && getPriority() == 0) || (primary == true && getPriority() == 1));
    }

    public final String getIdleText() {
        return idleText;
    }

    public final String getSortKey(short sort) {
        // Sort 0 keys by name, falling back to the jid, and any other value keys by jid; both are
        // lower-cased.
        return sort == 0 ? getNameOrJid().toLowerCase() : getJid().toLowerCase();
    }

    public final String getNameOrJid() {
        return getDisplayName() == null ? getJid() : getDisplayName();
    }

    public final String getDisplayName() {
        return parent == null ? displayName : parent.displayName;
    }

    public final boolean isReachableImediate(boolean withAccountState) {
        // Reduces to: visible, and either the state is not -2 or both withAccountState and
        // isTopPriority hold.
        return isVisible() && (state != -2 || (state != -2 || isTopPriority()) && withAccountState && isTopPriority());
    }

    public final boolean isReachable(boolean withAccountState) {
        // Like isReachableImediate, but the fallback also needs a resource.
        return (isVisible() && (state != -2 || ((withAccountState && isTopPriority() && resource != null))));
    }

    /**
     * A higher result means this entry is preferred. Valid entries come before invalid ones, then
     * non-idle before idle, then priority decides. Two priority-0 entries are split by primary,
     * two with priority 2 or more by state: state 4 loses to any other, and otherwise the higher
     * state wins. Any other pair goes by priority number.
     */
    public final int compareTo(PresenceModel presence) {
        int result = 0;
        int prefer = 0;
        if (valid && !presence.valid) {
            result = 1;
        } else if (!valid && presence.valid) {
            result = -1;
        } else if (!valid && !presence.valid) {
            result = 0;
        } else if (idle && !presence.idle) {
            result = -1;
        } else if (!idle && presence.idle) {
            result = 1;
        } else if (idle && presence.idle) {
            result = 0;
        } else {
            if (getPriority() == presence.getPriority() && getPriority() == 0) {
                if (primary == true && presence.primary == true) {
                    result = 0;
                } else if (primary == false && presence.primary == true) {
                    result = -1;
                } else if (primary == true && presence.primary == false) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else if (getPriority() >= 2 && presence.getPriority() >= 2) {
                // Example: both priorities 2 or more, states 1 here and 2 there, gives -1, because
                // state 2 is higher; the priority values themselves do not decide here.
                if (state != presence.state) {
                    if (state != 4 && presence.state == 4) {
                        result = 1;
                    } else if (state == 4 && presence.state != 4) {
                        result = -1;
                    } else if (state > presence.state) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    result = 0;
                }
            } else if (getPriority() > presence.getPriority()) {
                // Mixed pairs such as 0 and 1, or 1 and 3, go by the larger number: 3 against 1
                // gives 1.
                result = 1;
            } else if (getPriority() < presence.getPriority()) {
                result = -1;
            } else {
                result = 0;
            }
        }
        boolean availEqual = isAvailable() == presence.isAvailable();
        // The available entry then wins. A tie where only this entry is available becomes 1, and
        // for two reachable entries an earlier -1 can flip to 1.
        if (availEqual == false) {
            // availability decides when both are reachable or nothing else decided
            boolean availReachable = isReachable(false) && presence.isReachable(false);
            if (availReachable == true) {
                prefer = 1;
            } else if (result == 0) {
                prefer = 1;
            } else {
                prefer = 0;
            }
            if (prefer == 1) {
                if (isAvailable() == true && presence.isAvailable() == false) {
                    result = 1;
                } else if (isAvailable() == false && presence.isAvailable() == true) {
                    result = -1;
                }
            }
        }
        return result;
    }

    /* == roster and chat ============================================= */

    private int subscription = 0;

    private boolean askPending = false;

    private boolean avatarRequested = false;

    private boolean infoRequested = false;

    private boolean blocked = false;

    private boolean synced = false;

    private boolean verified = false;

    private String certHash;

    /**
     * The key of this entry's chat in the chat list: the bare jid with the resource.
     */
    public final String getChatKey() {
        return resource == null ? getJid() : getFullJid();
    }

    public final String getName() {
        return parent != null ? parent.displayName : displayName;
    }

    /**
     * Returns the extraData array itself, which is null until one is created.
     */
    public final Object[] getClientInfo() {
        return extraData;
    }

    public final String getResourceText() {
        return resource == null ? "" : resource;
    }

    /**
     * The client block of the info view (InfoPanel.addTitleRow joins them as "name Vversion" and
     * the system, "?" when unknown): the client, its version and its system as the contact's
     * version answer gave them.
     */
    public final String getPrimaryName() {
        return clientName;
    }

    public final String getSecondaryName() {
        return clientVersion;
    }

    public final String getTertiaryName() {
        return clientPlatform;
    }

    /**
     * Roster subscription: 0 none, 1 to, 2 from, 3 both.
     */
    public final int getSubscription() {
        return parent != null ? parent.subscription : subscription;
    }

    /**
     * Writes only this model's field, while getSubscription reads the parent's when one is
     * attached. setAskPending behaves the same way, so a child's values count only after
     * inheritFromParent.
     */
    public final void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public final boolean isAskPending() {
        return parent != null ? parent.askPending : askPending;
    }

    public final void setAskPending(boolean askPending) {
        this.askPending = askPending;
    }

    /**
     * An entry that is not stored in the roster (no index), such as a room occupant.
     */
    public final boolean isTemporary(boolean checkParent) {
        // Parses as (checkParent && parent != null) ? parent's index : own index. A child keeps
        // its own index at -1 until inheritFromParent, so without checkParent it counts as
        // temporary.
        return checkParent && parent != null ? parent.index == -1 : index == -1;
    }

    public final boolean isVisible(boolean includeHidden) {
        // Without includeHidden, a hidden entry counts as invisible.
        return includeHidden ? isVisible() : isVisible() && !isHidden();
    }

    public final boolean isAvatarRequested() {
        return avatarRequested;
    }

    public final void setAvatarRequested(boolean avatarRequested) {
        this.avatarRequested = avatarRequested;
    }

    public final boolean isInfoRequested() {
        return infoRequested;
    }

    public final void setInfoRequested(boolean infoRequested) {
        this.infoRequested = infoRequested;
    }

    /**
     * A picture is asked for once, while the entry has none.
     */
    public final boolean needsAvatar() {
        // Reads this model's own photo, not the parent's, so an attached child with no photo of
        // its own still asks until avatarRequested is set.
        return photoSmall == null && !avatarRequested;
    }

    /**
     * Client details are asked for once, while none are known.
     */
    public final boolean needsInfo() {
        return clientName == null && !infoRequested;
    }

    /** Whether the entry is still a contact of the list (valid: not reset), as the roster and presence packets ask. */
    public final boolean isSelected() {
        return valid;
    }

    public final boolean isEnabled() {
        // False once the entry is reset or while it is blocked.
        return valid && !blocked;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isSynced() {
        return synced;
    }

    public final void setSynced(boolean synced) {
        this.synced = synced;
    }

    public final String getCertHash() {
        return certHash;
    }

    public final void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }
}
