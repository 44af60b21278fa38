package unnamed;

public abstract class GameRoot implements TransferCallbacks
{

	/**
	 * The owning sync
	 */
	private AbstractMessageSync owner;

	/**
	 * The transfer statistics holder
	 */
	private LabelComponent stats;

	/**
	 * The browse label
	 */
	private String label;

	/**
	 * The current request
	 */
	private Bitmap currentRequest = null;

	/**
	 * The next request
	 */
	private Bitmap nextRequest = null;

	/**
	 * The pending request
	 */
	private Bitmap pendingRequest;

	/**
	 * The active request
	 */
	private Bitmap activeRequest;

	/**
	 * The done request
	 */
	private Bitmap doneRequest;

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
	public void sendRequest(String dstName, String cmd, Callback o)
	{
		ChatAccount systemSs = null;
		try
		{
			systemSs = (ChatAccount) AppContext.getInstance().getItemListener().acquire("arcactac", true, -1);
			VCardRecords.removeRecordsMatching(systemSs, type, dstName, cmd, o, true);
		}
		finally
		{
			if (systemSs != null)
			{
				AppContext.getInstance().getItemListener().release(systemSs);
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
			stats.put(keys[2], new Address());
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
				AppState r = (AppState) AppState.getCurrent();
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
	 * Whether the account is connected
	 * 
	 * @return whether the account is connected
	 */
	public abstract boolean isConnected();

	public abstract Bitmap createRequest(boolean getAsThumb, boolean forUser);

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
	public final void setStats(LabelComponent stats)
	{
		this.stats = stats;
	}

	public void onProgress(Object[] s, String title, String messageText, Integer atype, Callback o)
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
	public final LabelComponent getStats()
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

	public final Bitmap getCurrentRequest()
	{
		return currentRequest;
	}

	public final Bitmap getNextRequest()
	{
		return nextRequest;
	}

	public final Bitmap getPendingRequest()
	{
		return pendingRequest;
	}

	public final Bitmap getActiveRequest()
	{
		return activeRequest;
	}

	public final Bitmap getDoneRequest()
	{
		return doneRequest;
	}

	public final void setCurrentRequest(Bitmap lastRequest)
	{
		this.currentRequest = lastRequest;
	}

	public final void setNextRequest(Bitmap lastRequest)
	{
		this.nextRequest = lastRequest;
	}

	public void onProgressIndex(int progressValue)
	{
	}

	public final void setPendingRequest(Bitmap request)
	{
		this.pendingRequest = request;
	}

	public final void setActiveRequest(Bitmap request)
	{
		this.activeRequest = request;
	}

	public void onError(String msg)
	{
	}

	public final void setDoneRequest(Bitmap request)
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
}
