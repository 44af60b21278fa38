package unnamed;

import java.util.Vector;

/**
 * Button: a component with a caption that fires when the fire key is pressed on it or when it is
 * tapped. A firing tells, in order, the action listeners (ErrorHandler and TabChangeListener), the
 * ItemListener set with setListener, and, for a button made from a Command, the form the button
 * is shown in, which runs that command.
 */
public class Event extends Component {
    private Command command;
    private Vector actionListeners;
    private Vector pageListeners;
    private ItemListener listener;
    private ActionListener focusListener;
    private Style disabledStyle;
    private Icon hiddenIcon;
    private boolean iconVisible;
    private boolean compact;
    private boolean fillEnabled;
    private int depth;
    private int weight;
    private String name;
    private boolean toggleMode;

    // The button's three styles under the names the tab cells use for their text lines.

    public final Style getTitleLabel() {
        return getUnselectedStyle();
    }

    public final Style getSubtitleLabel() {
        return getSelectedStyle();
    }

    public final Style getDetailLabel() {
        return getPressedStyle();
    }

    public Event() {
        super();
        this.iconVisible = true;
        this.disabledStyle = new Style();
        super.setStyleName("Button");
        this.initialize(StyleRegistry.getInstance());
    }

    public Event(String text, Icon icon) {
        this();
        super.setText(text);
        super.setIcon(icon);
    }

    /**
     * A button showing the command's label and icon; firing it runs the command on its form.
     */
    public Event(Command command) {
        this(command != null ? command.getLabel() : null, command != null ? command.getIcon() : null);
        this.command = command;
    }

    /**
     * Applies the look the registry keeps for the button's style name. Buttons are focusable.
     */
    protected void initialize(StyleRegistry style) {
        super.setFocusable(true);
    }

    public final Command getCommand() {
        return this.command;
    }

    /** The button's value: its icon, as the emoticon picker's buttons carry their emoticon. */
    public Object getValue() {
        return super.getIcon();
    }

    // ------------------------------------------------------------ listeners

    public final void addActionListener(ErrorHandler l) {
        this.addListener(l);
    }

    public final void addActionListener(TabChangeListener l) {
        this.addListener(l);
    }

    public final void removeActionListener(Object l) {
        if (this.actionListeners != null) {
            this.actionListeners.removeElement(l);
        }
    }

    private void addListener(Object l) {
        if (this.actionListeners == null) {
            this.actionListeners = new Vector();
        }
        if (!this.actionListeners.contains(l)) {
            this.actionListeners.addElement(l);
        }
    }

