package unnamed;

/**
 * Radio button: a check box that belongs to an ItemGroup, where checking one clears the others.
 * Firing a checked radio button leaves it checked.
 */
public class EditFieldBase extends ChoiceItemBase {
    private ItemGroup group;

    public EditFieldBase(String text, Icon icon) {
        super(text, icon);
        super.setStyleName("RadioButton");
        super.setMarkVisible(true);
    }

    final void setGroup(ItemGroup group) {
        this.group = group;
    }

    public final ItemGroup getGroup() {
        return this.group;
    }

    @Override
    protected void toggle() {
        if (this.group != null) {
            this.group.select(this.group.indexOf(this));
        } else {
            this.setSelected(true);
        }
    }

    /** A dot in the middle of the box. */
    @Override
    protected void paintMark(Canvas g, int x, int y, int size) {
        int q = Math.max(1, size / 4);
        g.fillRect(x + q, y + q, size - 2 * q, size - 2 * q);
    }
}
