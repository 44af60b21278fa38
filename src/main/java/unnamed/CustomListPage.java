/*
 * Shows the participants of one conversation as a multi-select list and turns menu commands into
 * actions on the selected row or rows. setItem loads the participants, selects the first one and
 * sets the title. onAction builds each row's menu from the row's array slots and the
 * conversation's state. onCommand routes each chosen command. Pin, unpin, mute and unmute go out
 * as events through the host's effect and come back in notifyEvent, which updates the
 * conversation's filter or block list. The other row actions run through the static
 * dispatchAction. With no row given, share and invite act on the pending multi-selection.
 */
package unnamed;

import java.util.Vector;

public final class CustomListPage
extends Transaction {
    private Conversation topic;
    // Shared lookup row; only the account's own slot is filled in before use
    private static Object[] slotValues = new Object[48];
    private Account host4;

    /**
     * Creates no entry. It returns the controller of entry 1018, the id this page registers in its
     * constructor, only when the display listener already holds that entry, and returns null
     * otherwise.
     */
    public static CustomListPage findActive() {
        if (MidletApp.getInstance().getDisplayListener().peekEntry((short)1018) != null) {
            return (CustomListPage)ObjectAccess.getOrCreateEntry((short)1018).getController();
        }
        return null;
    }

    /**
     * The menu's active id is set only when showing. The status bar is restarted in both cases,
     * with the same flag.
     */
    public static void applyVisibility(AbstractAccountPanel abstractAccountPanel, boolean bl) {
        if (bl) {
            ((MenuPanel)MenuPanel.getInstance()).setActiveId(abstractAccountPanel.getListController().getListInfo().getId());
        }
        abstractAccountPanel.getListController().getStatusBar().restart(null, bl);
    }

    /**
     * Each row is an Object array. Slot 0 must be set, or only alert 12593 is shown. Two addresses
     * are derived from it. The first is the room address with slot 0 as its resource, so room
     * "r@conf" with slot 0 "ann" gives "r@conf/ann". The second is slot 5 as it stands. Commands
     * not matched below do nothing.
     */
    public static void dispatchAction(Account xmppAccount, NavigationState navigationState, short s, Command command, Conversation conversation, Object[] objectArray) {
        String string;
        String string2;
        if (objectArray[0] == null) {
            AlertDialog.showCodedMessageText((short)12593, null);
        } else {
            string2 = (String)objectArray[0];
            string = conversation.getRoomJid() + "/" + string2;
            String string3 = (String)objectArray[5];
            // Open restarts the status bar in shown mode, returns to screen s while keeping its
            // state, and then adds the member to the roster as a contact entry.
            if (command == CommandIds.getOpenCommand()) {
                xmppAccount.getListController().getStatusBar().restart(null, true);
                ObjectAccess.swapEntriesKeepState(navigationState.getTypeId(), s);
                ((RosterController)xmppAccount.getRoster()).addContactEntry(string2, conversation);
            } else if (command == CommandIds.getMessageCommand()) {
                // With slot 11 empty, a plain open request is sent. Otherwise slots 11 to 13 go to
                // sendDialog. In both branches a visible-only account uses the slot 5 address and
                // any other account uses the room address.
                if (objectArray[11] == null) {
                    if (!xmppAccount.isVisibleOnly()) {
                        xmppAccount.sendOpenRequest((Object)string, true);
                    } else {
                        xmppAccount.sendOpenRequest((Object)string3, true);
                    }
                } else if (!xmppAccount.isVisibleOnly()) {
                    ((RosterController)xmppAccount.getRoster()).sendDialog(string, (String)objectArray[11], (String)objectArray[12], (String)objectArray[13]);
                } else {
                    ((RosterController)xmppAccount.getRoster()).sendDialog(string3, (String)objectArray[11], (String)objectArray[12], (String)objectArray[13]);
                }
            } else if (command == CommandIds.directChat()) {
                // Direct chat (offered when slot 5 is known) opens the chat with the member's own address.
                xmppAccount.sendOpenRequest((Object)string3, true);
            } else if (command == CommandIds.getDeleteCommand()) {
                // Delete uses the one-argument sendOpenRequest with the room address.
                xmppAccount.sendOpenRequest((Object)string);
            } else if (command == CommandIds.getInfoCommand()) {
                // Info opens the room info task with the whole row, the conversation's full
                // address and the roster's feed target.
                RoomInfoTask.open(objectArray, conversation.getJid(true), xmppAccount.getRoster().getFeedTarget(), navigationState.getTypeId());
            } else if (command == CommandIds.getSetNameCommand()) {
                // Set name needs slot 5. If slot 7 holds no ready roster row, the shared static
                // array is used. Only the account's own slot is overwritten with the bare address,
                // so values left in other slots by earlier calls stay in place.
                if (objectArray[5] == null) {
                    AlertDialog.showCodedMessageText((short)12593, null);
                } else {
                    Object[] objectArray2;
                    if (objectArray[7] == null) {
                        objectArray2 = slotValues;
                        objectArray2[xmppAccount.getSlotIndex()] = ChatSession.stripResource((String)objectArray[5]);
                    } else {
                        objectArray2 = (Object[])objectArray[7];
                    }
                    xmppAccount.updateRosterEntry(objectArray2);
                }
            } else if (command == CommandIds.getAddCommand()) {
                if (objectArray[5] == null) {
                    AlertDialog.showCodedMessageText((short)12593, null);
                } else {
                    // The editor at entry 1003 is reset, given the account and filled with the row
                    // before the screen is swapped to it. The editor is prepared before it is
                    // shown.
                    RosterItemEditor rosterItemEditor = (RosterItemEditor)ObjectAccess.getOrCreateEntry((short)1003).getController();
                    rosterItemEditor.setState(true, true, null);
                    rosterItemEditor.setAccount(xmppAccount);
                    Object[] objectArray3;
                    if (objectArray[7] == null) {
                        objectArray3 = slotValues;
                        objectArray3[xmppAccount.getSlotIndex()] = ChatSession.stripResource((String)objectArray[5]);
                    } else {
                        objectArray3 = (Object[])objectArray[7];
                    }
                    rosterItemEditor.setValues(navigationState.getTypeId(), objectArray3);
                    ObjectAccess.swapEntries(navigationState.getTypeId(), (short)1003);
                }
            } else if (command == CommandIds.getComposeCommand()) {
                // Compose reuses entry 602 and resets it first. Slot 7 is passed as the value;
                // onAction offers this command only when slot 7 is set.
                ComposeFormControl composeFormControl = (ComposeFormControl)ObjectAccess.getOrCreateEntry((short)602).getController();
                composeFormControl.reset();
                composeFormControl.setAccount(xmppAccount);
                composeFormControl.setValue(navigationState.getTypeId(), objectArray[7]);
                ObjectAccess.swapEntries(navigationState.getTypeId(), (short)602);
            } else if (command == CommandIds.getShareCommand()) {
                if (objectArray[5] == null) {
                    AlertDialog.showCodedMessageText((short)12593, null);
                } else {
                    StringList stringList = new StringList();
                    stringList.add((String)objectArray[5]);
                    PostComposer postComposer = (PostComposer)ObjectAccess.getOrCreateEntry((short)599).getController();
                    // Share starts a composer on entry 599 with a one-address list, using mode 2
                    // and the account's connection, then swaps to that screen.
                    postComposer.beginRestore(xmppAccount, 2, stringList, navigationState.getTypeId(), xmppAccount.connect(true), null, -1, null, null, null, null, true);
                    ObjectAccess.swapEntries(navigationState.getTypeId(), (short)599);
                }
            } else if (command == CommandIds.getInviteCommand()) {
                // A visible-only account can invite only by slot 5 and gets alert 13286 without
                // it. Other accounts use the bare slot 5 address when they have it and the room
                // address otherwise.
                StringList stringList = new StringList();
                if (!xmppAccount.isVisibleOnly()) {
                    if (string3 == null) {
                        stringList.add(string);
                    } else {
                        stringList.add(ChatSession.stripResource(string3));
                    }
                } else {
                    if (objectArray == null || objectArray[5] == null) {
                        AlertDialog.showCodedMessageText((short)13286, null);
                        return;
                    }
                    stringList.add(ChatSession.stripResource((String)objectArray[5]));
                }
                // The invite goes out as packet type 2 carrying the address list.
                xmppAccount.sendPacketByType(2, null, stringList);
            } else if (command == CommandIds.getModerateCommand()) {
                // Moderate sends room message code 0 about the nick in slot 0.
                xmppAccount.sendRoomMessage((short)0, conversation, (String)objectArray[0]);
            }
        }
    }

    /**
     * The payload for codes 104, 107, 108 and 109 is the pair {conversation, nick} built in
     * onCommand. Pin (104) and unpin (107) change the filter and send a refresh to the server.
     * Mute (108) and unmute (109) change only the local block list. Each of the four codes ends
     * with finishEvent, and any other code goes to the superclass.
     */
    @Override
    public final void notifyEvent(int n, Task task, Object object) {
        switch (n) {
            case 104: 
            case 107: 
            case 108: 
            case 109: {
                Object[] objectArray = (Object[])object;
                if (n == 104) {
                    ((Conversation)objectArray[0]).addToFilter((String)objectArray[1]);
                    ((RosterController)this.host4.getRoster()).sendRefresh((Conversation)objectArray[0], task);
                } else if (n == 108) {
                    ((Conversation)objectArray[0]).addBlocked((String)objectArray[1]);
                } else if (n == 107) {
                    ((Conversation)objectArray[0]).removeFromFilter((String)objectArray[1]);
                    ((RosterController)this.host4.getRoster()).sendRefresh((Conversation)objectArray[0], task);
                } else if (n == 109) {
                    ((Conversation)objectArray[0]).removeBlocked((String)objectArray[1]);
                }
                super.finishEvent();
                break;
            }
            default: {
                super.notifyEvent(n, task, object);
            }
        }
    }

    @Override
    public final void onEnter(Task task) {
        super.onEnter(task);
        // The renderer is built from host4's roster, so host4 has to be set before entry. The
        // constructor sets it.
        super.onSelect(new ParticipantRenderer((short)17, this.host4.getRoster(), "Custom_StandardList_Item", true));
    }

    @Override
    public final void showForm(Task task, NavigationState navigationState) {
        super.showForm(task, navigationState);
    }

    /**
     * Shows alert 1425 and drops any pending selection. An exception thrown while clearing is
     * caught and ignored, so reporting never throws.
     */
    @Override
    public final void reportError(Exception exception) {
        AlertDialog.showCodedMessageText((short)1425, null);
        if (super.getStateHelper().hasPending()) {
            try {
                super.getStateHelper().setPending(false);
            }
            catch (Exception exception2) {
            }
        }
    }

    /**
     * Open is always offered. Rooms also get Info, Message, Delete and Invite. Pin or Unpin and
     * Mute or Unmute follow the slot 0 nick's state in the conversation. Example: a room row with
     * only slot 0 set, for a non-moderator, gives Open, Info, Message, Delete, Invite, one of Pin
     * or Unpin, and one of Mute or Unmute.
     */
    @Override
    public final void onAction(Object object) {
        Object[] objectArray = (Object[])object;
        MainWindow.getInstance().addItem(CommandIds.getOpenCommand());
        if (this.topic.getType() == MessageBuilder.ROOM_TYPE) {
            MainWindow.getInstance().addItem(CommandIds.getInfoCommand());
            MainWindow.getInstance().addItem(CommandIds.getMessageCommand());
            MainWindow.getInstance().addItem(CommandIds.getDeleteCommand());
            MainWindow.getInstance().addItem(CommandIds.getInviteCommand());
            if (objectArray != null && objectArray[0] != null) {
                if (this.topic.isInFilter((String)objectArray[0])) {
                    MainWindow.getInstance().addItem(CommandIds.getUnpinCommand());
                } else {
                    MainWindow.getInstance().addItem(CommandIds.getPinCommand());
                }
                if (!this.topic.isBlocked((String)objectArray[0])) {
                    MainWindow.getInstance().addItem(CommandIds.getMuteCommand());
                } else {
                    MainWindow.getInstance().addItem(CommandIds.getUnmuteCommand());
                }
            }
            // The role is compared in lower case, so "Moderator" also unlocks Moderate.
            if (this.topic.getOwnRole() != null && this.topic.getOwnRole().toLowerCase().equals("moderator")) {
                MainWindow.getInstance().addItem(CommandIds.getModerateCommand());
            }
            if (objectArray != null) {
                if (objectArray[7] != null) {
                    MainWindow.getInstance().addItem(CommandIds.getComposeCommand());
                }
                if (objectArray[5] != null) {
                    // Invite is also queued on the host at position 2, alongside the main window
                    // menu: a flush now would rebuild the window's commands, this row's menu.
                    super.getHost().queueItem(CommandIds.getInviteCommand(), 2);
                    // Share is shown only when the presence feature is enabled for this resource
                    // key. Set name needs canRename. Add is offered for every row whose slot 5 is
                    // set.
                    if (this.host4.getFeatures().isFeatureEnabled(Account.resourceKeys[56], MidletApp.PRESENCE_FEATURE)) {
                        MainWindow.getInstance().addItem(CommandIds.getShareCommand());
                    }
                    if (this.host4.canRename()) {
                        MainWindow.getInstance().addItem(CommandIds.getSetNameCommand());
                    }
                    MainWindow.getInstance().addItem(CommandIds.getAddCommand());
                }
            }
        }
    }

    public final void setConversation(Conversation conversation) {
        this.setItem(conversation);
    }

    /**
     * The topic is stored before the list is filled, because updateTitle and the later menu code
     * read it. With no participants nothing is selected and the title shows a count of 0.
     */
    public final void setItem(Conversation conversation) {
        this.topic = conversation;
        super.onAction(this.topic.getParticipants());
        if (this.topic.getParticipants().size() != 0) {
            super.selectIndex(0);
        }
        this.updateTitle();
    }

    @Override
    public final void onCommand(Command command, Object object) {
        try {
            // Show adds Invite at position 2 and, when the feature allows it, Share at position 3,
            // before the superclass handles Show.
            if (command == DefinitionTable.getShowCommand()) {
                if (this.topic.getType() == MessageBuilder.ROOM_TYPE) {
                    super.getHost().addItem(CommandIds.getInviteCommand(), 2);
                    if (this.host4.getFeatures().isFeatureEnabled(Account.resourceKeys[56], MidletApp.PRESENCE_FEATURE)) {
                        super.getHost().addItem(CommandIds.getShareCommand(), 3);
                    }
                }
                super.onCommand(command, object);
            } else if (command == DefinitionTable.getHideCommand()) {
                if (this.topic.getType() == MessageBuilder.ROOM_TYPE) {
                    // On Hide, Invite is dropped and added back at position 2, so it stays on the
                    // host. Only Share is removed.
                    super.getHost().dropItem(CommandIds.getInviteCommand());
                    super.getHost().addItem(CommandIds.getInviteCommand(), 2);
                    if (this.host4.getFeatures().isFeatureEnabled(Account.resourceKeys[56], MidletApp.PRESENCE_FEATURE)) {
                        super.getHost().dropItem(CommandIds.getShareCommand());
                    }
                }
                super.onCommand(command, object);
            } else if (command == CommandIds.getPinCommand() || command == CommandIds.getUnpinCommand() || command == CommandIds.getMuteCommand() || command == CommandIds.getUnmuteCommand()) {
                Object[] objectArray = (Object[])object;
                String string = (String)objectArray[0];
                // Maps the command to the event code that notifyEvent expects: Pin 104, Mute 108,
                // Unpin 107, and Unmute, the remaining case, 109.
                int n = command == CommandIds.getPinCommand() ? 104 : (command == CommandIds.getMuteCommand() ? 108 : (command == CommandIds.getUnpinCommand() ? 107 : 109));
                Object[] objectArray2 = new Object[]{this.topic, string};
                super.getHost().getEffect().dispatchEvent((short)n, (short)1, false, (short)-1, (short)-1, objectArray2);
            } else if (command == CommandIds.getOpenCommand() || command == CommandIds.getMessageCommand() || command == CommandIds.getDeleteCommand() || command == CommandIds.getInfoCommand() || command == CommandIds.getModerateCommand() || command == CommandIds.getComposeCommand() || command == CommandIds.getSetNameCommand() || command == CommandIds.getAddCommand()) {
                // Open returns to this page's own screen id. The other row actions are handed the
                // host's type id instead.
                if (command == CommandIds.getOpenCommand()) {
                    CustomListPage.dispatchAction(this.host4, super.getHost(), super.getScreenId(), command, this.topic, (Object[])object);
                } else {
                    // Message opens the private chat on the host's screen, which is shown first, as Open does.
                    if (command == CommandIds.getMessageCommand()) {
                        ObjectAccess.swapEntriesKeepState(super.getHost().getTypeId(), super.getScreenId());
                    }
                    CustomListPage.dispatchAction(this.host4, super.getHost(), super.getHost().getTypeId(), command, this.topic, (Object[])object);
                }
            } else if (command == CommandIds.getShareCommand()) {
                StringList stringList = new StringList();
                // A single row goes through dispatchAction. Without a row, every pending row must
                // have slot 5. The first row without it aborts with alert 12593, leaving the
                // selection untouched.
                if (object != null) {
                    CustomListPage.dispatchAction(this.host4, super.getHost(), super.getScreenId(), command, this.topic, (Object[])object);
                } else {
                    Vector vector = super.getStateHelper().getPending();
                    if (vector.size() != 0) {
                        int n = 0;
                        while (n < vector.size()) {
                            if (((Object[])vector.elementAt(n))[5] == null) {
                                AlertDialog.showCodedMessageText((short)12593, null);
                                return;
                            }
                            stringList.add((String)((Object[])vector.elementAt(n))[5]);
                            ++n;
                        }
                        if (stringList.size() == 0) {
                            AlertDialog.showCodedMessageText((short)1314, null);
                            return;
                        }
                        // The selection is cleared only after every address has been collected,
                        // and before the composer is opened.
                        super.getStateHelper().setPending(false);
                        ((PostComposer)ObjectAccess.getOrCreateEntry((short)599).getController()).beginRestore(this.host4, 2, stringList, super.getHost().getTypeId(), this.host4.connect(true), null, -1, null, null, null, null, true);
                        ObjectAccess.swapEntries(super.getHost().getTypeId(), (short)599);
                    } else {
                        AlertDialog.showCodedMessageText((short)1314, null);
                    }
                }
            } else if (command == CommandIds.getInviteCommand()) {
                // With no row given, the pending selection is used. Every row must have slot 0,
                // and in visible-only mode also slot 5. One bad row aborts the whole invite
                // without sending anything or clearing the selection. Example: with two rows where
                // the second lacks slot 0, alert 12593 is shown and nothing is sent.
                if (object == null) {
                    StringList stringList = new StringList();
                    Vector vector = super.getStateHelper().getPending();
                    if (vector.size() == 0) {
                        AlertDialog.showCodedMessageText((short)1314, null);
                        return;
                    }
                    int n = 0;
                    while (n < vector.size()) {
                        if (((Object[])vector.elementAt(n))[0] == null) {
                            AlertDialog.showCodedMessageText((short)12593, null);
                            return;
                        }
                        if (!this.host4.isVisibleOnly()) {
                            if ((String)((Object[])vector.elementAt(n))[5] == null) {
                                stringList.add(this.topic.getRoomJid() + "/" + (String)((Object[])vector.elementAt(n))[0]);
                            } else {
                                stringList.add(ChatSession.stripResource((String)((Object[])vector.elementAt(n))[5]));
                            }
                        } else {
                            if ((String)((Object[])vector.elementAt(n))[5] == null) {
                                AlertDialog.showCodedMessageText((short)13286, null);
                                return;
                            }
                            stringList.add(ChatSession.stripResource((String)((Object[])vector.elementAt(n))[5]));
                        }
                        ++n;
                    }
                    super.getStateHelper().setPending(false);
                    this.host4.sendPacketByType(2, null, stringList);
                } else {
                    CustomListPage.dispatchAction(this.host4, super.getHost(), super.getScreenId(), command, this.topic, (Object[])object);
                }
            } else if (command == super.getIconCommand()) {
                if (super.getStateHelper().hasPending()) {
                    super.getStateHelper().setPending(false);
                }
                ((MenuPanel)MenuPanel.getInstance()).setActiveId(this.host4.getRoster().getListInfo().getId());
                this.host4.getListController().getStatusBar().restart(null, false);
                ObjectAccess.swapEntriesKeepState(super.getHost().getTypeId(), super.getScreenId());
            } else {
                super.onCommand(command, object);
            }
        }
        catch (Exception exception) {
            AlertDialog.showCodedMessageText((short)1425, null);
            if (super.getStateHelper().hasPending()) {
                super.getStateHelper().setPending(false);
            }
        }
    }

    /**
     * A null value shows alert 12137 and is rejected. A row whose slot 0 equals the user's own
     * nick is also rejected, so with nick "ann" the row "ann" cannot be selected. Every other row
     * is accepted.
     */
    @Override
    public final boolean acceptsValue(Object object, boolean bl) {
        Object[] objectArray = null;
        boolean bl2 = true;
        objectArray = (Object[])object;
        if (objectArray == null) {
            AlertDialog.showCodedMessageText((short)12137, null);
            bl2 = false;
        }
        if (objectArray == null || !this.topic.getNick().equals(objectArray[0])) return bl2;
        bl2 = false;
        return bl2;
    }

    @Override
    public final void onRefresh() {
        // While a room selection is pending, Invite is both queued and added at position 2, and
        // Share is queued at 3 when the feature is enabled. This happens before the superclass
        // refresh.
        if (super.getStateHelper().hasPending() && this.topic.getType() == MessageBuilder.ROOM_TYPE) {
            super.getHost().queueItem(CommandIds.getInviteCommand(), 2);
            super.getHost().addItem(CommandIds.getInviteCommand(), 2);
            if (this.host4.getFeatures().isFeatureEnabled(Account.resourceKeys[56], MidletApp.PRESENCE_FEATURE)) {
                super.getHost().queueItem(CommandIds.getShareCommand(), 3);
            }
        }
        super.onRefresh();
        // Non-room conversations have Show and Hide removed after the refresh.
        if (this.topic.getType() != MessageBuilder.ROOM_TYPE) {
            super.getHost().removeItem(DefinitionTable.getHideCommand());
            super.getHost().removeItem(DefinitionTable.getShowCommand());
        }
    }

    @Override
    public final void onPause(Task task) {
        super.onPause(task);
    }

    @Override
    public final void onDestroy(Task task) {
        // References are cleared before the superclass teardown. Methods that read topic or host4
        // must not run after this.
        this.host4 = null;
        this.topic = null;
        super.onDestroy(task);
    }

    public final void updateTitle() {
        // The title reads "name : count " followed by resource string 14129, so a conversation
        // named "Lobby" with 3 participants shows "Lobby : 3 " and that string. The same text goes
        // to both the title text and the label.
        super.getHost().showText(this.topic.getDisplayName() + " : " + this.topic.getParticipants().size() + " " + ResourceManager.lookupString((short)14129));
        super.getHost().setLabel(this.topic.getDisplayName() + " : " + this.topic.getParticipants().size() + " " + ResourceManager.lookupString((short)14129));
    }

    /**
     * The short argument is not used. The page always registers as entry 1018, the entry
     * findActive looks for.
     */
    public CustomListPage(short s, Account xmppAccount) {
        super((short)1018, (short)-1, (short)-1);
        this.host4 = xmppAccount;
        // Multi-select and the state helper are enabled here. Share, invite and refresh all read
        // the pending selection that these two settings provide.
        super.setMultiSelect(true);
        super.setListener((FilterPredicate)((MenuPanel)MainWindow.getInstance()));
        super.setStateHelperEnabled(true);
        super.setFlagM(true);
        super.setScreenName("Custom_StandardList");
        super.getHeaderBar().setAnchor(0, 5);
        super.getFooterBar().setAnchor(0, 5);
        DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.isFlatLayout());
        super.getHost().disableEnabled(false);
        super.getHost().setLabel("");
    }
}
