/*
 * Extends the roster row list with a grouping layer: each visible contact row is filed under a
 * Choice item picked by the list state, while hidden rows go to the tracker. State 0 uses the
 * placeholder, state 1 the user folders by alias, state 2 the fixed system folders by row status,
 * and state 3 contact items keyed by a pending record. detachRowItem picks or creates the item
 * when rows are inserted or attached, and a new item in the shown state rebuilds the row cache
 * through flushPending. flushPending fills the cache with the placeholder plus the current state's
 * items and hands it to the view's group box. resetRows, setFrozen, onInit and loadSettings with
 * refresh finish with refreshAll and then onUpdate, which forwards to the account's list
 * controller.
 */
package unnamed;

import java.util.Vector;

public final class MailboxView extends RowListModel {
	
	/**
	 * Settings key under which loadSettings reads the saved list state; set only through
	 * setLabel3.
	 */
	private String label3;
	private Account session;
	/**
	 * Group items for state 1, one per alias; detachRowItem appends to it, and resetRows and
	 * releaseResources empty it.
	 */
	private Vector userFolders = new Vector();
	/**
	 * Items for state 3, keyed by a pending record name or a resource string; indexOfContact
	 * searches them by key.
	 */
	private Vector contactItems = new Vector();
	/**
	 * Fixed status items for state 2, refilled by beforeLoad with types 3, 2, 6, 5, 4 and 8 in
	 * that order and found by type.
	 */
	private Vector systemFolders = new Vector();
	/**
	 * Distinct aliases collected by setEntryState, each added once; resetRows clears it.
	 */
	private StringList pendingNames = new StringList();
	
	/**
	 * Rebuilds the cache only when user folders are the shown list (state 1) and the session is
	 * not suspended, so a new folder in another state leaves the view alone.
	 */
	private void reloadUserFolders() {
		if (!this.session.isSuspended() && this.getState() == 1) {
			this.flushPending(true);
		}
	}
	
	/**
	 * True when no row of the list holds the jid as a stored roster entry (row id -1 everywhere),
	 * as for room occupants and other contacts the user has not added.
	 */
	public static boolean isForeignEntry(RowListModel contacts, String jid) {
		// When the jid has no rows at all the loop does not run and the result is true as well.
		Vector rows = contacts.findRowList(jid, false);
		for (int i = 0; i < rows.size(); i++) {
			if (((PresenceModel) rows.elementAt(i)).getIndex() != -1) {
				return false;
			}
		}
		return true;
	}

	public MailboxView(Account account) {
		super(account.getServerName(), false, true, false);
		this.session = account;
	}

	/**
	 * Same guard as reloadUserFolders, for the contact items shown in state 3.
	 */
	private void reloadContacts() {
		if (!this.session.isSuspended() && this.getState() == 3) {
			this.flushPending(true);
		}
	}

	/** hasNewDisplayName under the name the roster push code uses. */
	public static boolean hasGroupChanged(PresenceModel row, String name) {
		return hasNewDisplayName(row, name);
	}

	/** The mood (value and text) of a contact, as setRowValues stores it. */
	public static void setMood(PresenceModel row, String mood, String text) {
		setRowValues(row, mood, text);
	}

	public final boolean applyRosterItem(PresenceModel row, String alias, short priority, boolean primary, Workspace store, String displayName, Task task, boolean immediate, boolean remote) {
		return setEntryState(row, alias, priority, primary, store, displayName, task, immediate, remote);
	}

	public final PresenceModel getContact(String jid, boolean b) {
		return firstRow(jid, b);
	}

	/** firstRow under the name the mail folder callers use: the first row named name, or null. */
	public final PresenceModel find(String name, boolean b) {
		return firstRow(name, b);
	}

	/** findRowList under the name the mail folder callers use: every row named name. */
	public final Vector findAll(String name, boolean b) {
		return findRowList(name, b);
	}

