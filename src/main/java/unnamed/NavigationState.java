package unnamed;

import java.util.Vector;

/**
 * Connects a controller's screen to its list of commands. orderedItems holds {priority, command}
 * pairs in ascending priority. activeItems holds the commands offered for the focused component.
 * After release() both lists are null, so any later queue method throws NullPointerException.
 */
public final class NavigationState implements EventSource, EventHandler, ErrorHandler {
   /**
    * Lazily created and shared by every instance. Its listener is rebound to the owner of
    * whichever effect started on layer 1 most recently.
    */
   static DownloadHandler sharedScene;
   static ProgressAlert sharedFader;
   private Component pendingTarget;
   private Component currentTarget;
   private String pendingName;
   private TransitionEffect effect;
   private CommandListener listener;
   private boolean canAct = false;
   private boolean cancelled = false;
   private boolean visible = true;
   private boolean canClose = true;
   private boolean canSave = true;
   boolean busy = true;
   private boolean locked = true;
   private boolean canSelect = true;
   private boolean canCloseLocked = false;
   private boolean pinned = false;
   private boolean autoSelected = false;
   private boolean cached = false;
   private boolean silent = false;
   private boolean paused = false;
   private boolean active = true;
   private boolean enabled = true;
   private boolean wantsRefresh = false;
   private boolean completed = false;
   private int slot = -1;
   private Vector orderedItems = new Vector<>();
   private Vector activeItems = new Vector<>();
   private Vector removableItems = new Vector<>();
   private Vector sortedItems = new Vector<>();
   private boolean shown = true;
   private boolean modal = false;
   private boolean focused = false;
   private boolean sticky = false;
   private String label = null;
   private boolean notifiesListeners = true;
   FormListener controller;
   short typeId;
   private short requestCode;

   public NavigationState(FormListener controller, short typeId, short requestCode) {
      this.controller = controller;
      this.typeId = typeId;
      this.requestCode = requestCode;
      this.busy = false;
   }

   // Keeps orderedItems sorted by ascending priority; entries are {priority, item}.
   private void addSorted(Command item, Integer priority) {
      // A new entry goes before the first entry whose priority is equal or higher. With priorities
      // [3, 8], adding another 8 gives [3, 8(new), 8(old)]. Duplicates are not filtered.
      boolean inserted = false;

      for (int i = 0; i < this.orderedItems.size(); i++) {
         Object[] entry = (Object[])this.orderedItems.elementAt(i);
         if (priority <= (Integer)entry[0]) {
            this.orderedItems.insertElementAt(new Object[]{priority, item}, i);
            inserted = true;
            break;
         }
      }

      if (!inserted) {
         this.orderedItems.addElement(new Object[]{priority, item});
      }
   }

   /**
    * Copies item into target only if list holds that exact reference. The check against target
    * uses contains(), which compares with equals().
    */
   /** addUnique under the name the item forms' updateItems use. */
   public static void register(Command item, Vector list, Vector target) {
      addUnique(item, list, target);
   }

   /** addUnique, as the group chat form adds its browse command. */
   public static void addItem(Command item, Vector list, Vector target) {
      addUnique(item, list, target);
   }

   public static void addUnique(Command item, Vector list, Vector target) {
      boolean itemExists = false;

      for (int i = 0; !itemExists && i < list.size(); i++) {
         itemExists = (Command)list.elementAt(i) == item;
      }

      if (itemExists && !target.contains(item)) {
         target.addElement(item);
      }
   }

   private void addToActive(Command item) {
      if (!this.activeItems.contains(item)) {
         this.activeItems.addElement(item);
      }
   }

   public final boolean isActive() {
      return this.active;
   }

   public final boolean isModal() {
      return this.modal;
   }

   public final boolean isSticky() {
      return this.sticky;
   }

   public final boolean isFocused() {
      return this.focused;
   }

   public final boolean isEnabled2() {
      return this.enabled;
   }

   public final String getLabel() {
      return this.label;
   }

   /**
    * clearQueue must run while orderedItems is still set, or it throws. After this, no queue or
    * active-item method can be called on this instance.
    */
   public final void release() {
      this.active = false;
      if (this.effect != null) {
         this.effect.reset();
         this.effect = null;
      }

      this.clearQueue(false);
      this.orderedItems = null;
      this.listener = null;
      this.activeItems.removeAllElements();
      this.activeItems = null;
      this.pendingTarget = null;
   }

   public final void setSlot(int slot) {
      this.slot = slot;
   }

   /** The tab row the screen belongs to (setSlot), as the room browser opens its bookmarks. */
   public final void setSwitchMode(int slot) {
      this.slot = slot;
   }

   /** The tab row the screen belongs to (setSlot), as the participant list is opened. */
   public final void setState(int slot) {
      this.slot = slot;
   }

   /** The tab row the screen belongs to (setSlot), as the IM lists and viewers set it. */
   public final void setCaption(int slot) {
      this.slot = slot;
   }

   public final void setSelectedIndex(int slot) {
      this.slot = slot;
   }

