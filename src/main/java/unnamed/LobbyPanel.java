package unnamed;

/**
 * Status header with a toolbar button, an optional secondary button, a title label and a detail
 * row of three slot icons. The preference at keys[54] picks the two-row layout unless
 * expandedLayoutBlocked is set.
 */
public final class LobbyPanel extends Panel implements CommandListener, EventSource, Validator, EventHandler {

	private boolean showSecondary = false;
	private boolean expandedLayoutBlocked = false;
	private String overrideLabel = null;
	private boolean confirming = false;
	private Panel mainPanel;
	private Panel sidePanel;
	private Panel infoPanel;
	GameScreen2 host;
	private InputControlButton toolbar;
	private AlertButton contentView;
	private MenuItem titleLabel;
	private MenuItem detailLabel;
	private MenuItem primarySlot;
	private MenuItem secondarySlot;
	private MenuItem tertiarySlot;
	private int slotOffsetX;
	private int slotOffsetY;
	private int headerHeight;

	public LobbyPanel(GameScreen2 host) {
		// initialize layout and styling
		super.setLayout(new BorderLayout());
		super.getStyle().setBorder((StyleBorder)null);
		BorderLayout borderLayout1 = new BorderLayout();
		BorderLayout borderLayout2 = new BorderLayout();
		borderLayout2.setGap(1);
		mainPanel = new Panel(borderLayout1);
		sidePanel = new Panel(borderLayout2);
		infoPanel = new Panel(new FlowLayoutSpec(1));
		this.host = host;
		// main control button
		toolbar = new InputControlButton(null, null, this, this,
				false, false);
		toolbar.registerSelf();
		// Toolbar auto-select stays on only in the large layout.
		if (!ThemeConfig.isLargeLayout()) {
			toolbar.setAutoSelect(false);
		}
		// secondary button that opens the target view
		contentView = DialogBuilder.createFlaggedInputButton(
				(short) 1678, new ToolbarListener(this),
				true, true, false, false, true);
		contentView.getInsets().setPaddingAll(0);
		contentView.getInsets().setBorder((StyleBorder)null);
		contentView.getTextStyle().setBorder((StyleBorder)null);
		contentView.getFrameStyle().setBorder((StyleBorder)null);
		// status labels
		titleLabel = new MenuItem();
		detailLabel = new MenuItem();
		primarySlot = new MenuItem();
		primarySlot.getStyle().setPaddingAll(0);
		secondarySlot = new MenuItem();
		secondarySlot.getStyle().setPaddingAll(0);
		tertiarySlot = new MenuItem();
		tertiarySlot.getStyle().setPaddingAll(0);
		infoPanel.add(primarySlot);
		infoPanel.add(secondarySlot);
		infoPanel.add(tertiarySlot);
		infoPanel.add(detailLabel);
		detailLabel.getStyle().setPaddingAll(0);
		detailLabel.setVisible(true);
		DialogBuilder.setTextStyleByKey(detailLabel, "Custom_TextDetails");
		FontMetrics fallbackIcon = ThemeConfig.buildIconForKey((short) 8);
		DialogBuilder.setFillFromResource(detailLabel, fallbackIcon);
		titleLabel.setActive(false);
		titleLabel.setVisible(false);
		FontMetrics fallbackIcon2 = ThemeConfig.buildIconForKey((short) 8);
		DialogBuilder.setFillFromResource(titleLabel, fallbackIcon2);
		titleLabel.getStyle().setPaddingAll(0);
		FontMetrics fallbackIcon3 = ThemeConfig.buildIconForKey((short) 6);
		DialogBuilder.setFillFromResource(titleLabel, fallbackIcon3);
		// no padding on the panel itself
		super.getStyle().setPaddingAll(0);
		// styling for toolbar button
		toolbar.applyImageStyle(true, true);
		toolbar.getStyle().setPaddingAll(0);
		toolbar.getInsets().setBorder((StyleBorder)null);
		toolbar.getTextStyle().setBorder((StyleBorder)null);
		toolbar.getFrameStyle().setBorder((StyleBorder)null);
		// show the secondary button where the mode allows it
		setSecondaryShown(true, false, false);
		rebuildLayout();
		// Captured once, before any updateLabels call, because updateLabels overwrites these same
		// insets with 0 or these offsets. Reading them later would lose the base value.
		slotOffsetX = primarySlot.getInsets().getPadding(1);
		slotOffsetY = primarySlot.getInsets().getMargin(1);
	}

