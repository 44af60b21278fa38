/*
 * A push button that hands its own action events to an ItemListener and carries extra state beside
 * its label: a key text with a display alt text, an index, an owning Command and flags that other
 * screens set and read back. The constructors differ mostly in styling. Each one that takes an
 * ItemListener registers the button as its own action listener, either directly or through
 * configure, so handleEvent can call onItem(this). paint adds an optional highlight line along the
 * top and a separator line on the right edge. release removes that registration and drops the
 * listener and the texts.
 */
package unnamed;

public class AlertButton extends Event implements ErrorHandler
{
    /**
     * Set only by the (Command, int) constructor and read through getIndex; it stays 0 for every
     * other constructor.
     */
    private int index;
    /**
     * Baseline for isTextChanged: setLabels keeps the old text here, or copies the new text here.
     */
    private String previousText;
    private boolean bordered;
    private Command owner;
    private ItemListener listener;
    /**
     * Label that applyText shows when a key text is set.
     */
    private String altText;
    /**
     * Only configure turns this on, when applyHighlight is true; paint then draws a line in
     * highlightColor just inside the top edge.
     */
    private boolean hasHighlight;
    private boolean armed;
    private String text;
    private boolean selected;
    /**
     * Starts true, so the text may be typed over until setEnabledState(false) is called.
     */
    private boolean textEditable = true;
    private int highlightColor;
    private boolean modified;
    private int minWidth;
    private int minHeight;

    /** Makes the button visible again after its icon changed. */
    public final void show()
    {
        super.setVisible(true);
    }

    /**
     * Leaves the button unstyled, with no listener, and does not add it as its own action
     * listener, so its events reach handleEvent only after registerSelf.
     */
    public AlertButton()
    {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
    }
    
