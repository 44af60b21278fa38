package unnamed;

/**
 * Commands of the IM screens (chat, rooms, participants, lists), by meaning. Each accessor
 * returns the DefinitionTable slot of that meaning, so the same command is always the same object.
 */
public final class CommandIds {
    private CommandIds() {
    }

    /**
     * Opens the feedback service. HelpMenu offers the feedback command only while that service
     * exists and is enabled.
     */
    public static final void openFeedback() {
        EmtlManager.getInstance().getFeedbackService().open();
    }

    public static final ImageSlot addCommand() {
        return DefinitionTable.getSlot9();
    }

    /** The participant popup's name for list 1018's Add (add-contact form 1003). */
    public static final ImageSlot addContact() {
        return getAddCommand();
    }

    public static final ImageSlot addGroupCommand() {
        return DefinitionTable.getSlot92();
    }

    public static final ImageSlot addRecipient() {
        return DefinitionTable.getSlot98();
    }

    public static final ImageSlot ai() {
        return DefinitionTable.getSlot102();
    }

    public static final ImageSlot ak() {
        return DefinitionTable.getSlot104();
    }

    /** The IM tab's Settings (settings), which opens the account's settings screen. */
    public static final ImageSlot applySettings() {
        return settings();
    }

    public static final ImageSlot archive() {
        return DefinitionTable.getSlot106();
    }

    public static final ImageSlot archiveView() {
        return DefinitionTable.getSlot107();
    }

    public static final ImageSlot attachFileCommand() {
        return DefinitionTable.getSlot108();
    }

    public static final ImageSlot attachMenu() {
        return DefinitionTable.getSlot21();
    }

    public static final ImageSlot attachMenuCommand() {
        return DefinitionTable.getSlot21();
    }

    public static final ImageSlot authorize() {
        return DefinitionTable.getSlot109();
    }

    public static final ImageSlot authorizeCommand() {
        return DefinitionTable.getSlot110();
    }

    public static final ImageSlot bA() {
        return DefinitionTable.getSlot111();
    }

    public static final ImageSlot banParticipant() {
        return DefinitionTable.getSlot121();
    }

    public static final ImageSlot bC() {
        return DefinitionTable.getSlot112();
    }

    public static final ImageSlot bD() {
        return DefinitionTable.getSlot113();
    }

    public static final ImageSlot bG() {
        return DefinitionTable.getSlot114();
    }

    public static final ImageSlot bH() {
        return DefinitionTable.getSlot115();
    }

    public static final ImageSlot bL() {
        return DefinitionTable.getSlot116();
    }

    public static final ImageSlot browseChannels() {
        return DefinitionTable.getSlot122();
    }

    public static final ImageSlot browseFilesCommand() {
        return DefinitionTable.getSlot123();
    }

    public static final ImageSlot bs() {
        return DefinitionTable.getSlot124();
    }

    public static final ImageSlot bW() {
        return DefinitionTable.getSlot117();
    }

    public static final ImageSlot bX() {
        return DefinitionTable.getSlot118();
    }

    public static final ImageSlot bY() {
        return DefinitionTable.getSlot119();
    }

    public static final ImageSlot bZ() {
        return DefinitionTable.getSlot120();
    }

    public static final ImageSlot bz() {
        return DefinitionTable.getSlot125();
    }

    public static final ImageSlot captureAudioCommand() {
        return DefinitionTable.getSlot75();
    }

    public static final ImageSlot capturePhotoCommand() {
        return DefinitionTable.getSlot74();
    }

    public static final ImageSlot captureVideoCommand() {
        return DefinitionTable.getSlot76();
    }

    public static final ImageSlot cb() {
        return DefinitionTable.getSlot126();
    }

    public static final ImageSlot cf() {
        return DefinitionTable.getSlot127();
    }

    public static final ImageSlot cg() {
        return DefinitionTable.getSlot128();
    }

    public static final ImageSlot ch() {
        return DefinitionTable.getSlot129();
    }

    public static final ImageSlot changeRole() {
        return DefinitionTable.getSlot130();
    }

    public static final ImageSlot chatCommand() {
        return DefinitionTable.getSlot131();
    }

    public static final ImageSlot chatListCommand() {
        return DefinitionTable.getSlot132();
    }

    public static final ImageSlot chatMenu() {
        return DefinitionTable.getSlot72();
    }

