package unnamed;

public abstract class GameRoot implements TransferCallbacks, ContactRoute
{

	/**
	 * The owning sync
	 */
	private AbstractMessageSync owner;

	/**
	 * The transfer statistics holder
	 */
	private ParamStore stats;

	/**
	 * The browse label
	 */
	private String label;

	/**
	 * The current request
	 */
	private Icon currentRequest = null;

	/**
	 * The next request
	 */
	private Icon nextRequest = null;

	/**
	 * The pending request
	 */
	private Icon pendingRequest;

	/**
	 * The active request
	 */
	private Icon activeRequest;

	/**
	 * The done request
	 */
	private Icon doneRequest;

	/**
	 * The connection type
	 */
	private final int type;

	/**
	 * The connection's identifier
	 */
	private final Integer idValue;

	/**
	 * Whether we are dirty
	 */
	private boolean dirty = false;

	/**
	 * Whether we are visible
	 */
	private boolean visible = true;

	/**
	 * The bytes counted with direction 1
	 */
	private long downloadBytes = 0;

	/**
	 * The bytes counted with any other direction
	 */
	private long uploadBytes = 0;

	/**
	 * Whether we are "running" or not
	 */
	private boolean running = false;

	/**
	 * The parent context
	 */
	private GameScreen2 context;

	/**
	 * The keys of the stored statistics
	 */
	public final String[] keys;

	/**
	 * Create the connection
	 * 
	 * @param m
	 *            the parent context
	 */
	public GameRoot(GameScreen2 m, short progressBarUid, short legacymode)
	{
		this.keys = new String[26];
		this.idValue = new Integer(progressBarUid);
		this.context = m;
		this.type = legacymode;
		for (int i = 0; i < 26; i++)
		{
			keys[i] = Application2.keyPrefix + i;
		}
	}

	/**
	 * Show an error, only its message for connection errors
	 */
	public static void reportError(Exception e, String s)
	{
		if (e instanceof ConnectionException)
		{
			ErrorReporter.showMessage(null, e.getMessage(), null, (short) 1190);
		}
		else
		{
			ErrorReporter.report(e, s);
		}
	}

	/**
	 * Clear the current and next request
	 */
	public final void clearRequests()
	{
		currentRequest = null;
		nextRequest = null;
	}

	/**
	 * Get the total traffic
	 * 
	 * @return the traffic in kilobytes
	 */
	public final long getTotalKb()
	{
		return ((downloadBytes + uploadBytes) / 1024);
	}

	/**
	 * Whether errors are retryable
	 * 
	 * @return whether errors are retryable
	 */
	public boolean isRetryable()
	{
		return (true);
	}

	/**
	 * Whether connecting works without an exception
	 * 
	 * @return whether the connection is available
	 */
	public final boolean checkAvailable()
	{
		boolean r = true;

		try
		{
			connect(false);
		}
		catch (Exception o_o)
		{
			r = false;
		}

		return (r);
	}

	public void onFinish()
	{
	}

	public abstract String getAccountId();

	public abstract String getDisplayName();

	public String getExtra()
	{
		return (null);
	}

	public boolean requiresLogin()
	{
		return (false);
	}

	/**
	 * Connect and return the resulting string
	 */
	public abstract String connect(boolean getFallback);

	/**
	 * Send a request through a borrowed account
	 */
	public void sendRequest(String dstName, String cmd, Task o)
	{
		Workspace systemSs = null;
		try
		{
			systemSs = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcactac", true, -1);
			VCardRecords.removeRecordsMatching(systemSs, type, dstName, cmd, o, true);
		}
		finally
		{
			if (systemSs != null)
			{
				AppContext.getInstance().getItemListener().releaseConnection(systemSs);
			}
		}
	}

