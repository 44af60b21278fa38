package unnamed;

import java.util.Vector;

// This panel handles items in the help menu
public final class HelpMenu extends ListNodePanel {

  /**
   * tag is not used. The panel attaches to the menu's tab list, gets the menu panel as listener,
   * and starts hidden.
   */
  public HelpMenu(short tag) {
    super((short)569, (short)-1, (short)12004, Panel.HELP_LAYOUT);

    super.getHost().attachMenu(((MenuPanel)MainWindow.getInstance()).getTabList());
    super.setListener((ErrorHandler)(MenuPanel)MainWindow.getInstance());
    super.getHost().setVisible(false);
  }

  @Override
  public final void onEnter(Task listener) {
    super.onEnter(listener);

    // Entry order fixes the rows' indexes. Each entry that depends on a service is left
    // out when that service is missing, which shifts later indexes.
    super.addEntry((short)12010, (short)13843, (short)1102, MenuPanel.PAGE_12010);
    super.addEntry((short)12011, (short)13844, (short)12018, MenuPanel.PAGE_12011);
    super.addEntry((short)12017, (short)13845, (short)1535, MenuPanel.PAGE_12017);
    super.addEntry((short)13606, (short)13846, (short)1538, MenuPanel.PAGE_13606);
    if(EmtlManager.getInstance().getPanel() != null) {
      super.addEntry((short)12013, (short)13847, (short)12005, MenuPanel.PAGE_12013);
    }
    if(EmtlManager.getInstance().getService() != null) {
      super.addEntry((short)12014, (short)13848, (short)12007, MenuPanel.PAGE_12014);
    }
    if(EmtlManager.getInstance().getFeedbackService() != null) {
      super.addEntry((short)13055, (short)13849, (short)13048, MenuPanel.PAGE_13055);
    }
    if(EmtlManager.getInstance().getExtraService() != null) {
      super.addEntry((short)12012, (short)13850, (short)12006, MenuPanel.PAGE_12012);
    }
    super.addEntry((short)5008, (short)13851, (short)1529, MenuPanel.PAGE_5008);
  }

  @Override
  public final void addCommands(Vector items, Vector contactItems) {
    super.addCommands(items, contactItems);
    ChatSession.addCommand(DefinitionTable.about(), items, contactItems);
    ChatSession.addCommand(DefinitionTable.support(), items, contactItems);
  }

  @Override
  public final void handleCommand(Command command, Object selected) {
    if(command == DefinitionTable.about()) {
      ((InfoScreen)ObjectAccess.getScreen((short)9).getController()).setStyle(super.getHost().getTypeId());
      ObjectAccess.swapEntriesKeepState(super.getHost().getTypeId(), (short)9);
    }
    else if(command == DefinitionTable.support()) {
      // Online help is always offered. Feedback is offered only when its service exists and is
      // enabled. Email support is always added, and added once more when its service is enabled.
      MainWindow.getInstance().clearItems();
      MainWindow.getInstance().addItem(CommandIds.onlineHelp());
      if(EmtlManager.getInstance().getFeedbackService() != null && EmtlManager.getInstance().getFeedbackService().isEnabled()) {
        MainWindow.getInstance().addItem(CommandIds.feedback());
      }
      if(EmtlManager.getInstance().getService() != null && EmtlManager.getInstance().getService().isEnabled()) {
        MainWindow.getInstance().addItem(CommandIds.emailSupport());
      }
      MainWindow.getInstance().addItem(CommandIds.emailSupport());
      MainWindow.getInstance().dispatchNamed(super.getHost(), this, null, ResourceManager.lookupString((short)1577), ResourceManager.getImage((short)1578, (short)0, true));
    }
    else if(command == CommandIds.onlineHelp()) {
      // A failure to open the help page is logged and the command ends normally.
      try {
        MidletApp.openUrl2(MidletApp.getInstance().getBuildDate());
      }
      catch(Exception exception) {
        MidletApp.logError(exception);
      }
    }
    else if(command == CommandIds.feedback()) {
      CommandIds.openFeedback();
    }
    else if(command == CommandIds.emailSupport()) {
      String text = "Version:" + MidletApp.getInstance().getAppVersion() + "\r\n" + "Platform:" + MidletApp.getDeviceInfo() + "\r\n" + "Ask your question in english please" + "\r\n";
      // The array is sized by MAIL_FIELD_COUNT, and slot 0 holds the recipient list as a String
      // array. The body carries version and platform lines ended by CRLF.
      Object[] messageComponents = new Object[MidletApp.MAIL_FIELD_COUNT];
      messageComponents[MidletApp.SUBJECT_INDEX] = "Request for support:";
      messageComponents[0] = new String[] {
              MidletApp.getInstance().getUpdateUrl()
      };
      messageComponents[MidletApp.TEXT_INDEX] = text;
      messageComponents[MidletApp.ATTACHMENT_INDEX] = null;
      MidletApp.getInstance().sendEmail(messageComponents);
    }
    else if(command == DefinitionTable.freeMemory()) {
      // Dialogs and the resource cache are dropped before System.gc, so the collection request can
      // reclaim them.
      MidletApp.getInstance().getDialogRegistry().clear();
      ResourceManager.clearImageCache();
      System.gc();
    }
    else {
      super.handleCommand(command, selected);
    }
  }

  @Override
  public final boolean supports(Command command) {
    // Keep this in step with addCommands and onStart, which add about and support.
    return super.supports(command) ||
      command == DefinitionTable.about() ||
      command == DefinitionTable.support();
  }

  @Override
  public final void onStart() {
    super.onStart();
    super.getHost().addItem(DefinitionTable.about(), 5);
    super.getHost().addItem(DefinitionTable.support(), 13);
  }

  // Back: opens the tab the menu was opened from (setPreviousTab), or the first one when it is already open; returns true if one was stored
  @Override
  public final boolean isBusy() {
    boolean result = false;
    if(super.getPreviousTab() != -1) {
      result = true;

      // A tap on the strip left the window's focus there, outside the hub, where the switch would keep it: the list
      // takes it, and the switch hands it on to the tab's pane (ListItemPanel.onShown).
      MainWindow.getInstance().setFocused(this);
      // A previous tab that is already current goes back to page 0.
      if(((MenuPanel)MainWindow.getInstance()).getCurrentIndex() != super.getPreviousTab()) {
        ((MenuPanel)MainWindow.getInstance()).openPage(super.getPreviousTab(), true, false, true);
      }
      else {
        ((MenuPanel)MainWindow.getInstance()).openPage(0, true, false, true);
      }
    }
    return result;
  }
}
