/*
 * Base chat view: it builds a header, a message log and an input row, binds itself to one chat
 * page at a time, and turns button presses, menu commands and picker results into text or file
 * messages. initLayout builds the component tree and must run before attachTo, which reads the
 * header and the log. attachTo sets `session`, picks the log's display mode and calls the subclass
 * hooks updateLayout, refreshContent, refreshLayout and onRefresh in that order. detachFrom clears
 * `session` again. Every text accessor routes through `currentField`, which updateLayout switches
 * between the single-line and multi-line input. The `ready` flag mutes header and status updates
 * while the panel moves between pages.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Subclasses supply sending (sendMessage), the copy of a message into the shared `message`
 * (onMessagePair) and the refresh hooks. The many listener interfaces let one instance be handed
 * as the listener to its own buttons, its input fields, the emoticon and file pickers and the
 * quick-reply selector.
 */
public abstract class ChatPanel extends Panel implements StreamHandler, ItemListener, CommandListener, StateListener, FilterPredicate, KeyHandler, InputObserver {
	/**
	 * One seven-slot array shared by every instance. onCommand clears it and lets an attachment
	 * export into it before handing it to Application2.handleAction, so its contents last only for
	 * that call.
	 */
	private static Object[] scratchArgs = new Object[7];
	/**
	 * The chat page this panel sits in, or null while detached; only attachTo sets it, and only
	 * detachFrom clears it.
	 */
	private ListItemPanel session;
	/**
	 * Holds the location lookup started by locationCommand; each new request replaces it.
	 */
	private LocationPicker pendingSession;
	private Panel headerPanel;
	/**
	 * Supplied from outside through setHeaderRow; getTimeZone returns the same row.
	 */
	private MenuItem headerRow;
	private MenuItem progressRowB;
	private Panel titlePanel;
	private Panel southPanel;
	/**
	 * Supplied through setStatusRow; updateStatusText writes an "n/m" position into it, so it has
	 * to be set before that runs with a session attached.
	 */
	private MenuItem statusRow;
	private Panel inputRow;
	/**
	 * Built only when `compact` is true; setFileTransferVisible adds it to the south panel and
	 * removes it again.
	 */
	private Panel fileTransferPanel;
	private MenuItem progressRow;
	private ProgressRenderer progressBar;
	private AlertButton fileTransferButton;
	private ChatTextItem chatLog;
	private TextFieldControl primaryField;
	private TextAreaControl secondaryField;
	/**
	 * Either primaryField or secondaryField. Every accessor tests only for primaryField, so any
	 * other value counts as the text area. initLayout starts it on secondaryField, and
	 * updateLayout swaps it.
	 */
	private Object currentField;
	private AlertButton eastButton;
	private Icon remoteIcon;
	private Icon localIcon;
	private Icon secondaryIcon;
	private AlertButton westButton;
	private AlertButton westButton2;
	private AlertButton westButton3;
	private AlertButton westButton4;
	private AlertButton helpButton;
	/**
	 * Never changed in the shown code; initLayout registers this panel as key handler on both
	 * fields only while it is true.
	 */
	private boolean autoSend = true;
	/**
	 * False while attachTo or detachFrom is running; setHeaderVisible and updateStatusText do
	 * nothing while it is false. Both methods set it back to true in a finally block, so an
	 * exception cannot leave it false.
	 */
	private boolean ready = true;
	private AbstractChatPanel context;
	/**
	 * When true, initLayout builds the file-transfer panel, and attachments count as enabled
	 * without asking Application2.isAttachEnabled.
	 */
	private boolean compact;
	/**
	 * Index into ChatBubbleConfig.keys for the header-mode preference that setHeaderVisible and
	 * updateStatusText compare with the hidden mode.
	 */
	private int modeIndex;
	/**
	 * One reusable attachment: the share and compose commands clear it and let onMessagePair fill
	 * it before they pass it on; writeTo streams its data.
	 */
	private Attachment message;
	private boolean embedded;

	/**
	 * Only stores the settings; every component is created in initLayout, so the component getters
	 * return null until that has run.
	 */
	public ChatPanel(AbstractChatPanel abstractChatPanel, boolean b, int n, boolean b2) {
		this.context = abstractChatPanel;
		this.compact = b;
		this.modeIndex = n;
		this.message = new Attachment();
		this.embedded = b2;
	}

	/**
	 * True when the attachment carries data or a name. The argument is cast, so anything that is
	 * not an Attachment throws ClassCastException.
	 */
	private static boolean hasItemContent(Object o) {
		Attachment attachment = (Attachment)o;
		return attachment.getData() != null || attachment.getName() != null;
	}

	/**
	 * Puts the caret after the last character. Only the single-line field is moved; with the text
	 * area in use the call does nothing, and a null text puts the caret at 0.
	 */
	private void moveCaretToEnd() {
		if(this.currentField == this.primaryField) {
			if(this.primaryField.getText() == null) {
				this.primaryField.setCaretPosition(0);
			} else {
				this.primaryField.setCaretPosition(this.primaryField.getText().length());
			}
		}
	}

	/**
	 * The log's label for the line at `index`; null means the line has no label. Callers turn that
	 * into the hasLabel flag of displayItem.
	 */
	private String lookupItemText(int index) {
		return this.chatLog.labelAt(index);
	}

	public final TextInput getActiveField() {
		return this.currentField == this.primaryField?this.primaryField:this.secondaryField;
	}

	/** The field being typed in (getActiveField), as the row pickers hand it to submitResult. */
	public final TextInput getCurrentValue() {
		return this.getActiveField();
	}

	public boolean canSend() {
		return true;
	}

	protected boolean isSendAllowed() {
		return true;
	}

	/**
	 * Restores the draft that detachSession stored. A null draft sets an empty string, so text
	 * typed in the previous chat does not carry over. It then reapplies the view settings, and on
	 * a small layout it points focus-up from the input to the page's focus widget.
	 */
	public void refreshSessionTitle() {
		if(this.session != null) {
			if(this.session.getDraftText() == null) {
				this.setInputText("");
			} else {
				this.setInputText(this.session.getDraftText());
			}

			this.chatLog.applySettings(this.context.getViewSettings());
			if(!Locale2.isLargeLayout() && this.getActiveComponent() != null) {
				this.getActiveComponent().setNextFocusUp(this.session.getFocusWidget(true, false));
			}

		}
	}

	public void onShown() {
	}

	/**
	 * Saves the typed text as the page's draft (read back by refreshSessionTitle), then clears the
	 * input's focus-down link and the screen's input target. getActiveComponent is never null
	 * after initLayout, so this assumes initLayout has run.
	 */
	public void detachSession() {
		if(this.session != null) {
			this.session.setDraftText(this.getInputText());
		}

		this.getActiveComponent().setNextFocusDown((Component)null);
		this.context.getScreen().updateInputTarget(null, false, false, true, false, false);
	}

	public final ListItemPanel getSession() {
		return this.session;
	}

	public final MenuItem getProgressRow() {
		return this.progressRow;
	}

	/** Replaces the row above the transfer progress bar (a group chat puts its own there). */
	public final void setProgressRow(MenuItem row) {
		this.progressRow = row;
	}

	/** Whether the chat is on screen (see isShown). */
	public final boolean isDisplayed() {
		return isShown();
	}

	public final ProgressRenderer getProgressBar() {
		return this.progressBar;
	}

	public final ChatTextItem getChatLog() {
		return this.chatLog;
	}

	public final MenuItem getStatusRow() {
		return this.statusRow;
	}

	public final Object getCurrentField() {
		return this.currentField;
	}

	/** The input field in use (see getCurrentField), under the names the chat panels use. */
	public final Object getCurrentTarget() {
		return this.currentField;
	}

	public final Object getBoundItem() {
		return this.currentField;
	}

