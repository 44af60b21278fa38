package unnamed;

import java.util.Vector;

/**
 * Text area: a text shown on one line or wrapped over several, which the user edits when it is
 * editable and focused. Character keys are added at the end, the clear key takes the last
 * character off, and fire ends the edit, which tells the ErrorHandlers. A password field
 * (constraints 65536) shows stars in place of the characters.
 */
public class Renderer extends Component implements TextControl {
    /** The constraints value of a password field. */
    public static final int PASSWORD = 65536;
    /** Constraints flag of a field the user may not change. */
    public static final int UNEDITABLE = 131072;
    /** Constraints value of a field that takes digits only. */
    public static final int NUMERIC = 2;

    private String content;
    private int constraints;
    private boolean editable;
    private boolean singleLine;
    private boolean wrapped;
    private boolean scrollableX;
    private boolean scrollableY;
    private boolean noUnderline;
    private int rows;
    private int maxLength;
    private int columns;
    private int lineGap;
    private int contentWidth = -1;
    private int contentHeight = -1;
    private int caret = -1;
    private int maxHeight = -1;
    private boolean autoGrow = true;
    private boolean scrollVisible;
    private boolean busy;
    private FilterPredicate filter;
    private Vector inputListeners;
    private ActionListener focusListener;
    private Vector inputObservers;
    private Vector keyHandlers;
    private Vector errorHandlers;

    public Renderer() {
        super();
        this.content = "";
        this.editable = true;
        this.noUnderline = true;
        this.wrapped = true;
        this.rows = 1;
        this.maxLength = -1;
        this.columns = 10;
        super.setStyleName("TextArea");
        super.setFocusable(true);
    }

    // ------------------------------------------------------------ text

    /** The text as it is held, under the names callers read it by. */
    public final String getContentText() {
        return this.content;
    }

    @Override
    public String getText() {
        return this.content;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * Replaces the whole text; a null text is kept as the empty one, and a text longer than the
     * maximum length is cut.
     */
    public void setRawText(String text) {
        if (text == null) {
            text = "";
        }
        if (this.maxLength > 0 && text.length() > this.maxLength) {
            text = text.substring(0, this.maxLength);
        }
        // The same text written again (a form's refresh) keeps where typing goes.
        if (!text.equals(this.content)) {
            this.caret = -1;
        }
        this.content = text;
        super.setShouldCalcPreferredSize(true);
        RepaintQueue.request(this);
    }

    /** Where typed characters go: an index into the text; at the end unless set. */
    public final int getCaretPosition() {
        return this.caret < 0 ? this.content.length() : this.caret;
    }

    public final void setCaretPosition(int position) {
        this.caret = Math.max(0, Math.min(position, this.content.length()));
        RepaintQueue.request(this);
    }

    @Override
    public void setText(String text) {
        this.setRawText(text);
    }

    public final void setContent(String text) {
        this.setRawText(text);
    }

    public final int getLastTextIndex() {
        return this.content.length() - 1;
    }

    // ------------------------------------------------------------ settings

    public final int getConstraints() {
        return this.constraints;
    }

    public final void setConstraints(int constraints) {
        this.constraints = constraints;
        RepaintQueue.request(this);
    }

    /** The constraints under the other names callers set them by. */
    public final void setConstraint(int constraints) {
        this.setConstraints(constraints);
    }

    public final void setInputMode(int constraints) {
        this.setConstraints(constraints);
    }

    /** Keys the filter accepts are used by it and do not edit the text. */
    public final void setFilter(FilterPredicate filter) {
        this.filter = filter;
    }

    /**
     * Set by the chat panel with its input option (ChatBubbleConfig key 65, on by default) and
     * read nowhere: the field still takes typing, as every form field with the TextInput flag off.
     */
    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Whether the area grows with its text; a fixed area keeps its set rows. */
    public final void setAutoGrow(boolean grow) {
        this.autoGrow = grow;
        super.setShouldCalcPreferredSize(true);
    }

    public final void setGrowable(boolean grow) {
        this.setAutoGrow(grow);
    }

    /** The height the area grows to at most; -1 for no limit. */
    public final void setMaxHeight(int height) {
        this.maxHeight = height;
        super.setShouldCalcPreferredSize(true);
    }

    /** Whether a scroll indicator shows when the text is taller than the area. */
    public final void setScrollVisible(boolean visible) {
        this.scrollVisible = visible;
    }

    public final void setScrollbarVisible(boolean visible) {
        this.scrollVisible = visible;
    }

    /**
     * Takes the focus of the form the area is in, so typed keys reach it.
     */
    public final void startEditing() {
        PanelConfig form = super.getHostPanel();
        if (form != null) {
            form.setFocused(this);
        } else {
            this.setFocused(true);
        }
    }

    @Override
    public boolean needsScroll() {
        return this.scrollVisible && this.createLayout().getHeight() > super.getHeight();
    }

    public boolean isEditable() {
        return this.editable && (this.constraints & UNEDITABLE) == 0;
    }

    /**
     * The toolkit's own edit flag and constraints. TextInputs override isEditable with their
     * TextInput flag, which is off on every form field of the first commit, so it cannot gate keys.
     */
    public final boolean takesTyping() {
        return this.editable && (this.constraints & UNEDITABLE) == 0;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        super.setMultiline(!singleLine);
        super.setShouldCalcPreferredSize(true);
    }

    public final boolean isSingleLine() {
        return this.singleLine || !super.isMultiline() && this.rows < 2;
    }

    /** Whether long lines wrap at the width rather than run on. */
    public final void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
        super.setShouldCalcPreferredSize(true);
    }

