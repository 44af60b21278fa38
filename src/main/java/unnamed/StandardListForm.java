package unnamed;

/**
 * List field bound to a FieldBinding. itemList is the visible model, and hiddenList is an empty
 * alternate shown through switchItems(false) or setItems(false, ...).
 */
public class StandardListForm extends ScreenSettings implements BindableComponent, ErrorHandler, ViewListener, FocusListener
{
    private RowTable itemList;
    private RowTable hiddenList;
    private short titleStyle;
    private MoveListener actionListener;
    private FocusListener peerFocus;
    private ToggleListener commandHandler;
    private StateListener submitListener;
    private boolean interactive;
    private boolean embedded;
    private Component rootItem;
    private FilterPredicate keyHandler;
    private Panel wrapper;
    private FieldBinding handler;
    private String title;
    private ToggleListener actionHandler;
    
    public StandardListForm() {
        this.itemList = new RowTable();
        this.hiddenList = new RowTable();
        this.titleStyle = 13;
        this.interactive = true;
        this.embedded = false;
    }
    
    /**
     * Non-interactive form with no FieldBinding. getDescription and isEmpty use the handler
     * without a null check, so they cannot be used here.
     */
    public StandardListForm(final FilterPredicate keyHandler, final boolean aUsesHighlight, final boolean aShowTickers) {
        this.itemList = new RowTable();
        this.hiddenList = new RowTable();
        this.titleStyle = 13;
        this.interactive = true;
        this.embedded = false;
        this.interactive = false;
        this.keyHandler = keyHandler;
        DialogBuilder.setFillFromResource(this, (short)36);
    }
    
    /**
     * Embedded form. Being embedded makes isStandardMode false for this instance.
     */
    public StandardListForm(final Panel panel, final ToggleListener actionHandler, final FilterPredicate keyHandler, final short unit, final short imageId, final int style, final boolean readOnly, final boolean bUseHighlight, final String aField) {
        this.itemList = new RowTable();
        this.hiddenList = new RowTable();
        this.titleStyle = 13;
        this.interactive = true;
        this.embedded = false;
        this.wrapper = DialogBuilder.createPanelWithLeftLabel((short)13899, (short)(-1), this);
        (this.handler = new FieldBinding(1, 0, false)).setNullSymbol((String)null);
        super.setModel(this.itemList);
        this.title = null;
        if (this.title != null) {
            this.itemList.addRow(new Object[] { this.title, null, null });
        }
        this.embedded = true;
        this.setupItems(true);
        this.actionHandler = actionHandler;
        this.keyHandler = keyHandler;
        DialogBuilder.setFillFromResource(this, (short)46);
        DialogBuilder.clearTextColors(this);
        ThemeConfig.applyHeaderSpacing(this.wrapper);
        super.getUnselectedStyle().setBorder(ThemeConfig.marginRight);
        DialogBuilder.setVerticalPadding(this.getContent());
    }
    
    /**
     * A wrapper with label or image is created only when unit or imageId is not -1. aField becomes
     * both the binding's placeholder and the first row.
     */
    public StandardListForm(final Panel wrapper, final ToggleListener actionHandler, final FilterPredicate keyHandler, final short unit, final short imageId, final int style, final boolean readOnly, final boolean bUseHighlight, final String aField, final boolean bUseTickers) {
        this.itemList = new RowTable();
        this.hiddenList = new RowTable();
        this.titleStyle = 13;
        this.interactive = true;
        this.embedded = false;
        if (unit != -1 || imageId != -1) {
            this.wrapper = DialogBuilder.createPanelSideBySide(unit, imageId, this);
        }
        (this.handler = new FieldBinding(1, style, readOnly)).setNullSymbol(aField);
        super.setModel(this.itemList);
        this.title = aField;
        if (this.title != null) {
            // Rows hold {text, icon, extra}; the title row has no icon.
            this.itemList.addRow(new Object[] { this.title, null, null });
        }
        this.setupItems(bUseHighlight);
        this.actionHandler = actionHandler;
        this.keyHandler = keyHandler;
        DialogBuilder.setFillFromResource(this, (short)46);
        DialogBuilder.clearTextColors(this);
        ThemeConfig.applyHeaderSpacing(this.wrapper);
        super.getUnselectedStyle().setBorder(ThemeConfig.marginRight);
        DialogBuilder.setVerticalPadding(this.getContent());
    }
    
