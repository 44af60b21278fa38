/*
 * Supplies the messaging controller's names, icon file names, startup sequence and lifecycle hooks
 * on top of MidletApp. initResources fills in app metadata and switches from the static trial and
 * flavor fields, initScreens loads the localized string tables, and initOnce wires the display,
 * storage and command objects, creates EmtlManager and MenuPanel and advances the splash progress
 * form. getLabel maps notification codes to drawable names that
 * PrividorApplicationBase.resolveCode resolves, while isBusy and isTimeout pick the package it
 * searches. Later hooks such as pause, reset, resume, startup-done and destroy reach EmtlManager's
 * current panel only when getPanel is non-null. processPendingActions runs both at foreground
 * startup and on resume, and replays a cached state or a pending command through an event posted
 * to the event thread.
 */
package com.prividor.microapps.imessaging.midlet;

import unnamed.ConnectionCallback;
import unnamed.SessionManager;
import unnamed.Location2;
import unnamed.ConfigReader;
import unnamed.AppModule;
import unnamed.MidletApp;
import unnamed.MenuItemFactory;
import unnamed.Task;
import unnamed.MediaUtils;
import unnamed.ObjectAccess;
import unnamed.MultiItemForm;
import unnamed.NavigationState;
import unnamed.MainWindow;
import unnamed.CommandListener;
import unnamed.TextInput;
import unnamed.ThemeConfig;
import unnamed.DialogBuilder;
import unnamed.DateTime;
import unnamed.LongRange;
import unnamed.ResourceManager;
import unnamed.EmoticonSet;
import unnamed.EmtlManager;
import unnamed.DropboxClient;
import unnamed.MessageArchiver;
import unnamed.LoginScreen;
import unnamed.MenuPanel;
import unnamed.ChatBubbleConfig;
import unnamed.AccountProvider;
import unnamed.MapConfig;
import unnamed.LocationEditorScreen;
import unnamed.FileBrowserService;
import unnamed.SqlStore;
import unnamed.Command;
import unnamed.Component;
import unnamed.Callback;

/**
 * Subclasses such as IMMlet_trial only set the static trial flag in their constructor; everything
 * else is fixed here.
 */
public abstract class IMMletBase extends MidletApp {

  // true => trial, false => full, notrial
  public static boolean trial = true;
  /**
   * When non-null, the flavour text replaces the IM suffix in the app name and is matched exactly
   * in initResources to pick the extra icon.
   */
  private static String flavor = null;
  private static boolean debugMode2 = false;
  private static boolean testMode = false;
  private static boolean offlineMode = false;
  private int counter = 0;

  @Override
  public final String getEmptyName() {
    // With no flavour the name ends in IM, plus Trial while trial is set; with a flavour the trial
    // flag has no effect on the name.
    if (flavor == null) {
      String appName = "Chatterline" + " " + "IM";
      if (trial) appName += " Trial";
      return appName;
    } else {
      return "Chatterline" + " " + flavor;
    }
  }

  @Override
  public final String getVendor() {
    return "Chatterline Studio";
  }