	/**
	 * Handles the toolbar button tap, showing a context menu
	 * with mode-dependent options.
	 *
	 * @param button the input control button that was tapped
	 */
	@Override
	public final void onEvent(InputControlButton button) {
		// With no current item a tap does nothing. In mode 5 while connected, and in any mode
		// other than 2 or 5 while disconnected, the tap resets the mode to 0 instead of opening a
		// menu.
		if (host.getController().getCurrentItem() != null) {
			if (host.getController().isConnected()) {
				if (host.getController().getModeCode().intValue()==5) {
					host.getController().setModeCode(0);
					return;
				} else {
					MainWindow.getInstance().clearItems();
					MainWindow.getInstance().addItem(CommandIds.zeroModeCommand());
					// Mode 1 never offers the one and two mode commands. The disconnect, reload
					// and exit commands appear only in mode 2, plus settings when pinned.
					if (host.getController().getModeCode().intValue() != 1) {
						MainWindow.getInstance().addItem(CommandIds.oneModeCommand());
						MainWindow.getInstance().addItem(CommandIds.twoModeCommand());
					}
					if (host instanceof AbstractChatPanel) {
						MainWindow.getInstance().addItem(CommandIds.chatCommand());
					}
					if (host.getController().getModeCode().intValue() == 2) {
						MainWindow.getInstance().addItem(CommandIds.disconnectCommand());
						if (!host.getController().isPinned()) {
							MainWindow.getInstance().addItem(CommandIds.reloadCommand());
						} else {
							MainWindow.getInstance().addItem(CommandIds.settingsCommand());
							MainWindow.getInstance().addItem(CommandIds.reloadCommand());
						}
						MainWindow.getInstance().addItem(CommandIds.exitCommand());
					}
				}
			} else {
				if (host.getController().getModeCode().intValue() == 2) {
					MainWindow.getInstance().clearItems();
					MainWindow.getInstance().addItem(CommandIds.disconnectCommand());
					MainWindow.getInstance().addItem(CommandIds.zeroModeCommand());
				} else {
					if (host.getController().getModeCode().intValue() != 5) {
						host.getController().setModeCode(0);
					}
					return;
				}
			}
			// This panel is passed as the listener, so the chosen entry comes back through
			// onCommand.
			MainWindow.getInstance().dispatchWithMenu(
					host.getInputHandler(), this, null, null, null);
		}
	}

	/**
	 * Rebuilds the layout and labels for a deferred update;
	 * codes other than 0 also refresh the main window.
	 */
	@Override
	public final synchronized void handle (PendingEvent pendingEvent) {
		// restart posts code 0 and setConfirming posts code 1.
		if (pendingEvent.getCode() == 0) {
			rebuildLayout();
			updateLabels();
		} else {
			rebuildLayout();
			updateLabels();
			MainWindow.getInstance().refreshAll();
		}
	}

	/**
	 * Always returns false.
	 */
	@Override
	public final boolean isEnabled() {
		return false;
	}

	/**
	 * Responds to context menu commands including mode transitions
	 * and settings.
	 *
	 * @param command the command selected
	 * @param screen  optional screen context
	 */
	@Override
	public final void onCommand(Command command, Object screen) {
		if (command == CommandIds.zeroModeCommand()) {
			host.getController().setModeCode(0);
		} else if (command == CommandIds.oneModeCommand()) {
			host.getController().setModeCode(1);
		} else if (command == CommandIds.twoModeCommand()) {
			host.getController().setModeCode(2);
		} else if (command == CommandIds.reloadCommand()) {
			host.getController().reloadView();
		} else if (command == CommandIds.exitCommand()) {
			MidletApp.moveToBackground();
			MidletApp.exitApp();
		} else if (command == CommandIds.disconnectCommand()) {
			host.getController().disconnect();
		} else if (command == CommandIds.settingsCommand()) {
			EmtlManager em = EmtlManager.getInstance();
			em.getPanel().refresh();
		} else {
			// show the job dialog for this chat session
			JobDialog jobDialog = (JobDialog)ObjectAccess.getOrCreateEntry((short)577).getController();
			jobDialog.setTargetId(host.getInputHandler().getTarget());
			jobDialog.setEntry(((AbstractChatPanel)host).getChatSession());
			jobDialog.setSelection(null, null, null, null);
			ObjectAccess.swapEntries(host.getInputHandler().getTarget(), (short)577);
		}
	}

