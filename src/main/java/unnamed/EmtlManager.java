package unnamed;

import java.util.Vector;

public class EmtlManager {
   private ChatView panelRef;
   private ReadItLaterAddTask serviceRef;
   private static EmtlManager instance;
   public static String[] labelsT;
   public static String[] labelsV;
   public static String[] labelsW;
   public static String[] labelsU;
   public static boolean flagM;
   public static boolean flagN;
   public static boolean flagO;
   public static boolean flagP;
   public static boolean enabledA = true;
   public static boolean enabledB = true;
   /** Whether the chat list offers its compose and chat menu commands while online. */
   public static boolean enabled = true;
   public static String nullValue = null;
   public static boolean enabledD = true;
   public static boolean enabledE = true;
   public static boolean enabledF = true;
   public static boolean disabledG = false;
   public static String EMTL_XMPP_NAME = "emtlmgr_xmpp";
   public static String EMTL_BT_NAME = "emtlmgr_bt";
   public static String EMTL_MAIL_NAME = "emtlmgr_mail";
   public static String EMTL_MB_NAME = "emtlmgr_mb";
   public static String EMTL_ACT_NAME = "emtlmgr_act";
   public static String LAYER_PREFIX = "layer_";
   public static String IM_PREFIX = "im_";
   public static String MESS_PREFIX = "mess_";

   /**
    * Preset status texts the status dialog (JobDialog) offers next to the texts typed before; the
    * build ships none, so the field lists the stored history.
    */
   public static String[] inputMode = new String[0];

   public final ConnectionCallback getNullAction() {
      return null;
   }

   public final String getNullString() {
      return null;
   }

   public final ConnectionCallback getNullActionH() {
      return null;
   }

   public final ConnectionCallback getNullActionI() {
      return null;
   }

   /**
    * The mail tab's module. This build carries only the messaging module, so there is none.
    */
   public final ChatView getFourthTabPanel() {
      return null;
   }

   /**
    * The modules behind the contact record's address fields (0 phone, 1 mail, 2 messenger, 4
    * other). This build carries only the messaging module; the others are absent.
    */
   public final ChatView getPhoneService() {
      return null;
   }

   public final ChatView getMailService() {
      return this.getFourthTabPanel();
   }

   public final ChatView getMessengerService() {
      return this.getPanel();
   }

   public final ChatView getOtherService() {
      return this.getSixthTabModule();
   }

   /**
    * The micro-blogging tab's module; none in this build.
    */
   public final ChatView getFifthTabPanel() {
      return null;
   }

   /**
    * The sixth tab's module; none in this build.
    */
   public final ChatView getSixthTabModule() {
      return null;
   }

   /**
    * The support-mail, feedback and extra services of the help hub, and the mail module's
    * handler; none in this build.
    */
   public final ChatView getService() {
      return null;
   }

   public final ChatView getFeedbackService() {
      return null;
   }

   public final ChatView getExtraService() {
      return null;
   }

   public final ChatView getNullActionHandler() {
      return null;
   }

   /**
    * The module started once the app password has been given: the messaging module, when there
    * is one.
    */
   public final ChatView getRunner() {
      return this.panelRef;
   }

   /**
    * The modules the posts of the post lists go out through, by the post's type: 3 direct, 2
    * group and 5 broadcast (the sixth module). Only the messaging module is in this build; its
    * posts are type 2 (its account's id, as its composers start them), so it is also the group
    * channel.
    */
   public final ChatView getDirectChannel() {
      return this.getMessengerService();
   }

   public final ChatView getGroupChannel() {
      return this.getMessengerService();
   }

   public final ChatView getBroadcastChannel() {
      return this.getOtherService();
   }

   /**
    * Whether the messaging module's main screen is busy (its roster being loaded), so the
    * contacts it shows may not be deleted now.
    */
   public final boolean isBusy() {
      return this.panelRef != null && this.panelRef.getController() != null && this.panelRef.getController().isBusy();
   }

   /** The text plugin the chat history offers (see MidletApp.getPlugin). */
   public final TranslateLauncher getPlugin() {
      return MidletApp.getPlugin();
   }

   /**
    * Whether files may be attached where they go out as uploads (the group chats): checkConnection,
    * which asks for the upload account when interactive.
    */
   public static boolean isAttachEnabled(boolean interactive) {
      return checkConnection(interactive);
   }

