package unnamed;

/**
 * Commands of forms, dialogs and text fields, by meaning. Each accessor returns the
 * DefinitionTable slot of that meaning, so the same command is always the same object.
 */
public final class FocusStates {
    /**
     * The slot a choice dialog restores when it opens with its focus flag set; null until one is
     * kept.
     */
    private static ImageSlot focusedSlot;

    private FocusStates() {
    }

    public static final ImageSlot getFocusedSlot() {
        return focusedSlot;
    }

    /**
     * Forgets the kept slot, so the next dialog starts without one.
     */
    public static final void resetFocusSlot() {
        focusedSlot = null;
    }

    public static final ImageSlot add() {
        return DefinitionTable.getSlot9();
    }

    public static final ImageSlot audioAction() {
        return DefinitionTable.getSlot75();
    }

    public static final ImageSlot back() {
        return DefinitionTable.getSlot93();
    }

    public static final ImageSlot browse() {
        return DefinitionTable.getSlot392();
    }

    public static final ImageSlot cancel() {
        return DefinitionTable.getSlot94();
    }

    public static final ImageSlot cancelCommand() {
        return DefinitionTable.getSlot94();
    }

    public static final ImageSlot captureAudio() {
        return DefinitionTable.getSlot75();
    }

    public static final ImageSlot capturePhoto() {
        return DefinitionTable.getSlot74();
    }

    public static final ImageSlot captureVideo() {
        return DefinitionTable.getSlot76();
    }

    public static final ImageSlot chatViewCommand() {
        return DefinitionTable.getSlot393();
    }

    public static final ImageSlot closeCommand() {
        return DefinitionTable.getSlot3();
    }

    public static final ImageSlot composeMessageCommand() {
        return DefinitionTable.getSlot445();
    }

    public static final ImageSlot connect() {
        return DefinitionTable.getSlot46();
    }

    public static final ImageSlot continueCommand() {
        return DefinitionTable.getSlot394();
    }

    public static final ImageSlot copyText() {
        return DefinitionTable.getSlot5();
    }

    public static final ImageSlot delete() {
        return DefinitionTable.getSlot6();
    }

    public static final ImageSlot disableCommand() {
        return DefinitionTable.getSlot47();
    }

    public static final ImageSlot enableCommand() {
        return DefinitionTable.getSlot52();
    }

    public static final ImageSlot exitCommand() {
        return DefinitionTable.getSlot15();
    }

    public static final ImageSlot getApplyCommand() {
        return DefinitionTable.getSlot12();
    }

    public static final ImageSlot getBackCommand() {
        return DefinitionTable.getSlot93();
    }

    public static final ImageSlot getCameraAction() {
        return DefinitionTable.getSlot74();
    }

    public static final ImageSlot getCancel() {
        return DefinitionTable.getSlot94();
    }

    public static final ImageSlot getCancelCommand() {
        return DefinitionTable.getSlot94();
    }

    public static final ImageSlot getClearState() {
        return DefinitionTable.getSlot395();
    }

    public static final ImageSlot getClearTextAction() {
        return DefinitionTable.getSlot396();
    }

    public static final ImageSlot getCloseCommand() {
        return DefinitionTable.getSlot3();
    }

    public static final ImageSlot getDeleteCommand() {
        return DefinitionTable.getSlot6();
    }

    public static final ImageSlot getDescState() {
        return getClearTextAction();
    }

    public static final ImageSlot getDirtyState() {
        return DefinitionTable.speakFieldItem();
    }

    public static final ImageSlot getDisableAction() {
        return getTitleState();
    }

    public static final ImageSlot getEnableAction() {
        return getHintState();
    }

    // The quit prompt's three answers are the buttons of its row (AlertDialog.showButtonChoice):
    // update, later and exit; the Alt names are the same three on a button bar.
    public static final ImageSlot getExitAltCommand() {
        return DefinitionTable.getExtraButtonCommand();
    }

    public static final ImageSlot getExitCommand() {
        return DefinitionTable.getExtraCommand();
    }

    public static final ImageSlot getFocusState() {
        return getInsertVersion();
    }

    public static final ImageSlot getHelpState() {
        return getInsertAtCursor();
    }

    public static final ImageSlot getHighCommand() {
        return DefinitionTable.getSlot402();
    }

    public static final ImageSlot getHintState() {
        return DefinitionTable.getSlot403();
    }

    public static final ImageSlot getInsertAtCursor() {
        return DefinitionTable.getSlot404();
    }

    public static final ImageSlot getInsertClipboard() {
        return DefinitionTable.getSlot10();
    }

    public static final ImageSlot getInsertVersion() {
        return DefinitionTable.getSlot405();
    }

    public static final ImageSlot getLabelState() {
        return DefinitionTable.speakTextItem();
    }

    public static final ImageSlot getLaterAltCommand() {
        return DefinitionTable.getAlternativeButtonCommand();
    }

    public static final ImageSlot getLaterCommand() {
        return DefinitionTable.getAlternativeCommand();
    }

    public static final ImageSlot getLoadState() {
        return DefinitionTable.getSlot409();
    }

    public static final ImageSlot getMediumCommand() {
        return DefinitionTable.getSlot410();
    }

    public static final ImageSlot getNoCommand() {
        return DefinitionTable.getSlot63();
    }

