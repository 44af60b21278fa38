/*
 * Chat panel for a multi-user Conversation session. initLayout builds a title bar, and
 * refreshLayout fills it with the room title, the participant count, the user's own participant
 * row and the mute and persistence icons. onItemChanged and onCommand build the message-line and
 * participant menus in the shared MainWindow list and in the command bar; where each entry goes
 * follows ChatBubbleConfig preference flags. onCommand and handleCommand route choices to
 * action-queue posts, CustomListPage.dispatchAction or form screens swapped onto the view's
 * display. initLayout must run before refreshLayout, which writes into the label fields it
 * creates, and each menu is rebuilt after clearItems on the MainWindow singleton.
 */
package unnamed;

import java.util.Vector;

public final class MemberDetailPanel extends ChatPanel {
   /**
    * Shows the participant count at the right of the title bar. In the large layout it is an input
    * button built by DialogBuilder; otherwise it is a plain Component with an icon. onItem
    * compares incoming events against this reference to open the participant list.
    */
   private Component rightPanel;
   /**
    * Static, so one row buffer is shared by every instance. saveBookmark passes it to
    * Accounts.fillMessageRow, stores the returned array back here, then overwrites slots 0, 1 and
    * 6 (broadcast rows) or 0, 1, 7 and 8 (group rows) before handing it to a ConferenceForm.
    */
   private static Object[] sharedArgs=new Object[19];
   /**
    * Title-bar labels that refreshLayout writes: detailLabel holds the own status text or the
    * connecting text, nameLabel the own nick, timeLabel the status icon or the connecting
    * animation, valueLabel the role icon and statusLabel the affiliation icon. leftPanel and
    * centerPanel make up the top row with the count.
    */
   private MenuItem detailLabel;
   private MenuItem leftPanel;
   private MenuItem centerPanel;
   private MenuItem statusLabel;
   private MenuItem valueLabel;
   private MenuItem nameLabel;
   private MenuItem timeLabel;

   public MemberDetailPanel(AbstractChatPanel parentPanel) {
      super(parentPanel,false,7,true);
   }

   /**
    * Sending is allowed only while the Conversation is joined. The session object is cast without
    * a check, so this panel relies on its session always holding a Conversation.
    */
   @Override
   public final boolean canSend() {
      return ((Conversation) super.getSession().getSession()).isJoined();
   }

   @Override
   public final void refreshSessionTitle() {
      super.refreshSessionTitle();
      // The base title refresh runs first; send state is then updated with false.
      super.updateSendState(false);

   }

   @Override
   public final void onShown() {
   }

   @Override
   public final void detachSession() {
      super.detachSession();
   }