   public EmtlManager() {
      instance = this;
      labelsT = new String[]{ResourceManager.lookupString((short)12110), ResourceManager.lookupString((short)12111), ResourceManager.lookupString((short)12112), ResourceManager.lookupString((short)12113)};
      labelsV = new String[]{ResourceManager.lookupString((short)12312), ResourceManager.lookupString((short)12314)};
      labelsW = new String[]{ResourceManager.lookupString((short)13414), ResourceManager.lookupString((short)13409), ResourceManager.lookupString((short)13410), ResourceManager.lookupString((short)13415)};
      labelsU = new String[]{ResourceManager.lookupString((short)14005)};
      serverDefaults = labelsT;
      fallbackDefaults = labelsV;
   }

   /**
    * The built-in choices of the account form's list fields (XmppAccountPanel): the list labelled
    * 12107 offers labelsT, the fallback list (12310) labelsV. Set with them when the manager is
    * built.
    */
   public static String[] serverDefaults;
   public static String[] fallbackDefaults;

   /**
    * Whether the account form's menu offers reconnect, delete account and change resource (the
    * form carries out all three).
    */
   public static boolean extendedMenu = true;

   public static int mapStateCode(int state) {
      return state == 1 ? 0 : (state == 2 ? 1 : (state == 3 ? 2 : (state == 4 ? 3 : (state == 5 ? 4 : -1))));
   }