    public static final ImageSlot getOk() {
        return DefinitionTable.getSlot100();
    }

    public static final ImageSlot getOkCommand() {
        return DefinitionTable.getSlot100();
    }

    public static final ImageSlot getPreviewAction() {
        return DefinitionTable.getSlot411();
    }

    public static final ImageSlot getRefreshCommand() {
        return DefinitionTable.getSlot61();
    }

    public static final ImageSlot getSaveState() {
        return DefinitionTable.copyTextItem();
    }

    public static final ImageSlot getSelectAction() {
        return DefinitionTable.getSlot413();
    }

    public static final ImageSlot getSelectState() {
        return getInsertClipboard();
    }

    public static final ImageSlot getShowInputCommand() {
        return DefinitionTable.getSlot415();
    }

    public static final ImageSlot getTitleState() {
        return DefinitionTable.getSlot416();
    }

    public static final ImageSlot getUpdateAltCommand() {
        return DefinitionTable.getYesButtonCommand();
    }

    public static final ImageSlot getUpdateCommand() {
        return DefinitionTable.getYesCommand();
    }

    public static final ImageSlot getValueState() {
        return DefinitionTable.copyTextItem();
    }

    public static final ImageSlot getVeryHighCommand() {
        return DefinitionTable.getSlot420();
    }

    public static final ImageSlot getYesCommand() {
        return DefinitionTable.getSlot62();
    }

    public static final ImageSlot hideCommand() {
        return DefinitionTable.getSlot28();
    }

    public static final ImageSlot historyMenuCommand() {
        return DefinitionTable.getSlot421();
    }

    public static final ImageSlot historyOptionsCommand() {
        return CommandIds.syncCommand();
    }

    public static final ImageSlot importAudio() {
        return DefinitionTable.getSlot423();
    }

    public static final ImageSlot importPhoto() {
        return DefinitionTable.getSlot424();
    }

    public static final ImageSlot importVideo() {
        return DefinitionTable.getSlot425();
    }

    /** A form's own menu (the account form 1001's), apart from the main window's menu
     * (Commands.menu), which MenuPanel.acceptsAll takes first on every screen. */
    private static ImageSlot menu;

    public static final ImageSlot menu() {
        if (menu == null) {
            menu = DefinitionTable.createSlot((short) 1132, (short) 1646);
        }
        return menu;
    }

    public static final ImageSlot moreCommand() {
        return DefinitionTable.getSlot18();
    }

    public static final ImageSlot newItem() {
        return DefinitionTable.getSlot426();
    }

    public static final ImageSlot okCommand() {
        return DefinitionTable.getSlot100();
    }

    public static final ImageSlot photoAction() {
        return DefinitionTable.getSlot74();
    }

    public static final ImageSlot pickAudioCommand() {
        return DefinitionTable.getSlot427();
    }

    public static final ImageSlot pickPhotoCommand() {
        return DefinitionTable.getSlot105();
    }

    public static final ImageSlot pickVideoCommand() {
        return DefinitionTable.getSlot428();
    }

    public static final ImageSlot pinCommand() {
        return DefinitionTable.getSlot32();
    }

    public static final ImageSlot playItemCommand() {
        return DefinitionTable.getSlot429();
    }

    public static final ImageSlot primaryCommand() {
        return DefinitionTable.getSlot1();
    }

    public static final ImageSlot quoteReplyCommand() {
        return DefinitionTable.getSlot430();
    }

    public static final ImageSlot save() {
        return DefinitionTable.getSlot4();
    }

    public static final ImageSlot saveEntry() {
        return DefinitionTable.getSlot431();
    }

    public static final ImageSlot saveFile() {
        return DefinitionTable.getSlot432();
    }

    public static final ImageSlot secondaryCommand() {
        return DefinitionTable.getSlot2();
    }

    public static final ImageSlot sendAltText() {
        return Commands.sendToAddress();
    }

    public static final ImageSlot sendText() {
        return DefinitionTable.getSlot434();
    }

    public static final ImageSlot shareAsText() {
        return DefinitionTable.getSlot435();
    }

    public static final ImageSlot shareText() {
        return DefinitionTable.getSlot436();
    }

    public static final ImageSlot showCommand() {
        return DefinitionTable.getSlot71();
    }

    /** The contact menu's own command (a contact's published position on the map 5000), apart
     * from the chat menu's location command (slot 17), which puts a map link into the input. */
    private static ImageSlot showLocation;

    public static final ImageSlot showLocation() {
        if (showLocation == null) {
            showLocation = DefinitionTable.createSlot((short) 12999, (short) 1478);
        }
        return showLocation;
    }

    public static final ImageSlot skipCommand() {
        return DefinitionTable.getSlot437();
    }

    /**
     * The bot list's command that keeps the chosen command's text in the app's clipboard, as the
     * saved texts' saveEntry does (AccountListItem mode 6; its notice reads Text stored).
     */
    public static final ImageSlot sound() {
        return saveEntry();
    }

    public static final ImageSlot soundCommand() {
        return DefinitionTable.getSlot24();
    }

    public static final ImageSlot storeContent() {
        return DefinitionTable.getSlot438();
    }

    public static final ImageSlot videoAction() {
        return DefinitionTable.getSlot76();
    }

    public static final ImageSlot yesCommand() {
        return DefinitionTable.getSlot62();
    }
}