   /**
    * Builds the two-row title bar inside the base title panel. The top row holds leftPanel, the
    * room title and the count; the lower row holds the own nick block, the status text and a strip
    * of small icons. Every field that refreshLayout touches is created here, so a refresh before
    * this call would hit null labels.
    */
   @Override
   public final void initLayout(Callback context) {
      super.initLayout(context);
      // The focus listener is cleared here, and updateLayout clears it again whenever the bound
      // item changes.
      super.setFocusListener((ToggleListener)null);
      leftPanel=new MenuItem();
      centerPanel=new MenuItem();
      // The large layout turns the count into a button from resource 13166 with this panel as its
      // handler. The small layout uses a plain component that gets a fixed icon a few lines below.
      if(ThemeConfig.isLargeLayout()) {
         rightPanel=DialogBuilder.createFlaggedInputButton((short)13166,this,true,false,true,false,false);
      } else {
         rightPanel=new Component();
      }
      timeLabel=new MenuItem();
      detailLabel=new MenuItem();
      nameLabel=new MenuItem();
      valueLabel=new MenuItem();
      statusLabel=new MenuItem();

      // The header, progress and status rows are replaced by fresh items; getProgressRowB is later
      // placed in the icon strip and carries the persistence icon.
      super.setHeaderRow(new MenuItem());
      super.setProgressRowB(new MenuItem());
      super.setStatusRow(new MenuItem());
      rightPanel.setFocusable(false);
      if(!ThemeConfig.isLargeLayout()) {
         rightPanel.setIcon(ResourceManager.getImage((short)13870,(short)0,true));
      }

      // Backgrounds use two insets: the title text, the count and the nick take inset 0, while the
      // status row and the detail text take inset 1.
      DialogBuilder.setBackground(centerPanel,ChatBubbleConfig.getInset((short)0));
      DialogBuilder.setBackground(rightPanel,ChatBubbleConfig.getInset((short)0));
      DialogBuilder.setBackground(super.getStatusRow(),ChatBubbleConfig.getInset((short)1));
      DialogBuilder.setBackground(detailLabel,ChatBubbleConfig.getInset((short)1));
      DialogBuilder.setBackground(nameLabel,ChatBubbleConfig.getInset((short)0));
      DialogBuilder.setTextStyleByKey(detailLabel, "Custom_TextDetails");
      DialogBuilder.setTextStyleByKey(nameLabel, "Custom_TextDetails");
      DialogBuilder.setTextStyleByKey(rightPanel, "Custom_TextDetails");
      super.getStatusRow().setFocusable(false);

      // topBand wraps the count alone at East, and that wrapper becomes the East part of the top
      // row, with leftPanel at West and the title text at Center.
      Panel topBand=new Panel();
      topBand.setLayout(new BorderLayout());
      topBand.add((Object)"East",(Component)rightPanel);


      Panel panel=new Panel();
      panel.setLayout(new BorderLayout());
      panel.add((Object)"West",(Component)leftPanel);
      panel.add((Object)"Center",(Component)centerPanel);
      panel.add((Object)"East",(Component)topBand);

      // The icon strip, in order: affiliation (statusLabel), role (valueLabel), mute (getTimeZone)
      // and persistence (getProgressRowB). refreshLayout sets or clears each one.
      FlowLayoutSpec layoutSpec=new FlowLayoutSpec(1);
      Panel panel2=new Panel();
      panel2.setLayout(layoutSpec);
      panel2.addComponent((Component)statusLabel);
      panel2.addComponent((Component)valueLabel);
      panel2.addComponent((Component)getTimeZone());

      panel2.addComponent((Component)getProgressRowB());
      Panel panel3=new Panel();
      panel3.setLayout(new BorderLayout());
      panel3.add((Object)"West",(Component)timeLabel);
      panel3.add((Object)"Center",(Component)nameLabel);
      // The lower row puts the status icon plus nick block at West, the status text at Center and
      // the icon strip at East. It sits at Center of the title panel, under the top row at North.
      Panel panel4=new Panel();
      panel4.setLayout(new BorderLayout());
      panel4.add((Object)"West",(Component)panel3);
      panel4.add((Object)"Center",(Component)detailLabel);
      panel4.add((Object)"East",(Component)panel2);
      super.getTitlePanel().add((Object)"North",(Component)panel);
      super.getTitlePanel().add((Object)"Center",(Component)panel4);
      DialogBuilder.setColors(super.getTitlePanel(),255,0);
      DialogBuilder.setSpacing(super.getTitlePanel(),(short)2,(short)3);

      // Title insets 0 and 2 become 2 and 3. The inner labels then add the title border's
      // thickness plus 1 on the matching side; for example, a border thickness of 2 on side 2
      // gives centerPanel, the status row and the count an inset of 3 on that side.
      super.getTitlePanel().getInsets().setInset(0,2);
      super.getTitlePanel().getInsets().setInset(2,3);
      leftPanel.getInsets().setInset(0,super.getTitlePanel().getBorder().getThickness(0)+1);
      centerPanel.getInsets().setInset(2,super.getTitlePanel().getBorder().getThickness(2)+1);
      super.getStatusRow().getInsets().setInset(2,super.getTitlePanel().getBorder().getThickness(2)+1);
      rightPanel.getInsets().setInset(2,super.getTitlePanel().getBorder().getThickness(2)+1);
      // Only the large-layout button gets the inset background 255, the same value passed to
      // setColors for the title panel.
      if(ThemeConfig.isLargeLayout()) {
         rightPanel.getInsets().setBackgroundColor(255);
      }

   }

