package unnamed;

/**
 * Check box: a button with a mark that shows whether it is checked. Firing it turns the mark over
 * and then tells its listeners. The checked state is the component's selected state; the look
 * follows the focus only, so a checked box does not take the focused style.
 */
public class ChoiceItemBase extends Event {
    private boolean markVisible;
    private boolean flatStyle;
    private Icon selectedIcon;
    private Icon plainIcon;

    public ChoiceItemBase(String text, Icon icon) {
        super(text, icon);
        super.setStyleName("CheckBox");
        this.plainIcon = icon;
    }

    // ------------------------------------------------------------ state

    public final boolean isChecked() {
        return super.isSelected();
    }

    @Override
    public void setSelected(boolean checked) {
        super.setSelected(checked);
        if (this.selectedIcon != null) {
            super.setIcon(checked ? this.selectedIcon : this.plainIcon);
        }
        RepaintQueue.request(this);
    }

    /** Whether the box is checked, under the name the option screens use. */
    @Override
    public boolean isActive() {
        return super.isSelected();
    }

    public final Object getValue() {
        return super.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    /** A Boolean value checks or clears the box; any other value is ignored. */
    public final void setValue(Object value) {
        if (value instanceof Boolean) {
            this.setSelected(((Boolean) value).booleanValue());
        }
    }

    /** The key the stored option values name the box by: its text. */
    public final String getKey() {
        return super.getText();
    }

    public final void setDisabled(boolean disabled) {
        super.setEnabled(!disabled);
    }

    public final void setEnabledFlag(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Turns the mark over; a radio button overrides this to stay checked.
     */
    protected void toggle() {
        this.setSelected(!super.isSelected());
    }

    @Override
    public void fireActionEvent() {
        if (!super.isEnabled()) {
            return;
        }
        this.toggle();
        super.fireActionEvent();
    }

    /** Moves the focus onto the box or off it. */
    public void setFocus(boolean focused) {
        super.setFocused(focused);
    }

    // ------------------------------------------------------------ look

    /** The unselected style under the name the option screens use. */
    public final Style getDefaultStyle() {
        return super.getUnselectedStyle();
    }

    /** The focused style under the names the option screens use. */
    public final Style getHoverStyle() {
        return super.getSelectedStyle();
    }

    public final void setHoverStyle(Style style) {
        super.setSelectedStyle(style);
    }

    /** Whether the check mark box is drawn in front of the text. */
    public final void setMarkVisible(boolean visible) {
        this.markVisible = visible;
        super.setShouldCalcPreferredSize(true);
    }

    /** A flat box draws no frame around its mark. */
    public final void setFlatStyle(boolean flat) {
        this.flatStyle = flat;
    }

    /** Icon shown in place of the normal one while the box is checked. */
    public final void setSelectedIcon(Icon icon) {
        this.selectedIcon = icon;
        if (super.isSelected()) {
            super.setIcon(icon);
        }
    }

    /** The focused look only while focused or pressed; a checked box keeps the plain look. */
    @Override
    public Style getStyle() {
        if (!super.isEnabled()) {
            return super.getDisabledStyle();
        }
        if (super.isPressed()) {
            return super.getPressedStyle();
        }
        return super.hasFocus() ? super.getSelectedStyle() : super.getUnselectedStyle();
    }

    private int markSize() {
        return this.markVisible ? this.getStyle().getFont().getHeight() : 0;
    }

    @Override
    protected Layout calcPreferredSize() {
        Layout caption = super.calcPreferredSize();
        int mark = this.markSize();
        if (mark == 0) {
            return caption;
        }
        return new Layout(caption.getWidth() + mark + this.getStyle().getGap(), Math.max(caption.getHeight(), mark));
    }

    /**
     * The mark box at the left, then the caption after it.
     */
    @Override
    public void paint(Canvas g) {
        int mark = this.markSize();
        if (mark == 0) {
            super.paint(g);
            return;
        }
        Style style = this.getStyle();
        int x = super.getX() + style.getInset(LEFT);
        int y = super.getY() + (super.getHeight() - mark) / 2;
        g.setColor(style.getFgColor());
        if (!this.flatStyle) {
            g.drawRect(x, y, mark - 1, mark - 1);
        }
        if (super.isSelected()) {
            this.paintMark(g, x, y, mark);
        }
        int shift = mark + style.getGap();
        g.translate(shift, 0);
        super.paint(g);
        g.translate(-shift, 0);
    }

    /** A tick across the box. */
    protected void paintMark(Canvas g, int x, int y, int size) {
        int q = Math.max(1, size / 4);
        g.drawLine(x + q, y + size / 2, x + size / 2 - 1, y + size - q - 1);
        g.drawLine(x + size / 2 - 1, y + size - q - 1, x + size - q - 1, y + q);
    }
}
