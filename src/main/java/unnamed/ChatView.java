package unnamed;

/**
 * Chat view contract: per-index and per-name status, item list, and start, stop and hide
 * lifecycle.
 */
public interface ChatView {
	
	 Workspace findContact(String name);
	 NavigationState getImageResource(short status);
	 short readValue(Task task, int index);
	 void reset();
	 void setState(int index, short status);
	 void setStatus(String name, short status);
	 void setEnabled(boolean enabled);
	 void setItems(String[] items);

	 public AbstractAccountPanel getManager();

	 /** The account the module works on now (getManager), as the stored-row filters read it. */
	 public default AbstractAccountPanel getCurrentAccount() {
		 return getManager();
	 }
	 public boolean isActive();
	 public void stop();
	 public void start();
	 public int getCount();
	 public boolean isReady();
	 public void refresh();
	 public String getTitle();
	 public boolean isVisible();
	 public void hide();

	 /**
	  * The module's controller: its account session, whose getView() is the module's main screen
	  * (for the IM module the roster screen, 1002) that the main window's tab shows. Null until the
	  * module has built its tab.
	  */
	 public AbstractAccountPanel getController();

	 /** The account the module's screens work on. */
	 public GameRoot getAccount();

	 /** The module's IM screen (1002): null until the tab has been created. */
	 public RosterController getMainScreen();

	 /** The module's main screen, as its controller shows it (getController().getView()). */
	 public default GameScreen2 getView() {
		 return getController().getView();
	 }

	 /** Whether the module can serve its screens now: it is ready and has its account session. */
	 public default boolean isAvailable() {
		 return getManager() != null && isReady();
	 }

	 /** The account session the module works on (getManager), as the chat services menu reads it. */
	 public default AbstractAccountPanel getOwner() {
		 return getManager();
	 }

	 /** The profile's identity: the account session its pages edit (getManager). */
	 public default AbstractAccountPanel getId() {
		 return getManager();
	 }

	 /** Id of the screen the module's tab shows. */
	 public short getTabId();

	 /** Builds the module's tab screen at the given tab row; returns the id it shows. */
	 public default short createTab(Task task, int index) {
		 return readValue(task, index);
	 }

	 /** Told of every tab switch: the tab row and the id of the screen now shown. */
	 public void onTabSelected(int index, short id);

	 /** The app came to the foreground (true) or went to the background (false). */
	 public default void setForeground(boolean foreground) {
		 setEnabled(foreground);
	 }

	 /**
	  * The module's account session (getManager), whose IM screen (getMessageHandler) opens the
	  * attach popup a chat's "attach from" entry asks for.
	  */
	 public default AbstractAccountPanel getDefaultLabel() {
		 return getManager();
	 }

	 /** Whether the module offers its own help page. */
	 public boolean isHelpAvailable();

	 /**
	  * The menu's Help (offered when isHelpAvailable): a module without a help page of its own
	  * opens the application's site, as the menu's own site command does.
	  */
	 public default void showHelp() {
		 try {
			 MidletApp.openUrl(MidletApp.getInstance().getHomeUrl());
		 } catch (Exception e) {
			 MidletApp.logError(e);
		 }
	 }

	 /** Whether the module runs with its debug output on. */
	 public boolean isDebugMode();

	 /** A notification was tapped: args[0] is its code. */
	 public void handleArgs(String[] args);

	 /** The application's start has finished. */
	 public default void onStartupDone() {
		 start();
	 }

	 /** Whether the module is on (its session active). */
	 public default boolean isEnabled() {
		 return isActive();
	 }

	 /** Brings the module's screen up over the one shown. */
	 public default void open() {
		 ObjectAccess.swapEntriesKeepState(MainWindow.getInstance().getCurrent().getTypeId(), getTabId());
	 }

	 /** The account the module's jobs run on. */
	 public default GameRoot getJob() {
		 return getAccount();
	 }

	 /**
	  * The account a post of the post lists goes out on when this module is its channel (the
	  * direct and broadcast channels).
	  */
	 public default GameRoot getSession() {
		 return getAccount();
	 }

	 /** The account behind the module when it is the group channel. */
	 public default GameRoot getRoot() {
		 return getAccount();
	 }

	 /**
	  * Whether this user may edit the group channel's posts: only through the module's own
	  * account, while it is logged in.
	  */
	 public default boolean isOwner() {
		 return getAccount() != null && getAccount().isLoggedIn();
	 }

	 /** The settings are reset to their defaults: the module clears its own. */
	 public default void onResume() {
		 stop();
	 }

	 /**
	  * How far the module is set up, as the list screens' switch command reads it: the number of
	  * accounts (0 none yet, 1 a single one to sign in or out, more a choice).
	  */
	 public default int getState() {
		 return getCount();
	 }

	 /** The disconnect command: the module's session stops. */
	 public default void close() {
		 stop();
	 }

}

