package unnamed;

import java.util.Vector;

/**
 * List model whose watchdog timer re-arms after each run. items2 holds Object[] entries keyed by
 * the String in element 0, and exists only when hasItems is true.
 */
public abstract class AbstractItem extends ItemListModel implements TaskRunner, RoomHost {
  private String id;
  private DateTime generator;
  private Task connection;
  private WatchdogTimer streamHandle;
  private WatchdogTask stream;
  private boolean enabled = true;
  private boolean visible = true;
  private ObjectList items2;
  private static short sequence = 0;
  private boolean expanded = true;
  private String label;
  private String location;
  private String title;
  private int count = 0;
  private String hash;
  private long size;
  private String key;
  private ListItemPanel panel;
  private Vector bubbles = new Vector();
  private Vector queue = new Vector();
  private boolean updating = false;
  private boolean syncing = false;
  private String syncId;
  private Integer muteSetting;

  public AbstractItem(GameRoot handler, int size, boolean hasItems) {
    super(handler, size);
    // removeEntry, renameEntry and getChildCount read items2 without a null check, so call them
    // only on items built with hasItems.
    if (hasItems) {
      items2 = new ObjectList();
    }
  }

  public final void open(String value, long size) {
    key = value;
    // A null key becomes an empty string, so getKey never returns null after open.
    if (key == null)
      key = "";
    this.size = size;
    openStream(size);
  }

  /**
   * Stops and releases any previous timer before building a new one, so each item keeps at most
   * one timer. The Task is created once and then reused.
   */
  private synchronized void openStream(long size) {
    if (streamHandle != null) {
      streamHandle.stop();
      streamHandle.release();
    }
    stream = null;
    if (connection == null) {
      connection = new Task((short) 0, false);
      connection.setRunner(this);
    }
    stream = new WatchdogTask(connection);
    streamHandle = new WatchdogTimer(stream, null);
    streamHandle.start(size);
  }

  @Override
  public final boolean isDone() {
    return true;
  }

  @Override
  public final void execute(Task streamObj) {
    onLoad();
    openStream(size);
  }

  public void onLoad() {
  }

  public final void setExpanded(boolean action) {
    expanded = action;
  }

  /**
   * The parent must be an AbstractAccountPanel, or the cast throws. The attach happens before item
   * 0 is removed.
   */
  protected final void register(Task task) {
    AbstractAccountPanel root = ((AbstractAccountPanel) super.getParent());
    root.getListController().attachItem(this, task);
    super.removeItem(0, true);
  }

  protected void clearEntry(Object[] data) {
    MidletApp.clearArray(data);
  }

  public String lookup(String entry) {
    return null;
  }

  public final void reset2() {
    super.releaseAllItems();
    super.flushCallbacks();
  }

  public Icon openBody(String entry, boolean check) {
    return null;
  }

  public int indexOf2(String entry) {
    return -1;
  }

  public final void setVisible(boolean action) {
    visible = action;
  }

  public final void removeEntry(String entry) {
    // Only the first entry whose element 0 equals the name is cleared and removed. The name must
    // not be null.
    for (int i = 0; i < items2.size(); i++) {
      if (entry.equals((String) ((Object[]) items2.get(i))[0])) {
        clearEntry((Object[]) items2.get(i));
        items2.removeAt(i);
        break;
      }
    }
  }

  public final Object[] findEntry(String entry) {
    if (items2 != null && entry != null) {
      for (int i = 0; i < items2.size(); i++) {
        if ((Object[]) items2.get(i) != null && entry.equals((String) ((Object[]) items2.get(i))[0])) {
          return (Object[]) items2.get(i);
        }
      }
    }
    return null;
  }

  public final int getChildCount() {
    return items2.size();
  }

  public final AbstractAccountPanel getRoot() {
    return (AbstractAccountPanel) super.getParent();
  }

  /** Whether the chat's account is connected. */
  public final boolean isConnected() {
    return getRoot() != null && getRoot().isConnected();
  }

  /** The account's contact list model, which knows the layout (the JID column) of its records. */
  public final RowListModel getRecordLayout() {
    return getRoot().getListControllerField();
  }

  public final void enable(boolean value) {
    enabled = value;
  }

  public String resolve(String entry) {
    return null;
  }

  /**
   * Scans from the end and skips pending attachments. Returns null when there are no items or all
   * are pending.
   */
  public final Attachment getLastVisibleChild() {
    for (int i = super.getItemCount() - 1; i >= 0; i--)
      if (!super.getItem(i).isPending()) {
        return super.getItem(i);
      }
    return null;
  }

  public final Attachment getFirstVisibleChild() {
    for (int i = 0; i < super.getItemCount(); i++) {
      if (!super.getItem(i).isPending()) {
        return super.getItem(i);
      }
    }
    return null;
  }

  public final Attachment getChild(int index) {
    return (Attachment) super.getItems().get(index);
  }

  public final void renameEntry(String oldName, String newName) {
    for (int i = 0; i < items2.size(); i++) {
      if (oldName.equals((String) ((Object[]) items2.get(i))[0])) {
        ((Object[]) items2.get(i))[0] = newName;
        break;
      }
    }
  }

  @Override
  public void dispose() {
    enabled = false;
    int i;
    if (items2 != null) {
      for (i = 0; i < items2.size(); i++) {
        clearEntry((Object[]) items2.get(i));
      }
      items2.clear();
    }
    items2 = null;
    id = null;
    generator = null;
    title = null;
    super.dispose();
  }

