/*
 * Shows a chat session's contacts as a selectable, draggable list inside an AbstractChatPanel, and
 * turns clicks, drops and menu commands on its rows into actions on that panel, its chat session
 * and the app's dialogs. The panel passed to the constructor is kept in host3 and is the shared
 * state most methods read: its settings mode (1, 2 or other), online state and readiness decide
 * which toolbar and menu commands are added or removed. init and onExit add and remove commands as
 * the page is selected and deselected, and buildToolbar fills the toolbar. canSelect and onState
 * react to row clicks, and handleCommand runs the chosen command, looping when the view mode
 * command turns into another one. The TransferView callbacks at the end forward to these methods.
 */
package unnamed;

import java.util.Vector;

// Paned list of chat contacts and the commands that act on them
public final class PanedListView extends Transaction implements TransferView {

  // Model handed in by the containing panel
  private PaneModel model = new PaneModel();
  /**
   * The IM panel this view belongs to; set once in the constructor and read by most methods, so
   * the view needs it before any callback runs.
   */
  private AbstractChatPanel host3;

  /**
   * The list is built on the panel's display and made closable and multi-select before the host is
   * stored, so none of the setup calls here use host3.
   */
  public PanedListView(AbstractChatPanel panel2) {

    super(panel2.getDisplay());

    super.setClosable(true);

    super.setMultiSelect(true);

    // Set custom theme name
    super.setCustomName("Custom_PanedList");

    DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.isFlatLayout());

