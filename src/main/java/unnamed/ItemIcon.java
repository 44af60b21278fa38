/*
 * An ItemIcon is one drawable block: either a text run measured with a FontMetrics or an image.
 * Text takes precedence, so when name is set, draw, hitTest, getWidth and getHeight use the font
 * and ignore the image, and the image is used only while name is null. The kind field tells
 * callers whether the block reacts to touch: it stays -1 with the plain text and image
 * constructors, becomes 0 with the tooltip constructor and 1 with the short kind constructor.
 * setSelected makes draw paint a backdrop behind the text.
 */
package unnamed;

public final class ItemIcon {
    private FontMetrics font;
    private Icon image;
    private Object userData;
    private String name;
    private String tooltip;
    private short kind;
    private short level;
    /**
     * A value of -1 means the block has no colour of its own, and draw falls back to its color
     * argument.
     */
    private int paletteIndex;
    private boolean selected;
    private boolean highlighted;

    /**
     * Kind stays -1, so ScrollPanel ignores presses on this block.
     */
    public ItemIcon(String label, FontMetrics metrics, int color, short flag) {
        this.selected = false;
        this.highlighted = false;
        this.kind = -1;
        this.name = label;
        this.font = metrics;
        this.paletteIndex = color;
        this.level = flag;
    }

    public ItemIcon(String label, FontMetrics metrics, int color, short flag, String tooltip) {
        this.selected = false;
        this.highlighted = false;
        this.kind = -1;
        this.name = label;
        this.font = metrics;
        this.paletteIndex = color;
        this.level = flag;
        this.kind = 0;
        this.tooltip = tooltip;
    }

    /**
     * The kind argument is not stored; any value marks the block as kind 1.
     */
    public ItemIcon(String label, FontMetrics metrics, int color, short flag, short kind) {
        this.selected = false;
        this.highlighted = false;
        this.kind = -1;
        this.name = label;
        this.font = metrics;
        this.paletteIndex = color;
        this.level = flag;
        this.kind = 1;
    }

    /**
     * An image block has no name or font, so hitTest always returns false for it.
     */
    public ItemIcon(Icon image) {
        this.selected = false;
        this.highlighted = false;
        this.kind = -1;
        this.image = image;
    }

    public final void clear() {
        this.name = null;
        this.image = null;
    }

    public final void setUserData(Object data) {
        this.userData = data;
    }

    public final void draw(Canvas canvas, int x, int y, int color, int state) {
        // The backdrop starts 2 pixels left of and above the text and is 2 wider and 4 taller: a
        // 40 by 12 string at (10, 20) gets a box at (8, 18) sized 42 by 16. A display depth of 0
        // gets an outline instead of a fill.
        if (this.selected && this.name != null) {
            canvas.setColor(Locale2.primaryColorCurrent);
            if (AppContext.getInstance().getDisplayDepth() == 0) {
                canvas.drawRoundRect(x - 2, y - 2, this.font.stringWidth(this.name) + 2, this.font.getHeight() + 4, 3, 3);
            } else {
                canvas.fillRect(x - 2, y - 2, this.font.stringWidth(this.name) + 2, this.font.getHeight() + 4);
            }
        }

        if (this.name != null) {
            canvas.setFont(this.font);
            if (this.paletteIndex != -1) {
                canvas.setColor(this.paletteIndex);
            } else {
                canvas.setColor(color);
            }

            // A state other than -1 overrides both the block's own colour and the given colour.
            if (state != -1) {
                canvas.setColor(state);
            }

            if (this.kind == 0) {
                canvas.drawString(this.name, x, y);
            } else {
                canvas.drawString(this.name, x, y);
            }
        } else if (this.image != null) {
            canvas.drawImage(this.image, x, y);
        }
    }

    public final boolean hitTest(int pointX, int pointY, int left, int top) {
        // The hit box is the bare text size placed at left, top, without the backdrop's margin.
        return this.name != null ? (new Rectangle(left, top, this.font.stringWidth(this.name), this.font.getHeight())).contains(pointX, pointY) : false;
    }

    public final int getWidth() {
        int w = 0;
        if (this.name != null) {
            w = this.font.stringWidth(this.name);
        } else if (this.image != null) {
            w = this.image.getWidth();
        }
        return w;
    }

    public final void setHighlighted(boolean highlight) {
        this.highlighted = highlight;
    }

    public final int getHeight() {
        int h = 0;
        if (this.name != null) {
            h = this.font.getHeight();
        } else if (this.image != null) {
            h = this.image.getHeight();
        }
        return h;
    }

    public final FontMetrics getFont() {
        return this.font;
    }

    public final void setSelected(boolean sel) {
        this.selected = sel;
    }

    public final void setImage(Icon img) {
        this.image = img;
    }

    public final short getLevel() {
        return this.level;
    }

    public final String getTooltip() {
        return this.tooltip;
    }

    public final short getKind() {
        return this.kind;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final Object getUserData() {
        return this.userData;
    }

    @Override
    public final String toString() {
        // Image blocks report the fixed word Image.
        return this.name != null ? this.name : "Image";
    }
}