	/**
	 * Save the stats for this server
	 * 
	 * @param reset
	 *            whether to reset or to add the session counts
	 */
	public final void saveStats(boolean reset)
	{
		if (reset == true)
		{
			stats.put(keys[2], new DateTime());
			stats.put(keys[1], new Long(0));
			stats.put(keys[0], new Long(0));

			downloadBytes = 0;
			uploadBytes = 0;
		}
		else
		{
			long totalTransferredDown = downloadBytes;
			long totalTransferredUp = uploadBytes;

			totalTransferredDown += stats.getLong(keys[0], new Long(0)).longValue();
			totalTransferredUp += stats.getLong(keys[1], new Long(0)).longValue();

			stats.put(keys[0], new Long(totalTransferredDown));
			stats.put(keys[1], new Long(totalTransferredUp));
		}
	}

	/**
	 * Get the dirty flag
	 * 
	 * @return the dirty flag
	 */
	public final boolean isDirty()
	{
		return (dirty);
	}

	/**
	 * Get whether this connection is "running" or not
	 * 
	 * @return the running flag
	 */
	public final boolean isRunning()
	{
		return (running);
	}

	/**
	 * Get the visible flag
	 * 
	 * @return the visible flag
	 */
	public final boolean isVisible()
	{
		return visible;
	}

	/**
	 * Format the traffic
	 * 
	 * @param includeSessionStats
	 *            whether to add the stored counts
	 * @return the traffic as text
	 */
	public final String formatTransferred(boolean includeSessionStats, boolean forGraph)
	{
		String strTransferred;

		// Format in kilobytes
		long totalTransferredDown = downloadBytes;
		long totalTransferredUp = uploadBytes;
		if (includeSessionStats)
		{
			totalTransferredDown += stats.getLong(keys[0], new Long(0)).longValue();
			totalTransferredUp += stats.getLong(keys[1], new Long(0)).longValue();
		}
		long downKb = totalTransferredDown / 1024;
		long upKb = totalTransferredUp / 1024;

		if (forGraph == false)
		{
			strTransferred = " [" + Resources.lookupString((short) 12825) + downKb + " " + Resources.lookupString((short) 12826) + upKb + "] Ko";
		}
		else
		{
			strTransferred = (upKb + downKb) + "Ko";
		}

		return (strTransferred);
	}

	public void onCleanup()
	{
	}

	/**
	 * Add bytes to the traffic counts
	 */
	@Override
	public final void addBytes(short direction, long delta)
	{
		try
		{
			if (direction == 1)
			{
				downloadBytes += delta;
			}
			else
			{
				uploadBytes += delta;
			}

			if (AppContext.getInstance().isStartupReady())
			{
				MenuPanel r = (MenuPanel) MenuPanel.getInstance();
				if ((r != null) && (r.getScroller() != null))
				{
					r.getScroller().repaint();
				}
			}
		}
		catch (Exception e)
		{
			AppContext.logError(e);
		}
	}

	/**
	 * Get the type of the connection
	 * 
	 * @return the type
	 */
	public final int getType()
	{
		return (type);
	}

	public final Integer getIdValue()
	{
		return (idValue);
	}

	/**
	 * Opens a link a message of this account carries (the message view's open command): in the
	 * device's browser, with http added when the link has no scheme (AppContext.openUrl2).
	 */
	public final void openUrl(String url)
	{
		AppContext.openUrl2(url);
	}

	/**
	 * The column of a contact record (the "arcactac" address book) that holds this account's
	 * addresses: the connection type (see getType), 1 for an XMPP account's JID.
	 * 
	 * @return the field index
	 */
	public final int getFieldIndex()
	{
		return (getType());
	}

	/** The slot of a contact record where this account's address of the contact goes (getFieldIndex). */
	public final int getSlotIndex()
	{
		return getFieldIndex();
	}

	/** The slot of a contact record that holds the contact's address here, by which it is named (getFieldIndex). */
	public final int getNickIndex()
	{
		return getFieldIndex();
	}

	/**
	 * Whether the contacts of this account can be edited from the contact form: changes go to
	 * the server, so only while connected.
	 * 
	 * @return whether the account's contacts are editable
	 */
	public boolean isEditable()
	{
		return (isConnected());
	}

