/*
 * Static helpers that map file extensions and MIME types to each other and to a media code (0
 * image, 1 audio, 2 video, -1 other), read feature flags from the app preferences, and pass media
 * arguments to the controller held by ObjectAccess. getMimeTypeWithFallback and
 * getMediaTypeFromName both try a name's last dotted piece through getMimeType, then its
 * second-last, and differ in whether the given MIME type or the name wins. getMediaType turns that
 * type into the code that getMediaIcon maps to an image. scheduleTask may first go through
 * tryOpenMedia, which starts a download only when the matching feature flag is on. The shared
 * SortCursor is built on the first request and reused after that.
 */
package unnamed;

/**
 * Static helpers for media files and MIME types.
 */
public final class MediaUtils
{
	public static boolean enabled = true;
	public static Integer zeroInteger;
	// Shared view, created on first use
	private static SortCursor sharedView;
	private static Integer oneInteger = new Integer(1);
	private static Integer twoInteger = new Integer(2);
	static
	{
		zeroInteger = new Integer(0);
	}
	
	/**
	 * Builds a new Workspace on each call with seven SortField columns. Only the seventh gets the
	 * command as its alias, and the same command is also the first argument to init.
	 */
	public static final Workspace createDialog(String command)
	{
		Workspace frame = new Workspace();
		SortField[] scope = new SortField[7];
		scope[0] = new SortField(6, true, false, false);
		scope[1] = new SortField(8, false, false, false);
		scope[2] = new SortField(8, false, false, false);
		scope[3] = new SortField(8, true, false, false);
		scope[4] = new SortField(3, false, false, false);
		scope[5] = new SortField(7, true, false, false);
		scope[6] = new SortField(11, false, false, false);
		scope[6].setAlias(command);
		frame.init(command, scope, MidletApp.backlightOn, true, -1, 3000);
		return frame;
	}
	
	/**
	 * The cursor is built only on the first call. Later calls return that same cursor and ignore
	 * their title and scope, so the first caller's values stay in effect for every later caller.
	 */
	public static final SortCursor getSharedView(String title, ColumnFilter scope)
	{
		if(sharedView == null)
		{
			// The cursor receives column indices 0, 1, 4, 5 and 6 and is sorted by columns 0 and
			// then 1.
			int[] filter = new int[5];
			filter[0] = 0;
			filter[1] = 1;
			filter[2] = 4;
			filter[3] = 5;
			filter[4] = 6;
			
			int[] sortedBy = new int[2];
			sortedBy[0] = 0;
			sortedBy[1] = 1;
			sharedView = new SortCursor("view", title, filter, true, null, sortedBy, MidletApp.keyLockOn, scope, true);
		}
		return sharedView;
	}
	
	/**
	 * Each call creates a new BorderPanel for framePath and returns the NavigationState that its
	 * build() produces.
	 */
	public static NavigationState createComponent(short resourceId, String framePath)
	{
		BorderPanel frame = new BorderPanel((short) 563, framePath, (short) 0, (short) 1111);
		return frame.build();
	}
	
	/**
	 * Replaces a file name with one built from the current date and time, keeping the extension.
	 * 
	 * @param path  Original file name
	 * @param scope Rename even when the preference is not set
	 */
	public static String randomizeFileName(String path, boolean scope)
	{
		try
		{
			// The file is renamed when the preference under resourceKeys[68] matches shownValue,
			// or when the caller forces it through scope.
			if(MidletApp.getInstance().getPreferences().getValue(MidletApp.getInstance().resourceKeys[68], MidletApp.shownValue) || scope)
			{
				// The name is split at dots so that only the last piece is kept as the extension.
				StringList pieces = new StringList(path, ".");
				
				DateTime dt = new DateTime();
				// The new name joins two renderings of one DateTime with a hyphen, so both parts
				// describe the same instant.
				String fileName = dt.formatStyle(5) + "-" + dt.format("", false, false);
				
				// Example: "clip.take.mp4" has three pieces, so the result is the timestamp plus
				// ".mp4". A name with no dot gets the bare timestamp and no extension.
				if(pieces.size() >= 2)
				{
					path = fileName + "." + pieces.itemAt(pieces.size() - 1);
				}
				else
				{
					path = fileName;
				}
			}
		}
		catch(Exception exception)
		{
		}
		return path;
	}
	
