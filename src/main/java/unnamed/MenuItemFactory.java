/*
 * Builds the navigation screen for a short type id and supplies the texts of a five-row entry
 * list. createEntry first asks the superclass, and only when that yields null does a switch pick a
 * dedicated builder for the id. Unknown ids go to EmtlManager.findPanelScreen, and ids 5000 and
 * 5001 are built locally only after that lookup also returns null. update appends matching text
 * and detail pairs to two lists, and handleCommand defers to the superclass but always reports the
 * command as handled.
 */
package unnamed;

public final class MenuItemFactory extends DisplayableCache {
    @Override
    protected final NavigationState createEntry(short type) {
        // A non-null result from the superclass is returned as it is, so none of the cases below
        // run for an id it already supplies.
        Object obj = super.createEntry(type);
        if (obj == null) {
            // Declared once because every case shares the switch block's scope: selectorPanel is
            // reassigned in cases 572, 578, 579, 591 and 592, and commandPopup in cases 611 and
            // 612.
            CommandPopup commandPopup;
            SelectorPanel selectorPanel;
            switch (type) {
                case (short) 11:
                    obj = new OptionsScreen(type).build();
                    break;
                case (short) 561:
                    obj = new BigTextAreaControl(type).build();
                    break;
                case (short) 562:
                    obj = new ComposeFormControl(type, (short) 12044, "arcactac").build();
                    break;
                case (short) 563:
                    MidletApp.getInstance().prepare();
                    obj = MediaUtils.createComponent(type, "arcbmma");
                    break;
                case (short) 564:
                    // The instance call's result is discarded; it runs before the static getIcons
                    // call only for its side effect.
                    EmoticonSet.getInstance();
                    Icon[] emoticonIcons = EmoticonSet.getIcons();
                    obj = new SelectorForm(type, (short) -1, emoticonIcons, true).buildScreen();
                    break;
                case (short) 566:
                    // Cases 566, 567, 568, 582, 583, 584, 587 and 589 build the same
                    // StandardListItem2 over the main window's sub-widget id and differ only in
                    // the two shorts. For example, 566 passes 7 and 12618 while 567 passes 1 and
                    // 12024. The cast throws ClassCastException if the main window is not a
                    // MenuPanel.
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 7, (short) 12618).build();
                    break;
                case (short) 567:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 1, (short) 12024).build();
                    break;
                case (short) 568:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 6, (short) 12028).build();
                    break;
                case (short) 569:
                    obj = new HelpMenu(type).build();
                    break;
                case (short) 572:
                    selectorPanel = new SelectorPanel(type, (short) 12535, false, true);
                    // The content item is given the panel that holds it. The leading short is 6
                    // here, 2 in case 591 and 4 in case 592, and the rest of the setup is the
                    // same.
                    selectorPanel.setContent(new StandardListItem2((short) 6, selectorPanel, "Custom_Selector_Item"));
                    obj = selectorPanel.buildScreen();
                    break;
                case (short) 574:
                    obj = new ActionMenu(type).build();
                    break;
                case (short) 576:
                    obj = new ReportPanel(type, (short) 12115, "arcacctprof").build();
                    break;
                case (short) 577:
                    obj = new JobDialog(type, false).build();
                    break;
                case (short) 578:
                    selectorPanel = new SelectorPanel(type, (short) 12536, false, true);
                    // The row template is set to reduced before showItems receives it. Case 578
                    // fills the list from the view loaded for "arcactac", and case 579 fills it
                    // from the message archiver's default view.
                    BaseListItem listNodePanel = new BaseListItem((short) 0, null, "Custom_Selector_Item", false, true);
                    listNodePanel.setReduced(true);
                    selectorPanel.showItems(VCardRecords.loadView("arcactac", null).getDriver(), listNodePanel);
                    obj = selectorPanel.buildScreen();
                    break;
                case (short) 579:
                    selectorPanel = new SelectorPanel(type, (short) 12561, false, true);
                    // Reuses the listNodePanel variable declared in case 578, which Java allows
                    // because all cases share one block; it is assigned here before any use.
                    listNodePanel = new BaseListItem((short) 7, null, "Custom_Selector_Item", false, true);
                    listNodePanel.setReduced(true);
                    selectorPanel.showItems(MessageArchiver.getDefaultView().getDriver(), listNodePanel);
                    obj = selectorPanel.buildScreen();
                    break;
                case (short) 580:
                    obj = new MessageComposeForm(type, (short) 12268, "arcgsmo").build();
                    break;
                case (short) 581:
                    obj = new MessageComposeForm(type, (short) 12269, "arcdsmi").build();
                    break;
                case (short) 582:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 3, (short) 12617).build();
                    break;
                case (short) 583:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 2, (short) 12616).build();
                    break;
                case (short) 584:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 8, (short) 12615).build();
                    break;
                case (short) 585:
                    obj = new CustomListScreen(type).build();
                    break;
                case (short) 586:
                    // PostComposer ids come in triples that share the short and the name and
                    // differ only in the two flags. Cases 586, 604 and 605 pass (false, false),
                    // (false, true) and (true, false), and cases 590, 606 and 607 do the same.
                    obj = new PostComposer(type, (short) 12252, "arcdmdd", false, false).build();
                    break;
                case (short) 587:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 4, (short) 12611).build();
                    break;
                case (short) 588:
                    obj = new ItemListPanel(type, (short) 12613).buildPanel();
                    break;
                case (short) 589:
                    obj = new StandardListItem2(type, ((MenuPanel) MainWindow.getInstance()).getSubWidgetId(), (short) 9, (short) 12740).build();
                    break;
                case (short) 590:
                    obj = new PostComposer(type, (short) 12750, "arcgtsend", false, false).build();
                    break;
                case (short) 591:
                    selectorPanel = new SelectorPanel(type, (short) 12766, false, true);
                    selectorPanel.setContent(new StandardListItem2((short) 2, selectorPanel, "Custom_Selector_Item"));
                    obj = selectorPanel.buildScreen();
                    break;
                case (short) 592:
                    selectorPanel = new SelectorPanel(type, (short) 12767, false, true);
                    selectorPanel.setContent(new StandardListItem2((short) 4, selectorPanel, "Custom_Selector_Item"));
                    obj = selectorPanel.buildScreen();
                    break;
                case (short) 593:
                    obj = new CustomDialogPanel(type).build();
                    break;
                case (short) 597:
                    obj = new ListItemControl(type, (short) 12896, false).build();
                    break;
                case (short) 599:
                    obj = new PostComposer(type, (short) 12173, "arcgsmo", false, false).build();
                    break;
                case (short) 601:
                    obj = new ChatBubbleOptionsPage(type).build();
                    break;
                case (short) 602:
                    obj = new ComposeFormControl(type, (short) 12044, "arcactac").build();
                    break;
                case (short) 603:
                    obj = new MailboxFolderForm(type).build();
                    break;
                case (short) 604:
                    obj = new PostComposer(type, (short) 12252, "arcdmdd", false, true).build();
                    break;
                case (short) 605:
                    obj = new PostComposer(type, (short) 12252, "arcdmdd", true, false).build();
                    break;
                case (short) 606:
                    obj = new PostComposer(type, (short) 12750, "arcgtsend", false, true).build();
                    break;
                case (short) 607:
                    obj = new PostComposer(type, (short) 12750, "arcgtsend", true, false).build();
                    break;
                case (short) 608:
                    obj = new JobDialog(type, true).build();
                    break;
                case (short) 609:
                    obj = new SettingsDialog(type).build();
                    break;
                case (short) 611:
                    // Cases 611 and 612 configure the popup identically, so the two ids give
                    // screens that differ only in the type passed in.
                    commandPopup = new CommandPopup(type, null, true);
                    commandPopup.setSecondary(true);
                    commandPopup.setCompact(true);
                    obj = commandPopup.buildScreen();
                    break;
                case (short) 612:
                    commandPopup = new CommandPopup(type, null, true);
                    commandPopup.setSecondary(true);
                    commandPopup.setCompact(true);
                    obj = commandPopup.buildScreen();
                    break;
                case (short) 613:
                    // Requires EmtlManager to have a panel, because getAccount is called on it
                    // without a null check; update, by contrast, tests that panel for null.
                    obj = new ContactSearchControl(type, EmtlManager.getInstance().getPanel().getAccount()).build();
                    break;
                case (short) 614:
                    obj = new ContactSearchControl(type, EmtlManager.getInstance().getNullActionHandler().getJob()).build();
                    break;
                case (short) 616:
                    obj = new LoginScreen(type).build();
                    break;
                case (short) 617:
                    obj = new ListItemControl(type, (short) 12896, true).build();
                    break;
                case (short) 618:
                    obj = new PeriodicSyncTask(type).build();
                    break;
                case (short) 619:
                    obj = new AuthPanel(type).build();
                    break;
                case (short) 620:
                    obj = new InfoPanel(type, (short) 14186).build();
                    break;
                default:
                    // Any id without its own case, including 5000 and 5001, is first offered to
                    // the manager.
                    obj = EmtlManager.getInstance().findPanelScreen(type);
                    break;
            }
            // Entries not provided by this factory or the manager
            if (obj == null) {
                // Reached only when nothing above produced an object, so for id 5000 a non-null
                // manager result wins over LocationEditorScreen; any other id stays null.
                switch (type) {
                    case (short) 5000:
                        obj = new LocationEditorScreen(type, MidletApp.getInstance().getItemListener().getLabel()).build();
                        break;
                    case (short) 5001:
                        obj = new LocationOptionsPanel(type).build();
                        break;
                }
            }
        }
        // Returns null when no branch produced an object; a builder result that is not a
        // NavigationState makes this cast throw ClassCastException.
        return (NavigationState) obj;
    }

    @Override
    public final void update(StringList _entryTexts, StringList _entryDetails) {
        // Texts and details are appended in pairs, so index i of one list always matches index i
        // of the other. Each call adds five pairs and never clears either list first.
        _entryTexts.add(MidletApp.getInstance().getAppName());
        _entryDetails.add("");
        _entryTexts.add("Jabber");
        // Only the Jabber row's detail varies: it is string 1035 when EmtlManager has a panel and
        // 1036 otherwise, while the three rows after it always get 1036.
        if (EmtlManager.getInstance().getPanel() != null) {
            _entryDetails.add(ResourceManager.lookupString((short) 1035));
        } else {
            _entryDetails.add(ResourceManager.lookupString((short) 1036));
        }
        _entryTexts.add("Bluetooth");
        _entryDetails.add(ResourceManager.lookupString((short) 1036));
        _entryTexts.add("Mail");
        _entryDetails.add(ResourceManager.lookupString((short) 1036));
        _entryTexts.add("Twitter");
        _entryDetails.add(ResourceManager.lookupString((short) 1036));
    }

    @Override
    public final boolean handleCommand(short id) {
        // The superclass's result is ignored, so callers always see the command as handled.
        super.handleCommand(id);
        return true;
    }
}
