package unnamed;

/**
 * Renders a row of a selector list: its text (the first String of an Object[] row, a command's
 * label or the value's text) and its icon (the first Icon of the row) in one label. The mode says
 * which kind of list the rows come from; a reduced item leaves the icon out. Subclasses build
 * richer rows for their modes.
 */
public class BaseListItem extends CellBase implements ListPane {
    /** The chat panel the rows belong to, or null for lists of their own. */
    protected Object owner;
    private short mode;
    private MenuItem row;
    private Object current;
    private boolean selected;
    private boolean activeState;
    private boolean editable;
    private boolean reduced;
    private boolean layoutReady;
    private boolean selectable;

    /**
     * The parts of a composed row, by slot (see initLayout for the slots of each mode), and the
     * panel that holds them. Subclasses fill the slots in buildPanel and return rootPanel.
     */
    protected Component[] components;
    protected Panel rootPanel;
    /** The parts of the second row shape of a mode (group headers in contact lists). */
    protected Component[] altComponents;
    protected Panel altPanel;
    /** The text part of a contact row, whose style carries the row's gradient. */
    protected ThemedPanel themedItem;

    /** A panel whose style can be read and swapped as a whole (a row gradient). */
    protected static final class ThemedPanel extends Panel {
        /** The style the panel paints with now. */
        public final Style getCanvas() {
            return super.getPlainStyle();
        }

        /** Paints the panel with style from now on. */
        public final void setText(ColorScheme style) {
            super.setUnselectedStyle((Style) style);
            super.setSelectedStyle((Style) style);
        }
    }

    public BaseListItem(short mode, Object owner, String styleKey, boolean focusable) {
        this(mode, owner, styleKey, focusable, true);
    }

    public BaseListItem(short mode, Object owner, String styleKey, boolean focusable, boolean initialize) {
        super(CellBase.TYPE_TOUCH, false, styleKey, focusable);
        this.mode = mode;
        this.owner = owner;
        this.selectable = focusable;
        this.editable = true;
        // The layout depends on the mode, so it is built only once the mode is known.
        if (initialize) {
            this.initLayout();
        }
        if (this.row == null) {
            this.createRow();
        }
        this.row.setStyleName(styleKey);
    }

    private void createRow() {
        this.row = new MenuItem();
        this.row.setFocusable(false);
    }

    /** Builds the row label once; the label is reused for every row. */
    @Override
    protected void initLayout() {
        this.createRow();
        this.setLayoutReady(true);
        switch (this.mode) {
            case 9:
                this.initChatLayout();
                break;
            case 10:
            case 22:
            case 30:
                this.initContactLayout();
                break;
            default:
                break;
        }
    }

    private Panel rootPanel() {
        if (this.rootPanel == null) {
            this.rootPanel = new CellPanel(this);
            this.rootPanel.setLayout(new BorderLayout());
        }
        return this.rootPanel;
    }

    private static Panel borderPanel() {
        Panel panel = new Panel();
        panel.setLayout(new BorderLayout());
        return panel;
    }

    private static Panel flowPanel() {
        Panel panel = new Panel();
        panel.setLayout(new FlowLayoutSpec(1));
        return panel;
    }

    /**
     * Chat rows (mode 9), slots: 0 type icon, 1 name, 2 unread count, 3 position, 4 state icon,
     * 5 sender of the last message, 6 last message, 7 its summary, 8 and 9 spare, 10 title.
     */
    private void initChatLayout() {
        this.components = new Component[]{new MenuItem(), new MenuItem(this), new NotificationLabel(),
                new MenuItem(), new MenuItem(), new MenuItem(), new MenuItem(this), new MenuItem(),
                new MenuItem(), new MenuItem(), new MenuItem()};
        DialogBuilder.applyFillFromResource(this.components[1], (short) 2);
        DialogBuilder.applyFillFromResource(this.components[5], (short) 3);
        DialogBuilder.applyFillFromResource(this.components[6], (short) 3);
        DialogBuilder.applyFillFromResource(this.components[7], (short) 3);
        DialogBuilder.setTextStyleByKey(this.components[7], "Custom_TextDetails");

        Panel badges = flowPanel();
        badges.append(this.components[10]);
        badges.append(this.components[3]);
        badges.append(this.components[4]);
        badges.append(this.components[2]);

        Panel top = borderPanel();
        top.add("Center", this.components[1]);
        top.add("East", badges);

        Panel bottom = borderPanel();
        bottom.add("West", this.components[5]);
        bottom.add("Center", this.components[6]);
        bottom.add("East", this.components[7]);

        Panel text = borderPanel();
        text.add("North", top);
        text.add("South", bottom);

        Panel west = borderPanel();
        west.add("North", this.components[0]);

        Panel root = this.rootPanel();
        root.add("West", west);
        root.add("Center", text);
    }