   /**
    * Builds the menus for one message line; collapsible items get nothing. With destroyed false
    * and the room joined, only the item-options entry is added, plus the participant-menu entry
    * when the line's heading resolves to a participant. With destroyed true, fromMenu true runs
    * the preferred default action. Otherwise each entry goes either on the command bar (upwards
    * false) or into the MainWindow list (upwards true), chosen by its preference flag. onCommand's
    * itemOptions branch calls this with destroyed and upwards true to fill the list.
    */
   @Override
   public final void onItemChanged(Object target,boolean destroyed,boolean fromMenu,boolean upwards) {
      if(!((Attachment) target).isCollapsible()) {
         if(!destroyed) {
            Conversation conversation=(Conversation) super.getSession().getSession();
            if(conversation.isJoined()) {
               MainWindow.getInstance().addItem(CommandIds.itemOptions());
               // The participant row is looked up by the line's heading. Null means the sender has
               // no current row, so no participant entry is offered.
               Object[] objs=(Object[]) conversation.getParticipant(((Attachment) target).getHeading());
               if(objs != null) {
                  MainWindow.getInstance().addItem(CommandIds.participantMenu());
               }

            }
         } else {
            Conversation conversation=(Conversation) super.getSession().getSession();
            if(conversation.isJoined()) {
               ((Attachment) target).select();
               if(fromMenu) {
                  // The default-action preference at keys[50] falls back to LEVEL_TWO. A value
                  // that matches none of LEVEL_FIVE, LEVEL_SIX or LEVEL_SEVEN runs nothing, and
                  // LEVEL_SEVEN also needs slot 7 of the participant row.
                  Integer defaultAction=ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[50],AbstractAccountPanel.LEVEL_TWO);
                  Object[] objs=(Object[]) conversation.getParticipant(((Attachment) target).getHeading());
                  if(objs != null) {

                     if(defaultAction.intValue()==AbstractAccountPanel.LEVEL_FIVE.intValue()) {
                        onCommand(CommandIds.privateChat(),(Attachment)target);
                     } else if(defaultAction.intValue()==AbstractAccountPanel.LEVEL_SIX.intValue()) {
                        onCommand(CommandIds.participantInfo(),(Attachment)target);
                     } else if((defaultAction.intValue()==AbstractAccountPanel.LEVEL_SEVEN.intValue()) && (objs[7] != null)) {
                        onCommand(CommandIds.participantDetails(),(Attachment)target);
                     }

                  }
               } else {
                  // Copy and quote follow keys[43] and keys[44], both defaulting to false. When
                  // set, the entry goes on the command bar in the non-upwards pass; when unset, it
                  // goes into the list in the upwards pass. With the defaults, copy and quote
                  // appear only in the list.
                  if(!upwards) {
                     if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[43],MidletApp.booleanFalse)) {
                        getCommandBar().addCommand(CommandIds.copyMessage());
                     }
                  } else {
                     if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[43],MidletApp.booleanFalse)) {
                        MainWindow.getInstance().addItem(CommandIds.copyMessage());
                     }
                  }
                  if(!upwards) {
                     if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[44],MidletApp.booleanFalse)) {
                        getCommandBar().addCommand(CommandIds.quoteMessage());
                     }
                  } else {
                     if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[44],MidletApp.booleanFalse)) {
                        MainWindow.getInstance().addItem(CommandIds.quoteMessage());
                     }
                  }
                  // Participant entries need a row for the heading. Info (keys[48]) and private
                  // chat (keys[45]) default to true, so they land on the command bar by default.
                  // Details (keys[46], needs slot 7) also defaults to true. Add contact (keys[47])
                  // and direct chat (keys[49]), both needing slot 5, default to the list.
                  Object[] objs=(Object[]) conversation.getParticipant(((Attachment) target).getHeading());
                  if(objs != null) {
                     ((Attachment) target).select();
                     if(!upwards) {
                        if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[48],MidletApp.booleanTrue)) {
                           getCommandBar().addCommand(CommandIds.participantInfo());
                        }
                     } else {
                        if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[48],MidletApp.booleanTrue)) {
                           MainWindow.getInstance().addItem(CommandIds.participantInfo());
                        }
                     }
                     // Only TYPE_PRIMARY conversations get private chat, details, contact and
                     // moderation-style entries; other types stop after the info entry.
                     if(conversation.getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {

                        if(!upwards) {
                           if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[45],MidletApp.booleanTrue)) {
                              getCommandBar().addCommand(CommandIds.privateChat());
                           }
                           if(objs != null) {
                              if(objs[7] != null) {
                                 if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[46],MidletApp.booleanTrue)) {
                                    getCommandBar().addCommand(CommandIds.participantDetails());
                                 }
                              }
                              if(objs[5] != null) {
                                 if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[47],MidletApp.booleanFalse)) {
                                    getCommandBar().addCommand(CommandIds.addContact());
                                 }
                                 if(ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[49],MidletApp.booleanFalse)) {
                                    getCommandBar().addCommand(CommandIds.directChat());
                                 }
                              }
                           }
                        } else {
                           if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[45],MidletApp.booleanTrue)) {
                              MainWindow.getInstance().addItem(CommandIds.privateChat());
                           }
                           // In the list pass, ignore and mute appear as toggles chosen from the
                           // nick's current state, read from slot 0 of the row. Send contact
                           // request is added whenever slot 5 is set, with no preference check.
                           if(objs != null) {
                              String nick=(String) objs[0];
                              if(!conversation.isInFilter(nick)) {

                                 MainWindow.getInstance().addItem(CommandIds.ignoreParticipant());
                              } else {
                                 MainWindow.getInstance().addItem(CommandIds.unignoreParticipant());

                              }
                              if(!conversation.isBlocked(nick)) {
                                 MainWindow.getInstance().addItem(CommandIds.muteParticipant());

                              } else {
                                 MainWindow.getInstance().addItem(CommandIds.unmuteParticipant());

                              }

                              if(objs[7] != null) {
                                 if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[46],MidletApp.booleanTrue)) {
                                    MainWindow.getInstance().addItem(CommandIds.participantDetails());
                                 }
                              }
                              if(objs[5] != null) {
                                 MainWindow.getInstance().addItem(CommandIds.sendContactRequest());
                                 if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[47],MidletApp.booleanFalse)) {
                                    MainWindow.getInstance().addItem(CommandIds.addContact());
                                 }
                                 if(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[49],MidletApp.booleanFalse)) {
                                    MainWindow.getInstance().addItem(CommandIds.directChat());
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Non-ContactEntry sessions upload the file through DropboxClient instead of the base path. The
    * name is randomized, and a media type is derived from that name and str2. The upload runs only
    * if promptChoice returns non-null. promptChoice's last flag is true only for a limited account
    * with b false; ContactEntry sessions go to the base sendFileMessage unchanged.
    */
   @Override
   protected final void sendFileMessage(String str,String str2,byte[] bytes,String str3,TextInput recipientField,boolean b) {
      if((super.getSession().getSession() instanceof ContactEntry) == false) {
         String fileName=MediaUtils.randomizeFileName(str,false);
         int mediaType=MediaUtils.getMediaTypeFromName(fileName,str2);
         if(((RosterController) super.getContext()).promptChoice(true,false,true,mediaType,
                 ((Account) super.getContext().getAccount()).isLimited() && !b) != null) {
            DropboxClient.getAppInstance().uploadFile(bytes,fileName,recipientField);
         }
      } else {
         super.sendFileMessage(str,str2,bytes,str3,recipientField,b);
      }

   }

   /**
    * Adds the same five commands that handlesCommand accepts, so the toolbar lists and the handler
    * stay in step; a command added here also needs adding there.
    */
   @Override
   public final void onLists(Vector browsers,Vector static_commands_list) {
      NavigationState.addUnique(CommandIds.closeGroupChat(),browsers,static_commands_list);
      NavigationState.addUnique(CommandIds.closeChat(),browsers,static_commands_list);
      NavigationState.addUnique(CommandIds.groupChatMenu(),browsers,static_commands_list);
      NavigationState.addUnique(CommandIds.chatMenu(),browsers,static_commands_list);
      NavigationState.addUnique(CommandIds.sessionOptions(),browsers,static_commands_list);
   }

   /**
    * Turns post into a reply based on post1. State is reset to idle after copyFrom, so post1's
    * state is not carried over. The sender becomes this account's user id, the room becomes this
    * conversation's JID, and post1's heading is stored as the reference.
    */
   @Override
   public final void onMessagePair(Attachment post,Attachment post1) {
      post.copyFrom(post1);
      post.setState(Attachment.STATE_IDLE);
      post.setSender(super.getContext().getAccount().getUserId());
      post.setRoom(((Conversation) super.getSession().getSession()).getRoomJid());
      post.setReference(post1.getHeading());
   }

   @Override
   public final void onItem(Event e) {
      // Events from the count component open the participant list, but only when a session exists,
      // its Conversation is non-null and the conversation is ready. The null checks come first so
      // the isReady call cannot fail on a missing session.
      if(e==rightPanel) {
         if((super.getSession() != null) && ((Conversation) super.getSession().getSession()!=null)
                 && ((Conversation) super.getSession().getSession()).isReady()) {
            this.handleCommand(CommandIds.showParticipants(),null);
         }
      } else {
         super.onItem(e);
      }
   }

   /**
    * Handles three groups of commands. The participant menu and item options rebuild the
    * MainWindow list and show it through dispatchFull. Ignore and mute toggles are posted as
    * actions on the view's queue. Participant actions are handed to CustomListPage.dispatchAction.
    * Every other command falls through to the base onCommand.
    */
   @Override
   public final void onCommand(Command command,Object val) {

      if(command==CommandIds.participantMenu()) {
         ((Attachment) val).select();
         Conversation conversation=(Conversation) super.getSession().getSession();
         Object[] objs=(Object[]) conversation.getParticipant(((Attachment) val).getHeading());
         // The current items are copied before the list is cleared and are handed to
         // dispatchFull along with the new menu.
         Vector vector=MainWindow.getInstance().copyItems();
         MainWindow.getInstance().clearItems();
         MainWindow.getInstance().addItem(CommandIds.participantInfo());
         // In TYPE_PRIMARY rooms, private chat, kick, ban and change role are added regardless of
         // role, and the row-based toggles and entries follow. In other rooms the menu holds only
         // the info entry.
         if(conversation.getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {
            MainWindow.getInstance().addItem(CommandIds.privateChat());
            MainWindow.getInstance().addItem(CommandIds.kickParticipant());
            MainWindow.getInstance().addItem(CommandIds.banParticipant());
            MainWindow.getInstance().addItem(CommandIds.changeRole());
            if(objs != null) {
               String nick=(String) objs[0];

               if(!conversation.isIgnored(nick)) {

                  MainWindow.getInstance().addItem(CommandIds.ignoreParticipant());
               } else {
                  MainWindow.getInstance().addItem(CommandIds.unignoreParticipant());

               }
               if(!conversation.isBlocked(nick)) {
                  MainWindow.getInstance().addItem(CommandIds.muteParticipant());

               } else {
                  MainWindow.getInstance().addItem(CommandIds.unmuteParticipant());

               }

            }
            if(objs != null) {

               if(objs[7] != null) {
                  MainWindow.getInstance().addItem(CommandIds.participantDetails());
               }
               if(objs[5] != null) {

                  // Add contact follows the active account's setting at resourceKeys[56] and send
                  // contact request needs the account online, while direct chat is always added
                  // once slot 5 is set.
                  if(((Account) super.getContext().getActiveAccount()).getSettings().getBoolean(Account.resourceKeys[56],MidletApp.booleanFalse)) {
                     MainWindow.getInstance().addItem(CommandIds.addContact());
                  }
                  if(((Account) super.getContext().getActiveAccount()).isOnline()) {
                     MainWindow.getInstance().addItem(CommandIds.sendContactRequest());
                  }
                  MainWindow.getInstance().addItem(CommandIds.directChat());

               }
               // The own role is compared case-insensitively with "moderator", so "Moderator" also
               // qualifies; getOwnRole must not return null here.
               if(conversation.getOwnRole().toLowerCase().equals("moderator")) {
                  MainWindow.getInstance().addItem(CommandIds.moderatorActions());
               }

            }
         }
         MainWindow.getInstance().dispatchFull(super.getContext().getView(),this,this,val,
                 ((Attachment) val).getHeading(),CommandIds.participantMenu().getImage(),CommandPopup.getTitle((short)7),CommandPopup.getIcon((short)7),vector,true,false);
      } else if(command==CommandIds.itemOptions()) {
         // The line's own rows (Copy, Quote, ...), those the popup view's menu lists (onItemChanged's
         // menu pass), in place of the line's menu, as the participant menu above is.
         Vector vector=MainWindow.getInstance().copyItems();
         MainWindow.getInstance().clearItems();
         this.onItemChanged(val,true,false,true);
         MainWindow.getInstance().dispatchFull(super.getContext().getView(),this,this,val,
                 ((Attachment) val).getHeading(),CommandIds.itemOptions().getImage(),CommandPopup.getTitle((short)7),CommandPopup.getIcon((short)7),vector,true,false);
      } else {
         // The four toggles map to action codes 104 (ignore), 108 (mute), 107 (unignore) and 109
         // (unmute), each posted with the conversation and the nick from slot 0. Nothing is posted
         // when the heading has no participant row.
         if((command==CommandIds.ignoreParticipant()) || (command==CommandIds.muteParticipant()) || (command==CommandIds.unignoreParticipant()) || (command==CommandIds.unmuteParticipant())) {
            ((Attachment) val).select();
            Conversation conversation=(Conversation) super.getSession().getSession();
            Object[] objs=(Object[]) conversation.getParticipant(((Attachment) val).getHeading());
            if(objs != null) {
               String nick=(String) objs[0];
               int code;
               if(command==CommandIds.ignoreParticipant()) {
                  code=104;
               } else if(command==CommandIds.muteParticipant()) {
                  code=108;
               } else if(command==CommandIds.unignoreParticipant()) {
                  code=107;
               } else {
                  code=109;
               }
               getContext().getView().getActionQueue().post((short)code,(short)1,
                       false,(short)-1,(short)-1,(Object)(new Object[] {conversation,nick})); 
            }
         } else {

            if((command==CommandIds.participantInfo()) || (command==CommandIds.kickParticipant()) || (command==CommandIds.banParticipant()) ||
                    (command==CommandIds.privateChat()) || (command==CommandIds.directChat()) || (command==CommandIds.sendContactRequest()) || (command==CommandIds.participantDetails()) ||
                    (command==CommandIds.moderatorActions()) || (command==CommandIds.addContact()) || (command==CommandIds.changeRole())) {
               ((Attachment) val).select();
               // The row may be null here when the heading has no participant, and it is passed on
               // as is with the account, view, display and conversation.
               Object[] objs=(Object[]) ((Conversation) super.getSession().getSession()).getParticipant(((Attachment) val).getHeading());
               CustomListPage.dispatchAction(
                       (Account) super.getContext().getAccount(),
                       super.getContext().getView(),super.getContext().getView().getDisplay(),
                       command,(Conversation) super.getSession().getSession(),objs);
            } else {
               super.onCommand(command,val);
            }
         }
      }
   }


   @Override
   public final void onState(ActionSource st) {
      // A result from selector screen 1019, which inviteContacts opens with this panel as
      // listener. The one selected contact is invited into the conversation (a group row is none).
      if(SelectorPanel.findSelector((short)1019,st) != null) {
         // A value that is not a PresenceModel returns without inviting and without reaching the
         // base onState.
         if(!(st.getValue() instanceof PresenceModel)) {
            return;
         }
         Vector vector=new Vector();
         // The single chosen contact is wrapped in a one-element Vector because inviteContacts
         // takes a list; handleChatAction code 3 follows the invite.
         vector.addElement(st.getValue());
         ((Conversation) super.getSession().getSession()).inviteContacts(vector);
         ((Account) getContext().getActiveAccount()).handleChatAction((short)3,
                 (Conversation) super.getSession().getSession(),false);
      } else {
         super.onState(st);
      }
   }

   /**
    * The text becomes an item of this conversation and is sent through the account's XmppChatList;
    * the call always reports true.
    */
   @Override
   public final boolean sendMessage(String message,boolean isHistory) {
      ((XmppChatList) super.getContext().getActiveAccount().getSessionHandler()).send(
              ((Conversation) super.getSession().getSession()).createItem(message));
      return true;
   }

   @Override
   public final boolean handlesCommand(Command command) {
      return (command==CommandIds.closeGroupChat()) || (command==CommandIds.closeChat()) || (command==CommandIds.groupChatMenu()) || (
              command==CommandIds.sessionOptions()) || (command==CommandIds.chatMenu());
   }


   /**
    * Toolbar entries are queued only when a session exists and the account is online. A ready
    * TYPE_PRIMARY room gets close-group and group menu, and other ready types get chat menu and
    * close. Every ready conversation also gets options, share and settings. A conversation that is
    * not ready gets only its close entry, queued with 5.
    */
   @Override
   public final void refreshToolbar() {
      super.refreshToolbar();
      if(hasSession(true)) {
         if(super.getContext().getActiveAccount().isOnline()) {
            if(((Conversation) super.getSession().getSession()).isReady()) {

               if(((Conversation) super.getSession().getSession()).getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {

                  super.getContext().getView().queueItem(CommandIds.closeGroupChat(),5);
                  super.getContext().getView().queueItem(CommandIds.groupChatMenu(),2);
               } else {
                  super.getContext().getView().queueItem(CommandIds.chatMenu(),2);
                  super.getContext().getView().queueItem(CommandIds.closeChat(),3);

               }
               super.getContext().getView().queueItem(CommandIds.sessionOptions(),1);

               super.getContext().getView().queueItem(CommandIds.shareConversation(),3);
               super.getContext().getView().queueItem(CommandIds.openSettings(),5);
            } else {
               if(((Conversation) super.getSession().getSession()).getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {
                  super.getContext().getView().queueItem(CommandIds.closeGroupChat(),5);
               } else {
                  super.getContext().getView().queueItem(CommandIds.closeChat(),5);
               }
            }
         }
      }
   }

   /**
    * Tries three icon sources in order: the roster contact's small photo for the message heading
    * (through orDefaultBubble), then the Icon in slot 9 of the participant row, then a generated
    * bubble image of kind 7.
    */
   @Override
   protected final Icon getFileIcon() {
      Icon icon=null;
      PresenceModel contact=super.getContext().getActiveAccount().getRoster().findByJid(super.getMessage().getHeading(),false);
      if(contact != null) {
         icon=ChatBubbleConfig.orDefaultBubble(contact.getPhotoSmall(),(short)7);
      }
      if(icon==null) {
         Object[] row=(Object[]) ((Conversation) super.getSession().getSession()).getParticipant(super.getMessage().getHeading());
         if(row != null && row[9] != null) {
            icon=(Icon) row[9];
         }
      }

      if(icon==null) {
         icon=ChatBubbleConfig.createBubbleImage((short)7,false);
      }
      return icon;

   }

   @Override
   public final void onHidden() {
   }

   /**
    * The two menu commands rebuild the MainWindow list and show it. Close commands leave the room
    * after an optional confirmation. The remaining commands mostly swap a form screen in with its
    * state kept, and unknown commands go to the base handleCommand.
    */
   @Override
   public final void handleCommand(Command command,Object item) {
      if((command==CommandIds.groupChatMenu()) || (command==CommandIds.chatMenu())) {
         MainWindow.getInstance().clearItems();

         // When the account is offline nothing is added after clearItems, so the menu below is
         // shown empty.
         if(super.getContext().getActiveAccount().isOnline()) {
            Conversation conversation=(Conversation) super.getSession().getSession();
            MainWindow.getInstance().addItem(CommandIds.saveBookmark());
            // An index of -1 marks a conversation with no stored bookmark; OwnerActionHandler sets
            // the index to the bookmark's position, so editing is offered only for opened
            // bookmarks.
            if(conversation.getIndex() != -1) {
               MainWindow.getInstance().addItem(CommandIds.editBookmark());
            }
            MainWindow.getInstance().addItem(CommandIds.showParticipants());
            if(((Conversation) super.getSession().getSession()).getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {

               if(super.getContext().getActiveAccount().canCreateJobs()) {
                  MainWindow.getInstance().addItem(CommandIds.createJob());
               }
               MainWindow.getInstance().addItem(CommandIds.inviteContacts());
               if(!((Account) super.getContext().getActiveAccount()).isLimited()) {
                  MainWindow.getInstance().addItem(CommandIds.editSubject());
               }
               if(!conversation.isJoined()) {
                  MainWindow.getInstance().addItem(CommandIds.unignoreParticipant());
               }

               if(conversation.getOwnRole().toLowerCase().equals("moderator")) {
                  MainWindow.getInstance().addItem(CommandIds.sendModeratorMessage());
               }

               // The mute entry is a toggle: a null mute setting offers mute, and any other value
               // offers unmute.
               if(super.getSession().getSession().getMuteSetting()==null) {
                  MainWindow.getInstance().addItem(CommandIds.muteChat());
               } else {
                  MainWindow.getInstance().addItem(CommandIds.unmuteChat());
               }
            }
         }

         if(command==CommandIds.groupChatMenu()) {
            MainWindow.getInstance().showMenu(super.getContext().getView(),super.getContext(),
                    null,null,CommandIds.groupChatMenu());
         } else {
            MainWindow.getInstance().showMenu(super.getContext().getView(),super.getContext(),
                    null,null,CommandIds.chatMenu());
         }
      } else if(command==CommandIds.closeGroupChat() || command==CommandIds.closeChat()) {
         // With the setting at settingKeys[128] on (default true), the user must confirm dialog
         // 12549; declining returns with the room still open.
         if(super.getContext().getActiveAccount().getSettings().get(super.getContext().getActiveAccount().settingKeys[128],MidletApp.booleanTrue)
                 && !AlertDialog.showCodedCheck((short)12549,(String)null)) {
            return;
         }
         // The room is left on the server (action 2 sends the unavailable presence), then closed here.
         ((Account) getContext().getActiveAccount()).handleChatAction((short)2,(Conversation) super.getSession().getSession(),false);
         ((XmppChatList) super.getContext().getActiveAccount().getSessionHandler()).closeRoom(
                 (Conversation) super.getSession().getSession(),true,null,false,false);

      } else if(command==CommandIds.sessionOptions()) {
         // The room options screen (1009), which returns to the room.
         ((ChannelOptionsPage) ObjectAccess.getScreen((short)1009).getController()).setItemId(super.getContext().getView().getDisplay());
         ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)1009);
      } else if(command==CommandIds.unignoreParticipant()) {
         // Posts action 107 with a null nick, unlike the participant toggle in onCommand, which
         // always passes the nick from slot 0.
         Conversation conversation=(Conversation) super.getSession().getSession();
         getContext().getView().getActionQueue().post((short)107,(short)1,
                 false,(short)-1,(short)-1,(Object)(new Object[] {conversation,null}));
      } else {
         // TYPE_SECONDARY conversations use form 1016, and every other type uses 1011. The same
         // test chooses both the controller and the screen to swap in, so the two expressions must
         // stay in step.
         if(command==CommandIds.editBookmark()) {
            ConferenceForm form=(ConferenceForm) ObjectAccess.getScreen((short)
                    (((Conversation) super.getSession().getSession()).getType()==MessageBuilder.TYPE_SECONDARY.intValue() ? 1016 : 1011)).getController();
            form.setEditMode(true);
            form.selectIndex(super.getContext().getView().getDisplay(),((Conversation) super.getSession().getSession()).getIndex());
            form.setParentCommand((Command)null);
            ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),((Conversation) super.getSession().getSession()).getType()==MessageBuilder.TYPE_SECONDARY.intValue() ? (short)1016 : (short)1011);
         } else if(command==CommandIds.saveBookmark()) {
            Conversation conversation=(Conversation) super.getSession().getSession();
            // A room already stored as a broadcast row only shows message 12503 with its JID, and
            // no form is opened.
            if(ChatStore.containsBroadcast(conversation.getRoomJid(),null)) {
               AlertDialog.showCodedMessageText((short)12503,conversation.getRoomJid());
            } else {
               // Secondary conversations fill a ROW_BROADCAST row with name, address and
               // description. Others fill a ROW_GROUP row with name, room JID, nick and password,
               // and the form is set to create mode.
               if(conversation.getType()==MessageBuilder.TYPE_SECONDARY.intValue()) {
                  sharedArgs=Accounts.fillMessageRow(sharedArgs,(Account) super.getContext().getActiveAccount(),true
                          ,ChatStore.ROW_BROADCAST);
                  sharedArgs[1]=conversation.getName();

                  sharedArgs[0]=conversation.getAddress();
                  sharedArgs[6]=conversation.getDescription();
                  ConferenceForm form=(ConferenceForm) ObjectAccess.getScreen((short)1016).getController();
                  form.setItem(super.getContext().getView().getDisplay(),sharedArgs);
                  form.setParentCommand((Command)null);
                  ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)1016);
               } else {
                  sharedArgs=Accounts.fillMessageRow(sharedArgs,(Account) super.getContext().getActiveAccount(),true
                          ,ChatStore.ROW_GROUP);
                  sharedArgs[1]=conversation.getName();
                  sharedArgs[0]=conversation.getRoomJid();
                  sharedArgs[7]=conversation.getNick();
                  sharedArgs[8]=conversation.getPassword();
                  ConferenceForm form=(ConferenceForm) ObjectAccess.getScreen((short)1011).getController();
                  form.setItem(super.getContext().getView().getDisplay(),sharedArgs);
                  form.setParentCommand((Command)null);
                  form.setEditMode(false);
                  ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)1011);
               }

            }
         } else if(command==CommandIds.sendModeratorMessage()) {
            MessageComposeForm2 composer=(MessageComposeForm2) ObjectAccess.getScreen((short)1042).getController();
            composer.attach(super.getContext().getView().getDisplay());
            composer.setTarget(((Conversation) super.getSession().getSession()));
            ObjectAccess.swapEntriesKeepState(getContext().getView().getDisplay(),(short)1042);
         } else if(command==CommandIds.shareConversation()) {
            super.getContext().getView().getActionQueue().post((short)101,(short)1,
                    false,(short)-1,(short)0,((Conversation) super.getSession().getSession()));
         } else if(command==CommandIds.createJob()) {
            JobDialog dialog=(JobDialog) ObjectAccess.getScreen((short)577).getController();
            dialog.attach(super.getContext().getView().getDisplay());
            dialog.setAccount(super.getContext().getActiveAccount());
            dialog.setFields(null,((Conversation) super.getSession().getSession()).getRoomJid(),
                    new Integer(((Conversation) super.getSession().getSession()).getCategory()),
                    ((Conversation) super.getSession().getSession()).getSubject());
            ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)577);
         } else if(command==CommandIds.inviteContacts()) {
            // The roster selection is reset before the selector is rebuilt, so contacts picked
            // earlier are not carried into this invite.
            super.getContext().getActiveAccount().getRoster().resetSelection();
            // A fresh selector each time (one shown before keeps its closed state, as popups do).
            MidletApp.getInstance().getDisplayListener().disposeEntry((short)1019);
            MidletApp.getInstance().getDisplayListener().prepare((short)1019);
            SelectorPanel selector=(SelectorPanel) MidletApp.getInstance().getDisplayListener().peekEntry((short)1019).getController();
            selector.setOwner(this);
            selector.setListener((StateListener)this);
            ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)1019);
         } else if(command==CommandIds.editSubject()) {
            TextValueForm valueForm=(TextValueForm) ObjectAccess.getScreen((short)1041).getController();
            valueForm.attach(super.getContext().getView().getDisplay());
            valueForm.setConversation(((Conversation) super.getSession().getSession()));
            ObjectAccess.swapEntriesKeepState(getContext().getView().getDisplay(),(short)1041);
         } else if(command==CommandIds.showParticipants()) {
            // The participant screen gets its title, display, the MainWindow menu state for its
            // filter bar and this conversation. The conversation's participant changes are cleared
            // before the swap.
            CustomListPage page=(CustomListPage) ObjectAccess.getScreen((short)1018).getController();
            page.setTitleId((short)12803);
            page.attach(super.getContext().getView().getDisplay());
            page.getFilterBar().setState(((MenuPanel)MainWindow.getInstance()).getMenuState());
            page.setConversation(((Conversation) super.getSession().getSession()));
            ((Conversation) super.getSession().getSession()).clearParticipantChanges();
            ObjectAccess.swapEntriesKeepState(super.getContext().getView().getDisplay(),(short)1018);
         } else if(command==CommandIds.prepareRow()) {
            Accounts.buildAttachment((Conversation) super.getSession().getSession());
         } else if(command==DefinitionTable.sendRow()) {
            // The attachment row built from the conversation is handed to EmtlManager with the
            // command and the view.
            Object[] authorRow=Accounts.buildAttachment((Conversation) super.getSession().getSession());
            EmtlManager.getInstance().handleAction(null,authorRow,command,getContext().getView(),null);
         } else {
            super.handleCommand(command,item);
         }
      }
   }

   /**
    * Rewrites the title bar from the conversation. Nothing is done while the panel is not
    * displayed or when the presentation preference (keys[7], default MODE_C) is MODE_A. Any
    * Throwable from the refresh is logged, so a bad participant row leaves the bar as it was
    * instead of failing the screen.
    */
   @Override
   public final void refreshLayout() {
      if(!super.isDisplayed()) {
         return;
      }
      int presentation=ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[7],ChatBubbleConfig.MODE_C);
      if(presentation==ChatBubbleConfig.MODE_A.intValue()) {
         return;
      } else {
         try {
            Conversation conversation=(Conversation) super.getSession().getSession();
            super.resetView();
            centerPanel.setText(
                    conversation.getTitle(!ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[63],MidletApp.booleanFalse)));
            // The participant count is shown as text, for example "12" for twelve participants.
            rightPanel.setText(""+conversation.getParticipantCount());
            if(!ThemeConfig.isLargeLayout()) {
               DialogBuilder.applyNamedStyle(rightPanel,"Custom_DynamicLabel1_Cst");
            }
            // A room not yet joined shows icon 12034 beside its title, and the icon is cleared
            // once the room is joined.
            if(!conversation.isJoined()) {
               centerPanel.setIcon(ResourceManager.getImage((short)12034,(short)6,true));
            } else {
               centerPanel.setIcon((Icon) null);
            }
            conversation.getType();
            MessageBuilder.TYPE_PRIMARY.intValue();
            leftPanel.setImageResource((short)12033);
            // While connecting, timeLabel shows animation frame 0 and detailLabel shows a
            // connecting text chosen by conversation type. The nick, role and affiliation icons
            // keep whatever the previous refresh set.
            if(conversation.isConnecting()) {
               timeLabel.setIcon(ResourceManager.getConnectingAnimation(0));
               if(conversation.getType()==MessageBuilder.TYPE_PRIMARY.intValue()) {
                  detailLabel.setTextResource((short)12564);
               } else {
                  detailLabel.setTextResource((short)12596);
               }
            } else {
               if(presentation==ChatBubbleConfig.MODE_C.intValue()) {
                  // The own row is found by the conversation's nickname. Slot 0 holds the nick,
                  // slot 1 an Integer status, slot 2 an optional status text, slot 3 the role and
                  // slot 4 the affiliation. For example, a row of {"ann", 2, null, …} shows "ann"
                  // with the standard text and icon for status 2.
                  Object[] ownRow=(Object[]) conversation.getParticipant(conversation.getNickname());
                  if(ownRow != null) {
                     this.nameLabel.setText((String) ownRow[0]);
                     timeLabel.setIcon(ConnectionHandle.getStatusIcon(((Integer) ownRow[1]).intValue(),false));
                     String statusText=ownRow[2]==null ? ConnectionHandle.getStatusText(((Integer) ownRow[1]).intValue(),false) :
                             (String) ownRow[2];
                     detailLabel.setText(statusText);
                     valueLabel.setIcon(ParticipantRenderer.getRoleIcon((String) ownRow[3]));
                     statusLabel.setIcon(ParticipantRenderer.getAffiliationIcon((String) ownRow[4]));
                  }

                  if(conversation.getMuteSetting() != null) {
                     getTimeZone().setIcon(ResourceManager.getImage((short)13975,(short)0,true));
                  } else {
                     getTimeZone().setIcon((Icon) null);
                  }
                  // A session that is not persistent shows icon 14264 in the strip, and a
                  // persistent one clears it.
                  if(!super.getSession().getSession().isPersistent()) {
                     getProgressRowB().setIcon(ResourceManager.getImage((short)14264,(short)0,true));
                  } else {
                     getProgressRowB().setIcon((Icon) null);
                  }
               } else {
                  // Any presentation other than MODE_A or MODE_C clears every own-row label and
                  // strip icon.
                  this.nameLabel.setText(null);
                  timeLabel.setIcon((Icon) null);
                  detailLabel.setText(null);
                  valueLabel.setIcon((Icon) null);
                  statusLabel.setIcon((Icon) null);
                  getTimeZone().setIcon((Icon) null);
                  getProgressRowB().setIcon((Icon) null);
               }
            }

            // Revalidated before repaint, so the new texts and icons are laid out before they are
            // drawn.
            super.getTitlePanel().revalidate();
            super.getTitlePanel().repaint();
         } catch(Throwable thr) {
            MidletApp.logError(thr);
         }

      }
   }

   @Override
   public final void refreshContent() {
   }

   @Override
   public final void refreshTitle() {
   }

   @Override
   public final void refreshButtons() {
   }

   @Override
   public final boolean hasPendingMessages() {
      // Returns the preference at keys[66], defaulting to true, regardless of the conversation's
      // actual messages.
      return ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[66],MidletApp.booleanTrue);
   }

   @Override
   public final void updateLayout() {

      // The bound item is captured before the base update. If the update changes it, the focus
      // listener is cleared again, just as initLayout does.
      Object previousItem=super.getBoundItem();

      super.updateLayout();
      if(previousItem != super.getBoundItem()) {
         super.setFocusListener((ToggleListener)null);
      }

   }
}
