/*
 * Builds and refreshes the chat title area for one contact session and routes the panel's
 * commands. initLayout creates the MenuItem fields and nests them in border-layout panels inside
 * the title panel; refreshLayout, moveCaretToEnd, refreshContent and refreshTitle later fill those
 * fields from the ContactEntry behind getSession().getSession(), so initLayout has to run before
 * any of them. handleCommand offers every command to the context first and only then runs its own
 * branches, which build submenus through AppHost or dispatch screens through the context's router.
 * Several lifecycle and input callbacks end by calling requestRefresh on the session with code 1,
 * 2 or 3.
 */
package unnamed;

import java.util.Vector;

/**
 * Chat panel whose session target is always treated as a ChatSession. It builds the title area,
 * supplies the attach and contact menus, and mirrors file-transfer progress. Most methods cast
 * getSession().getSession() without a null check, so they expect a session to be attached.
 */
public final class TransferPanel extends ChatPanel implements
		ToggleListener, EventSource, PanelCallbacks {
	private MenuItem infoLabel;
	private InputControlButton summaryLabel;
	private MenuItem titleField;
	private MenuItem valueField;
	private MenuItem costLabel;
	private MenuItem nameField;
	private MenuItem detailField;
	private MenuItem iconField;
	/**
	 * Created only when the record store's layout mode is 2, as is bottomIcon; otherwise both stay
	 * null, which refreshLayout checks before setting their icons.
	 */
	private MenuItem topIcon;
	private MenuItem bottomIcon;
	/**
	 * Size 0 of the title panel's layout spec, read once at the end of initLayout; detailField's
	 * grid size 0 is set to this value plus one there and again in moveCaretToEnd.
	 */
	private int rowCount;
	private MenuItem statusIcon;
	/**
	 * One Attachment, created with the panel and never replaced, passed to the open-attach-window,
	 * close-attach-window and attach-from-panel commands alike.
	 */
	private Attachment eventArgs = new Attachment();

	public TransferPanel(AbstractChatPanel panel) {
		super(panel, true, 6, false);
	}

	@Override
	protected final boolean isSendAllowed() {
		return getContext().acceptsPanel(this);
	}

	@Override
	public final void refreshSessionTitle() {
		if (super.isReady()) {
			super.refreshSessionTitle();
			// valueField is assigned only in initLayout, so this step needs the layout to be built
			// already; detachSession sets the same field inactive again.
			valueField.setActive(true);
			// Note the argument true here against false in detachSession; only with a session does
			// the refresh and the send-state update happen.
			if (super.hasSession(true)) {
				ContactEntry chatSession = (ContactEntry) this.getSession()
						.getSession();
				// This path checks the inner session for null, unlike onStart, which dereferences
				// it directly.
				if (chatSession != null)
					chatSession.requestRefresh((short) 1);
				super.updateSendState(true);
			}
		}
	}

	@Override
	public final void onShown() {
		if (super.hasSession(true))
			((ContactEntry) super.getSession().getSession())
					.requestRefresh((short) 1);
	}

	@Override
	public final void detachSession() {
		if (super.isReady()) {
			super.detachSession();
			// Mirror of refreshSessionTitle: the value field is deactivated and the session gets
			// refresh code 3 instead of 1, with no send-state update.
			valueField.setActive(false);
			if (super.hasSession(false)) {
				ContactEntry chatSession = (ContactEntry) this.getSession()
						.getSession();
				if (chatSession != null)
					chatSession.requestRefresh((short) 3);
			}
		}
	}

	@Override
	public final void onStart() {
		// Same refresh as onShown but without the hasSession guard, so a session must already be
		// attached when this runs.
		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		chatSession.requestRefresh((short) 1);
	}

	/**
	 * Builds the panel when the IM screen is first entered (see initLayout); the task is not
	 * needed for that.
	 */
	public final void init(Task task) {
		initLayout((Callback) null);
	}

	/** The IM screen came into view: the panel takes input again. */
	public final void activate() {
		super.setActive(true);
	}

	@Override
	public final void initLayout(Callback callback2) {
		// The parent's layout runs first; this method then adds its own rows into the parent's
		// title panel and creates the status, header and progress-B rows for it.
		super.initLayout(callback2);
		// updateLayout registers this panel again whenever the parent's current target changes.
		super.setFocusListener(this);
		Panel flowPanel = null;
		// Layout mode 2 adds a third column to the lower row holding topIcon and bottomIcon; the
		// same mode also adds entries to the contact and attach menus in handleCommand.
		if (super.getContext().getRecordStore().getLayoutMode().intValue() == 2) {
			flowPanel = new Panel(new FlowLayoutSpec(1));
			topIcon = new MenuItem();
			bottomIcon = new MenuItem();
			flowPanel.add(topIcon);
			flowPanel.add(bottomIcon);
		}
		summaryLabel = new InputControlButton(null, null, this, this, false,
				false);
		costLabel = new MenuItem();
		valueField = new MenuItem(MainWindow.getInstance());
		valueField.setFlag(true);
		nameField = new MenuItem();
		infoLabel = new MenuItem();
		titleField = new MenuItem();
		detailField = new MenuItem();
		iconField = new MenuItem();
		statusIcon = new MenuItem();
		// These three rows belong to ChatPanel but are created here; refreshLayout later sets or
		// clears their icons through the matching getters.
		super.setStatusRow(new MenuItem());
		super.setHeaderRow(new MenuItem());
		super.setProgressRowB(new MenuItem());
		if (!Locale2.isLargeLayout())
			summaryLabel.setFocusable(false);
		else
			summaryLabel.registerSelf();
		summaryLabel.applyImageStyle(true, true);
		ComponentStyler.setIcon(titleField,
				ChatBubbleConfig.getInset((short) 0));
		ComponentStyler.setIcon(valueField,
				ChatBubbleConfig.getInset((short) 1));
		DialogBuilder.setIcon(nameField, ChatBubbleConfig.getInset((short) 1));
		DialogBuilder.setIcon(super.getStatusRow(), ChatBubbleConfig
				.getInset((short) 1));
		DialogBuilder
				.setTextStyleByKey(nameField, "Custom_TextDetails");
		ComponentStyler.setTextStyleByKey(valueField,
				"Custom_TextDetails");
		// The status row starts hidden, and refreshLayout only ever clears its icon.
		super.getStatusRow().setVisible(false);
		// Right-hand column of the upper row: cost, detail, info, icon and status icons followed
		// by the header and progress-B rows, in this order in one FlowLayoutSpec(1) panel.
		Panel flowPanel2 = new Panel();
		flowPanel2.setLayout(new FlowLayoutSpec(1));
		flowPanel2.add(costLabel);
		flowPanel2.add(detailField);
		flowPanel2.add(infoLabel);
		flowPanel2.add(iconField);
		flowPanel2.add(statusIcon);
		flowPanel2.add(super.getHeaderRow());
		flowPanel2.add(super.getProgressRowB());
		costLabel.getLayoutSpec().setGridSize(1, 2);
		// Upper row: the title text in the centre with the icon column to the East.
		Panel flowPanel3 = new Panel();
		flowPanel3.setLayout(new BorderLayout());
		flowPanel3.addAt("East", flowPanel2);
		flowPanel3.addAt("Center", titleField);
		// Lower row: nameField West and valueField in the centre, plus the mode-2 icon column East
		// when it exists.
		Panel flowPanel4 = new Panel();
		flowPanel4.setLayout(new BorderLayout());
		flowPanel4.addAt("West", nameField);
		flowPanel4.addAt("Center", valueField);
		if (flowPanel != null)
			flowPanel4.addAt("East", flowPanel);
		// Both rows go North and South of one panel that fills the title panel's centre;
		// summaryLabel sits at the top of a separate West column.
		Panel flowPanel5 = new Panel();
		flowPanel5.setLayout(new BorderLayout());
		flowPanel5.addAt("North", flowPanel3);
		flowPanel5.addAt("South", flowPanel4);
		super.getTitlePanel().addAt("Center", flowPanel5);
		Panel flowPanel6 = new Panel();
		flowPanel6.setLayout(new BorderLayout());
		flowPanel6.addAt("North", summaryLabel);
		super.getTitlePanel().addAt("West", flowPanel6);
		ComponentStyler.setBorderSizes(super.getTitlePanel(), 255, 0);
		ComponentStyler.setSpacingFromResource(super.getTitlePanel(),
				(short) 2, (short) 3);
		super.getTitlePanel().getGridSpec().setGridSize(0, 2);
		super.getTitlePanel().getGridSpec().setGridSize(2, 3);
		// Read after the spacing and grid sizes above are applied, so rowCount reflects them.
		rowCount = super.getTitlePanel().getLayoutSpec().getSize(0);
		detailField.getGridSpec().setGridSize(0, rowCount + 1);
		// summaryLabel's size 0 becomes one more than its spec reports, e.g. 20 becomes 21; the
		// image style is then applied once more after the change.
		summaryLabel.getLayoutSpec().setGridSize(0,
				summaryLabel.getLayoutSpec().getSize(0) + 1);
		summaryLabel.applyImageStyle(true, true);
	}

	@Override
	public final void onEvent(InputControlButton commandButton) {
		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		// The contact menu opens for a session with no resource, or with a roster contact (an
		// online contact's chat has its resource). refreshToolbar sets that command's state under
		// the same condition.
		if (chatSession.getResource() == null || chatSession.getPrimary(true) != null) {
			ContactEntry chatSession2 = (ContactEntry) super.getSession()
					.getSession();
			this.handleCommand(Commands.contactMenu(), null);
		}
	}

	@Override
	public final void onLists(Vector mainMenuItems, Vector contextItems) {
		// The context's own updateLists runs between the attach/send-file pair and the contact,
		// more-options and chat-menu entries.
		NavigationState.addUnique(Commands.attachMenu(), mainMenuItems,
				contextItems);
		NavigationState.addUnique(Commands.sendFile(), mainMenuItems,
				contextItems);
		super.getContext().updateLists(mainMenuItems, contextItems);
		NavigationState.addUnique(Commands.contactMenu(), mainMenuItems,
				contextItems);
		NavigationState.addUnique(Commands.moreOptions(), mainMenuItems,
				contextItems);
		NavigationState.addUnique(CommandIds.chatMenu(), mainMenuItems,
				contextItems);
	}

	/**
	 * Does not send the given item itself: a fresh item is created by the session from a looked-up
	 * string, the data, sequence number, size and message are copied into it, and that copy goes
	 * to the chat target with the session index.
	 */
	public final void submitResult(Attachment item,
			TextInput statusCallback) {
		// Computed before the send and passed along as an argument; the item is sent whether this
		// is true or false.
		boolean acceptsSession = super.getContext().getChatSession()
				.getTarget().acceptsSession(
						(ContactEntry) super.getSession().getSession(), true, true);
		Attachment createItem = ((ContactEntry) super.getSession().getSession())
				.createItem(Resources.lookupString((short) 12827));
		createItem.setData(item.getData());
		createItem.setSequenceNo(item.getSequenceNo());
		createItem.setSize(item.getSize());
		createItem.setMessage(item.getMessage());
		super.getContext().getChatSession().getTarget().sendItem(createItem,
				acceptsSession, statusCallback,
				((ContactEntry) super.getSession().getSession()).getIndex());
	}

	@Override
	public final void onMessagePair(Attachment msg1, Attachment msg2) {
		msg1.copyFrom(msg2);
		msg1.setPriority(Attachment.STATE_IDLE);
		msg1.setSortKey(super.getContext().getRecordStore().getLayoutMode());
		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		if (msg2.isCollapsible()) {
			msg1.setHeading(chatSession.getJid(false));
			msg1.setParamList(chatSession.getDisplayName());
		} else {
			msg1.setParamList(chatSession.getJid(false));
			msg1.setHeading(chatSession.getDisplayName());
		}
	}

	@Override
	public final void onToggle(Component widget, boolean state) {
		// Same auto-send test as accepts: the refresh only runs while auto-send is off.
		if (!super.isAutoSend()) {
			ContactEntry chatSession = (ContactEntry) super.getSession()
					.getSession();
			chatSession.requestRefresh((short) 1);
		}
	}

	@Override
	public final void onState(ActionSource event) {
		// Selector 578 is the one the send-contact-card command opens with this panel as its
		// listener, so its selection lands here; any other source goes to ChatPanel.
		if (SelectorPanel.findSelector((short) 578, event) != null) {
			// Same 48-slot size as the own-card branch of handleCommand; runStatement fills it for
			// the selected row before VCardRecords serializes it.
			Object contactArr[] = new Object[48];
			try {
				int record2 = ((Bookmarks) event.getSource()).indexOf(event
						.getSelection());
				Workspace.runStatement(((Bookmarks) event.getSource())
						.getSource().getTable().getKey(), null, record2,
						contactArr, null);
				byte vCardData[] = VCardRecords.serializeFields(contactArr);
				this.sendFileMessage(VCardRecords.profileName,
						VCardRecords.pimVcardPath, vCardData, null,
						getActiveField(), false);
			} finally {
				// clearArray runs even when reading the row or sending the card throws.
				AppContext.clearArray(contactArr);
			}
		} else {
			super.onState(event);
		}
	}

	@Override
	public final void onEvent(Panel panel) {
		super.onEvent(panel);
		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		// The parent handles the event first; refresh code 2 is requested afterwards.
		chatSession.requestRefresh((short) 2);
	}

	@Override
	public final boolean sendMessage(String messageText,
			boolean isOffline) {
		boolean acceptsPanel = false;
		if (super.getContext().getChatSession().getTarget()
				.acceptsSession(
						(ContactEntry) super.getSession().getSession(), true, true)
				&& super.getContext().getChatSession().canSendTo(false, false,
						(ContactEntry) super.getSession().getSession())) {
			if (((ContactEntry) super.getSession().getSession()).getTask() != null
					&& ((ContactEntry) super.getSession().getSession()).getTask()
							.getStage() == 2
					&& ((ContactEntry) super.getSession().getSession()).getTask()
							.isRunning()) {
				((ContactEntry) super.getSession().getSession()).getTask()
						.setBackground(false);
				((ContactEntry) super.getSession().getSession()).getTask().setTarget(
						messageText);
			} else {
				// The new item keeps the account as its sender, carries the session's pending
				// correction id (label2, cleared here), is read-only exactly when isOffline is
				// true, and is ranked by the session index.
				Attachment createItem = ((ContactEntry) super.getSession()
						.getSession()).createItem(messageText);
				createItem.setCorrectionId(((ContactEntry) super.getSession()
						.getSession()).getLabel2());
				((ContactEntry) super.getSession().getSession()).setLabel2(null);
				createItem.setReadOnly(isOffline);
				createItem.setRank(((ContactEntry) super.getSession().getSession())
						.getIndex());
				super.getContext().getChatSession().getTarget().addItem(
						createItem);
			}
			acceptsPanel = true;
		}
		return acceptsPanel;
	}

	@Override
	public final boolean handlesCommand(Command command) {
		boolean flag = false;
		// These five commands are claimed here (the chat menu is ChatPanel's). Any other command is
		// claimed only if the context handles it.
		if (command == Commands.sendFile()
				|| command == Commands.attachMenu()
				|| command == Commands.contactMenu()
				|| command == Commands.moreOptions()
				|| command == CommandIds.chatMenu()) {
			flag = true;
		}
		if (!flag) {
			flag = super.getContext().handles(command);
		}
		return flag;
	}

	@Override
	public final void refreshToolbar() {
		// The parent builds the base toolbar first; every state below needs an attached session.
		super.refreshToolbar();
		if (super.hasSession(true)) {
			if (super.getSession().getSession().isConnected()
					&& super.getContext().getChatSession().isConnected()) {
				super.getContext().getRecordStore().getLayoutMode().intValue();
			}
			ContactEntry chatSession = (ContactEntry) super.getSession()
					.getSession();

			// Whenever a session is attached, send-file gets state 1 and the chat menu state 2.
			super.getContext().getDispatcher().setState(Commands.sendFile(), 1);
			// Fixed states, applied before the conditional contact, attach and pause states below.
			super.getContext().getDispatcher().setState(CommandIds.chatMenu(), 2);

			ContactEntry chatSession2 = (ContactEntry) super.getSession()
					.getSession();
			if (chatSession2.getResource() == null || chatSession2.getPrimary(true) != null) {
				ContactEntry chatSession3 = (ContactEntry) super.getSession()
						.getSession();
				super.getContext().getDispatcher().setState(
						Commands.contactMenu(), 3);
			}
			// Attach and pause states are set only while the chat session is connected and the
			// session has no resource. Without a handler the attach menu gets state 1; with a
			// handler, pause transfer gets state 0 and only when the chat session is online.
			if (super.getContext().getChatSession().isConnected()) {
				ContactEntry chatSession4 = (ContactEntry) super.getSession()
						.getSession();
				if (chatSession4.getResource() == null) {
					if (((ContactEntry) super.getSession().getSession())
							.getHandler() == null) {
						super.getContext().getDispatcher().setState(
								Commands.attachMenu(), 1);
					} else {
						if (super.getContext().getChatSession().isOnline()) {
							super.getContext().getDispatcher().setState(
									Commands.pauseTransfer(), 0);
						}
					}
				}
			}
			// Runs on every toolbar refresh while a session is attached.
			super.getContext().addListener(this);
		}
		// The chat's back command: the window's selection (set by ChatPanel.refreshToolbar), dispatched
		// now that the chat's commands are on the window (a null one finds History).
		ComponentStyler.dispatchSelection(AppHost.getMenu(), AppHost.getMenu().getSelection(), false, null);
	}

	@Override
	public final void onHidden() {
		// Same refresh code 3 as onClose, but guarded by the session check that onClose lacks.
		if (super.hasSession(true))
			((ContactEntry) super.getSession().getSession())
					.requestRefresh((short) 3);
	}

	/**
	 * Sets detailField and iconField icons; refreshLayout calls it as its last step. The flag is
	 * false when the true-primary contact exists but is not visible; otherwise it comes from the
	 * false-primary contact, then from the session summary, then from the ignore list, in that
	 * order.
	 */
	public final void moveCaretToEnd() {
		ContactEntry chatSession = (ContactEntry) super.getSession()
				.getSession();
		PresenceModel primaryChatContact = ((ContactEntry) super.getSession()
				.getSession()).getPrimary(true);
		boolean isCutOffExceeded;
		if (primaryChatContact != null
				&& !primaryChatContact.isVisible(false)) {
			isCutOffExceeded = false;
		} else {
			PresenceModel primaryContact = ((ContactEntry) super.getSession()
					.getSession()).getPrimary(false);
			if (primaryContact != null) {
				// The contact must be reachable as the roster counts it and not a bot. Being
				// blacklisted for this account then overrides that to false.
				isCutOffExceeded = primaryContact.isReachable(super
						.getContext().getChatSession().getContacts()
						.getActive())
						&& !primaryContact.isBot();
				if (Accounts.isIgnored(super.getContext()
						.getRecordStore().getAccountName(),
						((ContactEntry) super.getSession().getSession())
								.getDisplayName())) {
					isCutOffExceeded = false;
				}
			} else if (((ContactEntry) super.getSession().getSession())
					.getSummary() != null) {
				if (((ContactEntry) super.getSession().getSession())
						.getSummary().getBadge(
								((ContactEntry) super.getSession()
										.getSession()).getDisplayName()) == -2) {
					isCutOffExceeded = false;
				} else {
					isCutOffExceeded = true;
				}
			} else if (Accounts.isIgnored(super.getContext()
					.getRecordStore().getAccountName(),
					((ContactEntry) super.getSession().getSession())
							.getDisplayName())) {
				isCutOffExceeded = false;
			} else {
				isCutOffExceeded = true;
			}
		}
		// True shows the icon for the session's message and resets detailField's grid size to
		// rowCount plus one; false shows a fixed image and leaves the grid size as it was.
		if (isCutOffExceeded) {
			detailField.setIcon(StatusIcons.get(
					((ContactEntry) super.getSession().getSession())
							.getMessage(), false));
			detailField.getGridSpec().setGridSize(0, rowCount + 1);
		} else {
			detailField.setIcon(Resources.getImage((short) 12560,
					(short) 0, true));
		}
		// Cleared first so the icon shows only while isVisible2 holds.
		iconField.setIcon(null);
		if (((ContactEntry) super.getSession().getSession()).isVisible2()) {
			iconField.setIcon(Resources.getImage((short) 13926,
					(short) 0, true));
		}
	}

	@Override
	public final void handleCommand(Command command, Object controls) {
		// The context gets first claim: when it reports the command handled, none of the branches
		// below run.
		if (super.getContext().handleCommand(this, command)) {
			return;
		}
		if (command == Commands.contactMenu()) {
			// Rebuilt from scratch on each use: the mode-2 details entry and the show-location
			// entry are added, the context is called with this panel, and only then is the menu
			// dispatched.
			AppHost.getInstance().clearItems();
			if (super.getContext().getRecordStore().getLayoutMode().intValue() == 2) {
				AppHost.getInstance().addItem(Commands.contactDetails());
			}
			PresenceModel contact4 = ((ContactEntry) super.getSession().getSession())
					.getPrimary(true);
			// Show location is offered when the contact has published a location (geoloc).
			if (contact4 != null
					&& contact4.getLocation() != null) {
				AppHost.getInstance().addItem(FocusStates.showLocation());
			}
			super.getContext().handleCommand(this);
			AppHost.getInstance().dispatch(super.getContext().getDispatcher(),
					super.getContext(), null, null, Commands.contactMenu());
		} else if (command == FocusStates.showLocation()) {
			// Opens the location screen for the true-primary contact, the same contact the contact
			// menu checks for a location.
			ObjectAccess.openScreen(((ContactEntry) super.getSession().getSession()).getPrimary(true), null,
					super.getContext().getDispatcher().getTypeId(), (short) 593, true);
		} else if (command == Commands.showInfo()) {
			super.getContext().getDispatcher().getRouter().dispatch(
					(short) 102, (short) 1, false, (short) -1, (short) -1,
					(ContactEntry) super.getSession().getSession());
		} else if (command == Commands.showHistory()) {
			super.getContext().getDispatcher().getRouter().dispatch(
					(short) 103, (short) 1, false, (short) -1, (short) -1,
					(ContactEntry) super.getSession().getSession());
		} else if (command == Commands.toggleActive()) {
			((ContactEntry) super.getSession().getSession())
					.setActive(!((ContactEntry) super.getSession()
							.getSession()).isActive2());
			Commands.toggleActive().setChecked(
					((ContactEntry) super.getSession().getSession())
							.isActive2());
			super.getContext().updateContact(
					(ContactEntry) super.getSession().getSession(), null);
		} else if (command == Commands.verify()) {
			OtrSecretForm.show(((ContactEntry) super.getSession().getSession())
					.getOtrSession(), super.getContext().getDispatcher().getTypeId());
		} else if (command == Commands.sendFile()) {
			// Guards run in order: a session with a handler while the chat session is offline gets
			// an error and stops; when option flag 127 is set the first confirmation must be
			// accepted; a session with a handler must also accept a second one. Because of the
			// first guard, the second confirmation is only reached online.
			if (((ContactEntry) super.getSession().getSession())
					.getHandler() != null
					&& !super.getContext().getChatSession().isOnline()) {
				ErrorReporter.showCodedMessageText((short) 12693,
						(String) null);
			} else {
				if (super.getContext().getChatSession().getFlags().isSet(
						super.getContext().getChatSession().flagKeys[127],
						AppContext.OPTION_DEFAULT)
						&& !ErrorReporter.showCodedCheck((short) 12547,
								(String) null)) {
					return;
				}
				if (((ContactEntry) super.getSession().getSession())
						.getHandler() != null
						&& !ErrorReporter.showCodedCheck((short) 12627,
								(String) null)) {
					return;
				} else {
					super.getContext().getDispatcher().getRouter()
							.dispatch(
									(short) 114,
									(short) 1,
									false,
									getContext().getSettings()
											.getBackground().getStatus(),
									(short) 1,
									(ContactEntry) super.getSession()
											.getSession());
				}
			}
		} else if (command == Commands.openSession()) {
			// When not logged in a message is shown, but the dispatch below still runs.
			if (!super.getContext().getChatSession().isLoggedIn()) {
				ErrorReporter.showCodedTitledIcon((short) -1, (short) 13237,
						null, (short) -1);
			}
			super.getContext().getDispatcher().getRouter().dispatch(
					(short) 100, (short) 1, false, (short) -1, (short) 0,
					(ContactEntry) super.getSession().getSession());
		} else if (command == Commands.sendOwnCard()) {
			// Builds the account's own card: reads the profile row found or created for the chat
			// session's type, overwrites the record store's key slot with its record value,
			// serializes the 48 fields and sends them the same way onState sends a picked contact.
			Workspace chatAccount = null;
			Object[] fields = new Object[48];
			try {
				chatAccount = (Workspace) AppContext.getInstance()
						.getItemListener().openConnection("arcacctprof", true, -1);
				int rowIndex = VCardRecords.findOrCreateIndex(chatAccount,
						super.getContext().getChatSession().getTypeId(),
						null, true);
				RecordSet cursor = chatAccount.newBuffer();
				chatAccount.readRow(rowIndex, cursor);
				Workspace.readOutputs(cursor, fields);
				cursor.release();
				fields[super.getContext().getRecordStore().getKeyIndex()] = super
						.getContext().getRecordStore().getRecordValue(true);
				byte[] vCardBytes = VCardRecords.serializeFields(fields);
				this.sendFileMessage(VCardRecords.profileName,
						VCardRecords.pimVcardPath, vCardBytes, null,
						getActiveField(), false);
			} finally {
				// The connection is released only if it was opened; the field array is cleared
				// either way.
				if (chatAccount != null)
					AppContext.getInstance().getItemListener().releaseConnection(chatAccount);
				AppContext.clearArray(fields);
			}
		} else if (command == Commands.sendContactCard()) {
			// Channel 578 is removed before being fetched again, then its selector gets this panel
			// as listener, so the choice comes back through onState.
			AppContext.getInstance().getChannels().remove((short) 578);
			((SelectorPanel) AppContext.getInstance().getChannels()
					.getChannel((short) 578).getHandler()).setListener(this);
			NavigationState.navigateTo(super.getContext().getDispatcher()
					.getHost(), (short) 578);
		} else if (command == Commands.openAttachWindow()) {
			this.getContext().openWindow(null, this, this.eventArgs);
		} else if (command == Commands.closeAttachWindow()) {
			this.getContext().closeWindow(null, this, this.eventArgs);
		} else if (command == Commands.attachFromPanel()) {
			Application2.getInstance().getPanel().getDefaultLabel()
					.getMessageHandler().show(null, this, this.eventArgs);
		} else if (command == Commands.attachMenu()) {
			((MenuPanel) MainWindow.getInstance()).clearItems();
			// Entries in order: image, the mode-2 capture and recording entries, document and
			// text, one entry for each available channel or last info, then clear and contact-card
			// entries, and in mode 2 add or remove workspace depending on whether the session
			// already has one.
			AppHost.getInstance().addItem(Commands.attachImage());
			if (this.getContext().getRecordStore().getLayoutMode().intValue() == 2) {
				AppHost.getInstance().addItem(Commands.attachCapture());
				AppHost.getInstance().addItem(Commands.attachRecording());
			}
			AppHost.getInstance().addItem(Commands.attachDocument());
			AppHost.getInstance().addItem(Commands.attachText());
			if (AppContext.getInstance().getActiveChannel() != null) {
				AppHost.getInstance().addItem(Commands.attachFromActiveChannel());
			}
			if (AppContext.getLastInfo() != null) {
				AppHost.getInstance().addItem(Commands.attachLastInfo());
			}
			if (AppContext.getInstance().getSecondaryChannel() != null) {
				AppHost.getInstance().addItem(
						Commands.attachFromSecondaryChannel());
			}
			if (AppContext.getInstance().getPrimaryChannel() != null) {
				AppHost.getInstance().addItem(
						Commands.attachFromPrimaryChannel());
			}
			AppHost.getInstance().addItem(Commands.clearCommand());
			AppHost.getInstance().addItem(Commands.contactCardMenu());
			if (super.getContext().getRecordStore().getLayoutMode().intValue() == 2) {
				if (super.getSession().getSession().getWorkspace() == null) {
					AppHost.getInstance().addItem(Commands.addToWorkspace());
				} else {
					AppHost.getInstance().addItem(Commands.removeFromWorkspace());
				}
			}
			AppHost.getInstance().dispatch(this.getContext().getDispatcher(),
					this.getContext(), null, null, Commands.attachMenu());
		} else if (command == Commands.contactCardMenu()) {
			// The items present before clearing are copied and handed to dispatchFull together
			// with the card entries added here.
			Vector v = AppHost.getInstance().copyItems();
			AppHost.getInstance().clearItems();
			AppHost.getInstance().addItem(Commands.sendOwnCard());
			AppHost.getInstance().addItem(Commands.sendContactCard());
			AppHost.getInstance().addItem(Commands.openAttachWindow());
			AppHost.getInstance().addItem(Commands.closeAttachWindow());
			if (Application2.getInstance().getPanel() != null) {
				AppHost.getInstance().addItem(Commands.attachFromPanel());
			}
			AppHost.getInstance().dispatchFull(this.getContext().getDispatcher(),
					super.getContext(), null, null,
					Commands.contactCardMenu().getTitle(),
					Commands.contactCardMenu().getImage(),
					ExternalLinkHandler.getTitle((short) 7),
					ExternalLinkHandler.getIcon((short) 7), v, true, false);
		} else if (command == Commands.pauseTransfer()) {
			((ContactEntry) super.getSession().getSession()).getHandler()
					.setPaused(true);
		} else if (command == Commands.saveAsText()) {
			// The built attachment array is discarded here; shareAsText passes the same kind of
			// array to handleAction.
			Accounts.buildAttachment((ContactEntry) super.getSession()
					.getSession());
		} else if (command == FocusStates.shareAsText()) {
			Object workspace[] = Accounts
					.buildAttachment((ContactEntry) super.getSession()
							.getSession());
			Application2.getInstance().handleAction(null, workspace,
					command, this.getContext().getDispatcher(), null);
		} else {
			// Any command not matched above goes to ChatPanel.
			super.handleCommand(command, controls);
		}
	}

	@Override
	public final boolean accepts(int dataFlavor) {
		if (!super.isAutoSend()) {
			// Arrow keys (game actions 1, 2, 5, 6) skip the refresh. The super result is returned
			// either way, and the refresh runs only when auto-send is off.
			int flag = AppContext.getInstance().getScreenManager()
					.getGameAction(dataFlavor);
			if (flag != 2 && flag != 5 && flag != 6 && flag != 1) {
				ContactEntry chatSession = (ContactEntry) super.getSession()
						.getSession();
				chatSession.requestRefresh((short) 2);
			}
		}
		return super.accepts(dataFlavor);
	}

	@Override
	public final void onClose() {
		((ContactEntry) super.getSession().getSession())
				.requestRefresh((short) 3);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final void refreshLayout() {

		if (super.isReady() && super.getSession() != null) {
			// Index -1 clears the status icon and any other index shows it; onRefresh uses the
			// same -1 test for the east button.
			if (((ContactEntry) super.getSession().getSession()).getIndex() == -1) {
				statusIcon.setIcon(null);
			} else {
				statusIcon.setIcon(Resources.getImage((short) 14054,
						(short) 0, true));
			}
			// Cleared on every pass; below, infoLabel gets an icon again only for a summary
			// without a primary contact, nameField only in the dirty branches, and the status row
			// not at all.
			nameField.setIcon(null);
			infoLabel.setIcon(null);
			super.getStatusRow().setIcon(null);

			// Preference keys[6], MODE_C when unset. MODE_A returns right after the clearing
			// above, leaving texts and the other icons as they were; MODE_C selects the detailed
			// texts and icons below; MODE_B is tested only when asking for the summary bitmap, and
			// any value other than MODE_C takes the plainer branches.
			int russianNames = ChatBubbleConfig.getPrefs().getInteger(
					ChatBubbleConfig.keys[6], ChatBubbleConfig.MODE_C);
			if (russianNames == Options.MODE_A.intValue()) {
				return;
			}
			// Any Throwable from here on is logged and ends the refresh, so moveCaretToEnd is
			// skipped too.
			try {

				super.updateStatusText();
				// The header icon tracks whether the session has a workspace, the same test the
				// mode-2 attach menu uses to offer add or remove.
				if (super.getSession().getSession().getWorkspace() != null) {
					getHeaderRow().setIcon(
							Resources.getImage((short) 13975, (short) 0, true));
				} else {
					getHeaderRow().setIcon(null);
				}
				if (!super.getSession().getSession().isExpandable()) {
					getProgressRowB().setIcon(
							ResourceManager
									.getImage((short) 14264, (short) 0, true));
				} else {
					getProgressRowB().setIcon(null);
				}
				// Reset here and set again below only when the contact is enabled or the session
				// is active.
				titleField.setIcon(null);
				ComponentStyler.setFieldIcon(titleField, false);
				ContactEntry chatSession = (ContactEntry) super.getSession()
						.getSession();
				PresenceModel contact = ((ContactEntry) super.getSession().getSession())
						.getPrimary(true);
				PresenceModel contact3 = ((ContactEntry) super.getSession().getSession())
						.getPrimary(false);
				chatSession = (ContactEntry) super.getSession().getSession();
				String nickname = null;
				// The nickname is used only for chat-session type code 2, and the literal text
				// "null" counts as no nickname.
				if (super.getContext().getChatSession().getTypeCode()
						.shortValue() == 2) {
					nickname = chatSession.getNickname();
					if (nickname != null && nickname.equals("null"))
						nickname = null;

				}

				// Top and bottom icons exist only in layout mode 2; both depend on a task at stage
				// 2, and the bottom one also shows whether that task is paused.
				if (topIcon != null) {
					topIcon.setIcon(null);
					if (chatSession.getTask() != null
							&& chatSession.getTask().getStage() == 2) {
						topIcon.setIcon(Resources.getImage((short) 13797,
								(short) 0, true));
					}
				}
				if (bottomIcon != null) {
					bottomIcon.setIcon(null);
					if (chatSession.getTask() != null
							&& chatSession.getTask().getStage() == 2) {
						if (chatSession.getTask().isPaused()) {
							bottomIcon.setIcon(Resources.getImage(
									(short) 13796, (short) 0, true));
						} else {
							bottomIcon.setIcon(Resources.getImage(
									(short) 13794, (short) 0, true));
						}
					}
				}

				if (contact != null) {
					// For type code 2, contact3 (the false-primary contact) is replaced by the
					// true-primary one when the chat session is single-column, or when contact3 is
					// missing and the contact has a location set.
					if (super.getContext().getChatSession().getTypeCode()
							.shortValue() == 2) {
						if (super.getContext().getChatSession()
								.isSingleColumn()) {
							contact3 = contact;
						}
						if (contact3 == null && contact.isLocationSet()) {
							contact3 = contact;
						}
					}
					// MODE_C shows the group icon, an ignored-contact string or the error
					// description, and a bracketed error suffix in nameField; other modes show the
					// tag icon and clear both texts.
					if (russianNames == Options.MODE_C.intValue()) {
						summaryLabel.setIcon(Options.getIconByIndexFor(contact
								.getGroup(), (short) 7));
						if (Accounts.isIgnored(super.getContext()
								.getRecordStore().getAccountName(),
								chatSession.getDisplayName())) {
							valueField.setText(ResourceManager
									.lookupString((short) 12984));
						} else {
							valueField.setText(ConnectionHandle.describeError(
									contact3, chatSession.getRoot(), false,
									false, false));
						}

						String suffix = ConnectionHandle.getErrorText(contact3);
						if (suffix != null) {
							nameField.setText(" [" + suffix + "]");
						} else {
							nameField.setText(null);
						}
					} else {
						summaryLabel.setIcon(Options.getIconByIndexFor(contact
								.getTag(), (short) 8));
						valueField.setText(null);
						nameField.setText(null);
					}
					costLabel.setIcon(ConnectionHandle.getErrorIcon(super
							.getContext(), contact3, false));
					// Title is the contact's display name, with " [nickname]" appended only when a
					// type-2 nickname exists and preference keys[63] is set, e.g. "Name" and
					// "nick" give "Name [nick]".
					String suffix = ConnectionHandle.getDisplayName(contact, false,
							chatSession.getNickname());
					if (nickname != null
							&& Options.getPrefs().getFlag(
									ChatBubbleConfig.keys[63],
									AppContext.OPTION_ALTERNATE).booleanValue()) {
						suffix = suffix + " [" + nickname + "]";
					}
					titleField.setText(suffix);
					if (contact.isEnabled() || chatSession.isActive2()) {
						ComponentStyler.setFieldIcon(titleField, true);
					}
				} else {
					if (chatSession.isActive2()) {
						ComponentStyler.setFieldIcon(this.titleField, true);
					}
					// With a summary the title is the display name plus the bracketed summary
					// text. The cost icon is a fixed image for a blacklisted contact and the
					// badge's status icon otherwise; in MODE_C the value text is the alt text or,
					// if that is null, the badge's status text, while other modes leave it null.
					if (chatSession.getSummary() != null) {
						infoLabel.setIcon(Resources.getImage((short) 13530,
								(short) 6, true));
						titleField.setText(super.getSession().getSession()
								.getDisplayName()
								+ " ["
								+ chatSession.getSummary().getText(true)
								+ "]");
						boolean flag = russianNames == Options.MODE_B
								.intValue();
						Icon image = chatSession.getSummary().getBitmap(
								super.getSession().getSession().getDisplayName(),
								flag);
						if (image == null) {
							if (russianNames == Options.MODE_C.intValue()) {
								summaryLabel.setIcon(ChatBubbleConfig.createBubbleImage(
										(short) 7, false));
							} else {
								summaryLabel.setIcon(ChatBubbleConfig.createBubbleImage(
										(short) 8, false));
							}
						} else {
							summaryLabel.setIcon(image);
						}
						if (Archive
								.isBlacklisted(
										super
												.getContext()
												.getRecordStore()
												.getAccountName(),
										chatSession.getDisplayName())) {
							costLabel.setIcon(Resources.getImage(
									(short) 12121, (short) 0, true));
						} else {
							costLabel.setIcon(ConnectionHandle.getStatusIcon(
									chatSession.getSummary().getBadge(
											super.getSession().getSession()
													.getDisplayName()), false));
						}
						String message = null;
						if (russianNames == Options.MODE_C.intValue()) {
							message = chatSession.getSummary().getAltText(
									super.getSession().getSession()
											.getDisplayName());
							if (message == null) {
								message = ConnectionHandle.getStatusText(
										chatSession.getSummary().getBadge(
												super.getSession().getSession()
														.getDisplayName()), false);
							}
						}
						valueField.setText(message);
						nameField.setText(null);
					} else {
						// Without a summary the title brackets the resource, else the nickname. In
						// MODE_C the value text is one of two strings chosen by the blacklist;
						// other modes leave valueField's text as it was, and the cost icon is set
						// only in MODE_C.
						if (chatSession.getResource() != null) {
							titleField.setText(chatSession.getDisplayName() + " ["
									+ chatSession.getResource() + "]");
						} else if (chatSession.getNickname() != null) {
							titleField.setText(chatSession.getDisplayName() + " ["
									+ chatSession.getNickname() + "]");
						} else {
							titleField.setText(chatSession.getDisplayName());
						}
						if (russianNames == Options.MODE_C.intValue()) {
							if (Archive
									.isBlacklisted(
											super
													.getContext()
													.getRecordStore()
													.getAccountName(),
											chatSession.getDisplayName())) {
								valueField.setText(ResourceManager
										.lookupString((short) 12984));
							} else {
								valueField
										.setText(ResourceManager
												.lookupString((short) 12450));
							}
						}
						nameField.setText(null);
						if (chatSession.getResource() != null) {
							if (russianNames == Options.MODE_C.intValue()) {
								summaryLabel.setIcon(ChatBubbleConfig.createBubbleImage(
										(short) 7, false));
							} else {
								summaryLabel.setIcon(ChatBubbleConfig.createBubbleImage(
										(short) 8, false));
							}
						} else {
							if (russianNames == Options.MODE_C.intValue()) {
								summaryLabel.setIcon(chatSession.getIcon());
							} else {
								summaryLabel.setIcon(chatSession
										.getFallbackIcon());
							}
						}
						if (russianNames == Options.MODE_C.intValue()) {
							if (Archive
									.isBlacklisted(
											super
													.getContext()
													.getRecordStore()
													.getAccountName(),
											chatSession.getDisplayName())) {
								costLabel.setIcon(Resources.getImage(
										(short) 12121, (short) 0, true));
							} else {
								costLabel.setIcon(Resources.getImage(
										(short) 12315, (short) 0, true));
							}
						}
					}
				}

				// Dirty wins over dirtyAlt; both clear nameField's text and show the same
				// nameField icon, differing only in valueField's icon index.
				if (super.getSession() != null
						&& super.getSession().getSession() != null) {
					if (((ContactEntry) super.getSession().getSession())
							.isDirty()) {

						nameField.setText(null);
						short mask = (short) 14163;
						valueField.setIconIndex(mask);
						nameField.setIcon(Resources.getImage((short) 14154,
								(short) 0, true));
					} else if (((ContactEntry) super.getSession().getSession())
							.isDirtyAlt()) {
						nameField.setText(null);
						short mask = (short) 14164;
						valueField.setIconIndex(mask);
						nameField.setIcon(Resources.getImage((short) 14154,
								(short) 0, true));
					}
				}
				// Runs last so the detail and visibility icons are set after the title fields.
				moveCaretToEnd();
			} catch (Throwable t) {
				AppContext.logError(t);
			}
		}

	}

	@Override
	public final void refreshContent() {

		try {
			if (super.getSession() != null
					&& super.getSession().getSession() != null) {
				ContactEntry chatSession = (ContactEntry) super.getSession()
						.getSession();
				if (chatSession.getHandler() != null) {
					boolean a = false;
					if (chatSession.getHandler().getStatusCode() == 9) {
						a = true;
					}
					boolean b = chatSession.getHandler().getStatusCode() == 10;
					if (a | b) {
						super.setFileTransferVisible(false);
					} else {
						super.setFileTransferVisible(true);
						refreshTitle();
					}
				} else {
					super.setFileTransferVisible(false);
				}
			}
		} catch (Exception e) {
			AppContext.logError(e);
		}
	}

	@Override
	public final void refreshTitle() {

		try {
			long total = 0;
			long done = 0;
			long percent = 0;
			if (super.getSession() != null
					&& super.getSession().getSession() != null) {
				ContactEntry chatSession = (ContactEntry) super.getSession()
						.getSession();
				if (chatSession.getHandler().getStatusCode() == 6
						|| chatSession.getHandler().getStatusCode() == 8
						|| chatSession.getHandler().getStatusCode() == 7) {
					total = chatSession.getHandler().getTotalBytes();
					done = chatSession.getHandler().getDoneBytes();
					if (total != 0) {
						percent = 100 * done / total;
					}
					// A failure while updating the bar or row is logged here and does not reach
					// the outer handler.
					try {
						super.getProgressBar().setLabel(percent + "/100%");
						super.getProgressBar().setProgress((byte) percent);
						// The row text is replaced only when it is empty or differs from the
						// handler's display name.
						if (super.getProgressRow().getText() == null
								|| !super.getProgressRow().getText()
										.equals(
												chatSession.getHandler()
														.getDisplayName())) {
							super.getProgressRow().setText(
									chatSession.getHandler().getDisplayName());
						}
					} catch (Exception e) {
						AppContext.logError(e);
					}
				} else {
					super.getProgressBar().setLabel(null);
					super.getProgressRow().setText(
							chatSession.getHandler().getDisplayName());
					super.getProgressBar().setProgress((byte) 0);
				}
			}
		} catch (Exception e) {
			AppContext.logError(e);
		}
	}

	@Override
	public final void refreshButtons() {

		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		// The toggle entry is added on every call, with its check mark copied from isActive2.
		AppHost.getInstance().addItem(Commands.toggleActive());
		Commands.toggleActive()
				.setChecked(
						((ContactEntry) super.getSession().getSession())
								.isActive2());
		// An off-the-record chat can verify its contact with a secret question.
		if (chatSession.isActive2()) {
			AppHost.getInstance().addItem(Commands.verify());
		}
	}

	@Override
	public final boolean hasPendingMessages() {

		// Reads preference keys[65] only; no message state is consulted.
		return ChatBubbleConfig.getPrefs().getFlag(ChatBubbleConfig.keys[65],
				AppContext.OPTION_DEFAULT);
	}

	@Override
	public final void onRefresh() {
		ContactEntry chatSession = (ContactEntry) super.getSession().getSession();
		// An indexed session shows the local icon; otherwise a stage-2 task shows the secondary
		// icon and anything else the remote icon. The button is shown in every case.
		if (chatSession.getIndex() != -1) {
			super.getEastButton().setIcon(super.getLocalIcon());
		} else {
			if (chatSession.getTask() != null
					&& chatSession.getTask().getStage() == 2) {
				super.getEastButton().setIcon(super.getSecondaryIcon());
			} else if (chatSession.getIndex() == -1) {
				super.getEastButton().setIcon(super.getRemoteIcon());
			}
		}
		super.getEastButton().show();
	}

	@Override
	public final void updateLayout() {
		// The target is captured before the parent update and compared by reference afterwards;
		// only a changed target makes this panel register itself as focus listener again.
		Object target = super.getCurrentTarget();
		super.updateLayout();
		if (target != super.getCurrentTarget()) {
			super.setFocusListener(this);
		}
	}
}