    public final void setWrapEnabled(boolean wrapped) {
        this.setWrapped(wrapped);
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollableY = scrollable;
    }

    public final void setHorizontalScroll(boolean scrollable) {
        this.scrollableX = scrollable;
    }

    public final void setVerticalScroll(boolean scrollable) {
        this.scrollableY = scrollable;
    }

    /** Whether the text line is drawn without the line under it. */
    public final void setNoUnderline(boolean noUnderline) {
        this.noUnderline = noUnderline;
    }

    /** Rows shown when the text is shorter. */
    public final void setRows(int rows) {
        this.rows = Math.max(1, rows);
        super.setShouldCalcPreferredSize(true);
    }

    public final int getRows() {
        return this.rows;
    }

    /** Characters the text may hold at most; -1 or 0 for no limit. */
    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setMaxChars(short maxLength) {
        this.setMaxLength(maxLength);
    }

    /** As a phone's text box tells it: with no limit set, as many as a text holds. */
    public final int getMaxLength() {
        return this.maxLength > 0 ? this.maxLength : Integer.MAX_VALUE;
    }

    /**
     * The text fields are built as a phone's text box is, with the most characters it takes and
     * its input constraints under these names (TextFieldControl, TextAreaControl); the layout
     * sizes the area itself (setSize, setBounds).
     */
    @Override
    public void setWidth(int maxLength) {
        this.setMaxLength(maxLength);
    }

    @Override
    public void setHeight(int constraints) {
        this.setConstraints(constraints);
    }

    /** Width of the area in characters when it has no text to size it. */
    public final void setLength(int columns) {
        this.columns = Math.max(1, columns);
        super.setShouldCalcPreferredSize(true);
    }

    /** Pixels between two lines of wrapped text. */
    public final void setSpan(int gap) {
        this.lineGap = gap;
        super.setShouldCalcPreferredSize(true);
    }

    public final void setCentered(boolean centered) {
        int align = centered ? Component.ALIGN_CENTER : Component.ALIGN_LEFT;
        super.getUnselectedStyle().setAlignment(align);
        super.getSelectedStyle().setAlignment(align);
        super.getPressedStyle().setAlignment(align);
    }

    public void setVisibleFlag(boolean visible) {
        super.setVisible(visible);
    }

    /** The look of the unselected and the focused text. */
    public final void setTextStyle(Style style) {
        if (style != null) {
            super.setUnselectedStyle(new Style(style));
            super.setSelectedStyle(new Style(style));
            super.setShouldCalcPreferredSize(true);
        }
    }

    /** The text in the font of theme key fontKey (setStyle), as the chat bubbles' text size. */
    public final void setTextStyle(int fontKey) {
        this.setStyle(fontKey);
    }

    private IconButton frame;

