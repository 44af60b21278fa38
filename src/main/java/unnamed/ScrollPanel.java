/*
 * A ScrollPanel shows wrapped text in a MessageView track and scrolls it one row at a time,
 * keeping the first painted row in cursor. Text comes in through setText or setContent, and
 * updateAvailableWidth has to run before resetScroll so the track gets a real width. Up and down
 * keys, drags and a release at the right edge move cursor; paint hands it to the track, and
 * drawProgress shows it as a share of the rows. A press on a block whose kind is not -1 highlights
 * that block, and a release on the same block passes it to onItemSelected.
 */
package unnamed;

public class ScrollPanel extends Component {
    private ItemIcon pressedItem;
    private int availableWidth;
    /**
     * Index of the track row painted first; the key, drag and release handlers keep it between 0
     * and the row count minus one.
     */
    private int cursor;
    /**
     * Drag moves counted since the cursor last stepped; see onPointerDragged.
     */
    private int repeatCount;
    private boolean showProgress;
    private boolean locked;
    private short keyState;
    private boolean visible;
    /**
     * Y of the previous drag event relative to the panel, -1 before a gesture's first drag and
     * after each release.
     */
    private int lastY;
    /**
     * The constructor leaves this false, and paint uses the scroll offset and the focus highlight
     * only while it is true.
     */
    private boolean enabled;
    private MessageView track;
    private ToggleListener listener;

    /**
     * The theme's switch for scroll panels, set on when ThemeConfig applies a theme. The panels
     * themselves keep their own enabled flag (see the constructor).
     */
    public static boolean themeEnabled = false;

    public ScrollPanel(String label, FontMetrics font) {
        this.cursor = 0;
        this.repeatCount = 0;
        this.showProgress = true;
        this.locked = false;
        this.keyState = 0;
        this.visible = true;
        this.lastY = -1;
        this.enabled = true;
        if (label != null) {
            super.setTitle(label);
        }

        // Neither the track nor the panel takes the focus here.
        this.track = new MessageView(font);
        this.track.setFocusable(false);
        this.enabled = false;
        super.setFocusable(false);
    }

    @Override
    public final boolean needsScroll() {
        boolean needed = true;
        if (this.visible) {
            // Scrolling is needed only when the track's text is taller than the panel.
            if (this.track.getTotalHeight() <= this.getHeight()) {
                needed = false;
            }
        } else {
            needed = false;
        }

        return needed;
    }

    /**
     * The track is null afterwards. Only paint, calcPreferredSize, drawProgress and needsScroll check
     * visible before using it.
     */
    public final void dispose() {
        this.visible = false;
        this.track.dispose();
        this.track = null;
    }

    /**
     * The track is emptied and sized to availableWidth, which is 0 until updateAvailableWidth has
     * run.
     */
    public final void resetScroll(int unused) {
        this.cursor = 0;
        this.track.clearRows();
        this.track.reset();
        this.track.setWidth(this.availableWidth);
    }

    public void onItemSelected(ItemIcon item) {
    }

    public final void setText(String text, FontMetrics normalFont, FontMetrics highlightFont, boolean wrap, boolean unused, Task callback) {
        if (text != null) {
            this.track.addText(text, normalFont, highlightFont, super.getStyle().getFgColor(), (short) 0, wrap, true, (StringList) null, callback);
        }

    }

    public final void updateAvailableWidth(Panel container) {
        Style containerStyle = container.getStyle();
        Style widgetStyle = super.getStyle();
        this.availableWidth = AppContext.getInstance().getScreenManager().getWidth();
        // Screen width minus the left and right insets (sides 1 and 3) of the container and of the
        // panel, minus the root spacing: 240 - (2+2) - (3+3) - 4 = 226.
        this.availableWidth -= containerStyle.getInset(3) + containerStyle.getInset(1);
        this.availableWidth -= widgetStyle.getInset(3) + widgetStyle.getInset(1);
        this.availableWidth -= StyleRegistry.getInstance().getRootStyle().getSpacing();
    }

