package unnamed;

/**
 * Commands of the account, tab and message screens, by meaning. Each accessor returns the
 * DefinitionTable slot of that meaning, so the same command is always the same object.
 */
public final class Commands {
    private Commands() {
    }

    /**
     * Shows the help of the sixth tab's module. MenuPanel offers the help command only when that
     * module has help.
     */
    public static final void showHelp() {
        EmtlManager.getInstance().getSixthTabModule().showHelp();
    }

    public static final ImageSlot addAccount() {
        return DefinitionTable.getSlot246();
    }

    public static final ImageSlot addToWorkspace() {
        return DefinitionTable.getSlot247();
    }

    public static final ImageSlot appCommand() {
        return DefinitionTable.getSlot248();
    }

    /**
     * The embedded account form's (1046) Save: its bar offers FocusStates.save() once edited and
     * its own button runs this command; both log in with the typed password.
     */
    public static final ImageSlot apply() {
        return DefinitionTable.getSlot4();
    }

    public static final ImageSlot attachCapture() {
        return DefinitionTable.getSlot249();
    }

    public static final ImageSlot attachDocument() {
        return DefinitionTable.getSlot250();
    }

    public static final ImageSlot attachFromActiveChannel() {
        return DefinitionTable.getSlot251();
    }

    public static final ImageSlot attachFromPanel() {
        return DefinitionTable.getSlot252();
    }

    public static final ImageSlot attachFromPrimaryChannel() {
        return DefinitionTable.getSlot253();
    }

    public static final ImageSlot attachFromSecondaryChannel() {
        return DefinitionTable.getSlot254();
    }

    public static final ImageSlot attachImage() {
        return DefinitionTable.getSlot255();
    }

    public static final ImageSlot attachLastInfo() {
        return DefinitionTable.getSlot256();
    }

    public static final ImageSlot attachMenu() {
        return DefinitionTable.getSlot452();
    }

    public static final ImageSlot attachRecording() {
        return DefinitionTable.getSlot257();
    }

    public static final ImageSlot attachText() {
        return DefinitionTable.getSlot258();
    }

    public static final ImageSlot changeResource() {
        return DefinitionTable.getSlot259();
    }

    public static final ImageSlot channelAction() {
        return DefinitionTable.getSlot260();
    }

    public static final ImageSlot chatBubbleOptions() {
        return DefinitionTable.getSlot261();
    }

    public static final ImageSlot clearCommand() {
        return DefinitionTable.getSlot262();
    }

    public static final ImageSlot clearProfile() {
        return DefinitionTable.getSlot263();
    }

    public static final ImageSlot closeAttachWindow() {
        return DefinitionTable.getSlot264();
    }

    public static final ImageSlot compose() {
        return DefinitionTable.getSlot13();
    }

    public static final ImageSlot contactCardMenu() {
        return DefinitionTable.getSlot265();
    }

    public static final ImageSlot contactDetails() {
        return DefinitionTable.getSlot14();
    }

    public static final ImageSlot contactMenu() {
        return DefinitionTable.getSlot20();
    }

    public static final ImageSlot defaultAction() {
        return DefinitionTable.getSlot266();
    }

    public static final ImageSlot deleteAccount() {
        return DefinitionTable.getSlot267();
    }

    public static final ImageSlot downloadImage() {
        return DefinitionTable.getSlot268();
    }

    public static final ImageSlot downloadLink() {
        return DefinitionTable.getSlot269();
    }

    public static final ImageSlot enter() {
        return DefinitionTable.getSlot270();
    }

    public static final ImageSlot extraAction() {
        return DefinitionTable.getSlot271();
    }

    public static final ImageSlot fifthTab() {
        return DefinitionTable.getSlot272();
    }

    public static final ImageSlot fifthTabAction() {
        return DefinitionTable.getSlot273();
    }

    public static final ImageSlot firstTab() {
        return DefinitionTable.getSlot54();
    }

    public static final ImageSlot folders() {
        return DefinitionTable.getSlot274();
    }

    public static final ImageSlot forward() {
        return DefinitionTable.getSlot26();
    }

    public static final ImageSlot fourthTab() {
        return DefinitionTable.getSlot55();
    }

    public static final ImageSlot fourthTabAction() {
        return DefinitionTable.getSlot275();
    }

    public static final ImageSlot getInviteCommand() {
        return DefinitionTable.getSlot7();
    }

    public static final ImageSlot getRefreshCommand() {
        return DefinitionTable.getSlot61();
    }

    /** The room form's join that the create room form and the room browser's rows hand it (ConferenceForm's join). */
    public static final ImageSlot getTopicCommand() {
        return DefinitionTable.getSlot29();
    }

    public static final ImageSlot help() {
        return DefinitionTable.getSlot53();
    }

    public static final ImageSlot importAccount() {
        return DefinitionTable.getSlot276();
    }

    public static final ImageSlot join() {
        return DefinitionTable.getSlot29();
    }

    public static final ImageSlot joinIrc() {
        return DefinitionTable.getSlot277();
    }

    public static final ImageSlot linkMenu() {
        return DefinitionTable.getSlot278();
    }

    public static final ImageSlot login() {
        return DefinitionTable.getSlot279();
    }

    public static final ImageSlot menu() {
        return DefinitionTable.getSlot103();
    }

