/*
 * A titled set of option controls built lazily from pairs of resource codes and bound to a value
 * through a FieldBinding. setItemCodes must come before the first attachTo or attachAt, which
 * build the controls once into the group's own container panel and add that panel to the caller's
 * panel. Grouped mode makes GroupEditFields collected in an ItemGroup; otherwise it makes an array
 * of GroupChoiceItems. Every control reports its actions here, and handleEvent passes the source
 * on to the ItemListener. setValue and refresh push the bound value into the controls, repaint
 * pulls it back, and release drops everything.
 */
package unnamed;

public final class OptionGroup implements BindableComponent, ErrorHandler
{
    private ItemGroup itemGroup;
    /**
     * False by default, in which case each choice item shows its mark and gets extra side-3
     * padding.
     */
    private boolean collapsed;
    /**
     * Set at the end of buildItems, so attaching the group again adds the same container without
     * rebuilding it.
     */
    private boolean built;
    /**
     * The constructor always starts this at -1. In bordered mode without grouping, any other value
     * is used as the image id for a selected item.
     */
    private short titleId;
    private boolean grouped;
    private FieldBinding handler;
    private boolean bordered;
    private Component header;
    private ChoiceItemBase[] items;
    private Panel container;
    /**
     * Each row is {string id, image id}; -1 in either position leaves that text or image null.
     */
    private short[][] itemCodes;
    private ItemListener listener;
    /**
     * Package-visible so that GroupChoiceItem and GroupEditField can reach it through their owner.
     */
    FilterPredicate keyListener;
    
    /**
     * A title id of -1 means no header. Otherwise the header label gets side-2 padding 0. The
     * container lays out its children with FlowLayoutSpec(2).
     */
    public OptionGroup(final short titleId, final boolean grouped, final int maxLength, final FilterPredicate filterPredicate) {
        this.collapsed = false;
        this.built = false;
        this.bordered = false;
        this.titleId = -1;
        if (titleId != -1) {
            this.header = DialogBuilder.createLabelPanel(titleId, (short)(-1), true, true);
            this.header.getBaseStyle().setPadding(2, 0);
        }
        this.grouped = grouped;
        this.handler = new FieldBinding(0, 7, true);
        this.container = new Panel();
        this.container.setLayout(new FlowLayoutSpec(2));
        ThemeConfig.applyHeaderSpacing(this.container);
        DialogBuilder.setVerticalPaddingAlt(this.container);
        this.keyListener = filterPredicate;
    }
    