	/**
	 * Updates the display labels to match the current state.
	 */
	public final void updateLabels() {
		// Must stay the same test that rebuildLayout uses to choose the two-row layout. The detail
		// text is written only when the detail row is part of the layout.
		boolean atSmall = ChatBubbleConfig.getPrefs().getBoolean(
				ChatBubbleConfig.keys[54], ThemeConfig.primaryToggle)
				&& !expandedLayoutBlocked;
		String status;
		// An unloaded controller, or getStatusText throwing, leaves the status blank.
		if (host.getController().isLoaded()) {
			try {
				status = host.getController().getStatusText();
			} catch (Exception e) {
				status = "";
			}
		} else {
			status = "";
		}
		Icon stateIcon;
		Icon toolbarIcon;
		String detail;

		if (host instanceof AbstractChatPanel) {
			String chatTitle;
			if (host.getController().isLoaded()) {
				try {
					chatTitle = host.getController().getTitleText(false);
				} catch (Exception e) {
					chatTitle = null;
				}
			} else {
				chatTitle = null;
			}
			// A null title, whether not loaded or thrown, shows lookup string 12790 with no state
			// icon.
			if (chatTitle != null) {
				AbstractChatPanel scp = (AbstractChatPanel)host;
				if (!scp.getChatSession().isConnected()) {
					stateIcon = ResourceManager.getImage((short)12239, (short)13, true);
				} else if (scp.getController().isPinned()) {
					stateIcon = ResourceManager.getImage((short)14010, (short)13, true);
				} else {
					// Codes -2 to 4 each map to an icon, and any other code leaves no state icon.
					// A disconnected session shares the image used for code -2.
					switch (scp.getChatSession().getStatusCode()) {
					case -2:
						stateIcon = ResourceManager.getImage((short)12239, (short)13, true);
						break;
					case 0:
						stateIcon = ResourceManager.getImage((short)12105, (short)13, true);
						break;
					case 1:
						stateIcon = ResourceManager.getImage((short)12104, (short)13, true);
						break;
					case 2:
						stateIcon = ResourceManager.getImage((short)12103, (short)13, true);
						break;
					case 3:
						stateIcon = ResourceManager.getImage((short)12102, (short)13, true);
						break;
					case 4:
						stateIcon = ResourceManager.getImage((short)12106, (short)13, true);
						break;
					default:
						stateIcon = null;
						break;
					}
				}
				toolbarIcon = host.getController().getIcon(atSmall, true);
				// Busy overrides whichever state icon was chosen above.
				if (host.getController().isBusy()) {
					stateIcon = ResourceManager.getImage((short)14002, (short)13, true);
					detail = ResourceManager.lookupString((short)14001);
				} else if (host.getController().getFlags().matches(
						host.getController().flags[5], MidletApp.statusMask)
						|| atSmall) {
					if (((AbstractChatPanel)host).getChatSession().getStatusMessage() != null
							&& ((AbstractChatPanel)host).getChatSession().isConnected()) {
						// In the one-row layout the subtitle is appended to the status. For
						// example, "Lobby" with subtitle "away" becomes "Lobby [away]".
						if (!atSmall) {
							status = status + " ["
									+ host.getController().getSubtitle()
									+ "]";
							detail = "";
						} else {
							detail = host.getController().getSubtitle();
						}
					} else if (atSmall) {
						if (((AbstractChatPanel)host).getChatSession().isConnected()) {
							detail = ConnectionHandle.getStatusText(
									((AbstractChatPanel)host).getChatSession().getStatusCode(),
									false);
						} else {
							// A disconnected session gets the text for code -2, matching its icon.
							detail = ConnectionHandle.getStatusText(-2, false);
						}
					} else {
						detail = "";
					}
				} else {
					detail = "";
				}
			} else {
				status = ResourceManager.lookupString((short)12790);
				toolbarIcon = host.getController().getIcon(atSmall, true);
				stateIcon = null;
				detail = "";
			}
		} else {
			toolbarIcon = host.getController().getIcon(atSmall, true);
			if (status == null) {
				status = ResourceManager.lookupString((short)12790);
			}
			detail = host.getController().getSubtitle();
			stateIcon = null;
		}
		// Normalised so the " " + detail concatenation below never shows the text "null".
		if (detail == null) {
			detail = "";
		}
		// An override label wins over all state. Every icon is cleared and fixed padding replaces
		// headerHeight.
		if (overrideLabel != null) {
			toolbar.setValue((Icon)null);
			detailLabel.setIcon((Icon)null);
			titleLabel.setIcon((Icon)null);
			titleLabel.setText(overrideLabel);
			titleLabel.getInsets().setPadding(2, 5);
			titleLabel.getInsets().setPadding(0, 3);
			secondarySlot.setIcon((Icon)null);
			tertiarySlot.setIcon((Icon)null);
			primarySlot.setIcon((Icon)null);
		} else {
			// headerHeight is set only by rebuildLayout's two-row branch and is 0 until that
			// branch has run.
			titleLabel.getInsets().setPadding(2, headerHeight);
			titleLabel.getInsets().setPadding(0, headerHeight);
			super.getInsets().setPadding(0, 2);
			toolbar.setValue(toolbarIcon);
			titleLabel.setText(" " + status);
			if (atSmall) {
				detailLabel.setText(" " + detail);
			}
			titleLabel.setIcon(stateIcon);
			boolean dualRender = true;
			if (ThemeConfig.getCurrentTheme() != null
					&& ThemeConfig.getCurrentTheme().intValue()
					== ThemeConfig.themeAlternate.intValue()
					&& ThemeConfig.highContrast) {
				dualRender = false;
			}
			// The later checks win over earlier ones. Confirming replaces both the icon and the
			// text set here.
			if (host.isSuspended()) {
				titleLabel.setIcon(ResourceManager.getProcessingAnimation(0, dualRender));
			} else if (host.getController().getModeCode().intValue() == 5
					&& host.getController().isConnected()) {
				titleLabel.setIcon(ResourceManager.getImage(
						(short)12302, (short)0, true));
			}
			if (host.getController().getModeCode().intValue() == 5) {
				detailLabel.setIcon((Icon)null);
			}
			// Outside mode 2 the slots keep their previous icons, and only the override branch
			// clears them.
			if (host.getController().getModeCode().intValue() == 2) {
				primarySlot.setIcon(host.getController().getPrimaryIcon());
				secondarySlot.setIcon(host.getController().getSecondaryIcon());
				tertiarySlot.setIcon(host.getController().getTertiaryIcon());
			}
			if (confirming) {
				titleLabel.setIcon(ResourceManager.getProcessingAnimation(0, dualRender));
				titleLabel.setText(ResourceManager.lookupString((short)1729));
			}
		}
		// Side 1 gets the captured offsets only on a slot with an icon. Secondary and tertiary get
		// them only while primary has none; if primary is empty and both others have icons, both
		// get the offset.
		if (primarySlot.getIcon() == null) {
			primarySlot.getInsets().setPadding(1, 0);
			primarySlot.getInsets().setPadding(3, 0);
			primarySlot.getInsets().setMargin(1, 0);
			primarySlot.getInsets().setMargin(3, 0);
		} else {
			primarySlot.getInsets().setPadding(1, slotOffsetX);
			primarySlot.getInsets().setPadding(3, 0);
			primarySlot.getInsets().setMargin(1, slotOffsetY);
			primarySlot.getInsets().setMargin(3, 0);
		}
		if (secondarySlot.getIcon() == null || primarySlot.getIcon() != null) {
			secondarySlot.getInsets().setPadding(1, 0);
			secondarySlot.getInsets().setPadding(3, 0);
			secondarySlot.getInsets().setMargin(1, 0);
			secondarySlot.getInsets().setMargin(3, 0);
		} else {
			secondarySlot.getInsets().setPadding(1, slotOffsetX);
			secondarySlot.getInsets().setPadding(3, 0);
			secondarySlot.getInsets().setMargin(1, slotOffsetY);
			secondarySlot.getInsets().setMargin(3, 0);
		}
		if (tertiarySlot.getIcon() == null || primarySlot.getIcon() != null) {
			tertiarySlot.getInsets().setPadding(1, 0);
			tertiarySlot.getInsets().setPadding(3, 0);
			tertiarySlot.getInsets().setMargin(1, 0);
			tertiarySlot.getInsets().setMargin(3, 0);
		} else {
			tertiarySlot.getInsets().setPadding(1, slotOffsetX);
			tertiarySlot.getInsets().setPadding(3, 0);
			tertiarySlot.getInsets().setMargin(1, slotOffsetY);
			tertiarySlot.getInsets().setMargin(3, 0);
		}
		// The detail label takes the leading offset only when all three slots are empty.
		if (primarySlot.getIcon() == null && secondarySlot.getIcon() == null
				&& tertiarySlot.getIcon() == null) {
			detailLabel.getInsets().setPadding(1, slotOffsetX);
			detailLabel.getInsets().setMargin(1, slotOffsetY);
		} else {
			detailLabel.getInsets().setPadding(1, 0);
			detailLabel.getInsets().setMargin(1, 0);
		}
	}

