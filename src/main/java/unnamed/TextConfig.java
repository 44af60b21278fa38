package unnamed;

/**
 * Slider: a value between a minimum and a maximum (the maximum itself excluded) shown as a bar
 * filled up to the value, with the value as text. Left and right step it while it is being
 * edited; a drag along the track moves it. Every change reaches setDirection, which shows the
 * new value and tells the value listener.
 */
public class TextConfig extends Component {
    /** Colour of the filled part of the bar. */
    public static int highlightColor = 0x3C78C8;

    /** Offset of the last drag position from the anchor, or -1 before a drag. */
    protected int lastPosition = -1;

    private int minimum;
    private int maximum = 100;
    private int position;
    private int step = 1;
    private int length = 10;
    private boolean editable;
    private boolean wrapping = true;
    private boolean enabledState;
    private boolean percentage;
    private ActionListener focusListener;
    private ValueListener valueListener;

    public TextConfig() {
        super();
        super.setStyleName("Slider");
        super.setFocusable(true);
    }

    // ------------------------------------------------------------ value

    public final int getMinimum() {
        return this.minimum;
    }

    public final void setMinValue(int minimum) {
        this.minimum = minimum;
        if (this.position < minimum) {
            this.position = minimum;
        }
    }

    /** The exclusive upper end of the value. */
    public final int getMaximum() {
        return this.maximum;
    }

    public void setRange(int maximum) {
        this.maximum = maximum;
        if (this.position >= maximum) {
            this.position = Math.max(this.minimum, maximum - 1);
        }
        RepaintQueue.request(this);
    }

    public final int getPosition() {
        return this.position;
    }

    public void setSliderPosition(int position) {
        this.position = position;
        RepaintQueue.request(this);
    }

    public final int getStep() {
        return this.step;
    }

    public final void setStep(int step) {
        this.step = Math.max(1, step);
    }

    /** The value as the text the slider shows. */
    @Override
    public String getText() {
        return String.valueOf(this.position);
    }

    /** Sets the value from its text; a text that is no number leaves the value. */
    public final void setRawText(String text) {
        try {
            this.setSliderPosition(Integer.parseInt(text.trim()));
        } catch (RuntimeException e) {
        }
    }

    /**
     * The value moved (direction 0 down, 1 up) to the given position: it is shown.
     */
    protected final void setDirection(int direction, int position) {
        this.showValue(position);
        RepaintQueue.request(this);
        if (this.valueListener != null) {
            this.valueListener.onScroll(direction, position);
        }
    }

    /** Told about every move of the value. */
    public final void setValueListener(ValueListener l) {
        this.valueListener = l;
    }

    /** Shows the value somewhere else than on the bar; the bar itself shows it already. */
    protected void showValue(int value) {
        super.setShouldCalcPreferredSize(true);
    }

    // ------------------------------------------------------------ settings

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final void setLength(int length) {
        this.length = Math.max(1, length);
        super.setShouldCalcPreferredSize(true);
    }