    public static final ImageSlot chatMenuCommand() {
        return DefinitionTable.getSlot72();
    }

    public static final ImageSlot checkStatus() {
        return DefinitionTable.getSlot78();
    }

    public static final ImageSlot clearHistoryCommand() {
        return DefinitionTable.getSlot133();
    }

    public static final ImageSlot clearList() {
        return DefinitionTable.getSlot134();
    }

    public static final ImageSlot closeChat() {
        return DefinitionTable.getSlot25();
    }

    public static final ImageSlot closeChatCommand() {
        return DefinitionTable.getSlot25();
    }

    public static final ImageSlot closeCommand() {
        return DefinitionTable.getSlot3();
    }

    public static final ImageSlot closeGroupChat() {
        return DefinitionTable.getSlot135();
    }

    public static final ImageSlot closeView() {
        return DefinitionTable.getSlot136();
    }

    /** The message menu's Actions (and its long-press choice 13201): ChatPanel's item actions popup. */
    public static final ImageSlot commonCommand() {
        return shareItemCommand();
    }

    public static final ImageSlot compose() {
        return DefinitionTable.getSlot13();
    }

    public static final ImageSlot connectCommand() {
        return DefinitionTable.getSlot46();
    }

    public static final ImageSlot contactJob() {
        return DefinitionTable.getSlot138();
    }

    public static final ImageSlot contactMenuCommand() {
        return DefinitionTable.getSlot20();
    }

    public static final ImageSlot copyMessage() {
        return copyTextCommand();
    }

    public static final ImageSlot copyTextCommand() {
        return DefinitionTable.getSlot5();
    }

    public static final ImageSlot createJob() {
        return DefinitionTable.getSlot140();
    }

    public static final ImageSlot deleteCommand() {
        return DefinitionTable.getSlot6();
    }

    /** ChatPanel's Delete is the message menu's Delete, slot 6, which the archive also handles. */
    public static final ImageSlot deleteItemCommand() {
        return deleteCommand();
    }

    public static final ImageSlot detailsCommand() {
        return DefinitionTable.getSlot14();
    }

    public static final ImageSlot dF() {
        return DefinitionTable.getSlot141();
    }

    public static final ImageSlot directChat() {
        return DefinitionTable.getSlot143();
    }

    public static final ImageSlot disconnect() {
        return DefinitionTable.getSlot48();
    }

    public static final ImageSlot disconnectCommand() {
        return DefinitionTable.getSlot48();
    }

    public static final ImageSlot dp() {
        return DefinitionTable.getSlot144();
    }

    public static final ImageSlot ds() {
        return DefinitionTable.getSlot145();
    }

    public static final ImageSlot editBookmark() {
        return DefinitionTable.getSlot146();
    }

    public static final ImageSlot editItemCommand() {
        return DefinitionTable.getSlot147();
    }

    public static final ImageSlot editSubject() {
        return DefinitionTable.getSlot36();
    }

    public static final ImageSlot emailSupport() {
        return DefinitionTable.getSlot50();
    }

    public static final ImageSlot emoticonCommand() {
        return DefinitionTable.getSlot51();
    }

    public static final ImageSlot exitCommand() {
        return DefinitionTable.getSlot15();
    }

    public static final ImageSlot feedback() {
        return DefinitionTable.getSlot53();
    }

    public static final ImageSlot fileTransferCommand() {
        return DefinitionTable.getSlot77();
    }

    /** The message menu's Done: the chat's input takes over again (ChatPanel's focusInputCommand). */
    public static final ImageSlot finalCommand() {
        return focusInputCommand();
    }

    public static final ImageSlot focusInputCommand() {
        return DefinitionTable.getSlot149();
    }

    public static final ImageSlot forwardCommand() {
        return DefinitionTable.getSlot26();
    }

    public static final ImageSlot getActionCommand() {
        return DefinitionTable.getSlot150();
    }

    public static final ImageSlot getAddCommand() {
        return DefinitionTable.getSlot9();
    }

    public static final ImageSlot getBackCommand() {
        return DefinitionTable.getSlot93();
    }

    public static final ImageSlot getCancelCommand() {
        return DefinitionTable.getSlot94();
    }

    public static final ImageSlot getCloseCommand() {
        return DefinitionTable.getSlot3();
    }

    public static final ImageSlot getCommandCopy() {
        return DefinitionTable.getSlot454();
    }

    public static final ImageSlot getCommandCreate() {
        return DefinitionTable.getSlot151();
    }