    /**
     * Told when the button gains the focus (onPageSelected) and loses it (onPageClosed).
     */
    public final void addPageListener(PageListener l) {
        if (this.pageListeners == null) {
            this.pageListeners = new Vector();
        }
        this.pageListeners.addElement(l);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Told through notifySelected and notifyDeselected when the button gains and loses the focus.
     */
    public final void setActionListener(ActionListener l) {
        this.focusListener = l;
    }

    @Override
    public void setFocused(boolean focused) {
        boolean changed = focused != super.hasFocus();
        super.setFocused(focused);
        if (!changed) {
            return;
        }
        if (this.focusListener != null) {
            if (focused) {
                this.focusListener.notifySelected(this);
            } else {
                this.focusListener.notifyDeselected(this);
            }
        }
        if (this.pageListeners != null) {
            for (int i = 0; i < this.pageListeners.size(); i++) {
                PageListener l = (PageListener) this.pageListeners.elementAt(i);
                if (focused) {
                    l.onPageSelected(this);
                } else {
                    l.onPageClosed(this);
                }
            }
        }
    }

    /**
     * Fires the button as if it was pressed and released.
     */
    public void fireActionEvent() {
        if (this.toggleMode) {
            // A toggle button flips between selected and not on each press.
            super.setSelected(!super.isSelected());
        }
        ActionEvent event = new ActionEvent(this);
        if (this.actionListeners != null) {
            Vector copy = new Vector();
            for (int i = 0; i < this.actionListeners.size(); i++) {
                copy.addElement(this.actionListeners.elementAt(i));
            }
            for (int i = 0; i < copy.size() && !event.isConsumed(); i++) {
                Object l = copy.elementAt(i);
                if (l instanceof ErrorHandler) {
                    ((ErrorHandler) l).handleEvent(event);
                } else if (l instanceof TabChangeListener) {
                    ((TabChangeListener) l).onTabChanged(event);
                }
            }
        }
        if (event.isConsumed()) {
            return;
        }
        if (this.listener != null) {
            this.listener.onItem(this);
        }
        if (this.command != null) {
            PanelConfig form = super.getHostPanel();
            if (form != null) {
                form.runCommand(this.command);
            } else if (PanelConfig.current != null) {
                PanelConfig.current.runCommand(this.command);
            }
        }
    }

    // ------------------------------------------------------------ input

    /**
     * The fire key fires the button; other keys are left to the form.
     */
    @Override
    public void onKey(int keyCode) {
        if (Config.getInstance().getGameAction(keyCode) == 8 && super.isEnabled()) {
            super.setHandled(true);
            this.fireActionEvent();
        } else {
            super.onKey(keyCode);
        }
    }

    @Override
    protected void handleClick(int x, int y) {
        if (super.isEnabled()) {
            super.setHandled(true);
            this.fireActionEvent();
        } else {
            super.handleClick(x, y);
        }
    }

    // ------------------------------------------------------------ look

    /**
     * The style shown while the button is pressed, under the names callers use for it.
     */
    public final void setActiveStyle(Style style) {
        super.setPressedStyle(style);
    }

    public final Style getHighlightStyle() {
        return super.getPressedStyle();
    }

    public final Style getLeadRenderer() {
        return super.getStyle();
    }

    public final Style getDisabledStyle() {
        return this.disabledStyle;
    }

    @Override
    public Style getStyle() {
        return super.isEnabled() ? super.getStyle() : this.disabledStyle;
    }

    /**
     * Space between icon and text in every state.
     */
    public final void setGap(int gap) {
        super.getUnselectedStyle().setGap(gap);
        super.getSelectedStyle().setGap(gap);
        super.getPressedStyle().setGap(gap);
        this.disabledStyle.setGap(gap);
        super.setShouldCalcPreferredSize(true);
    }

    public final int getGap() {
        return super.getStyle().getGap();
    }

    /**
     * Hides or shows the icon; a hidden icon is kept and comes back when shown again.
     */
    public final void setIconVisible(boolean visible) {
        if (visible == this.iconVisible) {
            return;
        }
        this.iconVisible = visible;
        if (visible) {
            super.setIcon(this.hiddenIcon);
            this.hiddenIcon = null;
        } else {
            this.hiddenIcon = super.getIcon();
            super.setIcon((Icon) null);
        }
    }

    public final boolean isIconVisible() {
        return this.iconVisible;
    }

    /**
     * A compact button is laid out without its icon and with its text only.
     */
    public final void setCompact(boolean compact) {
        this.compact = compact;
        super.setShouldCalcPreferredSize(true);
    }

    public final boolean isCompact() {
        return this.compact;
    }

    /**
     * A filled button paints its background colour in every state.
     */
    public final void setFillEnabled(boolean fill) {
        this.fillEnabled = fill;
        int alpha = fill ? 255 : 0;
        super.getUnselectedStyle().setTransparency(alpha);
        super.getSelectedStyle().setTransparency(alpha);
        super.getPressedStyle().setTransparency(alpha);
    }

    public final boolean isFillEnabled() {
        return this.fillEnabled;
    }

    /**
     * Drops the background image of every state, leaving the background colour.
     */
    public final void clearBackground() {
        super.getUnselectedStyle().setBackground((Icon) null);
        super.getSelectedStyle().setBackground((Icon) null);
        super.getPressedStyle().setBackground((Icon) null);
        super.setBackgroundIcon((Icon) null);
    }

    /**
     * Nesting depth of the button in a menu; deeper items are indented by the depth.
     */
    public final void setDepth(int depth) {
        this.depth = depth;
        super.setIndent(depth);
    }

    public final int getDepth() {
        return this.depth;
    }

    /**
     * Share of the free width a button bar gives this button.
     */
    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** Whether the button paints its border even where borders are off. */
    public final void setBordered(boolean bordered) {
        super.setPaintBorder(bordered);
    }

    /** A styled (filled) button paints its background in every state (see setFillEnabled). */
    public final void setStyleFlag(boolean styled) {
        this.setFillEnabled(styled);
    }

    /**
     * The location the button shows, as the file URL it stands for: SettingsPanel.setLocation
     * shows a location without its "file:///" prefix, and the stored value gets it back.
     */
    public final String getStoredValue() {
        String shown = super.getText();
        return shown == null || shown.startsWith("file:///") ? shown : "file:///" + shown;
    }

    /** Takes the three looks of the theme entry key (see setStyleName). */
    public final void setImageKey(String key) {
        super.setStyleName(key);
    }

    /** A toggle button stays selected after a press until the next press. */
    public final void setToggleMode(boolean toggle) {
        this.toggleMode = toggle;
    }

    public final boolean isToggleMode() {
        return this.toggleMode;
    }
}