	/** Takes a row off the list (see detachRow), as an ignored name's rows are dropped. */
	public final void remove(PresenceModel row, Task task) {
		detachRow(row, task, true);
	}

	public final PresenceModel lookupContact(String jid, String resource, boolean b) {
		return lookupRow(jid, resource, b);
	}

	/** The contact row for jid/resource, or null when the roster has none. */
	public final PresenceModel findContact(String jid, String resource, Task task) {
		return assignRowOrNull(jid, resource, task);
	}

	public final void setLocation(PresenceModel row, Location2 location, Task task) {
		bindRow(row, location, task);
	}

	/**
	 * True only when name is non-null, the row has a stored index, and either the row has no
	 * display name or name differs from it and the jid does not start with name followed by '@'.
	 * Example: jid "ann@host" with name "ann" gives false; name "Anna" gives true when the display
	 * name is something else.
	 */
	public static boolean hasNewDisplayName(PresenceModel row, String name) {
		return name != null && row.getIndex() != -1 && (row.getDisplayName() == null || !name.equals(row.getDisplayName()) && row.getJid() != null && row.getJid().indexOf(String.valueOf(name) + "@") != 0);
	}

	/**
	 * Linear scan returning the first system folder of that type, or null when none matches, as on
	 * the empty list before beforeLoad fills it.
	 */
	private Choice findItemByType(short type) {
		Choice found = null;
		for (int index = 0; index < this.systemFolders.size(); ++index) {
			if (((Choice)this.systemFolders.elementAt(index)).getType() != type) continue;
			found = (Choice)this.systemFolders.elementAt(index);
			break;
		}
		return found;
	}
	
	/**
	 * The view's group box, or null: the ComboPanel makes one only in mode 2 (as onRefresh checks
	 * before selecting its tab).
	 */
	private StandardListForm groupBox() {
		return this.session.getListController().getCurrentView() != null
				? this.session.getListController().getCurrentView().getListModel() : null;
	}

	/**
	 * With notifyView and a group box, the box is refreshed empty before the rebuild and with the
	 * new cache after it. The finally block makes that second refresh and the selection run even
	 * when filling the cache throws.
	 */
	private void flushPending(boolean notifyView) {
		try {
			Vector items;
			if (notifyView && groupBox() != null) {
				this.session.getListController().getCurrentView().getListModel().refreshItems(false, null);
			}
			this.getRowCache().clear();
			this.getRowCache().add(this.getPlaceholder());
			// A session that is not ready contributes no items, leaving the cache with just the
			// placeholder.
			if (this.session.isReady()) {
				switch (this.getState()) {
					case 1: {
						items = this.userFolders;
						break;
					}
					case 2: {
						items = this.systemFolders;
						break;
					}
					case 3: {
						items = this.contactItems;
						break;
					}
					// State 0 and any unknown state add nothing after the placeholder.
					default: {
						items = null;
						break;
					}
				}
				if (items != null) {
					int count = items.size();
					for (int index = 0; index < count; ++index) {
						this.getRowCache().add(items.elementAt(index));
					}
				}
			}
		}
		finally {
			if (notifyView && groupBox() != null) {
				this.session.getListController().getCurrentView().getListModel().refreshItems(true, this.getRowCache());
			}
			// The cached item whose key equals the current filter key is selected in the view's
			// group box. Items with a null key never match.
			int count = this.getRowCache().size();
			Choice selected = null;
			int index = 0;
			while (index < count) {
				if (((Choice)this.getRowCache().get(index)).getKey() != null && ((Choice)this.getRowCache().get(index)).getKey().equals(this.getFilterKey())) {
					selected = (Choice)this.getRowCache().get(index);
					break;
				}
				++index;
			}
			// When nothing matched, index has run to count, but selected is still null then, so no
			// out-of-range index reaches the box.
			if (selected != null && groupBox() != null) {
				this.session.getListController().getCurrentView().getListModel().setSelectedIndex(index);
			}
		}
	}