   public final void refreshHistory(Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getListController().onFocus(task);
      }

   }

   public final void refreshAllPanels(Object[] attachment, Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getListControllerField().synchronize(task, this.panelRef.getManager().isConnected(), (TaskView)null, false, -1, (String)null);
         if (attachment != null && attachment[1] != null) {
            this.panelRef.getManager().getListController().showStatus((String)attachment[1], task);
         }
      }

      NavigationState firstScreen = MidletApp.getInstance().getDisplayListener().peekEntry((short)583);
      if (firstScreen != null) {
         ((Bookmarks)((StandardListItem2)firstScreen.getController()).getChildList()).loadFrom(task);
      }

      NavigationState secondScreen = MidletApp.getInstance().getDisplayListener().peekEntry((short)582);
      if (secondScreen != null) {
         ((Bookmarks)((StandardListItem2)secondScreen.getController()).getChildList()).loadFrom(task);
      }

      NavigationState thirdScreen = MidletApp.getInstance().getDisplayListener().peekEntry((short)584);
      if (thirdScreen != null) {
         ((Bookmarks)((StandardListItem2)thirdScreen.getController()).getChildList()).loadFrom(task);
      }

      NavigationState fourthScreen = MidletApp.getInstance().getDisplayListener().peekEntry((short)589);
      if (fourthScreen != null) {
         ((Bookmarks)((StandardListItem2)fourthScreen.getController()).getChildList()).loadFrom(task);
      }

   }

   public final void refreshFlags(Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getListController().clearSelections();
      }

   }

   public final void refreshSession(Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getOwner().getSessionState().refresh(task);
      }

   }

   public final void refreshRoster(Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getListController().onPostLayout(task);
         ((BaseListItem)this.panelRef.getManager().getListController().getChatView().getContentPanel()).updateEnabledState();
      }

   }

   public final void refreshPresence(Task task) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getContext().onPostLayout(task);
      }

   }

   public final void runWithoutIndicator(Workspace workspace, Task task) {
      NavigationState screen = MidletApp.getInstance().getDisplayListener().peekEntry((short)589);

      try {
         if (screen != null) {
            ((StandardListItem2)screen.getController()).setSuspended(false);
         }

         workspace.notifyListeners(task, (short)0, -1, (int[])null);
      } finally {
         if (screen != null) {
            ((StandardListItem2)screen.getController()).setSuspended(true);
         }

      }

   }

   public final void setSessionVisible(boolean visible) {
      if (this.panelRef != null) {
         this.panelRef.getManager().getSettings().setEnabled(true);
      }

   }

   public final void onSessionClosed(Task task) {
      if (this.panelRef != null && this.panelRef.getManager().isConnected()) {
         MidletApp.getInstance().setConnectionMode(ConnectionMode.CLOSED);
         if (AlertDialog.showCodedTitledConfirm((short)13004, (String)null)) {
            this.panelRef.getManager().onNoticeChanged(false, (String)null);
         }
      }

   }

   public final Workspace findBookmark(String key) {
      return this.panelRef != null ? this.panelRef.findContact(key) : null;
   }

   public final NavigationState findPanelScreen(short id) {
      return this.panelRef != null ? this.panelRef.getImageResource(id) : null;
   }

   public final boolean isSessionConnected() {
      return this.panelRef != null ? this.panelRef.getManager().isConnected() : false;
   }

   public static final String stripDomain(String address) {
      return address.indexOf('@') != -1 ? address.substring(0, address.indexOf('@')) : address;
   }

   public static EmtlManager getInstance() {
      return instance;
   }

   public final ChatView getPanel() {
      return this.panelRef;
   }

   /** The current profile: the messaging module, whose account the profile pages edit. */
   public final ChatView getProfile() {
      return this.panelRef;
   }

   /**
    * The request the app was started or resumed with that is still waiting to be handled (the
    * controller's pending command), or null when there is none.
    */
   public final String getPendingRequest() {
      return MidletApp.getInstance().getPendingCommand();
   }

   /** The controller, whose main screen is the IM screen. */
   public final MidletApp getUi() {
      return MidletApp.getInstance();
   }

   public final void setPanel(ChatView panel) {
      this.panelRef = panel;
   }

   public final void dispatchMessage(NavigationState screen, CommandListener listener, Component component, Object target, String text, Object[] attachment, boolean keepItems, boolean compact, boolean allowMedia) {
      Vector previousItems = null;
      boolean hasItems = false;
      if (keepItems) {
         previousItems = MainWindow.getInstance().copyItems();
         if (previousItems.size() == 0) {
            previousItems = null;
         }
      }

      MainWindow.getInstance().clearItems();
      if (!compact) {
         if (attachment == null && MidletApp.getInstance().hasFeature(0)) {
            hasItems = true;
            if (text != null) MainWindow.getInstance().addItem(DefinitionTable.getShareOutCommand());
            else MainWindow.getInstance().addItem(DefinitionTable.getBackCommand());
         }

         if (MidletApp.getInstance().isTouchEnabled()) {
            hasItems = true;
            MainWindow.getInstance().addItem(DefinitionTable.getMailOutCommand());
         }
      }

      if (!compact && attachment == null && this.panelRef != null && this.panelRef.isReady()) {
         hasItems = true;
         MainWindow.getInstance().addItem(DefinitionTable.getPostOutCommand());
      }

      if (attachment != null) {
         MainWindow.getInstance().addItem(CommandIds.getCommandCopy());
         if (allowMedia && attachment[2] != null && MediaUtils.getMediaType((String)attachment[2]) == '\u0000') {
            MainWindow.getInstance().addItem(DefinitionTable.getSendCommand());
         }

         hasItems = true;
      }

      if (target instanceof String && allowMedia && MidletApp.isSoundAllowed()) {
         hasItems = true;
         MainWindow.getInstance().addItem(DefinitionTable.getShareCommand());
      }

      if (attachment == null && MidletApp.getInstance().getDefaultItem() != null) {
         hasItems = true;
         MainWindow.getInstance().addItem(CommandIds.getCommandOrder());
      }

      if (text != null) {
         boolean serviceConfigured = MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[97], (String)null) != null && MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[98], (String)null) != null;
         if (serviceConfigured) {
            hasItems = true;
            MainWindow.getInstance().addItem(CommandIds.getCommandCreate());
         }
      }

      if (compact && MidletApp.getInstance().hasFeature(0)) {
         hasItems = true;
         if (text != null) MainWindow.getInstance().addItem(DefinitionTable.getShareOutCommand());
         else MainWindow.getInstance().addItem(DefinitionTable.getBackCommand());
      }

      if (hasItems) {
         String title;
         Object subject;
         if (target != null) {
            subject = target;
            title = ResourceManager.lookupString((short)13201);
         } else if (text != null) {
            subject = text;
            title = ResourceManager.lookupString((short)13080);
         } else {
            subject = attachment;
            title = ResourceManager.lookupString((short)13347);
         }

         MainWindow.getInstance().dispatchFull(screen, listener, component, subject, title, ResourceManager.getImage((short)1491, (short)0, true), previousItems == null ? null : CommandPopup.getTitle((short)7), previousItems == null ? null : CommandPopup.getIcon((short)7), previousItems, false, false);
      } else {
         AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short)13402), (String)null);
      }

   }

   /** Opens the message menu for an item, under the name the archive uses (see dispatchMessage). */
   public final void handleAction(NavigationState screen, CommandListener listener, Component component, Object target, String text, Object[] attachment, boolean keepItems, boolean compact, boolean allowMedia) {
      this.dispatchMessage(screen, listener, component, target, text, attachment, keepItems, compact, allowMedia);
   }

   /**
    * Opens the message menu (dispatchMessage) under the name the message view sends an item or a
    * link by; the handler is the form the menu opens over.
    */
   public final void send(NavigationState screen, CommandListener listener, StreamHandler handler, Object target, String text, Object[] attachment, boolean keepItems, boolean compact, boolean allowMedia) {
      this.dispatchMessage(screen, listener, (Component) handler, target, text, attachment, keepItems, compact, allowMedia);
   }

   public final boolean handleAction(String text, Object[] attachment, Command command, NavigationState screen, TextInput input) {
      boolean handled;
      if (command == DefinitionTable.getPostOutCommand()) {
         this.panelRef.setStatus(text, screen.getTypeId());
         handled = true;
      } else if (command == CommandIds.getCommandPaste()) {
         handled = true;
      } else if (command == CommandIds.getCommandJoin()) {
         handled = true;
      } else if (command == DefinitionTable.getSendCommand()) {
         if (attachment != null) {
            MidletApp.getInstance().storeStateValue(attachment[6], (String)attachment[2], (short)1);
         }

         handled = true;
      } else if (command == DefinitionTable.getShareCommand()) {
         if (text != null) {
            MidletApp.getInstance().storeStateValue(text, (String)null, (short)0);
         }

         handled = true;
      } else if (command == DefinitionTable.getMailOutCommand()) {
         Object[] params = new Object[MidletApp.argCount];
         params[MidletApp.slotSource] = null;
         if (attachment != null) {
            params[MidletApp.slotSource] = (String)attachment[1];
         }

         params[0] = null;
         params[MidletApp.slotText] = text;
         params[MidletApp.slotArgs] = attachment;
         MidletApp.getInstance().dispatchParams(params);
         handled = true;
      } else if (command == DefinitionTable.getShareOutCommand() && text != null) {
         // The message menu's send-text row, for the text it was opened with (a menu with no text
         // offers the form's own Back in its place).
         MidletApp.getInstance().sendPayload(0, new Object[]{text});
         handled = true;
      } else if (command == CommandIds.getCommandMute()) {
         handled = true;
      } else if (command == CommandIds.getCommandCopy()) {
         if (DropboxClient.clearPlugins()) {
            DropboxClient.getAppInstance().uploadFile((byte[])attachment[6], (String)attachment[1], input);
         } else {
            AlertDialog.showCodedMessageText((short)13641, (String)null);
         }

         handled = true;
      } else if (command == CommandIds.getCommandEdit()) {
         AlertDialog.showCodedCheck((short)13370, (String)null);
         handled = true;
      } else if (command == CommandIds.getCommandNew()) {
         handled = true;
      } else if (command == CommandIds.getCommandOrder()) {
         PostComposer composer = (PostComposer)ObjectAccess.getOrCreateEntry((short)599).getController();
         composer.beginFromSource((StringList)null, screen.getTypeId(), text);
         ObjectAccess.swapEntriesKeepState(screen.getTypeId(), (short)599);
         handled = true;
      } else if (command == CommandIds.getCommandCreate()) {
         if (this.serviceRef == null) {
            this.serviceRef = new ReadItLaterAddTask();
         }

         this.serviceRef.addLink((String)null, text, (String)null);
         handled = true;
      } else {
         handled = false;
      }

      if (handled) {
         MainWindow.getInstance().setRenderer((ConnectionCallback)null, true);
      }

      return handled;
   }

   public static boolean checkConnection(boolean interactive) {
      boolean connected = true;
      EmtlManager current = getInstance();
      if (!DropboxClient.clearPlugins()) {
         connected = false;
      }

      if (!connected && interactive) {
         AlertDialog.showCodedAlert((short)-1, (short)13572, null, (short)-1);
      }

      return connected;
   }

   public static String getDefaultLabel() {
      return ResourceManager.lookupString((short)12023);
   }

   // result is scaled by 1024
   public static final int computeLayerSize(short kind) {
      int size = 1;
      Integer mode = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[69], MidletApp.oneValue);
      if (mode.intValue() == MidletApp.zeroValue.intValue()) {
         if (kind != 0) {
            if (kind == 1) {
               size = 2;
            } else if (kind != 2) {
               size = 2;
            }
         }
      } else if (mode.intValue() == MidletApp.oneValue.intValue()) {
         if (kind == 0) {
            size = 5;
         } else if (kind == 1) {
            size = 10;
         } else if (kind == 2) {
            size = 5;
         } else {
            size = 10;
         }
      } else {
         if (kind == 0) {
            size = 10;
         } else if (kind != 1 && kind == 2) {
            size = 10;
         } else {
            size = 30;
         }
      }

      return size << 10;
   }

   public static boolean resolveFlag(boolean value) {
      if (!value) {
         value = ThemeConfig.isDialogsNested();
      }

      return value;
   }

   public static Boolean newTrueBoolean() {
      return new Boolean(true);
   }
}