    public static final ImageSlot getCommandEdit() {
        return DefinitionTable.getSlot49();
    }

    public static final ImageSlot getCommandJoin() {
        return DefinitionTable.getSlot29();
    }

    public static final ImageSlot getCommandMute() {
        return DefinitionTable.getSlot30();
    }

    public static final ImageSlot getCommandNew() {
        return DefinitionTable.getSlot152();
    }

    public static final ImageSlot getCommandOpen() {
        return DefinitionTable.getSlot19();
    }

    public static final ImageSlot getCommandOrder() {
        return DefinitionTable.getSlot153();
    }

    public static final ImageSlot getCommandPaste() {
        return DefinitionTable.getSlot10();
    }

    public static final ImageSlot getComposeCommand() {
        return DefinitionTable.getSlot13();
    }

    public static final ImageSlot getCopyCommand() {
        return DefinitionTable.getSlot5();
    }

    public static final ImageSlot getCopyItemCommand() {
        return shareBySmsCommand();
    }

    public static final ImageSlot getDeleteCommand() {
        return DefinitionTable.getSlot6();
    }

    public static final ImageSlot getDetailsCommand() {
        return DefinitionTable.getSlot14();
    }

    /** The archive's name for the item actions popup (ChatArchivePanel, as ChatPanel's shareItemCommand). */
    public static final ImageSlot getEditCommand() {
        return shareItemCommand();
    }

    public static final ImageSlot getForwardCommand() {
        return DefinitionTable.getSlot26();
    }

    public static final ImageSlot getForwardItemCommand() {
        return shareByChatCommand();
    }

    public static final ImageSlot getHelpCommand() {
        return DefinitionTable.getSlot446();
    }

    public static final ImageSlot getInfoCommand() {
        return DefinitionTable.getSlot16();
    }

    public static final ImageSlot getInviteCommand() {
        return DefinitionTable.getSlot7();
    }

    public static final ImageSlot getItemCommand() {
        return DefinitionTable.getSlot156();
    }

    public static final ImageSlot getLevelOneCommand() {
        return DefinitionTable.getSlot157();
    }

    public static final ImageSlot getLevelTwoCommand() {
        return DefinitionTable.getSlot158();
    }

    public static final ImageSlot getLevelZeroCommand() {
        return DefinitionTable.getSlot159();
    }

    public static final ImageSlot getListCommands() {
        return DefinitionTable.getSlot9();
    }

    public static final ImageSlot getMainCommand() {
        return DefinitionTable.getSlot160();
    }

    public static final ImageSlot getMenuCommand() {
        return DefinitionTable.getSlot103();
    }

    public static final ImageSlot getMessageCommand() {
        return DefinitionTable.getSlot161();
    }

    public static final ImageSlot getModerateCommand() {
        return DefinitionTable.getSlot162();
    }

    public static final ImageSlot getMoveCommand() {
        return DefinitionTable.getSlot163();
    }

    public static final ImageSlot getMuteCommand() {
        return DefinitionTable.getSlot30();
    }

    public static final ImageSlot getNewWindowCommand() {
        return DefinitionTable.getSlot164();
    }

    public static final ImageSlot getNextCommand() {
        return DefinitionTable.getSlot56();
    }

    public static final ImageSlot getOfflineCommand() {
        return DefinitionTable.getSlot165();
    }

    public static final ImageSlot getOnlineCommand() {
        return DefinitionTable.getSlot166();
    }

    public static final ImageSlot getOpenCommand() {
        return DefinitionTable.getSlot19();
    }

    public static final ImageSlot getOptionsCommand() {
        return DefinitionTable.getSlot58();
    }

    public static final ImageSlot getPasteItemCommand() {
        return shareByEmailCommand();
    }

    public static final ImageSlot getPickCommand() {
        return DefinitionTable.getSlot168();
    }

    public static final ImageSlot getPinCommand() {
        return DefinitionTable.getSlot32();
    }

    public static final ImageSlot getPrevCommand() {
        return DefinitionTable.getSlot33();
    }

    public static final ImageSlot getRenameCommand() {
        return DefinitionTable.getSlot67();
    }

    public static final ImageSlot getRenameCommand2() {
        return DefinitionTable.getSlot169();
    }

    public static final ImageSlot getReplyCommand() {
        return shareByMmsCommand();
    }