	/**
	 * Returns the group item for a row: the tracker for hidden rows; otherwise the placeholder in
	 * state 0, a found or new item in states 1 to 3, and null in any other state.
	 */
	private Choice detachRowItem(PresenceModel row) {
		Choice item;
		if (!row.isVisible()) {
			item = this.getTracker();
		} else	
		{
			switch (this.getState()) {
				case 0: {
					item = this.getPlaceholder();
					break;
				}
				case 1: {
					// Labeled block: the loop breaks with a match at index, or at the end adds a
					// new type 0 item for the alias and leaves the block with it. A row without
					// alias uses a resource string as its folder name.
					search: {
						String alias = row.getAlias();
						if (alias == null) {
							alias = ResourceManager.lookupString((short)12330);
						}
						int index = 0;
						do {
							if (index >= this.userFolders.size()) {
								item = new Choice((short)0, alias);
								this.userFolders.addElement(item);
								// Rebuilds the cache, unless suspended, so the new folder appears
								// at once.
								this.reloadUserFolders();
								break search;
							}
							if (alias.equals(((Choice)this.userFolders.elementAt(index)).getKey())) break;
							++index;
						} while (true);
						item = (Choice)this.userFolders.elementAt(index);
					}
					break;
				}
				case 2: {
					// The checks run in a fixed order and the first match wins: foreign entry
					// (type 4), idle (5), primary ranked (6), top priority (8), a row whose state
					// is not -2 (3), and everything else type 2.
					if (MailboxView.isForeignEntry(this.session.getContacts(), row.getJid())) {
						item = this.findItemByType((short)4);
						break;
					}
					if (row.isIdle()) {
						item = this.findItemByType((short)5);
						break;
					}
					if (row.isPrimaryRanked()) {
						item = this.findItemByType((short)6);
						break;
					}
					if (row.isTopPriority()) {
						item = this.findItemByType((short)8);
						break;
					}
					if (row.getState() != -2 && row.isVisible()) {
						item = this.findItemByType((short)3);
						break;
					}
					item = this.findItemByType((short)2);
					break;
				}
				case 3: {
					boolean isDirectory = true;
					// The tag holds the pending-entry record set by addEntryFromEvent or
					// attachArguments, whose first element is the key. Without one, a row where
					// isGmail is false goes to a hidden non-directory item and any other row to a
					// directory item, each keyed by a resource string.
					Object[] record = (Object[])row.getTag();
					String key;
					boolean hidden = false;
					if (record == null) {
						if (!row.isGmail()) {
							key = ResourceManager.lookupString((short)12336);
							hidden = true;
							isDirectory = false;
						} else {
							key = ResourceManager.lookupString((short)12416);
						}
					} else {
						key = (String)record[0];
						isDirectory = false;
					}
					// Returns the existing item with this key when there is one; on an empty list
					// or no match the loop falls through and a new type 9 item is built with the
					// key's pending record.
					for (int attempt = 0; attempt < this.contactItems.size(); ++attempt) {
						int position = this.indexOfContact(key);
						if (position == -1) continue;
						item = (Choice)this.contactItems.elementAt(position);
						return item;
					}
					item = new Choice((short)9, key);
					item.setDirectory(isDirectory);
					item.setHidden2(hidden);
					item.setRecord(this.session.getPendingStore().findRecord(key));
					this.contactItems.addElement(item);
					this.reloadContacts();
					break;
				}
				default: {
					item = null;
				}
			}
		}
		return item;
	}
	
	private int indexOfContact(String key) {
		int index = 0;
		while (index < this.contactItems.size()) {
			if (((Choice)this.contactItems.elementAt(index)).getKey().equals(key)) {
				return index;
			}
			++index;
		}
		return -1;
	}
	
	public final StringList getPendingNames() {
		return this.pendingNames;
	}

	@Override
	public final int measure(Choice folder) {
		int count = folder.getChildCount();
		int total = 0;
		int index = 0;
		while (index < count) {
			PresenceModel row = folder.getChild(index);
			if (row.getAttachment() != null) {
				total = ((ItemListModel)row.getAttachment())
				.getItemCount() + total;
			}
			++index;
		}
		return total;
	}