    /** The frame the text is drawn in, which the text screens restyle. */
    public final IconButton getButton() {
        if (this.frame == null) {
            this.frame = new IconButton(this);
        }
        return this.frame;
    }

    /** Makes frame the active part of the area: the area takes the focus through it. */
    public final void setActiveButton(IconButton frame) {
        frame.activate();
    }

    /** The box the text is shown in: the area itself, whose look setPeer sets. */
    public final Renderer getTextHolder() {
        return this;
    }

    /** Draws the text box in style (setTextStyle), as the big text screens use their theme entry. */
    public final void setPeer(Style style) {
        this.setTextStyle(style);
    }

    /** Unselected and selected style under the names the text controls use. */
    public final Style getStyleState() {
        return super.getUnselectedStyle();
    }

    public final Style getFocusStyleState() {
        return super.getSelectedStyle();
    }

    // ------------------------------------------------------------ listeners

    public final void addInputListener(InputListener l) {
        if (this.inputListeners == null) {
            this.inputListeners = new Vector();
        }
        if (!this.inputListeners.contains(l)) {
            this.inputListeners.addElement(l);
        }
    }

    public final void removeInputListener(InputListener l) {
        if (this.inputListeners != null) {
            this.inputListeners.removeElement(l);
        }
    }

    /** The listener the chat panel sets when it starts editing: one more input listener. */
    public final void setCompletionListener(InputListener l) {
        this.addInputListener(l);
    }

    /** Sees every key before the area; a key it accepts is consumed. */
    public final void addKeyHandler(KeyHandler h) {
        if (this.keyHandlers == null) {
            this.keyHandlers = new Vector();
        }
        if (!this.keyHandlers.contains(h)) {
            this.keyHandlers.addElement(h);
        }
    }

    /** Told with the area's panel whenever typing changes the text. */
    public final void addInputObserver(InputObserver o) {
        if (this.inputObservers == null) {
            this.inputObservers = new Vector();
        }
        if (!this.inputObservers.contains(o)) {
            this.inputObservers.addElement(o);
        }
    }

    private void notifyObservers() {
        if (this.inputObservers != null) {
            for (int i = 0; i < this.inputObservers.size(); i++) {
                ((InputObserver) this.inputObservers.elementAt(i)).onEvent(super.getParent());
            }
        }
    }

    /**
     * Told through notifySelected and notifyDeselected when the area gains and loses the focus.
     */
    public final void setActionListener(ActionListener l) {
        this.focusListener = l;
    }

    public final void addErrorHandler(ErrorHandler l) {
        if (this.errorHandlers == null) {
            this.errorHandlers = new Vector();
        }
        if (!this.errorHandlers.contains(l)) {
            this.errorHandlers.addElement(l);
        }
    }

    public final void removeErrorHandler(ErrorHandler l) {
        if (this.errorHandlers != null) {
            this.errorHandlers.removeElement(l);
        }
    }

    /** Ends the edit: the ErrorHandlers hear an event whose source is the area. */
    protected final void fireActionEvent() {
        if (this.errorHandlers == null) {
            return;
        }
        ActionEvent.dispatch(this, this.errorHandlers);
    }

    @Override
    public void setFocused(boolean focused) {
        boolean changed = focused != super.hasFocus();
        super.setFocused(focused);
        if (changed) {
            if (focused) {
                this.onFocusGained(this);
            } else {
                this.onFocusLost(this);
            }
            if (this.focusListener != null) {
                if (focused) {
                    this.focusListener.notifySelected(this);
                } else {
                    this.focusListener.notifyDeselected(this);
                }
            }
            if (this.inputListeners != null) {
                for (int i = 0; i < this.inputListeners.size(); i++) {
                    InputListener l = (InputListener) this.inputListeners.elementAt(i);
                    if (l != this) {
                        if (focused) {
                            l.onFocusGained(this);
                        } else {
                            l.onFocusLost(this);
                        }
                    }
                }
            }
        }
    }

    /** Hooks told when the area gains and loses the focus; the base only paints again. */
    public void onFocusGained(Component c) {
        RepaintQueue.request(this);
    }

    public void onFocusLost(Component c) {
        RepaintQueue.request(this);
    }