    /**
     * Styles a borderless, transparent button and registers it for its own events without going
     * through configure.
     */
    public AlertButton(final ItemListener listener) {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        this.applyLayout();
        DialogBuilder.resetBackgroundIfHidden(this.getSelectedStyle(), false);
        DialogBuilder.resetBackgroundIfHidden(this.getUnselectedStyle(), false);
        // Side-2 padding is scaled by the integer UI scale but never shrinks: padding 3 at scale 2
        // gives max(3, 6) = 6, and a scale below 1 becomes 0, so max keeps 3.
        super.getSelectedStyle().setPadding(2, Math.max(super.getUnselectedStyle().getPadding(2), super.getUnselectedStyle().getPadding(2) * (int)ThemeConfig.getUiScale()));
        super.getBaseStyle().setPadding(2, Math.max(super.getUnselectedStyle().getPadding(2), super.getUnselectedStyle().getPadding(2) * (int)ThemeConfig.getUiScale()));
        this.registerSelf();
        this.listener = listener;
        DialogBuilder.setBorderWidth(this, 1);
        // This fill replaces the compact-style fill that the first applyLayout may have set, which
        // is why applyLayout runs again below.
        DialogBuilder.setFillFromResource(this, (short)46);
        super.getBaseStyle().setTransparency(0);
        super.getBaseStyle().setBorder((Border)null);
        super.setActiveStyle(super.getSelectedStyle());
        DialogBuilder.clearTextColors(this);
        this.setGap(4);
        // Runs again so that in compact style resource 63's fill and the rounded borders win over
        // the fill and border settings made above.
        this.applyLayout();
        // These fixed values replace the side-2 padding set above for the base and selected
        // styles: side 2 becomes scale × 4 (shift by 2) and side 0 becomes the scale itself, so
        // scale 2 gives 8 and 2, in all three state styles.
        this.getBaseStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 2);
        this.getBaseStyle().setPadding(0, (int)ThemeConfig.getUiScale());
        this.getSelectedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 2);
        this.getSelectedStyle().setPadding(0, (int)ThemeConfig.getUiScale());
        this.getPressedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 2);
        this.getPressedStyle().setPadding(0, (int)ThemeConfig.getUiScale());
    }
    
    /**
     * Sets only the label and icon, with no listener and no self-registration; animated themes
     * show the selected style as the active one.
     */
    public AlertButton(final String aLabel, final Icon aBitmap) {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        super.setLabelText(aLabel);
        super.setIcon(aBitmap);
        if (ThemeConfig.isAnimated()) {
            super.setActiveStyle(super.getSelectedStyle());
        }
    }
    
    public AlertButton(final String aLabel, final Icon aBitmap, final ItemListener listener, final boolean b, final int thickness, final boolean applyFill, final boolean b2) {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        super.setLabelText(aLabel);
        super.setIcon(aBitmap);
        // configure does the styling and registration and stores the listener.
        this.configure(listener, b, thickness, applyFill, b2);
    }
    
    /**
     * Builds a button from a Command. The border width is set after the fill, and the selected
     * style is made active only in animated themes.
     */
    public AlertButton(final Command command) {
        super(command);
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        this.setGap(4);
        super.setStyleName("Custom_AlertButtonBar_Button");
        DialogBuilder.setFillFromResource(this, (short)28);
        if (ThemeConfig.isAnimated()) {
            super.setActiveStyle(super.getSelectedStyle());
        }
        DialogBuilder.setBorderWidth(this, 4);
    }
    
    public AlertButton(final Command command, final int index) {
        super(command);
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        // Drops any icon the command brought, then styles the button as the plain Command
        // constructor does, adding applyLayout.
        super.setIcon((Icon)null);
        this.setGap(4);
        super.setStyleName("Custom_AlertButtonBar_Button");
        DialogBuilder.setFillFromResource(this, (short)28);
        this.applyLayout();
        if (ThemeConfig.isAnimated()) {
            super.setActiveStyle(super.getSelectedStyle());
        }
        DialogBuilder.setBorderWidth(this, 4);
        this.index = index;
    }
    
    /**
     * A text or icon id of -1 leaves that part out. Compact style hides the icon even when one is
     * loaded.
     */
    public AlertButton(final short aTextId, final short iconId, final ItemListener listener, final boolean aUseHighlight, final int aThickness, final boolean applyFill, final boolean applyHighlight, final boolean b) {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        if (aTextId != -1) {
            super.setLabelText(ResourceManager.lookupString(aTextId));
        }
        if (iconId != -1) {
            super.setIcon(ResourceManager.getImage(iconId, (short)4, false));
        }
        if (ThemeConfig.isCompactStyle()) {
            super.setIconVisible(false);
        }
        this.configure(listener, aUseHighlight, aThickness, applyFill, applyHighlight);
        this.applyLayout();
        // With b set, sides 2 and 0 get eight times the UI scale (shift by 3) in every state
        // style; scale 2 gives 16.
        if (b) {
            this.getBaseStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getBaseStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
            this.getSelectedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getSelectedStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
            this.getPressedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getPressedStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
        }
        // In large layouts with fill, sides 1 and 3 get twice the width of 'M' from
        // ThemeConfig.buildIconForKey(48); a width of 9 gives 18.
        if (applyFill && ThemeConfig.isLargeLayout()) {
            final int n = ThemeConfig.buildIconForKey((short)48).charWidth('M') * 2;
            this.getBaseStyle().setPadding(1, n);
            this.getBaseStyle().setPadding(3, n);
            this.getSelectedStyle().setPadding(1, n);
            this.getSelectedStyle().setPadding(3, n);
            this.getPressedStyle().setPadding(1, n);
            this.getPressedStyle().setPadding(3, n);
        }
    }
    
    public AlertButton(final short aTextId, final short iconId, final ItemListener listener, final boolean aUseHighlight, final int aThickness, final boolean applyFill, final boolean applyHighlight, final boolean b, final byte b2) {
        this.hasHighlight = false;
        this.highlightColor = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.modified = false;
        this.armed = false;
        this.bordered = false;
        this.selected = false;
        if (aTextId != -1) {
            super.setLabelText(ResourceManager.lookupString(aTextId));
        }
        if (iconId != -1) {
            super.setIcon(ResourceManager.getImage(iconId, (short)4, false));
        }
        if (ThemeConfig.isCompactStyle()) {
            super.setIconVisible(false);
        }
        // The thickness, fill and highlight arguments are replaced by 4, true and true. Because
        // fill is on, configure already runs applyLayout.
        this.configure(listener, aUseHighlight, 4, true, true);
        if (b) {
            this.getBaseStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getBaseStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
            this.getSelectedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getSelectedStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
            this.getPressedStyle().setPadding(2, (int)ThemeConfig.getUiScale() << 3);
            this.getPressedStyle().setPadding(0, (int)ThemeConfig.getUiScale() << 3);
        }
        // Unlike the constructor above, this padding does not depend on applyFill.
        if (ThemeConfig.isLargeLayout()) {
            final int n = ThemeConfig.buildIconForKey((short)48).charWidth('M') * 2;
            this.getBaseStyle().setPadding(1, n);
            this.getBaseStyle().setPadding(3, n);
            this.getSelectedStyle().setPadding(1, n);
            this.getSelectedStyle().setPadding(3, n);
            this.getPressedStyle().setPadding(1, n);
            this.getPressedStyle().setPadding(3, n);
        }
    }
    
    /**
     * Does anything only in compact style. It sets fill resource 63, clears the background, turns
     * on compact mode, hides the icon and gives each state style a rounded border (5, 5) in the
     * base style's background colour.
     */
    private void applyLayout() {
        if (ThemeConfig.isCompactStyle()) {
            DialogBuilder.setFillFromResource(this, (short)63);
            super.setFillEnabled(true);
            super.clearBackground();
            super.setCompact(true);
            super.setIconVisible(false);
            super.getUnselectedStyle().setBorder(Border.createRoundedColor(5, 5, super.getBaseStyle().getBgColor()));
            super.getSelectedStyle().setBorder(Border.createRoundedColor(5, 5, super.getBaseStyle().getBgColor()));
            super.getPressedStyle().setBorder(Border.createRoundedColor(5, 5, super.getBaseStyle().getBgColor()));
        }
    }
    
    /**
     * Removes the self-registration and clears the listener and texts; handleEvent then does
     * nothing and getText returns null.
     */
    public void release() {
        super.removeActionListener(this);
        this.listener = null;
        this.text = null;
        this.previousText = null;
        this.altText = null;
    }
    
    /**
     * Called by configure and by the ItemListener constructor; release removes it again.
     */
    public void registerSelf() {
        super.addActionListener(this);
    }
    
    public final void setListener(final ItemListener listener) {
        this.listener = listener;
    }
    
    /**
     * The order matters. The unselected border is first copied from the Button_Std style, then
     * replaced by ThemeConfig.borderWidthThin when applyFill is true. The fill comes from resource
     * 48 with applyFill, otherwise from 28.
     */
    public final void configure(final ItemListener itemListener, final boolean aUseHighlight, final int aThickness, final boolean applyFill, final boolean applyHighlight) {
        DialogBuilder.resetBackgroundIfHidden(this.getSelectedStyle(), !applyFill);
        DialogBuilder.resetBackgroundIfHidden(this.getUnselectedStyle(), !applyFill);
        // aUseHighlight only scales the side-2 padding, as in the ItemListener constructor; the
        // top highlight line depends on applyHighlight alone.
        if (aUseHighlight) {
            super.getSelectedStyle().setPadding(2, Math.max(super.getUnselectedStyle().getPadding(2), super.getUnselectedStyle().getPadding(2) * (int)ThemeConfig.getUiScale()));
            super.getBaseStyle().setPadding(2, Math.max(super.getUnselectedStyle().getPadding(2), super.getUnselectedStyle().getPadding(2) * (int)ThemeConfig.getUiScale()));
        }
        this.registerSelf();
        this.listener = itemListener;
        super.getUnselectedStyle().setBorder(Registry.getInstance().getStyle("Button_Std").getBorder());
        DialogBuilder.setBorderWidth(this, aThickness);
        if (applyFill) {
            DialogBuilder.setFillFromResource(this, (short)48);
        }
        else {
            DialogBuilder.setFillFromResource(this, (short)28);
        }
        if (ThemeConfig.isAnimated()) {
            super.setActiveStyle(super.getSelectedStyle());
        }
        if (applyFill) {
            super.getUnselectedStyle().setBorder(ThemeConfig.borderWidthThin);
        }
        if (applyHighlight) {
            this.hasHighlight = true;
            this.highlightColor = ThemeConfig.iconPaddingMedium;
        }
        // Runs last so that in compact style its fill and rounded borders override the fill and
        // border chosen above.
        if (applyFill) {
            this.applyLayout();
        }
    }
    
    /**
     * With b true, the current text becomes previousText, so isTextChanged reports any difference.
     * With b false, both get the new text, so nothing counts as changed. For example, from text
     * "a", setLabels("b", x, true) counts as changed, and with false it does not.
     */
    public final void setLabels(final String text, final String altText, final boolean b) {
        if (b) {
            this.previousText = this.text;
        }
        else {
            this.previousText = text;
        }
        this.text = text;
        this.altText = altText;
    }
    
    /**
     * Whether the border of the button's style is painted even where borders are off.
     */
    public final void setBorderVisible(final boolean visible) {
        super.setPaintBorder(visible);
    }

    public final void setOwner(final Command owner) {
        this.owner = owner;
    }
    
    /**
     * Draws on top of the normal painting. The highlight spans x+1 to x+width-1 on row y+1. The
     * separator is a vertical line at x+width-1 from y+1 to y+height-2, coloured from the
     * Custom_StandardList_Item_TopLine_Border_1 style.
     */
    @Override
    public void paint(final Canvas canvas) {
        super.paint(canvas);
        if (this.hasHighlight) {
            canvas.setColor(this.highlightColor);
            canvas.drawLine(super.getX() + 1, super.getY() + 1, super.getX() + super.getWidth() - 1, super.getY() + 1);
        }
        if (this.bordered) {
            final int lineColor = Registry.getInstance().getStyle("Custom_StandardList_Item_TopLine_Border_1").getColor();
            final int x = super.getX();
            final int y = super.getY();
            canvas.setColor(lineColor);
            canvas.drawLine(super.getWidth() + x - 1, y + 1, x + super.getWidth() - 1, y + super.getHeight() - 2);
        }
    }
    
    /**
     * Any exception from the listener is shown in an error dialog and does not propagate to the
     * caller.
     */
    @Override
    public void handleEvent(final ActionEvent guiEvent) {
        try {
            if (this.listener != null) {
                this.listener.onItem(this);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    /**
     * Loads image n with style 34 and flag true and makes it the icon; the label text is left
     * alone.
     */
    public final void setTextResource(final short n) {
        this.setIcon(ResourceManager.getImage(n, (short)34, true));
    }
    
    /** Shows image resource n as the button's icon (setTextResource). */
    public final void setHintResource(final short n) {
        this.setTextResource(n);
    }

    /** Lays the button out again after its label or icon changed. */
    public final void updateLayout() {
        this.applyLayout();
    }

    /** updateLayout under the name the countdown label uses. */
    public final void refreshLayout() {
        this.updateLayout();
    }

    /** The text the button shows (setText), under the name the countdown label sets it by. */
    public final void setDisplayText(String text) {
        this.setText(text);
    }

    /**
     * With no key text, the label shows string resource 1203; otherwise it shows altText, which
     * may be null if setLabels gave none.
     */
    public final void applyText() {
        if (this.text == null) {
            super.setLabelText(ResourceManager.lookupString((short)1203));
        }
        else {
            super.setLabelText(this.altText);
        }
    }
    
    public final void setModified(final boolean modified) {
        this.modified = modified;
    }
    
    public final void arm(final boolean armed) {
        this.armed = armed;
    }
    
    public final void enableBorder(final boolean bordered) {
        this.bordered = bordered;
    }
    
    /**
     * The comparison goes through StringUtil.equalsNullable, so either text may be null.
     */
    public final boolean isTextChanged() {
        return !StringUtil.equalsNullable(this.text, this.previousText);
    }
    
    public final int getIndex() {
        return this.index;
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final boolean isModified() {
        return this.modified;
    }
    
    public final boolean isArmed() {
        return this.armed;
    }

    /**
     * Whether the text the button shows may be typed over; off, it changes only through code (the
     * settings' location buttons, which the folder picker fills).
     */
    public final void setEnabledState(final boolean editable) {
        this.textEditable = editable;
    }

    public final boolean isTextEditable() {
        return this.textEditable;
    }

    /** The key the button stands for (setLabels' text), which its label (altText) names. */
    public final String getKey() {
        return this.text;
    }

    /** A form's context button (MultiItemForm.buildContextMenu marks it modified). */
    public final boolean isFormButton() {
        return this.modified;
    }

    /** A list screen's owner-command button (Transaction.getPopup arms it). */
    public final boolean isScreenButton() {
        return this.armed;
    }
    
    public final Command getOwner() {
        return this.owner;
    }
}