	@Override
	public final PresenceModel assignRow(String jid, String resource, Task task) {
		PresenceModel row = null;
		if (jid.equals(this.session.getFullJidWithResource(false))) {
			if (resource != null && !resource.equals((String)this.session.getAccountValues()[22])) {
				row = this.lookupRow(jid, resource, false);
				if (row == null) {
					row = this.insertRow(jid, resource, null, task, true);
					Workspace store = null;
					// The finally block releases the store even when loading the record throws.
					try {
						store = (Workspace)MidletApp.getInstance()
						.getItemListener().openConnection("arcacctprof", true, -1);
						row.mergeExtraData(VCardRecords.loadRecord(store, this.session.getAccountId(), task), false, true);
					}
					finally {
						if (store != null) {
							MidletApp.getInstance().getItemListener().releaseConnection(store);
						}
					}
					row.setPriority((short)3);
					this.updateRowState(row, this.session
					.getAutoReconnect(), this.session
					.getStatusText(), task, false);
				}
			}
		} else {
			row = super.assignRow(jid, resource, task);
		}
		return row;
	}

	/** The contact groups (the user folders by alias), as a list the group selector shows. */
	public final ObjectList getGroups() {
		ObjectList groups = new ObjectList();
		for (int index = 0; index < this.userFolders.size(); ++index) {
			groups.add(this.userFolders.elementAt(index));
		}
		return groups;
	}

	@Override
	public final ObjectList wrapList(ObjectList source) {
		ObjectList sorted = new ObjectList();
		int index = 0;
		while (index < source.size()) {
			String name = ConnectionHandle.getDisplayName((PresenceModel)source
			.get(index), false, null);
			if (name != null) {
				name = name.toLowerCase();
				int position = 0;
				while (position < sorted.size()) {
					String other = ConnectionHandle.getDisplayName((PresenceModel)sorted
					.get(position), false, null);
					if (other != null) {
						other = other.toLowerCase();
					}
					if (name.compareTo(other) <= 0) break;
					++position;
				}
				sorted.insert((PresenceModel)source.get(index), position);
			}
			++index;
		}
		return sorted;
	}
	
	@Override
	public final String buildKey(String jid, String resource) {
		String key;
		PresenceModel row = super.lookupRow(jid, resource, true);
		if (row != null) {
			if (row.getDisplayName() != null) {
				key = row.getDisplayName();
				return key;
			}else {
				return ChatSession.presenceRank(row.getJid());
			}
		}else {
			key = ChatSession.presenceRank(jid);
		}
		return key;
	}

	@Override
	public final Icon lookupNode(String jid, String resource, boolean option) {
		PresenceModel row = super.lookupRow(jid, null, true);
		return row != null ? ChatBubbleConfig.orDefaultBubble(row.getPhotoSmall(), (short)8) : ChatBubbleConfig.createBubbleImage((short)8, false);
	}

	@Override
	protected final void beforeLoad() {
		super.setTracker(new Choice((short)7, ResourceManager.lookupString((short)12377)));
		super.setPlaceholder(new Choice((short)-1, null));
		this.userFolders = new Vector();
		this.contactItems = new Vector();
		this.systemFolders = new Vector();
		this.systemFolders.addElement(new Choice((short)3, ResourceManager.lookupString((short)12332)));
		this.systemFolders.addElement(new Choice((short)2, ResourceManager.lookupString((short)12331)));
		this.systemFolders.addElement(new Choice((short)6, ResourceManager.lookupString((short)12335)));
		this.systemFolders.addElement(new Choice((short)5, ResourceManager.lookupString((short)12334)));
		this.systemFolders.addElement(new Choice((short)4, ResourceManager.lookupString((short)12333)));
		this.systemFolders.addElement(new Choice((short)8, ResourceManager.lookupString((short)12975)));
	}

