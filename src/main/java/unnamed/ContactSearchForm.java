/*
 * Contact picker that shows the account's contacts in a list above a search field. onPause fills
 * the list with every contact, available ones first. onText refills it with the contacts whose
 * display name starts with the typed text, ignoring case. selectedItems is what the list shows;
 * filteredItems is a scratch list that orderContacts rebuilds on each call. Each refill turns the
 * list's sync off and turns it back on in a finally block, so sync returns even if the refill
 * throws. Tapping a contact reaches onState, which refreshes the entry and caches that contact.
 */
package unnamed;

import java.util.Vector;

public final class ContactSearchForm extends MultiItemForm implements TextListener {
    private Transaction itemList;

    private TextInput panel;

    private ObjectList selectedItems;

    private ObjectList filteredItems;

    Account roster;

    public ContactSearchForm(short screenId, Account account) {
        super((short) 1051, (short) 13989, false);
        this.selectedItems = new ObjectList();
        this.filteredItems = new ObjectList();
        this.roster = account;
    }

    /**
     * Shows entry 1051 and gives its form the style before swapping the two entries. The
     * controller of entry 1051 must be a ContactSearchForm, or the cast throws.
     */
    public static void show(short style) {
        MidletApp.getInstance().getDisplayListener().showEntry((short) 1051, (Object) null);
        ((ContactSearchForm) ObjectAccess.getOrCreateEntry((short) 1051).getController()).setStyle(style);
        ObjectAccess.swapEntries(style, (short) 1051);
    }

    // Available contacts first, then the rest.
    private final ObjectList orderContacts() {
        // The list returned is the shared filteredItems field, cleared on each call, so a caller
        // must not keep it across calls. For example, a mailbox list [A offline, group row, B
        // available, C offline] gives [B, A, C].
        ObjectList contacts = this.roster.getMailbox().getContactList();
        this.filteredItems.clear();

        int index;
        PresenceModel contact;
        // Two passes keep the mailbox order within each group. The list's group rows are left out.
        for (index = 0; index < contacts.size(); ++index) {
            if (!(contacts.get(index) instanceof PresenceModel))
                continue;
            contact = (PresenceModel) contacts.get(index);
            if (contact.isAvailable()) {
                this.filteredItems.add(contact);
            }
        }

        for (index = 0; index < contacts.size(); ++index) {
            if (!(contacts.get(index) instanceof PresenceModel))
                continue;
            contact = (PresenceModel) contacts.get(index);
            if (!contact.isAvailable()) {
                this.filteredItems.add(contact);
            }
        }

        return this.filteredItems;
    }