    /**
     * Contact lists (modes 10, 22, 30). Contact rows, slots: 0 presence icon, 1 name, 2 detail
     * (status text or address), 3 picture, 4 pending-request icon, 5 service icon. Group headers
     * (altComponents): 0 open/closed mark, 1 group name, 2 detail, 3 and 4 spare, 5 state icon,
     * 6 counts.
     */
    private void initContactLayout() {
        this.components = new Component[]{new MenuItem(), new MenuItem(this), new MenuItem(), new MenuItem(),
                new MenuItem(), new MenuItem()};
        DialogBuilder.applyFillFromResource(this.components[1], (short) 2);
        DialogBuilder.applyFillFromResource(this.components[2], (short) 3);
        DialogBuilder.setTextStyleByKey(this.components[2], "Custom_TextDetails");

        Panel icons = flowPanel();
        icons.append(this.components[4]);
        icons.append(this.components[5]);
        icons.append(this.components[3]);

        Panel top = borderPanel();
        top.add("Center", this.components[1]);
        top.add("East", icons);

        this.themedItem = new ThemedPanel();
        this.themedItem.setLayout(new BorderLayout());
        this.themedItem.add("North", top);
        this.themedItem.add("South", this.components[2]);

        Panel west = borderPanel();
        west.add("North", this.components[0]);

        Panel root = this.rootPanel();
        root.add("West", west);
        root.add("Center", this.themedItem);

        this.altComponents = new Component[]{new MenuItem(), new MenuItem(this), new MenuItem(), new MenuItem(),
                new MenuItem(), new MenuItem(), new MenuItem()};
        DialogBuilder.applyFillFromResource(this.altComponents[1], (short) 2);
        DialogBuilder.applyFillFromResource(this.altComponents[2], (short) 3);
        DialogBuilder.setTextStyleByKey(this.altComponents[2], "Custom_TextDetails");

        Panel altIcons = flowPanel();
        altIcons.append(this.altComponents[5]);
        altIcons.append(this.altComponents[6]);

        Panel altTop = borderPanel();
        altTop.add("West", this.altComponents[0]);
        altTop.add("Center", this.altComponents[1]);
        altTop.add("East", altIcons);

        this.altPanel = new CellPanel(this);
        this.altPanel.setLayout(new BorderLayout());
        this.altPanel.add("North", altTop);
        this.altPanel.add("South", this.altComponents[2]);
    }

    /**
     * Fills the common parts of a contact row: presence icon, name (the contact's name, else its
     * JID; its alias is its group) and, in the compact (inactive) look, the status text.
     */
    private void fillContact(PresenceModel contact) {
        CellBase.clearItems(this.components);
        ((MenuItem) this.components[0]).setIcon(this.owner instanceof AbstractChatPanel
                ? ConnectionHandle.getErrorIcon((AbstractChatPanel) this.owner, contact, false)
                : StatusIcons.get(contact.getState(), false));
        ((MenuItem) this.components[1]).setText(ConnectionHandle.getDisplayName(contact, false, null));
        ((MenuItem) this.components[1]).setActive(this.selected);
        if (!this.activeState) {
            ((MenuItem) this.components[2]).setText(contact.getStatusMessage());
        }
        if (contact.isPending()) {
            ((MenuItem) this.components[4]).setIcon(ResourceManager.getImage((short) 1326, (short) 0, true));
        }
        ((MenuItem) this.components[3]).setIcon(contact.getPhotoSmall());
    }