  /**
   * The app name, icon names and menu visibility are read from trial and flavor here, so those
   * statics must hold their final values before this runs.
   */
  @Override
  protected final void initResources() {
    super.setAppName(this.getEmptyName());
    super.setSerialNumber("Chatterline");
    super.setBuildDate("www.chatterline.example/how-to");
    super.setCopyright("www.chatterline.example/privacy-policy");
    super.setHelpUrl("@chatterline");
    super.setUpdateUrl("support@chatterline.example");
    super.setFirstRunDone(false);

    // The concatenation gives the same names as the flavour branch, e.g. imessaging_medium plus
    // _im plus .png yields imessaging_medium_im.png.
    if (flavor == null) {
      super.setSuiteName(
          "imessaging_medium"
              + "_im" + ".png");
      super.setContactInfo(
          "imessaging_large"
              + "_im" + ".png");
      super.setLicenseText(
          "imessaging_extra"
              + "_im" + ".png");
    } else {
      super.setSuiteName("imessaging_medium_im.png");
      super.setContactInfo("imessaging_large_im.png");
      // A flavour that matches none of the three strings leaves the extra icon as the superclass
      // had it.
      if (flavor.equals("for Nimbuzz")) {
        super.setLicenseText("imessaging_extra_nb.png");
      } else if (flavor.equals("for FacebookChat")) {
        super.setLicenseText("imessaging_extra_fb.png");
      } else if (flavor.equals("for GTalk")) {
        super.setLicenseText("imessaging_extra_gt.png");
      }
    }

    super.setStartMode(2);
    super.setAppVersion("2.1.34");
    super.setVendorUrl("2.1.34");
    super.setVendorName("support@chatterline.example");
    super.setHomeUrl("www.chatterline.example");
    super.setSessionActive(true);
    // The trial flag is passed on directly, so full builds get false here.
    super.setMenuVisible(trial);
    super.setTouchEnabled(true);
    super.setKeypadEnabled(true);
    DropboxClient.useSandbox = true;
  }

  @Override
  protected final void initScreens() {
    // The language from the resource loader picks each file, e.g. a language of en loads
    // IMT_localize_en.properties and MAPT_localize_en.properties.
    String lang = "_" + super.getResourceLoader().getLanguage();
    ResourceManager.loadStringTable(
        "IMT_localize" + lang + ".properties", new LongRange(0x2EE0, 0x38B7), false);
    // This range starts lower than the first one but ends at the same upper bound, so its ids
    // include all of the first table's range.
    ResourceManager.loadStringTable(
        "MAPT_localize" + lang + ".properties", new LongRange(0x1388, 0x38B7), false);
  }

  @Override
  public final Integer getPlatformCode() {
    return ThemeConfig.themeAlternate;
  }

  @Override
  public final Integer getPlatformVersion() {
    return ThemeConfig.pendingIndex;
  }

  @Override
  public final Boolean getPlatformFlag() {
    return MidletApp.booleanTrue;
  }

  @Override
  protected final int getDefaultMode() {
    // The EMTL_XMPP_NAME preference, false by default, adds 4 instead of 3 to the superclass mode,
    // e.g. a base of 1 gives 5 when it is set and 4 when not.
    int idx =
        super.getPreferences().getBoolean(EmtlManager.EMTL_XMPP_NAME, MidletApp.booleanFalse).booleanValue() ? 4 : 3;
    return idx + super.getDefaultMode();
  }

  /**
   * Codes -1 and 100 take the current panel's icon name, or the key of 0 when there is no panel,
   * and unlisted codes share the key of 0.
   * Each key is a drawable name for resolveCode, so the spelling must match exactly.
   */
  @Override
  public final String getLabel(int code) {
    String key;
    switch (code) {
      case -1:
      case 100:
        // The panel's title is used as the key, so resolveCode looks it up as a drawable name like
        // the fixed keys; Resources.getIdentifier returns 0 when no drawable has that name.
        key =
            EmtlManager.getInstance().getPanel() != null
                ? EmtlManager.getInstance().getPanel().getTitle()
                : "icon_common_platform_notification_user_interaction";
        break;
      case 3:
        key = "icon_common_platform_notification_xmpp_remote_presence";
        break;
      case 4:
        key = "icon_common_platform_notification_xmpp_conversation_message";
        break;
      case 5:
        key = "icon_common_platform_notification_xmpp_simple_message";
        break;
      case 18:
        key = "icon_common_platform_notification_xmpp_muc_message";
        break;
      case 6:
        key = "icon_common_platform_notification_micro_blogging_mention";
        break;
      case 8:
        key = "icon_common_platform_notification_micro_blogging_vip_tweet";
        break;
      case 11:
        key = "icon_common_platform_notification_micro_blogging_std_tweet";
        break;
      case 9:
        key = "icon_common_platform_notification_micro_blogging_retweet";
        break;
      case 7:
        key = "icon_common_platform_notification_micro_blogging_dm";
        break;
      case 1:
        key = "icon_common_platform_notification_error";
        break;
      case 0:
        key = "icon_common_platform_notification_user_interaction";
        break;
      case 10:
        key = "icon_common_platform_notification_user_interaction_otr_verification";
        break;
      case 16:
        key = "icon_common_platform_notification_user_interaction_invite_muc";
        break;
      case 17:
        key = "icon_common_platform_notification_user_interaction_muc_ejection";
        break;
      case 15:
        key = "icon_common_platform_notification_user_interaction_file_transfert";
        break;
      case 13:
        key = "icon_common_platform_notification_user_interaction_susbcription_recept";
        break;
      case 14:
        key = "icon_common_platform_notification_user_interaction_susbcription";
        break;
      case 12:
        key = "icon_common_platform_notification_user_interaction_location_change";
        break;
      default:
        key = "icon_common_platform_notification_user_interaction";
        break;
    }

    return key;
  }