	@Override
	protected final void onRowAttached(PresenceModel row) {
		this.detachRowItem(row)
		.apply(row, super.getFilterMode(), super.getDepthMode());
	}
	
	@Override
	public final void bindRow(PresenceModel row, Location2 location, Task task) {
		super.bindRow(row, location, task);
		this.session.getListController()		.bindLocation(row, location, task);
	}

	@Override
	protected final void onRowChanged(PresenceModel row, Task task) {
		if (this.session.isReady()) {
			this.session.getDialogs()
			.onPresenceChanged(row, task);
		}
	}
	
	/**
	 * The record stored as tag decides the row's state 3 item in detachRowItem and keeps it out of
	 * collectSelectableNames; the list is then redrawn.
	 */
	public final void attachArguments(PresenceModel row, Object[] arguments, Task task) {
		row.setTag(arguments);
		this.refreshAll(true);
		this.onUpdate(null, true, false, task);
	}

	/** Reads the list's settings again and applies them (loadSettings). */
	public final void refresh(boolean refresh, Task task) {
		this.loadSettings(refresh, task);
	}

	@Override
	public final void onRefresh(Task task) {
		super.onRefresh(task);
		this.session.getMailbox().refresh(true, task);
		if (this.session.getSettings()
		.getBoolean(super.getLabel(), MidletApp.booleanFalse)) {
			if (this.getState() == 2 && !this.session.isSuspended()) {
				this.setFilterKey(ResourceManager.lookupString((short)12332), false);
				if (this.session.getListController()				.getCurrentView() != null && 
						this.session.getListController()						.getCurrentView().getListModel() != null)
					this.session.getListController()					.getCurrentView().getListModel().selectTab(1);
			}
		}
	}

	@Override
	protected final void onUpdate(Object source, boolean full, boolean keepSelection, Task task) {
		this.session.getListController()
		.refreshState(source, full, keepSelection, task);
	}
	
	@Override
	public final void setTrackerActive(boolean active, boolean ignored) {
		super.setTrackerActive(active, false);
		for (int index = 0; index < this.userFolders.size(); ++index) {
			((Choice)this.userFolders.elementAt(index)).setActive(active);
		}
		for (int index = 0; index < this.contactItems.size(); ++index) {
			((Choice)this.contactItems.elementAt(index)).setActive(active);
		}
		for (int index = 0; index < this.systemFolders.size(); ++index) {
			((Choice)this.systemFolders.elementAt(index)).setActive(active);
		}
		this.onUpdate(null, true, true, null);
	}
	
	public final void addEntryFromEvent(Object[] event, Task task) {
		// event[0] is the entry name and event[4] its state. A sent entry adds one state 3 item
		// unless its key exists, and tags each untagged row whose getHostBeforePercent value
		// equals the name; any other state clears the tags of those rows. Rows without '@' are
		// skipped, and the list is redrawn only when something changed.
		boolean changed = false;
		if (event[4].equals(PendingRegistry.STATE_SENT) && this.indexOfContact((String)event[0]) == -1) {
			Choice item = new Choice((short)9, (String)event[0]);
			item.setDirectory(false);
			item.setHidden2(false);
			item.setValues(event);
			this.contactItems.addElement(item);
			this.reloadContacts();
			changed = true;
		}
		for (int index = 0; index < this.rows.size(); ++index) {
			boolean rowChanged = false;
			PresenceModel row = (PresenceModel)this.rows.elementAt(index);
			if (row.getJid()
					.indexOf("@") == -1) 
				continue;
			String host = ChatSession.getHostBeforePercent(row.getJid());
			if (host == null || !host.equals(event[0])) {
				continue;
			}
			if (event[4].equals(PendingRegistry.STATE_SENT)) {
				if (row.getTag() != null) continue;
				row.setTag(event);
				rowChanged = true;
			} else if (row.getTag() != null) {
				row.setTag((Object)null);
				rowChanged = true;
			}
			if (!rowChanged) continue;
			changed = true;
		}
		if (changed) {
			this.refreshAll(true);
			this.onUpdate(null, true, false, task);
		}
	}