	/**
	 * Clears the override and the block, then rebuilds at once. When resetLabel is false the
	 * labels are left untouched.
	 */
	public final void restart(String detail, boolean resetLabel) {
		expandedLayoutBlocked = false;
		overrideLabel = null;
		rebuildLayout();
		if (resetLabel) {
			// The deferred path goes through handle, which rebuilds once more before updating the
			// labels.
			if (EmtlManager.resolveFlag(true)
					&& !Config.getInstance().isEventThread()) {
				MidletApp.postEvent(new PendingEvent(this, (short)0, null));
			} else {
				updateLabels();
			}
		}
	}

	/**
	 * Rebuilds the panel layout for the current mode and preferences.
	 */
	public final void rebuildLayout() {
		DialogBuilder.hideRecursive(this);
		if (ChatBubbleConfig.getPrefs().getBoolean(
				ChatBubbleConfig.keys[54], ThemeConfig.primaryToggle)
				&& !expandedLayoutBlocked) {
			Panel headerPanel = new Panel();
			headerPanel.setLayout(new BorderLayout());
			headerPanel.add("Center", titleLabel);
			Panel detailPanel = new Panel();
			detailPanel.setLayout(new BorderLayout());
			detailPanel.add("North", headerPanel);
			// The info panel is emptied and refilled so that repeated rebuilds keep one copy of
			// each slot, in the order primary, secondary, tertiary, detail.
			infoPanel.removeAll();
			infoPanel.add(primarySlot);
			infoPanel.add(secondarySlot);
			infoPanel.add(tertiarySlot);
			infoPanel.add(detailLabel);
			detailPanel.add("Center", infoPanel);
			Panel topPanel = new Panel();
			topPanel.setLayout(new BorderLayout());
			topPanel.add("North", toolbar);
			mainPanel.add("Center", topPanel);
			((BorderLayout)mainPanel.getLayoutManager()).setGap(0);
			// The side panel is added only in modes 2 and 5, and the secondary button only when
			// showSecondary is also set.
			if (host.getController().getModeCode().intValue() == 2
					|| host.getController().getModeCode().intValue() == 5) {
				mainPanel.add("West", sidePanel);
				if (showSecondary) {
					sidePanel.add("Center", contentView);
				}
			}
			super.add("West", mainPanel);
			super.add("Center", detailPanel);
			DialogBuilder.setSpacingFromResource(
					this, (short)7, (short)8);
			// Read after the resource spacing is applied, so updateLabels pads the title with that
			// value.
			headerHeight = titleLabel.getInsets().getPadding(2);
			mainPanel.getStyle().setPadding(2, 3);
		} else {
			// One-row layout: the title fills the centre and the detail row is left out.
			mainPanel.add("Center", toolbar);
			((BorderLayout)mainPanel.getLayoutManager()).setGap(1);
			if (host.getController().getModeCode().intValue() == 2
					|| host.getController().getModeCode().intValue() == 5) {
				mainPanel.add("West", sidePanel);
				if (showSecondary) {
					if (ThemeConfig.roundedCorners) {
						sidePanel.add("Center", contentView);
					} else {
						sidePanel.add("North", contentView);
					}
				}
			}
			super.add("West", mainPanel);
			super.add("Center", titleLabel);
		}
	}

