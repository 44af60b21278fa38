package unnamed;

/**
 * Non-focusable caption: an icon and a text, as a form's title or a cell's lead text. A vertical
 * label stacks its icon above the text.
 */
public class Label extends Component {
    private boolean vertical;

    public Label() {
        super();
        super.setStyleName("Label");
        super.setFocusable(false);
    }

    public Label(String text) {
        this();
        super.setText(text);
    }

    public final void setCaption(String text) {
        super.setText(text);
    }

    /**
     * Centres the caption in the label's width; off puts it back at the left.
     */
    public final void setCentered(boolean centered) {
        int align = centered ? Component.ALIGN_CENTER : Component.ALIGN_LEFT;
        super.getUnselectedStyle().setAlignment(align);
        super.getSelectedStyle().setAlignment(align);
        super.getPressedStyle().setAlignment(align);
        RepaintQueue.request(this);
    }

    /** An opaque background of the given colour in every state. */
    public final void setBackgroundColor(int color) {
        Style[] styles = {super.getUnselectedStyle(), super.getSelectedStyle(), super.getPressedStyle()};
        for (int i = 0; i < styles.length; i++) {
            styles[i].setBgColor(color);
            styles[i].setBgTransparency(255);
        }
        RepaintQueue.request(this);
    }

    public final void setVisibleFlag(boolean visible) {
        super.setVisible(visible);
    }

    public final void setVertical(boolean vertical) {
        this.vertical = vertical;
        super.setShouldCalcPreferredSize(true);
    }

    public final boolean isVertical() {
        return this.vertical;
    }
}
