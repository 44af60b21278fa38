/*
 * A panel that is its own FormListener, root panel and display. It is paired with a
 * NavigationState made in the constructor and returned by getItemView, getOwnerScreen and build.
 * Key, pointer, paint and child callbacks go to the superclass inside try blocks that log any
 * Throwable, and most input callbacks run only while the app is running. Leaving the screen
 * through onExit or onStop resets its CommandMenuForm through refresh. setSelection stores the
 * chosen command and, in the alternate layout, shows or hides the main window's toolbar.
 */
package unnamed;

import java.util.Vector;

public class ScreenPanel extends PanelConfig implements FormListener {
   private NavigationState itemView;
   private Command         selection;

   /**
    * s is passed to the NavigationState along with -1. With b true, the menu form must be a
    * CommandMenuForm, and it is set up with this panel and its state.
    */
   public ScreenPanel(short s, short s1, boolean b) {
      this.itemView = new NavigationState(this, s, (short)-1);
      super.getStyleSource().getStyle().setBackground(SkinConfig.getSkinImage((short)6));
      if (b) ((CommandMenuForm)super.getMenuForm()).setup(this, this.itemView);
   }

   public final NavigationState getItemView() {
      return this.itemView;
   }

   /** The screen's task stopped: the screen is left (see onExit). */
   public void onStop(Task task) {
      this.onExit(task);
   }

   /** The screen entry this panel is shown as, which navigation from it starts at. */
   public final NavigationState getOwnerScreen() {
      return this.itemView;
   }

   /**
    * The screen's entry for the display cache: its navigation state.
    */
   public final NavigationState build() {
      return this.itemView;
   }

   @Override
   public final void notifyEvent(int i, Task t, Object obj) {

   }

   @Override
   public void onEnter(Task t) {
   }

   @Override
   public final void showForm(Task t, NavigationState d) {

   }

   @Override
   public final void onDrag(TabContainer a, int x, int y) {

   }

   @Override
   public final void onEvent(InputControlButton z) {

   }

   @Override
   public final void updateItems(Vector paramVec1, Vector paramVec2) {

   }

   @Override
   public final void onItem(Event paramEvent) {

   }

   @Override
   public void onCommand(Command cmd, Object obj) {
	}

   @Override
   public final void onSelect(Component c) {

   }

   @Override
   public final void onToggle(Component obj, boolean checked) {
      // Toggles are forwarded to the navigation state as a target together with its checked flag.
      this.itemView.setTarget(obj, checked);
   }

   @Override
   public final void paint(Canvas g) {
      try {
         // A failure while painting is logged rather than thrown back into the paint call.
         super.paint(g);
      } catch (Throwable thr) {
         MidletApp.logError(thr);
      }

   }

   @Override
   public final void onState(ActionSource d) {

   }

   @Override
   public void onMove(ActionSource a, int ax, int ay) {

   }

   @Override
   public boolean isItemEnabled(Command cmd) {
      return false;
   }

   @Override
   public final void onRefresh() {

   }

   @Override
   public void handleCommand(Command cmd) {
      if (cmd != null) DialogBuilder.handleCommand(this, cmd);
   }

   @Override
   public final void onKey(int code) {
      // Keys that arrive while the app is not running are dropped.
      if (MidletApp.getInstance().isRunning()) {
         try {
            super.onKey(code);
         } catch (Throwable thr) {
            MidletApp.logError(thr);
         }
      }
   }

   @Override
   public final void onPointerPressed(int x, int y) {
      if (MidletApp.getInstance().isRunning()) {
         try {
            super.onPointerPressed(x, y);
         } catch (Throwable thr) {
            MidletApp.logError(thr);
         }
      }
   }

   public void refresh(Task task) {
      // Only a CommandMenuForm is reset; other menu forms are left as they are. The task is not
      // read.
      if (super.getMenuForm() instanceof CommandMenuForm) ((CommandMenuForm)super.getMenuForm()).reset();	
   }

   private Callback refreshHook;

   /** The hook refresh(Callback) hands this screen to when it is given none. */
   public void setCallback(Callback callback) {
      this.refreshHook = callback;
   }

