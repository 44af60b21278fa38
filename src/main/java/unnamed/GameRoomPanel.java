/*
 * A room list for the chat screen: a BaseRoomPanel whose parent is an AbstractChatPanel, cast back
 * to that type wherever the chat session is needed. A tap (onState) opens a compose form for an
 * unsent attachment, applies a sent one through its mailbox, or opens a chat for a contact. A
 * confirmed contact action in session mode 2 (onItemAction) queues event 24 on the host, and a
 * confirmed Close queues event 23; both come back through notifyEvent to refresh one contact or
 * the whole chat list. handleCommand offers each command to the parent first and loops when Switch
 * turns into Offline or Details. Moving the selection in session mode 2 shows the chosen contact's
 * presence.
 */
package unnamed;

public final class GameRoomPanel extends BaseRoomPanel {
   public GameRoomPanel(AbstractChatPanel chatPanel, boolean flag) {
      super(chatPanel);
   }

   public final void init() {
      super.init();
   }

   public final void notifyEvent(int eventId, Task task, Object data) {
      switch(eventId) {
         // Event 23, queued after Close is confirmed in handleCommand, refreshes the whole chat
         // list with no task. Sync is off during the refresh and is restored in finally.
         case 23:
            try {
               super.requestSync(false);
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().refreshList((Task)null, true, false);
            } finally {
               super.requestSync(true);
            }
            break;
         // Event 24 carries the contact queued by onItemAction and refreshes just that entry.
         case 24:
            try {
               ContactEntry contact = (ContactEntry)data;
               super.requestSync(false);
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().refreshContact(contact, (Task)null);
            } finally {
               super.requestSync(true);
            }
            break;
         default:
            // Other ids, among them 10 and 11, go to BaseRoomPanel.
            super.notifyEvent(eventId, task, data);
      }

   }

   public final void onState(ActionSource source) {
      Object selected = super.getSelectedItem();
      if(selected instanceof Attachment) {
         // An attachment with status -1 or no mailbox is set up in the compose form (entry 581)
         // for the session's current account, and hideEntry is called with the host's id and 581.
         // The icon is the large photo of the contact found by the attachment's heading, or the
         // default bubble when no contact matches.
         if(((Attachment)selected).getStatus() == -1 || ((Attachment)selected).getMailbox() == null) {
            MessageComposeForm form = (MessageComposeForm)ObjectAccess.getOrCreateEntry((short)581).getController();
            Icon defaultIcon = ChatBubbleConfig.createBubbleImage((short)7, false);
            PresenceModel presence = ((AbstractChatPanel)super.getParentScreen()).getChatSession().getAccounts().getContact(((Attachment)selected).getHeading(), false);
            Icon icon;
            if(presence != null) {
               icon = ChatBubbleConfig.orDefaultBubble(presence.getPhotoLarge(), (short)7);
            } else {
               icon = defaultIcon;
            }

            form.setupForItem(((AbstractChatPanel)super.getParentScreen()).getChatSession(), (Attachment)selected, super.getHost().getTypeId(), ((AbstractChatPanel)super.getParentScreen()).getChatSession().getCurrentAccount(), icon);
            ObjectAccess.hideEntry(super.getHost().getTypeId(), (short)581);
         } else {
            // Otherwise the attachment goes to its mailbox's applyItem with a flag read from the
            // preferences under the session's settings[104], defaulting to MidletApp.keyO.
            boolean enabled = ((AbstractChatPanel)super.getParentScreen()).getSettings().getPreferences().getBoolean(((AbstractChatPanel)super.getParentScreen()).getChatSession().settings[104], MidletApp.keyO);
            ((Attachment)selected).getMailbox().applyItem((Attachment)selected, enabled);
         }
      } else if(selected instanceof ContactEntry) {
         ContactEntry contact = (ContactEntry)selected;
         // An existing chat item for the contact is reused; a new ListItemPanel is made only when
         // findChatItem returns null. The scene is reloaded after the panel is added.
         ListItemPanel panel = ((AbstractChatPanel)super.getParentScreen()).findChatItem(contact);
         if(panel == null) {
            panel = new ListItemPanel((AbstractChatPanel)super.getParentScreen(), contact);
         }

         ((AbstractChatPanel)super.getParentScreen()).addChatPanel(panel);
         ((AbstractChatPanel)super.getParentScreen()).reloadScene();
      } else {
         ((AbstractChatPanel)super.getParentScreen()).updateView(super.getSelectedItem(), false, false);
      }

   }