	/**
	 * Whether the account is set to be online (its stored online state)
	 * 
	 * @return whether the account is online
	 */
	public abstract boolean isOnline();

	/**
	 * The folders of a mail account, kept as the rows of its list model
	 * 
	 * @return the folder list
	 */
	public final MailboxView getFolders()
	{
		return (getContacts());
	}

	/**
	 * Whether the account is connected
	 * 
	 * @return whether the account is connected
	 */
	public abstract boolean isConnected();

	public abstract Icon createRequest(boolean getAsThumb, boolean forUser);

	/**
	 * Get the owner of this root
	 * 
	 * @return the owner of this root.
	 */
	public final AbstractMessageSync getOwner()
	{
		return (owner);
	}

	/**
	 * Set the statistics holder
	 * 
	 * @param stats
	 *            the statistics
	 */
	public final void setStats(ParamStore stats)
	{
		this.stats = stats;
	}

	public void onProgress(Object[] s, String title, String messageText, Integer atype, Task o)
	{
	}

	/**
	 * Set the owner
	 * 
	 * @param owner
	 *            the owner
	 */
	public final void setOwner(AbstractMessageSync owner)
	{
		this.owner = owner;
	}

	/**
	 * Set the context
	 * 
	 * @param m
	 *            the context
	 */
	public final void setContext(GameScreen2 m)
	{
		this.context = m;
	}

	/**
	 * Get the context
	 * 
	 * @return the context
	 */
	public final GameScreen2 getContext()
	{
		return (context);
	}

	/**
	 * Get the stats
	 * 
	 * @return the stats
	 */
	public final ParamStore getStats()
	{
		return (stats);
	}

	/**
	 * Get the browse label
	 * 
	 * @return the label
	 */
	public final String getLabel()
	{
		return label;
	}

	public final Icon getCurrentRequest()
	{
		return currentRequest;
	}

	public final Icon getNextRequest()
	{
		return nextRequest;
	}

	public final Icon getPendingRequest()
	{
		return pendingRequest;
	}

	public final Icon getActiveRequest()
	{
		return activeRequest;
	}

	public final Icon getDoneRequest()
	{
		return doneRequest;
	}

	public final void setCurrentRequest(Icon lastRequest)
	{
		this.currentRequest = lastRequest;
	}

	public final void setNextRequest(Icon lastRequest)
	{
		this.nextRequest = lastRequest;
	}

	public void onProgressIndex(int progressValue)
	{
	}

	public final void setPendingRequest(Icon request)
	{
		this.pendingRequest = request;
	}

	public final void setActiveRequest(Icon request)
	{
		this.activeRequest = request;
	}

	public void onError(String msg)
	{
	}

	public final void setDoneRequest(Icon request)
	{
		this.doneRequest = request;
	}

	/**
	 * Set the browse label
	 * 
	 * @param label
	 *            the browse label
	 */
	public final void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Set the dirty flag
	 * 
	 * @param dirty
	 *            the dirty flag
	 */
	public final void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
	 * Set the running flag
	 * 
	 * @param running
	 *            the running flag
	 */
	public void setRunning(boolean running)
	{
		this.running = running;
	}

	/**
	 * Set the visible flag
	 * 
	 * @param visible
	 *            the visible flag
	 */
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	private ParamStore settings;

	private boolean hasSettings;

	private ChatListManager window;

	private MailboxView contacts;

	private final java.util.Vector routes = new java.util.Vector();

	private int presence;

	private String statusText;

	private int priority;

	private boolean idle;

	private boolean loggedIn;

	private boolean connecting;

	private boolean notifying = true;

	private boolean useDialogs = true;

	/**
	 * Get the store of this account's settings
	 * 
	 * @return the settings, or null before setSettings
	 */
	public final ParamStore getSettings()
	{
		return settings;
	}

