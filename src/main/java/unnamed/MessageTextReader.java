/*
 * Scroll panel for message text that opens a selected link, trimmed, through AppContext.openUrl2.
 */
package unnamed;

final class MessageTextReader extends ScrollPanel {
    MessageTextReader(MessageComposeForm form, String styleName, FontMetrics font) {
        super(styleName, font);
    }

    @Override
    public final void onItemSelected(ItemIcon link) {
        AppContext.openUrl2(link.getTooltip().trim());
    }
}
