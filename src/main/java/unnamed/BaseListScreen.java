/*
 * Runs a tabbed results screen: tab 0 holds the command bar and, while a load runs, a progress
 * form and an alert button, and every other tab is a ChatWindow page kept in pages under its id. A
 * load starts in onCommand (add, add group, next or previous page), which sets currentPage, calls
 * resetState and hands off to the subclass's openItem. Progress arrives through postAction, either
 * applied at once or queued as a PendingEvent for handle. onVisibilityChanged ends the load,
 * selects the filled page and calls setActive to remove the progress parts. onEnter must run
 * first, since it creates the dialogs, the command bar and pages.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseListScreen extends MultiItemForm implements TaskCallbacks, EventHandler {
	private short pageTextId;
	private short retryTextId;
	private short stopTextId;
	/**
	 * Maps a page id to its ChatWindow; the add commands use the command bar's text as the id. It
	 * is created in onEnter, so it is null before that.
	 */
	private Hashtable pages;
	/**
	 * The page the running load fills; set by the add and paging commands, and cleared when
	 * onVisibilityChanged finishes the load or setActive closes all pages.
	 */
	private ChatWindow currentPage;
	private ListFieldHolder commandBar;
	private ProgressForm progressDialog;
	private AlertButton alertDialog;
	private Account config;
	private String searchText;
	private Command addCommand;
	private Command addGroupCommand;
	private short titleId;
	private String menuTitle;
	private short menuTextId;
	private short statusTextId;
	/**
	 * Together with active, decides whether onVisibilityChanged may finish a load; setComplete and
	 * setHidden write it.
	 */
	private boolean ready = true;
	/**
	 * Set by Stop and markChanged, cleared by resetState; isChanged and isCancelled both report
	 * it.
	 */
	private boolean changed = false;
	/**
	 * Last status given to updateStatus. postAction records 0 whenever a load ends or the screen
	 * enters, and updateCommands and onStart treat any other value as a load in progress.
	 */
	private short mode = 0;
	/**
	 * lastPosition and the three counters below are zeroed by both resetState and setActive, so
	 * each load counts from scratch.
	 */
	private int lastPosition = 0;
	private int pageCount = 0;
	private int retryCount = 0;
	private int sendCount = 0;
	/**
	 * When false, Stop only marks the list changed and leaves the load running.
	 */
	private boolean autoRefresh = true;
	private boolean active = false;
	protected boolean confirmBeforeDelete = false;
	protected boolean hasDisplayed = false;
	
	public BaseListScreen(short tag, short id, Account config) {
		super(tag, id, true);
		this.config = config;
		super.getController().setAutoSelected(true);
		super.getPanel().setLayoutHints(null, null);
	}
	private boolean isCurrentWindow() {
		return MainWindow.getInstance().getCurrent() == super.getController();
	}
	/**
	 * A position other than -1 restarts the progress at stage 1 with the range 1..position; -1
	 * keeps the range and only changes the text or count. For example, postAction(5, 20) sets the
	 * range 1..20 and, through case 5, makes sendCount 1; each later postAction(5, -1) then moves
	 * the progress up by one. Mode 2 appends the page count to its text, so the third call shows
	 * "<text>:3". Mode 0 and unknown modes only store the mode.
	 */
	private final void updateStatus(short status, int position) {
		if (position != -1) {
			this.lastPosition = position;
			this.progressDialog.getState().setFirstState(new LongRange(1, position));
			this.progressDialog.start(true);
			this.progressDialog.setStage((short)1);
		}
		this.mode = status;
		switch (this.mode) {
		case 1:
			this.progressDialog.getState().setText(ResourceManager.lookupString(this.statusTextId));
			break;
		case 2:
			this.pageCount++;
			this.progressDialog.getState().setText(ResourceManager.lookupString(this.pageTextId) + ":" + this.pageCount);
			break;
		case 3:
			this.progressDialog.getState().setText(ResourceManager.lookupString(this.retryTextId));
			break;
		case 4:
			this.progressDialog.getState().setText(ResourceManager.lookupString(this.stopTextId));
			this.retryCount++;
			this.progressDialog.getState().setProgress(this.retryCount);
			break;
		case 5:
			this.progressDialog.getState().setText(ResourceManager.lookupString((short)12677));
			this.sendCount++;
			this.progressDialog.getState().setProgress(this.sendCount);
			break;
		}
	}
	private void closePage(String pageId) {
		ChatWindow chatWindow = (ChatWindow)this.pages.get(pageId);
		if (chatWindow != null) {
			chatWindow.close();
			this.pages.remove(pageId);
		}
	}
	private void closeAllPages() {
		Enumeration tabs = this.pages.keys();
		while (tabs.hasMoreElements()) {
			String pageId = (String)tabs.nextElement();
			this.closePage(pageId);
		}
	}
	protected abstract void bindModel(ListProvider provider);
	protected abstract void handleEvent(Transaction args);
	protected abstract void openItem(String jid, boolean focus, boolean sequential, boolean seek);
	protected abstract CellBase createItem();
	protected abstract ListProvider createModel();
	/**
	 * Returns the page whose panel is the selected one, or null if none is (as when pages is empty).
	 */
	protected final ChatWindow findActivePage() {
		Panel selected = super.getPanel().getItemAt(super.getPanel().getSelectedIndex());
		Enumeration tabs = this.pages.elements();
		ChatWindow chatWindow = null;
		while (tabs.hasMoreElements()) {
			chatWindow = (ChatWindow)tabs.nextElement();
			if (selected == chatWindow.getSelf()) {
				return chatWindow;
			}
		}
		return null;
	}
	public final Command getAddCommand() {
		return this.addCommand;
	}
	/** The tab panel the result pages are added to; it also filters the pages' keys. */
	public final TabContainer getPanelList() {
		return super.getPanel();
	}

	public final Account getConfig() {
		return this.config;
	}
	public final int getLastPosition() {
		return this.lastPosition;
	}
	public final boolean isActive() {
		return this.active;
	}
	public final Command getAddGroupCommand() {
		return this.addGroupCommand;
	}
	protected final ChatWindow openPage(String pageId) {
		ChatWindow chatWindow = new ChatWindow(this, super.getController(), pageId, true, false);
		chatWindow.initialize();
		this.pages.put(pageId, chatWindow);
		return chatWindow;
	}
	public final void onReset() {}
	public final void onUpdate() {
		this.progressDialog.refreshDisplay();
	}
	/**
	 * Order matters: the progress form and alert button exist before postAction can reach
	 * updateStatus, the command bar is attached to tab 0 and joined to the form's items, pages is
	 * created, and only then is mode set to 0 and the screen marked active. ChatScreen calls this
	 * before using getCommandBar, which is null until here.
	 */
	public void onEnter(Task task) {
		this.progressDialog = new ProgressForm(
				null, super.getController(), this, true, null, Registry.getInstance().lookup("Custom_ProgressBar_Dialog_Embedeed"), 1, 0);
		this.progressDialog.getState().setStates(2, null, null);
		this.progressDialog.start(false);
		this.progressDialog.getState().setRunning(false);
		this.progressDialog.setHeader(ResourceManager.getProcessingAnimation(1, false));
		this.alertDialog = new AlertButton((short)1015, (short)-1, this, false, 4, true, true, true, (byte)0);
		super.getPanel().setLayout((short)-1, this.menuTextId);
		this.commandBar = new ListFieldHolder(
				this, super.getPanel(), this.titleId, (short)-1, null, false, this.menuTitle, this.config.getSettings(), ThemeConfig.getCodeString(), super.getController());
		this.commandBar.attachPeer(super.getPanel().getItemAt(0));
		super.getItems().addElement(this.commandBar);
		this.commandBar.activate();
		this.commandBar.setCommitListener((StateListener)this);
		if (Platform.nullValue != null) {
			this.commandBar.lockInput();
		}
		this.pages = new Hashtable();
		this.postAction((short)0, -1);
		this.active = true;
	}
	public final void onVisibility(boolean visible) {}
	public void onCommand(Command command, Object instance) {
		boolean state;
		// Stop always marks the list changed, but ends the load at once only while autoRefresh is
		// on.
		if (command == DefinitionTable.getStopCommand()) {
			this.changed = true;
			if (this.autoRefresh) this.onVisibilityChanged(false);
		} else if (command == DefinitionTable.getBackCommand()) {
			super.getController().setCanClose(true);
			ObjectAccess.restoreEntry(super.getController().getTypeId(), super.getStyleId());
		} else if (command == DefinitionTable.getNextPageCommand()) {
			// The active page is read before tab 0 is selected, because findActivePage goes by the
			// selected tab. Next passes seek true and previous passes sequential true, so openItem
			// moves the page's row forward or back.
			this.currentPage = this.findActivePage();
			super.getPanel().setSelectedIndex(0);
			this.resetState();
			this.openItem(null, true, false, true);
		} else if (command == DefinitionTable.getPreviousPageCommand()) {
			this.currentPage = this.findActivePage();
			super.getPanel().setSelectedIndex(0);
			this.resetState();
			this.openItem(null, true, true, false);
		} else if (command == this.addCommand || command == this.addGroupCommand) {
			// The command bar's text is the page key. If a page for it is already open, the user
			// must agree to close it or the command stops, and with confirmBeforeDelete a second
			// prompt follows. The new page takes the add-group flag and becomes currentPage before
			// resetState and openItem start the load.
			if (super.validate(true, ResourceManager.lookupString((short)12392))) {
				String remote = this.commandBar.getBinding().getText();
				ChatWindow chatWindow = (ChatWindow)this.pages.get(remote);
				if (chatWindow != null) {
					state = AlertDialog.showButtonChoice((short)12460, remote);
					if (state) {
						this.closePage(remote);
					} else {
						return;
					}
				}
				if (!this.confirmBeforeDelete || (this.confirmBeforeDelete && AlertDialog.showButtonChoice((short)12476, remote))) {
					super.getPanel().setSelectedIndex(0);
					state = command == this.addGroupCommand ? true : false;
					chatWindow = new ChatWindow(this, super.getController(), remote, false, state);
					chatWindow.initialize();
					this.pages.put(remote, chatWindow);
					this.currentPage = chatWindow;
					this.resetState();
					this.openItem(remote, command == this.addGroupCommand ? true : false, false, false);
				}
			}
		} else if (command == DefinitionTable.getClosePageCommand()) {
			// After a yes, the active page is removed from pages by its jid and closed; if no
			// page's panel is selected, nothing happens.
			boolean isChat = AlertDialog.showButtonChoice((short)12479, (String)null);
			if (isChat) {
				ChatWindow chatWindow = (ChatWindow)this.findActivePage();
				if (chatWindow != null) {
					this.pages.remove(chatWindow.getJid());
					chatWindow.close();
				}
			}
		} else if (command == DefinitionTable.getCloseAllCommand()) {
			boolean isChat = AlertDialog.showButtonChoice((short)12478, (String)null);
			if (isChat) {
				this.closeAllPages();
			}
		}
	}
	public final boolean isChanged() {
		return this.changed;
	}
	/** Whether the user stopped the load (Stop marks the list changed). */
	public final boolean isCancelled() {
		return this.changed;
	}
	/** The results of the load have all come in (false): the load ends and its page shows. */
	public final void setLoading(boolean loading) {
		// true starts the load display again through resetState.
		if (loading) {
			this.resetState();
		} else {
			this.onVisibilityChanged(false);
		}
	}
	/** The number of results announced: the progress counts up to it (mode 5). */
	public final void setExpected(int count) {
		this.postAction((short)5, count);
	}
	/** Whether the screen still takes results while no load runs (see enqueueMessage). */
	public final void setComplete(boolean complete) {
		this.ready = complete;
	}
	/** A hidden screen (after the connection dropped) takes no results while no load runs. */
	public final void setHidden(boolean hidden) {
		this.ready = !hidden;
	}
	/** Whether no load runs any more. */
	public final boolean isClosed() {
		return !this.active;
	}
	/** Whether the screen is the one in front. */
	public final boolean isShown() {
		return this.isCurrentWindow();
	}
	/** Whether the running load still refreshes the page with what comes in. */
	public final boolean isRefreshing() {
		return this.autoRefresh;
	}
	public final String getSearchText() {
		return this.searchText;
	}
	public final ListFieldHolder getCommandBar() {
		return this.commandBar;
	}
	public final ChatWindow getCurrentPage() {
		return this.currentPage;
	}
	public final Hashtable getPages() {
		return this.pages;
	}
	public final boolean isReady() {
		return this.ready;
	}
	public final void onStatus(short status) {}
	/** TaskCallbacks: the screen's task starts (onResume). */
	public final void onStart() {
		onResume();
	}
	/** TaskCallbacks: the screen's task has ended (onIdle). */
	public final void onFinish() {
		onIdle();
	}
	/** TaskCallbacks: a new stage of the screen's task (onStatus, which shows nothing of it). */
	public final void onStateChanged(short state) {
		onStatus(state);
	}
	protected final void setCommands(Command add, Command addGroup, short titleId, short menuId, short statusId, short pageId, short retryId, short stopId, String menuTitle) {
		this.addCommand = add;
		this.addGroupCommand = addGroup;
		this.titleId = titleId;
		this.menuTitle = menuTitle;
		this.menuTextId = menuId;
		this.statusTextId = statusId;
		this.pageTextId = pageId;
		this.retryTextId = retryId;
		this.stopTextId = stopId;
	}
	public final void onError(Throwable error, String message, boolean tracing) {}
	/**
	 * When resolveFlag(true) holds and the caller is off the event thread, the update is queued as
	 * a PendingEvent carrying the mode as a Short and the position as an Integer, which handle
	 * unpacks in that order; otherwise updateStatus runs at once.
	 */
	public final void postAction(short mode, int position) {
		if (EmtlManager.resolveFlag(true) && !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short)-1, new Object[] {new Short(mode), new Integer(position)}));
		} else {
			this.updateStatus(mode, position);
		}
	}
	/**
	 * Undoes resetState after a load. locate also closes every page and forgets currentPage. The
	 * progress form and alert button leave tab 0, and focus removes Stop and expands the screen.
	 * The command bar is enabled again, the counters are zeroed and mode returns to 0.
	 */
	public void setActive(boolean locate, boolean active, boolean focus) {
		this.active = active;
		if (locate) {
			this.closeAllPages();
			this.currentPage = null;
		}
		super.getPanel().getItemAt(0).removeChild(this.progressDialog);
		super.getPanel().getItemAt(0).removeChild(this.alertDialog);
		if (focus) {
			super.getController().removeItem(DefinitionTable.getStopCommand());
			this.setExpanded(true);
		}
		this.commandBar.setEnabled(true);
		this.lastPosition = 0;
		this.pageCount = 0;
		this.retryCount = 0;
		this.sendCount = 0;
		this.postAction((short)0, -1);
	}
	public final void updateItems(Vector items, Vector parent) {
		NavigationState.addUnique(DefinitionTable.getCloseAllCommand(), items, parent);
		NavigationState.addUnique(DefinitionTable.getClosePageCommand(), items, parent);
	}
	public final boolean isItemEnabled(Command command) {
		return command == DefinitionTable.getCloseAllCommand() || command == DefinitionTable.getClosePageCommand() ? true : false;
	}
	/**
	 * Runs the updateStatus call that postAction deferred; the casts rely on postAction's argument
	 * order.
	 */
	public final synchronized void handle(PendingEvent event) {
		Object[] context = event.getArgs();
		this.updateStatus(((Short)context[0]).shortValue(), ((Integer)context[1]).intValue());
	}
	public final void onItemChanged(ErrorHandler handler, int index, int count) {
		if (this.isCurrentWindow()) this.updateCommands(false);
	}
	public final void onRun() {}
	public void onItem(Event event) {
		// The alert button shown during a load acts as Stop.
		if (event == this.alertDialog) {
			this.onCommand((Command)DefinitionTable.getStopCommand(), null);
		}
	}
	public final TaskState getTaskState() {
		return this.progressDialog.getState();
	}
	public final boolean isClosable() {
		return true;
	}
	public final void markChanged(boolean newList) {
		this.changed = true;
	}
	/**
	 * Releases the parts that onEnter created and nulls their fields before the base form is
	 * disposed.
	 */
	public final void dispose(Task task) {
		this.progressDialog.dispose();
		this.progressDialog = null;
		this.alertDialog.releaseResources();
		this.alertDialog = null;
		this.commandBar.dispose();
		this.commandBar = null;
		this.searchText = null;
		super.dispose(task);
	}
	public final void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
	public void onStart(Task task) {
		super.getPanel().applyOptions(ThemeConfig.getPressedTab(), ThemeConfig.getPressedNav());
		// The command bar's entries and searchText are restored only while no load runs, so the
		// bar of a running load is left as it is.
		if (this.mode == 0) {
			this.commandBar.loadEntries(task, (String[])null);
			this.commandBar.setValue(this.searchText);
		}
	}
	/** The screen is about to show (the navigation's pause hook): its start (onStart) runs. */
	public final void onPause(Task task) {
		this.onStart(task);
	}
	protected abstract void registerCommands();
	public final void onStop() {}
	public final void onCheck() {}
	public final void onResume() {}
	public final void onIdle() {}
	public final void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	/** The view of the screen's pages (getDisplay), which the main window takes the keys to. */
	public final Component getContent() {
		return super.getDisplay();
	}
	public final void onRefresh() {
		super.getController().attachItem(DefinitionTable.getBackCommand(), 0, MainWindow.getInstance());
		this.updateCommands(true);
	}
	protected abstract void setExpanded(boolean state);
	/**
	 * false first removes Stop and both close commands and collapses the screen, then adds items
	 * at once; true only queues them. On tab 0 with the account flag set, Stop is offered during a
	 * load, and Close all with the screen expanded when idle; without the flag Close all is always
	 * offered. On a page tab both close commands are offered only when idle, and nothing is
	 * offered during a load.
	 */
	protected void updateCommands(boolean state) {
		if (!state) {
			super.getController().removeItem(DefinitionTable.getStopCommand());
			super.getController().removeItem(DefinitionTable.getClosePageCommand());
			super.getController().removeItem(DefinitionTable.getCloseAllCommand());
			this.setExpanded(false);
		}
		if (state) {
			if (super.getPanel().getSelectedIndex() == 0) {
				if (this.config.isEnabledFlag()) {
					if (this.mode != 0) super.getController().queueItem(DefinitionTable.getStopCommand(), 0);
					else {
						this.setExpanded(true);
						super.getController().queueItem(DefinitionTable.getCloseAllCommand(), 4);
					}
				} else {
					super.getController().queueItem(DefinitionTable.getCloseAllCommand(), 4);
				}
			} else if (this.mode == 0) {
				super.getController().queueItem(DefinitionTable.getClosePageCommand(), 4);
				super.getController().queueItem(DefinitionTable.getCloseAllCommand(), 4);
			}
		} else {
			if (super.getPanel().getSelectedIndex() == 0) {
				if (this.config.isEnabledFlag()) {
					if (this.mode != 0) super.getController().addItem(DefinitionTable.getStopCommand(), 0);
					else {
						this.setExpanded(true);
						super.getController().addItem(DefinitionTable.getCloseAllCommand(), 4);
					}
				} else {
					super.getController().addItem(DefinitionTable.getCloseAllCommand(), 4);
				}
			} else if (this.mode == 0) {
				super.getController().addItem(DefinitionTable.getClosePageCommand(), 4);
				super.getController().addItem(DefinitionTable.getCloseAllCommand(), 4);
			}
		}
	}
	/**
	 * Finishes a load only if the screen is active or ready and a page is being filled. A page
	 * that was not paged gets its panel from buildPanel, while a paged page keeps its own panel
	 * and releases its model. That panel's tab is selected and mode goes to 0. setActive(false,
	 * false, inFront) keeps the pages open, marks the screen inactive and removes Stop only when
	 * the screen is in front.
	 */
	public void onVisibilityChanged(boolean selected) {
		if ((this.active || this.ready) && this.currentPage != null) {
			Panel panel;
			if (!this.currentPage.isModified()) {
				panel = this.currentPage.buildPanel();
			} else {
				panel = this.currentPage.getSelf();
				this.currentPage.releaseModel();
			}
			this.currentPage = null;
			this.getPanel().setSelectedIndex(this.getPanel().indexOf(panel));
			this.postAction((short)0, -1);
			if (this.isCurrentWindow()) this.updateCommands(false);
			this.setActive(false, false, this.isCurrentWindow());
			this.commandBar.validate(false, null);
		}
	}
	/**
	 * Starts the load display: the progress form goes to index 0 and the alert button to index 1
	 * of tab 0, the command bar is disabled, and Stop replaces Close all. Mode is not changed
	 * here; it changes with the next postAction.
	 */
	protected void resetState() {
		this.autoRefresh = true;
		this.changed = false;
		this.active = true;
		super.getPanel().getItemAt(0).insertChild(0, this.progressDialog);
		super.getPanel().getItemAt(0).insertChild(1, this.alertDialog);
		this.progressDialog.start(false);
		this.commandBar.setEnabled(false);
		super.getController().addItem(DefinitionTable.getStopCommand(), 0);
		this.setExpanded(false);
		super.getController().removeItem(DefinitionTable.getCloseAllCommand());
		this.lastPosition = 0;
		this.pageCount = 0;
		this.retryCount = 0;
		this.sendCount = 0;
	}
}