	/**
	 * Set the store of this account's settings
	 * 
	 * @param settings
	 *            the settings store
	 */
	public final void setSettings(ParamStore settings)
	{
		this.settings = settings;
	}

	/**
	 * Get whether the account keeps settings of its own
	 * 
	 * @return the flag
	 */
	public final boolean hasSettings()
	{
		return hasSettings;
	}

	/**
	 * Set whether the account keeps settings of its own
	 * 
	 * @param hasSettings
	 *            the flag
	 */
	public final void setHasSettings(boolean hasSettings)
	{
		this.hasSettings = hasSettings;
	}

	/**
	 * Get the list of this account's chats
	 * 
	 * @return the chat list
	 */
	public final ChatListManager getWindow()
	{
		return window;
	}

	// The account as the status header (LobbyPanel) shows it.

	/**
	 * The keys of the stored statistics (the same names as keys), as the status header reads them
	 */
	public final String[] flags = newKeys();

	/**
	 * The header's mode: 0 normal, 1 and 2 as picked in its menu, 5 while a choice is pending
	 */
	private int modeCode = 0;

	private static String[] newKeys()
	{
		String[] names = new String[26];
		for (int i = 0; i < 26; i++)
		{
			names[i] = Application2.keyPrefix + i;
		}
		return (names);
	}

	public final Integer getModeCode()
	{
		return (new Integer(modeCode));
	}

	public final void setModeCode(int modeCode)
	{
		this.modeCode = modeCode;
		if (context != null && context.getTransitions() != null)
		{
			// The header is laid out again with its button (to the contacts menu), which modes 2 and 5 show.
			context.getTransitions().setSecondaryShown(true, false, false);
			context.getTransitions().rebuildLayout();
			context.getTransitions().updateLabels();
			// The screen's bar is built again: its commands depend on the mode (the list's view switch).
			context.getInputHandler().refresh();
			// The contacts page gets the combo box the detailed view's page is built with (ComboPanel).
			ComboPanel page = ((AbstractChatPanel) context).getChatList();
			if (modeCode == 2 && page.getComboBox() == null)
			{
				page.buildCombo();
				page.setComboVisible(false);
			}
		}
	}

	/**
	 * The page in front on the account's screen, or null
	 */
	public final Component getCurrentItem()
	{
		return (context == null ? null : context.getFocusedItem());
	}

	/**
	 * Whether the account's settings are loaded, so its texts can be shown
	 */
	public final boolean isLoaded()
	{
		return (hasSettings());
	}

	/**
	 * An idle (auto-away) account is shown pinned, with the idle icon and the settings command
	 */
	public final boolean isPinned()
	{
		return (isIdle());
	}

	/**
	 * Busy while connecting
	 */
	public final boolean isBusy()
	{
		return (isConnecting());
	}

	/**
	 * Reloads the list in front on the account's screen
	 */
	public final void reloadView()
	{
		if (context != null)
		{
			context.onReload((Callback) null);
		}
	}

	/**
	 * Logs out after the user confirms
	 */
	public final void disconnect()
	{
		logout(false, false, null, false, false, true);
	}

	public final String getTitleText(boolean full)
	{
		return (getDisplayName());
	}

	/**
	 * The text of the account's presence
	 */
	public final String getSubtitle()
	{
		return (ConnectionHandle.getStatusText(getPresence(), false));
	}

	/**
	 * The account's presence as the status panel's slot shows it: labelled with the presence text,
	 * its icon (getIconKey) the status icon ConnectionHandle.getStatusIcon draws for the presence
	 * (not connected while logged out), and, only while logged in, that icon as its badge.
	 */
	public final ImageSlot getProfile()
	{
		int status = isLoggedIn() ? getPresence() : -2;
		short iconId = 12315;
		switch (status)
		{
			case -2: iconId = 12239; break;
			case -1: iconId = 13959; break;
			case 0: iconId = 12105; break;
			case 1: iconId = 12104; break;
			case 2: iconId = 12103; break;
			case 3: iconId = 12102; break;
			default: break;
		}
		ImageSlot profile = new ImageSlot(ConnectionHandle.getStatusText(status, false), (Icon) null, iconId, false, false, false);
		if (isLoggedIn())
		{
			profile.setBadge(ConnectionHandle.getStatusIcon(status, false));
		}
		return (profile);
	}

