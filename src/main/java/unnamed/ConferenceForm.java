package unnamed;

import java.util.Vector;

/**
 * Form for creating, joining or editing a group chat room or an IRC channel.
 */
public final class ConferenceForm
  extends AbstractItemPanel
{
  private Panel subjectField;
  private TextInput nameField;
  private ListFieldHolder channelField;
  private TextInput nickField;
  private ListFieldHolder passwordField;
  private TextInput topicField;
  private Spinner limitField;
  private OptionGroup optionsField;
  private OptionGroup flagField;
  private StandardListForm historyField;
  private ListFieldHolder timeoutField;
  private ListFieldHolder memberField;
  private ListFieldHolder modeField;
  private Command parentCommand;
  private StandardListForm listField;
  private Vector members;
  private ListFieldHolder ownerField;
  private boolean locked = false;
  private boolean editMode = false;
  private boolean createMode = false;
  private Account account;
  private int formType;
  /**
   * This array is shared by every instance and reused by openNewRoom, createRoom and clearAndOpen.
   * Its length of 19 matches createDefaultValue, and setItem receives this same array each time.
   */
  private static Object[] cachedArgs = new Object[19];
  
  /** Whether the form edits a saved bookmark (as screen 1060 does) rather than joining. */
  public final void setEditMode(boolean editMode)
  {
    this.editMode = editMode;
  }

  public ConferenceForm(Account paramAccount, short paramShort, int paramInt)
  {
    // The title code depends on the chat type, and the sixth flag is false only in edit mode.
    super(paramShort, paramInt == ChatStore.TYPE_CONFERENCE.intValue() ? (short)12492 : (short)12514, true, "xmpp_bcht", true, paramShort != 1060, true, (short)12499, (short)12500);

    this.account = paramAccount;
    this.formType = paramInt;
    // Code 1060 opens the form for editing and 1061 opens it for creation. Any other code selects
    // neither mode.
    this.editMode = (paramShort == 1060);
    this.createMode = (paramShort == 1061);
  }
  
  private void updateSettings()
  {
    // History and timeout are removed first so that re-adding them never puts them on the page
    // twice. They come back only while the flag is unchecked. This needs historyField and
    // timeoutField, which exist only for conferences, so callers guard on the form type.
    if (!this.editMode)
    {
      getTabContainer().getSfPage(2).remove(this.historyField.getContent());
      getTabContainer().getSfPage(2).remove(this.timeoutField);
      if (!this.flagField.getItems()[0].isActive())
      {
        this.historyField.attachTo(getTabContainer().getSfPage(2));
        this.timeoutField.attachPeer(getTabContainer().getSfPage(2));
      }
      getTabContainer().getSfPage(2).moveToBackground();
    }
  }
  
  @Override
  protected final void bindSlot(RecordSet paramCursor2, Object paramObject)
  {
    Workspace.readOutputs(paramCursor2, (Object[])paramObject);
  }
  
  @Override
  public final void onEnter(Task paramTask)
  {
    super.onEnter(paramTask);
    // Three pages are built in order. Pages 1 and 2 are emptied again at the end when in edit
    // mode.
    getTabContainer().addNewPage((short)-1, (short)1102);
    getTabContainer().addNewPage((short)-1, (short)1323);
    getTabContainer().addNewPage((short)-1, (short)12095);
    getTabContainer().getSfPage(0).add(DialogBuilder.createTitledPanel((short)14117));
    getTabContainer().getSfPage(1).add(DialogBuilder.createTitledPanel((short)14115));
    getTabContainer().getSfPage(2).add(DialogBuilder.createTitledPanel((short)14116));
    Panel localPanel1 = getTabContainer().getSfPage(0);
    Panel localPanel2 = getTabContainer().getSfPage(1);
    Panel localPanel3 = getTabContainer().getSfPage(2);
    if (this.formType == ChatStore.TYPE_IRC.intValue())
    {
      TabContainer localTabContainer = getTabContainer();
      
      this.listField = new StandardListForm(this, this, localTabContainer, (short)12516, (short)-1, 1, false, false, null, true);

      Accounts.openView("xmpp_consrv").getDriver().load(paramTask, false);
      Accounts.openIrcView("xmppircsrv").getDriver().load(paramTask, false);
      this.listField.setRootItem(Accounts.openIrcView("xmppircsrv").getDriver());
      
      ParticipantRenderer localParticipantRenderer1 = new ParticipantRenderer((short)16, this.account.getRoster(), "Custom_StandardList_Item", false);
      
      localParticipantRenderer1.setAutoFocus(true);
      localParticipantRenderer1.setParentCommand(this.listField);
      this.listField.setItems(localParticipantRenderer1);
      this.listField.attachTo(localPanel1);
      this.listField.registerListeners();
      getPanelList().addElement(this.listField);
    }
    // Exactly one of nameField and channelField is built, chosen by createMode. Every later use
    // tests both for null, and in clearValue the channel value would win slot 0 if both existed.
    if (!this.createMode)
    {
      this.nameField = DialogBuilder.createEditorWithText(localPanel1, this, getTabContainer(), (short)14329, (short)-1, null, 256, 0, 1, false, null, null, getNavigationState());

      this.nameField.attachPeer(localPanel1);
      getPanelList().addElement(this.nameField);
    }
    else
    {
      getTabContainer().getSfPage(0);
      TabContainer localTabContainer = getTabContainer();
      String str1 = Account.resourceKeys[60];
      ParamStore localLabelComponent1 = this.account.getSettings();
      String str2 = null;
      NavigationState localNavigationState = getNavigationState();
      this.channelField = new ListFieldHolder(this, localTabContainer, (short)14329, (short)-1, null, false, str1, localLabelComponent1, str2, localNavigationState);

      this.channelField.attachPeer(getTabContainer().getSfPage(0));
      getPanelList().addElement(this.channelField);
      this.channelField.registerListeners();
      this.channelField.setListener((StateListener)this);
      this.channelField.applyEnabled(true);
    }
    this.nickField = DialogBuilder.createEditorWithText(localPanel1, this, getTabContainer(), (short)12484, (short)-1, null, 256, 0, 1, true, null, null, getNavigationState());

    this.nickField.attachPeer(localPanel1);
    getPanelList().addElement(this.nickField);
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      getTabContainer().getSfPage(0);
      TabContainer localTabContainer = getTabContainer();
      String str1 = Account.resourceKeys[16];
      ParamStore localLabelComponent1 = this.account.getSettings();
      String strStyle = ThemeConfig.getDefaultStyle();
      NavigationState localNavigationState = getNavigationState();
      this.passwordField = new ListFieldHolder(this, localTabContainer, (short)13811, (short)-1, null, true, str1, localLabelComponent1, strStyle, localNavigationState);

      this.passwordField.attachPeer(getTabContainer().getSfPage(0));
      getPanelList().addElement(this.passwordField);this.passwordField.registerListeners();
      
      this.topicField = DialogBuilder.createEditorWithText(getTabContainer().getSfPage(0), this, getTabContainer(), (short)1134, (short)-1, null, 256, 65536, 1, true, null, null, getNavigationState());

      this.topicField.attachPeer(getTabContainer().getSfPage(0));
      getPanelList().addElement(this.topicField);
      Panel localPanel4 = getTabContainer().getSfPage(1);
      // Limit slider range is 0 to 50.
      LongRange localLongRange1 = new LongRange(0L, 50L);
      this.limitField = new Spinner(localPanel4, this, (short)12486, (short)-1, localLongRange1, 10);

      this.limitField.addToParent(getTabContainer().getSfPage(1));
      getPanelList().addElement(this.limitField);
    }
    this.subjectField = DialogBuilder.createTitledWestPanel((short)12509, (short)-1, null, null);
    
    getTabContainer().getSfPage(1).add(this.subjectField);
    TabContainer localTabContainer = getTabContainer();
    this.optionsField = new OptionGroup((short)-1, false, 7, localTabContainer);

    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue()) {
      this.optionsField.setItemCodes(new short[][] { { 12487, -1 }, { 12427, -1 }, { 12488, -1 }, { 12498, -1 }, { 13240, -1 }, { 12690, -1 } });
    } else {
      this.optionsField.setItemCodes(new short[][] { { 12487, -1 }, { 12427, -1 }, { 12498, -1 } });
    }
    getPanelList().addElement(this.optionsField);
    this.optionsField.attachTo(getTabContainer().getSfPage(1));
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      localTabContainer = getTabContainer();
      this.flagField = new OptionGroup((short)-1, false, 7, localTabContainer);

      this.flagField.setItemCodes(new short[][] { { 12489, -1 } });
      getPanelList().addElement(this.flagField);
      // Toggling this flag calls onItem, which re-runs updateSettings.
      this.flagField.setListener((ItemListener)this);
    }
    getTabContainer().getSfPage(2);
    TabContainer localTabContainer1 = getTabContainer();
    String str1 = Account.resourceKeys[17];
    ParamStore localLabelComponent = this.account.getSettings();
    String strStyle = ThemeConfig.getDefaultStyle();
    NavigationState localNavigationState = getNavigationState();
    this.memberField = new ListFieldHolder(this, localTabContainer1, (short)12490, (short)-1, null, true, str1, localLabelComponent, strStyle, localNavigationState);

    this.memberField.attachPeer(getTabContainer().getSfPage(2));
    getPanelList().addElement(this.memberField);this.memberField.registerListeners();
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      getTabContainer().getSfPage(2);
      TabContainer localTabContainer2 = getTabContainer();
      String str2 = Account.resourceKeys[13];
      ParamStore localLabelComponent2 = this.account.getSettings();
      String strStyle1 = ThemeConfig.getDefaultStyle();
      NavigationState localNavigationState1 = getNavigationState();
      this.modeField = new ListFieldHolder(this, localTabContainer2, (short)12491, (short)-1, null, true, str2, localLabelComponent2, strStyle1, localNavigationState1);

      this.modeField.attachPeer(getTabContainer().getSfPage(2));
      getPanelList().addElement(this.modeField);this.modeField.registerListeners();
      
      this.flagField.attachTo(getTabContainer().getSfPage(2));
      Panel localPanel5 = getTabContainer().getSfPage(2);
      TabContainer localTabContainer3 = getTabContainer();
      this.historyField = new StandardListForm(localPanel5, this, localTabContainer3, (short)12096, (short)-1, 0, true, true, null, true);

      this.historyField.resetTitleStyle((short)13);
      this.historyField.addResourceRow((short)12100, (short)12105);
      this.historyField.addResourceRow((short)12099, (short)12104);
      this.historyField.addResourceRow((short)12098, (short)12103);
      this.historyField.addResourceRow((short)12097, (short)12102);
      getPanelList().addElement(this.historyField);
      getTabContainer().getSfPage(2);
      TabContainer localTabContainer4 = getTabContainer();
      String str3 = this.account.keyTable[32];
      ParamStore localLabelComponent4 = this.account.getSettings();
      String strStyle2 = ThemeConfig.getDefaultStyle();
      NavigationState localNavigationState2 = getNavigationState();
      // Timeout is registered but not attached here. updateSettings decides whether it is shown.
      this.timeoutField = new ListFieldHolder(this, localTabContainer4, (short)12107, (short)-1, null, true, str3, localLabelComponent4, strStyle2, localNavigationState2);

      getPanelList().addElement(this.timeoutField);this.timeoutField.registerListeners();
      
      TabContainer localTabContainer5 = getTabContainer();
      String str4 = Account.resourceKeys[15];
      ParamStore localLabelComponent6 = this.account.getSettings();
      String strStyle3 = ThemeConfig.getDefaultStyle();
      NavigationState localNavigationState3 = getNavigationState();
      // Owner is not attached here either. onAttachItem places it on page 0 when it applies.
      this.ownerField = new ListFieldHolder(this, localTabContainer5, (short)12701, (short)-1, null, true, str4, localLabelComponent6, strStyle3, localNavigationState3);

      getPanelList().addElement(this.ownerField);this.ownerField.registerListeners();
      this.ownerField.setListener((StateListener)this);
    }
    if (this.editMode)
    {
      getTabContainer().removePageContent(localPanel2);
      getTabContainer().removePageContent(localPanel3);
    }
  }
  
  @Override
  public final void showForm(Task paramTask, NavigationState paramNavigationState)
  {
    // In edit mode, selecting the item returns to the first tab.
    if (this.editMode)
    {
      getTabContainer().selectTab(0);
      getTabContainer().getSfPage(0).moveToBackground();
    }
  }
  
  @Override
  protected final void onItemSelected(Task paramTask, Object paramObject, int paramInt)
  {
    // A locked form shows a coded message. The entry fields are still cleared afterwards.
    if (this.locked) {
      AlertDialog.showCodedMessage((short)-1, (short)13333, null, (short)-1);
    }
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      this.timeoutField.applyText(false, null);
      this.modeField.applyText(false, null);
      this.passwordField.applyText(false, null);
    }
    this.memberField.applyText(false, null);
    if (this.channelField != null) {
      this.channelField.applyText(false, null);
    }
    // A bookmark saved (no join command) goes on to the server's storage with the stored ones, as
    // the bookmarks list's upload sends them.
    if (this.parentCommand == null) {
      this.account.sendPresenceFlag(false);
    }
  }
  
  @Override
  protected final void onPrepare(Task paramTask)
  {
    // A bookmark deleted (its row gone) leaves the server's storage the same way.
    if (this.parentCommand == null) {
      this.account.sendPresenceFlag(false);
    }
  }
  
  @Override
  protected final void applyValue(Object paramObject)
  {
    // The row is an Object[19]: 0 room or channel name, 1 nick, 2 subject, 6 server selection (IRC
    // only), 7 password, 8 topic, 10 limit, 12 single flag, 13 history, 14 timeout, 15 member, 16
    // mode, and 4, 5, 9, 11, 17, 18 are option flags. clearValue writes the same slots, so an
    // index moved here must move there too.
    Object[] arrayOfObject = (Object[])paramObject;
    if (this.nameField != null) {
      this.nameField.getBinding().setValue(arrayOfObject[0]);
    }
    if (this.channelField != null) {
      this.channelField.getBinding().setValue(arrayOfObject[0]);
    }
    this.nickField.getBinding().setValue(arrayOfObject[1]);
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      this.passwordField.getBinding().setValue(arrayOfObject[7]);
      this.topicField.getBinding().setValue(arrayOfObject[8]);
      this.limitField.getBinding().setValue(arrayOfObject[10]);
      // The password is filled from account.connect(false) when account values exist and
      // isVisibleOnly holds. Otherwise, if the name contains the fixed host substring, the
      // password is cleared.
      if (((this.account.getAccountValues() != null) && (this.account.isVisibleOnly())) || (
        ((String)arrayOfObject[0] != null) && (((String)arrayOfObject[0]).indexOf("conference.chat.example") != -1))) {
        try
        {
          if ((this.account.getAccountValues() != null) && (this.account.isVisibleOnly())) {
            this.passwordField.getBinding().setValue(this.account.connect(false));
          } else {
            this.passwordField.getBinding().setValue(null);
          }
        }
        catch (Throwable localThrowable1)
        {
          throw localThrowable1;
        }
      }
    }
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      // The order must follow the six item codes set in onEnter: rows 4, 5, 9, 11, 17 and 18
      // become options 0 to 5. clearValue reads them back in that same order.
      boolean[] arrayOfBoolean1 = { ((Boolean)arrayOfObject[4]).booleanValue(), ((Boolean)arrayOfObject[5]).booleanValue(), ((Boolean)arrayOfObject[9]).booleanValue(), ((Boolean)arrayOfObject[11]).booleanValue(), ((Boolean)arrayOfObject[17]).booleanValue(), ((Boolean)arrayOfObject[18]).booleanValue() };

      this.optionsField.getBinding().setValue(arrayOfBoolean1);
    }
    else
    {
      // IRC shows only three options, so rows 9, 17 and 18 are neither shown nor written back for
      // this type.
      boolean[] arrayOfBoolean2 = { ((Boolean)arrayOfObject[4]).booleanValue(), ((Boolean)arrayOfObject[5]).booleanValue(), ((Boolean)arrayOfObject[11]).booleanValue() };

      this.optionsField.getBinding().setValue(arrayOfBoolean2);
    }
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      boolean[] arrayOfBoolean3 = { ((Boolean)arrayOfObject[12]).booleanValue() };
      this.flagField.getBinding().setValue(arrayOfBoolean3);
      
      this.historyField.getBinding().setValue(arrayOfObject[13]);
      this.timeoutField.getBinding().setValue(arrayOfObject[14]);
      this.modeField.getBinding().setValue(arrayOfObject[16]);
      this.flagField.refresh();
    }
    this.memberField.getBinding().setValue(arrayOfObject[15]);
    DialogBuilder.setSecondaryText(this.subjectField, (String)arrayOfObject[2]);
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue()) {
      updateSettings();
    }
    if (this.formType == ChatStore.TYPE_IRC.intValue()) {
      this.listField.getBinding().setValue(arrayOfObject[6]);
    }
    // In create mode the owner handler runs once, so the name and channel pick up the preset
    // owner.
    if (this.createMode && this.ownerField != null) {
      onState((ActionSource)this.ownerField.getTextField());
    }
  }
  
  @Override
  protected final void applyToSlot(Object paramObject, RecordSet paramCursor2)
  {
    Workspace.writeInputs(paramCursor2, (Object[])paramObject);
  }
  
  @Override
  protected final void onAttachItem(Object paramObject, Task paramTask)
  {
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      this.timeoutField.storeValues(paramTask, InputPresets.timeoutPresets);
      this.modeField.storeValues(paramTask, InputPresets.modePresets);
      this.passwordField.storeValues(paramTask, (String[])null);
      if (this.channelField != null) {
        this.channelField.storeValues(paramTask, (String[])null);
      }
      // The owner field is taken off page 0 each time. It is put back at position 0 only for
      // createRoom (members set) or create mode, which prevents duplicates.
      getTabContainer().getSfPage(0).remove(this.ownerField);
      if ((this.members != null) || (this.createMode))
      {
        this.ownerField.storeValues(paramTask, (String[])null);
        this.ownerField.attachPeerAt(getTabContainer().getSfPage(0), 0);
        // The owner defaults to the first chat log entry, or stays empty when the log is missing
        // or empty.
        if ((this.account.getChatLog() != null) && (this.account.getChatLog().size() > 0)) {
          this.ownerField.setValue(this.account.getChatLog().itemAt(0));
        } else {
          this.ownerField.setValue(null);
        }
      }
    }
    this.memberField.storeValues(paramTask, (String[])null);
  }
  
  @Override
  protected final void replaceValue(Object paramObject1, Object paramObject2)
  {
    MidletApp.copyArray((Object[])paramObject1, (Object[])paramObject2);
  }
  
  @Override
  protected final void applyFlag(Object paramObject, boolean paramBoolean)
  {
    Object[] arrayOfObject1 = (Object[])paramObject;
    // The row is cleared and refilled with defaults for this form type. Owner and channel are
    // cleared as well, since they are not part of the row.
    MidletApp.clearArray(arrayOfObject1);
    ChatStore.fillMessageRow(arrayOfObject1, this.account, true, new Integer(this.formType));
    if (this.ownerField != null) {
      this.ownerField.setValue(null);
    }
    if (this.channelField != null) {
      this.channelField.setValue(null);
    }
  }
  
  public final void openNewRoom(String paramString, short paramShort)
  {
    // The row is reset to conference defaults first, then only the name is preset and the nick
    // cleared.
    cachedArgs = ChatStore.fillMessageRow(cachedArgs, this.account, true, ChatStore.TYPE_CONFERENCE);
    
    cachedArgs[0] = paramString;
    cachedArgs[1] = null;
    
    setItem(paramShort, cachedArgs);
  }
  
  @Override
  public final void updateItems(Vector paramVector1, Vector paramVector2)
  {
    super.updateItems(paramVector1, paramVector2);
    NavigationState.addItem(CommandIds.browseChannels(), paramVector1, paramVector2);
  }
  
  public final void createRoom(Vector paramVector, short paramShort)
  {
    this.members = paramVector;
    DateTime localDateTime = new DateTime();
    // The name is "conf_" followed by the string from account.connect(false) and the hour, minute
    // and second run together without padding, with every dot then turned into a hyphen. For
    // example, "me.x" at 14:03:27 gives "conf_me-x14327". Two rooms made in the same second get
    // the same name.
    String str = ("conf_" + this.account.connect(false) + localDateTime.getHour() + localDateTime.getMinute() + localDateTime.getSecond()).replace('.', '-');

    cachedArgs = ChatStore.fillMessageRow(cachedArgs, this.account, true, ChatStore.TYPE_CONFERENCE);
    
    cachedArgs[1] = str;
    if ((this.account.getChatLog() != null) && (this.account.getChatLog().size() > 0)) {
      // With a non-empty chat log the first entry becomes the host, so the name above becomes
      // "conf_me-x14327@" plus that entry. With no entry the bare name is kept, and validate then
      // rejects it for lacking "@".
      cachedArgs[0] = (str + "@" + this.account.getChatLog().itemAt(0));
    } else {
      cachedArgs[0] = str;
    }
    setItem(paramShort, cachedArgs);
  }
  
  @Override
  public final void onItem(Event paramEvent)
  {
    updateSettings();
  }
  
  @Override
  public final void onCommand(Command paramCommand, Object paramObject)
  {
    try
    {
      if ((paramCommand == CommandIds.joinRoom()) || (paramCommand == CommandIds.joinRoomWithAlerts()) || (paramCommand == CommandIds.joinRoomQuiet()) || (paramCommand == CommandIds.joinRoomInBackground()) || (paramCommand == CommandIds.inviteToRoom()) || (paramCommand == CommandIds.joinRoomHidden()) || (paramCommand == CommandIds.joinRoomDefault()))
      {
        boolean bool1;
        if ((paramCommand == CommandIds.joinRoomDefault()) && (!this.account.isUsingDefaults()))
        {
          AlertDialog.showCodedMessageText((short)12608, null);
        }
        else if (validate(true, null))
        {
          // A history value of 4 blocks the join with an alert before anything is copied out of
          // the form.
          if ((this.formType == ChatStore.TYPE_CONFERENCE.intValue()) && (((Integer)this.historyField.getBinding().getValue()).intValue() == 4))
          {
            AlertDialog.showCodedMessageText((short)12584, null);
          }
          else
          {
            // The form is copied into the row before the lookup, so findConversation sees the
            // values just edited.
            clearValue(getDefaultValue());
            Object[] arrayOfObject = (Object[])getDefaultValue();
            Conversation localConversation = this.account.getConnectionTask().findItem(arrayOfObject);
            if (localConversation != null)
            {
              getNavigationState().setCanClose(true);
              getNavigationState().setCanSave(true);
              
              int i = 0;
              boolean bool2 = false;
              boolean bool3 = false;
              boolean bool4 = false;
              // Each join command sets four things: the action code passed to handleChatAction,
              // notify, closable and detachable. It also sets the last handleChatAction argument.
              // Background and hidden joins use identical settings. The default join differs from
              // them only in that final false.
              if (paramCommand == CommandIds.joinRoom())
              {
                i = 1;
                bool2 = false;
                bool3 = true;
                bool4 = true;
                bool1 = true;
              }
              else if (paramCommand == CommandIds.joinRoomWithAlerts())
              {
                i = 11;
                bool2 = true;
                bool3 = false;
                bool4 = true;
                bool1 = true;
              }
              else if (paramCommand == CommandIds.joinRoomQuiet())
              {
                i = 10;
                bool2 = false;
                bool3 = false;
                bool4 = true;
                bool1 = true;
              }
              else if (paramCommand == CommandIds.joinRoomInBackground())
              {
                i = 0;
                bool2 = false;
                bool3 = false;
                bool4 = false;
                bool1 = true;
              }
              else if (paramCommand == CommandIds.joinRoomHidden())
              {
                i = 0;
                bool2 = false;
                bool3 = false;
                bool4 = false;
                bool1 = true;
              }
              else if (paramCommand == CommandIds.joinRoomDefault())
              {
                i = 0;
                bool2 = false;
                bool3 = false;
                bool4 = false;
                bool1 = false;
              }
              else
              {
                if (paramCommand != CommandIds.inviteToRoom()) {
                  throw new Exception("Unknown command");
                }
                // Only an invite hands the stored members to the conversation. Those members come
                // from createRoom.
                localConversation.setInvitees(this.members);
                i = 1;
                bool2 = false;
                bool3 = true;
                bool4 = true;
                bool1 = true;
              }
              if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
              {
                this.timeoutField.applyText(false, null);
                this.modeField.applyText(false, null);
                this.passwordField.applyText(false, null);
              }
              this.memberField.applyText(false, null);
              if (this.channelField != null) {
                this.channelField.applyText(false, null);
              }
              localConversation.enable(true);
              // Shown, as a bookmark's room is (OwnerActionHandler): the room's chat offers Send
              // only for a shown room.
              localConversation.setHidden(false);
              localConversation.setDetachable(bool4);
              localConversation.setClosable(bool3);
              localConversation.setNotify(bool2);
              getNavigationState().setBusy(true);
              getNavigationState().setCanSave(true);
              if (paramCommand == CommandIds.inviteToRoom())
              {
                ObjectAccess.swapEntriesKeepState(getNavigationState().getTypeId(), 
                  getStyleId());
              }
              else
              {
                toRoomPage(getNavigationState().getTypeId(), this.account);
              }
              ((RosterController)this.account.getRoster()).showItem(localConversation, true);
              this.account.handleChatAction((short)i, localConversation, bool1);
            }
          }
        }
      }
      else
      {
        Object localObject3;
        SelectorPanel localSelectorPanel;
        if (paramCommand == super.getPrimaryTag())
        {
          Object localObject4;
          // Without a parent command, a new item (index -1) is refused when its name is already an
          // IRC server. Otherwise the primary command is handed to the superclass.
          if (this.parentCommand == null)
          {
            if (getIndex() == -1)
            {
              localObject3 = (String)((Object[])getDefaultValue())[0];
              if (ChatStore.containsIrcServer((String)localObject3, null))
              {
                AlertDialog.showCodedMessageText((short)12503, 
                  (String)localObject3);

                return;
              }
            }
            super.onCommand(paramCommand, paramObject);
          }
          else if (validate(true, null))
          {
            if ((this.formType == ChatStore.TYPE_CONFERENCE.intValue()) && (((Integer)this.historyField.getBinding().getValue()).intValue() == 4))
            {
              AlertDialog.showCodedMessageText((short)12584, null);
            }
            else
            {
              if (getIndex() == -1)
              {
                localObject4 = (String)((Object[])getDefaultValue())[0];
                if (ChatStore.containsIrcServer((String)localObject4, null))
                {
                  AlertDialog.showCodedMessageText((short)12503, 
                    (String)localObject4);

                  return;
                }
              }
              setAutoFocus(false);
              getNavigationState().getEffect().play((short)1, (short)1, false, (short)-1, (short)-1, null);
            }
          }
        }
        else if (paramCommand == CommandIds.browseChannels())
        {
          // The entry is removed before it is fetched so that a fresh selector is returned.
          // Setting this form as its listener routes the chosen channel back through onState.
          MidletApp.getInstance().getDisplayListener().removeEntry((short)1020);
          localSelectorPanel = (SelectorPanel)MidletApp.getInstance().getDisplayListener().peekEntry((short)1020).getController();

          localSelectorPanel.setHandler(this);
          localSelectorPanel.setListener((StateListener)this);
          ObjectAccess.swapEntriesKeepState(getNavigationState().getTypeId(), (short)1020);
        }
        else
        {
          if (paramCommand == super.getSecondaryTag())
          {
            // The secondary command is refused when a conversation already carries this name.
            localObject3 = (String)((Object[])getDefaultValue())[0];
            
            if (this.account.getConnectionTask().findRoom((String)localObject3) != null)
            {
              AlertDialog.showCodedMessageText((short)13334, 
                (String)localObject3);

              return;
            }
          }
          super.onCommand(paramCommand, paramObject);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      // sneakyThrow always throws, so this throw statement only satisfies the compiler. Checked
      // exceptions, including the "Unknown command" one, leave the method unwrapped.
      throw sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Leaves screen paramShort for the IM screen (1002) a joined room's page is shown in. On the
   * first menu index, entry 1026 is hidden while the screen goes back to it and the connection
   * restarts. Its earlier shown state is then restored.
   */
  static void toRoomPage(short paramShort, Account paramAccount)
  {
    if (((MenuPanel)MainWindow.getInstance()).getCurrentIndex() == ((MenuPanel)MainWindow.getInstance()).getFirstIndex())
    {
      NavigationState localNavigationState = ScreenNavigator.switchEntry((short)1026);

      boolean bool = localNavigationState.isShown();
      localNavigationState.setShown(false);
      ObjectAccess.swapEntriesKeepState(paramShort, (short)1026);

      ((RosterController)paramAccount.getRoster()).restartConnection();
      localNavigationState.setShown(bool);
      // The IM tab comes to the front before the room's page is shown in it: a page
      // chosen while its tab is behind is never built (GameScreen2.onDrag).
      ((MenuPanel)MainWindow.getInstance()).selectTab(((MenuPanel)MainWindow.getInstance()).getThirdIndex(), true);
    }
    else
    {
      ObjectAccess.swapEntriesKeepState(paramShort, (short)1002);
    }
  }
  
  @Override
  public final void onState(ActionSource paramChannelEvent)
  {
    SelectorPanel localSelectorPanel = SelectorPanel.findSelector((short)1020, paramChannelEvent);
    if (localSelectorPanel != null)
    {
      Object[] arrayOfObject = (Object[])localSelectorPanel.getContent().getArgs();

      if (this.nameField != null) {
        // Validate accepts an IRC name only if it starts with "#" and contains "%". The prefix set
        // here always meets that rule.
        this.nameField.setValue("#chanel%" + arrayOfObject[2]);
      }
      if (this.channelField != null) {
        this.channelField.setValue("#chanel%" + arrayOfObject[2]);
      }
    }
    else
    {
      if (paramChannelEvent == this.ownerField.getTextField())
      {
        if (this.nameField != null)
        {
          this.ownerField.repaint();
          this.nameField.repaint();
          if ((this.ownerField.getBinding().getValue() != null) && (this.nameField.getBinding().getValue() != null))
          {
            // When the name splits into exactly two parts around "@", the part after "@" is
            // replaced by the owner value. Otherwise "@owner" is appended. For example, "room@old"
            // with owner "new" gives "room@new", and "room" gives "room@new".
            StringList localStringList = new StringList((String)this.nameField.getBinding().getValue(), "@");
            if (localStringList.size() == 2) {
              this.nameField.setValue(localStringList.itemAt(0) + "@" + this.ownerField.getBinding().getValue());
            } else {
              this.nameField.setValue(this.nameField.getBinding().getValue() + "@" + this.ownerField.getBinding().getValue());
            }
          }
        }
        if (this.channelField == null) {
          return;
        }
        this.ownerField.repaint();
        if (this.ownerField.getBinding().getValue() != null) {
          this.channelField.setValue("@" + this.ownerField.getBinding().getValue());
          // The room's name is typed before its server.
          this.channelField.setCaretPosition(0);
        } else {
          this.channelField.setValue(null);
        }
      }
      else
      {
        if ((this.channelField == null) || (paramChannelEvent != this.channelField.getTextField())) {
          return;
        }
        this.channelField.repaint();
        // A channel value with exactly one "@" split, such as "abc@host", sets the nick to "abc".
        // Any other shape falls through and clears the nick.
        StringList localStringList = new StringList((String)this.channelField.getBinding().getValue(), "@");
        if (localStringList.size() == 2) {
          this.nickField.setValue(localStringList.itemAt(0));
          return;
        }
      }
      this.nickField.setValue(null);
    }
  }
  
  @Override
  public final boolean isItemEnabled(Command paramCommand)
  {
    // Browse channels stays enabled even when the superclass would disable it.
    return (super.isItemEnabled(paramCommand)) || (paramCommand == CommandIds.browseChannels());
  }
  
  @Override
  public final boolean validate(boolean paramBoolean, String paramString)
  {
    boolean bool = false;
    if (super.validate(paramBoolean, paramString))
    {
      bool = true;
      if (this.nameField != null) {
        // All checks run only after the superclass accepts the input. IRC names must start with
        // "#" and contain "%". Conference names must contain "@" with a non-blank part before it.
        if (this.formType == ChatStore.TYPE_IRC.intValue()) {
          if ((((String)this.nameField.getBinding().getValue()).indexOf("#") != 0) || (((String)this.nameField.getBinding().getValue()).indexOf("%") == -1))
          {
            AlertDialog.showCodedMessageText((short)12528, null);

            bool = false;
          }
        } else if (((String)this.nameField.getBinding().getValue()).indexOf("@") == -1) {
          AlertDialog.showCodedMessageText((short)12529, null);
          
          bool = false;
        } else {
          if (StringUtil.isBlank(new StringList((String)this.nameField.getBinding().getValue(), "@").itemAt(0)))
          {
            AlertDialog.showCodedMessageText((short)12529, null);

            bool = false;
          }
        }
      }
      if (this.channelField != null) {
        if (this.formType == ChatStore.TYPE_IRC.intValue())
        {
          if ((((String)this.channelField.getBinding().getValue()).indexOf("#") != 0) || (((String)this.channelField.getBinding().getValue()).indexOf("%") == -1))
          {
            AlertDialog.showCodedMessageText((short)12528, null);
            
            bool = false;
          }
        }
        else if (((String)this.channelField.getBinding().getValue()).indexOf("@") != -1)
        {
          if (StringUtil.isBlank(new StringList((String)this.channelField.getBinding().getValue(), "@").itemAt(0)))
          {
            AlertDialog.showCodedMessageText((short)12529, null);

            bool = false;
          }
        }
        else {
          AlertDialog.showCodedMessageText((short)12529, null);
          
          bool = false;
        }
      }
    }
    return bool;
  }
  
  @Override
  public final void onRefresh()
  {
    // Editing is enabled only for an existing item (index other than -1) while the form is not
    // locked.
    setEnabled((getIndex() != -1) && (!this.locked));
    super.onRefresh();
    if (this.parentCommand != null) {
      getNavigationState().queueItem(this.parentCommand, 1);
    }
    if (this.formType == ChatStore.TYPE_IRC.intValue()) {
      getNavigationState().queueItem(CommandIds.browseChannels(), 3);
    }
  }
  
  @Override
  public final void dispose(Task paramTask)
  {
    this.subjectField = null;
    if (this.nameField != null) {
      this.nameField.dispose();
    }
    if (this.channelField != null) {
      this.channelField.dispose();
    }
    this.channelField = null;
    this.nickField.dispose();
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      this.passwordField.dispose();
      this.topicField.dispose();
      this.limitField.disposeView();
      this.flagField.release();
      this.historyField.unregisterListeners();
      this.timeoutField.dispose();
      this.modeField.dispose();
      this.ownerField.dispose();
    }
    this.optionsField.release();
    this.memberField.dispose();
    if (this.formType == ChatStore.TYPE_IRC.intValue()) {
      this.listField.unregisterListeners();
    }
    // listField is nulled in every mode but unregistered only for IRC, where it was created.
    this.listField = null;
    this.nameField = null;
    this.nickField = null;
    this.passwordField = null;
    this.topicField = null;
    this.limitField = null;
    this.optionsField = null;
    this.flagField = null;
    this.historyField = null;
    this.timeoutField = null;
    this.memberField = null;
    this.modeField = null;
    super.dispose(paramTask);
  }
  
  @Override
  protected final void clearValue(Object paramObject)
  {
    Object[] arrayOfObject = (Object[])paramObject;
    if (this.nameField != null) {
      arrayOfObject[0] = ((String)this.nameField.getBinding().getValue());
    }
    if (this.channelField != null) {
      arrayOfObject[0] = ((String)this.channelField.getBinding().getValue());
    }
    arrayOfObject[1] = ((String)this.nickField.getBinding().getValue());
    // The nick is passed through fillAccountRow together with the name in slot 0 before it is
    // stored.
    arrayOfObject[1] = Accounts.resolveNameOrDefault((String)arrayOfObject[1], (String)arrayOfObject[0]);
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      arrayOfObject[7] = ((String)this.passwordField.getBinding().getValue());
      arrayOfObject[8] = ((String)this.topicField.getBinding().getValue());
    }
    if (this.formType == ChatStore.TYPE_CONFERENCE.intValue())
    {
      arrayOfObject[4] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[0]);
      arrayOfObject[5] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[1]);
      arrayOfObject[9] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[2]);
      arrayOfObject[11] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[3]);
      arrayOfObject[17] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[4]);
      arrayOfObject[18] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[5]);
      arrayOfObject[10] = this.limitField.getBinding().getValue();
      arrayOfObject[12] = new Boolean(((boolean[])this.flagField.getBinding().getValue())[0]);
      arrayOfObject[13] = this.historyField.getBinding().getValue();
      arrayOfObject[14] = this.timeoutField.getBinding().getValue();
      arrayOfObject[16] = this.modeField.getBinding().getValue();
    }
    else
    {
      arrayOfObject[4] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[0]);
      arrayOfObject[5] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[1]);
      arrayOfObject[11] = new Boolean(((boolean[])this.optionsField.getBinding().getValue())[2]);
    }
    arrayOfObject[15] = this.memberField.getBinding().getValue();
    if (this.formType == ChatStore.TYPE_IRC.intValue()) {
      arrayOfObject[6] = this.listField.getBinding().getValue();
    }
    // Slot 2 is filled with the account's full JID only when empty, so an existing subject is
    // kept.
    if (arrayOfObject[2] == null) {
      arrayOfObject[2] = this.account.getFullJid();
    }
  }
  
  public final void setParentCommand(Command paramCommand)
  {
    this.parentCommand = paramCommand;
    // A non-null parent command becomes the primary command that onCommand compares against.
    if (paramCommand != null) {
      super.setPrimaryTag(paramCommand);
    } else {
      super.setPrimaryTag(super.getPrimaryTag());
    }
  }
  
  @Override
  protected final void detachValue(Object paramObject)
  {
    MidletApp.clearArray((Object[])paramObject);
  }
  
  public final void clearAndOpen(short paramShort)
  {
    // Both name and nick are cleared, leaving an empty conference row.
    cachedArgs = ChatStore.fillMessageRow(cachedArgs, this.account, true, ChatStore.TYPE_CONFERENCE);
    
    cachedArgs[0] = null;
    cachedArgs[1] = null;
    
    setItem(paramShort, cachedArgs);
  }
  
  @Override
  protected final Object createDefaultValue()
  {
    return new Object[19];
  }
  
  public final void setLocked(boolean paramBoolean)
  {
    this.locked = paramBoolean;
  }
  
  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
}
