package unnamed;

/**
 * Command with a resource-backed image. A resourceId of -1 means no image.
 */
public final class ImageSlot extends Command {
    private Icon primaryImage;
    private Icon secondaryImage;
    private boolean expandable;
    private boolean mirrored;
    private boolean autoHide;
    private boolean locked;
    private boolean hidden;
    private boolean animated;
    private boolean reversed;
    private short resourceId;
    private boolean checked;

    /**
     * size is stored as the resource id, selectable as expandable and active as mirrored.
     */
    public ImageSlot(String label, Icon fallback, short size, boolean selectable, boolean unused, boolean active) {
        super(label, fallback);
        this.expandable = false;
        this.mirrored = false;
        this.autoHide = false;
        this.locked = false;
        this.hidden = false;
        this.animated = false;
        this.reversed = false;
        this.expandable = selectable;
        this.mirrored = active;
        this.resourceId = size;
    }

    /**
     * Loads variant 0 on every call without storing it in the slot. Returns null for -1.
     */
    public final Icon createImage() {
        return this.resourceId != -1 ? Resources.getImage(this.resourceId, (short) 0, true) : null;
    }

    public final void setPrimaryImage(Icon image) {
        this.primaryImage = image;
    }

    public final void setAutoHide(boolean hide) {
        this.autoHide = true;
    }

    /**
     * Loads variant 19 into the primary image. With -1 the current image is kept.
     */
    public final void loadPrimaryImage() {
        if (this.resourceId != -1) {
            this.primaryImage = Resources.getImage(this.resourceId, (short) 19, false);
        }

    }

    public final void setLocked(boolean locked) {
        this.locked = true;
    }

    public final void enableAnimation(boolean enabled) {
        this.animated = true;
    }

    public final boolean isExpandable() {
        return this.expandable;
    }

    public final void loadSecondaryImage() {
        // Loads variant 25 only once the command has an owner. Otherwise the secondary image is
        // kept.
        if (super.getOwner() != null && this.resourceId != -1) {
            this.secondaryImage = Resources.getImage(this.resourceId, (short) 25, false);
        }

    }

    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final Icon getPrimaryImage() {
        return this.primaryImage;
    }

    public final boolean isMirrored() {
        return this.mirrored;
    }

    public final Icon getSecondaryImage() {
        return this.secondaryImage;
    }

    public final boolean isAutoHide() {
        return this.autoHide;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final short getResourceId() {
        return this.resourceId;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    /**
     * A pinned command stays on every menu whatever the screen offers: the one command marked at
     * creation with enableAnimation (Refresh).
     */
    public final boolean isPinned() {
        return this.animated;
    }

    public final boolean isReversed() {
        return this.reversed;
    }

    /**
     * A checked command shows a check mark on its menu row.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isMarked() {
        return this.checked;
    }

    public final void setVisible(boolean visible) {
        this.hidden = !visible;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    /** The image resource id under the name the chat panels use. */
    public final short getIconId() {
        return this.resourceId;
    }

    /** The label under the names the menus and chat panels use. */
    public final String getTitle() {
        return super.getLabel();
    }

    public final String getCaptionText() {
        return super.getLabel();
    }

    public final Icon getImage() {
        return this.primaryImage;
    }

    /** The secondary image under the names the menu renderer uses. */
    public final Icon getAlternateIcon() {
        return this.secondaryImage;
    }

    public final void loadAlternateIcon() {
        this.loadSecondaryImage();
    }

    /** The small badge image a menu row shows at its far east: the secondary image. */
    public final boolean hasBadge() {
        return this.secondaryImage != null;
    }

    public final Icon getBadge() {
        return this.secondaryImage;
    }

    /** Sets the badge (the secondary image), as an account's presence slot gets its icon. */
    public final void setBadge(Icon badge) {
        this.secondaryImage = badge;
    }

    /** The image resource id (getIconId), as the status panel loads an account's icon by it. */
    public final short getIconKey() {
        return this.resourceId;
    }

    /** The slot's details, where the status panel reads the badge: the slot itself. */
    public final ImageSlot getInfo() {
        return this;
    }

    /** The string id of the label, -1 when the slot was built from a plain text. */
    private short textCode = -1;

    public final void setTextCode(short textCode) {
        this.textCode = textCode;
    }

    /** The string id of the label (see setTextCode), as a list shows the command as a row. */
    public final short getTextCode() {
        return this.textCode;
    }

    /** The image id that goes with the label in such a row (the resource id, -1 for none). */
    public final short getHintCode() {
        return this.resourceId;
    }
}