    // ------------------------------------------------------------ input

    @Override
    public void onKey(int keyCode) {
        super.onKey(keyCode);
        this.onKeyPressed(keyCode);
    }

    /**
     * The press itself (onKeyCode); the input views of a list field (PlainInputView,
     * ListenedInputView) wrap it to report errors and tell their holder's key listener.
     */
    public void onKeyPressed(int keyCode) {
        this.onKeyCode(keyCode);
    }

    /**
     * Edits the text: a character key adds its character, clear deletes the last one, and fire
     * ends the edit. A key that changed the text reaches onResize.
     */
    public void onKeyCode(int keyCode) {
        if (this.keyHandlers != null) {
            for (int i = 0; i < this.keyHandlers.size(); i++) {
                if (((KeyHandler) this.keyHandlers.elementAt(i)).accepts(keyCode)) {
                    super.setHandled(true);
                    return;
                }
            }
        }
        if (this.filter != null && this.filter.accepts(keyCode)) {
            super.setHandled(true);
            return;
        }
        if (keyCode == Config.KEY_FIRE) {
            super.setHandled(true);
            this.fireActionEvent();
            return;
        }
        if (!this.takesTyping()) {
            return;
        }
        int at = this.getCaretPosition();
        if (keyCode == Config.KEY_CLEAR) {
            if (at > 0) {
                this.setRawText(this.content.substring(0, at - 1) + this.content.substring(at));
                this.caret = at - 1;
                super.setHandled(true);
                this.onResize(keyCode);
                this.notifyObservers();
            }
        } else if (keyCode == '\n' && this.isSingleLine()) {
            super.setHandled(true);
            this.fireActionEvent();
        } else if (keyCode >= 32 || keyCode == '\n') {
            boolean digit = keyCode >= '0' && keyCode <= '9';
            if ((this.constraints & 0xffff) == NUMERIC && !digit) {
                return;
            }
            if (this.maxLength <= 0 || this.content.length() < this.maxLength) {
                this.setRawText(this.content.substring(0, at) + (char) keyCode + this.content.substring(at));
                this.caret = at + 1;
                this.onResize(keyCode);
                this.notifyObservers();
            }
            super.setHandled(true);
        }
    }

    /**
     * The text was changed by the key given; the area lays out again to its new size.
     */
    public void onResize(int keyCode) {
        super.setShouldCalcPreferredSize(true);
    }

    /** A tap on an editable area focuses it for typing; the form did that already. */
    @Override
    protected void handleClick(int x, int y) {
        super.setHandled(this.editable);
    }

    // ------------------------------------------------------------ size

    public final void setSize(int width, int height) {
        super.setWidth(width);
        super.setHeight(height);
    }

    /** Size the text is laid out in, or -1 to follow the area's own size. */
    public final void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /** Takes the preferred size. */
    public final void pack() {
        super.setShouldCalcPreferredSize(true);
        this.setSize(super.getPreferredWidth(), super.getPreferredHeight());
    }

    @Override
    protected Layout calcPreferredSize() {
        return this.createLayout();
    }

    protected Layout createMinimumSize() {
        Style style = super.getStyle();
        FontMetrics font = style.getFont();
        return new Layout(font.charWidth('M') + style.getInset(LEFT) + style.getInset(RIGHT),
                font.getHeight() + style.getInset(TOP) + style.getInset(BOTTOM));
    }

    /**
     * Wide enough for the text or the set number of columns, high enough for its lines.
     */
    protected Layout createLayout() {
        Style style = super.getStyle();
        FontMetrics font = style.getFont();
        int insetsW = style.getInset(LEFT) + style.getInset(RIGHT);
        int insetsH = style.getInset(TOP) + style.getInset(BOTTOM);
        int width = Math.max(font.stringWidth(this.shownText()), font.charWidth('M') * this.columns) + insetsW;
        int available = this.contentWidth > 0 ? this.contentWidth : super.getWidth();
        if (available > 0 && !this.scrollableX) {
            width = Math.min(width, available);
        }
        int lines = this.isSingleLine() ? 1 : this.splitLines(Math.max(1, width - insetsW)).size();
        lines = this.autoGrow ? Math.max(lines, this.rows) : this.rows;
        if (super.getMaxLines() > 0) {
            lines = Math.min(lines, super.getMaxLines());
        }
        int height = lines * font.getHeight() + (lines - 1) * this.lineGap + insetsH;
        if (this.contentHeight > 0 && this.scrollableY) {
            height = Math.min(height, this.contentHeight);
        }
        if (this.maxHeight > 0) {
            height = Math.min(height, this.maxHeight);
        }
        return new Layout(width, height);
    }