	public final Icon getIcon(boolean small, boolean forUser)
	{
		return (createRequest(small, forUser));
	}

	/**
	 * The stored settings, where the flags (see flags) are kept
	 */
	public final ParamStore getFlags()
	{
		return (getSettings());
	}

	public final Icon getPrimaryIcon()
	{
		return (getCurrentRequest());
	}

	public final Icon getSecondaryIcon()
	{
		return (getNextRequest());
	}

	public final Icon getTertiaryIcon()
	{
		return (getPendingRequest());
	}

	/**
	 * The unread messages of the account's chats, the count its status slot shows
	 */
	public final int getTotal()
	{
		return (window == null ? 0 : window.getUnreadCount());
	}

	/**
	 * Whether messages of the account are waiting to go out
	 */
	public final boolean isPending()
	{
		return (window != null && window.getPendingCount() != 0);
	}

	/**
	 * The chat list, as the screens reach its notices and its unread and pending counts
	 * 
	 * @return the chat list
	 */
	public final ChatListManager getDialogs()
	{
		return window;
	}

	/**
	 * Whether the account's screen handles queued events; a hidden account's screen drops them
	 * 
	 * @return whether the account is active
	 */
	public final boolean isActive()
	{
		return isVisible();
	}

	/**
	 * Whether incoming messages get the stored auto-reply: only while the account is idle (away)
	 * 
	 * @return whether auto-reply is on
	 */
	public final boolean isAutoReplyEnabled()
	{
		return isIdle();
	}

	/**
	 * Set the list of this account's chats; it is also the owner, which the account reads as
	 * its session controller (AbstractAccountPanel.getSessionController)
	 * 
	 * @param window
	 *            the chat list
	 */
	public final void setWindow(ChatListManager window)
	{
		this.window = window;
		this.owner = window;
	}

	/**
	 * Get the list of this account's contacts
	 * 
	 * @return the contact list
	 */
	public final MailboxView getContacts()
	{
		return contacts;
	}

	/**
	 * Set the list of this account's contacts
	 * 
	 * @param contacts
	 *            the contact list
	 */
	public void setContacts(MailboxView contacts)
	{
		this.contacts = contacts;
	}

	/**
	 * Get the routes told when this account connects and disconnects
	 * 
	 * @return the routes, each a ContactRoute
	 */
	public final java.util.Vector getRoutes()
	{
		return routes;
	}

	/**
	 * Get the presence shown to contacts (3 chat, 0 xa, 2 dnd, 1 away, 4 invisible)
	 * 
	 * @return the presence
	 */
	public final int getPresence()
	{
		return presence;
	}

	/**
	 * Set the presence shown to contacts
	 * 
	 * @param presence
	 *            the presence
	 */
	public final void setPresence(int presence)
	{
		this.presence = presence;
	}

	/**
	 * Get the status text shown to contacts
	 * 
	 * @return the status text, or null
	 */
	public final String getStatusText()
	{
		return statusText;
	}

