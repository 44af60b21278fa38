package unnamed;

import java.util.Vector;

public abstract class AbstractMessageSync implements MessageCallbacks
{

	static
	{
		// Known yfrog hosts; the list is not used further
		String[] shosts = new String[] {"yfrog.com", "yfrog.ru", "yfrog.com.tr", "yfrog.it", "yfrog.fr", "yfrog.co.il", "yfrog.co.uk", "yfrog.com.pl", "yfrog.pl", "yfrog.eu" };
	}

	public static boolean enabled = true;

	/**
	 * The queue of messages
	 */
	private ItemListManager queue;

	/**
	 * The prefix put in front of names
	 */
	private String prefix;

	/**
	 * The transfer this sync belongs to
	 */
	private GameRoot transfer;

	/**
	 * Construct the sync
	 * 
	 * @param sync
	 *            the owning transfer
	 */
	public AbstractMessageSync(GameRoot sync)
	{
		this.transfer = sync;

		// Read the sync setting
		enabled = ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[70], AppContext.booleanTrue);
	}

	/**
	 * The screen entry of the account's list screen, which the account's dialogs return to.
	 */
	public final NavigationState screen()
	{
		return transfer.getContext().getDisplay();
	}

	public final String withPrefix(String content, boolean emptyIfNull, boolean formatted)
	{
		String output = content;
		if ((prefix != null) && (formatted == true))
		{
			if (output != null)
			{
				output = prefix + ":" + output;
			}
			else
			{
				output = prefix;
			}
		}
		else
		{
			if ((emptyIfNull == false) && (output == null))
			{
				output = "";
			}
		}

		return output;
	}

	/**
	 * Create a message, fill it in and hand it to the destination list
	 */
	public final synchronized Attachment createMessage(String selectedRef, String contentId, String errorMessage, StringList tempMessageRef, String originalMatterType,
			String overrideMatterType, DateTime contentType, String contentRating, String codec, String processors, String contentToSend, byte[] replyTo, 
			int notify, Task showErrorMessage, boolean tempFile, String callbacksListener, Object[] descriptor, Object[] requestInfo, Object[] requestMetadata, Object[] requestListener,
			ItemListManager queueListener, SimpleItemList destination, boolean display, boolean replayRate, Integer replayDelay, boolean chainToTail, boolean sortIndex, short status)
	{
		Attachment result = new Attachment();

		result.setState(Attachment.STATE_IDLE);
		result.setProperties(contentType);
		result.setSubtitle(overrideMatterType);
		result.setText(originalMatterType);
		result.setHeading(selectedRef);
		result.setContentId(contentId);
		result.setType(contentRating);
		result.setContentType(codec);
		result.setCaption((String) null);
		result.setStatus(status);

		result.setMode(AppContext.defaultMode);
		result.setSortKey(new Integer(2));

		result.setTitle(callbacksListener);
		if (contentType == null)
		{
			result.createPropertiesHandle();
		}
		else
		{
			result.setProperties(new DateTime(contentType.getMillis()));
		}
		result.setParams(tempMessageRef);

		result.setData((byte[]) null);
		result.setDetail((String) null);

		result.setRawData((Object[]) null);
		result.setExtraData((Object[]) null);
		result.setHeaderFields((Object[]) null);
		result.setChildren((Object[]) null);

		if (AbstractMessageSync.enabled == false)
		{
			destination.dispatchItem(result, showErrorMessage, false, true, -1, true, false);
		}
		else
		{
			if (status == -1)
			{
				destination.dispatchItem(result, showErrorMessage, false, true, -1, true, false);
			}
			else
			{
				destination.addItemAfterCurrent(result, false, true);
			}
		}

		if (tempFile)
		{
			ArcMucAccounts.logItemError(result, null);
		}

		if ((queueListener != null) && (queueListener.getListener() == destination))
		{
			transfer.getContext().queueItem(queueListener, result, showErrorMessage, true, null, -1);
		}

		return (result);
	}

	/**
	 * Create a message with the given status
	 */
	public final Attachment createSelfMessage(short transferId, String url, String notify, String prompt)
	{
		DateTime addr = new DateTime();
		String from = transfer.connect(true);
		return (createMessage(url, null, null, new StringList(from), notify, prompt, addr, null, null, null, null, null, 2, null, false, transfer.getAccountId(), null, null, null, null,
				queue, queue.getListener(), true, false, null, true, true, transferId));
	}

	/**
	 * Create a message headed with the serial number
	 * 
	 * @param action
	 *            the text
	 * @param extra
	 *            the extra text
	 */
	public final Attachment createOwnMessage(String action, String extra)
	{
		DateTime addr = new DateTime();
		String from = transfer.connect(true);
		return (createMessage(AppContext.getInstance().getSerialNumber(), null, null, new StringList(from), action, extra, addr, null, null, null, null, null, 2, null, false,
				transfer.getAccountId(), null, null, null, null, queue, queue.getListener(), true, false, null, true, true, (short) 6));
	}

	/**
	 * Sync queued messages
	 * 
	 * @param showEventMessage
	 *            the callback used to show the progress
	 * @param jid
	 *            the value to filter the messages by, or null for all
	 */
	public void syncMessages(Task showEventMessage, String jid)
	{
		if (jid == null)
		{
			// Set the progress range
			if ((showEventMessage != null) && (showEventMessage.getState() != null))
			{
				int origMax = queue.getListener().getItemCount() - 1;
				showEventMessage.getState().setRange(2, new LongRange(0L, origMax), null);
			}

			try
			{
				for (int i = 0; i < queue.getListener().getItemCount(); i++)
				{
					if ((showEventMessage != null) && (showEventMessage.getState() != null))
					{
						showEventMessage.getState().setValue(i);
					}

					syncMessage(queue.getListener().getItem(i), true, (i == (queue.getListener().getItemCount() - 1)) ? true : false);
				}

				queue.getListener().reset();
			}
			catch (Throwable e)
			{
				// Report any failure as a sync exception
				throw sneakyThrow(new Exception("Sync Exception"));
			}
		}
		else
		{
			Vector filteredMessages = new Vector();
			for (int i = 0; i < queue.getListener().getItemCount(); i++)
			{
				Attachment item = queue.getListener().getItem(i);

				if (item.getPriority().equals(jid))
				{
					filteredMessages.addElement(item);
				}
			}

			if (filteredMessages.size() != 0)
			{
				// Set the progress range
				if ((showEventMessage != null) && (showEventMessage.getState() != null))
				{
					showEventMessage.getState().setRange(2, new LongRange(0L, filteredMessages.size() - 1), null);
				}

				for (int i = 0; i < filteredMessages.size(); i++)
				{
					if ((showEventMessage != null) && (showEventMessage.getState() != null))
					{
						showEventMessage.getState().setValue(i);
					}

					syncMessage((Attachment) filteredMessages.elementAt(i), true, (i == (filteredMessages.size() - 1)) ? true : false);
				}

				transfer.getContext().refreshQueue(null, false, true, -1);
			}
		}
	}

	/**
	 * An active item shown in the list is synced again (syncMessage), as the list screen asks
	 * for it when the item is laid out.
	 */
	public final void refreshItem(Attachment o, boolean syncTheData, boolean lastRef)
	{
		syncMessage(o, syncTheData, lastRef);
	}

	/**
	 * Sync one entry only
	 * 
	 * @param o
	 *            the entry to sync
	 * @param lastRef
	 *            whether this is the last entry of this run
	 */
	public final void syncMessage(Attachment o, boolean syncTheData, boolean lastRef)
	{
		// Only entries that are not checked yet
		if (o.isChecked() == false)
		{
			o.setChecked(true, lastRef);

			if (AbstractMessageSync.enabled == false)
			{
				queue.getListener().setSelectedIndex(queue.getListener().getSelectedIndex() - 1, false, true, -1);
			}
			else
			{
				if (o.getStatus() == -1)
				{
					queue.getListener().setSelectedIndex(queue.getListener().getSelectedIndex() - 1, false, true, -1);
				}
				else
				{
					queue.getListener().setLastIndex(queue.getListener().getLastIndex() - 1, false, true, -1);
				}
			}
		}
	}

	/**
	 * Initialise the prefix and the queue
	 */
	public final void init(boolean online)
	{
		if (AppContext.getInstance().isMenuEnabled())
		{
			this.prefix = Language.getString(AppContext.getInstance().getResourceLoader(), (short) 6);
		}

		queue = new ItemListManager(transfer, true);
		queue.setListener(new SimpleItemList(transfer, (short) 0));
	}

	/**
	 * Whether the queue has an entry for this name
	 * 
	 * @return whether there is an entry
	 */
	public final boolean queueEntry(ChatSession title, String imageUsername)
	{
		return (queue.hasDuplicateName(title, imageUsername));
	}

	public boolean isReadOnly()
	{
		return (false);
	}

	/**
	 * Whether the list takes new messages: unless it is read-only
	 */
	public boolean isEnabled()
	{
		return (!isReadOnly());
	}

	/**
	 * Whether the queue has an entry for this contact
	 * 
	 * @param contact
	 *            the contact to search
	 * @return whether there is an entry
	 */
	public final boolean hasEntry(ChatSession contact)
	{
		return (queue.containsContact(contact));
	}

	/**
	 * The number of unsynced entries, 0 when sync is off
	 * 
	 * @return the number of unsynced entries
	 */
	public final int getUnsyncedCount()
	{
		if (AbstractMessageSync.enabled == false)
		{
			return (0);
		}

		return (queue.getListener().getLastIndex());
	}

	/**
	 * Get the entry's description string
	 * 
	 * @param o
	 *            the entry to query
	 * @return the heading for idle entries, else an empty string
	 */
	public String getMessageText(Attachment o)
	{
		String title = "";

		if (o.getState().intValue() == Attachment.STATE_IDLE.intValue())
		{
			title = o.getHeading();
		}

		return (title);
	}

	/**
	 * Get the queue size
	 * 
	 * @return the selected index of the queue list
	 */
	public int getQueueSize()
	{
		return (queue.getListener().getSelectedIndex());
	}

	/**
	 * Find a message with a given encoding
	 * 
	 * @param msgId
	 *            the value to search for
	 * @return the message or null
	 */
	public final Attachment findMessage(String msgId)
	{
		Attachment attachment = null;

		for (int i = 0; i < queue.getListener().getItemCount(); i++)
		{
			Attachment me = queue.getListener().getItem(i);

			if ((me.getStatus() == 1) && (me.getEncoding() != null))
			{
				if (msgId.equals(me.getEncoding()))
				{
					attachment = me;
					break;
				}
			}
		}

		return (attachment);
	}

	public final GameRoot getTransfer()
	{
		return transfer;
	}

	/**
	 * Whether a queued message is for name: the jid syncMessages filters the queue by.
	 */
	public final boolean hasName(String name)
	{
		for (int i = 0; i < queue.getListener().getItemCount(); i++)
		{
			if (name != null && name.equals(queue.getListener().getItem(i).getPriority()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes posts off the outbox (ItemDispatcher.OUTBOX) by their record ids, or every post there
	 * when ids is null, and then tells the outbox's views once.
	 */
	public final void removeIndices(int[] ids)
	{
		Workspace outbox = null;
		try
		{
			outbox = (Workspace) AppContext.getInstance().getItemListener().openConnection(ItemDispatcher.OUTBOX, true, -1);
			if (ids == null)
			{
				RecordCursor cursor = outbox.getStore().execute(null, null);
				ids = new int[cursor.getTotal()];
				for (int i = 0; i < ids.length; i++)
				{
					ids[i] = cursor.getCount();
				}
				cursor.reset();
			}
			for (int i = 0; i < ids.length; i++)
			{
				outbox.seek(ids[i]);
			}
			outbox.notifyListeners(null, Workspace.MODE_SEEK, -1, ids);
		}
		finally
		{
			if (outbox != null)
			{
				AppContext.getInstance().getItemListener().releaseConnection(outbox);
			}
		}
	}

	public final String getPrefix()
	{
		return prefix;
	}

	public final ItemListManager getQueue()
	{
		return queue;
	}

	/**
	 * The state of the sync as the display settings refresh it: the list its queued messages are
	 * shown in (getQueueList).
	 */
	public final SimpleItemList getSessionState()
	{
		return getQueueList();
	}

	/** The list queued messages and request notices are shown in (getQueueList). */
	public final SimpleItemList getList()
	{
		return getQueueList();
	}

	/** The list queued messages are shown in (getQueueList), as the rooms list reaches it. */
	public final SimpleItemList getTaskQueue()
	{
		return getQueueList();
	}

	public final SimpleItemList getQueueList()
	{
		return queue.getListener();
	}

	/** The list queued notices are shown in (getQueueList), as the location prompt reaches it. */
	public final SimpleItemList getSender()
	{
		return getQueueList();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