    private String shownText() {
        if ((this.constraints & PASSWORD) != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < this.content.length(); i++) {
                sb.append('*');
            }
            return sb.toString();
        }
        return this.content;
    }

    /**
     * The text broken into lines at line breaks and, when wrapping, at spaces before the width.
     */
    private Vector splitLines(int width) {
        Vector lines = new Vector();
        FontMetrics font = super.getStyle().getFont();
        String text = this.shownText();
        int start = 0;
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
            if (!this.wrapped || font.stringWidth(para) <= width) {
                lines.addElement(para);
            } else {
                int p = 0;
                while (p < para.length()) {
                    int end = p + 1;
                    int lastSpace = -1;
                    while (end <= para.length() && font.stringWidth(para.substring(p, end)) <= width) {
                        if (para.charAt(end - 1) == ' ') {
                            lastSpace = end;
                        }
                        end++;
                    }
                    end--;
                    if (end < para.length() && lastSpace > p) {
                        end = lastSpace;
                    }
                    if (end <= p) {
                        end = p + 1;
                    }
                    lines.addElement(para.substring(p, end));
                    p = end;
                }
            }
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        return lines;
    }

    @Override
    public void paint(Canvas g) {
        Style style = super.getStyle();
        FontMetrics font = style.getFont();
        int x = super.getX() + style.getInset(LEFT);
        int y = super.getY() + style.getInset(TOP);
        int width = super.getWidth() - style.getInset(LEFT) - style.getInset(RIGHT);
        Vector lines;
        if (this.isSingleLine()) {
            lines = new Vector();
            lines.addElement(this.shownText());
        } else {
            lines = this.splitLines(Math.max(1, width));
        }
        g.setFont(font);
        g.setColor(style.getFgColor());
        int lineHeight = font.getHeight() + this.lineGap;
        int first = 0;
        if (this.scrollableY && super.hasFocus() && this.editable) {
            int fit = Math.max(1, (super.getHeight() - style.getInset(TOP) - style.getInset(BOTTOM) + this.lineGap) / lineHeight);
            first = Math.max(0, lines.size() - fit);
        }
        int lastX = x;
        int lastY = y;
        String text = this.shownText();
        int caretAt = this.getCaretPosition();
        int pos = 0;
        int caretX = x;
        int caretY = y;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int start = pos;
            pos += line.length();
            if (pos < text.length() && text.charAt(pos) == '\n') {
                pos++;
            }
            if (i < first) {
                continue;
            }
            int lx = x;
            if (style.getAlignment() == Component.ALIGN_CENTER) {
                lx = x + (width - font.stringWidth(line)) / 2;
            } else if (style.getAlignment() == Component.ALIGN_RIGHT) {
                lx = x + width - font.stringWidth(line);
            }
            g.drawString(line, lx, y, 0);
            lastX = lx + font.stringWidth(line);
            lastY = y;
            if (caretAt >= start && caretAt <= start + line.length()) {
                caretX = lx + font.stringWidth(line.substring(0, caretAt - start));
                caretY = y;
            }
            y += lineHeight;
        }
        if (!this.noUnderline) {
            g.drawLine(x, lastY + font.getHeight(), x + width, lastY + font.getHeight());
        }
        if (super.hasFocus() && this.editable) {
            g.drawLine(caretX + 1, caretY, caretX + 1, caretY + font.getHeight() - 1);
        }
    }

    /** The alignment of the text (see setAlignment), as the upload dialog sets it. */
    public final void setAlign(short align) {
        super.setAlignment(align);
    }

    /** The text takes the font of a theme key (the chat bubbles' key for the post body). */
    public final void setStyle(int fontKey) {
        DialogBuilder.setFillFromResource(this, (short) fontKey);
    }
}