   /**
    * restoring == true only refreshes the title and icons. It leaves commands, window targets and
    * the form alone. Only an out-of-range resource key or array index is caught; other exceptions
    * propagate.
    */
   public final void transitionTo(NavigationState other, Task callback, boolean restoring) {
      try {
         Icon2 icon = null;
         boolean configFlag = MidletApp.getInstance()
            .getPreferences()
            .getBoolean(MidletApp.getInstance().resourceKeys[143], MidletApp.booleanFalse);
         // Clearing this means the next hide in applyTarget may drop the options command.
         this.currentTarget = null;
         if (this.controller instanceof GameScreen) {
            other.showText((String)null);
            if (!restoring) {
               // The controller refreshes before the flush, so the commands it queues are shown by
               // that flush.
               this.controller.onRefresh();
               this.flush(true);
               ((GameScreen)this.controller).attach(this);
            }

            if (this.requestCode != -1) {
               this.showText(ResourceManager.lookupString(this.requestCode));
            } else if (this.pendingName != null) {
               this.showText(this.pendingName);
            }

            int flag;
            if (!configFlag) {
               flag = 0;
            } else {
               flag = 1;
            }

            if (!restoring) {
               if (this.controller instanceof CommandPopup) {
                  Icon2 icon1 = flag == 1 ? ThemeConfig.getListHeader() : null;
                  Icon2 icon2 = flag == 1 ? ThemeConfig.getInfoBadge() : null;
                  if (flag == 1 && ((CommandPopup)this.controller).hasCustomIcons()) {
                     icon1 = ((CommandPopup)this.controller).getLeftIcon();
                     icon2 = ((CommandPopup)this.controller).getRightIcon();
                  }

                  int position = ((CommandPopup)this.controller).getPosition();
                  if (!((CommandPopup)this.controller).usesThemeIcons()) {
                     icon1 = ((CommandPopup)this.controller).getLeftIcon();
                     icon2 = ((CommandPopup)this.controller).getRightIcon();
                  }

                  Icon2 icon3 = ((CommandPopup)this.controller).hidesRightIcon() ? null : icon2;
                  // With the preference off, both icons end up null: icon is still null and icon1
                  // is cleared. With it on, the right slot gets icon2 unless the popup hides it.
                  if (!configFlag) {
                     icon1 = null;
                  } else {
                     icon = icon3;
                  }

                  ((CommandPopup)this.controller).setIcons(icon1, icon, position);
               } else if (this.controller instanceof SelectorPanel && ((SelectorPanel)this.controller).hasIcons()) {
                  Icon2 icon1 = ((SelectorPanel)this.controller).getLeftIcon();
                  Icon2 icon2 = ((SelectorPanel)this.controller).getRightIcon();
                  ((GameScreen)this.controller).setIcons(flag != 1 ? null : icon1, flag == 1 ? icon2 : icon, -1);
               } else {
                  ((GameScreen)this.controller)
                     .setIcons(flag == 1 ? ThemeConfig.getMenuIconAlt() : null, flag == 1 ? ThemeConfig.getSecondaryBadge() : icon, -1);
               }
            }
         } else {
            // Order matters: drop, then replace, then set this as the target, before any title or
            // commands are pushed to the window.
            if (!restoring) {
               MainWindow.getInstance().onDrop(other, this);
               MainWindow.getInstance().replaceTarget(other, this);
               MainWindow.getInstance().setTarget(this);
            }

            if (this.requestCode != -1) {
               this.showText(ResourceManager.lookupString(this.requestCode));
            } else if (this.pendingName != null) {
               this.showText(this.pendingName);
            } else if (this.label != null) {
               this.showText(this.label);
            }

            if (!restoring) {
               // A silent state keeps the commands already on the window. It skips the result
               // dispatch in clearQueue(true) and flush's clearCommands. Otherwise the window's
               // kept selection and back command, the screen's left, go first.
               if (!this.silent) {
                  MainWindow.getInstance().setSelection((Command)null);
                  this.clearQueue(true);
                  this.controller.onRefresh();
                  this.flush(true);
               } else {
                  this.controller.onRefresh();
                  this.flush(false);
               }
            }

            if (!restoring) {
               this.controller.showForm(callback, other);
               MainWindow.getInstance().getToolbar().refresh();
               MainWindow.getInstance().refreshAll();
            }
         }
         // The move is done: input, dropped since NavigationForm began it, is taken again.
         MidletApp.getInstance().setRunning2(true);
      } catch (ArrayIndexOutOfBoundsException e) {
         MidletApp.logError(e);
      }
   }

   @Override
   public final void onEvent(InputControlButton button) {
      // The window's item list is rebuilt from scratch for each button event. The icon command is
      // only offered when icon bytes are loaded.
      MainWindow.getInstance().clearItems();
      if (!button.isEmpty()) {
         MainWindow.getInstance().addItem(DefinitionTable.buttonCommand());
         if (button.isSelectable()) {
            MainWindow.getInstance().addItem(DefinitionTable.selectCommand());
         }
      }

      if (MidletApp.getInstance().getIconBytes() != null && button.isEnabledFlag() && button.isFocusable()) {
         MainWindow.getInstance().addItem(DefinitionTable.iconCommand());
      }

      button.getClickHandler().isEnabled();
      MainWindow.getInstance().dispatchWithGlyph(this, button.getCommandTarget(), (Component)null, (Object)null, (String)null, (Icon)null, button);
   }

   @Override
   public final synchronized void handle(PendingEvent event) {
      try {
         // A refresh posted for a screen no longer in front leaves the window's bar to the front one.
         if (MainWindow.getInstance().getCurrent() != this) {
            return;
         }
         this.clearQueue(true);
         this.controller.onRefresh();
         this.flush(true);
      } catch (Exception e) {
         MidletApp.logError(e);
      }
   }

   public final void showText(String text) {
      if (this.controller instanceof GameScreen) {
         ((GameScreen)this.controller).setTitle(text);
      } else {
         // Only the window branch fills in a missing title. A GameScreen receives null as given.
         if (text == null) {
            if (this.requestCode != -1) {
               text = ResourceManager.lookupString(this.requestCode);
            } else if (this.pendingName != null) {
               text = this.pendingName;
            }
         }

         MainWindow.getInstance().setTitle(text);
      }
   }

   // The countdown panel's names for the three leave flags a form sets before it closes itself
   // (as AbstractItemPanel's accept does): setCanClose, setBusy and setCanSave.

   public final void setCountdownActive(boolean flag) {
      this.setCanClose(flag);
   }

   public final void setTimerEnabled(boolean flag) {
      this.setBusy(flag);
   }

   public final void setCountdownVisible(boolean flag) {
      this.setCanSave(flag);
   }

   /** showText under the name the map preview sets its summary by: the entry's title. */
   public final void setStatusText(String text) {
      this.showText(text);
   }