	/**
	 * Local updates (remote false) set the alias, record it in pendingNames and make the row
	 * visible. The result is true when the primary flag changed, else whether visibility, primary
	 * or state was modified. Remote updates store a new display name (same test as
	 * hasNewDisplayName) and return false. Every path ends by attaching the row.
	 */
	public final boolean setEntryState(PresenceModel row, String alias, short priority, boolean primary, Workspace store, String displayName, Task task, boolean immediate, boolean remote) {
		boolean changed = true;
		if (!remote) {
			row.setAlias(alias);
			if (alias != null && this.pendingNames.indexOf(alias, 0) == -1) {
				this.pendingNames.add(alias);
			}
			boolean modified;
			if (!row.isVisible()) {
				row.setVisible(true);
				modified = true;
			} else {
				modified = false;
			}
			if (row.getPriority() != priority) {
				row.setPriority(priority);
				if (row.isPrimary()) {
					row.setPrimary(false);
					modified = true;
				}
				// Example: a new priority 1 on a row in state 0 sets state -2 and marks the row
				// modified; priority 2 or 3 keeps the state.
				if (row.getPriority() != 2 && row
						.getPriority() != 3 && row
						.getState() != -2) {
					row.setState(-2, null);
					modified = true;
				}
			}
			if (row.isPrimary() != primary) {
				row.setPrimary(primary);
			} else {
				changed = modified;
			}
		} else if (displayName != null && row
				.getIndex() != -1 && (row
						.getDisplayName() == null || !displayName.equals(row
								.getDisplayName()) && row
								.getJid() != null && row
								.getJid().indexOf(String.valueOf(displayName) + "@") != 0)) {
			VCardRecords.updateField(displayName, store, row
					.getIndex(), task, false);
			this.session.getListController().updateContact(row
					.getJid(), task);
			changed = false;
		} else {
			changed = false;
		}
		this.attachRow(row, task, false);
		return changed;
	}

	/**
	 * Does nothing and returns false while the session is not ready. The saved state (default 2)
	 * is read only while the list is not frozen, keyed by label3.
	 */
	@Override
	public final boolean loadSettings(boolean refresh, Task task) {
		boolean ready = false;
		if (this.session.isReady()) {
			super.loadSettings(refresh, task);
			ready = true;
			if (!this.isInitialized()) {
				super.setState((short)this.session.getSettings()
				.getInteger(this.label3, new Integer(2))
				.shortValue());
			}
			if (!this.session.isSuspended()) {
				this.setFilterKey(super.getPlaceholder().getKey(), false);
				this.refreshView(true);
			} else {
				this.setFilterKey(null, false);
			}
			// Without refresh the state and filter are set but the list is not redrawn.
			if (refresh) {
				super.refreshAll(true);
				this.onUpdate(null, true, false, task);
			}
		}
		return ready;
	}
	
	@Override
	public final int computeOffset(Choice folder) {
		int count = folder.getChildCount();
		int total = 0;
		int index = 0;
		while (index < count) {
			PresenceModel row = folder.getChild(index);
			if (row.getAttachment() != null) {
				total = ((ItemListModel)row.getAttachment())
				.getSelectedIndex() + total;
			}
			++index;
		}
		return total;
	}
	