    /**
     * Takes the label from the wrapper when its first of exactly two children is a Component. The
     * border is painted except in standard mode without compact style.
     */
    private void setupItems(final boolean b) {
        super.setFillEnabled(this.isStandardMode());
        if (this.wrapper != null && this.wrapper.getComponentCount() == 2 && this.wrapper.getComponentAt(0) instanceof Component) {
            super.setLabel((Component)this.wrapper.getComponentAt(0));
        }
        if (!ThemeConfig.isCompactStyle() && this.isStandardMode()) {
            super.setBorderPainted(false);
        }
        else {
            super.setBorderPainted(true);
        }
        if (b) {
            // The renderer is replaced only when b is true; otherwise the inherited renderer
            // stays.
            StandardListItem standardListItem;
            if (!this.isStandardMode()) {
                standardListItem = new StandardListItem(-1, false, ThemeConfig.buildIconForKey((short)46), "Custom_StandardList_Item", false);
                standardListItem.setDividerVisible(true);
                standardListItem.setList(this);
            }
            else {
                standardListItem = new StandardListItem(CellBase.TYPE_TABS, false, ThemeConfig.buildIconForKey((short)46), "Custom_StandardList_Item", false);
                if (ThemeConfig.isLargeLayout()) {
                    standardListItem.setLargeLayout(true);
                    if (!ThemeConfig.isCompactStyle()) {
                        standardListItem.setGap(ThemeConfig.frameGapB);
                    }
                }
            }
            standardListItem.setTextSize(ThemeConfig.hintTextSize);
            super.setRenderer(standardListItem);
        }
    }
    