    public static final ImageSlot getSaveCommand() {
        return DefinitionTable.getSlot4();
    }

    public static final ImageSlot getSendCommand() {
        return DefinitionTable.getSlot8();
    }

    public static final ImageSlot getSetNameCommand() {
        return DefinitionTable.getSlot170();
    }

    public static final ImageSlot getSettingsCommand() {
        return DefinitionTable.getSlot11();
    }

    public static final ImageSlot getShareCommand() {
        return DefinitionTable.getSlot23();
    }

    public static final ImageSlot getSwitchCommand() {
        return DefinitionTable.getSlot171();
    }

    /** The room form's join that the create room form and the room browser's rows hand it (ConferenceForm's join). */
    public static final ImageSlot getTopicCommand() {
        return DefinitionTable.getSlot29();
    }

    public static final ImageSlot getUnmuteCommand() {
        return DefinitionTable.getSlot80();
    }

    public static final ImageSlot getUnpinCommand() {
        return DefinitionTable.getSlot450();
    }

    public static final ImageSlot group() {
        return DefinitionTable.getSlot172();
    }

    public static final ImageSlot groupChatMenu() {
        return DefinitionTable.getSlot44();
    }

    /** The message menu's name for ChatPanel's Edit (the item's id, in getDisposition, is corrected). */
    public static final ImageSlot groupCommand() {
        return editItemCommand();
    }

    public static final ImageSlot groupMenuCommand() {
        return DefinitionTable.getSlot174();
    }

    public static final ImageSlot historyView() {
        return DefinitionTable.getSlot175();
    }

    public static final ImageSlot ignoreParticipant() {
        return DefinitionTable.getSlot176();
    }

    public static final ImageSlot insertEmoticon() {
        return DefinitionTable.getSlot51();
    }

    public static final ImageSlot inviteCommand() {
        return DefinitionTable.getSlot7();
    }

    public static final ImageSlot inviteContacts() {
        return DefinitionTable.getSlot7();
    }

    public static final ImageSlot inviteToRoom() {
        return DefinitionTable.getSlot7();
    }

    public static final ImageSlot itemMenuCommand() {
        return DefinitionTable.getSlot177();
    }

    public static final ImageSlot itemOptions() {
        return DefinitionTable.getSlot178();
    }

    public static final ImageSlot J() {
        return DefinitionTable.getSlot82();
    }

    public static final ImageSlot joinRoom() {
        return DefinitionTable.getSlot29();
    }

    public static final ImageSlot joinRoomDefault() {
        return Commands.enter();
    }

    public static final ImageSlot joinRoomHidden() {
        return DefinitionTable.getSlot180();
    }

    public static final ImageSlot joinRoomInBackground() {
        return DefinitionTable.getSlot181();
    }

    public static final ImageSlot joinRoomQuiet() {
        return DefinitionTable.getSlot182();
    }

    public static final ImageSlot joinRoomWithAlerts() {
        return DefinitionTable.getSlot183();
    }

    public static final ImageSlot K() {
        return DefinitionTable.getSlot83();
    }

    /** The participant popup's name for list 1018's Moderate (role none: kick). */
    public static final ImageSlot kickParticipant() {
        return getModerateCommand();
    }

    public static final ImageSlot L() {
        return DefinitionTable.getSlot86();
    }

    public static final ImageSlot locationCommand() {
        return DefinitionTable.getSlot17();
    }

    public static final ImageSlot M() {
        return DefinitionTable.getSlot87();
    }

    public static final ImageSlot mediaCapturedCommand() {
        return DefinitionTable.getSlot185();
    }

    public static final ImageSlot mediaCommand() {
        return DefinitionTable.getSlot37();
    }

    public static final ImageSlot mediaSelectedCommand() {
        return DefinitionTable.getSlot186();
    }

    public static final ImageSlot mentionSenderCommand() {
        return DefinitionTable.getSlot187();
    }

    /** The IM tab's shortcut to the main menu's tools tab (the main window switches to it). */
    public static final ImageSlot menuShortcut() {
        return Commands.secondTab();
    }

    /** The IM tab's shortcut to the main menu's settings tab. */
    public static final ImageSlot menuShortcutAlt() {
        return Commands.firstTab();
    }

    public static final ImageSlot moderatorActions() {
        return DefinitionTable.getSlot190();
    }

    public static final ImageSlot moreCommand() {
        return itemMenuCommand();
    }