    public final void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
    }

    /**
     * On a slider this chooses whether the bar shows its value as a percentage of the range
     * (the value itself otherwise); it leaves the slider focusable.
     */
    @Override
    public void setSelectable(boolean percentage) {
        this.percentage = percentage;
    }

    /** Whether the slider is being edited: arrow keys step it instead of moving the focus. */
    public final void setEnabledState(boolean editing) {
        this.enabledState = editing;
        RepaintQueue.request(this);
    }

    public boolean isFocusLocked() {
        return this.enabledState;
    }

    /**
     * Told through notifySelected and notifyDeselected when the slider gains and loses the focus.
     */
    public final void setActionListener(ActionListener l) {
        this.focusListener = l;
    }

    @Override
    public void setFocused(boolean focused) {
        boolean changed = focused != super.hasFocus();
        super.setFocused(focused);
        if (!focused) {
            this.enabledState = false;
        }
        if (changed && this.focusListener != null) {
            if (focused) {
                this.focusListener.notifySelected(this);
            } else {
                this.focusListener.notifyDeselected(this);
            }
        }
    }

    // ------------------------------------------------------------ track

    /** Screen x where the track starts. */
    public final int getAnchor() {
        return super.getX() + super.getStyle().getInset(LEFT);
    }

    /** Width of the track in pixels. */
    public final int getTrackLength() {
        return Math.max(1, super.getWidth() - super.getStyle().getInset(LEFT) - super.getStyle().getInset(RIGHT));
    }

    // ------------------------------------------------------------ input

    @Override
    public void onKey(int keyCode) {
        super.onKey(keyCode);
        this.onKeyPressed(keyCode);
        // While it is edited, left and right stay with the slider, also when a subclass steps the value itself.
        int action = Config.getInstance().getGameAction(keyCode);
        if (this.editable && this.enabledState && (action == 2 || action == 5)) {
            super.setHandled(true);
        }
    }

    /**
     * Left and right step the value.
     */
    public void onKeyPressed(int keyCode) {
        int action = Config.getInstance().getGameAction(keyCode);
        if (!this.editable || !this.enabledState) {
            return;
        }
        if (action == 2 || action == 5) {
            int next = action == 2 ? this.position - this.step : this.position + this.step;
            if (next < this.minimum) {
                next = this.wrapping ? this.maximum - 1 : this.minimum;
            } else if (next > this.maximum - 1) {
                next = this.wrapping ? this.minimum : this.maximum - 1;
            }
            this.setSliderPosition(next);
            this.setDirection(action == 2 ? 0 : 1, this.position);
            super.setHandled(true);
        }
    }

    /** Switches editing on when off and off when on. */
    protected final void handleBack() {
        this.setEnabledState(!this.enabledState);
    }

    @Override
    public void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        this.lastPosition = -1;
        this.onPointerMove(x, y);
    }

    @Override
    public void onPointerDragged(int x, int y) {
        if (this.editable) {
            this.updateSliderPosition(x, y);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {
        super.setPressed(false);
        if (this.editable && super.contains(x, y)) {
            this.onDragEnd(x, y);
        }
        this.lastPosition = -1;
        RepaintQueue.request(this);
    }

    /** Pointer went down at x, y; the base waits for the drag. */
    public void onPointerMove(int x, int y) {
    }

    /**
     * The value follows a drag: the distance from the track start maps onto the range.
     */
    public void updateSliderPosition(int x, int y) {
        int offset = Math.max(0, x - this.getAnchor());
        this.setSliderPosition(this.minimum + (int) Math.min(this.maximum - this.minimum - 1, (float) offset / this.getTrackLength() * (this.maximum - this.minimum)));
        this.setDirection(this.lastPosition < offset ? 1 : 0, this.position);
        this.lastPosition = offset;
    }

    /** The drag ended at x, y; the value is set from there as for a drag step. */
    public void onDragEnd(int x, int y) {
        this.updateSliderPosition(x, y);
    }

    // ------------------------------------------------------------ size and painting

    @Override
    protected final Layout calcPreferredSize() {
        return this.createLayout();
    }

    /** As wide as the set length in digits, one line of text high. */
    protected Layout createLayout() {
        Style style = super.getStyle();
        FontMetrics font = style.getFont();
        return new Layout(font.charWidth('0') * this.length + style.getInset(LEFT) + style.getInset(RIGHT),
                font.getHeight() + style.getInset(TOP) + style.getInset(BOTTOM));
    }

    @Override
    public void paint(Canvas g) {
        Style style = super.getStyle();
        int x = this.getAnchor();
        int y = super.getY() + style.getInset(TOP);
        int w = this.getTrackLength();
        int h = super.getHeight() - style.getInset(TOP) - style.getInset(BOTTOM);
        int range = Math.max(1, this.maximum - 1 - this.minimum);
        int filled = (int) ((long) w * (this.position - this.minimum) / range);
        if (super.isSelected() || this.enabledState) {
            g.setColor(highlightColor);
            g.fillRect(x, y, filled, h);
        }
        g.setColor(style.getFgColor());
        g.drawRect(x, y, w - 1, h - 1);
        String text = this.percentage ? (this.position - this.minimum) * 100 / range + "%" : this.getText();
        FontMetrics font = style.getFont();
        g.setFont(font);
        g.drawString(text, x + (w - font.stringWidth(text)) / 2, y + (h - font.getHeight()) / 2, 0);
    }
}