	/**
	 * Sets the confirming flag and refreshes the panel.
	 *
	 * @param confirmMode true to show the progress indicator with the confirming text
	 */
	public final void setConfirming(boolean confirmMode) {
		confirming = confirmMode;
		// Uses the same deferral test as restart, but posts code 1 so handle also refreshes the
		// main window. The direct path runs the same three steps.
		if (EmtlManager.resolveFlag(true)
				&& !Config.getInstance().isEventThread()) {
			MidletApp.postEvent(new PendingEvent(this, (short)1, null));
		} else {
			rebuildLayout();
			updateLabels();
			MainWindow.getInstance().refreshAll();
		}
	}

	/**
	 * While a long task (the roster load) runs, the header shows the progress indicator.
	 */
	public final void setWaiting(boolean waiting) {
		setConfirming(waiting);
	}

	/**
	 * Sets the caption mode of the header's progress (0 a percentage, others progress/total, see
	 * ProgressForm.setMode), as the roster load counts its rows; the header's view mode stays.
	 */
	public final void setMode(short mode) {
		host.getDialog().getProgressForm().setMode(mode);
	}

	/**
	 * Readies the header before the main window puts it in its title bar: the layout is rebuilt
	 * for the current mode and the labels are filled.
	 */
	public final void prepare() {
		rebuildLayout();
		updateLabels();
	}

