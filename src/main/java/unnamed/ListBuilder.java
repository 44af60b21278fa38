package unnamed;

/**
 * The select key on a chat: the first link in the text of the chat's entry field is opened in
 * the browser.
 */
public final class ListBuilder {

    private ListBuilder() {
    }

    /**
     * Opens the first web link found in text. Text without a link is left alone.
     */
    public static void handleSelect(String text) {
        String link = findLink(text);
        if (link != null) {
            AppHelper.openUrl(link);
        }
    }

    /**
     * Returns the first word of text that starts with http://, https:// or www., or null.
     */
    public static String findLink(String text) {
        if (text == null) {
            return null;
        }
        int start = -1;
        String lower = text.toLowerCase();
        String[] prefixes = { "http://", "https://", "www." };
        for (int i = 0; i < prefixes.length; i++) {
            int at = lower.indexOf(prefixes[i]);
            if (at != -1 && (start == -1 || at < start)) {
                start = at;
            }
        }
        if (start == -1) {
            return null;
        }
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        String link = text.substring(start, end);
        return lower.startsWith("www.", start) ? "http://" + link : link;
    }
}