	/**
	 * Set the status text shown to contacts
	 * 
	 * @param statusText
	 *            the status text
	 */
	public final void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}

	/**
	 * Get the presence priority
	 * 
	 * @return the priority
	 */
	public final int getPriority()
	{
		return priority;
	}

	/**
	 * Set the presence priority
	 * 
	 * @param priority
	 *            the priority
	 */
	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	/**
	 * Get whether the user is idle (the automatic status is on)
	 * 
	 * @return the idle flag
	 */
	public final boolean isIdle()
	{
		return idle;
	}

	/**
	 * Set whether the user is idle
	 * 
	 * @param idle
	 *            the idle flag
	 */
	public void setIdle(boolean idle)
	{
		this.idle = idle;
	}

	/**
	 * Get whether the login has completed
	 * 
	 * @return the logged-in flag
	 */
	public final boolean isLoggedIn()
	{
		return loggedIn;
	}

	/**
	 * Set whether the login has completed
	 * 
	 * @param loggedIn
	 *            the logged-in flag
	 */
	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}

	/**
	 * Get whether a connection is being made
	 * 
	 * @return the connecting flag
	 */
	public final boolean isConnecting()
	{
		return connecting;
	}

	/**
	 * Set whether a connection is being made
	 * 
	 * @param connecting
	 *            the connecting flag
	 */
	public final void setConnecting(boolean connecting)
	{
		this.connecting = connecting;
	}

	/**
	 * Get whether changes are passed on to the list shown
	 * 
	 * @return the notifying flag
	 */
	public final boolean isNotifying()
	{
		return notifying;
	}

	/**
	 * Set whether changes are passed on to the list shown
	 * 
	 * @param notifying
	 *            the notifying flag
	 */
	public final void setNotifying(boolean notifying)
	{
		this.notifying = notifying;
	}

	/**
	 * Get whether events are shown in dialogs (otherwise only as notifications)
	 * 
	 * @return the flag
	 */
	public final boolean usesDialogs()
	{
		return useDialogs;
	}

	/**
	 * Set whether events are shown in dialogs
	 * 
	 * @param useDialogs
	 *            the flag
	 */
	public final void setUseDialogs(boolean useDialogs)
	{
		this.useDialogs = useDialogs;
	}

	/**
	 * Get whether the account works out of sight (its list is not shown)
	 * 
	 * @return true when not visible
	 */
	public final boolean isBackground()
	{
		return !visible;
	}

	/**
	 * Get the id of this account's notifications
	 * 
	 * @return the id
	 */
	public final int notificationId()
	{
		return idValue.intValue();
	}

	// The hooks each kind of account fills in.

	public abstract void requestAvatars(int n, int n2, PresenceModel contact, ListModel listModel);
	public abstract void onNotice(String s, boolean b);
	public abstract void sendPresence(java.util.Vector vector, String s, int n, String s2, boolean b, boolean b2, boolean b3, boolean b4, boolean b5, int n2);
	public abstract void publishLocation(boolean b, String s);
	public abstract void logout(boolean b, boolean b2, String s, boolean b3, boolean b4, boolean b5);
	public abstract void login(boolean b, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6);
	public abstract void storeToken(Object[] array, String s, String s2, Integer n, Task callback);
	public abstract boolean isSecure();
	public abstract boolean isStale(DateTime address);
	public abstract boolean confirmLeave(boolean fileTransferAllowed, boolean busy, ChatSession chatSession);
	public abstract String normalize(String s);
	public abstract void requestInfo(int n, int n2, PresenceModel contact, ListModel listModel);
	public abstract void setActive(boolean b);
	public abstract boolean isNimbuzz();
	public abstract void openProfile(int n);
	public abstract void setAutoLogin(boolean m);
	public abstract boolean isFacebook();
	public abstract void setForceSecure(boolean forceSecure);
	public abstract boolean isFacebookChat();
	public abstract void sendCommand(String s);
	public abstract void requestAck(boolean sendAck);
	public abstract boolean hasSecurity();
	public abstract boolean isAutoLogin();
	public abstract boolean isForceSecure();
	public abstract void applyNetworkSettings();
	public abstract void showAccountSettings();
	public abstract String getUserName(boolean b);
	public abstract String getProtocolKey();
	public abstract boolean isStandard();
	public abstract boolean supportsPresence();
	public abstract boolean supportsInvisible();
	public abstract boolean isStatusSyncEnabled();

	/**
	 * The account's list screen (getContext) as its module's view: the main window's tab shows it
	 * and the account menus act on it.
	 */
	public final GameScreen2 getView()
	{
		return getContext();
	}
}