   /**
    * Refresh with a completion hook: the menu form is reset as by refresh(Task), then the hook
    * (or the one set with setCallback) receives this screen.
    */
   public void refresh(Callback callback) {
      // The menu reset runs before the hook, so the hook receives a screen that is already reset.
      this.refresh((Task) null);
      Callback hook = callback != null ? callback : this.refreshHook;
      if (hook != null) {
         hook.accept(this);
      }
   }

   public final void setSelection(Command cmd) {
      super.setSelection(cmd);
      this.selection = cmd;
      // The main window and its toolbar must already exist; MainWindow builds the toolbar in
      // onEnter.
      if (ThemeConfig.alternateLayout) {
         NavigationState d;
         // Example: a null command or the back command hides the toolbar, and any other command
         // shows it. The exception is cancel while the current controller is locked, which hides
         // it.
         boolean           v = cmd != null && cmd != DefinitionTable.getBackCommand();
         if (cmd != null && cmd == DefinitionTable.getCancelCommand())
            if ((d = MainWindow.getInstance().getCurrent()) != null && d.getController() != null && d.getController().isLocked())
               v = false;
         MainWindow.getInstance().getToolbar().setVisibleState(v);
      }
   }

   @Override
   public final void onPause(Task t) {

   }

   @Override
   public final void onRemoveChild(Component c) {
      try {
         // Failures while adding or removing a child are logged and not rethrown, so the caller
         // keeps running.
         super.onRemoveChild(c);
      } catch (Throwable thr) {
         MidletApp.logError(thr);
      }
   }

   @Override
   public final void onAddChild(Component c) {
      try {
         super.onAddChild(c);
      } catch (Throwable thr) {
         MidletApp.logError(thr);
      }
   }

   @Override
   public final void onPointerReleased(int x, int y) {
      if (MidletApp.getInstance().isRunning()) {
         try {
            super.onPointerReleased(x, y);
         } catch (Throwable thr) {
            MidletApp.logError(thr);
         }
      }
   }

   @Override
   public final void onPointerDragged(int x, int y) {
      if (MidletApp.getInstance().isRunning()) {
         try {
            super.onPointerDragged(x, y);
         } catch (Throwable thr) {
            MidletApp.logError(thr);
         }
      }
   }

   @Override
   public final void onShowing(Task task) {

   }

   @Override
   protected void updateSelection() {
      // Dispatches the main window's selection rather than this panel's, so the MainWindow
      // instance must already exist. Run on each focus change (PanelConfig.setFocused): a null
      // selection is left alone, as its search would change the back command the screen arrived with.
      if (((ScreenPanel)MainWindow.getInstance()).selection != null)
         DialogBuilder.dispatchSelection(((MainWindow)MainWindow.getInstance()), ((ScreenPanel)MainWindow.getInstance()).selection, false, null);
   }

   @Override
   public final void onExit(Task task) {
      this.refresh(task);
   }
   
   @Override
   public final void onKeyUp(int code) {
         // Key releases are filtered by ThemeConfig.isDeviceCompatible(code) instead of the
         // running check that the other input callbacks use.
         if (ThemeConfig.isDeviceCompatible(code)) {
                try {
                    super.onKeyUp(code);
                } catch (Throwable thr) {
                    MidletApp.logError(thr);
                }
        }
    }

    @Override
    public final void onKeyDown(int code) {
    	if (MidletApp.getInstance().isRunning()) {
            try {
                super.onKeyDown(code);
            } catch (Throwable thr) {
                MidletApp.logError(thr);
            }
    	}
    }
    
   @Override
   public final boolean isEnabled() {
      return false;
   }

   public final Command getSelection() {
      return this.selection;
   }

   @Override
   public final Component getRootPanel() {
      // The panel is both the root that MainWindow.replaceTarget swaps in and the display it may
      // focus.
      return this;
   }

   @Override
   public final Component getDisplay() {
      return this;
   }

   @Override
   public final boolean isLocked() {
      return false;
   }
}
