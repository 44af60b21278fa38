/*
 * When run, marks the app's transition done and relays out the main window.
 */
package unnamed;

final class RefreshTask implements Runnable {
   RefreshTask(MainWindow scr) {

   }

   @Override
   public final void run() {
      MidletApp.getInstance().setTransitionDone(true);
      MainWindow.getInstance().refreshAll();
   }

}
