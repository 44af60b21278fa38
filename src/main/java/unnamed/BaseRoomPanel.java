/*
 * A list panel built on Transaction that passes nearly every list callback to the GameScreen2 it
 * belongs to. Actions, commands, moves, selection checks and item binding all go to that parent.
 * The TransferView page callbacks at the end forward to the list-named methods, so one body serves
 * both interfaces. notifyEvent runs events 10 and 11 through the parent's settings manager with
 * requestSync switched off around the call, and leaves other ids to Transaction. Subclasses supply
 * getMaxItems.
 */
package unnamed;

import java.util.Vector;

public abstract class BaseRoomPanel extends Transaction implements TransferView, PanelListener {
   private GameScreen2 parent;

   public BaseRoomPanel(GameScreen2 parent) {
      super(parent.getInputHandler());
      // Selection is single while the panel is built; onEnter turns multi-select on once a task is
      // attached.
      super.setMultiSelect(false);
      this.parent = parent;
      super.setStyleName("Custom_PanedList");
      DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.getPanelStyle());
   }

   public void init() {
      // The input handler is refreshed only in mode 2, and only when the main window has a current
      // view whose type id equals the handler's. Any other case leaves the handler untouched.
      if(this.parent.getSettings().getMode().intValue() == 2 && MainWindow.getInstance().getCurrent() != null && this.parent.getInputHandler().getTypeId() == MainWindow.getInstance().getCurrent().getTypeId()) {
         this.parent.getInputHandler().refresh();
      }

   }

   public final void isFeatureEnabled() {
   }

   public final void onShown() {
   }

   public final boolean canClose() {
      return false;
   }

   public void notifyEvent(int eventId, Task task, Object data) {
      switch(eventId) {
         case 10:
            try {
               super.requestSync(false);
               this.parent.getSettings().getManager().getDialog().openView(this.parent.getSettings().getManager().getPanel(), task, null, true, false, true, true);
            } finally {
               super.requestSync(true);
            }
            break;
         case 11:
            try {
               super.requestSync(false);
               this.parent.getSettings().getManager().handleTask(task, null);
            } finally {
               super.requestSync(true);
            }
            break;
         default:
            super.notifyEvent(eventId, task, data);
      }

   }

   public final void onEnter(Task task) {
      super.onEnter(task);
      this.attachTask(task);
      // Cleanup is turned off and multi-select turned on only after super.onEnter and attachTask
      // have run with the task.
      super.setCleanup(false);
      super.setMultiSelect(true);
   }

   public final void onAction(Object item) {
      this.parent.handleAction(item);
   }

   public final void onCommand(Command command, Object data) {
      this.parent.performCommand(command, data);
   }

   public final void onMove(ActionSource source, int from, int to) {
      // A move that ends where it started, such as from 3 to 3, never reaches the parent.
      if(from != to) {
         this.parent.moveItem(source, from, to);
      }

   }

   public final boolean acceptsValue(Object value, boolean flag) {
      return this.parent.acceptsValue(value, flag);
   }

   public final void onStop() {
   }

   public final Component asViewHost() {
      return this;
   }

   public final void onResume() {
   }

   public final GameScreen2 getParentScreen() {
      return this.parent;
   }

   /** The page that hears the rows chosen in this list: a tap on a row reaches its onState. */
   public final void setPanelListener(PanelListener listener) {
      super.setClickHandler(listener);
   }

   /** The screen that filters this list's keys first (page and tab switching). */
   public final void setOwner(PanelOwner owner) {
      super.setListener((FilterPredicate) owner);
   }

   public void onEnter() {
   }

   public void onBeforeClose() {
      super.getSelectedItem();
      // The parent's commands are updated first. Back is then added at priority 5 only when the
      // parent asks for it, and setupCommands runs last over the full set.
      this.parent.updateCommands();
      if(this.parent.needsBackCommand()) {
         super.getHost().addItem(CommandIds.getBackCommand(), 5);
      }

      super.setupCommands();
   }

   public void onWindowShown() {
      // This is the same mode-2 and type-id test as init; this path is reached through onRestore.
      if(this.parent.getSettings().getMode().intValue() == 2 && MainWindow.getInstance().getCurrent() != null && this.parent.getInputHandler().getTypeId() == MainWindow.getInstance().getCurrent().getTypeId()) {
         this.parent.getInputHandler().refresh();
      }

   }

   public final void registerListeners(Vector commands, Vector priorities) {
      this.parent.collectCommands(commands, priorities);
      // Back goes after the parent's commands and through addUnique, so it is listed once even if
      // the parent already collected it.
      NavigationState.addUnique(CommandIds.getBackCommand(), commands, priorities);
   }

   public void handleCommand(Command command, Object data) {
      if(command == CommandIds.getBackCommand()) {
         // Back opens a menu instead of leaving. The window's items are cleared, Cancel is added
         // unless the mode is 5, the parent adds its own entries, and the menu is shown on the
         // host with Back as its command. Other commands are ignored here.
         MainWindow.getInstance().clearItems();
         if(this.parent.getSettings().getMode().intValue() != 5) {
            MainWindow.getInstance().addItem(CommandIds.getCancelCommand());
         }

         this.parent.fillBackMenu();
         MainWindow.getInstance().showMenu(super.getHost(), this, this, null, CommandIds.getBackCommand());
      }

   }

   public final void onRangeStart(ActionSource source, int from, int to) {
   }

   public final void onToggle(boolean state) {
      super.onToggle(state);
   }

   public final boolean canSelect(Object item, boolean flag) {
      return this.parent.canSelect(item);
   }

   public final void bindItem(Object item) {
      this.parent.bindItem(item);
   }

   public final boolean isEventAllowed(Command command) {
      // The result is true if any of four tests holds: the parent enables the command, the parent
      // needs no Back command, the settings are connected, or the command is Back. Back is
      // therefore always allowed.
      return this.parent.isCommandEnabled(command) || !this.parent.needsBackCommand() || this.parent.getSettings().isConnected() || command == CommandIds.getBackCommand();
   }

   public final void setActive(boolean active) {
      super.setActive(active);
      // The input handler is refreshed on each activation change, after Transaction has applied
      // it.
      this.parent.getInputHandler().refresh();
   }

   public void onDestroy(Task task) {
      super.onDestroy(task);
   }

   public abstract Integer getMaxItems();

   // The page callbacks of TransferView, under the names this list declares them by.

   public final void isSendAllowed() {
      this.isFeatureEnabled();
   }

   public final void refreshSessionTitle() {
      this.onBeforeClose();
   }

   public final void onSelected() {
      this.init();
   }

   public final void onDeselected() {
      this.onStop();
   }

   public final void onClosing() {
      this.onResume();
   }

   public final void onSuspend() {
      this.onEnter();
   }

   public final void onRestore() {
      this.onWindowShown();
   }

   public final boolean detachSession() {
      return this.canClose();
   }

   public final Component getContentView() {
      return this.asViewHost();
   }

   public final void updateLists(Vector primaryMenu, Vector secondaryMenu) {
      this.registerListeners(primaryMenu, secondaryMenu);
   }

   public final boolean applyFlag(Object value, boolean flag) {
      return this.canSelect(value, flag);
   }

   public final void removeItem(Object value) {
      this.bindItem(value);
   }

   public final boolean handlesCommand(Command command) {
      return this.isEventAllowed(command);
   }
}
