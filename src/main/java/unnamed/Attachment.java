package unnamed;

/**
 * Slot layout used by the accessors: 0 priority, 1 sort key, 2 DateTime, 3 collapsible, 4 heading,
 * 5 caption, 6 params, 7 text, 8 subtitle, 9 checked, 10 detail text, 11 detail, 12 message, 13
 * size, 15 data.
 */
public final class Attachment {
  private String name;
  private String type;
  private String contentType;
  private int contentIndex = -1;
  private boolean subjectChange;
  private String contentId;
  private String summary;
  int index = -1;
  // Slot storage, exchanged as a whole by copyFrom, copySlotsFrom and getSlots
  private Object[] slots;
  private String disposition = null;
  private String checksum = null;
  private boolean loaded = false;
  private String folder;
  private String uniqueName = null;
  private boolean dirty = false;
  private boolean ready = false;
  private boolean active = true;
  private boolean wasDecoded = false;
  private StringList contentParams;
  private StringList encodedParams;
  private String sender;
  private String correctionId;
  private boolean enabled = true;
  private int sortOrder = -1;
  private boolean selected = false;
  private boolean readOnly = false;
  private Icon body;
  private Icon bodyCache;
  private ItemChangeListener mailbox;
  ItemListModel parent;
  private int column = -1;
  private String encoding;
  private boolean locked = false;
  private boolean hasContent = false;
  private String description;
  private int lineNumber = -1;
  private Object[] propertyValues;
  private Object[] rawData;
  private Object[] headerFields;
  private int position = -1;
  private boolean pending = false;
  private Object[] extraFields;
  private boolean marked = false;
  private boolean encrypted = false;
  private Object[] extraData;
  private boolean compressed = false;
  private int sequenceNo = -1;
  private boolean signed = false;
  private short status = -1;
  private int rank = -1;
  private Object[] children;
  private boolean deleted = false;
  private Integer state;
  private boolean started = false;

  private static String LINE_SEPARATOR = "\r\n";
  public static final Integer STATE_IDLE = new Integer(0);
  public static final Integer STATE_PENDING = new Integer(2);
  public static final Integer STATE_DONE = new Integer(3);

  public Attachment() {
    // Slot 9 starts as false so that unboxing it in isChecked does not throw on a fresh
    // attachment.
    slots = new Object[16];
    slots[9] = MidletApp.booleanFalse;
  }

  /**
   * Empties a shared attachment before it is filled again: as clear, but it stays active and its
   * slots are those of a fresh one.
   */
  public void reset() {
    clear();
    active = true;
    slots[9] = MidletApp.booleanFalse;
  }

  public int getPosition() {
    return position;
  }