    @Override
    public final void onEnter(Task task) {
        super.setLayout(new BorderLayout());
        super.setListReceiver(false);
        super.setFocusable(false);
        this.panel = DialogBuilder.createTextField(this);
        DialogBuilder.setEditorText(this.panel.getPeerView(), "Custom_Form_InputControl_Text");
        BaseListItem renderer = new ParticipantRenderer((short) 8, this.roster.getRosterSource(), "Custom_Selector_Item", false);
        ((ParticipantRenderer) renderer).setReduced(false);
        // The view keeps this form so it can reach the roster on background key moves. The form is
        // the click handler, so taps arrive at onState.
        this.itemList = new ContactListView(this, super.getController());
        this.itemList.setCustomStyle("Custom_StandardList");
        this.itemList.setClickHandler((StateListener) this);
        // The mailbox filter is cleared before the list is first bound to selectedItems.
        this.roster.getMailbox().clearFilter();
        ((Transaction) this.itemList).setItems(this.selectedItems);
        ((Transaction) this.itemList).setRenderer(renderer);
        ((Transaction) this.itemList).attachListeners();
        DialogBuilder.setBorderWidth(this.itemList, ThemeConfig.getTitleSize());
        ((Transaction) this.itemList).setEnabledFlag(true);
        MenuItem searchIcon = new MenuItem();
        searchIcon.setIcon(ResourceManager.getImage((short) 1547, (short) 0, true));
        Panel searchBar = new Panel(new BorderLayout());
        searchBar.getInsets().setTop(0);
        // Text-field padding on sides 0, 2 and 3 is half the width of "M" in font 8. The bar's
        // margins use half the width as well, except side 2, which uses a third.
        this.panel.getPeerView().getLeftPads().setPadding(0, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        this.panel.getPeerView().getRightPads().setPadding(0, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        this.panel.getPeerView().getLeftPads().setPadding(2, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        this.panel.getPeerView().getRightPads().setPadding(2, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        this.panel.getPeerView().getLeftPads().setPadding(3, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        this.panel.getPeerView().getRightPads().setPadding(3, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        searchBar.getRightPads().setMargin(0, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        searchBar.getLeftPads().setMargin(0, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        searchBar.getRightPads().setMargin(2, ThemeConfig.getFont((short) 8).stringWidth("M") / 3);
        searchBar.getLeftPads().setMargin(2, ThemeConfig.getFont((short) 8).stringWidth("M") / 3);
        searchBar.getRightPads().setMargin(3, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        searchBar.getLeftPads().setMargin(3, ThemeConfig.getFont((short) 8).stringWidth("M") / 2);
        // The icon sits west and the text field fills the centre. The bar goes south and the list
        // takes the centre.
        searchBar.addChild("West", searchIcon);
        searchBar.addChild("Center", this.panel.getSelf());
        super.addChild("South", searchBar);
        super.addChild("Center", (Component) this.itemList);
        // The base onEnter runs last, after all children are added.
        super.onEnter(task);
    }

    @Override
    public final void updateItems(Vector items, Vector hostItems) {
    }

    @Override
    public final void onCommand(Command command, Object arg) {
        if (command == DefinitionTable.getSearchCommand()) {
            // The search command sets the close, save and busy flags on the controller, then
            // refreshes this entry.
            super.getController().setCanClose(true);
            super.getController().setCanSave(true);
            super.getController().setBusy(true);
            ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
        }

    }

    @Override
    public final void onState(ActionSource source) {
        // The list lets the focus go, so the chat opened takes it (ListItemPanel.attachPanel). The
        // screen is refreshed first. The tapped contact then becomes the cached contact.
        MainWindow.getInstance().setFocused(null);
        ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
        // The payload must be a PresenceModel, or the cast throws.
        this.roster.getRosterSource().getContactCache().setContact((PresenceModel) source.getPayload());
    }

    @Override
    public final void onText(Renderer field) {
        // Sync stays off while selectedItems is rebuilt and is turned back on in finally.
        try {
            this.itemList.requestSync(false);
            String filter = field.getText();
            if (filter != null)
                filter = filter.toLowerCase();
            this.selectedItems.clear();
            // filtering is 1 only when the text is not blank. For example, "al" matches "Alice"
            // (both sides are lowercased) but not "Sally". With blank or null text every contact
            // is kept, and a contact without a name is kept only when not filtering.
            int filtering = (!StringUtil.isBlank(filter)) ? 1 : 0;
            ObjectList contacts = orderContacts();
            for (int index = 0; index < contacts.size(); index++) {
                PresenceModel contact = (PresenceModel) contacts.get(index);
                String name = ConnectionHandle.getDisplayName(contact, false, null);
                if (filtering != 1 || (name != null && name.toLowerCase().startsWith(filter)))
                    this.selectedItems.add(contact);
            }
        } finally {
            this.itemList.requestSync(true);
        }
    }

    @Override
    public final boolean isItemEnabled(Command command) {
        // This form enables no command.
        return false;
    }

    @Override
    public final void onRefresh() {
        // The search command is hosted by the main window.
        super.getController().addItemWithHost(DefinitionTable.getSearchCommand(), (byte) 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        this.roster = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        try {
            this.itemList.requestSync(false);
            // Every contact is added with no filter, available ones first, and then the list is
            // shown.
            ObjectList contacts = orderContacts();
            for (int index = 0; index < contacts.size(); index++)
                this.selectedItems.add((PresenceModel) contacts.get(index));
            DialogBuilder.showSimple(this.itemList);
        } finally {
            this.itemList.requestSync(true);
        }
    }
}