    public static final ImageSlot muteChat() {
        return DefinitionTable.getSlot30();
    }

    public static final ImageSlot muteParticipant() {
        return DefinitionTable.getSlot191();
    }

    public static final ImageSlot N() {
        return DefinitionTable.getSlot89();
    }

    public static final ImageSlot newMessageCommand() {
        return DefinitionTable.getSlot13();
    }

    public static final ImageSlot offlineQuery() {
        return DefinitionTable.getSlot192();
    }

    public static final ImageSlot oneModeCommand() {
        return DefinitionTable.getSlot193();
    }

    public static final ImageSlot onlineHelp() {
        return DefinitionTable.getSlot57();
    }

    public static final ImageSlot openChat() {
        return DefinitionTable.getSlot194();
    }

    public static final ImageSlot openLink() {
        return DefinitionTable.getSlot31();
    }

    public static final ImageSlot openSettings() {
        return DefinitionTable.getSlot11();
    }

    /** The message menu's name for ChatPanel's item actions (only for an item with data or a name). */
    public static final ImageSlot ownMessageCommand() {
        return shareItemCommand();
    }

    /** The message menu's entry for an item with content: ChatPanel's message view of it (581). */
    public static final ImageSlot ownMessageExtraCommand() {
        return FocusStates.composeMessageCommand();
    }

    public static final ImageSlot P() {
        return DefinitionTable.getSlot90();
    }

    /** The participant popup's name for list 1018's Compose (the roster row's record). */
    public static final ImageSlot participantDetails() {
        return getComposeCommand();
    }

    /** The participant popup's name for list 1018's Info (info screen 1058). */
    public static final ImageSlot participantInfo() {
        return getInfoCommand();
    }

    public static final ImageSlot participantMenu() {
        return DefinitionTable.getSlot73();
    }

    public static final ImageSlot pasteClipboardCommand() {
        return DefinitionTable.getSlot10();
    }

    /** The message menu's reply row for a text message: its submenu mentions or quotes the sender (ChatPanel). */
    public static final ImageSlot peerMessageCommand() {
        return replyMenuCommand();
    }

    public static final ImageSlot pinSessionCommand() {
        return DefinitionTable.getSlot32();
    }

    public static final ImageSlot pluginCommand() {
        return DefinitionTable.getSlot198();
    }

    public static final ImageSlot prepareRow() {
        return DefinitionTable.getSlot199();
    }

    /** The participant popup's name for list 1018's Message (private chat room/nick). */
    public static final ImageSlot privateChat() {
        return getMessageCommand();
    }

    public static final ImageSlot profileCommand() {
        return DefinitionTable.getSlot201();
    }

    public static final ImageSlot query() {
        return DefinitionTable.getSlot202();
    }

    public static final ImageSlot quickReply() {
        return DefinitionTable.getSlot203();
    }

    public static final ImageSlot quickReplyCommand() {
        return DefinitionTable.getSlot204();
    }

    public static final ImageSlot quit() {
        return DefinitionTable.getSlot15();
    }

    public static final ImageSlot quoteCommand() {
        return DefinitionTable.getSlot59();
    }

    public static final ImageSlot quoteMessage() {
        return DefinitionTable.getSlot59();
    }

    public static final ImageSlot refresh() {
        return DefinitionTable.getSlot61();
    }

    public static final ImageSlot reloadCommand() {
        return DefinitionTable.getSlot61();
    }

    public static final ImageSlot removeCommand() {
        return DefinitionTable.getSlot205();
    }

    public static final ImageSlot replyAllCommand() {
        return DefinitionTable.getSlot206();
    }

    public static final ImageSlot replyCommand() {
        return DefinitionTable.getSlot34();
    }

    public static final ImageSlot replyMenuCommand() {
        return DefinitionTable.getSlot207();
    }

    public static final ImageSlot resendCommand() {
        return DefinitionTable.getSlot208();
    }

    /** The IM tab's Status: the account's status dialog (577), for the checked rows in check mode. */
    public static final ImageSlot runJob() {
        return DefinitionTable.status();
    }

    public static final ImageSlot saveBookmark() {
        return DefinitionTable.getSlot210();
    }

    public static final ImageSlot saveCommand() {
        return DefinitionTable.getSlot4();
    }

    public static final ImageSlot scrollBottomCommand() {
        return DefinitionTable.getSlot211();
    }

    public static final ImageSlot scrollTopCommand() {
        return DefinitionTable.getSlot212();
    }