    /**
     * Whether rows show their compact (two-line) look under list-row setting keys[key] of
     * ChatBubbleConfig: always while the stored value equals defaultValue, only on the highlighted
     * row while it is 1, never otherwise.
     */
    protected final boolean isSettingActive(int key, Integer defaultValue, boolean highlighted) {
        int value = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[key], defaultValue).intValue();
        if (value == defaultValue.intValue()) {
            return true;
        }
        return value == ChatBubbleConfig.oneBox.intValue() && highlighted;
    }

    /** Fills the common parts of a group header: its name and whether it is open. */
    private void fillGroup(Choice group) {
        CellBase.clearItems(this.altComponents);
        ((MenuItem) this.altComponents[0]).setText(group.isSelected() ? "-" : "+");
        ((MenuItem) this.altComponents[1]).setText(group.getName());
        ((MenuItem) this.altComponents[1]).setActive(this.selected);
    }

    public final short getMode() {
        return this.mode;
    }

    public final AbstractChatPanel getOwner() {
        return (AbstractChatPanel) this.owner;
    }

    /**
     * The row's text: an Object[] row's first String, a command's label, a contact's name as the
     * contact list shows it, a chat's name, or the value's text.
     */
    @Override
    public String formatLabel(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof PresenceModel) {
            return ConnectionHandle.getDisplayName((PresenceModel) value, false, null);
        }
        if (value instanceof Command) {
            return ((Command) value).getLabel();
        }
        if (value instanceof AbstractItem) {
            return ((AbstractItem) value).getDisplayName(true);
        }
        if (value instanceof Object[]) {
            Object[] cells = (Object[]) value;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] instanceof String) {
                    return (String) cells[i];
                }
            }
            return "";
        }
        return value.toString();
    }

    private static Icon iconOf(Object value) {
        if (value instanceof Command) {
            return ((Command) value).getIcon();
        }
        if (value instanceof Object[]) {
            Object[] cells = (Object[]) value;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] instanceof Icon) {
                    return (Icon) cells[i];
                }
            }
        }
        return null;
    }

    @Override
    protected Component buildPanel(ActionSource list, Object value, int index, boolean focused) {
        this.current = value;
        this.selected = focused;
        // Only the contact-list modes (10, 22, 30) build both row shapes. Their row of a focused
        // list takes its selected look, as the plain row does (CellBase only sets it active).
        if (this.altComponents != null && value instanceof PresenceModel) {
            this.fillContact((PresenceModel) value);
            this.rootPanel.setSelected(focused);
            return this.rootPanel;
        }
        if (this.altComponents != null && value instanceof Choice) {
            this.fillGroup((Choice) value);
            this.altPanel.setSelected(focused);
            return this.altPanel;
        }
        this.row.setText(this.formatLabel(value));
        this.row.setIcon(this.reduced ? null : iconOf(value));
        this.row.setSelected(focused);
        this.row.setEnabled(this.editable);
        return this.row;
    }

    /** Whether value is the row being built now. */
    public final boolean isCurrentItem(Object value) {
        return value == this.current;
    }

    /** Whether the row being built is the selected row of a focused list. */
    public final boolean isSelected() {
        return this.selected;
    }

    /** Shows the row being built as active (pressed look) or not. */
    public final void setActiveState(boolean active) {
        this.activeState = active;
        this.row.setPressed(active && this.selected);
    }

    public final boolean isActiveState() {
        return this.activeState;
    }

    /** Whether the rows may be changed; rows that may not are shown disabled. */
    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Shows the rows disabled or enabled again after setEditable. */
    public final void updateEnabledState() {
        this.row.setEnabled(this.editable);
    }

    public final void setFocusable(boolean focusable) {
        this.row.setFocusable(focusable);
    }

    /** Whether a row can be chosen; a list of rows that cannot only shows them. */
    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    /** A reduced item shows the text of a row only. */
    public final void setReduced(boolean reduced) {
        this.reduced = reduced;
    }

    /** Whether the rows show their icon; without it the item is reduced (setReduced). */
    public final void setShowIcon(boolean show) {
        this.setReduced(!show);
    }

    public final void setLayoutReady(boolean ready) {
        this.layoutReady = ready;
    }

    public final boolean isLayoutReady() {
        return this.layoutReady;
    }

    /** The list (a choice field) whose rows this renderer draws (setMenu). */
    public final void setParentCommand(ActionSource list) {
        setMenu(list);
    }

    /** Rows take the focus first, before their own parts (setFocusFirst). */
    public final void setAutoFocus(boolean autoFocus) {
        setFocusFirst(autoFocus);
    }
}