   public final boolean onItemAction(Object item, boolean confirmed, boolean flag) {
      boolean handled = true;
      // Outside session mode 2 nothing is done and false is returned; every mode-2 path returns
      // true.
      if(((AbstractChatPanel)super.getParentScreen()).getChatSession().getMode().intValue() == 2) {
         Object selected = super.getSelectedItem();
         if(!confirmed) {
            if(selected instanceof Attachment || !(selected instanceof ContactEntry)) {
               ;
            }
         } else if(selected instanceof Attachment) {
            DialogBuilder.pauseBriefly();
            // A confirmed attachment is queued on the chat list's task queue only after a coded
            // yes/no check. The item argument, not the selection, is what gets queued.
            if(AlertDialog.showCodedCheck((short)12329, (String)null)) {
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().getTaskQueue().dispatch(((AbstractChatPanel)super.getParentScreen()).getSettings().getManager().getPanel(), (Attachment)item, null, true, true, true, true, false, true, -1);
            }
         } else if(selected instanceof ContactEntry) {
            DialogBuilder.pauseBriefly();
            // A contact with a resource is not acted on while the session is offline; a coded
            // message is shown instead.
            if(((ContactEntry)selected).getResource() != null && !((AbstractChatPanel)super.getParentScreen()).getChatSession().isOnline()) {
               AlertDialog.showCodedMessageText((short)12693, (String)null);
            } else {
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList();
               // The confirmation text depends on the chat list: 14038 when it has any entries,
               // otherwise 12547.
               int messageId = ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().getCount() > 0?14038:12547;
               boolean proceed = false;
               // The check is asked only when the session's settings[127] preference is true; when
               // it is false, the action proceeds without asking.
               if(!((AbstractChatPanel)super.getParentScreen()).getChatSession().getPreferences().getBoolean(((AbstractChatPanel)super.getParentScreen()).getChatSession().settings[127], MidletApp.keyO) || AlertDialog.showCodedCheck((short)messageId, (String)null)) {
                  proceed = true;
               }

               // A contact with a resource needs a second yes before event 24 is queued on the
               // host with the contact as data.
               if(proceed && (((ContactEntry)selected).getResource() == null || AlertDialog.showCodedCheck((short)12627, (String)null))) {
                  super.getHost().getEventQueue().dispatch((short)24, (short)1, false, super.getHost().getTypeId(), (short)1, (ContactEntry)selected);
               }
            }
         } else {
            ((AbstractChatPanel)super.getParentScreen()).updateView(super.getSelectedItem(), true, true);
         }
      } else {
         handled = false;
      }

      return handled;
   }

   public final void onEnter() {
      super.onEnter();
      if(((AbstractChatPanel)super.getParentScreen()).getSettings().getMode().intValue() == 2) {
         // Mode 2 switches the chat screen to view mode 5 before the titled dialog is built with
         // Main.
         AbstractChatPanel.setViewMode(5);
      }

      DialogBuilder.createTitledDialog(MainWindow.getInstance(), CommandIds.getMainCommand(), true, null);
   }

   public final void onBeforeClose() {
      super.onBeforeClose();
      if(((AbstractChatPanel)super.getParentScreen()).getSettings().getMode().intValue() == 2) {
         if(((AbstractChatPanel)super.getParentScreen()).getSettings().isConnected()) {
            // Save is added at priority 2 only in mode 2, while connected, and when the layout is
            // not flat. setupCommands then runs again, after the run already made in
            // BaseRoomPanel.onBeforeClose.
            if(!ThemeConfig.isFlatLayout()) {
               ((AbstractChatPanel)super.getParentScreen()).getInputHandler().addItem(CommandIds.getSaveCommand(), 2);
            }
         }
      }

      DialogBuilder.createTitledDialog(MainWindow.getInstance(), CommandIds.getMainCommand(), true, null);
      super.setupCommands();
   }