  /**
   * resolveCode reads this to build the package name: true gives the trial package suffix, false
   * the full one.
   */
  @Override
  public final boolean isBusy() {
    return trial;
  }

  @Override
  public final boolean isDebugMode() {
    // The superclass's debug mode wins; otherwise the current panel decides, and with no panel the
    // answer is false.
    return !super.isDebugMode()
        ? EmtlManager.getInstance().getPanel() != null
            ? EmtlManager.getInstance().getPanel().isDebugMode()
            : false
        : true;
  }

  @Override
  public final boolean isTimeout() {
    return true;
  }

  @Override
  public final boolean onCommand(
      Object[] args, Command dataListener, NavigationState dataItem, TextInput view) {
    // The first argument to handleAction is always null here, and its result is returned
    // unchanged.
    return EmtlManager.getInstance().handleAction(null, args, dataListener, dataItem, view);
  }

  @Override
  public final void setBusy(boolean busy) {
    // The pair written to bubble keys 31 and 36 comes from the stored level under
    // resourceKeys[18], read with levelTwo as the default.
    int i =
        MidletApp.getInstance().getPreferences()
            .getInteger(MidletApp.getInstance().resourceKeys[18], ThemeConfig.levelTwo);
    // levelZero writes levelZero to both keys, levelOne and levelTwo both write levelOne then
    // levelTwo, and levelThree writes levelTwo to both; any other value writes nothing.
    if (i == ThemeConfig.levelZero.intValue()) {
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[31], (Object) ThemeConfig.levelZero);
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[36], (Object) ThemeConfig.levelZero);
      ChatBubbleConfig.getPrefs().save(true);
    } else if (i == ThemeConfig.levelOne.intValue()) {
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[31], (Object) ThemeConfig.levelOne);
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[36], (Object) ThemeConfig.levelTwo);
      ChatBubbleConfig.getPrefs().save(true);
    } else if (i == ThemeConfig.levelTwo.intValue()) {
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[31], (Object) ThemeConfig.levelOne);
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[36], (Object) ThemeConfig.levelTwo);
      ChatBubbleConfig.getPrefs().save(true);
    } else if (i == ThemeConfig.levelThree.intValue()) {
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[31], (Object) ThemeConfig.levelTwo);
      ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[36], (Object) ThemeConfig.levelTwo);
      ChatBubbleConfig.getPrefs().save(true);
    }
    EmoticonSet.getInstance();
    // The scaled icons are rebuilt in every case, also when the stored level matched none of the
    // four branches.
    EmoticonSet.rebuildScaledIcons();
  }

  @Override
  public final void onArgs(String[] args) {
    try {
      // Dialog state is released first, so even an empty argument array has that effect.
      DialogBuilder.releaseState(false);
      if (args.length != 0) {
        // Only the first argument is parsed; a non-numeric value throws NumberFormatException,
        // which the catch below logs like any other failure.
        switch (Integer.parseInt(args[0])) {
          // These codes match getLabel's presence, message, verification and other
          // user-interaction codes; codes such as 0, 1, 6 to 9 and 11 fall to default and are
          // ignored.
          case 3:
          case 4:
          case 5:
          case 10:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
            if (EmtlManager.getInstance().getPanel() != null) {
              // The panel receives the whole array, not only the parsed code.
              EmtlManager.getInstance().getPanel().handleArgs(args);
            }

            break;
          default:
            break;
        }
      }
    } catch (Exception ex) {
      MidletApp.logError(ex);
    }
  }

  @Override
  protected final boolean initOnce(boolean background, boolean restart) {
    // Stays true unless a foreground start replays a pending action below.
    boolean result = true;
    super.setDisplayListener(new MenuItemFactory());
    super.setStartupCallback(new AppModule());
    // Each of the three setStep calls in this method adds one to the form's current step, so the
    // count continues from whatever the superclass reached.
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setStep(MidletApp.getInstance().getSplashForm().getProgressForm().getStep() + 1);
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setMessage(ResourceManager.lookupString((short) 0x2FEF));
    super.setCurrentForm(new FileBrowserService());
    super.setViewport(new SqlStore());
    super.setCommandListener(new SessionManager());
    MapConfig.initMapParams();
    new ChatBubbleConfig();
    ChatBubbleConfig.init();
    // EmtlManager is constructed here, before the first EmtlManager.getInstance call in this
    // method.
    new EmtlManager();
    MapConfig.setIndex(EmtlManager.computeLayerSize((short) 1));
    MenuPanel menuPanel = new MenuPanel();
    // Only in the alternate layout is the active tab set before start; otherwise it stays as the
    // new MenuPanel sets it.
    if (ThemeConfig.alternateLayout) {
      menuPanel.setActiveId(getInitialTabId());
    }
    MidletApp.getInstance().getSplashForm().getProgressForm().setStep(MidletApp.getInstance().getSplashForm().getProgressForm().getStep() + 1);
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setMessage(ResourceManager.lookupString((short) 0x2FF0));
    // The indicator stays active across the screen fetch, archive purge, flag setup and optional
    // account panel, and is turned off before the last progress step.
    MidletApp.getInstance().getSplashForm().getProgressForm().getIndicator().setActive(true);
    MidletApp.getInstance().getSplashForm().getProgressForm().getIndicator().setStyle((short) 1);
    ObjectAccess.acquireEntry((short) 567, null);
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setMessage(ResourceManager.lookupString((short) 0x2FF0));
    MessageArchiver.purgeBlacklist((Task) null);
    EmtlManager.flagM = true;
    EmtlManager.flagN = false;
    EmtlManager.flagO = false;
    EmtlManager.flagP = false;
    // The same EMTL_XMPP_NAME preference that raises getDefaultMode decides whether a panel is
    // installed; without it getPanel stays as EmtlManager left it, which the null checks in the
    // other hooks allow for.
    if (super.getPreferences()
        .getBoolean(EmtlManager.EMTL_XMPP_NAME, MidletApp.booleanFalse)) {
      EmtlManager.getInstance().setPanel(new AccountProvider());
    }
    MidletApp.getInstance().getSplashForm().getProgressForm().getIndicator().setActive(false);
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setStep(MidletApp.getInstance().getSplashForm().getProgressForm().getStep() + 1);
    MidletApp.getInstance().getSplashForm()
        .getProgressForm()
        .setMessage(ResourceManager.lookupString((short) 0x2FF5));
    // The overlay setting is applied only when a current form exists.
    if (MidletApp.getInstance().getCurrentForm() != null) {
      MidletApp.getInstance().getCurrentForm().setOverlayEnabled(ThemeConfig.isOverlayEnabled());
    }
    // The menu is started in both foreground and background starts; only a foreground start
    // selects the first tab, refreshes and replays pending actions.
    menuPanel.start((Task) null);
    if (background == false) {
      menuPanel.selectFirstTab();
      menuPanel.refreshAll();
      if (this.processPendingActions()) {
        result = false;
      }
    }
    // Bubble colours are applied last, after the menu has started, whatever path the start took.
    ChatBubbleConfig.applyBubbleColors();
    return result;
  }

  /**
   * Handles at most one item per call: a cached state takes priority over a pending command, and
   * each is skipped once its superclass flag is set, so true means an event was posted.
   */
  private boolean processPendingActions() {
    boolean isHandled = false;
    if (super.getCachedState() != null && super.isUpdateAvailable() == false) {
      this.navigateBack();
      MainWindow.getInstance().clearItems();
      final Object[] state = super.getCachedState();
      // The flag is set before the event is posted, so a later call, for example from
      // onAppResumed, does not replay the same state unless the flag is cleared.
      super.setUpdateAvailable(true);
      // state needs at least five slots: slot 2 holds a MIME type, slot 4 receives the current
      // time and slot 1 a file name such as action_, the style 7 date text, a dot and the
      // extension for that MIME type.
      state[4] = new DateTime();
      state[1] =
          "action_"
              + new DateTime()
                  .formatStyle(7)
              + "."
              + MediaUtils.getExtensionForMime((String) ((Object[]) state)[2]);
      // The popup opens on the event thread, after the move navigateBack has queued there.
      MidletApp.postEvent(new Runnable() { public void run() {
      MidletApp.getInstance().onAppEvent(MainWindow.getInstance().getCurrent(), MainWindow.getInstance(), null, state, false, true);
      } });
      isHandled = true;
    } else if (super.getPendingCommand() != null && super.isAlertShown() == false) {
      this.navigateBack();
      // The command is copied into a final local so the posted runnable uses the value read now,
      // after which the alert flag blocks a second replay.
      final String command = super.getPendingCommand();
      super.setAlertShown(true);
      // The shared text is also the popup's text, which its Read-It-Later row adds.
      MidletApp.postEvent(new Runnable() { public void run() {
      EmtlManager.getInstance().dispatchMessage(
          MainWindow.getInstance().getCurrent(), MainWindow.getInstance(), MainWindow.getInstance().getFocused(), command, command, null, false, false, true);
      } });
      isHandled = true;
    }

    return isHandled;
  }

  /**
   * Going to the background pauses the panel as onPause does.
   */
  @Override
  protected final void onAppPaused() {
    this.onPause();
  }

  /**
   * Runs the startup, then hands the started controller to callback, if any.
   */
  @Override
  public final void startWith(Callback callback) {
    super.execute();
    if (callback != null) {
      callback.accept(this);
    }
  }

  /**
   * In the alternate layout the tabs open on the first fixed tab, the settings hub.
   */
  private short getInitialTabId() {
    return ((MenuPanel) MainWindow.getInstance()).getMainWidgetId();
  }

  /**
   * Version strings run in order from Dev to 2.1.36 and include 2.1.34, the value passed to
   * setAppVersion in initResources.
   */
  @Override
  public final String[] getStringTable() {
    return new String[] {
      "Dev", "1.0.0", "2.1.19", "2.1.20", "2.1.21", "2.1.22", "2.1.23", "2.1.24", "2.1.25",
      "2.1.26", "2.1.27", "2.1.28", "2.1.29", "2.1.30", "2.1.31", "2.1.32", "2.1.33", "2.1.34",
      "2.1.35", "2.1.36"
    };
  }

  @Override
  public final String getAltUrl() {
    return EmtlManager.getInstance().getNullString();
  }

  @Override
  public final String getText(int arg) {
    DateTime dateTime = new DateTime();
    return Long.toString(
        dateTime.getMillis()
            + dateTime.getHour()
            + dateTime.getMinute()
            + dateTime.getSecond());
  }

  @Override
  public final String getHomeUrlText() {
    return EmtlManager.getDefaultLabel();
  }

  @Override
  public final void navigateBack() {
    // Renderer and dialog state are cleared for every screen; only a screen whose controller is a
    // MultiItemForm is also locked and swapped for the active tab's screen.
    MainWindow.getInstance().setRenderer((ConnectionCallback) null, true);
    DialogBuilder.releaseState(false);
    if ((MainWindow.getInstance().getCurrent().getController() != null)
        && (MainWindow.getInstance().getCurrent().getController() instanceof MultiItemForm)) {
      MainWindow.getInstance().getCurrent().setLocked(true);
      ObjectAccess.swapEntriesKeepState(
          MainWindow.getInstance().getCurrent().getTypeId(),
          ((MenuPanel) MainWindow.getInstance()).getActiveId());
    }
  }

  @Override
  public final void onEvent(Location2 location, short code) {
    LocationEditorScreen.openScreen(null, location, code, (short) -1, false);
  }

  @Override
  public final short getSwitchMode() {
    // When newTrueBoolean is false, the saved startup tab name is compared with four localized
    // strings; a match switches tab only if the matching panel exists.
    if (!EmtlManager.newTrueBoolean()) {
      String xmppStartupTab =
          MidletApp.getInstance()
              .getPreferences()
              .getString(EmtlManager.EMTL_ACT_NAME, (String) null);
      int indexToSelect = -1;

      if (xmppStartupTab != null) {
        if (xmppStartupTab.equals(
            ResourceManager.lookupString((short) 12000))) {
          if (EmtlManager.getInstance().getPanel() != null) {
            indexToSelect = ((MenuPanel) MainWindow.getInstance()).getThirdIndex();
          }
        } else if (xmppStartupTab.equals(
            ResourceManager.lookupString((short) 13046))) {
          if (EmtlManager.getInstance().getNullActionI() != null) {
            indexToSelect = ((MenuPanel) MainWindow.getInstance()).getSixthIndex();
          }
        } else if (xmppStartupTab.equals(
            ResourceManager.lookupString((short) 12002))) {
          if (EmtlManager.getInstance().getFifthTabPanel() != null) {
            indexToSelect = ((MenuPanel) MainWindow.getInstance()).getFifthIndex();
          }
        } else if (xmppStartupTab.equals(
            ResourceManager.lookupString((short) 12001))) {
          if (EmtlManager.getInstance().getFourthTabPanel() != null) {
            indexToSelect = ((MenuPanel) MainWindow.getInstance()).getFourthIndex();
          }
        }

        // Only indexes above 0 are selected; -1 remains when nothing matched or the matching panel
        // is null.
        if (indexToSelect > 0) {
          ((MenuPanel) MainWindow.getInstance()).selectTab(indexToSelect, false);
        }
      }
    }

    // Unless reloaded, screen 616 opens when preference 0x96 (app password on) is true, by default
    // false as the general settings show it; otherwise the panel is shown.
    if (!super.isReloaded()) {
      if (MidletApp.getInstance()
          .getPreferences()
          .getBoolean(MidletApp.getInstance().resourceKeys[0x96], MidletApp.booleanFalse)) {
        LoginScreen loginScreen =
            (LoginScreen)
                ObjectAccess.getOrCreateEntry((short) 616).getController();
        // The password screen returns to the selected tab's screen: the startup's own screen
        // changes are still held, so the window's current screen is not that one yet.
        loginScreen.setStyle(((MenuPanel) MainWindow.getInstance()).getActiveId());
        ObjectAccess.swapEntries(
            MainWindow.getInstance().getCurrent().getTypeId(), (short) 616);
      } else if (EmtlManager.getInstance().getPanel() != null) {
        EmtlManager.getInstance().getPanel().start();
      }
    }
    // The result is the type id of the MenuPanel's current screen after any tab change or
    // password-screen swap made above.
    return MenuPanel.getInstance().getCurrent().getTypeId();
  }

  @Override
  public final void handleEvent(Task task) {
    // Session closing is handed to EmtlManager with the given task.
    EmtlManager.getInstance().onSessionClosed(task);
  }

  @Override
  public final void onAppEvent(
      NavigationState wrapper,
      CommandListener dataListener,
      Component dataItem,
      Object[] commandCode,
      boolean silent,
      boolean immediate) {
    // Only the screen, listener, command array and the two flags reach dispatchMessage; the item,
    // focus and both text slots are passed as null.
    EmtlManager.getInstance().dispatchMessage(
        wrapper, dataListener, null, null, null, commandCode, false, silent, immediate);
  }

  @Override
  protected final void onSave(boolean visible) {
    // A failure while updating session visibility is logged and not passed on to the caller.
    try {
      EmtlManager.getInstance().setSessionVisible(visible);
    } catch (Exception ex) {
      MidletApp.logError(ex);
    }
  }

  @Override
  public final void onPause() {
    // Only the panel is told it is in the background; with no panel nothing happens.
    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().setForeground(false);
    }
  }

  @Override
  public final void onReset() {
    (((MenuPanel) MainWindow.getInstance()).getScroller()).reset();
    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().getView().getList().refresh(true, true);
    }
  }

  @Override
  protected final void onAppResumed() {
    // The panel returns to the foreground before the superclass resume runs, and pending actions
    // are replayed only after that.
    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().setForeground(true);
    }
    super.onAppResumed();
    this.processPendingActions();
  }

  @Override
  public final void onStartupDone() {
    // Startup completion reaches the panel only when one was installed.
    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().onStartupDone();
    }
  }

  @Override
  public final void onResume() {
    // The bubble configuration is reinitialised before its keys are overwritten, so the zeroBox
    // values written below replace whatever init loaded.
    ChatBubbleConfig.init();
    MidletApp.getInstance()
        .getPreferences()
        .put(ChatBubbleConfig.keys[32], (Object) MidletApp.booleanFalse);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[9], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[10], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[11], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[12], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[12], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[13], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[14], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[15], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[18], (Object) ChatBubbleConfig.zeroBox);
    (ChatBubbleConfig.getPrefs()).put(ChatBubbleConfig.keys[19], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[20], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[21], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[22], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[23], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[28], (Object) ChatBubbleConfig.zeroBox);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[29], (Object) ChatBubbleConfig.zeroBox);
    // Two app preferences are reset as well: resourceKeys[0x10] to 1 and resourceKeys[0x4C] to
    // false.
    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[0x10], (Object) new Integer(1));
    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[0x4C], (Object) MidletApp.booleanFalse);
    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().onResume();
    }
    (ChatBubbleConfig.getPrefs()).save(true);
  }

  @Override
  public final void onDestroy() {
    // The large-layout state is stored as a boolean under bubble key 8 in the app preferences.
    if (ThemeConfig.isLargeLayout()) {
      MidletApp.getInstance().getPreferences()
          .put(
              ChatBubbleConfig.keys[8],
              (Object) MidletApp.booleanTrue);
    } else {
      MidletApp.getInstance().getPreferences()
          .put(
              ChatBubbleConfig.keys[8],
              (Object) MidletApp.booleanFalse);
    }

    // Both keys are reset to levelOne before the panel stops; setBusy later rewrites this pair
    // from the stored level.
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[31], (Object) ThemeConfig.levelOne);
    ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[36], (Object) ThemeConfig.levelOne);
    ChatBubbleConfig.getPrefs().save(true);

    if (EmtlManager.getInstance().getPanel() != null) {
      EmtlManager.getInstance().getPanel().stop();
    }
  }
}