	public final static Icon getMediaIcon(String path, String session, short y, boolean id)
	{
		Icon image = null;
		// The file name's extension is tried first, and session is used as the MIME type only when
		// the extension gives no match.
		int type = MediaUtils.getMediaType(MediaUtils.getMimeTypeWithFallback(path, session));
		
		// Only media codes 0, 1 and 2 get an image. For -1 the method returns null.
		switch(type)
		{
		case(0):
			image = ResourceManager.getImage((short) 1116, (short) 0, true);
			break;
		case(1):
			image = ResourceManager.getImage((short) 1117, (short) 0, true);
			break;
		case(2):
			image = ResourceManager.getImage((short) 1118, (short) 0, true);
			break;
		default:
			break;
		}
		
		return image;
	}
	
	/**
	 * For actions 4 and 5, asks the user and stores the answer in the preferences.
	 */
	public final static void promptPermission(int action)
	{
		if(action == 4 || action == 5)
		{
			int privateKey;
			int messageId;
			
			// The recording flag selects both the preference key and the message: keys 80 and 1442
			// when recording is off, 81 and 1443 when it is on.
			if(!MediaUtils.isRecordingEnabled())
			{
				privateKey = 80;
				messageId = 1442;
			}
			else
			{
				privateKey = 81;
				messageId = 1443;
			}
			
			// The question is asked only while the key still reads booleanTrue. A yes stores
			// shownValue under that key and saves at once. A no changes nothing, so the next call
			// asks again.
			if(MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[privateKey], MidletApp.booleanTrue))
			{
				if(AlertDialog.showQuestion(ResourceManager.lookupString((short) messageId) + "." + ResourceManager.lookupString((short) 1444)))
				{
					MidletApp.getInstance().getPreferences().setValue(MidletApp.getInstance().resourceKeys[privateKey], MidletApp.shownValue);
					MidletApp.getInstance().getPreferences().save(true);
				}
			}
		}
	}
	
	/**
	 * Hands the arguments to the handler registered for the given id and swaps the entries.
	 * With no priority and kws set, the media is first tried to be opened directly.
	 */
	public static final void scheduleTask(final short parHandle, final short indOff, final Object[] args, boolean isOpen, int intValue, final boolean kws, int priority)
	{
		// A direct open is tried only for priority -1 together with kws. If tryOpenMedia starts a
		// download, nothing is handed to the controller. This branch never calls setPriority.
		if(priority == -1 && kws)
		{
			if(!tryOpenMedia(args, (short) 0))
			{
				// The controller of parHandle's entry must be a BorderPanel, or the cast throws
				// ClassCastException.
				final BorderPanel pContext = (BorderPanel) ObjectAccess.getOrCreateEntry(parHandle).getController();
				
				// An intValue of -1 means there is no integer, and then the args array is passed
				// instead.
				if(intValue != -1)
				{
					pContext.setParam(indOff, intValue);
				}
				else
				{
					pContext.setParam(indOff, args);
				}
				
				// With isOpen, clearArray runs after setParam, so setParam still sees the filled
				// array.
				if(isOpen)
				{
					MidletApp.clearArray(args);
				}
				
				// The two entries are swapped only after the parameter has been set on the
				// controller.
				ObjectAccess.swapEntries(indOff, parHandle);
			}
		}
		else
		{
			final BorderPanel pContext = (BorderPanel) ObjectAccess.getOrCreateEntry(parHandle).getController();
			if(intValue != -1)
			{
				pContext.setParam(indOff, intValue);
			}
			else
			{
				pContext.setParam(indOff, args);
			}
			
			// Only this branch passes the priority on. When kws is false, a priority of -1 also
			// reaches setPriority.
			pContext.setPriority(priority);
			
			if(isOpen)
			{
				MidletApp.clearArray(args);
			}
			
			ObjectAccess.swapEntries(indOff, parHandle);
		}
	}
	
	public static boolean isLocalMediaEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[87], MidletApp.booleanTrue);
	}
	
	/**
	 * Determines from the MIME type, or else from the file extension, whether this is a text file.
	 */
	public final static boolean isTextFile(String command, String tabEntry)
	{
		// When tabEntry is non-null it decides the result alone. The name is consulted only when
		// tabEntry is null, and if both are null the result is false.
		boolean dlTxt = false;
		
		if(tabEntry == null)
		{
			if(command != null)
			{
				StringList pieces = new StringList(command, ".");
				
				// The comparison ignores case. Example: "notes.TXT" splits into "notes" and "TXT",
				// so the result is true.
				if(pieces.size() >= 2 && pieces.itemAt(1).toLowerCase().equals("txt"))
				{
					dlTxt = true;
				}
				pieces.dispose();
			}
		}
		else
		{
			// Any MIME type that contains "text/" counts, such as "text/plain" or "text/html".
			dlTxt = (tabEntry.indexOf("text/") == -1 ? false : true);
		}
		
		return dlTxt;
	}
	
	/**
	 * Returns true only when a download was started.
	 */
	public static boolean tryOpenMedia(Object[] vecObj, short active)
	{
		boolean success = false;
		
		// active chooses which flag is checked: 2 streaming, 0 player, 1 camera. Any other value
		// returns false without doing anything.
		if((active == 2 && isStreamingEnabled()) || (active == 0 && isPlayerEnabled()) || (active == 1 && isCameraEnabled()))
		{
			// The download is also skipped when the preference under resourceKeys[124] matches
			// shownValue.
			if(!MidletApp.getInstance().getPreferences().getValue(MidletApp.getInstance().resourceKeys[124], MidletApp.shownValue))
			{
				// The renderer and the pending error are cleared before the download starts.
				MainWindow.getInstance().setRenderer((ConnectionCallback) null, true);
				MidletApp.getInstance().setPendingError((String) null, (Exception) null);
				
				ErrorCallback notifyDst = new ErrorCallback();
				
				// vecObj must hold a byte[] at index 6 and a String at index 2, or the casts throw
				// ClassCastException.
				MidletApp.getInstance().startDownload((byte[]) vecObj[6], (String) vecObj[2], active, notifyDst);
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Returns the media type of a MIME type: 0 image, 1 audio, 2 video, -1 otherwise.
	 */
	public final static int getMediaType(String command)
	{
		int ypLast = -1;
		
		if(command != null)
		{
			// The input must split into exactly two pieces at the slash. Example: "audio/mpeg"
			// gives 1, while "audio" gives -1. The match is case-sensitive, so "Image/png" also
			// gives -1.
			StringList slt = new StringList(command, "/");
			
			if(slt.size() == 2)
			{
				if(slt.itemAt(0).equals("image"))
				{
					ypLast = 0;
				}
				else if(slt.itemAt(0).equals("audio"))
				{
					ypLast = 1;
				}
				else if(slt.itemAt(0).equals("video"))
				{
					ypLast = 2;
				}
				else
				{
					ypLast = -1;
				}
			}
			else
			{
				ypLast = -1;
			}
			slt.dispose();
		}
		
		return ypLast;
	}
	
	public final static boolean isBrowseEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[79], MidletApp.booleanTrue);
	}
	
	public static boolean isCameraEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[89], new Boolean(true));
	}
	
	/**
	 * Determines from the MIME type, or else from the file extension, whether this is an HTML file.
	 */
	public final static boolean isHtmlFile(String command, String tabEntry)
	{
		boolean dlTxt = false;
		
		if(tabEntry == null)
		{
			if(command != null)
			{
				StringList pieces = new StringList(command, ".");
				
				// The extension is compared without regard to case, so "page.XHTML" gives true.
				if(pieces.size() >= 2 && (pieces.itemAt(1).toLowerCase().equals("html") || (pieces.itemAt(1).toLowerCase().equals("xhtml"))))
				{
					dlTxt = true;
				}
				pieces.dispose();
			}
		}
		else
		{
			// A type that contains "/html" or "/xhtml" counts, such as "text/html" or
			// "application/xhtml+xml".
			dlTxt = (tabEntry.indexOf("/html") != -1 || tabEntry.indexOf("/xhtml") != -1 ? true : false);
		}
		return dlTxt;
	}
	
	/**
	 * src must not be null, because toLowerCase is called on it at once. An unknown extension
	 * gives null.
	 */
	public final static String getMimeType(String src)
	{
		String url = null;
		// Lower-casing first lets "MP3" and "mp3" map alike. A value that already contains a slash
		// is returned as the type, lower-cased.
		src = src.toLowerCase();
		
		if(src.indexOf("/") != -1)
		{
			url = src;
		}
		else
		{
			if(src.equals("mid"))
			{
				url = "audio/midi";
			}
			else if(src.equals("mp3"))
			{
				url = "audio/mpeg";
			}
			else if(src.equals("amr"))
			{
				url = "audio/amr";
			}
			else if(src.equals("awb"))
			{
				url = "audio/amr-wb";
			}
			else if(src.equals("m4a"))
			{
				url = "audio/m4a";
			}
			else if(src.equals("mpeg") || src.equals("mpg") || src.equals("mpe"))
			{
				url = "video/mpeg";
			}
			else if(src.equals("avi"))
			{
				url = "video/x-msvideo";
			}
			else if(src.equals("mp4v-es"))
			{
				url = "video/mp4v-es";
			}
			else if(src.equals("mp4"))
			{
				url = "video/mp4";
			}
			else if(src.equals("3gp"))
			{
				url = "video/3gpp";
			}
			else if(src.equals("3gpp"))
			{
				url = "video/3gpp";
			}
			else if(src.equals("3gpp2"))
			{
				url = "video/3gpp2";
			}
			else if(src.equals("wav"))
			{
				url = "audio/x-wav";
			}
			else if(src.equals("midi"))
			{
				// "midi" builds "audio/midi", the same type that "mid" gives.
				url = "audio/" + src;
			}
			else if(src.equals("jpg") || src.equals("png") || src.equals("jpeg") || src.equals("bmp") || src.equals("gif"))
			{
				// Image extensions are appended as given, so "jpg" gives "image/jpg" and "jpeg"
				// gives "image/jpeg".
				url = "image/" + src;
			}
		}
		return url;
	}
	
	/**
	 * Example: "song.mp3" gives "audio/mpeg". "clip.mp4.part" fails on "part" and then finds
	 * "video/mp4". "README", with no dot, returns tabEntry.
	 */
	public final static String getMimeTypeWithFallback(String path, String tabEntry)
	{
		String url = null;
		if(path != null)
		{
			StringList pieces = new StringList(path, ".");
			
			if(pieces.size() >= 2)
			{
				url = getMimeType(pieces.itemAt(pieces.size() - 1));
				
				// The second-last piece is tried only when there are at least three pieces, so in
				// "mp3.xyz" the base name is never read as an extension.
				if(url == null && pieces.size() > 2)
				{
					url = getMimeType(pieces.itemAt(pieces.size() - 2));
				}
			}
			pieces.dispose();
		}
		// tabEntry is returned only when the name gave no type, so if both are missing the result
		// is null.
		return url != null ? url : tabEntry;
	}
	
	public final static boolean isRecordingEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[42], MidletApp.booleanTrue);
	}
	
	/**
	 * Returns the media type for the MIME type, or else for the file extension of the path.
	 */
	public final static int getMediaTypeFromName(String path, String session)
	{
		// Unlike getMediaIcon, here the given MIME type wins and the name is only the fallback.
		int ypLast = getMediaType(session);
		
		if(ypLast == -1 && path != null)
		{
			StringList pieces = new StringList(path, ".");
			
			if(pieces.size() >= 2)
			{
				String command = getMimeType(pieces.itemAt(pieces.size() - 1));
				
				if(command == null && pieces.size() > 2)
				{
					command = getMimeType(pieces.itemAt(pieces.size() - 2));
				}
				
				ypLast = getMediaType(command);
			}
			pieces.dispose();
		}
		return ypLast;
	}
	
	/**
	 * The file extension for a MIME type without its dot ("jpg"), for names that add the dot
	 * themselves; empty when the type is unknown (see getExtension).
	 */
	public final static String getExtensionForMime(String mimeType)
	{
		String extension = getExtension(mimeType);
		return extension.startsWith(".") ? extension.substring(1) : extension;
	}

	/**
	 * Returns the file extension for a MIME type, or an empty string if it is unknown.
	 */
	public final static String getExtension(String mimeType)
	{
		String extension = "";
		
		if(mimeType != null)
		{
			// Matching ignores case. Several types share one extension: "video/mp4v-es" and
			// "video/mp4" both give ".mp4", and "image/jpg" and "image/jpeg" both give ".jpg".
			// Because of this, a round trip through getMimeType can change the extension; for
			// example, "mpg" comes back as ".mpeg".
			String type = mimeType.toLowerCase();
			
			if(type.equals("audio/midi"))
			{
				extension = ".mid";
			}
			else if(type.equals("video/x-msvideo"))
			{
				extension = ".avi";
			}
			else if(type.equals("audio/mpeg"))
			{
				extension = ".mp3";
			}
			else if(type.equals("video/mpeg"))
			{
				extension = ".mpeg";
			}
			else if(type.equals("video/mp4v-es"))
			{
				extension = ".mp4";
			}
			else if(type.equals("video/mp4"))
			{
				extension = ".mp4";
			}
			else if(type.equals("video/3gpp2"))
			{
				extension = ".3gpp2";
			}
			else if(type.equals("video/3gp"))
			{
				extension = ".3gp";
			}
			else if(type.equals("video/3gpp"))
			{
				extension = ".3gpp";
			}
			else if(type.equals("audio/x-wav"))
			{
				extension = ".wav";
			}
			else if(type.equals("audio/wav"))
			{
				extension = ".wav";
			}
			else if(type.equals("image/jpg"))
			{
				extension = ".jpg";
			}
			else if(type.equals("image/jpeg"))
			{
				extension = ".jpg";
			}
			else if(type.equals("image/png"))
			{
				extension = ".png";
			}
			else if(type.equals("image/bmp"))
			{
				extension = ".bmp";
			}
			else if(type.equals("image/gif"))
			{
				extension = ".gif";
			}
			else if(type.equals("audio/amr"))
			{
				extension = ".amr";
			}
			else if(type.equals("audio/amr-wb"))
			{
				extension = ".awb";
			}
			else if(type.equals("audio/m4a"))
			{
				extension = ".m4a";
			}
		}
		return extension;
	}
	
	public static boolean isStreamingEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[90], new Boolean(true));
	}
	
	public static boolean isPlayerEnabled()
	{
		return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[88], new Boolean(true));
	}
	
	/**
	 * Returns the first entry of the "video.snapshot.encodings" system property.
	 */
	public final static String getSnapshotEncoding()
	{
		try
		{
			// The property holds encodings separated by spaces, and only the first one is
			// returned.
			String bounds = System.getProperty("video.snapshot.encodings");
			
			if(bounds == null)
			{
				throw new Exception(ResourceManager.lookupString((short) 1226) + "video.encodings");
			}
			
			StringList pieces = new StringList(bounds, " ");
			bounds = pieces.itemAt(0);
			
			pieces.dispose();
			return bounds;
		}
		catch(Throwable exception)
		{
			// sneakyThrow always throws by itself. The outer throw only tells Java's flow rules
			// that no return follows.
			throw MediaUtils.<RuntimeException>sneakyThrow(exception);
		}
	}
	
	/**
	 * Returns the first entry of the "video.encodings" system property.
	 */
	public final static String getVideoEncoding()
	{
		try
		{
			String bounds = System.getProperty("video.encodings");
			if(bounds == null)
			{
				throw new Exception(ResourceManager.lookupString((short) 1226) + "video.encodings");
			}
			StringList pieces = new StringList(bounds, " ");
			bounds = pieces.itemAt(0);
			
			pieces.dispose();
			return bounds;
		}
		catch(Throwable exception)
		{
			throw MediaUtils.<RuntimeException>sneakyThrow(exception);
		}
	}
	
	public final static boolean hasActiveConnection()
	{
		// hasActiveConnection, hasActiveSession and hasActiveHandler all test the same thing:
		// whether MidletApp currently has a viewport.
		boolean avail = (MidletApp.getInstance().getViewport() != null);
		return avail;
	}
	
	public final static boolean hasActiveSession()
	{
		boolean avail = (MidletApp.getInstance().getViewport() != null ? true : false);
		return avail;
	}
	
	public static final boolean hasActiveHandler()
	{
		boolean avail = (MidletApp.getInstance().getViewport() != null);
		return avail;
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original throwable leaves unchanged,
		// whether it is checked or not.
		throw (T) thrown;
	}
}