	@Override
	protected final void onClear() {
		int position = 0;
		super.getPlaceholder().setBusy2(0);
		super.getPlaceholder().setRank2(0);
		switch (this.getState()) {
		case 0:
			position = super.getPlaceholder().layout(this, this.session.isReady(), 0);
			break;
		case 1: {
			int count = this.userFolders.size();
			position = 0;
			for (int index = 0; index < count; ++index) {
				position = ((Choice)this.userFolders.elementAt(index)).layout(this, this.session.isReady(), position);
			}
			break;
		}
		case 2: {
			int count = this.systemFolders.size();
			position = 0;
			for (int index = 0; index < count; ++index) {
				position = ((Choice)this.systemFolders.elementAt(index)).layout(this, this.session.isReady(), position);
			}
			break;
		}
		case 3: {
			int count = this.contactItems.size();
			position = 0;
			for (int index = 0; index < count; ++index) {
				position = ((Choice)this.contactItems.elementAt(index)).layout(this, this.session.isReady(), position);
			}
			break;
		}
		}
		if (super.getMatchMode() == 1) {
			position = super.getTracker().layout(this, this.session.isReady(), position);
		}
		position = position - 1;
		super.trimItems(position);
	}

	@Override
	protected final void onRowRemoved(PresenceModel row) {
		if (row.getCapabilities() != null) {
			row.getCapabilities().measure(row);
		}
	}
	
	@Override
	public final void resetRows(Task task) {
		try {
			super.getController().setFreezeEnabled(false);
			super.resetRows(task);
			for (int index = 0; index < this.rows.size(); ++index) {
				PresenceModel row = (PresenceModel)this.rows.elementAt(index);
				row.setRank(-2);
				row.setPriority((short)0);
			}
			super.resetDirection((short)1);
			super.resetMode((short)0);
			this.pendingNames.clear();
			for (int index = 0; index < this.userFolders.size(); ++index) {
				((Choice)this.userFolders.elementAt(index)).clear();
			}
			this.userFolders.removeAllElements();
			for (int index = 0; index < this.contactItems.size(); ++index) {
				((Choice)this.contactItems.elementAt(index)).clear();
			}
			this.contactItems.removeAllElements();
			for (int index = 0; index < this.systemFolders.size(); ++index) {
				((Choice)this.systemFolders.elementAt(index)).reset();
				((Choice)this.systemFolders.elementAt(index)).setActive(false);
			}
			if (!this.session.isSuspended()) {
				this.setFilterKey(super.getPlaceholder().getKey(), false);
				this.refreshView(true);
			}
			this.refreshAll(true);
		}
		finally {
			super.getController().setFreezeEnabled(true);
			this.onUpdate(null, true, false, task);
		}
	}

	@Override
	public final ParamStore settingsStore() {
		return this.session.getSettings();
	}

	@Override
	protected final void onRowInserted(PresenceModel row) {
		Choice item = this.detachRowItem(row);
		if (item != row.getCapabilities()) {
			item.apply(row, super.getFilterMode(), super.getDepthMode());
		}
	}

	/**
	 * While not suspended, freezing switches to state 0 filtered on the placeholder. Unfreezing
	 * calls loadSettings, which rereads the stored state.
	 */
	@Override
	public final void setFrozen(boolean enabled) {
		super.setFrozen(enabled);
		if (!this.session.isSuspended()) {
			// The frozen field changes only when the session is not suspended.
			this.frozen = enabled;
			if (enabled) {
				super.setFilterKey(super.getPlaceholder().getKey(), false);
				super.setState((short)0);
			} else {
				this.loadSettings(false, null);
			}
			this.refreshAll(true);
			this.onUpdate(null, false, false, null);
		} else {
			super.setFrozen(enabled);
		}
	}

	@Override
	protected final void releaseResources() {
		super.releaseResources();
		for (int index = 0; index < this.userFolders.size(); ++index) {
			((Choice)this.userFolders.elementAt(index)).clear();
		}
		this.userFolders.removeAllElements();
		this.reloadUserFolders();
		for (int index = 0; index < this.contactItems.size(); ++index) {
			((Choice)this.contactItems.elementAt(index)).reset();
		}
		this.reloadContacts();
		for (int index = 0; index < this.systemFolders.size(); ++index) {
			((Choice)this.systemFolders.elementAt(index)).reset();
		}
	}

	@Override
	protected final void onRowDeleted(PresenceModel row) {
		// A deleted row's attachment is closed through the account dialogs as a ContactEntry.
		if (row.getAttachment() != null) {
			this.session.getDialogs().closeContact((ContactEntry)row.getAttachment(), (Task)null);
		}
	}