    /**
     * Standard mode needs the preference at resource key 160 and a form that is not embedded.
     */
    private boolean isStandardMode() {
        return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[160], MidletApp.booleanFalse) && !this.embedded;
    }
    
    @Override
    protected final Command createCommand(final AlertBase alertBase, final ActionSource actionSource) {
        return super.createCommand(alertBase, actionSource);
    }
    
    @Override
    protected final AlertBase createAlert(final ActionSource actionSource) {
        final AlertBase alert = super.createAlert(actionSource);
        // Body margins on sides 1 and 3 and header padding on sides 2 and 3 are set to 1 before
        // any title styling.
        alert.getBody().getSelectedStyle().setMargin(3, 1);
        alert.getBody().getUnselectedStyle().setMargin(3, 1);
        alert.getBody().getSelectedStyle().setMargin(1, 1);
        alert.getBody().getUnselectedStyle().setMargin(1, 1);
        alert.getHeader().getSelectedStyle().setPadding(2, 1);
        alert.getHeader().getUnselectedStyle().setPadding(2, 1);
        alert.getHeader().getSelectedStyle().setPadding(3, 1);
        alert.getHeader().getUnselectedStyle().setPadding(3, 1);
        if (this.isStandardMode()) {
            DialogBuilder.styleAlert(alert, "Custom_Alert_Title", true);
            if (ThemeConfig.alternateLayout && !ThemeConfig.isCompactStyle()) {
                alert.getTitleLabel().setBackgroundColor(ThemeConfig.secondaryColor);
            }
        }
        return alert;
    }
    
    public final void setSubmitListener(final StateListener submitListener) {
        this.submitListener = submitListener;
    }
    
    public final void setActionListener(final MoveListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The form row the list sits in hears when the list gains and loses the focus. A new peer
     * replaces the previous one; null only removes it.
     */
    public final void setActionListener(final ActionListener peerListener) {
        if (this.peerFocus != null) {
            super.removeFocusListener(this.peerFocus);
            this.peerFocus = null;
        }
        if (peerListener != null) {
            this.peerFocus = new FocusListener() {
                public void focusGained(Component c) {
                    peerListener.notifySelected(c);
                }

                public void focusLost(Component c) {
                    peerListener.notifyDeselected(c);
                }
            };
            super.addFocusListener(this.peerFocus);
        }
    }

    /** A renderer for the rows, under the name the list field holder sets it by. */
    public final void setRootItem(final CellProvider renderer) {
        super.setRenderer(renderer);
    }

    /** Whether the popup's button bar takes the touch-screen command layout. */
    protected final boolean getButtonLayout() {
        return ThemeConfig.isPointerMode();
    }
    
    @Override
    public final void setValue(final Object value) {
        if (this.handler != null) {
            this.handler.setValue(value);
            this.handler.writeTo(this);
        }
    }
    
    /** With a table: the rows to choose from (see setItems), as the map options fill a list. */
    public final void setTitle(final RowTable rows) {
        this.setItems(true, rows);
    }

    /** Same as setTitle with a table: the map types to choose from. */
    public final void setMapTypes(final RowTable rows) {
        this.setItems(true, rows);
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    /** Selects the row bound to value (setValue), as the map screen sets its mode. */
    public final void setSelectedValue(final Object value) {
        this.setValue(value);
    }
    
    /**
     * Row of {text, icon}. An n of -1 leaves the icon null; otherwise the image is loaded with
     * titleStyle.
     */
    public final void addTextRow(final String s, final short n) {
        this.itemList.addRow(new Object[] { s, (n == -1) ? null : ResourceManager.getImage(n, this.titleStyle, false) });
    }
    
    public final void setRootItem(final Component rootItem) {
        this.rootItem = rootItem;
    }

    /** A stored table (such as the saved servers) as the rows to choose from (setItems). */
    public final void setRootItem(final RowTable rows) {
        this.setItems(true, rows);
    }

    /** A stored table as the rows to choose from (setItems), as the room browser lists services. */
    public final void attachData(final RowTable rows) {
        this.setItems(true, rows);
    }

    /** Places the field in panel at position n (attachAt). */
    public final void attachPeer(final Panel panel, final int n) {
        this.attachAt(panel, n);
    }

    /** Only the listed values can be chosen; none can be typed (setEditable(false)). */
    public final void lockEditing() {
        this.setEditable(false);
    }

    /** Tells listener (onState) when a row is chosen (setSubmitListener). */
    public final void setCommitListener(final StateListener listener) {
        this.setSubmitListener(listener);
    }

    /** The value chosen now, or null when none is (the binding's value). */
    public final Object getDefaultItem() {
        return this.getBinding() == null ? null : this.getBinding().getValue();
    }

    /** The renderer the rows are drawn with (setRootItem with a renderer). */
    public final void setItems(final CellProvider renderer) {
        this.setRootItem(renderer);
    }
    
    public final void attachTo(final Panel panel) {
        if (this.wrapper != null) {
            panel.addComponent(this.wrapper);
        }
        else {
            panel.addComponent(this);
        }
    }
    
    public final void attachAt(final Panel panel, final int n) {
        if (this.wrapper != null) {
            panel.insertComponent(n, this.wrapper);
        }
        else {
            panel.insertComponent(n, this);
        }
    }
    
    @Override
    protected final void addCommands(final AlertBase alertBase, final Command[] array) {
        DialogBuilder.createButtonBar(alertBase, array, null, true, this.getButtonLayout(), this.interactive);
        // The back key runs the last command (Back), as a dialog's buttons are joined (AlertDialog.setContent).
        DialogBuilder.applyResultAction(alertBase, array[array.length - 1]);
    }
    
    @Override
    public final void handleEvent(final ActionEvent guiEvent) {
        try {
            if (this.submitListener != null) {
                this.submitListener.onState(this);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    public final void resetTitleStyle(final short titleStyle) {
        this.titleStyle = titleStyle;
    }

    // The names the account form (XmppAccountPanel) drives its combo boxes by.

    /** The size the row icons are loaded in (resetTitleStyle). */
    public final void setTitleCode(final short titleStyle) {
        this.resetTitleStyle(titleStyle);
    }

    /** The field's label text (getName), as the form lists the fields that changed. */
    public final String getLabel() {
        return this.getName();
    }

    /** Selects the row at index. */
    public final void setSelected(final Integer index) {
        super.setSelectedIndex(index.intValue());
    }

    // The names the message view (MessageComposeForm) fills its link list by.

    /** Takes every row out of the list (removeAllItems). */
    public final void clear() {
        super.removeAllItems();
    }

    /** Adds a row showing text, with the image of id icon beside it (-1 for none), as addResourceRow. */
    public final void addItem(final String text, final short icon) {
        super.addItem(new Object[] { text, (icon == -1) ? null : ResourceManager.getImage(icon, this.titleStyle, false) });
    }

    /**
     * Rows added while repainting is off show with the one layout and repaint asked for when it is
     * turned on again; the repaint queue merges the requests made in between.
     */
    public final void setRepaintEnabled(final boolean enabled) {
        if (enabled) {
            super.setShouldCalcPreferredSize(true);
            RepaintQueue.request(this);
        }
    }
    
    public final void addResourceRow(final short n, final short n2) {
        this.itemList.addRow(new Object[] { ResourceManager.lookupString(n), (n2 == -1) ? null : ResourceManager.getImage(n2, this.titleStyle, false) });
    }
    
    /**
     * With b false the list argument is ignored and the empty hidden list is shown.
     */
    public final void setItems(final boolean b, final RowTable list) {
        if (!b) {
            super.setModel(this.hiddenList);
        }
        else {
            super.setModel(list);
        }
    }
    
    @Override
    public final void selectionChanged(final int n, final int n2) {
        try {
            // Selection moves are not reported while the model is empty.
            if (super.getSize() != 0 && this.actionListener != null) {
                this.actionListener.selectionMoved(this, n, n2);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    @Override
    public final void refresh() {
        if (this.handler != null) {
            this.handler.writeTo(this);
        }
    }
    
    @Override
    public final void repaint() {
        if (this.handler != null) {
            this.handler.readFrom(this);
        }
    }
    
    @Override
    protected final Layout calcPreferredSize() {
        // If measuring fails, the preferred size falls back to 0x0 so the surrounding layout can
        // still finish.
        Layout layout = null;
        try {
            layout = super.calcPreferredSize();
        }
        catch (Exception ex) {
            layout = new Layout(0, 0);
        }
        return layout;
    }
    
    public void onKey(final int n) {
        // Key action 1 with a root item shows that item instead of normal key handling. Errors
        // from the key handler are only logged, not shown.
        if (Config.getInstance().getGameAction(n) == 1 && this.rootItem != null) {
            DialogBuilder.showIfEnabled(this.rootItem);
        }
        else {
            super.onKey(n);
            try {
                if (this.keyHandler != null) {
                    this.keyHandler.accepts(n);
                }
            }
            catch (Exception ex) {
                MidletApp.logError(ex);
            }
        }
    }
    
    @Override
    public final void focusGained(final Component component) {
        try {
            if (this.actionHandler != null) {
                this.actionHandler.onToggle(this, true);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    /**
     * setItems under the name the roster model fills its group box by; with b false the box shows
     * no rows while the groups are rebuilt.
     */
    public final void refreshItems(final boolean b, final RowTable list) {
        this.setItems(b, list);
    }

    /** Selects the row at index (a group of the roster's group box). */
    public final void selectTab(final int index) {
        super.setSelectedIndex(index);
    }

    public final void switchItems(final boolean b) {
        if (!b) {
            super.setModel(this.hiddenList);
        }
        else {
            super.setModel(this.itemList);
        }
    }
    
    @Override
    public final void reset() {
        if (this.handler != null) {
            this.handler.saveInitial();
        }
    }
    
    @Override
    public final void focusLost(final Component component) {
        try {
            if (this.actionHandler != null) {
                this.actionHandler.onToggle(this, false);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    @Override
    public final FieldBinding getBinding() {
        return this.handler;
    }
    
    @Override
    public final String getDescription() {
        return this.handler.validate(this);
    }
    
    @Override
    public final boolean isEmpty() {
        // The selected index must be valid for the current model. Empty means the selected row's
        // text is null or equals the placeholder.
        final String s = (String)((Object[])super.getModel().getRow(super.getSelectedIndex()))[0];
        return s == null || (s != null && this.handler.getNullSymbol() != null && this.handler.getNullSymbol().equals(s));
    }
    
    @Override
    public final String getName() {
        return (this.wrapper != null) ? ((Component)this.wrapper.getComponentAt(0)).getLabelText() : "?";
    }
    
    @Override
    public final boolean isReadOnly() {
        return false;
    }
    
    @Override
    public final boolean isEnabled() {
        return (this.handler != null) ? this.handler.isChanged(this) : false;
    }
    
    /**
     * Clears all rows but puts the title row back at the top.
     */
    public final void clearItems() {
        this.itemList.removeAll();
        if (this.title != null) {
            this.itemList.addRow(new Object[] { this.title, null, null });
        }
    }
    
    /**
     * Pair with unregisterListeners. That method also releases the binding and clears both lists,
     * so the form cannot be reused afterwards.
     */
    public final void registerListeners() {
        super.addViewListener((ViewListener)this);
        super.addFocusListener((FocusListener)this);
        super.addActionListener((ErrorHandler)this);
    }
    
    public final void unregisterListeners() {
        super.removeActionListener(this);
        super.removeFocusListener((FocusListener)this);
        super.removeViewListener((ViewListener)this);
        if (this.handler != null) {
            this.handler.reset();
        }
        this.handler = null;
        if (this.wrapper != null) {
            DialogBuilder.hideRecursive(this.wrapper);
        }
        this.wrapper = null;
        this.actionListener = null;
        this.commandHandler = null;
        this.title = null;
        if (this.itemList != null) {
            this.itemList.removeAll();
        }
        if (this.hiddenList != null) {
            this.hiddenList.removeAll();
        }
        this.itemList = null;
        this.hiddenList = null;
        this.actionHandler = null;
        this.submitListener = null;
        this.keyHandler = null;
        this.rootItem = null;
    }
    
    /**
     * Returns the wrapper when there is one, so attaching and padding apply to the outer panel
     * rather than the list.
     */
    public final Component getContent() {
        return (this.wrapper != null) ? this.wrapper : this;
    }

    /** Same as getContent: what attachAt placed in the parent, as the settings screens take it out. */
    public final Component getListContainer() {
        return getContent();
    }
    
    /** The binding of the chosen value, under the names the option screens use. */
    public final FieldBinding getControl() {
        return this.handler;
    }

    public final FieldBinding getValueHolder() {
        return this.handler;
    }

    // The names the chat list's combo box (ComboPanel) is driven by.

    /** Whether a value may be typed into the field (interactive); the chat list's combo may not. */
    public final void setEditable(final boolean editable) {
        this.interactive = editable;
    }

    /** The list below the combo box: down from the combo moves the focus to it (null unlinks). */
    public final void setTopComponent(final Component below) {
        super.setNextFocusDown(below);
    }

    /** Selects row state, as the hidden combo box goes back to its first row (setLevel). */
    public final void setVisibleState(final int state) {
        this.setLevel(state);
    }

    /**
     * Chooses the preset at the given level: the row with that index.
     */
    public final void setLevel(final int level) {
        super.setSelectedIndex(level);
    }

    /**
     * Stops listening to the list and drops the bound value; the form is then done with it.
     */
    public final void release() {
        this.unregisterListeners();
        if (this.handler != null) {
            this.handler.reset();
        }
    }

    public final RowTable getItemList() {
        return this.itemList;
    }

    /** The row chosen on screen goes into the binding (repaint), so getBinding reads it. */
    public final void applySelection() {
        this.repaint();
    }

    /** The rows the list offers (getItemList), as the settings pages read a chosen row back. */
    public final RowTable getListModel() {
        return this.itemList;
    }

    /** Adds a row to the list's rows (getItemList). */
    public final void addRow(final Object[] row) {
        this.itemList.addRow(row);
    }
}
