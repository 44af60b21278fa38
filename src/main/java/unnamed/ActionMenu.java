package unnamed;

// This panel handles items in the action menu
public final class ActionMenu extends ListNodePanel {

  /**
   * tag is not used. The panel attaches to the menu's scroller, gets the menu panel as listener,
   * and starts hidden.
   */
  public ActionMenu(short tag) {
    super((short)574, (short)-1, (short)12003, Panel.ACTION_LAYOUT);

    super.getHost().attachMenu(((MenuPanel)MainWindow.getInstance()).getScroller());
    super.setListener((ErrorHandler)(MenuPanel)MainWindow.getInstance());
    super.getHost().setVisible(false);
  }

  @Override
  public final void onEnter(Task listener) {
    super.onEnter(listener);

    // Entry order fixes the rows' indexes. The entries shown only with a panel shift
    // the indexes of later ones.
    super.addEntry((short)12024, (short)-1, (short)1547, MenuPanel.PAGE_12024);
    super.addEntry((short)12028, (short)-1, (short)1535, MenuPanel.PAGE_12028);
    super.addEntry((short)12026, (short)-1, (short)12032, MenuPanel.PAGE_12026);
    if(EmtlManager.getInstance().getPanel() != null) {
      super.addEntry((short)12027, (short)-1, (short)12033, MenuPanel.PAGE_12027);
    }
    super.addEntry((short)12029, (short)-1, (short)12702, MenuPanel.PAGE_12029);
    super.addEntry((short)12038, (short)-1, (short)12703, MenuPanel.PAGE_12038);
    super.addEntry((short)12039, (short)-1, (short)12753, MenuPanel.PAGE_12039);
    super.addEntry((short)12741, (short)-1, (short)12754, MenuPanel.PAGE_12741);
    super.addEntry((short)12025, (short)-1, (short)12031, MenuPanel.PAGE_12025);

    if(EmtlManager.getInstance().getPanel() != null) {
      super.addEntry((short)12419, (short)-1, (short)12337, MenuPanel.PAGE_12419);
    }

  }

  // Back: opens the tab the menu was opened from (setPreviousTab); returns true if one was stored
  @Override
  public final boolean isBusy() {
    boolean result = false;
    if(super.getPreviousTab() != -1) {
      result = true;

      // A tap on the strip left the window's focus there, outside the hub, where the switch would keep it: the list
      // takes it, and the switch hands it on to the tab's pane (ListItemPanel.onShown).
      MainWindow.getInstance().setFocused(this);
      ((MenuPanel)MainWindow.getInstance()).openPage(super.getPreviousTab(), true, false, true);
    }
    return result;
  }
}