  public String getText() {
    return (String) slots[7];
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public Object[] getSlots() {
    return slots;
  }

  /**
   * With no data, gives a single line "[time] label>text". With data, gives a block of the header
   * line, detail, optional message, optional size, then text. Both forms end with CRLF.
   */
  public static String formatDetails(String prefix, String defaultLabel, Attachment item) {
    String label = ResourceManager.lookupString((short) 12924);
    String timeInfo = "";
    String result;
    if (item.getData() == null) {
      if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0], MidletApp.booleanTrue)) {
        // The time prefix depends on ChatBubbleConfig.prefKeys[0], with true passed as the
        // default.
        timeInfo = " [" + item.getPropertiesHandle().formatStyle(6) + "] ";
      }
      // The Boolean in slot 3 is unboxed here, so it must be set before formatting.
      if (item.isCollapsible()) {
        if (prefix != null) {
          defaultLabel = prefix + "(" + label + ")";
        } else {
          defaultLabel = label;
        }
      } else if (item.getHeading() != null) {
        defaultLabel = item.getHeading();
      }
      result = (defaultLabel != null ? timeInfo + defaultLabel + ">" : timeInfo) + item.getText();
    } else {
      if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0], MidletApp.booleanTrue)) {
        timeInfo = " [" + item.getPropertiesHandle().formatStyle(6) + "] ";
      }
      String header = (item.isCollapsible().booleanValue()
          ? timeInfo + ResourceManager.lookupString((short) 12640)
          : timeInfo + ResourceManager.lookupString((short) 12641)) + LINE_SEPARATOR;
      header = header + item.getDetail();
      header = header + LINE_SEPARATOR;
      if (item.getMessage() != null) {
        header = header + item.getMessage();
        header = header + LINE_SEPARATOR;
      }
      if (item.getSize() != null) {
        // Integer division truncates: 5000 bytes gives "4 Ko" and 1023 bytes gives "0 Ko".
        header = header + item.getSize() / 1024L + " Ko";
        header = header + LINE_SEPARATOR;
      }
      result = header + item.getText();
    }
    return result + LINE_SEPARATOR;
  }

  /**
   * The time prefix here depends on prefKeys[3], not prefKeys[0]. For a collapsible item with
   * heading H the result is "[time] H(label)>text" followed by CRLF.
   */
  public static String formatSummary(Attachment frag) {
    String label = ResourceManager.lookupString((short) 12924);
    String fileInfo = "";
    if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[3], MidletApp.booleanTrue)) {
      fileInfo = " [" + frag.getPropertiesHandle().formatStyle(6) + "] ";
    }
    String summaryText;
    if (frag.isCollapsible().booleanValue()) {
      summaryText = (frag.getHeading() != null ? fileInfo + frag.getHeading() + "(" + label + ")>" : fileInfo + label + ">");
    } else {
      // A non-collapsible item without a heading gets no ">" separator.
      summaryText = (frag.getHeading() != null ? fileInfo + frag.getHeading() + ">" : "" + fileInfo);
    }
    summaryText = summaryText + frag.getText();
    String result = summaryText + LINE_SEPARATOR;
    return result;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  /**
   * Field layout: 0 DateTime, 1 Boolean collapsible, 2 heading, 3 text, 4 detail, 5 message, 6
   * Long size, 7 data. A non-null element 7 selects the block layout.
   */
  public static String formatDetailsFromArray(String prefix, String defaultLabel, Object[] fields) {
    String label = ResourceManager.lookupString((short) 12924);
    String header = "";
    if (fields[7] == null) {
      String timeInfo = "";
      if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0], MidletApp.booleanTrue)) {
        timeInfo = " [" + ((DateTime) fields[0]).formatStyle(6) + "] ";
      }
      // A collapsible entry with no prefix keeps the plain looked-up label. Otherwise the heading
      // in fields[2] wins over defaultLabel.
      if (((Boolean) fields[1]).booleanValue()) {
        if (prefix != null) {
          label = prefix + "(" + label + ")";
        }
      } else if (fields[2] != null) {
        label = (String) fields[2];
      } else if (defaultLabel != null) {
        label = defaultLabel;
      } else {
        label = null;
      }
      if (label != null) {
        header = timeInfo + label + ">";
      } else {
        header = timeInfo;
      }
      String fileInfo = header + (String) fields[3];
      header = fileInfo;
    } else {
      String timeInfo = "";
      if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0], MidletApp.booleanTrue)) {
        timeInfo = " [" + ((DateTime) fields[0]).formatStyle(6) + "] ";
      }
      String infoText;
      if (((Boolean) fields[1]).booleanValue()) {
        infoText = ResourceManager.lookupString((short) 12640);
        header = timeInfo + infoText;
      } else {
        infoText = ResourceManager.lookupString((short) 12641);
        header = timeInfo + infoText;
      }
      header = header + LINE_SEPARATOR;
      header = header + (String) fields[4];
      header = header + LINE_SEPARATOR;
      if (fields[5] != null) {
        header = header + (String) fields[5];
        header = header + LINE_SEPARATOR;
      }
      if (fields[6] != null) {
        // A Long is required here. For example, 2048 gives "2 Ko".
        long size = (Long) fields[6];
        long sizeKb = size / 1024L;
        String sizeText = sizeKb + " Ko";
        header = header + sizeText;
        header = header + LINE_SEPARATOR;
      }
      String textPart = (String) fields[3];
      header = header + textPart;
    }
    header = header + LINE_SEPARATOR;
    return header;
  }

  /**
   * Layout differs from formatDetailsFromArray: 0 DateTime, 1 heading, 2 Boolean collapsible, 3
   * text. The time prefix depends on prefKeys[3].
   */
  public static String formatSummaryFromArray(Object[] fields) {
    String label = ResourceManager.lookupString((short) 12924);
    String header = "";
    String timeInfo = "";
    if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[3], MidletApp.booleanTrue)) {
      timeInfo = " [" + ((DateTime) fields[0]).formatStyle(6) + "] ";
    }
    if (((Boolean) fields[2]).booleanValue()) {
      if ((String) fields[1] != null) {
        header = timeInfo + (String) fields[1] + "(" + label + ")>";
      } else {
        header = timeInfo + label + ">";
      }
    } else if ((String) fields[1] != null) {
      header = timeInfo + (String) fields[1] + ">";
    } else {
      header = timeInfo;
    }
    String textPart = (String) fields[3];
    header = header + textPart;
    header = header + LINE_SEPARATOR;
    return header;
  }

  public int getSequenceNo() {
    return sequenceNo;
  }

  public void setSequenceNo(int sequenceNo) {
    this.sequenceNo = sequenceNo;
  }

  public void ensureActive() {
    if (!active) {
      // Throws a checked Exception that callers do not declare. It happens once clear has set
      // active to false. The throw form lets the compiler see that this branch ends.
      throw Attachment.<RuntimeException>sneakyThrow(new Exception(ResourceManager.lookupString((short) 12971)));
    }
  }

  /**
   * Needs an array of at least 7 elements. Layout: 0 Integer media type of the message, 1 detail,
   * 2 message, 3 null, 4 DateTime, 5 Long data length (0 when there is no data), 6 data.
   */
  public void exportTo(Object[] fields) {
    fields[0] = new Integer(MediaUtils.getMediaType(getMessage()));
    fields[1] = getDetail();
    fields[2] = getMessage();
    fields[3] = null;
    fields[4] = getPropertiesHandle();
    fields[6] = getData();
    if (fields[6] != null) {
      fields[5] = new Long(((byte[]) fields[6]).length);
    } else {
      fields[5] = new Long(0L);
    }
  }

  /**
   * Element 6 is replaced with a new StringList built from the source's. Slot 9 falls back to
   * false so isChecked can still unbox it.
   */
  public void copySlotsFrom(Object[] values) {
    MidletApp.copyArray(values, slots);
    slots[6] = new StringList((StringList) values[6], null);
    if (slots[9] == null) {
      slots[9] = MidletApp.booleanFalse;
    }
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }

  /** Whether the entry shows collapsed (setCollapsible), as a local note is stored. */
  public void setProperties(Boolean collapsible) {
    setCollapsible(collapsible);
  }

  /** The chat the entry belongs to (setParent), which it is archived into. */
  public void setConversation(Conversation conversation) {
    setParent(conversation);
  }

  public void setProperties(DateTime properties) {
    slots[2] = properties;
  }

  public void createPropertiesHandle() {
    slots[2] = new DateTime();
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setChildren(Object[] children) {
    this.children = children;
  }

  public void setParams(StringList params) {
    slots[6] = params;
  }

  public void disable(boolean status) {
    enabled = false;
  }

  public Boolean isCollapsible() {
    return (Boolean) slots[3];
  }

  public void setCollapsible(Boolean collapsible) {
    slots[3] = collapsible;
  }

  public boolean isReady() {
    return ready;
  }

  public void markReady(boolean flag) {
    ready = true;
  }

  /**
   * Unboxes slot 9, which throws if the slots were cleared.
   */
  public boolean isChecked() {
    return (Boolean) slots[9];
  }

  public void setPriority(Integer priority) {
    slots[0] = priority;
  }

  public String getDetail() {
    return (String) slots[11];
  }

  public void setDetail(String detail) {
    slots[11] = detail;
  }

  public void setSize(Long size) {
    slots[13] = size;
  }

  public Long getSize() {
    return (Long) slots[13];
  }

  public byte[] getData() {
    return (byte[]) slots[15];
  }

  public void setData(byte[] data) {
    slots[15] = data;
  }

  public void setStatus(short status) {
    this.status = status;
  }

  /** Sets the item's state (STATE_IDLE, STATE_PENDING, STATE_DONE...); see setState. */
  public void setStatus(Integer state) {
    setState(state);
  }

  public void markDecoded(boolean status) {
    wasDecoded = true;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setParamList(String paramList) {
    StringList params = new StringList(paramList, ",");
    slots[6] = params;
  }

  /**
   * Slot 6 must hold a StringList. Items are joined with commas, mirroring setParamList.
   */
  public String getParamList() {
    return ((StringList) slots[6]).join(",", false);
  }

  /**
   * A null slot 3 counts as not selectable. Attachments that are pending or already hold data are
   * never selectable.
   */
  public boolean isSelectable() {
    return (Boolean) slots[3] != null && (Boolean) slots[3] && !pending && getData() == null;
  }

  /**
   * Marks the attachment pending. AbstractItem's first and last visible child lookups skip pending
   * attachments.
   */
  public void setPosition(boolean value, int pos) {
    pending = true;
    position = pos;
  }

  public String getUniqueName() {
    return uniqueName;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public boolean isDecoded() {
    return wasDecoded;
  }

  public void setParent(ItemListModel parent) {
    this.parent = parent;
  }

  public ItemListModel getParent() {
    return parent;
  }

  /**
   * Optional arrays from the source get fresh arrays of the same length. If the source array is
   * null, this attachment keeps its own.
   */
  public void copyFrom(Attachment other) {
    parent = other.parent;
    selected = other.selected;
    name = other.name;
    // The copy a chat hands to the message view (TransferPanel.onMessagePair) names its sender.
    sender = other.sender;
    contentId = other.contentId;
    type = other.type;
    contentType = other.contentType;
    column = other.column;
    lineNumber = other.lineNumber;
    MidletApp.copyArray(other.slots, slots);
    enabled = other.enabled;
    sortOrder = other.sortOrder;
    encrypted = other.encrypted;
    rank = other.rank;
    if (other.propertyValues != null) {
      propertyValues = new Object[other.propertyValues.length];
      MidletApp.copyArray(other.propertyValues, propertyValues);
    }
    if (other.extraData != null) {
      extraData = new Object[other.extraData.length];
      MidletApp.copyArray(other.extraData, extraData);
    }
    if (other.headerFields != null) {
      headerFields = new Object[other.headerFields.length];
      MidletApp.copyArray(other.headerFields, headerFields);
    }
    if (other.rawData != null) {
      rawData = new Object[other.rawData.length];
      MidletApp.copyArray(other.rawData, rawData);
    }
    MidletApp.copyArray(other.slots, slots);
    // The params StringList is rebuilt so this attachment does not hold the source's list object.
    if ((StringList) other.slots[6] != null) {
      slots[6] = new StringList((StringList) other.slots[6], null);
    }
    // The parameter lists are copied into new StringLists rather than shared.
    if (other.contentParams != null) {
      contentParams = new StringList();
      contentParams.copyFrom(other.contentParams);
    }
    if (other.encodedParams != null) {
      encodedParams = new StringList();
      encodedParams.copyFrom(other.encodedParams);
    }
  }

  public void setDirty(boolean dirty) {
    this.dirty = true;
  }

  public boolean isDirty() {
    return dirty;
  }

  public ItemChangeListener getMailbox() {
    return mailbox;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Icon getBody() {
    return body;
  }

  public void setBody(Icon body) {
    this.body = body;
  }

  public Icon getBodyCache() {
    return bodyCache;
  }

  public short getStatus() {
    return status;
  }

  /**
   * Only checking an attachment that has a column notifies MessageArchiver. Unchecking never does.
   */
  public void setChecked(boolean value, boolean clearText) {
    slots[9] = value ? MidletApp.booleanTrue : MidletApp.booleanFalse;
    if (value && column != -1) {
      MessageArchiver.updateItemFields(column, null, clearText);
    }
  }

  public void setHasContent(boolean content) {
    hasContent = true;
  }

  public boolean hasContent() {
    return hasContent;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  public String getFolder() {
    return folder;
  }

  public void setBodyCache(Icon bodyCache) {
    this.bodyCache = bodyCache;
  }

  public String getSender() {
    return sender;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public void setUniqueName(String uniqueName) {
    this.uniqueName = uniqueName;
  }

  public void setText(String text) {
    slots[7] = text;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getColumn() {
    return column;
  }

  public DateTime getPropertiesHandle() {
    return (DateTime) slots[2];
  }

  public boolean isActive() {
    return active;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public String getDisposition() {
    return disposition;
  }

  public void setDisposition(String disposition) {
    this.disposition = disposition;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setCaption(String caption) {
    slots[5] = caption;
  }

  public String getCaption() {
    return (String) slots[5];
  }

  public Object[] getExtraFields() {
    return extraFields;
  }

  public void setExtraFields(Object[] extraFields) {
    this.extraFields = extraFields;
  }

  public boolean isEncrypted() {
    return encrypted;
  }

  public void setMailbox(ItemChangeListener value) {
    mailbox = value;
  }

  // The chat message under the names the chat lists and screens use.

  /** Own messages are the marked ones (see ContactEntry.createOutgoingMessage). */
  public Boolean isOwn() {
    return Boolean.valueOf(isMarked());
  }

  /** A line written by the app itself (a notice or prompt) has no sender. */
  public boolean isSystem() {
    return getSender() == null;
  }

  public boolean isNotification() {
    return isSystem();
  }

  /** A message of a group chat belongs to a room. */
  public boolean isGroupChat() {
    return getParent() instanceof Conversation;
  }

  /** An incoming message (not own, not a notice), the kind that is counted as unread. */
  public boolean isUnread() {
    return !isMarked() && getSender() != null;
  }

  /** A message can be deleted unless it is locked. */
  public boolean isDeletable() {
    return !isLocked();
  }

  /** The time stamp of the message. */
  public DateTime getTime() {
    return getPropertiesHandle();
  }

  /** 0 for a message that failed to go out (see XmppChatList.markSent), -1 otherwise. */
  public int getErrorCode() {
    return isDeleted() ? 0 : -1;
  }

  /** Sets the message's mode, kept as its priority. */
  public void setMode(Integer mode) {
    setPriority(mode);
  }

  /** Sets the title line of the message (the account it came through). */
  public void setTitle(String title) {
    setSubtitle(title);
  }

  /**
   * A new message arrived in the chat list (ChatListManager): its one link, if it holds one, is
   * fetched for a preview, an image kept when autoDownload is set (see requestDownload).
   */
  public void attachTo(AbstractChatPanel panel, boolean autoDownload) {
    requestDownload(panel, autoDownload);
  }

  /** Marks the message as the selected one (see setChecked); its text is kept. */
  public void select() {
    setChecked(true, false);
  }

  /** Sets the listener (the mailbox) that gets the answer to this item. */
  public void addListener(ItemChangeListener value) {
    setMailbox(value);
  }

  public StringList getParams() {
    return (StringList) slots[6];
  }

  public Object[] getPropertyValues() {
    return propertyValues;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public boolean isDeleted() {
    return deleted;
  }

  /**
   * Computed at most once. Slot 2 is guaranteed to hold a DateTime afterwards. A failure leaves ""
   * so the work is not repeated.
   */
  public void loadSummary() {
    if (summary == null) {
      try {
        if (slots[2] == null) {
          slots[2] = new DateTime();
        }
        summary = DateTime.describe((DateTime) slots[2]);
      } catch (Exception e) {
        summary = "";
      }
    }
  }

  public void markDeleted(boolean status) {
    deleted = true;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getContentType() {
    return contentType;
  }

  public void setCompressed(boolean compressed) {
    this.compressed = compressed;
  }

  public boolean isCompressed() {
    return compressed;
  }

  public void setSortKey(Integer sortKey) {
    slots[1] = sortKey;
  }

  public Integer getSortKey() {
    return (Integer) slots[1];
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setContentType(String value) {
    contentType = value;
  }

  /**
   * The content index a received file offer carried in its description (1 to 20, -1 for none),
   * kept with the locked flag of the same description.
   */
  public void setContentType(int index) {
    contentIndex = index;
  }

  public int getContentIndex() {
    return contentIndex;
  }

  /** The addresses a post goes to (slot 6). */
  public StringList getRecipients() {
    return getParams();
  }

  /**
   * The address of a contact the post passes on (sent with it as a roster item), or null; the
   * contact's name is getLanguage.
   */
  public String getThreadId() {
    return getDetailText();
  }

  /** The name of the contact the post passes on (slot 14), or null. */
  public String getLanguage() {
    return (String) slots[14];
  }

  /** The row id of the post's stored copy in the outbox, or -1. */
  public int getStoreId() {
    return getIndex();
  }

  /** The id the message goes out with (see getContentId); receipts name it. */
  public String getExtraPayload() {
    return getContentId();
  }

  /**
   * Whether the message answers one received (a receipt) rather than asking for a receipt:
   * own messages ask.
   */
  public boolean wantsReceipt() {
    return !isMarked();
  }

  /**
   * The id of the message this one corrects: the correction its chat had pending when it was
   * typed and sent (see ContactEntry.getLabel2, TransferPanel.sendMessage), or null.
   */
  public String getCorrectionId() {
    return correctionId;
  }

  public void setCorrectionId(String correctionId) {
    this.correctionId = correctionId;
  }

  /** Whether the room message sets the room's subject rather than saying something. */
  public boolean isSubjectChange() {
    return subjectChange;
  }

  public void setSubjectChange(boolean subjectChange) {
    this.subjectChange = subjectChange;
  }

  /** An avatar transfer's message is marked own when this side sends the picture (see isOwn). */
  public void setSortKey(Boolean own) {
    setMarked(own != null && own.booleanValue());
  }

  public void setHeaderFields(Object[] headerFields) {
    this.headerFields = headerFields;
  }

  public void setRawData(Object[] rawData) {
    this.rawData = rawData;
  }

  public void setExtraData(Object[] extraData) {
    this.extraData = extraData;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setEncrypted(boolean encrypted) {
    this.encrypted = encrypted;
  }

  public boolean isSigned() {
    return signed;
  }

  public void setSignatureStatus(boolean status) {
    signed = status;
  }

  public int getRank() {
    return rank;
  }

  public void markLoaded(boolean flag) {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public String getChecksum() {
    return checksum;
  }

  public String getSummary() {
    return summary;
  }

  public void setSubtitle(String subtitle) {
    slots[8] = subtitle;
  }

  public String getSubtitle() {
    return (String) slots[8];
  }

  /**
   * The room of a group-chat message, kept where a chat message keeps its peer's address (the
   * param list), as the group chat panel pairs a message for sharing.
   */
  public void setRoom(String roomJid) {
    setParamList(roomJid);
  }

  /** The nick a group-chat message is from, kept as its heading. */
  public void setReference(String nick) {
    setHeading(nick);
  }

  public void setHeading(String heading) {
    slots[4] = heading;
  }

  public String getHeading() {
    return (String) slots[4];
  }

  public void setDetailText(String detailText) {
    slots[10] = detailText;
  }

  public String getDetailText() {
    return (String) slots[10];
  }

  public String getEncoding() {
    return encoding;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public boolean isPending() {
    return pending;
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  /**
   * True once the file this item carries has been offered to the peer, so it is sent only once.
   */
  public boolean isStarted() {
    return started;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }

  /**
   * The message state, one of STATE_IDLE, STATE_PENDING and STATE_DONE; null until set.
   */
  public Integer getState() {
    return state;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public void setMessage(String message) {
    slots[12] = message;
  }

  public String getMessage() {
    return (String) slots[12];
  }

  public String getContentId() {
    return contentId;
  }

  public boolean isLocked() {
    return locked;
  }

  public Integer getPriority() {
    return (Integer) slots[0];
  }

  public void setLocked(boolean value) {
    locked = value;
  }

  /**
   * After this, slot accessors throw, but isSmall still returns true.
   */
  public void release() {
    clear();
    slots = null;
  }

  /**
   * Sets active to false, so ensureActive throws afterwards. Child attachments are released
   * recursively before the child array is cleared.
   */
  public void clear() {
    int i;
    active = false;
    name = null;
    type = null;
    contentType = null;
    contentId = null;
    summary = null;
    parent = null;
    folder = null;
    body = null;
    bodyCache = null;
    MidletApp.clearArray(slots);
    if (rawData != null) {
      MidletApp.clearArray(rawData);
      rawData = null;
    }
    if (children != null) {
      for (i = 0; i < children.length; i++) {
        if (children[i] instanceof Attachment) {
          ((Attachment) children[i]).release();
        }
      }
      MidletApp.clearArray(children);
      children = null;
    }
    if (propertyValues != null) {
      MidletApp.clearArray(propertyValues);
      propertyValues = null;
    }
    if (extraData != null) {
      extraData = null;
    }
    if (headerFields != null) {
      MidletApp.clearArray(headerFields);
      headerFields = null;
    }
    if (contentParams != null) {
      contentParams.dispose();
      contentParams = null;
    }
    if (encodedParams != null) {
      encodedParams.dispose();
      encodedParams = null;
    }
    uniqueName = null;
  }

  public boolean isSmall() {
    // Small means no slots, no data, or fewer than 1048576 bytes. Exactly 1048576 bytes is not
    // small.
    return slots == null || slots[15] == null || ((byte[]) slots[15]).length < 1048576L;
  }

  public boolean requestDownload(AbstractChatPanel session, boolean flag) {
    // Proceeds only when the session is unavailable or setting keyTable[167] is on, and there is
    // text.
    if (!(session.getChatSession().isConnected() && !session.getChatSession().getSettings().getBoolean(session.getChatSession().keyTable[167], MidletApp.booleanTrue).booleanValue()) && getText() != null) {
      StringList links = new StringList();
      MessageView.splitLinks(getText(), null, links, false);
      // Fetches only when the text holds exactly one link. The result arrives asynchronously
      // through AttachmentDownloadCallback.
      if (links.size() == 1) {
        try {
          AuthenticatedFetchTask netFetch = new AuthenticatedFetchTask(EmtlManager.computeLayerSize((short) 1), true, MidletApp.getInstance().getSerialNumber());
          netFetch.setCallback(new AttachmentDownloadCallback(this, session, links, flag));
          netFetch.setAsync(true);
          netFetch.fetchUrl(links.itemAt(0), true, false);
        } catch (Exception e) {
          // Failure to start the fetch is logged, not thrown. The method always returns false.
          MidletApp.logError(e);
        }
      }
    }
    return false;
  }

  /**
   * Slot 14, the post tables' spare text column; the post composer clears it on a new post.
   */
  public void setExtraText(String value) {
    slots[14] = value;
  }

  // The message under the names the message view (MessageComposeForm, screens 580 and 581) reads
  // it by: the slots of a stored post (see SqlStore.createPostTable).

  /** The state messages are received and kept in (slot 0); the view formats their text plainly. */
  public static final Integer DEFAULT_FOLDER = STATE_IDLE;

  /** The row the message is stored as: its 16 slots. */
  public Object[] getKey() {
    return slots;
  }

  /** The subject (slot 8). */
  public String getSubject() {
    return getSubtitle();
  }

  public void setSubject(String subject) {
    setSubtitle(subject);
  }

  /** When the message was written (slot 2). */
  public DateTime getDate() {
    return getPropertiesHandle();
  }

  /** The address the message came from, shown under its text (slot 4, the heading). */
  public String getAltText() {
    return getHeading();
  }

  public void setAltText(String text) {
    setHeading(text);
  }

  /** The address a reply goes to: the one the message came from (slot 4); null for none. */
  public String getReplyTo() {
    return getHeading();
  }

  /** The recipients as one text, comma separated (slot 6); null when there are none. */
  public String getRecipientText() {
    return slots[6] != null ? getParamList() : null;
  }

  public void setRecipientText(String text) {
    setParams(text != null ? new StringList(text, ",") : (StringList) null);
  }

  public void setRecipients(StringList recipients) {
    setParams(recipients);
  }

  /** The name of the contact the post passes on (slot 14), which goes with getThreadId. */
  public String getThreadKey() {
    return getLanguage();
  }

  /** The post's flag (slot 3, see isCollapsible). */
  public void setFlag(Boolean flag) {
    setCollapsible(flag);
  }

  /** The link the message's content was fetched from (see AttachmentDownloadCallback), or null. */
  public String getLink() {
    return getUniqueName();
  }

  /** The link preview (element 2 its image address), or null when the message has none. */
  public Object[] getPreview() {
    return extraData;
  }

  /** Whether the preview's image has been fetched into the message (its data). */
  public boolean isPreviewLoaded() {
    return getData() != null;
  }

  /** Whether the message is kept in the inbox (see setColumn). */
  public boolean isStored() {
    return column != -1;
  }

  /** The inbox row the message is kept as, -1 when it is not stored. */
  public int getStoredIndex() {
    return column;
  }

  /** The index the message's content goes by (see AttachmentDownloadCallback), -1 for none. */
  public int getFileId() {
    return getIndex();
  }

  /**
   * Deletes the message: with fromStore its inbox row (when it has one) is removed, and notify
   * tells the inbox views. The message is marked deleted either way.
   */
  public void delete(boolean fromStore, boolean notify) {
    if (fromStore && column != -1) {
      Workspace.seekRow(MessageArchiver.INBOX, column, (Task) null, notify);
      column = -1;
    }
    markDeleted(true);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