	/**
	 * Sets the listener told when the input field in use gains or loses the focus; null clears
	 * it. Only the field in use gets it, so call again after updateLayout switched fields.
	 */
	public final void setFocusListener(ToggleListener listener) {
		if(this.currentField == this.primaryField) {
			this.primaryField.setFocusListener(listener);
		} else {
			this.secondaryField.setFocusListener(listener);
		}
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final Attachment getMessage() {
		return this.message;
	}

	public final boolean isEmbedded() {
		return this.embedded;
	}

	public final boolean isAutoSend() {
		return this.autoSend;
	}

	public final AlertButton getEastButton() {
		return this.eastButton;
	}

	public final Icon getRemoteIcon() {
		return this.remoteIcon;
	}

	public final Icon getLocalIcon() {
		return this.localIcon;
	}

	public final MenuItem getHeaderRow() {
		return this.headerRow;
	}

	@Override
	public void onStart() {
	}

	/**
	 * Redraws one log line. `enabled` stays true, so hasLabel is simply whether lookupItemText
	 * finds a label. A pending attachment is skipped and stays as it is until a later call.
	 */
	public final void updateItem(int index, boolean refresh) {
		boolean enabled = true;
		// A room's log leaves out the lines of ignored participants: its index counts shown lines.
		Attachment attachment = this.session.getSession() instanceof Conversation ? ((Conversation)this.session.getSession()).shownItemAt(index) : this.session.getSession().getChild(index);
		// Lines still pending are not redrawn here.
		if(!attachment.isPending()) {
			boolean hasContent = hasItemContent(attachment);
			boolean hasLabel = this.lookupItemText(index) == null?false:enabled;
			this.chatLog.displayItem(attachment, hasContent, hasLabel, false, refresh, false, false);
		}
	}

	/**
	 * Builds the tree. The panel itself has headerPanel in the North slot (placed by
	 * setHeaderVisible), the log in the Center slot and southPanel in the South slot. southPanel
	 * has inputRow in its Center slot and, when shown, fileTransferPanel in its North slot.
	 * inputRow holds a west button, the input field and the east button.
	 */
	public void initLayout(Callback callback) {
		super.setLayout(new BorderLayout());
		this.setScrollableX(false);
		this.setScrollableY(false);
		this.headerPanel = new Panel();
		this.headerPanel.setLayout(new BorderLayout());
		this.headerPanel.setScrollableX(false);
		this.headerPanel.setScrollableY(false);
		this.headerPanel.getStyle().setPadding(2, 0);
		this.headerPanel.getStyle().setPadding(0, 3);
		this.headerPanel.getStyle().setPadding(1, 0);
		this.headerPanel.getStyle().setPadding(3, 0);
		this.titlePanel = new Panel();
		this.titlePanel.setLayout(new BorderLayout());
		this.titlePanel.setScrollableX(false);
		this.titlePanel.setScrollableY(false);
		this.titlePanel.setOpaque(false);
		// The title sits in the header, but the header itself is attached to the panel only by the
		// setHeaderVisible call at the end.
		this.headerPanel.add((Object)"Center", (Component)this.titlePanel);
		this.titlePanel.applyStyle(StyleRegistry.getInstance().getStyle("Custom_Chat_Live_Header"));
		this.chatLog = new ChatTextItem(this);
		super.add((Object)"Center", (Component)this.chatLog);
		this.southPanel = new Panel();
		this.southPanel.setLayout(new BorderLayout());
		this.southPanel.setScrollableX(false);
		this.southPanel.setScrollableY(false);
		this.southPanel.setOpaque(false);
		this.inputRow = new Panel();
		this.inputRow.setLayout(new BorderLayout());
		this.inputRow.setScrollableX(false);
		this.inputRow.setScrollableY(false);
		this.inputRow.setOpaque(false);
		this.southPanel.add((Object)"Center", (Component)this.inputRow);
		// The compact layout gets a transfer strip with a text row above an animated progress bar.
		// The transfer button is created here but placed only by setFileTransferVisible.
		if(this.compact) {
			this.fileTransferPanel = new Panel();
			this.fileTransferPanel.setLayout(new BorderLayout());
			this.fileTransferPanel.setScrollableX(false);
			this.fileTransferPanel.setScrollableY(false);
			this.fileTransferPanel.setStyleName("Custom_Chat_FileTransfer_Live");
			this.fileTransferButton = new AlertButton((short)12639, (short) -1, this, false, 4, false, true, true);
			this.progressRow = new MenuItem((short) -1, (short) -1);
			this.progressRow.applyStyle(new Style(this.fileTransferPanel.getSelectedStyle()));
			this.progressRow.getSelectedStyle().setBorder((StyleBorder)null);
			this.progressRow.setFont(ThemeConfig.buildIconForKey((short) 1));
			DialogBuilder.applyBubble(this.progressRow, ChatBubbleConfig.getInset((short)5));
			this.progressBar = new ProgressRenderer((short)16, 0, StyleRegistry.getInstance().getStyle("Custom_ProgressBar_Alert_Embedeed"), false);
			this.progressBar.setAnimated(true);
			this.progressBar.getSelectedStyle().setBorder((StyleBorder)null);
			this.fileTransferPanel.add((Object)"North", (Component)this.progressRow);
			this.fileTransferPanel.add((Object)"Center", (Component)this.progressBar);
			this.progressRow.getStyle().setPadding(0, 0);
			this.progressRow.getStyle().setPadding(2, 0);
			this.progressBar.getStyle().setPadding(0, 0);
			this.progressBar.getStyle().setPadding(2, 0);
		}

		// Both inputs are built and wired the same way: the context receives their input events,
		// this panel observes them, and each accepts at most 1024 characters. Both exist for the
		// panel's whole life, so updateLayout can swap one for the other without rewiring.
		this.primaryField = ComponentStyler.createTextField();
		this.primaryField.addInputListener((TextInputListener)this.context);
		this.primaryField.setMaxLength(1024);
		this.primaryField.setGrowable(true);
		this.primaryField.addInputObserver((InputObserver)this);
		if(this.autoSend) {
			this.primaryField.addKeyHandler((KeyHandler)this);
		}

		this.secondaryField = ComponentStyler.createTextArea();
		this.secondaryField.addInputListener((TextInputListener)this.context);
		this.secondaryField.setMaxLength(1024);
		this.secondaryField.setGrowable(true);
		this.secondaryField.addInputObserver((InputObserver)this);
		if(this.autoSend) {
			this.secondaryField.addKeyHandler((KeyHandler)this);
		}

		// The east button and the three icons are created once; subclasses read the icons through
		// getRemoteIcon, getLocalIcon and getSecondaryIcon.
		this.eastButton = ComponentStyler.createSizedInputButton((short)13461, this, true);
		this.remoteIcon = Resources.getImage((short)13461, (short)39, true);
		this.localIcon = Resources.getImage((short)14063, (short)39, true);
		this.secondaryIcon = Resources.getImage((short)14160, (short)39, true);
		// Five candidates for the west slot of the input row; updateLayout shows exactly one of
		// them, picked by a preference.
		this.westButton = ComponentStyler.createSizedInputButton((short)13398, this, false);
		this.westButton2 = ComponentStyler.createSizedInputButton(FocusStates.photoAction().getIconId(), this, false);
		this.westButton3 = ComponentStyler.createSizedInputButton(FocusStates.audioAction().getIconId(), this, false);
		this.westButton4 = ComponentStyler.createSizedInputButton(FocusStates.videoAction().getIconId(), this, false);
		this.helpButton = ComponentStyler.createSizedInputButton((short)1535, this, false);
		DialogBuilder.applyNamedStyle((Component)this.primaryField, "Custom_Form_InputControl_Text");
		DialogBuilder.applyNamedStyle((Component)this.secondaryField, "Custom_Form_InputControl_Text");
		DialogBuilder.applyBubble(this.primaryField, ChatBubbleConfig.getInset((short)9));
		DialogBuilder.applyBubble(this.secondaryField, ChatBubbleConfig.getInset((short)9));
		// Initial arrangement with the text area; currentField is set to match it, so the first
		// updateLayout knows which component it is replacing.
		this.inputRow.add((Object)"West", (Component)this.westButton);
		this.inputRow.add((Object)"Center", (Component)this.secondaryField);
		this.inputRow.add((Object)"East", (Component)this.eastButton);
		this.currentField = this.secondaryField;
		super.add((Object)"South", (Component)this.southPanel);
		this.southPanel.getStyle().setPadding(0, 0);
		ComponentStyler.applyBackground(this.headerPanel, 255, 0);
		// With refresh set to true, setHeaderVisible only adds or removes the header and skips
		// refreshLayout.
		this.setHeaderVisible(true);
	}

	public final void setStatusRow(MenuItem statusRow) {
		this.statusRow = statusRow;
	}

	/**
	 * Installs this panel as the input filter, sets the completion listener and starts editing,
	 * all on the field in use only. After updateLayout swaps fields, the other field does not have
	 * them.
	 */
	public final void setPrimaryListener(TextInputListener listener) {
		if(this.currentField == this.primaryField) {
			this.primaryField.setFilter((FilterPredicate)this);
			this.primaryField.setCompletionListener(listener);
			this.primaryField.startEditing();
		} else {
			this.secondaryField.setFilter((FilterPredicate)this);
			this.secondaryField.setCompletionListener(listener);
			this.secondaryField.startEditing();
		}

	}

	/**
	 * Writes the raw bytes of the shared message, with no length prefix.
	 */
	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(this.message.getData());
	}