    public static final ImageSlot moreOptions() {
        return DefinitionTable.getSlot18();
    }

    public static final ImageSlot none() {
        return DefinitionTable.getSlot280();
    }

    public static final ImageSlot openAttachment() {
        return DefinitionTable.getSlot282();
    }

    public static final ImageSlot openAttachWindow() {
        return DefinitionTable.getSlot281();
    }

    public static final ImageSlot openChat() {
        return DefinitionTable.getSlot283();
    }

    public static final ImageSlot openContent() {
        return DefinitionTable.getSlot284();
    }

    public static final ImageSlot openImageLink() {
        return DefinitionTable.getSlot285();
    }

    public static final ImageSlot openLink() {
        return DefinitionTable.getSlot31();
    }

    public static final ImageSlot openSelected() {
        return DefinitionTable.getSlot286();
    }

    public static final ImageSlot openSession() {
        return DefinitionTable.getSlot287();
    }

    public static final ImageSlot openSite() {
        return DefinitionTable.getSlot57();
    }

    public static final ImageSlot openThread() {
        return DefinitionTable.getSlot288();
    }

    public static final ImageSlot pauseTransfer() {
        return DefinitionTable.getSlot289();
    }

    public static final ImageSlot presenceMenu() {
        return DefinitionTable.getSlot22();
    }

    public static final ImageSlot presenceOff() {
        return DefinitionTable.getSlot290();
    }

    public static final ImageSlot presenceOn() {
        return DefinitionTable.getSlot291();
    }

    public static final ImageSlot profile() {
        return DefinitionTable.getSlot292();
    }

    public static final ImageSlot reconnect() {
        return DefinitionTable.getSlot293();
    }

    public static final ImageSlot removeAll() {
        return DefinitionTable.getSlot294();
    }

    public static final ImageSlot removeFromWorkspace() {
        return DefinitionTable.getSlot295();
    }

    public static final ImageSlot removeMember() {
        return DefinitionTable.getSlot296();
    }

    public static final ImageSlot removeSelected() {
        return DefinitionTable.getSlot297();
    }

    public static final ImageSlot reply() {
        return DefinitionTable.getSlot34();
    }

    public static final ImageSlot replyMenu() {
        return DefinitionTable.getSlot43();
    }

    public static final ImageSlot saveAddress() {
        return DefinitionTable.getSlot298();
    }

    public static final ImageSlot saveAltText() {
        return DefinitionTable.getSlot299();
    }

    public static final ImageSlot saveAndConnect() {
        return DefinitionTable.getSlot300();
    }

    public static final ImageSlot saveAsText() {
        return DefinitionTable.getSlot301();
    }

    public static final ImageSlot saveLink() {
        return DefinitionTable.getSlot302();
    }

    public static final ImageSlot saveText() {
        return DefinitionTable.getSlot303();
    }

    public static final ImageSlot secondTab() {
        return DefinitionTable.getSlot69();
    }

    public static final ImageSlot sendContactCard() {
        return DefinitionTable.getSlot304();
    }

    public static final ImageSlot sendFile() {
        return DefinitionTable.getSlot77();
    }

    public static final ImageSlot sendLink() {
        return DefinitionTable.getSlot305();
    }

    public static final ImageSlot sendLinkVia() {
        return DefinitionTable.getSlot306();
    }

    public static final ImageSlot sendOwnCard() {
        return DefinitionTable.getSlot307();
    }

    public static final ImageSlot sendProfile() {
        return DefinitionTable.getSlot308();
    }

    public static final ImageSlot sendTo() {
        return DefinitionTable.getSlot309();
    }

    public static final ImageSlot sendToAddress() {
        return DefinitionTable.getSlot310();
    }

    public static final ImageSlot sendVia() {
        return DefinitionTable.getSlot311();
    }

    public static final ImageSlot showHistory() {
        return DefinitionTable.getSlot312();
    }

    public static final ImageSlot showInfo() {
        return DefinitionTable.getSlot16();
    }

    public static final ImageSlot showSender() {
        return DefinitionTable.getSlot313();
    }

    public static final ImageSlot sixthTab() {
        return DefinitionTable.getSlot314();
    }

    public static final ImageSlot sixthTabAction() {
        return DefinitionTable.getSlot315();
    }

    public static final ImageSlot support() {
        return DefinitionTable.getSlot50();
    }

    public static final ImageSlot thirdTab() {
        return DefinitionTable.getSlot79();
    }

    public static final ImageSlot thirdTabAction() {
        return DefinitionTable.getSlot316();
    }

    public static final ImageSlot toggleActive() {
        return DefinitionTable.getSlot317();
    }

    /** The chat menu's secret question, which verifies the contact of an OTR chat (form 1030). */
    public static final ImageSlot verify() {
        return DefinitionTable.getSlot451();
    }

    public static final ImageSlot upload() {
        return DefinitionTable.getSlot318();
    }

    public static final ImageSlot useProxy() {
        return DefinitionTable.getSlot319();
    }

    public static final ImageSlot viewContent() {
        return DefinitionTable.getSlot320();
    }

    public static final ImageSlot viewProfile() {
        return DefinitionTable.getSlot321();
    }

    public static final ImageSlot voidRequest() {
        return DefinitionTable.getSlot322();
    }
}