    @Override
    public final void paint(Canvas canvas) {
        if (this.visible) {
            BorderPainter.paintPieces(canvas, this);
            Style style = super.getStyle();
            // The offset is -1 whenever the panel is unfocused or disabled.
            int scrollOffset = super.isFocused() && this.enabled ? super.getScrollBar().getScrollOffset() : -1;

            // A failing paint of the track is logged instead of thrown, so painting of the rest of
            // the screen goes on.
            try {
                int startX = super.getDrawX() + style.getInset(1);
                int startY = super.getDrawY() + style.getInset(0);
                this.track.paintRows(canvas, startX, startY, this.cursor, super.isFocused() && this.enabled, scrollOffset, -1, -1);
            } catch (Exception error) {
                AppContext.logError(error);
            }
        }

    }

    @Override
    protected final Layout calcPreferredSize() {
        int width = 0;
        int height = 0;
        if (this.visible) {
            // The reported width is the track width less the side insets, and the height adds 5
            // pixels to the text height.
            int padding = super.getStyle().getInset(1) + super.getStyle().getInset(3);
            width = this.track.getWidth() - padding;
            height = this.track.getTotalHeight() + 5;
        }

        return new Layout(width, height);
    }

    @Override
    public final void onKey(int keyCode) {
        super.onKey(keyCode);
        int action = Config.getInstance().getGameAction(keyCode);
        // Keys scroll only when the text is at least as tall as the panel; otherwise they are left
        // unhandled for the parent.
        if (this.track.getTotalHeight() >= super.getHeight()) {
            // Action 6 advances the cursor and action 1 moves it back; at either end the key is
            // left unhandled.
            if (action == 6) {
                if (this.cursor < this.track.getRowCount() - 1) {
                    ++this.cursor;
                    this.repaint();
                    super.setHandled(true);
                } else {
                    super.setHandled(false);
                }
            } else {
                // Any other action returns without touching the handled flag.
                if (action != 1) {
                    return;
                }

                if (this.cursor != 0) {
                    --this.cursor;
                    this.repaint();
                    super.setHandled(true);
                } else {
                    super.setHandled(false);
                }
            }
        } else {
            super.setHandled(false);
        }

    }

    @Override
    public final void onPointerPressed(int x, int y) {
        try {
            // The previously pressed block is cleared first, so only one block shows as selected.
            if (this.pressedItem != null) {
                this.pressedItem.setSelected(false);
                this.repaint();
            }

            this.pressedItem = null;
            Style style = super.getStyle();
            // The point is made relative to the panel, and the left and top insets tell the track
            // where its text starts.
            this.pressedItem = this.track.findBlockAt(x - super.getOffsetX(), y - super.getOffsetY(), style.getInset(1), style.getInset(0));
            // Blocks of kind -1 (plain text and images) do not react to presses.
            if (this.pressedItem == null || this.pressedItem.getKind() == -1) {
                this.pressedItem = null;
                return;
            }

            this.pressedItem.setSelected(true);
            this.repaint();
        } catch (Exception error) {
            if (this.pressedItem != null) {
                this.pressedItem.setSelected(false);
                this.repaint();
            }

            this.pressedItem = null;
            ErrorReporter.showError(error, (String) null);
            return;
        } finally {
            // The superclass sees every press, even after an error or on a block that is ignored.
            super.onPointerPressed(x, y);
        }

    }

    @Override
    protected final void drawProgress(Canvas canvas) {
        if (this.visible && this.showProgress) {
            // Both shares are float ratios: cursor 5 of 20 rows gives 0.25, and a 100-pixel panel
            // over 400 pixels of text also gives 0.25.
            float scrollRatio = (float) this.cursor / (float) this.track.getRowCount();
            float viewRatio = (float) this.getHeight() / (float) this.track.getTotalHeight();
            StyleRegistry.getInstance().getRootStyle().drawProgressBar(canvas, this, scrollRatio, viewRatio);
        }
    }