    /** The message menu's name for ChatPanel's label actions (offered when the item has a label). */
    public static final ImageSlot secondButtonCommand() {
        return shareLabelCommand();
    }

    /** The message menu's name for ChatPanel's Resend (text item, account connected). */
    public static final ImageSlot selectableCommand() {
        return resendCommand();
    }

    public static final ImageSlot selectChat() {
        return DefinitionTable.getSlot214();
    }

    public static final ImageSlot selectRecipient() {
        return DefinitionTable.getSlot215();
    }

    public static final ImageSlot sendCommand() {
        return DefinitionTable.getSlot8();
    }

    /** The participant popup's name for list 1018's Set name (adds the real address). */
    public static final ImageSlot sendContactRequest() {
        return getSetNameCommand();
    }

    public static final ImageSlot sendFileCommand() {
        return DefinitionTable.getSlot77();
    }

    public static final ImageSlot sendModeratorMessage() {
        return DefinitionTable.getSlot218();
    }

    public static final ImageSlot sendSignatureCommand() {
        return DefinitionTable.getSlot219();
    }

    public static final ImageSlot sendVersionCommand() {
        return DefinitionTable.getSlot220();
    }

    public static final ImageSlot sessionOptions() {
        return DefinitionTable.getSlot221();
    }

    public static final ImageSlot settings() {
        return DefinitionTable.getSlot11();
    }

    public static final ImageSlot settingsCommand() {
        return DefinitionTable.getSlot11();
    }

    public static final ImageSlot shareByChatCommand() {
        return DefinitionTable.getSlot222();
    }

    public static final ImageSlot shareByEmailCommand() {
        return DefinitionTable.getSlot223();
    }

    public static final ImageSlot shareByMmsCommand() {
        return DefinitionTable.getSlot224();
    }

    public static final ImageSlot shareBySmsCommand() {
        return DefinitionTable.getSlot225();
    }

    public static final ImageSlot shareConversation() {
        return DefinitionTable.getSlot226();
    }

    public static final ImageSlot shareItemCommand() {
        return DefinitionTable.getSlot227();
    }

    public static final ImageSlot shareLabelCommand() {
        return DefinitionTable.getSlot228();
    }

    public static final ImageSlot shareMenuCommand() {
        return DefinitionTable.getSlot23();
    }

    public static final ImageSlot showChatCommand() {
        return DefinitionTable.getSlot229();
    }

    public static final ImageSlot showInfo() {
        return DefinitionTable.getSlot16();
    }

    public static final ImageSlot showListCommand() {
        return DefinitionTable.getSlot230();
    }

    public static final ImageSlot showLocation() {
        return DefinitionTable.getSlot17();
    }

    public static final ImageSlot showParticipants() {
        return DefinitionTable.getSlot231();
    }

    public static final ImageSlot sort() {
        return DefinitionTable.getSlot232();
    }

    public static final ImageSlot sound() {
        return DefinitionTable.getSlot24();
    }

    /** The message menu's name for ChatPanel's Play (both offered only when sound is allowed). */
    public static final ImageSlot soundCommand() {
        return FocusStates.playItemCommand();
    }

    public static final ImageSlot switchMode() {
        return DefinitionTable.switchView(); // the command GameScreen2.onCommand answers
    }

    public static final ImageSlot syncCommand() {
        return DefinitionTable.getSlot234();
    }

    public static final ImageSlot toggleExpandCommand() {
        return DefinitionTable.getSlot235();
    }

    public static final ImageSlot transferListCommand() {
        return DefinitionTable.getSlot236();
    }

    public static final ImageSlot twoModeCommand() {
        return DefinitionTable.getSlot237();
    }

    public static final ImageSlot unarchive() {
        return DefinitionTable.getSlot238();
    }

    public static final ImageSlot unignoreParticipant() {
        return DefinitionTable.getSlot239();
    }

    public static final ImageSlot unmuteChat() {
        return DefinitionTable.getSlot80();
    }

    public static final ImageSlot unmuteParticipant() {
        return DefinitionTable.getSlot240();
    }

    public static final ImageSlot viewMode() {
        return DefinitionTable.getSlot241();
    }

    public static final ImageSlot voiceCall() {
        return DefinitionTable.getSlot242();
    }

    public static final ImageSlot zeroModeCommand() {
        return DefinitionTable.getSlot243();
    }
}