    /**
     * Needs itemCodes to be set, since its length is read in both branches. The header goes in
     * first, so it sits above the controls.
     */
    private final void buildItems(final Panel panel) {
        if (this.header != null) {
            panel.addComponent(this.header);
        }
        if (this.grouped) {
            this.itemGroup = new ItemGroup();
        }
        else {
            this.items = new ChoiceItemBase[this.itemCodes.length];
        }
        for (int i = 0; i < this.itemCodes.length; ++i) {
            String string = null;
            Icon image = null;
            if (this.itemCodes[i][0] != -1) {
                string = ResourceManager.lookupString(this.itemCodes[i][0]);
            }
            if (this.itemCodes[i][1] != -1) {
                image = ResourceManager.getImage(this.itemCodes[i][1], (short)0, false);
            }
            // Leaving this labelled block ends styling for the current control early: bordered
            // controls get the flat style and skip the animated active style.
            styling: {
                if (this.grouped) {
                    final ItemGroup itemGroup = this.itemGroup;
                    final GroupEditField groupEditField = new GroupEditField(this, string, image);
                    itemGroup.add(groupEditField);
                    panel.addComponent(groupEditField);
                    groupEditField.addActionListener(this);
                    groupEditField.setGap(groupEditField.getGap() + 3);
                    DialogBuilder.setFillFromResource(groupEditField, (short)46);
                    DialogBuilder.clearTextColors(groupEditField);
                    if (this.bordered) {
                        groupEditField.setFlatStyle(true);
                        DialogBuilder.refreshCommandLayout(groupEditField.getUnselectedStyle());
                        DialogBuilder.refreshCommandLayout(groupEditField.getSelectedStyle());
                        DialogBuilder.refreshCommandLayout(groupEditField.getPressedStyle());
                        break styling;
                    }
                    if (!ThemeConfig.isAnimated()) {
                        break styling;
                    }
                    groupEditField.setActiveStyle(groupEditField.getSelectedStyle());
                }
                else {
                    panel.addComponent(this.items[i] = new GroupChoiceItem(this, string, image));
                    this.items[i].addActionListener(this);
                    // Preference key 173 chooses fill resource 62 over 46 for choice items.
                    if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[173], MidletApp.booleanFalse)) {
                        DialogBuilder.setFillFromResource(this.items[i], (short)62);
                    }
                    else {
                        DialogBuilder.setFillFromResource(this.items[i], (short)46);
                    }
                    DialogBuilder.clearTextColors(this.items[i]);
                    this.items[i].setGap(this.items[i].getGap() + 2);
                    if (!this.collapsed) {
                        this.items[i].setMarkVisible(true);
                        // The mark padding is half the height from key 45; a height of 20 gives 10
                        // on side 3 of every state style.
                        final int width = ThemeConfig.buildIconForKey((short)45).getHeight();
                        this.items[i].getUnselectedStyle().setPadding(3, width / 2);
                        this.items[i].getSelectedStyle().setPadding(3, width / 2);
                        this.items[i].getPressedStyle().setPadding(3, width / 2);
                    }
                    if (this.bordered) {
                        this.items[i].setFlatStyle(true);
                        DialogBuilder.refreshCommandLayout(this.items[i].getUnselectedStyle());
                        DialogBuilder.refreshCommandLayout(this.items[i].getSelectedStyle());
                        DialogBuilder.refreshCommandLayout(this.items[i].getPressedStyle());
                        if (this.titleId != -1) {
                            this.items[i].setSelectedIcon(ResourceManager.getImage(this.titleId, (short)0, true));
                        }
                        break styling;
                    }
                    if (!ThemeConfig.isAnimated()) {
                        break styling;
                    }
                    this.items[i].setActiveStyle(this.items[i].getSelectedStyle());
                }
            }
        }
        this.built = true;
    }
    
    public final void setListener(final ItemListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void setValue(final Object value) {
        // After release the handler is null, so this does nothing.
        if (this.handler != null) {
            this.handler.setValue(value);
            this.handler.writeTo(this);
        }
    }
    
    @Override
    public final void handleEvent(final ActionEvent guiEvent) {
        try {
            if (this.listener != null) {
                // The source is cast to Event before it is handed to the listener; an exception
                // from the listener ends in an error dialog.
                this.listener.onItem((Event)guiEvent.getSource());
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    public final void attachTo(final Panel panel) {
        if (!this.built) {
            this.buildItems(this.container);
        }
        panel.addComponent(this.container);
    }
    
    /** Same as attachTo: the group goes at the end of the panel. */
    public final void attachAt(final Panel panel) {
        this.attachTo(panel);
    }

    /**
     * Like attachTo, but inserts the container at index n instead of appending it.
     */
    public final void attachAt(final Panel panel, final int n) {
        if (!this.built) {
            this.buildItems(this.container);
        }
        panel.insertComponent(n, this.container);
    }
    
    public final void setTitleId(final short unit) {
        this.titleId = 1583;
    }
    
    public final void disableBorder(final boolean b) {
        this.bordered = false;
    }
    
    public final void setItemCodes(final short[][] itemCodes) {
        this.itemCodes = itemCodes;
    }
    
    /**
     * Copies the bound value into the controls (writeTo).
     */
    @Override
    public final void refresh() {
        if (this.handler != null) {
            this.handler.writeTo(this);
        }
    }
    
    /**
     * Works in the opposite direction to refresh: it copies the controls' state into the binding
     * (readFrom).
     */
    @Override
    public final void repaint() {
        if (this.handler != null) {
            this.handler.readFrom(this);
        }
    }

    /** Shows the bound value in the check boxes at once (see refresh). */
    public final void updateView() {
        refresh();
    }
    
    public final void setCollapsed(final boolean collapsed) {
        this.collapsed = collapsed;
    }
    
    /**
     * Asks the binding to record its starting state through saveInitial; isEnabled then reports
     * changes through isChanged.
     */
    @Override
    public final void reset() {
        if (this.handler != null) {
            this.handler.saveInitial();
        }
    }
    
    @Override
    public final FieldBinding getBinding() {
        return this.handler;
    }
    
    @Override
    public final String getDescription() {
        return this.handler.validate((BindableComponent)this);
    }
    
    @Override
    public final boolean isEmpty() {
        return false;
    }
    
    @Override
    public final String getName() {
        // Returns "?" when the group was built without a title.
        return (this.header != null) ? this.header.getLabelText() : "?";
    }
    
    @Override
    public final boolean isReadOnly() {
        return false;
    }
    
    @Override
    public final boolean isEnabled() {
        // Returns false once release has cleared the binding.
        return (this.handler != null) ? this.handler.isChanged(this) : false;
    }
    
    /**
     * Resets the binding while it is still referenced and hides the container tree before dropping
     * it. After this, the listener, filter and controls are gone.
     */
    public final void release() {
        if (this.handler != null) {
            this.handler.reset();
        }
        this.itemCodes = null;
        this.handler = null;
        this.itemGroup = null;
        this.items = null;
        if (this.container != null) {
            DialogBuilder.hideRecursive(this.container);
        }
        this.container = null;
        this.header = null;
        this.keyListener = null;
        this.listener = null;
    }
    
    /**
     * Null in grouped mode, and before the controls are built.
     */
    public final ChoiceItemBase[] getItems() {
        return this.items;
    }
    
    /**
     * Only set in grouped mode, once the controls are built.
     */
    public final ItemGroup getItemGroup() {
        return this.itemGroup;
    }
    
    public final Panel getContainer() {
        return this.container;
    }
    
    public final boolean isBuilt() {
        return this.built;
    }

    /** The binding of the checked values, under the name the menu helpers use. */
    public final FieldBinding getValueHolder() {
        return this.handler;
    }

    /** Same as attachTo (the profile form's name for it). */
    public final void attach(final Panel panel) {
        attachTo(panel);
    }
}