   public final void onWindowShown() {
      super.onWindowShown();
   }

   public final void handleCommand(Command command, Object data) {
      // the switch command may continue with the online, offline or details command
      while(true) {
         // Back goes straight to BaseRoomPanel's menu. Every other command is noted and offered to
         // the parent first, and a command the parent handles ends here.
         if(command != CommandIds.getBackCommand()) {
            this.noteCommand(command);
            if(!((AbstractChatPanel)super.getParentScreen()).dispatchCommand(this, command, data)) {
               // Main, Menu and Cancel each return the parent to view 0.
               if(command == CommandIds.getMainCommand()) {
                  ((AbstractChatPanel)super.getParentScreen()).selectView(0);
                  return;
               }

               if(command != CommandIds.getCloseCommand()) {
                  if(command == CommandIds.getHelpCommand()) {
                     // Help queues event 10 after a yes, and BaseRoomPanel.notifyEvent turns that
                     // event into the manager's dialog view.
                     if(AlertDialog.showCodedCheck((short)12609, (String)null)) {
                        super.getHost().getEventQueue().dispatch((short)10, (short)1, false, super.getHost().getTypeId(), (short)1, null);
                     }

                     return;
                  }

                  if(command == CommandIds.getMenuCommand()) {
                     ((AbstractChatPanel)super.getParentScreen()).selectView(0);
                     return;
                  }

                  if(command == DefinitionTable.getCancelCommand()) {
                     ((AbstractChatPanel)super.getParentScreen()).selectView(0);
                     return;
                  }

                  if(command == CommandIds.getMoveCommand()) {
                     // Move opens the account panel (entry 1001) for the session's account and
                     // calls hideEntry, but only when the account name is found. An index of -1
                     // does nothing.
                     XmppAccountPanel widget = (XmppAccountPanel)ObjectAccess.getOrCreateEntry((short)1001).getController();
                     int accountIndex = Accounts.getAccountIndex(((AbstractChatPanel)super.getParentScreen()).getChatSession().getAccountName());
                     if(accountIndex != -1) {
                        widget.open(super.getHost().getTypeId(), accountIndex);
                        ObjectAccess.hideEntry(super.getHost().getTypeId(), (short)1001);
                     }
                     break;
                  }

                  if(command == CommandIds.getSwitchCommand()) {
                     if(super.getParentScreen().getSettings().getMode().intValue() == 2) {
                        // In mode 2 the panel's state picks the path. State 0 calls the session's
                        // init and returns. State 1 restarts the loop, as Offline when not
                        // connected or as Details when connected, with data cleared. For example,
                        // a connected session in state 1 goes round once as Details, which the
                        // parent may take and which otherwise reaches openDetails.
                        if(EmtlManager.getInstance().getPanel().getState() == 0) {
                           ((AbstractChatPanel)super.getParentScreen()).getChatSession().init();
                           return;
                        }

                        if(EmtlManager.getInstance().getPanel().getState() == 1) {
                           if(!super.getParentScreen().getSettings().isConnected()) {
                              command = CommandIds.getOfflineCommand();
                              data = null;
                              continue;
                           }

                           command = CommandIds.getDetailsCommand();
                           data = null;
                           continue;
                        }
                     }

                     // Any other state or mode shows a Switch menu. It holds Details when
                     // connected, otherwise Online in mode 1 or Offline in other modes, plus
                     // Options unless the mode is 2 and connected.
                     MainWindow.getInstance().clearItems();
                     if(super.getParentScreen().getSettings().isConnected()) {
                        MainWindow.getInstance().addItem(CommandIds.getDetailsCommand());
                     } else if(super.getParentScreen().getSettings().getMode().intValue() == 1) {
                        MainWindow.getInstance().addItem(CommandIds.getOnlineCommand());
                     } else {
                        MainWindow.getInstance().addItem(CommandIds.getOfflineCommand());
                     }

                     if(super.getParentScreen().getSettings().getMode().intValue() != 2 || !super.getParentScreen().getSettings().isConnected()) {
                        MainWindow.getInstance().addItem(CommandIds.getOptionsCommand());
                     }

                     MainWindow.getInstance().showMenu(super.getHost(), this, null, null, CommandIds.getSwitchCommand());
                  } else if(command != CommandIds.getOnlineCommand() && command != CommandIds.getOfflineCommand()) {
                     // Details opens the session details. Commands not matched above go to the
                     // parent's dispatchCommand again, and Online or Offline turn auto-connect off
                     // before changeStatus.
                     if(command == CommandIds.getDetailsCommand()) {
                        ((AbstractChatPanel)super.getParentScreen()).getChatSession().openDetails(false, true, null, false, false, true);
                     } else {
                        ((AbstractChatPanel)super.getParentScreen()).dispatchCommand(this, command, data);
                     }
                  } else {
                     ((AbstractChatPanel)super.getParentScreen()).getChatSession().setAutoConnect(false);
                     ((AbstractChatPanel)super.getParentScreen()).getChatSession().changeStatus(false, true, true, true, true, true);
                  }
                  break;
               }

               ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList();
               // Only Close reaches here. Its confirmation text is 14038 when the chat list has
               // entries, else 12546, and event 23 is queued only after that check and the chat
               // list's confirmAction both agree.
               int messageId;
               if(((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().getCount() > 0) {
                  messageId = 14038;
               } else {
                  messageId = 12546;
               }

               if(AlertDialog.showCodedCheck((short)messageId, (String)null) && ((AbstractChatPanel)super.getParentScreen()).getChatSession().getChatList().confirmAction((short)12626, false)) {
                  super.getHost().getEventQueue().dispatch((short)23, (short)1, false, super.getHost().getTypeId(), (short)1, null);
               }
               break;
            }

            return;
         }

         super.handleCommand(command, data);
         return;
      }
   }

   public final void onSelect(int index, int previousIndex) {
      // Nothing happens while the app is suspended or outside session mode 2.
      if(!MidletApp.getInstance().isSuspended() && ((AbstractChatPanel)super.getParentScreen()).getChatSession().getMode().shortValue() == 2) {
         Object item = super.getListModel().getItem(index);
         if(item instanceof Attachment) {
            // An attachment's heading names the contact whose presence is shown and selected; when
            // no contact matches, nothing is done.
            PresenceModel presence = ((AbstractChatPanel)super.getParentScreen()).getChatSession().getAccounts().getContact(((Attachment)item).getHeading(), false);
            if(presence != null) {
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().showPresence(-1, -1, presence, null);
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().selectPresence(-1, -1, presence, null);
            }
         } else if(item instanceof ContactEntry) {
            ContactEntry contact = (ContactEntry)item;
            PresenceModel primary = contact.getPresence(true);
            PresenceModel secondary = contact.getPresence(false);
            // A contact's primary presence wins over its secondary one; with neither, nothing is
            // shown.
            if(primary != null) {
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().showPresence(-1, -1, primary, null);
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().selectPresence(-1, -1, primary, null);
            } else if(secondary != null) {
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().showPresence(-1, -1, secondary, null);
               ((AbstractChatPanel)super.getParentScreen()).getChatSession().selectPresence(-1, -1, secondary, null);
            }
         }

      }
   }

   public final void onDestroy(Task task) {
      super.onDestroy(task);
   }

   public final Integer getMaxItems() {
      // The session's settings[35] preference (default ChatBubbleConfig.defaultInt) is used as an
      // index into roomLines, so the stored value must lie within that array's bounds.
      return new Integer(ChatBubbleConfig.roomLines[super.getParentScreen().getSettings().getPreferences().getInt(((AbstractChatPanel)super.getParentScreen()).getChatSession().settings[35], ChatBubbleConfig.defaultInt).intValue()]);
   }
}