    this.host3 = panel2;

  }

  /** The object of the selected row, or null. */
  public final Object getSelectedObject() {
    return super.getSelectedItem();
  }

  /** Registers the handler told when the selected row changes. */
  public final void setSelectionHandler(ListSelectionHandler handler) {
    super.addViewListener((ViewListener) handler);
  }

  /** Sets the predicate that filters the list's keys (see setListener). */
  public final void setFilter(FilterPredicate filter) {
    super.setListener(filter);
  }

  /** The view that makes the rows' components (a CellBase for the contact rows). */
  public final CellProvider getContentPanel() {
    return super.getView();
  }

  /** The top edge of the list on the screen, where rows start. */
  public final int getTopInset() {
    return super.getTop();
  }

  /**
   * Runs when the page is selected (onSelected). With a non-empty state helper, a panel that is
   * not ready removes any archive, history and refresh commands and then offers one view command
   * at position 0: archive view in settings mode 1, history view otherwise. A ready panel gets its
   * view mode command back at position 0 instead.
   */
  @Override
  public final void init() {

    // Update containing panel
    super.getHost().refresh();

    if(!this.getStateHelper().isEmpty()) {

      if(this.host3.isReady() == false) {
        this.host3.getDisplay().removeCommand(CommandIds.archiveView());
        this.host3.getDisplay().removeCommand(CommandIds.historyView());
        this.host3.getDisplay().removeCommand(CommandIds.refresh());
        if(this.host3.getSettings().getMode().intValue() == 1) {
          this.host3.getDisplay().addCommand(CommandIds.archiveView(), 0);
        }
        else {
          this.host3.getDisplay().addCommand(CommandIds.historyView(), 0);
        }
      }
      else {
        this.host3.getDisplay().removeCommand(CommandIds.viewMode());
        this.host3.getDisplay().addCommand(CommandIds.viewMode(), 0);
      }
    }

    // The host is told the view is shown only after the commands are in place.
    this.host3.onViewShown(this);
  }

  @Override
  public final void onPause() {
  }

  @Override
  public final void onResume() {
  }

  /**
   * Always false, so detachSession also answers false.
   */
  public final boolean isFeatureEnabled() {
    return false;
  }

  /** The contact picked in the contact picker: its chat is opened (see openItem). */
  public final void setContact(PresenceModel item) {
    this.openItem(item);
  }

  // Opens the chat for a contact, adding it to the roster first when it is unknown
  public final void openItem(PresenceModel item) {

    // Preference under keys[94], default 0: when it is nonzero, a chat opened with a new panel
    // also posts event 106 for the entry on the host's event queue.
    int dispatchOption = this.host3.getChatSession().getPrefs().getValue(this.host3.getChatSession().keys[94], new Integer(0));

    // Preference under keys[121], default 0: when it is nonzero, it is passed as the roster's
    // selected index for the entry of a newly opened panel.
    int isSkip = this.host3.getChatSession().getPrefs().getValue(this.host3.getChatSession().keys[121], new Integer(0));

    ContactEntry entry = null;

    // Set when the roster entry was created here and has to be removed again
    boolean createdItem = false;

    // Set when a new chat panel was created for the entry
    boolean newPanel = false;

    ListItemPanel chatItem;

    // Contact without roster entry
    if(item.getAttachment() == null) {

      // A contact that is not itself available, while the roster is online, is first looked up by
      // its JID through findByMarker before a new entry is made.
      if((this.host3.getChatSession().getRoster().isOnline()) && (item.isAvailable(false) == false)) {

        // Find item by nickname
        entry = this.host3.getChatSession().getRoster().findByMarker(item.getJid());
      }

      // Add item to roster if not found
      if(entry == null) {
        // An unknown contact gets a roster item made from its JID and resource, attached to the
        // row model, a new chat item, and its chat shown. Both flags are set, so the entry is
        // added and set up below and then removed again.
        entry =
            this.host3.getChatSession().getRoster().createItem(item.getJid(), item.getResource(), null, null, true);

        item.setAttachment(entry);

        chatItem = new ListItemPanel(this.host3, entry);

        this.host3.showChat(entry, null);

        createdItem = true;
        newPanel = true;
      }
      else {

        item.setAttachment(entry);

        // A found entry reuses its existing chat item, and a new one is made only when none
        // exists; only then is newPanel set.
        chatItem = this.host3.findChatItem((AbstractItem)item.getAttachment());

        if(chatItem == null) {
          chatItem = new ListItemPanel(this.host3, (AbstractItem)item.getAttachment());
          newPanel = true;
        }
      }
    }

    else if(this.host3.getSettings().getLinkedRoster().isEnabled() == false) {

      // With the linked roster off, an attached contact just finds or makes its chat item; unlike
      // the linked-roster branch, showChat is not called here.
      chatItem = this.host3.findChatItem((AbstractItem)item.getAttachment());

      if(chatItem == null) {
        chatItem = new ListItemPanel(this.host3, (AbstractItem)item.getAttachment());
      }
    }

    else {

      chatItem = this.host3.findChatItem((AbstractItem)item.getAttachment());

      if(chatItem == null) {
        chatItem = new ListItemPanel(this.host3, (AbstractItem)item.getAttachment());
      }

      // With the linked roster on, the chat is shown only when the linked roster holds no matching
      // key for the entry.
      if(this.host3.getSettings().getLinkedRoster().hasMatchingKey((ContactEntry)item.getAttachment()) == false) {
        this.host3.showChat((ContactEntry)item.getAttachment(), null);
      }
    }

    // Every branch ends here with a chat item, which is registered with the host before any roster
    // change below.
    this.host3.registerPanel(chatItem);

    // Only contacts without a chat entry reach this block, because only that branch sets entry.
    if(entry != null) {

      // The entry is added to the roster with code 0 first, so the selected index and event 106
      // below act on an entry the roster holds. When it was created in this method, it is removed
      // again at the end.
      this.host3.getChatSession().getRoster().addEntry((short)0, entry, null);

      if(newPanel == true) {

        if(isSkip != 0) {
          this.host3.getChatSession().getRoster().setSelectedIndex(entry, isSkip);
        }

        if(dispatchOption != 0) {
          this.getHost().getEventQueue().dispatch((short)106, (short)1, false, (short)-1, (short)-1, entry);
        }
      }

      // Remove the entry that was only created to open the chat
      if(createdItem == true) {
        this.host3.getChatSession().getRoster().removeEntry(entry);
      }

    }

  }

  /**
   * After the base and onEnterPanel setup, rows are made draggable, droppable and sortable;
   * onMove, onRelease, acceptsDrop and canDrop handle what follows.
   */
  @Override
  public final void onEnter(Task listener) {

    super.onEnter(listener);

    this.onEnterPanel(listener);

    super.setDraggable(true);

    super.setDroppable(true);

    super.setSortable(true);

  }

  @Override
  public final void onAction(Object item) {
    // The row action tells the host a view was made for the item; canSelect also calls this before
    // opening a row's popup menu.
    this.host3.onViewCreated(item);
  }

  /**
   * Replaces the model; getModel returns whatever was set last, or the PaneModel the view was
   * created with.
   */
  public final void setModel(PaneModel model) {
    this.model = model;
  }

  @Override
  public final void onCommand(Command command, Object item) {
    // Commands raised by rows go to the host's onCommand, not to handleCommand; this includes
    // those sent by canSelect and onConfirm.
    this.host3.onCommand(command, item);
  }

  @Override
  public final void onState(ActionSource menu) {
    // A click on a contact row is ignored while the host is busy or while the confirm preference
    // is on (onConfirm(false) only reads it). Otherwise the history is cleared and the host
    // refreshes and shows the contact. Other rows go to the base class.
    if(menu.getItem() instanceof PresenceModel) {
      if(this.host3.isBusy() || this.onConfirm(false)) {
        return;

      }
      this.host3.clearHistory();

      this.host3.refreshState(menu.getItem(), true, false, false);

      this.host3.updateView(super.getHost(), this, this, (PresenceModel)menu.getItem(), this);
      return;
    }
    super.onState(menu);

  }

  @Override
  public final void onMove(ActionSource source, int a, int b) {
    // Row moves from dragging are handled by the host.
    this.host3.onMove(source, a, b);
  }

  @Override
  public final boolean acceptsValue(Object item, boolean b) {
    // A Choice is never accepted as a value: it is added to the session's selection, the state is
    // released and false returned. In session mode 2 with the keys[50] click flag on, nothing is
    // accepted either; every other case returns true.
    if(item instanceof Choice) {
      this.host3.getChatSession().getSelection().addSelection((Choice)item, this, false);
      DialogBuilder.releaseState(this);
      return false;
    }
    else if(this.host3.getChatSession().getMode().intValue() == 2
            && this.host3.getChatSession().getPrefs().getFlag(this.host3.getChatSession().keys[50], MidletApp.CLICK_FLAG_DEFAULT)) {
      return false;
    }
    return true;

  }

  /**
   * Decides what a click on a row does. Only PresenceModel rows can be selected. flagb chooses
   * between acting and just asking: each action runs only when flagb is true, and with flagb false
   * an allowed row falls through to the final true. Session mode 1 opens the chat. Otherwise, when
   * onConfirm(false) reports the confirm flag on, the contact is shown or its popup opened; when
   * it is off, the stored click action under keys[66] (default OPEN_CHAT) picks the command.
   */
  @Override
  public final boolean canSelect(Object item, boolean flagb, boolean b2) {

    if(item instanceof PresenceModel) {

        // In mode 1 a contact can be opened only while the session is online and the contact is
        // available, a bot, or the roster is online; anything else returns false.
        if(this.host3.getChatSession().getMode().intValue() == 1) {

          // Allow selecting item if we're online and if target is contact-ish
          if(this.host3.getChatSession().isOnline() && (((PresenceModel)item).isAvailable(false) || ((PresenceModel)item).isBot()
                  || this.host3.getChatSession().getRoster().isOnline())) {

            if(flagb) {

              // pauseBriefly runs before the action here, as it does in each branch below.
              DialogBuilder.pauseBriefly();

              this.openItem((PresenceModel)item);

              return true;
            }
          }
          else {
            return false;
          }
        }

        else if(this.onConfirm(false)){

          if(flagb) {

            DialogBuilder.pauseBriefly();

            // With the keys[50] click flag the contact is shown at once, as in onState; without it
            // a popup menu for the row is opened.
            if(this.host3.getChatSession().getPrefs().getFlag(this.host3.getChatSession().keys[50], MidletApp.CLICK_FLAG_DEFAULT)) {

              this.host3.clearHistory();

              this.host3.refreshState(super.getItem(), true, false, false);

              this.host3.updateView(super.getHost(), this, this, (PresenceModel)super.getItem(), this);

              return true;

            }

            else {

              // The menu items are cleared and rebuilt through onAction, then opened with the
              // label the focused CellBase formats for the row, or null when the focus is
              // something else.
              MainWindow.getInstance().clearItems();
              this.onAction(this.getItem());

              String s = null;
              if(super.getFocus() instanceof CellBase) {
                s = ((CellBase)super.getFocus()).formatLabel(this.getItem());
              }

              MainWindow.getInstance().dispatchNamed(this.getHost(), this, this, this.getItem(), s, null, null);

              return true;
            }
          }
        }
        else {

          // Configured double click action
          final Integer defaultAction = this.host3.getChatSession()
                                            .getPrefs()
                                            .getValue(this.host3.getChatSession().keys[66], ClickAction.OPEN_CHAT);

          // OPEN_CHAT uses the same online test as mode 1.
          if(defaultAction.intValue() == ClickAction.OPEN_CHAT.intValue()) {

            // Allow selecting item if we're online and if target is contact-ish
            if(this.host3.getChatSession().isOnline() && (((PresenceModel)item).isAvailable(false) || ((PresenceModel)item).isBot()
                                          || this.host3.getChatSession().getRoster().isOnline())) {

              if(flagb) {

                DialogBuilder.pauseBriefly();

                this.openItem((PresenceModel)item);

                return true;
              }
            }
            else {
                return false;
            }
          }

          else if(defaultAction.intValue() == ClickAction.COMPOSE.intValue()) {

              // COMPOSE needs only the session to be online, not the contact.
              if(this.host3.getChatSession().isOnline()) {

                if(flagb) {

                  DialogBuilder.pauseBriefly();

                  this.onCommand(DefinitionTable.composeTo(), item);

                  return true;
                }
              }
              else {
                return false;
              }
          }

          else if(defaultAction.intValue() == ClickAction.QUERY.intValue()) {

            // QUERY also works offline: an online session sends query, an offline one
            // offlineQuery, and both return true.
            if(this.host3.getChatSession().isOnline()) {

              if(flagb) {

                DialogBuilder.pauseBriefly();

                this.onCommand(CommandIds.query(), item);

                return true;
              }

            }else {

              if(flagb) {

                DialogBuilder.pauseBriefly();

                this.onCommand(CommandIds.offlineQuery(), item);

                return true;
              }

            }
          }

          else if(defaultAction.intValue() == ClickAction.INFO.intValue()) {

            if(this.host3.getChatSession().isOnline()) {

              if(flagb) {

                DialogBuilder.pauseBriefly();

                this.onCommand(CommandIds.showInfo(), item);

                return true;
              }

            }
            else {
              return false;
            }
          }

          else if(defaultAction.intValue() == ClickAction.JOB.intValue()) {

              // JOB needs an online session and isAvailable(true); when these hold, true comes
              // from the final return, not from inside this branch.
              if(this.host3.getChatSession().isOnline() && ((PresenceModel)item).isAvailable(true)) {

                if(flagb) {

                  DialogBuilder.pauseBriefly();

                  this.onCommand(CommandIds.contactJob(), item);
                }
              }
              else {
                return false;
              }
          }
          else {
            // Any other stored action value makes the row unselectable.
            return false;
          }
        }

    }

    else {
        return false;
    }

    return true;
  }

  // Drops items that do not fit the current profile and asks to go on when some were dropped
  public final boolean filterItems(Vector inputItems) {

      // Loop till no hits
      boolean flaga = true;

      // Hit count
      int hitCount = 0;

      PresenceModel item;

      // The input Vector's non-matching entries are removed in place. Each removal stops the scan
      // and restarts it from index 0, so removing while indexing never skips a row. Example: with
      // [A, B, C] and only B failing, B is removed (hitCount 1), and a second full pass finds
      // nothing and ends the loop.
      while(flaga == true) {

          flaga = false;

          for(int i = 0; i < inputItems.size(); i++) {

              item = (PresenceModel)inputItems.elementAt(i);

              if(item.matchesProfile(this.host3.getChatSession().getSelection().getProfile()) == false) {

                  inputItems.removeElement(inputItems.elementAt(i));

                  hitCount++;

                  // Scan the list again from the start
                  flaga = true;
                  break;
              }
          }

      }

      boolean result;

      // When something was dropped, the remaining names (or JIDs) are listed in check dialog 12550
      // and its answer is returned. With nothing dropped, including an empty Vector, true is
      // returned without asking.
      if(hitCount != 0) {

          StringList mItems = new StringList();

          for(int i = 0; i < inputItems.size(); i++) {
              mItems.add(((PresenceModel)inputItems.elementAt(i)).getNameOrJid());
          }

          result = AlertDialog.showCodedListCheck((short)12550, null, mItems, null, null);
      }
      else {
          result = true;
      }

      return result;

  }

  @Override
  public final void onCreated() {
  }

  // Return this view
  @Override
  public final Component getHandler() {
    return this;
  }

  @Override
  public final void onDetach() {
  }

  public final PaneModel getModel() {
    return this.model;
  }

  /**
   * Leaving the page in settings mode 2 sets the panels' shared view mode to 3 through a static
   * call.
   */
  @Override
  public final void onLeave() {
    if(this.host3.getSettings().getMode().intValue() == 2) {
        AbstractChatPanel.setViewMode(3);
    }
  }

  /**
   * Refreshes the host's selection and list, then adds the toolbar items that fit the panel's
   * state when the state helper is not empty. In every case the status command is then set on the
   * main window and the base onStart runs last.
   */
  @Override
  public final void buildToolbar() {

    AbstractChatPanel panel = this.host3;
    super.getItem();
    panel.refreshSelection();
    this.host3.refreshList();

    if(!(this.getStateHelper().isEmpty())) {

        // The extras are the alert and sound toggles, with their checks copied from the app and
        // the session; status, when enabled; and both menu shortcuts unless feature key 29 is set.
        if(ThemeConfig.showExtras) {

          this.host3.getDisplay().addItem(DefinitionTable.alertToggle(), 11);
          this.host3.getDisplay().addItem(CommandIds.sound(), 11);
          DefinitionTable.alertToggle().setChecked(MidletApp.getInstance().isVibrateEnabled());
          CommandIds.sound().setChecked(this.host3.getChatSession().isSoundEnabled());

          if(MidletApp.getInstance().isStatusEnabled() == true) {
            this.host3.getDisplay().addItem(DefinitionTable.status(), 13);
          }

          if(MidletApp.getInstance()
                      .getFeatures()
                      .isSet(MidletApp.getInstance().featureKeys[29], MidletApp.getInstance().getFeatureContext()) == false) {
              this.host3.getDisplay().addItem(CommandIds.menuShortcutAlt(), 13);
              this.host3.getDisplay().addItem(CommandIds.menuShortcut(), 13);
          }

        }

        if(this.host3.getSettings().getMode().intValue() == 2 && (this.host3.getSettings().isOnline() == true)
            && ThemeConfig.isCompact() == false) {
            this.host3.getDisplay().addItem(CommandIds.switchMode(), 2);
        }

        // Online with EmtlManager enabled, compose is offered before the panel is loaded and the
        // chat menu after.
        if(EmtlManager.enabled && (this.host3.getSettings().isOnline() == true)) {

            if(this.host3.isLoaded() == false) {
              this.host3.getDisplay().addItem(CommandIds.compose(), 2);
            }
            else {
              this.host3.getDisplay().addItem(CommandIds.chatMenu(), 3);
            }

        }

        if(this.host3.isReady() == true) {
            this.host3.getChatSession().getMode().intValue();
            this.host3.getDisplay().addItem(CommandIds.viewMode(), 2);
        }

        // An offline session offers archive view (mode 1) or history view while the panel is not
        // ready. An online one offers refresh while not ready, and settings unless the layout is
        // compact.
        if(this.host3.getChatSession().isOnline() == false) {

            if(this.host3.isReady() == false) {
                if(this.host3.getSettings().getMode().intValue() == 1) {
                    this.host3.getDisplay().addCommand(CommandIds.archiveView(), 0);
                }
                else {
                    this.host3.getDisplay().addCommand(CommandIds.historyView(), 0);
                }
            }
        }
        else {

            if(this.host3.isReady() == false) {
                this.host3.getDisplay().addItem(CommandIds.refresh(), 1);
            }

            if((ThemeConfig.isCompact() == false)) {
              this.host3.getDisplay().addItem(CommandIds.settings(), 5);
            }

        }

    }

    DialogBuilder.setCommands(MainWindow.getInstance(),
    		DefinitionTable.status(), true, null);
    super.onStart();
  }

  /**
   * The counterpart of init, run on deselection. A panel that is not ready drops archive, history
   * and refresh and gets refresh back at position 2. A ready one in mode 2 drops view mode,
   * refresh and archive and gets view mode back at 2. Settings is added unless compact, and the
   * host is then told the view is detached.
   */
  @Override
  public final void onExit() {

    // Update containing panel
    super.getHost().refresh();

    if(!this.getStateHelper().isEmpty()) {

      if(this.host3.isReady() == false) {
          this.host3.getDisplay().removeCommand(CommandIds.archiveView());
          this.host3.getDisplay().removeCommand(CommandIds.historyView());
          this.host3.getDisplay().removeCommand(CommandIds.refresh());
          this.host3.getDisplay().addCommand(CommandIds.refresh(), 2);
      }

      else if(this.host3.getSettings().getMode().intValue() == 2) {
          this.host3.getDisplay().removeCommand(CommandIds.viewMode());
          this.host3.getDisplay().removeCommand(CommandIds.refresh());
          this.host3.getDisplay().removeCommand(CommandIds.archiveView());

          this.host3.getDisplay().addCommand(CommandIds.viewMode(), 2);
      }

      if(ThemeConfig.isCompact() == false) {
        this.host3.getDisplay().addCommand(CommandIds.settings(), 5);
      }
    }

    this.host3.onDetach(this);

  }

  @Override
  public final void addCommands(Vector items, Vector contactItems) {
    // Registers the same eight commands that supports answers true for.
    ChatSession.addCommand(CommandIds.archiveView(), items, contactItems);
    ChatSession.addCommand(CommandIds.selectChat(), items, contactItems);
    ChatSession.addCommand(CommandIds.historyView(), items, contactItems);
    ChatSession.addCommand(CommandIds.viewMode(), items, contactItems);
    ChatSession.addCommand(CommandIds.group(), items, contactItems);
    ChatSession.addCommand(CommandIds.chatMenu(), items, contactItems);
    ChatSession.addCommand(CommandIds.sort(), items, contactItems);
    ChatSession.addCommand(CommandIds.refresh(), items, contactItems);

  }

  // Handles commands; the view mode command may redirect to another command
  @Override
  public final void handleCommand(Command command, Object selected) {
    // item is set to null when the view mode command is turned into another command and the loop
    // runs again.
    Object item = selected;
    // The loop body runs once per command. For sign off while online it starts only after the user
    // confirms in dialog 12379, and a refusal skips everything. The body ends in break or return,
    // except when the view mode branch swaps in historyView or refresh and continues.
    while(command != DefinitionTable.signOff() || this.host3.getChatSession().isOnline() == false
        || AlertDialog.showCodedCheck((short)12379, (String)null)) {

      // Sign off while offline only shows notice 12446.
      if(command == DefinitionTable.signOff() && this.host3.getChatSession().isOnline() == false) {
        AlertDialog.showCodedNotice((short)12446, (String)null);
        break;
      }

      // onCommandItem runs for every command before the host may accept it; a true from
      // onCommandAccepted ends the handling here.
      this.onCommandItem(command);

      // Host view may handle the command itself
      if(this.host3.onCommandAccepted(this, command, item) == true) {
        break;
      }

      if(command == DefinitionTable.unlock()) {
        MidletApp.getInstance().setLocked(false);
      }

      // Every command but view mode is handled in this chain, and the loop then ends at the break
      // below it.
      if(command != CommandIds.viewMode()) {

        if(command == CommandIds.sound()) {
          this.host3.getChatSession().setSoundEnabled(!this.host3.getChatSession().isSoundEnabled());
          CommandIds.sound().setChecked(this.host3.getChatSession().isSoundEnabled());
        }

        else if(command == DefinitionTable.alertToggle()) {
          MidletApp.getInstance().setVibrateEnabled(!MidletApp.getInstance().isVibrateEnabled());
          DefinitionTable.alertToggle().setChecked(MidletApp.getInstance().isVibrateEnabled());
        }

        else if(command == CommandIds.selectChat()) {
          // Picker dialog 1050 is loaded before its content is read and given the host as its
          // source.
          MidletApp.getInstance().getDialogRegistry().loadDialog((short)1050);
          ((ChatPickerDialog)MidletApp.getInstance().getDialogRegistry().getDialog((short)1050).getContent()).setSource((ChatSource)this.host3);
          DialogContext.show(super.getHost().getRootPanel(), (short)1050);
        }

        else if(command == CommandIds.chatMenu()) {
          // The chat menu holds quick reply only in mode 2 while online, compose always, and voice
          // call when online.
          MainWindow.getInstance().clearItems();
          if(this.host3.getSettings().getMode().intValue() == 2 && this.host3.getSettings().isOnline()) {
            MainWindow.getInstance().addItem(CommandIds.quickReply());
          }
          MainWindow.getInstance().addItem(CommandIds.compose());
          if(this.host3.getSettings().isOnline()) {
            MainWindow.getInstance().addItem(CommandIds.voiceCall());
          }
          MainWindow.getInstance().dispatchWithMenu(this.getHost(), this, null, null, CommandIds.chatMenu());
        }

        else if(command == CommandIds.compose()) {
          // Compose dialog 562 is opened with setState(true, ...), while composeTo below uses
          // false and sets a recipient.
          final ComposeFormControl aes =
                  (ComposeFormControl)DialogContext.getDialog((short)562).getContent();
          aes.setState(true, false, null);
          aes.setSession(this.host3.getChatSession());
          aes.setParent(this.host3.getDisplay().getRootPanel());
          DialogContext.show(this.host3.getDisplay().getRootPanel(), (short)562);
        }

        else if(command == CommandIds.clearList()) {
          this.host3.getChatSession().getRoster();
          // The confirm text depends on the roster: 14038 when it has entries, 12546 when it is
          // empty.
          if(AlertDialog.showCodedCheck(this.host3.getChatSession().getRoster().size() > 0 ? (short)14038 : (short)12546, (String)null)) {
            this.host3.getChatSession().getRoster().removeAll((Task)null, true, false);
          }
        }

        else if(command == CommandIds.applySettings()) {
          this.host3.getSettings().applyChanges();
        }

        else if(command == CommandIds.quit()) {
          MidletApp.saveAll();
          MidletApp.exit();
        }

        else if(command == CommandIds.disconnect()) {
          EmtlManager.getInstance().getPanel().close();
        }

        else if(command == CommandIds.runJob()) {
          // With an empty state helper the selected items are checked: none selected shows notice
          // 1314, a refusal in filterItems returns, and a list emptied by filtering shows 1314 and
          // returns. Otherwise null is passed as the item list to job dialog 577.
          Vector items;
          if(this.getStateHelper().isEmpty()) {
            items = this.getStateHelper().getSelectedItems();
            if(items.size() == 0) {
              AlertDialog.showCodedNotice((short)1314, (String)null);
            }
            else {
              if(!this.filterItems(items)) {
                return;
              }
              if(items.size() == 0) {
                AlertDialog.showCodedNotice((short)1314, (String)null);
                return;
              }
            }
          }
          else {
            items = null;
          }
          final JobDialog ljf =
                  (JobDialog)DialogContext.getDialog((short)577).getContent();
          ljf.setParent(this.host3.getDisplay().getRootPanel());
          ljf.setItems(items, null, null, null);
          ljf.setSession(this.host3.getChatSession());
          DialogContext.show(this.host3.getDisplay().getRootPanel(), (short)577);
        }

        else if(command == CommandIds.menuShortcut()) {
          MainWindow.getInstance().onCommand((Command)CommandIds.menuShortcut(), (Object)null);
        }

        else if(command == CommandIds.menuShortcutAlt()) {
          MainWindow.getInstance().onCommand((Command)CommandIds.menuShortcutAlt(), (Object)null);
        }

        else if(command == CommandIds.archiveView() || command == CommandIds.historyView()) {
          // Archive view and history view both turn history mode off and reload the session.
          this.host3.getChatSession().setHistoryMode(false);
          this.host3.getChatSession().reload(false, true, true, true, true, true);
        }

        else if(command == CommandIds.refresh()) {
          this.host3.getChatSession().setRefreshing(false, true, null, false, false, true);
        }

        else if(command == DefinitionTable.releaseAll()) {
          this.host3.getChatSession().getSelection().lockCanClose(false, true);
        }

        else if(command == DefinitionTable.lockAll()) {
          this.host3.getChatSession().getSelection().lockCanClose(true, true);
        }

        // Open the compose dialog addressed to the selected contact
        else if(command == DefinitionTable.composeTo()) {

          PresenceModel sd = (PresenceModel)item;

          final ComposeFormControl aes =
                  (ComposeFormControl)DialogContext.getDialog((short)562).getContent();

          aes.setState(false, false, null);

          aes.setSession(this.host3.getChatSession());

          // With large settings the contact is addressed by its presence; otherwise by its address
          // for the settings' sort key.
          if(this.host3.getSettings().isLarge() == true) {
            aes.setRecipient(this.host3.getDisplay().getRootPanel(), sd.getPresence());
          }
          else {
            aes.setRecipient(this.host3.getDisplay().getRootPanel(), sd.getAddressFor(this.host3.getSettings().getSortKey()));
          }

          DialogContext.show(this.host3.getDisplay().getRootPanel(), (short)562);

        }

        // Open the job dialog for the selected contact only
        else if(command == CommandIds.contactJob()) {

          final JobDialog ljf =
                  (JobDialog)DialogContext.getDialog((short)577).getContent();

          ljf.setParent(this.host3.getDisplay().getRootPanel());

          ljf.setSession(this.host3.getChatSession());

          final PresenceModel contact = (PresenceModel)item;
          // contactJob gives the job dialog a one-element Vector holding only this contact.
          final Vector items = new Vector();
          items.addElement(contact);
          ljf.setItems(items, null, null, null);

          DialogContext.show(this.host3.getDisplay().getRootPanel(), (short)577);

        } else if(command == CommandIds.openChat()) {

          this.openItem((PresenceModel)item);

        } else if(command == CommandIds.showInfo()) {

          // An online contact's time (shown as it comes) and last activity are written at once, as the
          // chat's Info (RosterController 102) does; then its client is asked (flagged: its answer fills the info screen again).
          if(((PresenceModel)item).isAvailable(false)) {
            StringList last = new StringList();
            last.add(((PresenceModel)item).getFullJid());
            ((Account)this.host3.getSettings()).getProtocol().dispatchMessage(false, null, new Task2(96, new Object[] {item}));
            ((Account)this.host3.getSettings()).getProtocol().dispatchMessage(false, null, new Task2(199, new Object[] {last}));
            ((Account)this.host3.getSettings()).sendFlaggedItem(item, true);
          }
          InfoPanel.show((PresenceModel)item, this.host3.getSettings(),
                              super.getHost().getRootPanel());

        } else if(command == CommandIds.archive()) {

          final PresenceModel sev = (PresenceModel)item;

          // The contact's nickname is marked archived for the account, and every selection row
          // with that nickname is then refreshed to show it; unarchive below does the same with
          // false.
          MessageArchiver.setArchived(null, this.host3.getChatSession().getAccount(), sev.getNickname(), true, true);

          this.host3.getChatSession().setSelectedAccount(false);

          final Vector matches = this.host3.getChatSession().getSelection().findByName(sev.getNickname(), true);
          for(int index = 0; index < matches.size(); index++) {
            this.host3.getChatSession().getSelection().refreshItem((PresenceModel)matches.elementAt(index), null);
          }

          AlertDialog.showMessage(ResourceManager.lookupString((short)14309));

        } else if(command == CommandIds.unarchive()) {

          final PresenceModel sev = (PresenceModel)item;

          MessageArchiver.setArchived(null, this.host3.getChatSession().getAccount(), sev.getNickname(), false, true);

          this.host3.getChatSession().setSelectedAccount(false);

          final Vector matches = this.host3.getChatSession().getSelection().findByName(sev.getNickname(), true);
          for(int index = 0; index < matches.size(); index++) {
            this.host3.getChatSession().getSelection().refreshItem((PresenceModel)matches.elementAt(index), null);
          }

          AlertDialog.showMessage(ResourceManager.lookupString((short)14310));

        }

        else {
          this.host3.onCommandAccepted(this, command, item);
        }
        break;
      }

      // View mode command
      if(this.host3.getSettings().getMode().intValue() == 2) {

        // In settings mode 2 the panel's state decides what view mode does. State 0 starts the
        // session and returns. State 1 swaps in historyView when offline or refresh when online,
        // clears item and loops, so the chain above runs it. Example: mode 2, state 1, online, so
        // view mode becomes refresh and setRefreshing is called.
        if(EmtlManager.getInstance().getPanel().getState() == 0) {
          this.host3.getChatSession().startSession();
          return;
        }

        if(EmtlManager.getInstance().getPanel().getState() == 1) {

          if(this.host3.getSettings().isOnline() == false) {
            command = CommandIds.historyView();
            item = null;
            continue;
          }

          command = CommandIds.refresh();
          item = null;
          continue;
        }
      }

      // Every other case opens a popup menu. Online, it gets refresh, history and close view;
      // offline, it gets archive view in mode 1 or history view otherwise. Close view is also
      // added when the mode is not 2 or the settings are offline.
      MainWindow.getInstance().clearItems();

      if(this.host3.getSettings().isOnline() == true) {
        MainWindow.getInstance().addItem(CommandIds.refresh());
        MainWindow.getInstance().addItem(CommandIds.historyView());
        MainWindow.getInstance().addItem(CommandIds.closeView());
      }
      else if(this.host3.getSettings().getMode().intValue() == 1) {
        MainWindow.getInstance().addItem(CommandIds.archiveView());
      }
      else {
        MainWindow.getInstance().addItem(CommandIds.historyView());
      }

      if((this.host3.getSettings().getMode().intValue() != 2 || (this.host3.getSettings().isOnline() == false))) {
        MainWindow.getInstance().addItem(CommandIds.closeView());
      }

      MainWindow.getInstance().dispatchWithMenu(this.getHost(), this, null, null, CommandIds.viewMode());

      break;
    }
  }

  @Override
  public final void onRelease(ActionSource source, int a, int b) {
    // After a drag is released, the host's selection is refreshed.
    AbstractChatPanel panel = this.host3;
    source.getItem();
    panel.refreshSelection();
  }

  @Override
  public final void setActive(boolean active) {
    super.setActive(active);
  }

  @Override
  public final boolean acceptsDrop(Object source) {
    // Only Choice objects can be dropped on the list, while canDrop accepts any source.
    return source instanceof Choice;
  }

  @Override
  public final boolean canDrop(Object source, boolean b) {
    return true;
  }

  @Override
  public final void open(Object item) {
    // Refreshes the host's state for the item with the first flag false, where onState and
    // canSelect pass true.
    this.host3.refreshState(item, false, false, false);
  }

  @Override
  public final boolean supports(Command item) {
    // True for the eight commands addCommands registers, false for all others.
    if((((item == CommandIds.selectChat()) || item == CommandIds.viewMode()) || item == CommandIds.refresh())
        || ((item == CommandIds.archiveView() || item == CommandIds.historyView()) ||
               item == CommandIds.chatMenu())) {
      return true;
    }
    if(item == CommandIds.group() ||
            item == CommandIds.sort()) {
      return true;
    }
    return false;
  }

  public final void onScroll(int scrollDX, int X) {
    // Scrolling is ignored while the app's scroll lock is on; otherwise both of the session's
    // scroll targets move by the same deltas.
    if(MidletApp.getInstance().isScrollLocked() == true) {
        return;
    }
    this.host3.getChatSession().scrollPrimary(scrollDX, X, null, null);
    this.host3.getChatSession().scrollSecondary(scrollDX, X, null, null);
  }

  @Override
  public final void onToggle(boolean paramBoolean) {
    // The session's selection is toggled before the base list, and the display is redrawn after
    // both.
    this.host3.getChatSession().getSelection().toggle(paramBoolean);
    super.onToggle(paramBoolean);
    this.host3.getDisplay().refresh();
  }

  @Override
  public final void onDestroy(Task item) {
    super.onDestroy(item);
  }

  @Override
  public final boolean onConfirm(boolean flagna) {

    // Returns the keys[156] preference from the settings' prefs (default CONFIRM_FLAG_DEFAULT),
    // whatever flagna is. It acts only when both that flag and flagna are true: a selected contact
    // that passes canSelect's mode 1 online test gets the openChat command sent to the host.
    // onState and canSelect call it with false, as a plain read.
    boolean b1 = this.host3.getSettings().getPrefs().getFlag(this.host3.getChatSession().keys[156], MidletApp.CONFIRM_FLAG_DEFAULT);

    if((b1 == true) && (flagna == true)) {

      boolean interactive = false;

      if(super.getItem() instanceof PresenceModel) {

        final PresenceModel sev = (PresenceModel)super.getItem();

        interactive =
                this.host3.getChatSession()
                    .isOnline() &&
                        (sev.isAvailable(false) || sev.isBot() || this.host3.getChatSession().getRoster().isOnline());

      }

      if(interactive == true) {
      	  this.onCommand(CommandIds.openChat(), super.getItem());
      }

    }

    return b1;
  }

  /**
   * Returns the same host as getHost2.
   */
  public final AbstractChatPanel getChatPanel() {
    return this.host3;
  }

  /** The IM screen this list belongs to, as the combo box above it (ComboPanel) reaches it. */
  public final AbstractChatPanel getHost2() {
    return this.host3;
  }

  /** The combo box above the list: up from the list moves the focus to it (null unlinks). */
  public final void attachChild(Component above) {
    super.setNextFocusUp(above);
  }

  // The page callbacks of TransferView, under the names this view declares them by.

  public final void isSendAllowed() {
    // onPause is empty, so this call does nothing.
    onPause();
  }

  public final void refreshSessionTitle() {
    // Each title refresh rebuilds the toolbar through buildToolbar.
    buildToolbar();
  }

  public final void onShown() {
    onCreated();
  }

  public final void onSelected() {
    // Selecting the page runs init and deselecting runs onExit; the two add and remove the same
    // view commands.
    init();
  }

  public final void onDeselected() {
    onExit();
  }

  public final void onClosing() {
    // Closing goes through onLeave, which sets view mode 3 in settings mode 2.
    onLeave();
  }

  public final void onSuspend() {
    onResume();
  }

  public final void onRestore() {
    onDetach();
  }

  public final boolean detachSession() {
    return isFeatureEnabled();
  }

  public final Component getContentView() {
    return getHandler();
  }

  public final void updateLists(Vector primaryMenu, Vector secondaryMenu) {
    addCommands(primaryMenu, secondaryMenu);
  }

  public final boolean applyFlag(Object value, boolean flag) {
    // Always true, since canDrop accepts any value.
    return canDrop(value, flag);
  }

  public final void removeItem(Object value) {
    // Calls open, which refreshes the host's state for the value.
    open(value);
  }

  public final boolean handlesCommand(Command command) {
    return supports(command);
  }
}