	public void onItemChanged(Object o, boolean selected, boolean focused, boolean changed) {
	}

	/** The chat list reports a chosen message by index: it is shown again (updateItem). */
	public final void onItemChanged(int index, boolean refresh) {
		this.updateItem(index, refresh);
	}

	/** The chat list's default for a clicked message: the item hook above. */
	public final void appendItemCommands(Object item, boolean selected, boolean focused, boolean isChat) {
		this.onItemChanged(item, selected, focused, isChat);
	}

	@Override
	public final void handleMessage(String s) {
	}

	/**
	 * Reads exactly `len` bytes, which are cast to int for the buffer, and sends them as a file
	 * named `s` through sendFileMessage. readFully throws when the stream ends early.
	 */
	@Override
	public final void readFrom(String s, DataInputStream dataInputStream, long len) {
		try {
			byte[] data = new byte[(int)len];
			dataInputStream.readFully(data);
			this.sendFileMessage(s, null, data, null, this.getActiveField(), false);
		} catch (IOException e) {
			// the interface method declares no checked exceptions, so the failure is rethrown unchecked
			throw sneakyThrow(e);
		}
	}

	/**
	 * The file name is randomized first. Only a ContactEntry session sends anything; other session
	 * types return without effect. If prepareSession fails while the account status is 1, nothing
	 * is sent; otherwise the item carries the bytes, the randomized name and the size. Its message
	 * is `name`, or when `name` is null the MIME type derived from the randomized name. It is then
	 * handed to the session manager together with the prepared flag.
	 */
	protected void sendFileMessage(String filename, String name, byte[] data, String mimeType, TextInput textField, boolean selected) {
		String fileName = MediaUtils.randomizeFileName(filename, false);
		if(this.session.getSession() instanceof ContactEntry) {
			boolean prepared = this.context.getAccount().getSessionManager().prepareSession((ContactEntry)this.session.getSession(), true, false);
			if(!prepared && this.context.getAccount().getStatus() == 1) {
				return;
			}

			Attachment attachment = ((ContactEntry)this.session.getSession()).createItem(ResourceManager.lookupString((short)12827));
			attachment.setData(data);
			attachment.setDetail(fileName);
			attachment.setSize(new Long((long)data.length));
			attachment.setMessage(name == null?MediaUtils.getMimeTypeWithFallback(fileName, null):name);
			this.context.getAccount().getSessionManager().sendItem(attachment, prepared, textField, ((ContactEntry)this.session.getSession()).getIndex());
		}

	}

	@Override
	public final void handleData(String filename, byte[] data) {
		this.sendFileMessage(filename, null, data, null, this.getActiveField(), false);
	}

	public void onLists(Vector added, Vector removed) {
	}

	// The names the chat page (ListItemPanel) calls this panel by.

	/** The message log: the chat page focuses its selected message. */
	public final ChatTextItem getPrimaryTag() {
		return this.chatLog;
	}

	/** The input field in use, which the chat page focuses when no message is selected. */
	public final Component getSelectedItem() {
		return this.getActiveComponent();
	}

	/** Restores the session's draft and settings after attachTo (see refreshSessionTitle). */
	public final void refreshPanel() {
		this.refreshSessionTitle();
	}

	/** The menu commands of the chat in front (onLists). */
	public final void updateItems(Vector mainMenuItems, Vector contextItems) {
		this.onLists(mainMenuItems, contextItems);
	}

	public abstract void onMessagePair(Attachment target, Attachment source);

	/**
	 * The panel is removed from `listItemPanel` only if that is the page it is attached to, but
	 * `session` is cleared in every case.
	 */
	public final void detachFrom(ListItemPanel listItemPanel) {
		try {
			this.ready = false;
			if(this.session == listItemPanel) {
				listItemPanel.remove(this);
			}

			this.session = null;
		} finally {
			this.ready = true;
		}

	}

	/**
	 * Routes presses by source. The east button sends only with a session whose item is visible
	 * and an account that is connected. The west button opens the emoticon picker. The help button
	 * and the media buttons give attach commands. Any other source is an icon chosen in the
	 * emoticon picker, because handleCommand registers this panel as that picker's ItemListener;
	 * its code is inserted into the text.
	 */
	@Override
	public void onItem(Event item) {
		if(item == this.eastButton) {
			if(this.hasSession(true) && this.session.getSession().isVisible()) {
				if(this.context.getAccount().isConnected()) {
					this.handleCommand(CommandIds.sendCommand(), null);
					// The focus goes back to the input only when no messages are still pending.
					if(!this.hasPendingMessages()) {
						this.getActiveField().focus();
					}
				}
			}
		} else if(item == this.westButton) {
			this.handleCommand(CommandIds.emoticonCommand(), null);
		} else if(item != this.helpButton && item != this.westButton2 && item != this.westButton3 && item != this.westButton4) {
			if(item == this.fileTransferButton) {
				this.handleCommand(CommandIds.fileTransferCommand(), null);
			} else {
				EmoticonSet.getInstance();
				String code = EmoticonSet.getCodeForIcon(item.getIcon());
				// The single-line field reports its caret; the text area's position comes from
				// getLastIndex, or 0 when it is empty.
				int caret;
				if(this.currentField == this.primaryField) {
					caret = this.primaryField.getCaretPosition();
				} else if(this.secondaryField.getText() == null) {
					caret = 0;
				} else {
					caret = this.secondaryField.getLastIndex();
				}

				if(caret == -1) {
					caret = 0;
				}

				String text = this.getInputText();
				if(text == null) {
					text = "";
				}

				// A caret on the last character counts as being at the end. For the text "hi" with
				// a caret of 1, the caret becomes 2 and the new text is "hi C " for the code C.
				// For an empty text the caret stays 0 and the result is " C ".
				if(caret == text.length() - 1) {
					caret = text.length();
				}

				if(caret == -1) {
					caret = 0;
				}

				this.setInputText(text.substring(0, caret) + " " + code + " " + text.substring(caret));
			}
		} else if(this.compact?true:Application2.isAttachEnabled(true)) {
			ImageSlot command;
			if(item == this.helpButton) {
				command = CommandIds.attachMenuCommand();
			} else if(item == this.westButton2) {
				if(SettingsDialog.isOpen(this.context.getScreen().getDisplay())) {
					return;
				}

				command = CommandIds.capturePhotoCommand();
			} else if(item == this.westButton3) {
				if(SettingsDialog.isOpen(this.context.getScreen().getDisplay())) {
					return;
				}

				command = CommandIds.captureAudioCommand();
			} else {
				if(SettingsDialog.isOpen(this.context.getScreen().getDisplay())) {
					return;
				}

				command = CommandIds.captureVideoCommand();
			}

			this.handleCommand(command, null);
		} else {
			AlertDialog.showCodedMessageText((short)13954, (String)null);
		}

	}