   public final void showDetail(String title, String text, byte style, String extra, int position) {
      if (this.controller instanceof GameScreen) {
         ((GameScreen)this.controller).setTitle(title);
      } else {
         MainWindow.getInstance().addText(text, style, extra, position);
      }
   }

   public final void showItem(Command item) {
      this.controller.onCommand(item, null);
   }

   public final void addItem(Command item, int priority) {
      // Inserts the command and redraws at once. queueItem inserts without redrawing.
      this.addSorted(item, new Integer(priority));
      this.flush(true);
   }

   /**
    * The command is queued but not flushed here. It appears on the next flush.
    */
   public final void addItemWithHost(Command item, int priority, PanelConfig host) {
      this.addSorted(item, new Integer(priority));
      if (host != null) {
         if (this.controller instanceof AlertBase) {
            DialogBuilder.applyResultAction((AlertBase)this.controller, item);
         } else {
            DialogBuilder.dispatchResult(host, item);
         }
      }
   }

   /**
    * Always applies as an internal change, so currentTarget is left as it is.
    */
   public final void setTarget(Component target, boolean show) {
      if (target != null) {
         if (target.getOwner() != null) {
         }

         this.applyTarget(target, show, true, true, false, false);
      }
   }

   public final void applyTarget(
      Component target, boolean show, boolean internal, boolean noFocus, boolean unusedFlag, boolean forceCommand
   ) {
      // internal == true leaves currentTarget unchanged. It also skips the TextInput command setup
      // entirely.
      boolean needCommand = false;
      if (!internal) {
         this.currentTarget = target;
      }

      // Cleared first so a target that matches no branch leaves no stale pending target.
      this.pendingTarget = null;
      if (show) {
         if (target instanceof TextInput) {
            if (!internal) {
               // Read before the command checks, then becomes needCommand at the end. The plugin
               // check below still sees the earlier value.
               boolean accessibleState = ((TextInput)target).getAccessible() != null ? ((TextInput)target).getAccessible().requiresMenu() : false;
               this.pendingTarget = target;
               if (!((TextInput)target).isReadOnly()) {
                  if (((TextInput)target).hasText()
                     && (
                        ((TextInput)target).getAccessible() == null
                           || ((TextInput)target).getAccessible() != null && ((TextInput)target).getAccessible().allowsCommands()
                     )
                     && MidletApp.isSoundAllowed()) {
                     this.addToActive(DefinitionTable.textSoundCommand());
                  }

                  if (!((TextInput)target).isMasked()) {
                     if ((
                           ((TextInput)target).getAccessible() == null
                              || ((TextInput)target).getAccessible() != null && ((TextInput)target).getAccessible().allowsCommands()
                        )
                        && MidletApp.isSoundAllowed()) {
                        this.addToActive(DefinitionTable.inputSoundCommand());
                     }

                     if (((TextInput)target).getAccessible() == null
                        || ((TextInput)target).getAccessible() != null && ((TextInput)target).getAccessible().allowsCommands()) {
                        this.addToActive(DefinitionTable.inputCommand());
                     }
                  }
               }

               if (MidletApp.getInstance().getVersionString() != null && ((TextInput)target).hasText()) {
                  this.addToActive(DefinitionTable.versionCommand());
                  this.addToActive(DefinitionTable.versionInfoCommand());
               }

               if (!MidletApp.getInstance().isSimpleMode() && !noFocus) {
                  needCommand = true;
               }

               if (needCommand && MidletApp.getPlugin() != null && ((TextInput)target).hasText()) {
                  this.addToActive(DefinitionTable.pluginCommand());
               }

               // This and the check below can both add optionsCommand, so it may be queued twice.
               // removeItem clears every copy.
               if (forceCommand) {
                  this.addItem(DefinitionTable.optionsCommand(), 8);
               }

               needCommand = accessibleState;
            }
         } else if (target instanceof InputControlButton && ((InputControlButton)target).isHoverable()) {
            InputControlButton button = (InputControlButton)target;
            this.pendingTarget = target;
            if (button.isPressable()) {
               if (!button.isEmpty()) {
                  if (button.isVisibleFlag()) {
                     this.addToActive(DefinitionTable.buttonCommand());
                  }

                  if (button.isSelectable()) {
                     this.addToActive(DefinitionTable.selectCommand());
                  }
               }

               if (MidletApp.getInstance().getIconBytes() != null && button.isEnabledFlag() && button.isFocusable()) {
                  this.addToActive(DefinitionTable.iconCommand());
               }
            }
         }

         // Options (priority 8) is shown whenever there are per-target commands to list or a menu
         // is required.
         if (this.activeItems.size() != 0 || needCommand) {
            this.addItem(DefinitionTable.optionsCommand(), 8);
         }
      } else {
         // Hiding only removes commands when no target is currently recorded.
         if (this.currentTarget == null) {
            if (target instanceof TextInput) {
               this.dropItem(DefinitionTable.optionsCommand());
               this.activeItems.removeAllElements();
            } else if (target instanceof Renderer) {
               this.dropItem(DefinitionTable.rendererCommand());
            } else if (target instanceof InputControlButton) {
               this.dropItem(DefinitionTable.optionsCommand());
               this.activeItems.removeAllElements();
            } else if (target instanceof ScreenSettings) {
               this.dropItem(DefinitionTable.settingsCommand());
               this.dropItem(DefinitionTable.settingsExtraCommand());
            }
         }

         if (!internal && this.currentTarget == null && !show) {
            this.activeItems.removeAllElements();
         }
      }
   }