	@Override
	public final void setFilterKey(String key, boolean notify) {
		super.setFilterKey(key, notify);
		if (!this.session.isSuspended() && notify) {
			this.onUpdate(null, true, true, null);
		}
	}

	/**
	 * Every contact row of the account, as the contact picker lists them: those of closed groups
	 * too (the list shown, getItemList, holds the open groups' rows only).
	 */
	public final ObjectList getContactList() {
		ObjectList all = new ObjectList();
		for (int i = 0; i < super.rows.size(); i++) {
			all.add(super.rows.elementAt(i));
		}
		return all;
	}

	/** Drops the group filter, so every contact passes (see setFilterKey). */
	public final void clearFilter() {
		this.setFilterKey(null, false);
	}

	/**
	 * flushPending runs before the filter key is reset, so it selects the item matching the
	 * previous filter. While suspended the filter is cleared instead.
	 */
	public final void refreshView(boolean notifyView) {
		if (!this.session.isSuspended()) {
			this.flushPending(notifyView);
			this.setFilterKey(super.getPlaceholder().getKey(), false);
		} else {
			this.setFilterKey(null, false);
		}
	}

	@Override
	protected final void onRowSelected(PresenceModel row) {
		if (this.session.getSettings()
		.getBoolean(this.session.featureFlags[87], MidletApp.booleanFalse)) {
			this.session.applyAction(row, false);
		}
	}

	/**
	 * Puts the contact jid in the roster as a shown row (add), with text as its status line;
	 * resource is null for a bare contact.
	 */
	public final PresenceModel applyRosterEdit(String jid, String resource, String text, Task task, boolean refresh) {
		return super.add(jid, resource, text, task, refresh);
	}

	/** The first row for jid, only among the shown rows when visibleOnly (firstRow); null if none. */
	public final PresenceModel findContactByJid(String jid, boolean visibleOnly) {
		return super.firstRow(jid, visibleOnly);
	}

	/** The first row for jid (firstRow), as the request notices look their contact up. */
	public final PresenceModel findRow(String jid, boolean visibleOnly) {
		return super.firstRow(jid, visibleOnly);
	}

	/** Puts the contact jid in the roster as a shown row with status text text (add). */
	public final PresenceModel addRow(String jid, String resource, Task task, String text, boolean refresh) {
		return super.add(jid, resource, text, task, refresh);
	}

	/**
	 * Loads the rows again from the address book after a contact was stored there (load); the
	 * other arguments, which the callers pass empty, choose nothing more.
	 */
	public final void reloadItems(Task task, boolean refresh, Object filter, boolean select, int index, Object extra) {
		super.load(task);
	}

	/**
	 * Returns the name of the first row for the JID, or null when no row exists.
	 */
	public final String lookupValue(String jid) {
		String alias;
		PresenceModel row = super.firstRow(jid, true);
		if (row != null) {
			alias = row.getName();
		} else
			alias = null;
		return alias;
	}

	public final void setLabel3(String label) {
		this.label3 = label;
	}

	@Override
	public final void onInit()  {
		if (!this.session.isSuspended()) {
			this.setFilterKey(super.getPlaceholder().getKey(), false);
			this.refreshView(true);
		}
		this.refreshAll(true);
		this.onUpdate(null, true, false, null);
	}
	
	/**
	 * Collect full JIDs of contacts with usable resources
	 */
	public final StringList collectSelectableNames() {
		// A row qualifies when valid, reachable, not a bot and without a pending-entry tag, so
		// rows tagged by addEntryFromEvent are left out.
		int index = 0;
		StringList names = new StringList();
		while (index < super.getRowCount()) {
			PresenceModel row = super.getRow(index);
			if (row.isValid() && row.isReachable(false) && !row.isBot() && row.getTag() == null) {
				names.add(row.getFullJid());
			}
			++index;
		}
		return names;
	}
}