    @Override
    public final void onPointerDragged(int x, int y) {
        try {
            int direction = 0;
            // An empty track ignores drags and leaves lastY as it was.
            if (this.track.getRowCount() != 0) {
                y -= super.getOffsetY();
                if (this.lastY != -1) {
                    // A move down the screen gives -1 (cursor back towards the start), a move up
                    // or no move gives +1, and a gesture's first drag gives 0.
                    if (y > this.lastY) {
                        direction = -1;
                    } else {
                        direction = 1;
                    }
                }

                // Dragging moves the cursor only once per configured number of moves.
                int limit = AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[77], new Integer(ThemeConfig.cacheLimit));
                // The limit comes from the preferences, with ThemeConfig.cacheLimit as the
                // default. Backward drags step at once when repeatCount is 0 and then wait limit
                // moves; other drags wait until the count reaches limit, so with limit 3 and count
                // 0 a forward drag steps on the fourth move.
                int newCursor;
                if (direction == -1) {
                    if (this.repeatCount == 0) {
                        newCursor = this.cursor - 1;
                        this.repeatCount = limit;
                    } else {
                        --this.repeatCount;
                        newCursor = this.cursor;
                    }
                } else if (this.repeatCount == limit) {
                    newCursor = this.cursor + direction;
                    this.repeatCount = 0;
                } else {
                    ++this.repeatCount;
                    newCursor = this.cursor;
                }

                // A step past either end is dropped, though the counter has already changed.
                if (newCursor >= 0 && newCursor <= this.track.getRowCount() - 1) {
                    this.cursor = newCursor;
                    this.repaint();
                }

                // lastY is updated even when the cursor did not move.
                this.lastY = y;
                return;
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
        }

    }

    @Override
    public final void onPointerReleased(int x, int y) {
        try {
            if (this.pressedItem != null) {
                this.pressedItem.setSelected(false);
            }

            // A release at the right edge jumps the cursor to the matching row.
            if (x >= super.getOffsetX() + (this.availableWidth - 1)) {
                int rowY = y - super.getOffsetY();
                // The release's height within the panel picks a row in proportion: 40 rows, y = 75
                // and a 300-pixel panel give row 40 * 75 / 300 = 10.
                int clickedRow = this.track.getRowCount() * rowY / this.getHeight();
                if (clickedRow != -1 && clickedRow >= 0 && clickedRow <= this.track.getRowCount() - 1) {
                    this.cursor = clickedRow;
                    this.repeatCount = 0;
                    this.repaint();
                }
            }

            Style style = super.getStyle();
            // Only a release on the same block that was pressed counts as a selection; releasing
            // elsewhere cancels it.
            if (this.pressedItem != null && this.track.findBlockAt(x - super.getOffsetX(), y - super.getOffsetY(), style.getInset(1), style.getInset(0)) == this.pressedItem) {
                AppContext.setPreferencesKey(StyleRegistry.getInstance().getRootStyle().getDefaultValue());
                this.onItemSelected(this.pressedItem);
                return;
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
            return;
        } finally {
            // The press and drag state is reset on every release, also after an error.
            this.pressedItem = null;
            this.lastY = -1;
            super.onPointerReleased(x, y);
        }

    }

    public final void scrollToEnd() {
        // Once the last row is flushed, a track taller than the panel is narrowed by 5 pixels
        // while the progress bar is shown.
        this.track.flushRow();
        if (this.showProgress && this.track.getTotalHeight() > this.getHeight()) {
            this.track.setWidth(this.track.getWidth() - 5);
        }

        super.setLayoutDirty(true);
    }

    public final MessageView getTrack() {
        return this.track;
    }

    public final MessageView getTextView() {
        return this.track;
    }

    /** The form the panel sits in, told when the panel gains or loses the focus (onToggle). */
    public final void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFocused(boolean focused) {
        // The change is measured before the superclass updates its state, so the listener hears
        // only real changes.
        boolean changed = focused != super.isFocused();
        super.setFocused(focused);
        if (changed && this.listener != null) {
            this.listener.onToggle(this, focused);
        }
    }

    /**
     * Back to the first row, as resetScroll; the row argument is not used.
     */
    public final void scrollTo(int row) {
        this.resetScroll(row);
    }

    /**
     * Same as setText.
     */
    public final void setContent(String text, FontMetrics normalFont, FontMetrics highlightFont, boolean wrap, boolean unused, Task callback) {
        this.setText(text, normalFont, highlightFont, wrap, unused, callback);
    }
}