   @Override
   public final void handleEvent(ActionEvent event) {
      try {
         try {
            // Events are ignored while the app is not running or when the window itself accepts
            // the command.
            if (MidletApp.getInstance().isRunning() && !MainWindow.getInstance().acceptsAll(event.getCommand(), (Vector)null)) {
               if (!(this.controller instanceof GameScreen)) {
                  if (event.getCommand() == DefinitionTable.optionsCommand()) {
                     // The popup entry is disposed and recreated, so each options menu starts from
                     // a fresh CommandPopup.
                     MidletApp.getInstance().getDisplayListener().disposeEntry((short)7);
                     CommandPopup popup = (CommandPopup)MidletApp.getInstance().getDisplayListener().getOrCreateEntry((short)7).controller;
                     popup.setTitle(DefinitionTable.optionsCommand().getLabel());
                     popup.setIcon(DefinitionTable.optionsCommand().getIcon());
                     if (this.currentTarget == null) {
                        // A pendingTarget is used once and then cleared. A recorded currentTarget
                        // is kept and re-applied so activeItems is rebuilt for the popup.
                        popup.bind(this, this.pendingTarget);
                        this.pendingTarget = null;
                     } else {
                        popup.bind(this, this.currentTarget);
                     }

                     if (this.currentTarget != null) {
                        this.applyTarget(this.currentTarget, true, false, false, false, false);
                     }

                     ObjectAccess.swapEntriesKeepState(this.typeId, (short)7);
                     return;
                  }

                  if (DialogBuilder.handlesCommand(MainWindow.getInstance().getActiveDialog(), event.getCommand())) {
                     return;
                  }
               }

               if (event.getCommand() == DefinitionTable.foregroundCommand()) {
                  MidletApp.getInstance().setForeground(true);
               } else if (event.getCommand() == DefinitionTable.debugCommand()) {
                  if (MidletApp.getInstance().isDebugMode()) {
                     MidletApp.getInstance().setDebugMode2(false);
                  } else {
                     MidletApp.getInstance().setDebugMode2(true);
                  }

                  DefinitionTable.debugCommand().setChecked(MidletApp.getInstance().isDebugMode());
               } else if (event.getCommand() == DefinitionTable.menuCommand()) {
                  MidletApp.getInstance().setMenuEnabled(true);
               } else {
                  this.showItem(event.getCommand());
               }
            }
         } catch (Exception e) {
            // Errors from command handling are shown to the user rather than propagated. The outer
            // catch rethrows anything that is not an Exception.
            AlertDialog.showError(e, (String)null);
         }
      } catch (Throwable e) {
         throw e;
      }
   }

   public final void setRequestCode(short requestCode) {
      this.requestCode = requestCode;
   }

   /**
    * flag == true first sends a null result to the main window. Each entry array is cleared before
    * the list is emptied.
    */
   public final void clearQueue(boolean flag) {
      if (flag) {
         DialogBuilder.dispatchResult((PanelConfig)MainWindow.getInstance(), (Command)null);
      }

      for (int i = 0; i < this.orderedItems.size(); i++) {
         MidletApp.clearArray((Object[])this.orderedItems.elementAt(i));
      }

      this.orderedItems.removeAllElements();
   }

   public final void detach() {
      if (this.controller != null) {
         if (this.controller instanceof Panel) {
            DialogBuilder.hideRecursive((Panel)this.controller);
         }

         this.controller = null;
      }
   }

   public final void setPendingName(String name) {
      this.pendingName = name;
   }

   public final void removeItem(Command item) {
      // The scan restarts after each removal, so every entry holding this reference is removed,
      // not just the first.
      boolean again = true;

      while (again) {
         again = false;

         for (int i = 0; i < this.orderedItems.size(); i++) {
            if (item == ((Object[])this.orderedItems.elementAt(i))[1]) {
               again = true;
               this.orderedItems.removeElementAt(i);
               break;
            }
         }
      }
   }

   public final void queueItem(Command item, int priority) {
      this.addSorted(item, new Integer(priority));
   }

   public final void queueItemWithHost(Command item, int priority, PanelConfig host) {
      // The entry is always inserted at priority 3; the priority argument is not used. It is
      // flushed before the result is dispatched to host or to the alert.
      this.addSorted(item, new Integer(3));
      this.flush(true);
      if (host != null) {
         if (this.controller instanceof AlertBase) {
            DialogBuilder.applyResultAction((AlertBase)this.controller, item);
         } else {
            DialogBuilder.dispatchResult(host, item);
         }
      }
   }

   /**
    * flag == true clears the displayed commands first. With false, queued commands are added on
    * top of what is already shown.
    */
   public final void flush(boolean flag) {
      if (flag) {
         if (this.controller instanceof GameScreen) {
            ((GameScreen)this.controller).clearCommands();
         } else {
            MainWindow.getInstance().clearItems();
         }
      }

      if (!(this.controller instanceof AlertBase) && !(this.controller instanceof MultiItemForm)) {
         if (this.wantsRefresh) {
            this.addItem(DefinitionTable.debugCommand(), 13);
            if (MidletApp.getInstance().supportsTouch()) {
               this.queueItem(DefinitionTable.foregroundCommand(), 13);
            }
         }

         if (this.notifiesListeners) {
            MainWindow.getInstance().onItemChanged(this);
         }
      }

      // The first entry is added last.
      for (int i = this.orderedItems.size() - 1; i > 0; i--) {
         Object[] entry = (Object[])this.orderedItems.elementAt(i);
         if (this.controller instanceof GameScreen) {
            ((GameScreen)this.controller).addCommand((Command)entry[1]);
         } else {
            MainWindow.getInstance().addItem((Command)entry[1]);
         }
      }

      // With entries [a, b, c], commands are added in the order c, b, a. An empty queue adds
      // nothing.
      if (this.orderedItems.size() > 0) {
         Object[] entry = (Object[])this.orderedItems.elementAt(0);
         if (this.controller instanceof GameScreen) {
            ((GameScreen)this.controller).addCommand((Command)entry[1]);
         } else {
            MainWindow.getInstance().addItem((Command)entry[1]);
         }
      }

      try {
         if (!(this.controller instanceof GameScreen)) {
            // A failed state change is logged so the commands already added stay in place.
            MainWindow.getInstance().handleStateChange(this, false);
         }
      } catch (Exception e) {
         MidletApp.logError(e);
      }
   }