  /**
   * Synchronized like openStream, so a stop cannot interleave with a restart.
   */
  public final synchronized void dispose2() {
    if (streamHandle != null) {
      streamHandle.stop();
      streamHandle.release();
      streamHandle = null;
    }
    stream = null;
  }

  // Lazily derived from the generator; stays null if that fails.
  public final String getId() {
    if (id == null) {
      try {
        // A null generator throws here. The exception is swallowed and the lookup is retried on
        // the next call.
        id = generator.formatStyle(5);
      } catch (Exception e) {
      }
    }
    return id;
  }

  public final boolean isActive() {
    return enabled;
  }

  public final DateTime getGenerator() {
    return generator;
  }

  public final void setGenerator(DateTime value) {
    this.generator = value;
  }

  public final String getLabel() {
    return label;
  }

  public final void setLabel(String value) {
    label = value;
  }

  public final String getLocation() {
    return location;
  }

  public final void setLocation(String value) {
    location = value;
  }

  public final ObjectList getItems2() {
    return items2;
  }

  public final String getHash() {
    return hash;
  }

  public final void setHash(String value) {
    hash = value;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final String getKey() {
    return key;
  }

  public final WatchdogTimer getStreamHandle() {
    return streamHandle;
  }

  public String getTitle() {
    return title;
  }

  public final void setTitle(String value) {
    title = value;
  }

  public final ListItemPanel getPanel() {
    return panel;
  }

  /** The chat page of this item (getPanel), as the list screen compares it with the page in front. */
  @Override
  public final Component getOwnerItem() {
    return panel;
  }

  /**
   * The tab showing this item, set by the ListItemPanel that is built for it.
   */
  public final void setPanel(ListItemPanel value) {
    panel = value;
  }

  /**
   * Builds the item list. Subclasses call this once from their constructor.
   */
  public final void initialize() {
    super.initItems();
  }

  public abstract String getDisplayName(boolean useRoot);

  /** The name the item is shown by (see getDisplayName(boolean)). */
  public String getDisplayName() {
    return getDisplayName(true);
  }

  public abstract String getJid();

  public abstract int getIndex();

  /**
   * Clears the unread count; the tab and the roster row show the change.
   */
  public void markRead(Task task) {
    super.setSelectedIndex(0, false, true, -1);
  }

  /**
   * Only one-to-one chats carry chat states.
   */
  public boolean hasChatState() {
    return false;
  }

  /**
   * Messages waiting to be shown or sent, oldest first.
   */
  public final Vector getQueue() {
    return queue;
  }

  public abstract Icon getIcon();

  /**
   * Clears and rebuilds the bubbles shown for the items.
   */
  public abstract void rebuildBubbles(Task owner);

  /**
   * An item is open while a tab shows it.
   */
  public final boolean isOpen() {
    return panel != null;
  }

  public final Attachment itemAt(int index) {
    return super.getItem(index);
  }

  public final Vector getBubbles() {
    return bubbles;
  }

  public final void resetBubbles() {
    bubbles.removeAllElements();
  }

  public final boolean isUpdating() {
    return updating;
  }

  /** While the item's bubbles are being rebuilt the chat list does not draw them. */
  public final boolean isCached() {
    return isUpdating();
  }

  public final void setUpdating(boolean value) {
    updating = value;
  }

  /** Whether a history request (message archive query) for this chat is under way. */
  public final void setSyncing(boolean value) {
    syncing = value;
  }

  public final boolean isSyncing() {
    return syncing;
  }

  /** The query id of the history request; the archive's replies carry it. */
  public final String getSyncId() {
    return syncId;
  }

  public final void setSyncId(String value) {
    syncId = value;
  }

  /** The number of archived messages taken in for the running history request. */
  public final void setCount(int value) {
    count = value;
  }

  /**
   * Null while the chat's alerts are on; otherwise the mute mode. The chat panels mark a muted
   * chat in their header row and offer mute or unmute by it.
   */
  public final Integer getMuteSetting() {
    return muteSetting;
  }

  public final void setMuteSetting(Integer value) {
    muteSetting = value;
  }

  /** getMuteSetting under the name the contact chat panel reads it by. */
  public final Integer getWorkspace() {
    return muteSetting;
  }

  /**
   * isExpanded under the names the chat panels read it by: a chat not expanded gets a marker in
   * its header.
   */
  public final boolean isExpandable() {
    return isExpanded();
  }

  public final boolean isPersistent() {
    return isExpanded();
  }

  /** The newest message held (its time), or null when the chat holds none. */
  public final SessionInfo getInfo() {
    Attachment last = getLastVisibleChild();
    if (last == null || last.getTime() == null) {
      return null;
    }
    return new SessionInfo(last.getTime());
  }

  /**
   * The index the view is scrolled to.
   */
  public final int getScrollIndex() {
    return super.getLastIndex();
  }

  public void scrollTo(int moveTo, boolean anim, boolean notify, int selectPolicy) {
    super.setLastIndex(moveTo, anim, notify, selectPolicy);
  }

  /**
   * Drops the oldest item and its bubble to make room for a new one.
   */
  public final void trimItems(Task owner) {
    if (super.getItemCount() > 0) {
      super.removeItem(0, true);
      if (bubbles.size() > 0) {
        bubbles.removeElementAt(0);
      }
    }
  }

  public final boolean isExpanded() {
    return expanded;
  }
}