	/**
	 * Handles the commands of a message's popup and its sub-menus, with `obj` being the chosen
	 * Attachment or text. Any exception is logged and reported with a coded message instead of
	 * reaching the caller.
	 */
	@Override
	public void onCommand(Command command, Object obj) {
		try {
			Object[] objects;
			boolean fallback = false;
			// Builds the popup: the menu is cleared, the log adds the line's own commands
			// (displayItem with its popup flag set), and the menu is shown with this panel as
			// command listener.
			if(command == CommandIds.itemMenuCommand()) {
				boolean hasContent = hasItemContent(obj);
				boolean hasLabel = this.lookupItemText(this.chatLog.getSelectedIndex()) != null?true:fallback;
				AppHost.getMenu().clear();
				this.chatLog.displayItem((Attachment)obj, hasContent, hasLabel, false, false, true, false);
				AppHost.getMenu().dispatchWithGlyph(this.context.getScreen(), this, this, obj, null, null, null);
				return;
			}

			// Application2 gets the first chance at any attachment or text; if it handles the
			// action, nothing below runs. The attachment's exported fields go along only when it
			// has data.
			if(obj != null) {
				if(obj instanceof Attachment) {
					if(((Attachment)obj).getData() != null) {
						AppContext.clearArray(scratchArgs);
						((Attachment)obj).exportTo(scratchArgs);
						objects = scratchArgs;
					} else {
						objects = null;
					}

					if(Application2.getInstance().handleAction(((Attachment)obj).getText(), objects, command, this.context.getScreen(), null)) {
						return;
					}
				} else if(obj instanceof String && Application2.getInstance().handleAction((String)obj, null, command, this.context.getScreen(), null)) {
					return;
				}
			}

			if(command == CommandIds.shareItemCommand()) {
				Application2.getInstance().dispatchMessage(this.context.getScreen(), this, this, obj, null, null, true, false, false);
			} else if(command == CommandIds.shareLabelCommand()) {
				Application2.getInstance().dispatchMessage(this.context.getScreen(), this, this, null, this.lookupItemText(this.chatLog.getSelectedIndex()), null, true, false, false);
			} else if(command == CommandIds.deleteItemCommand()) {
				// Only after the user confirms: an archived contact first gets a notice, then an
				// event carrying the session and the attachment is posted to the dispatcher.
				if(obj != null && obj instanceof Attachment && AlertDialog.showCodedCheck((short)14259, (String)null)) {
					if(((ContactEntry)this.session.getSession()).isArchived()) {
						AlertDialog.showCodedTitledIcon((short) -1, (short)14261, null, (short) -1);
					}

					this.context.getScreen().getDispatcher().post((short)112, (short)1, false, (short) -1, (short)1, new Object[]{this.session.getSession(), (Attachment)obj});
				}
			} else if(command == CommandIds.copyTextCommand()) {
				// Copies the text of an attachment or a plain string through a dispatcher event;
				// any other object, or a null text, does nothing.
				if(obj != null) {
					String text;
					if(obj instanceof Attachment) {
						text = ((Attachment)obj).getText();
					} else if(obj instanceof String) {
						text = (String)obj;
					} else {
						text = null;
					}

					if(text != null) {
						this.context.getScreen().getDispatcher().post((short)110, (short)1, false, (short) -1, (short)0, text);
					}
				}
			} else if(command == FocusStates.playItemCommand()) {
				String text;
				if(obj != null) {
					if(obj instanceof Attachment) {
						text = ((Attachment)obj).getText();
					} else if(obj instanceof String) {
						text = (String)obj;
					} else {
						text = null;
					}
				} else {
					text = null;
				}

				// Plays the text as sound when AppContext allows it, clearing the menu renderer
				// first; otherwise it shows a coded message.
				if(text != null) {
					if(AppContext.getInstance().isSoundAllowed()) {
						AppHost.getMenu().setRenderer((Renderer)null, true);
						AppContext.getInstance().playSound(text);
					} else {
						AlertDialog.showCodedMessageText((short)1683, (String)null);
					}
				}
			} else if(command == CommandIds.resendCommand()) {
				// Sends the text again through the subclass; the input is cleared only if
				// sendMessage reports success.
				if(obj instanceof Attachment) {
					if(this.sendMessage(((Attachment)obj).getText(), ((Attachment)obj).isReadOnly())) {
						this.setInputText("");
					}
				} else if(obj instanceof String && this.sendMessage((String)obj, false)) {
					this.setInputText("");
				}
			} else if(command == CommandIds.editItemCommand()) {
				((ContactEntry)this.session.getSession()).setLabel2(((Attachment)obj).getDisposition());
				// Loads the message into the input of the page's chat panel and focuses that field
				// for editing.
				if(obj instanceof Attachment) {
					this.setInputText(((Attachment)obj).getText());
					ComponentStyler.showIfEnabled(this.session.getChatPanel().getActiveComponent());
					this.session.getChatPanel().getActiveField().focus();
				}
			} else if(command == CommandIds.focusInputCommand()) {
				// The message menu's Done: the message is left and the input field takes the focus.
				this.chatLog.clearSelection();
				this.handleCommand(command, obj);
			} else if(command != CommandIds.replyCommand() && command != CommandIds.replyAllCommand() && command != CommandIds.forwardCommand() && command != CommandIds.newMessageCommand() && command != FocusStates.quoteReplyCommand()) {
				// The current menu items are copied before clearing and passed to dispatchFull
				// with the new share choices. The MMS choice appears only when AppContext reports
				// multimedia.
				if(command == CommandIds.shareMenuCommand()) {
					((Attachment)obj).ensureActive();
					Vector items = AppHost.getMenu().copyItems();
					AppHost.getMenu().clear();
					AppHost.getMenu().addItem(CommandIds.shareBySmsCommand());
					AppHost.getMenu().addItem(CommandIds.shareByEmailCommand());
					if(AppContext.hasMultimedia()) {
						AppHost.getMenu().addItem(CommandIds.shareByMmsCommand());
					}

					AppHost.getMenu().addItem(CommandIds.shareByChatCommand());
					AppHost.getMenu().addItem(CommandIds.shareLabelCommand());
					AppHost.getMenu().dispatchFull(this.context.getScreen(), this, this, obj, CommandIds.shareMenuCommand().getTitle(), CommandIds.shareMenuCommand().getImage(), CommandPopup.getPositiveLabel((short)7), CommandPopup.getNegativeLabel((short)7), items, true, false);
				} else if(command == CommandIds.shareBySmsCommand() || command == CommandIds.shareByEmailCommand() || command == CommandIds.shareByChatCommand() || command == CommandIds.shareByMmsCommand()) {
					((Attachment)obj).ensureActive();
					this.message.clear();
					this.onMessagePair(this.message, (Attachment)obj);
					MessageComposeForm.dispatchCommand(command, this.message, this.context.getScreen(), null, this, this.lookupItemText(this.chatLog.getSelectedIndex()), null);
				} else if(command == FocusStates.composeMessageCommand()) {
					((Attachment)obj).ensureActive();
					this.message.clear();
					this.onMessagePair(this.message, (Attachment)obj);
					((MessageComposeForm)ObjectAccess.getOrCreateEntry((short)581).getController()).open(this.context.getProfile(), this.message, this.context.getScreen().getDisplay(), false, this.getFileIcon());
					ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)581);
				} else if(command == DefinitionTable.imageCommand()) {
					// Image (a stored picture's line): the picture opens in the media viewer 563, as a message's file does.
					AttachmentViewer viewer = new AttachmentViewer();
					viewer.init(this.context.getScreen(), (Attachment)obj);
					viewer.show();
				} else if(command == CommandIds.replyMenuCommand()) {
					((Attachment)obj).ensureActive();
					Vector items = AppHost.getMenu().copyItems();
					AppHost.getMenu().clear();
					AppHost.getMenu().addItem(CommandIds.mentionSenderCommand());
					AppHost.getMenu().addItem(CommandIds.quoteCommand());
					AppHost.getMenu().dispatchFull(this.context.getScreen(), this, this, obj, CommandIds.replyMenuCommand().getTitle(), CommandIds.replyMenuCommand().getImage(), CommandPopup.getPositiveLabel((short)7), CommandPopup.getNegativeLabel((short)7), items, true, false);
				} else if(command == CommandIds.mentionSenderCommand()) {
					((Attachment)obj).ensureActive();
					this.setInputText(((Attachment)obj).getSender() + ":");
					this.moveCaretToEnd();
					ComponentStyler.showIfEnabled(this.getActiveComponent());
					this.getActiveField().focus();
				} else if(command == CommandIds.quoteCommand()) {
					((Attachment)obj).ensureActive();
					this.setInputText(">> " + ((Attachment)obj).getSender() + ">" + ((Attachment)obj).getText());
					this.moveCaretToEnd();
					ComponentStyler.showIfEnabled(this.getActiveComponent());
					this.getActiveField().focus();
				}
			} else {
				((Attachment)obj).ensureActive();
				this.message.clear();
				this.onMessagePair(this.message, (Attachment)obj);
				MessageComposeForm.dispatchCommand(command, this.message, this.context.getScreen(), this.context.getProfile(), this, null, null);
			}
		} catch (Exception e) {
			AppContext.logError(e);
			AlertDialog.showCodedMessageText((short)12971, (String)null);
		}

	}

	/**
	 * Receives results from the two selectors that handleCommand opens with this panel as
	 * listener. For a quick reply, the first column of the chosen row is sent as text.
	 */
	@Override
	public void onState(ActionSource actionSource) {
		SelectorPanel selectorPanel;
		if(SelectorPanel.findSelector((short)579, actionSource) != null) {
			Object[] row = (Object[])((Bookmarks)actionSource.getSource()).getRow(actionSource.getSelectedIndex());
			this.sendMessage((String)row[0], false);
		} else if((selectorPanel = SelectorPanel.findSelector((short)572, actionSource)) != null) {
			// The file selector fills a seven-slot row; slot 1 is used as the name, slot 3 as the
			// MIME type and slot 6 as the bytes. The row is cleared afterwards whether or not the
			// file was sent.
			Object[] row = new Object[7];
			((CustomList)selectorPanel.getContent()).updateRow(row, null);
			if(this.isSendAllowed()) {
				this.sendFileMessage((String)row[1], null, (byte[])row[6], (String)row[3], this.getActiveField(), false);
			}

			AppContext.clearArray(row);
		}

	}

	@Override
	public void onEvent(Panel event) {
	}

	/**
	 * Returns true when the text went out; every caller clears the input only then.
	 */
	public abstract boolean sendMessage(String text, boolean readOnly);

	public boolean handlesCommand(Command command) {
		return false;
	}

	/**
	 * Fills the screen's command bar. The send command is added only when preference key 32 is
	 * false. updateLayout reads that same key to show the east send button, so sending is offered
	 * either as a button or as a command. The expand command's check mark follows the session
	 * item's expanded state.
	 */
	public void refreshToolbar() {
		if(this.context.getProfile().getStatus() == 2 && this.context.getProfile().isConnected() && !Locale2.isLargeLayout()) {
			this.context.getScreen().addCommand(CommandIds.profileCommand(), 2);
		}

		this.context.getScreen().updateInputTarget(this.getActiveComponent(), true, false, true, false, true);
		if(!Locale2.isLargeLayout()) {
			this.context.getScreen().addCommand(CommandIds.showListCommand(), 5);
			this.context.getScreen().addCommand(CommandIds.showChatCommand(), 5);
		}

		ComponentStyler.dispatchSelection(AppHost.getMenu(), CommandIds.showChatCommand(), true, null);
		if(this.hasSession(true)) {
			if(this.session.getSession().isVisible() && this.context.getAccount().isConnected() && !AppContext.getInstance().getPreferences().getBoolean(ChatBubbleConfig.keys[32], AppContext.booleanFalse)) {
				this.context.getScreen().addCommand(CommandIds.sendCommand(), 0);
			}

			this.context.getScreen().addCommand(FocusStates.historyMenuCommand(), 3);
		}

		this.context.getScreen().addCommand(CommandIds.toggleExpandCommand(), 4);
		if(this.session.getSession().isExpanded()) {
			CommandIds.toggleExpandCommand().setChecked(true);
		} else {
			CommandIds.toggleExpandCommand().setChecked(false);
		}

	}

	/**
	 * Starts from the default bubble image. If a contact matches the shared message's sender, that
	 * contact's large photo replaces it, passed through orDefaultBubble.
	 */
	protected Icon getFileIcon() {
		Icon icon = Options.createBubbleImage((short)7, false);
		PresenceModel contact;
		if((contact = this.context.getAccount().getContacts().firstRow(this.message.getSender(), false)) != null) {
			icon = Options.orDefaultBubble(contact.getPhotoLarge(), (short)7);
		}

		return icon;
	}

	public void onHidden() {
	}

	/**
	 * Repaints the log and the title, and moves the session item's selection back to index 0 in
	 * its current mode. Each part is skipped while it is null, so this can run before initLayout
	 * or without a session.
	 */
	public final void clearViews() {
		if(this.chatLog != null) {
			this.chatLog.repaint();
		}

		if(this.titlePanel != null) {
			this.titlePanel.repaint();
		}

		if(this.session != null && this.session.getSession() != null) {
			this.session.getSession().setSelectedIndex(0, false, true, this.session.getSession().getMode());
		}

	}

	public final Panel getTitlePanel() {
		return this.titlePanel;
	}

	public final AbstractChatPanel getContext() {
		return this.context;
	}

	/** The bar of a line's popup (the log's popup pass), where a room offers its line commands. */
	public final ChatTextItem getCommandBar() {
		return this.chatLog;
	}

	/** The header row, whose icon marks a chat kept in the workspace. */
	public final MenuItem getTimeZone() {
		return getHeaderRow();
	}

	/** Whether this chat is on screen: visible while its IM screen is in front. */
	public final boolean isShown() {
		return super.isVisible() && this.context.isCurrentScreen(false);
	}

	/** The contact's picture sits in the title row, so the title is refreshed. */
	public final void refreshAvatar() {
		refreshTitle();
	}

	public final Icon getSecondaryIcon() {
		return this.secondaryIcon;
	}

	public final MenuItem getProgressRowB() {
		return this.progressRowB;
	}

	public final void setHeaderRow(MenuItem headerRow) {
		this.headerRow = headerRow;
	}

	/**
	 * Detaches from any earlier page and removes the panel from its current parent before adding
	 * it to the Center slot of `panel`. Session mode 1 gets the compact log mode; every other mode
	 * gets the right-bubble mode. `ready` is set to true before the hooks run, so the header and
	 * status updates they trigger take effect. The finally block revalidates the log and restores
	 * `ready` even if a hook throws.
	 */
	public final void attachTo(ListItemPanel panel) {
		try {
			this.ready = false;
			if(this.session != null) {
				this.detachFrom(this.session);
			}

			// Covers the case where this panel is already a child of `panel`; the next check
			// removes it from any other parent.
			if(panel.indexOf(this) != -1) {
				super.getParent().remove(this);
			}

			if(super.getParent() != null) {
				super.getParent().remove(this);
			}

			panel.add((Object)"Center", (Component)this);
			this.headerPanel.getStyle().setPadding(2, 2);
			this.session = panel;
			if(panel.getSession().getMode() == 1) {
				this.chatLog.applyDisplayMode(ChatBubbleConfig.keys[5], ChatBubbleConfig.modeCompact);
			} else if(panel.getSession().getMode() == 2) {
				ContactEntry chatSession = (ContactEntry)panel.getSession();
				this.chatLog.applyDisplayMode(ChatBubbleConfig.keys[2], ChatBubbleConfig.bubbleRight);
			} else {
				this.chatLog.applyDisplayMode(ChatBubbleConfig.keys[2], ChatBubbleConfig.bubbleRight);
			}

			this.chatLog.setItems(panel.getSession().getBubbles(), panel.getSession());
			this.ready = true;
			this.updateLayout();
			this.refreshContent();
			this.refreshLayout();
			this.onRefresh();
		} finally {
			this.chatLog.revalidate();
			this.ready = true;
		}
	}

	/**
	 * The screen-level command dispatcher. The history menu calls refreshButtons before showing
	 * its items. Sync swaps in the periodic sync form with this account and session, and close
	 * disposes the session item and reports it to the context.
	 */
	public void handleCommand(Command command, Object arg) {
		if(command == FocusStates.historyMenuCommand()) {
			AppHost.getMenu().clear();
			AppHost.getMenu().addItem(CommandIds.scrollTopCommand());
			AppHost.getMenu().addItem(CommandIds.scrollBottomCommand());
			if(Application2.getInstance().getPlugin() != null && Application2.getInstance().getPlugin().isEnabled()) {
				AppHost.getMenu().addItem(CommandIds.pluginCommand());
			}

			AppHost.getMenu().addItem(FocusStates.historyOptionsCommand());
			this.refreshButtons();
			AppHost.getMenu().dispatchNamed(this.context.getScreen(), this.context, null, null, FocusStates.historyMenuCommand());
		} else if(command == CommandIds.syncCommand()) {
			PeriodicSyncTask syncTask = (PeriodicSyncTask)ObjectAccess.getOrCreateEntry((short)618).getController();
			syncTask.setAccount(this.context.getAccount());
			syncTask.setDisplay(this.context.getScreen().getDisplay());
			syncTask.setListener(this.session.getSession());
			// The IM screen's list keeps the window's focus past the swap (it hands on only a focus
			// the screen holds itself), so the first keys reached it: let go, the form takes them.
			MainWindow.getInstance().setFocused(null);
			ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)618);
		} else if(command == CommandIds.closeCommand()) {
			this.session.getSession().dispose2();
			this.context.onItemAction(this.session.getSession(), null);
		} else {
			boolean attachEnabled;
			// Nothing is shown while a settings dialog is open, and when attachments are disabled
			// the menu is only cleared. Each capture entry appears only if its MediaUtils check
			// passes, and the pick entries only when AppContext has a current form.
			if(command == CommandIds.attachMenuCommand()) {
				if(!SettingsDialog.isOpen(this.context.getScreen().getDisplay())) {
					Vector items = AppHost.getMenu().copyItems();
					attachEnabled = this.compact?true:Application2.isAttachEnabled(true);
					AppHost.getMenu().clear();
					if(attachEnabled) {
						AppHost.getMenu().addItem(CommandIds.attachFileCommand());
						if(MediaUtils.hasActiveConnection()) {
							AppHost.getMenu().addItem(CommandIds.capturePhotoCommand());
						}

						if(MediaUtils.hasActiveSession()) {
							AppHost.getMenu().addItem(CommandIds.captureAudioCommand());
						}

						if(MediaUtils.hasActiveHandler()) {
							AppHost.getMenu().addItem(CommandIds.captureVideoCommand());
						}

						if(AppContext.getInstance().getCurrentForm() != null) {
							AppHost.getMenu().addItem(FocusStates.pickPhotoCommand());
							AppHost.getMenu().addItem(FocusStates.pickAudioCommand());
							AppHost.getMenu().addItem(FocusStates.pickVideoCommand());
						}

						AppHost.getMenu().dispatchFull(this.context.getScreen(), this.context, null, null, CommandIds.attachMenuCommand().getTitle(), CommandIds.attachMenuCommand().getImage(), CommandPopup.getPositiveLabel((short)7), CommandPopup.getNegativeLabel((short)7), items, true, false);
					}
				}
			} else if(command == CommandIds.chatMenuCommand()) {
				attachEnabled = this.compact?true:Application2.isAttachEnabled(true);
				((MenuPanel)AppHost.getMenu()).clear();
				AppHost.getMenu().addItem(CommandIds.quickReplyCommand());
				if(this.context.getProfile().getStatus() == 2) {
					AppHost.getMenu().addItem(CommandIds.inviteCommand());
				}

				AppHost.getMenu().addItem(CommandIds.locationCommand());
				AppHost.getMenu().addItem(CommandIds.emoticonCommand());
				if(AppContext.getInstance().getVersionString() != null) {
					AppHost.getMenu().addItem(CommandIds.sendVersionCommand());
				}

				if(AppContext.getSignature() != null) {
					AppHost.getMenu().addItem(CommandIds.sendSignatureCommand());
				}

				if(attachEnabled) {
					if(AppContext.getInstance().getIconBytes() != null) {
						AppHost.getMenu().addItem(CommandIds.pasteClipboardCommand());
					}

					if(AppContext.getInstance().getCurrentForm() != null) {
						AppHost.getMenu().addItem(CommandIds.browseFilesCommand());
					}

					AppHost.getMenu().addItem(CommandIds.attachMenuCommand());
					if(this.compact) {
						AppHost.getMenu().addItem(CommandIds.transferListCommand());
					}
				}

				AppHost.getMenu().dispatchNamed(this.context.getScreen(), this.context, null, null, CommandIds.chatMenuCommand());
			} else if(command == CommandIds.captureAudioCommand()) {
				// Capture results come back as mediaCapturedCommand; the argument array is read
				// further down.
				AppContext.getInstance().getViewport().startCapture(this.context.getScreen().getDisplay(), (short)3, 3, null, false, "arcbmma", -1, CommandIds.mediaCapturedCommand(), this.context, false, false);
			} else if(command == CommandIds.capturePhotoCommand()) {
				AppContext.getInstance().getViewport().startCapture(this.context.getScreen().getDisplay(), (short)3, 5, null, false, "arcbmma", -1, CommandIds.mediaCapturedCommand(), this.context, false, false);
			} else if(command == CommandIds.pinSessionCommand()) {
				// A session index of -1 means unpinned, so the command pins or unpins. Pinning
				// stops at the first failing step: login, folder access, session preparation, a
				// full queue (which also releases the prepared session), and slot reservation. On
				// success the index is taken from account setting 108 (default 10).
				ContactEntry chatSession = (ContactEntry)this.session.getSession();
				if(chatSession.getIndex() == -1) {
					if(!this.context.getAccount().isLoggedIn()) {
						AlertDialog.showCodedMessageText((short)14067, (String)null);
						return;
					}

					if(!((Account)this.context.getAccount()).canOpenFolder(false, true, null)) {
						return;
					}

					if(!this.context.getAccount().getSessionManager().prepareSession(chatSession, true, false)) {
						return;
					}

					if(this.context.getAccount().getSessionManager().isQueueFull(chatSession)) {
						AlertDialog.showCodedTitled((short) -1, (short)13941, null, (short) -1);
						this.context.getAccount().getSessionManager().release(chatSession);
						return;
					}

					if(this.context.getAccount().getSessionManager().reserveSlot(chatSession)) {
						chatSession.setIndex(this.context.getAccount().getSettings().getValue(this.context.getAccount().settingKeys[108], new Integer(10)).intValue());
						this.context.updateItemState(chatSession);
						return;
					}
				} else {
					chatSession.setIndex(-1);
					this.context.updateItemState(chatSession);
				}
			} else if(command == CommandIds.toggleExpandCommand()) {
				AbstractItem room = this.session.getSession();
				room.setExpanded(!room.isExpanded());
				this.context.updateItemState(room);
			} else if(command == CommandIds.captureVideoCommand()) {
				AppContext.getInstance().getViewport().startCapture(this.context.getScreen().getDisplay(), (short)3, 4, null, false, "arcbmma", -1, CommandIds.mediaCapturedCommand(), this.context, false, false);
			} else if(command == FocusStates.pickAudioCommand()) {
				// The three pickers start in the folder saved in preferences, or else in the media
				// directory of that kind. They pass the same kind numbers as the matching capture
				// commands.
				DialogBuilder.browseFiles(this.context.getScreen().getDisplay(), AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[82], AppContext.getInstance().getMediaDirectory(1)), null, this, 3, false);
			} else if(command == FocusStates.pickPhotoCommand()) {
				DialogBuilder.browseFiles(this.context.getScreen().getDisplay(), AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[84], AppContext.getInstance().getMediaDirectory(0)), null, this, 5, false);
			} else if(command == FocusStates.pickVideoCommand()) {
				DialogBuilder.browseFiles(this.context.getScreen().getDisplay(), AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[85], AppContext.getInstance().getMediaDirectory(2)), null, this, 4, false);
			} else if(command == CommandIds.browseFilesCommand()) {
				if(this.isSendAllowed()) {
					ComponentStyler.browseFiles(this.context.getScreen().getDisplay(), null, null, this, -1, false);
				}
			} else if(command == CommandIds.mediaCapturedCommand()) {
				// Slot 1 is the name and slot 6 the bytes, as in onState's file row. The array is
				// cleared even when sending is not allowed.
				Object[] args = (Object[])arg;
				if(this.isSendAllowed()) {
					this.sendFileMessage((String)args[1], null, (byte[])args[6], null, this.getActiveField(), false);
				}

				AppContext.clearArray(args);
			} else if(command == CommandIds.mediaSelectedCommand()) {
				Object[] args = (Object[])arg;
				if(this.isSendAllowed()) {
					this.sendFileMessage((String)args[1], null, (byte[])args[6], null, this.getActiveField(), true);
				}

				AppContext.clearArray(args);
			} else if(command == CommandIds.pasteClipboardCommand()) {
				if(this.isSendAllowed()) {
					// The file name is "clipboard_" plus the current time in style 7, with the
					// extension of the app icon name when there is one.
					String clipName = "clipboard_" + new DateTime().formatStyle(7);
					if(AppContext.getInstance().getAppIconName() != null) {
						clipName = clipName + MediaUtils.getExtension(AppContext.getInstance().getAppIconName());
					}

					this.sendFileMessage(clipName, null, AppContext.getInstance().getIconBytes(), null, this.getActiveField(), false);
				}
			} else if(command == CommandIds.attachFileCommand()) {
				// The file selector is prepared with this panel as listener, so its result arrives
				// in onState.
				AppContext.getInstance().getDisplayListener().prepare((short)572);
				((SelectorPanel)AppContext.getInstance().getDisplayListener().peekEntry((short)572).getController()).setListener((StateListener)this);
				ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)572);
			} else if(command == CommandIds.focusInputCommand()) {
				ComponentStyler.showIfEnabled(this.getActiveComponent());
				this.getActiveField().focus();
			} else if(command == CommandIds.showListCommand() || command == CommandIds.chatListCommand()) {
				this.context.switchView(0);
			} else if(command == CommandIds.showChatCommand()) {
				this.context.switchView(1);
			} else if(command == FocusStates.chatViewCommand()) {
				this.context.switchView(1);
			} else if(command == CommandIds.authorizeCommand()) {
				AuthPanel authPanel = (AuthPanel)ObjectAccess.getOrCreateEntry((short)619).getController();
				authPanel.setDisplay(this.context.getScreen().getDisplay());
				authPanel.setConfig(this.context.getAccount());
				authPanel.setCallback(this);
				ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)619);
			} else if(command == CommandIds.sendCommand() || command == CommandIds.sendVersionCommand() || command == CommandIds.sendSignatureCommand()) {
				// Text comes from the input, the version string or the signature. A null or blank
				// text only shows a coded message. The input is cleared after any successful send,
				// including a version or signature send.
				String text;
				if(command == CommandIds.sendCommand()) {
					text = this.getInputText();
				} else if(command == CommandIds.sendVersionCommand()) {
					text = AppContext.getInstance().getVersionString();
				} else {
					text = AppContext.getSignature();
				}

				if(text == null || StringUtil.isBlank(text)) {
					AlertDialog.showCodedMessageText((short)12552, (String)null);
					return;
				}

				if(this.sendMessage(text, false)) {
					this.setInputText("");
					return;
				}
			} else if(command == CommandIds.scrollBottomCommand()) {
				this.chatLog.revalidate();
			} else if(command == CommandIds.scrollTopCommand()) {
				this.chatLog.rebuild();
			} else if(command == CommandIds.clearHistoryCommand()) {
				// After confirmation the session item and the log are emptied. A contact session
				// also gets a notice when archived and the reset3 reset. A further event is posted
				// only when sync is enabled, the contact has no room and no resource but has an
				// archive key, a server address is set, and the roster has no entry for that key.
				if(AlertDialog.showCodedCheck((short)14265, (String)null)) {
					this.session.getSession().reset2();
					this.chatLog.clear();
					this.chatLog.repaint();
					if(this.session.getSession() instanceof ContactEntry) {
						if(((ContactEntry)this.session.getSession()).isArchived()) {
							AlertDialog.showCodedTitledIcon((short) -1, (short)14261, null, (short) -1);
						}

						((ContactEntry)this.session.getSession()).reset3();
						this.context.getScreen().refresh();
						if(this.context.getAccount().isSyncEnabled() && ((ContactEntry)this.session.getSession()).getRoom() == null && ((ContactEntry)this.session.getSession()).getResource() == null && ((ContactEntry)this.session.getSession()).getArchiveKey() != null && this.context.getAccount().getServerAddress() != null && !this.context.getAccount().getRoster().hasEntry((ContactEntry)this.session.getSession(), ((ContactEntry)this.session.getSession()).getArchiveKey())) {
							this.context.getScreen().getDispatcher().post((short)115, (short)1, false, (short) -1, (short)1, this.session.getSession());
						}
					}
				}
			} else if(command == CommandIds.quickReplyCommand()) {
				// The quick-reply selector gets this panel as owner and listener; the chosen row
				// is sent in onState.
				AppContext.getInstance().getDisplayListener().prepare((short)579);
				SelectorPanel selectorPanel = (SelectorPanel)AppContext.getInstance().getDisplayListener().peekEntry((short)579).getController();
				selectorPanel.setOwner(this);
				selectorPanel.setListener((StateListener)this);
				ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)579);
			} else if(command == CommandIds.emoticonCommand()) {
				AppContext.getInstance().getDisplayListener().prepare((short)564);
				((SelectorForm)AppContext.getInstance().getDisplayListener().peekEntry((short)564).getController()).setListener((ItemListener)this);
				ObjectAccess.swapEntriesKeepState(this.context.getScreen().getDisplay(), (short)564);
			} else if(command == CommandIds.locationCommand()) {
				// The lookup writes its result into the field in use at the time of the request.
				this.pendingSession = new LocationPicker();
				this.pendingSession.startLookup(this.getActiveField(), "M", Application2.computeLayerSize((short)1));
			}
		}

	}

	/**
	 * Errors during revalidation are logged so that a focus change never throws.
	 */
	@Override
	public final void onWindowFocus(boolean focused) {
		try {
			this.chatLog.revalidate();
		} catch (Exception e) {
			AppContext.logError(e);
		}

	}

	public final void setProgressRowB(MenuItem progressRowB) {
		this.progressRowB = progressRowB;
	}

	public final void setInputText(String text) {
		if(this.currentField == this.primaryField) {
			this.primaryField.setText(text);
		} else {
			this.secondaryField.setText(text);
		}

	}

	/**
	 * Does nothing while `ready` is false. The hidden header mode removes the header; any other
	 * mode adds it once to the North slot and, unless `refresh` is true, runs refreshLayout.
	 */
	public final void setHeaderVisible(boolean refresh) {
		if(this.ready) {
			if(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[this.modeIndex], ChatBubbleConfig.defaultHeaderMode).intValue() == ChatBubbleConfig.hiddenHeaderMode.intValue()) {
				if(super.contains(this.headerPanel)) {
					super.remove(this.headerPanel);
				}
			} else {
				if(!super.contains(this.headerPanel)) {
					super.add((Object)"North", (Component)this.headerPanel);
				}

				if(!refresh) {
					this.refreshLayout();
				}
			}
		}
	}

	/**
	 * Key filter for both inputs. Game action 2 goes to the context when the caret is at 0, and
	 * action 5 when the caret is at the end; an empty field or the text area always counts as at
	 * the edge. For "abc" with the caret at 3, action 5 is handed on and true is returned. Action
	 * 8 with typed text and preference key 52 set starts a PollThread, and false lets the field
	 * handle the key.
	 */
	@Override
	public boolean accepts(int keyCode) {
		boolean handled = true;
		int action = AppContext.getInstance().getScreenManager().getGameAction(keyCode);
		boolean atEdge;
		if(action == 2) {
			atEdge = true;
			if(this.currentField == this.primaryField) {
				String text = this.primaryField.getText();
				if(text != null && text.length() != 0) {
					atEdge = this.primaryField.getCaretPosition() == 0;
				}
			}

			if(atEdge) {
				this.context.handleKey(keyCode);
				return handled;
			}
		} else if(action == 5) {
			atEdge = true;
			if(this.currentField == this.primaryField) {
				String text = this.primaryField.getText();
				if(text != null && text.length() != 0) {
					atEdge = this.primaryField.getCaretPosition() == text.length();
				}
			}

			if(atEdge) {
				this.context.handleKey(keyCode);
				return handled;
			}
		} else if(action == 8 && !StringUtil.isEmpty(this.getInputText()) && AppContext.getInstance().getPreferences().getBoolean(ChatBubbleConfig.keys[52], AppContext.booleanFalse)) {
			(new PollThread(this)).start();
		}

		return false;
	}

	/**
	 * With `strict` the page must also hold a session item; without it, an attached page is
	 * enough.
	 */
	public final boolean hasSession(boolean strict) {
		boolean present = true;
		if(strict) {
			if(this.session == null || this.session.getSession() == null) {
				present = false;
			}
		} else if(this.session == null) {
			present = false;
		}

		return present;
	}

	/**
	 * The panel is added only if it is missing, so repeated calls with true change nothing. The
	 * transfer button is then removed and put back only on a large layout, for a connected account
	 * with file transfer support and a session without a resource. The session is cast to
	 * ContactEntry. Both paths repaint and ask the context to lay out again.
	 */
	public final void setFileTransferVisible(boolean flag) {
		if(flag) {
			if(this.southPanel.indexOf(this.fileTransferPanel) == -1) {
				this.southPanel.add((Object)"North", (Component)this.fileTransferPanel);
				this.fileTransferPanel.remove(this.fileTransferButton);
				if(ThemeConfig.isLargeLayout() && this.context.getAccount().isConnected() && ((ContactEntry)this.session.getSession()).getResource() == null && this.context.getAccount().supportsFileTransfer()) {
					this.fileTransferPanel.add((Object)"South", (Component)this.fileTransferButton);
				}

				super.repaint();
				this.context.relayout();
			}
		} else {
			this.southPanel.remove(this.fileTransferPanel);
			super.repaint();
			this.context.relayout();
		}

	}

	/**
	 * `flag` picks account setting 95 (true) or 155 (false). When that setting is on and the app
	 * was not reloaded, the page's chat panel shows and focuses its input. Errors are logged.
	 */
	public final void updateSendState(boolean flag) {
		int keyIndex = flag?95:155;

		try {
			if(this.context.getAccount().getSettings().getValue(this.context.getAccount().settingKeys[keyIndex], AppContext.booleanFalse) && !AppContext.getInstance().isReloaded() && this.session.getChatPanel() != null) {
				ComponentStyler.showIfEnabled(this.session.getChatPanel().getActiveComponent());
				this.session.getChatPanel().getActiveField().focus();
			}
		} catch (Exception e) {
			AppContext.logError(e);
		}

	}

	@Override
	public void onClose() {
	}

	public abstract void refreshLayout();

	public abstract void refreshContent();

	public abstract void refreshTitle();

	public abstract void refreshButtons();

	public abstract boolean hasPendingMessages();

	/** updateStatusText under the name the group chat panel refreshes its header by. */
	public final void resetView() {
		this.updateStatusText();
	}

	@Override
	public final Component getSendTarget() {
		return this.session != null && !Locale2.isLargeLayout()?this.session.getFocusWidget(false, false):super.getSendTarget();
	}

	/**
	 * Writes the selected position as "index+1/count", so the fifth of ten lines gives "5/10". An
	 * empty log shows the raw selected index over 0. The result is true, and the panel is
	 * repainted, only when the text length changes: "9/10" to "10/10" counts as a change, "5/10"
	 * to "6/10" does not. Errors, such as a missing status row, are logged.
	 */
	public final boolean updateStatusText() {
		boolean changed = false;
		if(this.ready && ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[this.modeIndex], ChatBubbleConfig.defaultHeaderMode).intValue() != ChatBubbleConfig.hiddenHeaderMode.intValue()) {
			try {
				if(this.session != null) {
					if(this.session.getSession() != null) {
						int oldLength = this.statusRow.getText() != null?this.statusRow.getText().length():0;
						if(this.chatLog.getItemCount() > 0) {
							this.statusRow.setText(this.chatLog.getSelectedIndex() + 1 + "/" + this.chatLog.getItemCount());
						} else {
							this.statusRow.setText(this.chatLog.getSelectedIndex() + "/" + this.chatLog.getItemCount());
						}

						if(oldLength != this.statusRow.getText().length()) {
							changed = true;
						}
					} else {
						this.statusRow.setText(null);
					}

					ComponentStyler.applyNamedStyle(this.statusRow, Locale2.dynamicLabelName);
				}
			} catch (Exception e) {
				AppContext.logError(e);
			}

			if(changed) {
				super.repaint();
			}
		}

		return changed;
	}

	public void onRefresh() {
	}

	/**
	 * Keeps the typed text as the session item's title while the item is active; sendCurrentText
	 * reads it back.
	 */
	public final void saveSessionText() {
		try {
			if(this.session.getSession() != null && this.session.getSession().isActive()) {
				this.session.getSession().setTitle(this.getInputText());
			}
		} catch (Exception e) {
			AppContext.logError(e);
		}

	}

	/**
	 * Inserts the session item's title into the input without sending it; errors are logged.
	 */
	public final void sendCurrentText() {
		try {
			this.getActiveField().insertText(this.session.getSession().getTitle());
		} catch (Exception e) {
			AppContext.logError(e);
		}

	}

	/**
	 * Picks the field from the multi-line preference and swaps it into the row. Both fields are
	 * busy and read-only while messages are pending. All buttons are then removed, and the west
	 * slot gets one chosen by mode 0 to 3, or the help button otherwise, which includes the
	 * default 4. The east button and its focus links are added only when the send-button
	 * preference is on, and margins are set to match.
	 */
	public void updateLayout() {
		boolean pending = this.hasPendingMessages();
		boolean multiLine = AppContext.getInstance().getPreferences().getBoolean(ChatBubbleConfig.keys[8], ThemeConfig.multiLineDefault);
		boolean sendButtonVisible = AppContext.getInstance().getPreferences().getBoolean(ChatBubbleConfig.keys[32], AppContext.booleanFalse);
		int westButtonMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[59], new Integer(4)).intValue();
		if(this.getActiveComponent() == this.primaryField && multiLine) {
			this.inputRow.replace(this.primaryField, this.secondaryField, null);
			this.currentField = this.secondaryField;
		}

		if(this.getActiveComponent() == this.secondaryField && !multiLine) {
			this.inputRow.replace(this.secondaryField, this.primaryField, null);
			this.currentField = this.primaryField;
		}

		this.primaryField.setBusy(pending);
		this.primaryField.setEditable(!pending);
		this.secondaryField.setBusy(pending);
		this.secondaryField.setEditable(!pending);
		this.chatLog.setNextFocusDown(this.getActiveComponent());
		this.inputRow.remove(this.eastButton);
		this.inputRow.remove(this.westButton);
		this.inputRow.remove(this.helpButton);
		this.inputRow.remove(this.westButton3);
		this.inputRow.remove(this.westButton2);
		this.inputRow.remove(this.westButton4);
		Event westWidget;
		if(westButtonMode == 0) {
			westWidget = this.westButton;
		} else if(westButtonMode == 1) {
			westWidget = this.westButton2;
		} else if(westButtonMode == 2) {
			westWidget = this.westButton3;
		} else if(westButtonMode == 3) {
			westWidget = this.westButton4;
		} else {
			westWidget = this.helpButton;
		}

		if(sendButtonVisible) {
			this.inputRow.add((Object)"East", (Component)this.eastButton);
			this.getActiveComponent().setNextFocusRight(this.eastButton);
			this.eastButton.setNextFocusLeft(this.getActiveComponent());
			this.getActiveField().setModifiedState(true);
			this.getActiveComponent().getStyle().setMargin(3, 0);
			this.getActiveComponent().getSelectedStyle().setMargin(3, 0);
		} else {
			this.getActiveField().setModifiedState(false);
			this.getActiveComponent().getStyle().setMargin(3, 1);
			this.getActiveComponent().getSelectedStyle().setMargin(3, 1);
		}

		this.inputRow.add((Object)"West", (Component)westWidget);
		this.getActiveComponent().setNextFocusLeft(westWidget);
		westWidget.setNextFocusRight(this.getActiveComponent());
		this.getActiveField().setModifiedFlag(true);
		this.getActiveComponent().getStyle().setMargin(1, 0);
		this.getActiveComponent().getSelectedStyle().setMargin(1, 0);
	}

	public final void repaintLog() {
		this.chatLog.repaint();
	}

	public final void revalidateLog() {
		this.chatLog.revalidate();
	}

	public final String getInputText() {
		return this.currentField == this.primaryField?this.primaryField.getText():this.secondaryField.getText();
	}

	public final Component getActiveComponent() {
		return this.currentField == this.primaryField?this.primaryField:this.secondaryField;
	}

	/**
	 * Generics erase the cast, so a checked exception leaves a method that declares none. The
	 * RuntimeException return type lets callers write `throw`.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