	/** The main window shows or hides the secondary button (see setSecondaryShown). */
	public final void update(boolean show, boolean rebuild, boolean forceUpdate) {
		setSecondaryShown(show, rebuild, forceUpdate);
	}

	/**
	 * Controls whether the secondary content panel is shown.
	 *
	 * @param show true to show the secondary panel
	 */
	public final void setSecondaryShown(boolean show, boolean rebuild, boolean forceUpdate) {
		// secondary panel only shown in modes 2 and 5 on large layouts
		if (ThemeConfig.isLargeLayout()
				&& (host.getController().getModeCode().intValue() == 2
				|| host.getController().getModeCode().intValue() == 5)) {
			// Outside the large layout or modes 2 and 5 the call changes nothing. Without a
			// borderless theme the button is always forced off.
			showSecondary = show;
			if (!ThemeConfig.isBorderless()) {
				showSecondary = false;
			}
			if (rebuild) {
				rebuildLayout();
			}
		}
	}

	/**
	 * Returns whether the current menu does not belong to this panel's
	 * slots; only modes 2 and 5 can return true.
	 */
	@Override
	public final boolean isValid() {
		if (host.getController().getModeCode().intValue() == 2) {
			return MainWindow.getInstance().getCurrent() == null
					|| MainWindow.getInstance().getCurrent().getOwner()
					!= host.getUpSlot();
		}
		if (host.getController().getModeCode().intValue() == 5) {
			return MainWindow.getInstance().getCurrent() == null
					|| (MainWindow.getInstance().getCurrent().getOwner()
					!= host.getUpSlot()
					&& MainWindow.getInstance().getCurrent().getOwner()
					!= host.getNextSlot());
		}
		return false;
	}

	/*
	 * While the account connects, the header's progress shows in the progress dialog of its
	 * screen: the step names the title, the account picture the icon, and the dialog's task state
	 * follows the connection task.
	 */

	/** The title of the connection step shown. */
	@Override
	public final void setTitle(String title) {
		host.getDialog().setTitle(title);
	}

	/** The image shown beside the connection step. */
	@Override
	public final void setIcon(Icon icon) {
		host.getDialog().addComponent(icon);
	}

	/** The bar of the connection progress, whose label names what is counted. */
	public final ProgressRenderer getBar() {
		return host.getDialog().getProgressForm().getProgressBar();
	}

	/** The task state the connection task runs on. */
	public final TaskState getMenu() {
		return host.getDialog().getProgress();
	}

	/** Whether the cancel control of the connection progress is offered. */
	public final void setSecondaryLabel(boolean shown) {
		host.getDialog().showProgress(shown);
	}

	/**
	 * Shows the connection progress as running or stopped; the header reads the same state from
	 * its account (isBusy), which stays connecting until the login's end clears it here.
	 */
	public final void setBusy(boolean busy) {
		host.getDialog().setBusy(busy);
		host.getController().setConnecting(busy);
		updateLabels();
	}

	/**
	 * Checks whether the current mode allows advancing to the next step.
	 */
	@Override
	public final boolean canProceed() {
		if (host.getController().getModeCode().intValue() == 2) {
			return MainWindow.getInstance().getCurrent() == null
					|| MainWindow.getInstance()
					.getCurrent().getOwner()
					!= host.getUpSlot();
		}
		// Unlike isValid, mode 5 also requires a connection, and modes other than 2 and 5 always
		// return true.
		if (host.getController().getModeCode().intValue() == 5) {
			boolean readyState = host.getController().isConnected();
			return readyState
					&& (MainWindow.getInstance().getCurrent() == null
					|| (MainWindow.getInstance().getCurrent().getOwner()
					!= host.getUpSlot()
					&& MainWindow.getInstance().getCurrent().getOwner()
					!= host.getNextSlot()));
		}
		return true;
	}
}