   /**
    * Matches by reference. Returns the argument itself when it is queued, otherwise null.
    */
   public final Command containsItem(Command item) {
      for (int i = 0; i < this.orderedItems.size(); i++) {
         if (item == ((Object[])this.orderedItems.elementAt(i))[1]) {
            return item;
         }
      }

      return null;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   /** Adds a command and shows the commands at once (addItem), as the player toggles its own. */
   public final void setItemState(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** Queues a command for the next refresh of the commands (queueItem). */
   public final void setItemIcon(Command item, int priority) {
      this.queueItem(item, priority);
   }

   /** The entry's label (setLabel), as the download handler names the finished target by. */
   public final void setTitle(String title) {
      this.setLabel(title);
   }

   public final void setCanClose(boolean flag) {
      // Once lockCanClose has run, canClose can only be switched back on, never off.
      if (!this.canCloseLocked || flag) {
         this.canClose = flag;
      }
   }

   /**
    * Removes up to limit enabled, unprotected commands in the order the controller gives back. The
    * limit comes from a preference and defaults to 2. A limit of 0 or less is never reached, so
    * every enabled candidate is removed.
    */
   public final void processQueue() {
      int count = 0;
      MainWindow.getInstance().onResume();
      MainWindow.getInstance().onInit();

      try {
         int limit = MidletApp.getInstance()
            .getPreferences()
            .getInteger(MidletApp.getInstance().resourceKeys[147], new Integer(2));
         this.removableItems.removeAllElements();
         this.sortedItems.removeAllElements();

         // Candidates are collected from highest priority down to lowest.
         for (int i = this.orderedItems.size() - 1; i >= 0; i--) {
            Command item = (Command)((Object[])this.orderedItems.elementAt(i))[1];
            if (!this.isProtected(item)) {
               this.removableItems.addElement(item);
            }
         }

         this.controller.updateItems(this.removableItems, this.sortedItems);

         for (int i = 0; i < this.sortedItems.size(); i++) {
            if (this.controller.isItemEnabled((Command)this.sortedItems.elementAt(i))) {
               MainWindow.getInstance().onItemRemoved((Command)this.sortedItems.elementAt(i));
               count++;
               if (count == limit) {
                  return;
               }
            }
         }
      } finally {
         // onInit runs both before and after, including on the early return.
         MainWindow.getInstance().onInit();
      }
   }

   public final void setCanSave(boolean flag) {
      this.canSave = flag;
   }

   /**
    * Protected commands stay put when processQueue trims the menu. Tab commands count only while
    * tabs are disabled. In icons-only mode the icon-mode command is not protected on its own.
    */
   public final boolean isProtected(Command item) {
      boolean result = false;
      boolean tabFlag;
      if (!ThemeConfig.tabsEnabled) {
         if (item != DefinitionTable.firstTabCommand()
            && item != DefinitionTable.secondTabCommand()
            && item != DefinitionTable.thirdTabCommand()
            && item != DefinitionTable.fourthTabCommand()) {
            tabFlag = false;
         } else {
            tabFlag = true;
         }
      } else {
         tabFlag = false;
      }

      if (!ThemeConfig.iconsOnly && !tabFlag) {
         if (item == DefinitionTable.iconModeCommand()) {
            result = true;
         }
      } else {
         result = tabFlag;
      }

      if (!result && item instanceof ImageSlot && ((ImageSlot)item).isPinned()) {
         result = true;
      }

      if (!result) {
         if (this.controller instanceof MultiItemForm
            && ((MultiItemForm)this.controller).getDefaultCommand() != null
            && ((MultiItemForm)this.controller).getDefaultCommand() == item) {
            result = true;
         }

         if (this.controller instanceof Transaction
            && ((Transaction)this.controller).getBackCommand() != null
            && ((Transaction)this.controller).getBackCommand() == item) {
            result = true;
         }
      }

      if (!result
         && MainWindow.getInstance().getCommandFilter() != null
         && MainWindow.getInstance().getCommandFilter().isActive()
         && (MainWindow.getInstance().getCommandFilter().contains(item) || item == DefinitionTable.filterCommand())) {
         result = true;
      }

      // In dual-panel mode with a visible scrollbar, any item the window accepts is protected
      // regardless of the checks above.
      return ThemeConfig.dualPanelMode && !ThemeConfig.scrollbarHidden && MainWindow.getInstance().acceptsItem(item) ? true : result;
   }

   public final void setBusy(boolean flag) {
      this.busy = flag;
   }

   /**
    * Checks the commands actually displayed, not the queue.
    */
   public final boolean hasUnprotected() {
      boolean found = false;
      if (this.controller instanceof GameScreen) {
         for (int i = 0; i < ((GameScreen)this.controller).getCommandCount(); i++) {
            if (!this.isProtected(((GameScreen)this.controller).getCommand(i))) {
               return true;
            }
         }
      } else {
         for (int i = 0; i < MainWindow.getInstance().getItemCount(); i++) {
            if (!this.isProtected(MainWindow.getInstance().getItemAt(i))) {
               found = true;
               break;
            }
         }
      }

      return found;
   }

   /**
    * Unlike isProtected, this ignores theme flags. It also counts locked image slots, and the
    * filter command whether or not a filter is active.
    */
   public final boolean isCritical(Command item) {
      boolean critical;
      if (item != DefinitionTable.firstTabCommand()
         && item != DefinitionTable.secondTabCommand()
         && item != DefinitionTable.thirdTabCommand()
         && item != DefinitionTable.fourthTabCommand()
         && item != DefinitionTable.iconModeCommand()
         && item != DefinitionTable.filterCommand()) {
         critical = false;
      } else {
         critical = true;
      }

      if (!critical && item instanceof ImageSlot && (((ImageSlot)item).isPinned() || ((ImageSlot)item).isLocked())) {
         critical = true;
      }

      if (!critical) {
         if (this.controller instanceof MultiItemForm
            && ((MultiItemForm)this.controller).getDefaultCommand() != null
            && ((MultiItemForm)this.controller).getDefaultCommand() == item) {
            critical = true;
         }

         if (this.controller instanceof Transaction
            && ((Transaction)this.controller).getBackCommand() != null
            && ((Transaction)this.controller).getBackCommand() == item) {
            critical = true;
         }
      }

      return critical;
   }

   /**
    * Created on first use and kept until release() resets it.
    */
   public final TransitionEffect getEffect() {
      if (this.effect == null) {
         this.effect = new TransitionEffect(this);
      }

      return this.effect;
   }

   /**
    * Removes the command from the queue and from the display together, so the two stay in step.
    */
   public final void dropItem(Command item) {
      this.removeItem(item);
      if (this.controller instanceof GameScreen) {
         ((GameScreen)this.controller).removeCommand(item);
      } else {
         MainWindow.getInstance().removeCommand(item);
      }

      if (!(this.controller instanceof GameScreen)) {
         MainWindow.getInstance().handleStateChange(this, false);
      }
   }

   /**
    * A locked entry is entered again (onEnter) before it is shown; see ObjectAccess.moveEntry.
    */
   public final void setLocked(boolean flag) {
      this.locked = flag;
   }

   public final void clearLocked(boolean flag) {
      this.locked = false;
   }

   public final void reconnect() {
      // Until the config is ready the rebuild is deferred through a PendingEvent, which handle()
      // processes.
      if (!Config.getInstance().isEventThread()) {
         MidletApp.postEvent(new PendingEvent(this, (short)-1, null));
      } else if (MainWindow.getInstance().getCurrent() == this) {
         // Only the screen in front writes the window's bar; another builds it when shown (transitionTo).
         this.clearQueue(true);
         this.controller.onRefresh();
         this.flush(true);
      }
   }

   public final void setAutoSelected(boolean flag) {
      this.autoSelected = true;
   }

   /** Drops the screen's queued and shown commands before it shows another page (reset). */
   public final void clear() {
      this.reset();
   }

   public final void reset() {
      this.clearQueue(false);
      if (this.controller instanceof GameScreen) {
         ((GameScreen)this.controller).clearCommands();
      } else {
         MainWindow.getInstance().clearItems();
      }
   }

   public final void setCached(boolean flag) {
      this.cached = true;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setSilent(boolean flag) {
      this.silent = true;
   }

   public final boolean getCanClose() {
      return this.canClose;
   }

   public final void lockCanClose(boolean flag) {
      this.canCloseLocked = true;
   }

   public final boolean getCanSave() {
      return this.canSave;
   }

   public final void setPaused(boolean flag) {
      this.paused = true;
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   public final void setShown(boolean flag) {
      this.shown = flag;
   }

   public final boolean getBusy() {
      return this.busy;
   }

   public final void disableRefresh(boolean flag) {
      this.wantsRefresh = false;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final void setCompleted(boolean flag) {
      this.completed = true;
   }

   public final boolean isAutoSelected() {
      return this.autoSelected;
   }

   public final short getTypeId() {
      return this.typeId;
   }

   public final void disableSelection(boolean flag) {
      this.canSelect = false;
   }

   public final boolean isCached() {
      return this.cached;
   }

   public final void deactivate(boolean flag) {
      this.canAct = false;
   }

   public final FormListener getController() {
      return this.controller;
   }

   public final void disableNotify(boolean flag) {
      this.notifiesListeners = false;
   }

   public final short getRequestCode() {
      return this.requestCode;
   }

   /** The screen shown in this entry (getController). */
   public final FormListener getScreen() {
      return this.getController();
   }

   public final void setModal(boolean flag) {
      this.modal = flag;
   }

   public final boolean isSilent() {
      return this.silent;
   }

   public final void setSticky(boolean flag) {
      this.sticky = flag;
   }

   public final int getSlot() {
      return this.slot;
   }

   public final void setFocused(boolean flag) {
      this.focused = flag;
   }

   public final void disableEnabled(boolean flag) {
      this.enabled = false;
   }

   public final boolean isPaused() {
      return this.paused;
   }

   public final boolean isShown() {
      return this.shown;
   }

   public final Vector getActiveItems() {
      return this.activeItems;
   }

   public final boolean isCompleted() {
      return this.completed;
   }

   public final boolean isSelectable() {
      return this.canSelect;
   }

   public final boolean canAct() {
      return this.canAct;
   }

   // The entry under the further names the chat and list screens reach it by.

   /** The screen id, which the navigation calls take as the "display". */
   public final short getDisplay() {
      return this.getTypeId();
   }

   /** The screen object behind the entry (getController under the name the chat list uses). */
   public final FormListener getValue() {
      return this.getController();
   }

   /** Offers the command with the given priority (see addItem): the chat panels' command states. */
   public final void setState(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** The screen's controller (getController), as the chat panel reaches a picker screen. */
   public final FormListener getHandler() {
      return this.getController();
   }

   /** The transitions that carry the screen's action codes (see TransitionEffect.dispatch). */
   public final TransitionEffect getRouter() {
      return this.getEffect();
   }

   public final TransitionEffect getActionQueue() {
      return this.getEffect();
   }

   /** The screen id, as the chat panels open a screen over their own. */
   public final short getHost() {
      return this.getTypeId();
   }

   /** Goes from screen fromId to screen toId (see ObjectAccess.swapEntries). */
   public static final boolean navigateTo(short fromId, short toId) {
      return ObjectAccess.swapEntries(fromId, toId);
   }

   /** The screen id, as the chat screens name the entry they hide or swap from. */
   public final short getTarget() {
      return this.getTypeId();
   }

   /** The screen id, as the status header compares it with its host's slots. */
   public final short getOwner() {
      return this.getTypeId();
   }

   public final TransitionEffect getNavigator() {
      return this.getEffect();
   }

   public final TransitionEffect getDispatcher() {
      return this.getEffect();
   }

   public final void updateInputTarget(Component target, boolean show, boolean internal, boolean noFocus, boolean unusedFlag, boolean forceCommand) {
      this.applyTarget(target, show, internal, noFocus, unusedFlag, forceCommand);
   }

   public final void addCommand(Command item, int priority) {
      this.addItem(item, priority);
   }

   /**
    * The list screens' refreshState names: on a full refresh (active) a command is queued for the
    * flush that follows; on a partial one it is added and shown at once; clearCommand drops it
    * from the queue and the display.
    */
   public final void enableCommand(Command item, int priority) {
      this.queueItem(item, priority);
   }

   public final void disableCommand(Command item, int priority) {
      this.addItem(item, priority);
   }

   public final void clearCommand(Command item) {
      this.dropItem(item);
   }

   /** Rebuilds the screen's commands. */
   public final void refresh() {
      this.reconnect();
   }

   // The entry as the media item forms (RecordForm) reach it.

   /** The id of the screen that opened this one, which titles it. */
   public final void setCallerId(short callerId) {
      this.setRequestCode(callerId);
   }

   /** Queues a command without redrawing; see queueItem. */
   public final void insertCommand(Command item, int priority) {
      this.queueItem(item, priority);
   }

   public final void insertCommand(Command item, int priority, PanelConfig host) {
      this.queueItemWithHost(item, priority, host);
   }

   public final void addCommand(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** Shows the queued commands; with clear, what is shown goes first (see flush). */
   public final void setCommandsVisible(boolean clear) {
      this.flush(clear);
   }

   /** Leaving the entry closes it: see setBusy and setCanSave, read by ObjectAccess.moveEntry. */
   public final void setClosing(boolean flag) {
      this.setBusy(flag);
   }

   public final void setCancelled(boolean flag) {
      this.setCanSave(flag);
   }

   /** Marks the entry as showing while a form swaps its inner screen. */
   public final void setUpdating(boolean flag) {
      this.setShown(flag);
   }

   // The shell's names (menus, hubs, tab switches, popups) for the entry's id, flags and commands.

   private Component menu;
   private boolean forceEdit = false;
   private boolean forceAddEdit = false;

   /** Same as getTypeId. */
   public final short getId() {
      return this.getTypeId();
   }

   /** The tab row this entry belongs to (-1 for none): the slot the main window reads. */
   public final void setPanelIndex(int index) {
      this.slot = index;
   }

   public final int getPanelIndex() {
      return this.slot;
   }

   public final void setVisible(boolean flag) {
      this.visible = flag;
   }

   /** Whether the entry is the one in front and visible. */
   public final boolean isShowing() {
      return MainWindow.getInstance().getCurrent() == this && this.visible;
   }

   /** The entry stops being visible (as an upload hands the screen to the system). */
   public final void hide() {
      this.setVisible(false);
   }

   /** The menu component (tab list or status scroller) a hub entry is shown with. */
   public final void attachMenu(Component menu) {
      this.menu = menu;
   }

   public final Component getMenu() {
      return this.menu;
   }

   /** A forced tab switch opens the entry for editing, or for adding and editing. */
   public final void setForceEdit(boolean flag) {
      this.forceEdit = flag;
   }

   public final boolean isForceEdit() {
      return this.forceEdit;
   }

   public final void setForceAddEdit(boolean flag) {
      this.forceAddEdit = flag;
   }

   public final boolean isForceAddEdit() {
      return this.forceAddEdit;
   }

   /**
    * Whether the tab bar is shown with this entry: unless the entry turned it off
    * (disableEnabled, as the full-screen list page 1018 does). isShown is the transition flag.
    */
   public final boolean showsTabs() {
      return this.enabled;
   }

   /** Whether the status bar is shown with this entry: a shown entry that is not modal. */
   public final boolean wantsStatusBar() {
      return this.isShown() && !this.isModal();
   }

   /** The commands shown now. */
   public final Vector getCommands() {
      return this.getActiveItems();
   }

   /** Runs a command on this entry as if it had been chosen. */
   public final void dispatch(Command command) {
      this.handleEvent(new ActionEvent(command));
   }

   /** Shows a command at the given priority (see addItem). */
   public final void setCommandState(Command item, int priority) {
      this.addItem(item, priority);
   }

   public final void setDefault(Command item, int priority) {
      this.addItem(item, priority);
   }

   public final void bindCommand(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** Leaving the entry closes it (see setClosing). */
   public final void setClosed(boolean flag) {
      this.setBusy(flag);
   }

   /** Leaving the entry drops it (see setCancelled). */
   public final void setDisposed(boolean flag) {
      this.setCanSave(flag);
   }

   /** addItem under the name the lists and the chat archive use. */
   public final void setCommand(Command item, int priority) {
      this.addItem(item, priority);
   }

   public final void setCommand(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** removeItem under the name the selectors use; the priority is not needed to find it. */
   public final void removeCommand(Command item, int priority) {
      this.removeItem(item);
   }

   public final void setEnabled(boolean flag) {
      this.enabled = flag;
   }

   /** The screen the entry shows, which takes the commands chosen for it. */
   public final FormListener getFocus() {
      return this.controller;
   }

   /** Whether item keeps its own place instead of going into the command bar (see isProtected). */
   public final boolean isItemEnabled(Command item) {
      return this.isProtected(item);
   }

   /** The transition that runs this entry's commands (see TransitionEffect.dispatch). */
   public final TransitionEffect getEventQueue() {
      return this.getEffect();
   }

   // The names the list pages (PanedListView, CustomListScreen, BaseListScreen) use.

   /** Same as getTypeId: the screen a picker returns to. */
   public final short getScreenId() {
      return this.getTypeId();
   }

   /** The id the pages open their dialogs over: this entry's own id. */
   public final short getRootPanel() {
      return this.getTypeId();
   }

   /** The screen object behind the entry (getController). */
   public final FormListener getContent() {
      return this.getController();
   }

   /** removeItem: takes the command off the screen's command set. */
   public final void removeCommand(Command item) {
      this.removeItem(item);
   }

   /** Shows the command again at the default priority (1). */
   public final void addCommand(Command item) {
      this.addItem(item, 1);
   }

   /** Shows a command at once (addItem). */
   public final void setCommandActive(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** A command bound to the host form's soft keys as well (addItemWithHost). */
   public final void setCommandStateIn(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** A command queued for the refresh's flush and bound to the host's soft keys. */
   public final void attachItem(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** While frozen (paused) the screen's key filter is skipped (see Transaction.onKey). */
   public final void freeze(boolean flag) {
      this.setPaused(flag);
   }

   /** Whether leaving the entry hands it back through onShowing (see isSelectable). */
   public final void setClickable(boolean flag) {
      this.canSelect = flag;
   }

   /** Entering the entry again refills it (onPause); see setCanClose. */
   public final void setDirty(boolean flag) {
      this.setCanClose(flag);
   }

   /** Leaving the entry tells it through onShowing; see setCanSave. */
   public final void setSynced(boolean flag) {
      this.setCanSave(flag);
   }

   public final void setEnabledFlag(boolean flag) {
      this.setEnabled(flag);
   }

   /** A stacked entry is shown over the screen it was opened from (setSticky: its own icon). */
   public final void setStacked(boolean flag) {
      this.setSticky(flag);
   }

   /** A shown entry plays its transition when it is switched to (setShown). */
   public final void setPending(boolean flag) {
      this.setShown(flag);
   }

   /** Entering the entry again refills it (setCanClose). */
   public final void setClosable(boolean flag) {
      this.setCanClose(flag);
   }

   // The names the settings screens and option forms use after OK or a confirmed Back: the entry
   // reloads its stored values when shown again (canClose), is told when left (canSave) and may
   // be dropped then (busy).

   /** Entering the entry again reloads its values (onPause); see setCanClose. */
   public final void setChanged(boolean flag) {
      this.setCanClose(flag);
   }

   /** Same as setChanged. */
   public final void setFinished(boolean flag) {
      this.setCanClose(flag);
   }

   /** Same as setChanged. */
   public final void setReady(boolean flag) {
      this.setCanClose(flag);
   }

   /** Same as setChanged. */
   public final void setActive(boolean flag) {
      this.setCanClose(flag);
   }

   /** Same as setChanged. */
   public final void setOkEnabled(boolean flag) {
      this.setCanClose(flag);
   }

   /** Same as setChanged: edits not saved are dropped, the stored values come back. */
   public final void setDiscardChanges(boolean flag) {
      this.setCanClose(flag);
   }

   /** Leaving the entry tells it through onShowing; see setCanSave. */
   public final void setCancelEnabled(boolean flag) {
      this.setCanSave(flag);
   }

   /** Same as setCancelEnabled. */
   public final void setCloseRequested(boolean flag) {
      this.setCanSave(flag);
   }

   /** Leaving the entry releases it (see setBusy). */
   public final void setReleaseResources(boolean flag) {
      this.setBusy(flag);
   }

   /** The command when it is queued on this entry, else null (see containsItem). */
   public final Command getCommandItem(Command item) {
      return this.containsItem(item);
   }

   /** Same as getCommandItem. */
   public final Command getCommandState(Command item) {
      return this.containsItem(item);
   }

   /** A command shown at once and bound to the host's soft keys (addItemWithHost). */
   public final void attachCommand(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** Same as attachCommand (the back command of the forms). */
   public final void addBackCommand(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** Same as attachCommand. */
   public final void setCommandTarget(Command item, int priority, PanelConfig host) {
      this.addItemWithHost(item, priority, host);
   }

   /** Shows a command at the given priority (see addItem). */
   public final void setCurrentItem(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** Same as setCurrentItem. */
   public final void bindCommand(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** The transition that runs the form's action codes (see TransitionEffect.startEffect). */
   public final TransitionEffect getNotifier() {
      return this.getEffect();
   }

   public final TransitionEffect getDialogs() {
      return this.getEffect();
   }

   public final TransitionEffect getView() {
      return this.getEffect();
   }

   /** The transition that runs the settings panel's save (see TransitionEffect.applyView). */
   public final TransitionEffect getViewer() {
      return this.getEffect();
   }

   /** After OK or a confirmed Back: entering the entry again reloads its values (setCanClose). */
   public final void setRefreshNeeded(boolean flag) {
      this.setCanClose(flag);
   }

   /** After OK or a confirmed Back: leaving the entry tells it through onShowing (setCanSave). */
   public final void setLayoutNeeded(boolean flag) {
      this.setCanSave(flag);
   }

   /** After a confirmed Back: leaving the entry releases it (setBusy). */
   public final void setRepaintNeeded(boolean flag) {
      this.setBusy(flag);
   }

   /** Shows a command at the given priority (see addItem). */
   public final void setCommandPriority(Command item, int priority) {
      this.addItem(item, priority);
   }

   public final TransitionEffect getScheduler() {
      return this.getEffect();
   }

   public final TransitionEffect getPopupManager() {
      return this.getEffect();
   }

   /** addItem under the name the account form uses for its soft-key commands. */
   public final void addButton(Command item, int priority) {
      this.addItem(item, priority);
   }

   /** The account form marks its entry as closing before it swaps away (setClosing). */
   public final void setExiting(boolean flag) {
      this.setClosing(flag);
   }

   // The names the message view (MessageComposeForm) leaves its entry by.

   /** The entry is paused (its item shown again) when it is entered next (setCanClose). */
   public final void setRefreshOnReturn(boolean flag) {
      this.setCanClose(flag);
   }

   /** Leaving the entry runs its exit step (setCanSave; with setClosing it also leaves the cache). */
   public final void setKeepState(boolean flag) {
      this.setCanSave(flag);
   }

   /** addUnique under the name the message view adds its menu commands by. */
   public static void addMenuCommand(Command item, Vector list, Vector target) {
      addUnique(item, list, target);
   }
}
