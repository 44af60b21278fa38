/*
 * Lays out chat text, links, keywords and inline icons as rows of ItemIcon blocks wrapped to a
 * pixel width, and paints them as a bubble or list entry inside a SelectableList. Layout calls
 * (addText, appendBlock, addHeader, addMessage) pass blocks through addBlock into pendingRow.
 * endRow, closeRow and flushRow then move that row into rows, where a null entry is a short spacer
 * row. lineWidth and maxLineWidth carry across calls, so a fresh layout needs reset (and clearRows
 * to drop old rows) before content is added, and flushRow after. paint draws background, border
 * and tail, then paintRows walks the rows with the geometry rowHeight, getTotalHeight and
 * findBlockAt also use.
 */
package unnamed;

import java.util.Vector;

public final class MessageView extends Component
{
    /**
     * Break characters addText looks back for when a row fills. They are tried in this order, and
     * the first one found anywhere in the buffered text wins, at its last occurrence, so a space
     * earlier in the buffer is preferred over a comma nearer the end.
     */
    private static String wordBreakChars = " ,.;?!:-";
    /**
     * Fallback font: a spacer row is a third of its height in rowHeight, and also in paintRows and
     * findBlockAt until a block with its own font has been seen.
     */
    private FontMetrics metrics;
    /**
     * Committed rows, in order: each element is a Vector of ItemIcon blocks, or null for a spacer
     * row; a Vector may repeat if flushRow runs twice.
     */
    private Vector rows;
    /**
     * Row under construction; null until addBlock creates it, and handed to rows by addBlock with
     * endsRow, endRow, closeRow or flushRow.
     */
    private Vector pendingRow;
    /**
     * Layout width; the wrap limit is width - 8 - (padLeft + padRight), and level 2 blocks are
     * placed at width minus their own width.
     */
    private int width;
    /**
     * Pixels taken on the current row so far; reset to 0 whenever a row is ended by a wrap, a
     * newline, endRow or closeRow.
     */
    private int lineWidth;
    /**
     * Widest row so far: -1 before any content, and pinned to the full wrap limit once any row
     * wraps, which tells flushRow not to shrink the bubble.
     */
    private int maxLineWidth;
    /**
     * Groups of text patterns; a match of any pattern in group g is drawn as inlineItems[g].
     */
    private String[][] linkPatterns;
    /**
     * Running number shown as " [n] " before each link block; it goes on across addText calls
     * until clearRows sets it back to 0.
     */
    private int linkCounter;
    /**
     * Vertical padding above the first row and, through getTotalHeight, below the last.
     */
    private int gap;
    private String title;
    private boolean rounded;
    private boolean selected;
    /**
     * Extra space on the left; it narrows the wrap limit and shifts the painted bubble, and
     * flushRow may overwrite it.
     */
    private int padLeft;
    private int padRight;
    /**
     * Colour of the bar behind row focusIndex; -1 means no bar and no extra 3 px on that row.
     */
    private int focusColor;
    /**
     * Colour of the three-line mark under row markIndex; -1 means no mark.
     */
    private int markColor;
    /**
     * Row that gets the focus bar and 3 extra pixels of height when focusColor is set.
     */
    private int focusIndex;
    /**
     * Row under which paintRows draws the mark lines; -1 matches no row.
     */
    private int markIndex;
    /**
     * When set, the fill grows by 1 px and a line in the Custom_Chat_Text_TopLine colour is drawn
     * along the top.
     */
    private boolean topLine;
    /**
     * Body colours of a rounded entry: the two Border fields fill the body and the two Fill fields
     * outline it and its tail, choosing the highlight pair when selected is set.
     */
    private int highlightBorder;
    private int normalBorder;
    private int highlightFill;
    private int normalFill;
    /**
     * When set, paint takes its background from the Custom_ListComplexSuperHighlightedSubHeader
     * style, even when the entry is highlighted.
     */
    private boolean superHighlighted;
    /**
     * List holding this view; paint uses it without a null check, and getIndex, notifyOwner,
     * dispose and scrollIntoView look at it first.
     */
    private SelectableList owner;
    /**
     * On a touch UI this alone decides whether paint draws the highlighted look; elsewhere the
     * owner's selected index decides.
     */
    private boolean forceHighlight;
    /**
     * Icons indexed by pattern group; addText reads entry g for each match of linkPatterns[g], so
     * it needs an entry for every group that can match.
     */
    private Icon[] inlineItems;
    /**
     * Selects the corner radius (0 and 2: 20, 1: 10, 3: 15, any other: 0) and which tail triangles
     * paint draws for values 0 to 3.
     */
    private int shapeStyle;
    /**
     * Links found in the text: appendText replaces its contents, addText with links appends to it,
     * and clearRows leaves it as it is.
     */
    private StringList links;
    /**
     * Block from the last appendBlock call made with remember set.
     */
    private ItemIcon lastBlock;
    /** The id of the chat message this view shows, or null. */
    private String messageId;
    /** The delivery mark of the message (sent, delivered), or null. */
    private ItemIcon statusIcon;

    public final String getMessageId() {
        return messageId;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final ItemIcon getStatusIcon() {
        return statusIcon;
    }

    public final void setStatusIcon(ItemIcon statusIcon) {
        this.statusIcon = statusIcon;
    }
    
    /**
     * Every style and colour starts off (-1 or false), so the entry draws no bar, mark or custom
     * border until the setters run. focusIndex 0 has no effect while focusColor is -1, and
     * setFocusable lets it take key input.
     */
    public MessageView(final FontMetrics metrics) {
        this.rounded = false;
        this.selected = false;
        this.padLeft = 0;
        this.padRight = 0;
        this.focusColor = -1;
        this.markColor = -1;
        this.focusIndex = 0;
        this.markIndex = -1;
        this.topLine = false;
        this.highlightBorder = -1;
        this.normalBorder = -1;
        this.highlightFill = -1;
        this.normalFill = -1;
        this.superHighlighted = false;
        this.forceHighlight = false;
        this.shapeStyle = 0;
        this.rows = new Vector();
        this.links = new StringList();
        this.lineWidth = 0;
        this.maxLineWidth = -1;
        this.pendingRow = null;
        this.linkCounter = 0;
        this.gap = 2;
        this.metrics = metrics;
        super.setFocusable(true);
    }
    
    /**
     * Counts the characters of text, but each piece found by splitLinks counts as at most 21
     * (https) or 20 (other) characters. Example: 50 characters holding one 40-character https link
     * give 50 - 40 + 21 = 31. The cut-off tests the trimmed piece, while the subtraction uses its
     * untrimmed length.
     */
    public static int estimateWidth(final String text, final int start, final int end) {
        int length = text.length();
        final StringList list = new StringList();
        splitLinks(text, null, list, false);
        for (int i = 0; i < list.size(); ++i) {
            final String trim = list.itemAt(i).trim();
            if (trim.startsWith("https") && trim.length() >= 21) {
                length = length - list.itemAt(i).length() + 21;
            }
            else if (trim.startsWith("http") && trim.length() > 20) {
                length = length - list.itemAt(i).length() + 20;
            }
            else if (trim.length() > 20) {
                length = length - list.itemAt(i).length() + 20;
            }
        }
        return length;
    }
    
    public static StringList splitLinks(final String text, final Vector positions, final StringList list, final boolean flag) {
        boolean done = false;
        String link;
        int index = 0;
        while (!done) {
            int start = text.indexOf("http://", index);
            final int secureStart = text.indexOf("https://", index);
            if (start == -1 || secureStart != -1 && secureStart < start) {
                start = secureStart;
            }
            if (start == -1) {
                start = text.indexOf("www.", index);
            }
            else {
                final int wwwStart = text.indexOf("www.", index);
                if (wwwStart != -1) {
                    start = Math.min(start, wwwStart);
                }
            }
            if (start != -1) {
                // a link ends at a line break, quote, space, or a dot that is last or followed by one of these
                int end = -1;
                for (int i = start; i < text.length(); ++i) {
                    if (text.charAt(i) == '\n' || text.charAt(i) == '\"' || text.charAt(i) == ' ' || (text.charAt(i) == '.' && (i == text.length() - 1 || (i != text.length() - 1 && (text.charAt(i + 1) == '\n' || text.charAt(i + 1) == '\"' || text.charAt(i + 1) == ' ' || text.charAt(i + 1) == '.'))))) {
                        end = i;
                        break;
                    }
                }
                if (end == -1) {
                    link = text.substring(start, text.length());
                    done = true;
                }
                else {
                    link = text.substring(start, end);
                    // The next search resumes at the terminator, so a found link is never found
                    // again; scanning stops when the terminator is the last character.
                    if ((index = end) >= text.length() - 1) {
                        done = true;
                    }
                }
                if (positions != null) {
                    positions.addElement(new Object[] { new Integer(start), link });
                }
                if (list != null) {
                    list.add(link);
                }
            }
            else {
                done = true;
            }
        }
        return null;
    }
    
    /**
     * Appends a block to the current row, creating it on demand; endsRow commits the row right
     * after this block. lineWidth is left alone, so callers reset it.
     */
    private void addBlock(final ItemIcon itemIcon, final boolean endsRow) {
        if (this.pendingRow == null) {
            this.pendingRow = new Vector();
        }
        this.pendingRow.addElement(itemIcon);
        if (endsRow) {
            this.rows.addElement(this.pendingRow);
            this.pendingRow = null;
        }
    }
    
    /**
     * Adds {Integer index, keyword} to positions for every occurrence of each keyword in text.
     * Searching resumes after each hit, so occurrences of one keyword never overlap: "aaa" with
     * "aa" gives only index 0. Different keywords can still share positions.
     */
    private static void collectMatches(final String text, final Vector positions, final StringList list) {
        for (int i = 0; i < list.size(); ++i) {
            boolean done = false;
            int from = 0;
            while (!done) {
                final int index = text.indexOf(list.itemAt(i), from);
                if (index != -1) {
                    from = list.itemAt(i).length() + index;
                    positions.addElement(new Object[] { new Integer(index), list.itemAt(i) });
                }
                else {
                    done = true;
                }
            }
        }
    }
    
    /**
     * Commits any pending row, then adds a null spacer row; calling it twice in a row, as
     * addHeader does, leaves two spacers.
     */
    private void endRow() {
        if (this.pendingRow != null) {
            this.rows.addElement(this.pendingRow);
        }
        this.rows.addElement(null);
        this.pendingRow = null;
        this.lineWidth = 0;
    }
    
    /**
     * Example: style 2 on a device tier other than 0 gives 20 * 1.5 = 30, and style 3 always gives
     * 15.
     */
    public final int getCornerRadius() {
        int radius = 20;
        switch (this.shapeStyle) {
            case 1: {
                radius = 10;
                break;
            }
            case 2: {
                radius = 20;
                break;
            }
            case 3: {
                radius = 15;
                break;
            }
            case 0: {
                radius = 20;
                break;
            }
            default: {
                radius = 0;
                break;
            }
        }
        if (this.shapeStyle == 2 && ThemeConfig.getDeviceTier() != 0) {
            if (ThemeConfig.getDeviceTier() != 1) {
                ThemeConfig.getDeviceTier();
            }
            radius = (int)(radius * 1.5);
        }
        return radius;
    }
    
    /**
     * A block row is as tall as its tallest block, and an empty Vector gives 0. A null spacer row
     * is a third of metrics' height: 6 for a height of 18. The focus row gets 3 more to match the
     * bar paintRows draws.
     */
    public final int rowHeight(final int row) {
        Vector vector = (Vector)this.rows.elementAt(row);
        int height;
        if (vector == null) {
            height = this.metrics.getHeight() / 3;
        }
        else {
            height = 0;
            for (int i = 0; i < vector.size(); ++i) {
                height = Math.max(height, ((ItemIcon)vector.elementAt(i)).getHeight());
            }
        }
        if (row == this.focusIndex && this.focusColor != -1) {
            height += 3;
        }
        return height;
    }
    
    /**
     * Hit-tests rows by replaying paintRows' layout with the same left and top. Level 0 blocks run
     * from left + 4, each followed by a space in the latest font seen. Level 2 blocks sit against
     * width, and blocks of other levels are neither hit nor advance x. Returns the first block
     * whose hitTest accepts (x, y), or null.
     */
    public final ItemIcon findBlockAt(final int x, final int y, final int left, final int top) {
        int rowTop = top + this.gap;
        ItemIcon itemIcon = null;
        FontMetrics font = null;
        int row = 0;
        int blockX = left + 4;
        while (itemIcon == null && row < this.rows.size()) {
            // Same 3 px that rowHeight and paintRows add under the focus row, so the y positions
            // stay aligned.
            final int extra = row == this.focusIndex && this.focusColor != -1 ? 3 : 0;
            int max = 0;
            final Vector vector = (Vector)this.rows.elementAt(row);
            if (vector != null) {
                for (int i = 0; itemIcon == null && i < vector.size(); ++i) {
                    final ItemIcon block = (ItemIcon)vector.elementAt(i);
                    // The font carries over from earlier rows, as in paintRows, so spacer heights
                    // and space widths match what was drawn.
                    if (block.getFont() != null) {
                        font = block.getFont();
                    }
                    max = Math.max(max, block.getHeight());
                    if (block.getLevel() == 0) {
                        if (block.hitTest(x, y, blockX, rowTop)) {
                            itemIcon = block;
                        }
                    }
                    else if (block.getLevel() == 2 && block.hitTest(x, y, this.width - block.getWidth(), rowTop)) {
                        itemIcon = block;
                    }
                    if (block.getLevel() == 0) {
                        if (font != null) {
                            blockX += block.getWidth() + font.charWidth(' ');
                        }
                        else {
                            blockX += block.getWidth();
                        }
                    }
                }
            }
            else if (font != null) {
                max = font.getHeight() / 3;
            }
            else {
                max = this.metrics.getHeight() / 3;
            }
            ++row;
            rowTop += max + extra;
            blockX = left + 4;
        }
        return itemIcon;
    }
    
    /**
     * Adds an icon as its own block, counted as icon width + 8. If that reaches the wrap limit,
     * the icon still goes on the current row but closes it. Example: width 200, no padding, limit
     * 192; with lineWidth 150 a 40 px icon needs 48, and 198 >= 192, so the icon ends the row.
     */
    public final ItemIcon appendBlock(final Icon icon, final boolean remember, final boolean highlighted) {
        final int blockWidth = icon.getWidth() + 8;
        ItemIcon itemIcon;
        if (this.lineWidth + blockWidth >= this.width - 8 - (this.padLeft + this.padRight)) {
            this.maxLineWidth = this.width - 8 - (this.padLeft + this.padRight);
            itemIcon = new ItemIcon(icon);
            this.addBlock(itemIcon, true);
            this.lineWidth = 0;
        }
        else {
            itemIcon = new ItemIcon(icon);
            this.addBlock(itemIcon, false);
            this.lineWidth += blockWidth;
            if (this.lineWidth > this.maxLineWidth) {
                this.maxLineWidth = this.lineWidth;
            }
        }
        // With remember, the block gets the given highlight state and becomes what getLastBlock
        // returns.
        if (remember) {
            (this.lastBlock = itemIcon).setHighlighted(highlighted);
        }
        return itemIcon;
    }
    
    /**
     * Leaves the owner's list, clears the blocks, then drops the rows, links, patterns and icons;
     * rows and links are null afterwards, so the view must not be laid out or painted again.
     */
    public final void dispose() {
        if (this.owner != null) {
            this.owner.removeItem(this);
        }
        this.clearRows();
        this.rows = null;
        this.links = null;
        this.linkPatterns = null;
        this.inlineItems = null;
    }
    
    public final SelectableList getOwner() {
        return this.owner;
    }

    public final void setOwner(final SelectableList owner) {
        this.owner = owner;
    }
    
    /**
     * Adds a day header: the looked-up string for today or yesterday, otherwise the date in format
     * style 19, in upper case. It calls addText with icons enabled, so linkPatterns must be set
     * first. The mark goes under row 0. When the label fits on one row, the two endRow calls leave
     * rows [label, spacer, spacer], so focusIndex 3 is the next row added.
     */
    public final void addHeader(final DateTime dateTime, final short styleId) {
        final DateTime now = new DateTime();
        String s;
        if (DateTime.isSameDate(now, dateTime)) {
            s = ResourceManager.lookupString((short)1758);
        }
        else if (DateTime.isPreviousDay(now, dateTime)) {
            s = ResourceManager.lookupString((short)1759);
        }
        else {
            s = dateTime.formatStyle(19);
        }
        final String upperCase = s.toUpperCase();
        this.markIndex = 0;
        this.focusIndex = 3;
        final int headerTextSize = ThemeConfig.headerTextSize;
        this.markColor = ThemeConfig.titleTextSize;
        this.addText(upperCase, ThemeConfig.resolveInsetForAlt((short)57, styleId), null, headerTextSize, (short)0, true, true, null, null);
        this.endRow();
        this.endRow();
    }
    
    /**
     * Adds a time line "<day> <time>" on a row of its own: closeRow commits what came before
     * without a spacer, spaced adds one spacer row, and the closing closeRow ends the time row.
     * own picks the sub or label text size value as colour, and on the alternate theme an
     * emphasized own message uses colour level 0.
     */
    public final void addMessage(final DateTime dateTime, final short styleId, final boolean own, final boolean emphasized, final boolean spaced) {
        final DateTime now = new DateTime();
        String s;
        if (DateTime.isSameDate(now, dateTime)) {
            s = ResourceManager.lookupString((short)1758);
        }
        else if (DateTime.isPreviousDay(now, dateTime)) {
            s = ResourceManager.lookupString((short)1759);
        }
        else {
            s = dateTime.formatStyle(19);
        }
        final String string = String.valueOf(s) + " " + dateTime.formatStyle(6);
        int textSize;
        if (own) {
            textSize = ThemeConfig.subTextSize;
        }
        else {
            textSize = ThemeConfig.labelTextSize;
        }
        int colorForLevel = textSize;
        if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue() && emphasized && own) {
            colorForLevel = ThemeConfig.getColorForLevel(0);
        }
        this.closeRow();
        if (spaced) {
            this.endRow();
        }
        this.addText(string, ThemeConfig.resolveInsetFor((short)58, styleId), null, colorForLevel, (short)0, true, true, null, null);
        this.closeRow();
    }
    
    /**
     * Adds no blocks: it empties links and refills it with the links splitLinks finds in text,
     * which getSingleLink then reads.
     */
    public final void appendText(final String text) {
        if (text != null && this.links != null) {
            this.links.clear();
            splitLinks(text, null, this.links, false);
        }
    }
    
    /**
     * Wraps text into blocks: each position j is an inline icon pattern, a link, a keyword or a
     * plain character. A block that would reach the wrap limit starts a new row. Plain characters
     * gather in sb until a special block, a newline, a wrap or the end flushes them. Links and
     * keywords use linkFontMetrics when given, and plain text uses fontMetrics. The last row is
     * left open for the caller to close.
     */
    public final void addText(final String text, final FontMetrics fontMetrics, final FontMetrics linkFontMetrics, final int itemForeground, final short style, final boolean withIcons, final boolean withLinks, final StringList keywords, final Task task) {
        // Empty text adds nothing, and linkCounter and links are left untouched.
        if (text.length() != 0) {
            FontMetrics font;
            if (linkFontMetrics == null) {
                font = fontMetrics;
            }
            else {
                font = linkFontMetrics;
            }
            Vector iconMatches;
            if (withIcons) {
                iconMatches = new Vector();
                int from = 0;
                // Each pass records the pattern found first at or after from, in any group, as
                // {position, group, index}, and resumes after it. The scan stops once a pass
                // finds nothing.
                while (from < text.length()) {
                    Object[] first = null;
                    // withIcons needs linkPatterns to be set; each pass checks every pattern in
                    // every group.
                    for (int group = 0; group < this.linkPatterns.length; ++group) {
                        for (int index = 0; index < this.linkPatterns[group].length; ++index) {
                            final int position = text.indexOf(this.linkPatterns[group][index], from);
                            // The strict < means that when two patterns start at the same
                            // position, the one in the earlier group, then the earlier index, is
                            // kept.
                            if (position != -1 && (first == null || position < ((Integer)first[0]).intValue())) {
                                first = new Object[] { new Integer(position), new Integer(group), new Integer(index) };
                            }
                        }
                    }
                    if (first == null) {
                        break;
                    }
                    iconMatches.addElement(first);
                    // Resumes just after the match, so icon matches never overlap and each
                    // position appears at most once.
                    from = this.linkPatterns[((Integer)first[1]).intValue()][((Integer)first[2]).intValue()].length() + ((Integer)first[0]).intValue();
                }
            }
            else {
                iconMatches = null;
            }
            Vector linkMatches;
            if (withLinks) {
                linkMatches = new Vector();
                // Besides filling linkMatches, this appends every link to this.links, so links
                // grows with each such call.
                splitLinks(text, linkMatches, this.links, false);
            }
            else {
                linkMatches = null;
            }
            final boolean withKeywords = keywords != null;
            Vector keywordMatches;
            if (withKeywords) {
                keywordMatches = new Vector();
                collectMatches(text, keywordMatches, keywords);
            }
            else {
                keywordMatches = null;
            }
            if (task != null && task.getState() != null) {
                // The progress range is 0 to the text length, with updates below every tenth of
                // the way.
                task.getState().startProgress(2, new LongRange(0L, text.length()), null);
            }
            final StringBuffer sb = new StringBuffer();
            for (int j = 0; j < text.length(); ++j) {
                // Texts shorter than 10 characters give text.length() / 10 == 0, which skips the
                // update (and the modulo by zero) altogether.
                if (task != null && task.getState() != null && text.length() / 10 != 0 && j % (text.length() / 10) == 0) {
                    task.getState().setProgress(j);
                }
                int blockWidth = 0;
                int linkStart = -1;
                int patternLength;
                int iconGroup;
                if (withIcons) {
                    blockWidth = 0;
                    iconGroup = -1;
                    patternLength = -1;
                    for (int k = 0; k < iconMatches.size(); ++k) {
                        if (((Integer)((Object[])iconMatches.elementAt(k))[0]).intValue() == j) {
                            iconGroup = ((Integer)((Object[])iconMatches.elementAt(k))[1]).intValue();
                            patternLength = this.linkPatterns[iconGroup][((Integer)((Object[])iconMatches.elementAt(k))[2]).intValue()].length();
                            // Icons count as their width + 8, the same width appendBlock uses.
                            blockWidth = this.inlineItems[iconGroup].getWidth() + 8;
                        }
                    }
                }
                else {
                    patternLength = -1;
                    iconGroup = -1;
                }
                String linkText;
                if (withLinks) {
                    linkText = null;
                    linkStart = -1;
                    for (int l = 0; l < linkMatches.size(); ++l) {
                        if (((Integer)((Object[])linkMatches.elementAt(l))[0]).intValue() == j) {
                            // The counter goes up when the link is met, before the wrap decision,
                            // so each link gets exactly one number whichever branch places it.
                            ++this.linkCounter;
                            linkText = (String)((Object[])linkMatches.elementAt(l))[1];
                            // Example: link 3 is measured as " [3] " plus the link text plus 4 px,
                            // in the link font.
                            blockWidth = font.stringWidth(" [" + this.linkCounter + "] ") + font.stringWidth(linkText) + 4;
                            linkStart = j;
                        }
                    }
                }
                else {
                    linkText = null;
                }
                String keywordText;
                int keywordStart;
                if (withKeywords) {
                    keywordText = null;
                    keywordStart = -1;
                    for (int m = 0; m < keywordMatches.size(); ++m) {
                        if (((Integer)((Object[])keywordMatches.elementAt(m))[0]).intValue() == j) {
                            keywordText = (String)((Object[])keywordMatches.elementAt(m))[1];
                            // When a keyword starts at the same position as a link or icon, its
                            // width replaces theirs for the wrap test.
                            blockWidth = font.stringWidth(keywordText) + 4;
                            keywordStart = j;
                        }
                    }
                }
                else {
                    keywordText = null;
                    keywordStart = -1;
                }
                // Only plain characters are measured in fontMetrics, one character at a time.
                if (iconGroup == -1 && linkStart == -1 && keywordStart == -1) {
                    blockWidth = fontMetrics.charWidth(text.charAt(j));
                }
                // Same limit as appendBlock: with width 240 and padLeft 40, blocks may fill up to
                // 192 px.
                if (this.lineWidth + blockWidth >= this.width - 8 - (this.padLeft + this.padRight)) {
                    // Pinning maxLineWidth to the limit marks that this text wrapped, so flushRow
                    // leaves the padding as set.
                    this.maxLineWidth = this.width - 8 - (this.padLeft + this.padRight);
                    if (linkStart != -1) {
                        if (sb.length() != 0) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), true);
                            sb.setLength(0);
                        }
                        // Skips the rest of the link; the loop's ++j then lands on the character
                        // after it.
                        j += linkText.length() - 1;
                        // A link that does not fit is placed anyway and closes its row, after any
                        // buffered text has been closed as a row of its own.
                        this.addBlock(new ItemIcon(" [" + this.linkCounter + "] " + linkText, font, Registry.getInstance().getStyle("Custom_TextUrl").getForeground(), style, linkText), true);
                    }
                    else if (keywordStart != -1) {
                        // When text is buffered it is closed as its own row, and the keyword then
                        // opens the next row.
                        if (sb.length() != 0) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), true);
                            sb.setLength(0);
                        }
                        j += keywordText.length() - 1;
                        this.addBlock(new ItemIcon(keywordText, font, Registry.getInstance().getStyle("Custom_TextUrl").getForeground(), style, (short)1), false);
                    }
                    else {
                        // move back to the last break character so the unfinished word starts the next row
                        int tail = 0;
                        boolean breakFound = false;
                        // Example: with sb "hello wor" and the 'l' of "hello world" at j = 9 not
                        // fitting, the space is found with tail = 3.
                        for (int c = 0; !breakFound && c < wordBreakChars.length(); ++c) {
                            tail = 0;
                            int k = sb.length() - 1;
                            while (k >= 0) {
                                if (wordBreakChars.charAt(c) == sb.charAt(k)) {
                                    breakFound = true;
                                    break;
                                }
                                --k;
                                ++tail;
                            }
                        }
                        if (!breakFound) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), true);
                            // No break character: the buffer becomes a row as it is, and j steps
                            // back so the current character is tried again on the new row.
                            --j;
                        }
                        else {
                            // Continuing the example: sb is cut to "hello ", committed, and j
                            // becomes 9 - 4 = 5, so the loop resumes at 'w' (j = 6) on the next
                            // row.
                            sb.setLength(sb.length() - tail);
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), true);
                            j -= tail + 1;
                        }
                        sb.setLength(0);
                        // The rejected character was never added to lineWidth, so starting the new
                        // row at 0 is exact.
                        this.lineWidth = 0;
                    }
                }
                else {
                    this.lineWidth += blockWidth;
                    // Once a wrap has pinned maxLineWidth to the limit it stays there; until then
                    // it tracks the widest row.
                    if (this.maxLineWidth != this.width - 8 - (this.padLeft + this.padRight) && this.lineWidth > this.maxLineWidth) {
                        this.maxLineWidth = this.lineWidth;
                    }
                    // Here an icon takes priority over a link or keyword at the same position, and
                    // any buffered text goes before it in the same row.
                    if (iconGroup != -1) {
                        if (sb.length() != 0) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), false);
                            sb.setLength(0);
                        }
                        // Skips the rest of the pattern, so its characters never reach sb.
                        j += patternLength - 1;
                        this.addBlock(new ItemIcon(this.inlineItems[iconGroup]), false);
                    }
                    else if (linkStart != -1) {
                        if (sb.length() != 0) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), false);
                            sb.setLength(0);
                        }
                        j += linkText.length() - 1;
                        this.addBlock(new ItemIcon(" [" + this.linkCounter + "] " + linkText, font, Registry.getInstance().getStyle("Custom_TextUrl").getForeground(), style, linkText), false);
                    }
                    else if (keywordStart != -1) {
                        if (sb.length() != 0) {
                            this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), false);
                            sb.setLength(0);
                        }
                        j += keywordText.length() - 1;
                        this.addBlock(new ItemIcon(keywordText, font, Registry.getInstance().getStyle("Custom_TextUrl").getForeground(), style, (short)1), false);
                    }
                    else if (text.charAt(j) == '\n') {
                        this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), true);
                        sb.setLength(0);
                        this.lineWidth = 0;
                    }
                    else if (text.charAt(j) != '\r') {
                        sb.append(text.charAt(j));
                    }
                }
            }
            // Leftover text joins the open row without closing it, so a later call can continue
            // the same row.
            if (sb.length() != 0) {
                this.addBlock(new ItemIcon(sb.toString(), fontMetrics, itemForeground, style), false);
            }
            if (iconMatches != null) {
                iconMatches.removeAllElements();
            }
            if (linkMatches != null) {
                linkMatches.removeAllElements();
            }
            if (keywordMatches != null) {
                keywordMatches.removeAllElements();
            }
        }
    }
    
    /**
     * Sets image on blocks whose String user data equals key, which must not be null. Only the
     * first block in each row with String user data is compared, because the scan of that row
     * stops there whether or not it matched. Each match also calls moveToBackground.
     */
    public final void setImageByKey(final String key, final Icon image) {
        for (int i = 0; i < this.rows.size(); ++i) {
            final Vector vector = (Vector)this.rows.elementAt(i);
            if (vector != null) {
                for (int j = 0; j < vector.size(); ++j) {
                    final ItemIcon itemIcon = (ItemIcon)vector.elementAt(j);
                    if (itemIcon.getUserData() != null && itemIcon.getUserData() instanceof String) {
                        if (key.equals((String)itemIcon.getUserData())) {
                            itemIcon.setImage(image);
                            this.moveToBackground();
                        }
                        break;
                    }
                }
            }
        }
    }
    
    @Override
    public final void paint(final Canvas canvas) {
        final int left = this.getX();
        // Rows and the bubble start one corner radius below the view's y; the owner must be set
        // before painting, as it is used from here on.
        final int top = this.getY() + this.getCornerRadius();
        final ColorScheme scheme = this.owner.getColorScheme();
        final int totalHeight = this.getTotalHeight();
        // Highlighted on a touch UI means forceHighlight; otherwise it means this entry is the
        // owner's selected index and that index is not -1.
        final boolean highlighted = ThemeConfig.isTouchUi() && this.forceHighlight || !ThemeConfig.isTouchUi() && this.owner != null && this.getIndex() == this.owner.getSelectedIndex() && this.owner.getSelectedIndex() != -1;
        int accentColor = -1;
        int inset;
        int borderColor;
        int textColor;
        int background;
        if (highlighted) {
            textColor = Registry.getInstance().findStyle(this.owner.getStyleKey()).getForeground();
            background = Registry.getInstance().findStyle(this.owner.getStyleKey()).getBackground();
            borderColor = Registry.getInstance().findStyle("Custom_Chat_Text_Selected_Message_Border").getForeground();
            // The owner's scroll mode value becomes an inset that grows the highlighted fill and
            // border by that many pixels above and below.
            inset = this.owner.getScrollMode();
            accentColor = ThemeConfig.getColorForLevel(16);
            // Compact style replaces the highlighted background with theme colour level 8 on the
            // default theme, and level 6 on the others.
            if (ThemeConfig.isCompactStyle()) {
                if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeDefault.intValue()) {
                    background = ThemeConfig.getColorForLevel(8);
                }
                else {
                    background = ThemeConfig.getColorForLevel(6);
                }
            }
        }
        else {
            textColor = scheme.getForeground();
            borderColor = scheme.getBackground();
            inset = 0;
            // Unhighlighted entries use the scheme background both as fill and as border colour,
            // with no inset.
            background = borderColor;
        }
        if (this.superHighlighted) {
            background = Registry.getInstance().getStyle("Custom_ListComplexSuperHighlightedSubHeader").getBackground();
            accentColor = ThemeConfig.getColorForLevel(16);
        }
        canvas.setColor(background);
        final int lineOffset = this.topLine ? 1 : 0;
        // At display depth 0 the fill is a rounded rectangle (corner 6 * UI scale for rounded
        // entries, 4 * UI scale otherwise); other depths get plain rectangles.
        if (MidletApp.getInstance().getDisplayDepth() == 0) {
            if (this.rounded) {
                // The bubble width is the owner's available space, less 1, less twice its column
                // count, less both paddings.
                canvas.fillRoundRect(this.padLeft + (left + 1), top + 1 - inset, this.owner.getAvailableSpace() - 1 - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), totalHeight - 1 + inset * 2 + lineOffset, (int)(6.0 * ThemeConfig.getUiScale()), (int)(6.0 * ThemeConfig.getUiScale()));
            }
            else {
                // A non-rounded entry's fill reaches 1 px higher and 1 px lower than a rounded
                // one's.
                canvas.fillRoundRect(this.padLeft + (left + 1), top + 1 - inset - 1, this.owner.getAvailableSpace() - 1 - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), totalHeight - 1 + inset * 2 + lineOffset + 1, (int)(4.0 * ThemeConfig.getUiScale()), (int)(4.0 * ThemeConfig.getUiScale()));
            }
        }
        else if (this.rounded) {
            canvas.fillRect(left + 1 + this.padLeft, top + 1 - inset, this.owner.getAvailableSpace() - 1 - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), totalHeight - 1 + inset * 2 + lineOffset);
        }
        else {
            canvas.fillRect(left + 1 + this.padLeft, top + 1 - inset - 1, this.owner.getAvailableSpace() - 1 - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), totalHeight - 1 + inset * 2 + lineOffset + 1);
        }
        // Matches the non-rounded fill area; only its x and width are used, to clip the text
        // horizontally.
        final Rectangle clipRect = new Rectangle(left + 1 + this.padLeft, top + 1 - inset - 1, this.owner.getAvailableSpace() - 1 - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), totalHeight - 1 + inset * 2 + lineOffset + 1);
        if (this.rounded) {
            if (MidletApp.getInstance().getDisplayDepth() == 0) {
                // The outline is drawn in the background colour that is still set, before the body
                // fill covers its inner part.
                canvas.drawRoundRect(left + this.padLeft, top - inset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), inset * 2 + totalHeight + lineOffset, (int)(6.0 * ThemeConfig.getUiScale()), (int)(6.0 * ThemeConfig.getUiScale()));
            }
            else {
                canvas.drawRect(this.padLeft + left, top - inset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), inset * 2 + totalHeight + lineOffset);
            }
            // Unhighlighted rounded entries fill the body with highlightBorder or normalBorder,
            // depending on selected.
            if (!highlighted) {
                if (this.selected) {
                    canvas.setColor(this.highlightBorder);
                }
                else {
                    canvas.setColor(this.normalBorder);
                }
                if (MidletApp.getInstance().getDisplayDepth() == 0) {
                    canvas.fillRoundRect(left + this.padLeft, top - inset + lineOffset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, inset * 2 + totalHeight - lineOffset + 1, (int)(6.0 * ThemeConfig.getUiScale()), (int)(6.0 * ThemeConfig.getUiScale()));
                }
                else {
                    canvas.fillRect(this.padLeft + left, top - inset + lineOffset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, inset * 2 + totalHeight - lineOffset + 1);
                }
            }
            // The outline colour comes from the Fill fields, or from borderColor when highlighted.
            if (this.selected) {
                canvas.setColor(this.highlightFill);
            }
            else {
                canvas.setColor(this.normalFill);
            }
            if (highlighted) {
                canvas.setColor(borderColor);
            }
            if (MidletApp.getInstance().getDisplayDepth() == 0) {
                canvas.drawRoundRect(left + this.padLeft, top - inset + lineOffset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, inset * 2 + totalHeight - lineOffset, (int)(6.0 * ThemeConfig.getUiScale()), (int)(6.0 * ThemeConfig.getUiScale()));
            }
            else {
                canvas.drawRect(this.padLeft + left, top - inset + lineOffset, this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, inset * 2 + totalHeight - lineOffset);
            }
            // Each tail is two triangles: an outer one in the outline colour, then one about 1 px
            // smaller in the body colour, so the tail looks outlined like the body. For styles 0
            // and 2 the tail spans half the corner radius and sits near the bottom on the left;
            // for style 1 it is a full-height wedge the width of the radius.
            final int cornerRadius = this.getCornerRadius();
            final int shapeStyle = this.shapeStyle;
            // bubble tail: left side for selected messages, right side otherwise
            if (this.selected) {
                if (highlighted) {
                    canvas.setColor(borderColor);
                }
                else {
                    canvas.setColor(this.highlightFill);
                }
                if (shapeStyle == 0) {
                    canvas.fillTriangle(left + this.padLeft, top - inset + (inset * 2 + totalHeight) - cornerRadius / 2, this.padLeft + left - cornerRadius / 2, cornerRadius / 2 + (top - inset + (inset * 2 + totalHeight)), cornerRadius / 2 + (this.padLeft + left), inset * 2 + totalHeight + (top - inset));
                }
                else if (shapeStyle == 1) {
                    canvas.fillTriangle(left + this.padLeft, top - inset, left + this.padLeft, top - inset + (inset * 2 + totalHeight) + 1, this.padLeft + left - cornerRadius, top - inset + (inset * 2 + totalHeight) + 1);
                }
                else if (shapeStyle == 2) {
                    canvas.fillTriangle(left + this.padLeft, inset * 2 + (top - inset + totalHeight), left + this.padLeft, cornerRadius / 2 + (top - inset + (inset * 2 + totalHeight) + 1), cornerRadius / 2 + (this.padLeft + left), inset * 2 + totalHeight + (top - inset));
                }
                else if (shapeStyle == 3) {
                    canvas.fillTriangle(left + this.padLeft, top - inset + totalHeight + inset * 2 + 1, this.padLeft + left - cornerRadius / 2, top - inset + (inset * 2 + totalHeight) + 1, left + this.padLeft, inset * 2 + totalHeight - cornerRadius / 2 + (top - inset));
                }
                // Inner triangle: the selected border colour, or the background when highlighted.
                if (!highlighted) {
                    canvas.setColor(this.highlightBorder);
                }
                else {
                    canvas.setColor(background);
                }
                if (shapeStyle == 0) {
                    canvas.fillTriangle(this.padLeft + left - 1, top - inset + (inset * 2 + totalHeight) - cornerRadius / 2 - 1, this.padLeft + left - cornerRadius / 2 + 1, top - inset + (inset * 2 + totalHeight) + cornerRadius / 2 - 1, this.padLeft + left + cornerRadius / 2 - 1, top - inset + (inset * 2 + totalHeight) - 1);
                }
                else if (shapeStyle == 1) {
                    canvas.fillTriangle(this.padLeft + left + 1, top - inset + 1, this.padLeft + left + 1, inset * 2 + totalHeight + (top - inset), this.padLeft + left - cornerRadius + 1, inset * 2 + totalHeight + (top - inset));
                }
                else if (shapeStyle == 2) {
                    canvas.fillTriangle(this.padLeft + left + 1, top - inset + totalHeight + inset * 2 - 1, this.padLeft + left + 1, top - inset + (inset * 2 + totalHeight) + 1 + cornerRadius / 2 - 1, this.padLeft + left + cornerRadius / 2 - 1, top - inset + (inset * 2 + totalHeight) - 1);
                }
                else if (shapeStyle == 3) {
                    canvas.fillTriangle(this.padLeft + left + 1, inset * 2 + (top - inset + totalHeight), this.padLeft + left - cornerRadius / 2 + 2, inset * 2 + totalHeight + (top - inset), this.padLeft + left + 1, top - inset + (inset * 2 + totalHeight - cornerRadius / 2) + 1);
                }
            }
            else {
                // Unselected tails sit on the right edge near the top of the body, built the same
                // way as the left ones.
                if (highlighted) {
                    canvas.setColor(borderColor);
                }
                else {
                    canvas.setColor(this.normalFill);
                }
                if (shapeStyle == 0) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) - cornerRadius / 2, inset * 2 + (top - inset), cornerRadius / 2 + (this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft)), top - inset + inset * 2 - cornerRadius / 2, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), cornerRadius / 2 + (top - inset + inset * 2));
                }
                else if (shapeStyle == 1) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), inset * 2 + (top - inset), this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top + inset + inset * 2 + totalHeight, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + cornerRadius, inset * 2 + (top + inset));
                }
                else if (shapeStyle == 2) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) - cornerRadius / 2 + 1, top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, top - inset + inset * 2 - cornerRadius / 2);
                }
                else if (shapeStyle == 3) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), inset * 2 + (top - inset), cornerRadius / 2 + (this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft)), inset * 2 + (top - inset), this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + 1, cornerRadius / 2 + (top - inset + inset * 2));
                }
                // Inner triangle: the normal border colour, or the background when highlighted.
                if (!highlighted) {
                    canvas.setColor(this.normalBorder);
                }
                else {
                    canvas.setColor(background);
                }
                if (shapeStyle == 0) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) - cornerRadius / 2 - 1, top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + cornerRadius / 2 - 1, top - inset + inset * 2 - cornerRadius / 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) - 1, top - inset + inset * 2 + cornerRadius / 2 - 1);
                }
                else if (shapeStyle == 1) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top + inset + inset * 2 + totalHeight - 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + cornerRadius - 1, top + inset + inset * 2 + 1);
                }
                else if (shapeStyle == 2) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) - cornerRadius / 2 + 2, top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top - inset + inset * 2 - cornerRadius / 2 + 1);
                }
                else if (shapeStyle == 3) {
                    canvas.fillTriangle(this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft) + cornerRadius / 2 - 1, top - inset + inset * 2 + 1, this.padLeft + left + this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), top - inset + inset * 2 + cornerRadius / 2 - 1);
                }
            }
        }
        canvas.setColor(textColor);
        final int clipX = canvas.getClipX();
        final int clipY = canvas.getClipY();
        final int clipWidth = canvas.getClipWidth();
        final int clipHeight = canvas.getClipHeight();
        // The clip only narrows the x range to the bubble (never wider than the old clip), and
        // keeps the vertical clip, so long rows are cut at the bubble's sides.
        canvas.setClip(clipRect.getX(), clipY, Math.min(clipRect.getSize().getWidth(), clipWidth), clipHeight);
        // Rows get the width without the paddings subtracted; the focus bar and mark lines are
        // sized from it.
        this.paintRows(canvas, left + this.padLeft, top, 0, false, textColor, this.owner.getAvailableSpace() - this.owner.getColumns() * 2, accentColor);
        // Restores the caller's clip so later drawing is not limited to this bubble.
        canvas.setClip(clipX, clipY, clipWidth, clipHeight);
        if (this.topLine) {
            canvas.setColor(Registry.getInstance().getStyle("Custom_Chat_Text_TopLine").getForeground());
            // The line runs from the bubble's left edge to the owner's available space as an x
            // coordinate.
            canvas.drawLine(this.padLeft + left, top - inset, this.owner.getAvailableSpace(), top - inset);
        }
        // Non-rounded entries get an outline only when highlighted; for the list's first entry
        // (index 0) it starts 1 px lower and is 1 px shorter.
        if (!this.rounded) {
            canvas.setColor(borderColor);
            if (highlighted) {
                canvas.setColor(borderColor);
                if (MidletApp.getInstance().getDisplayDepth() == 0) {
                    canvas.drawRoundRect(left + this.padLeft, (this.getIndex() == 0) ? (top - inset + lineOffset) : (top - inset + lineOffset - 1), this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), (this.getIndex() == 0) ? (inset * 2 + totalHeight - lineOffset - 1) : (inset * 2 + totalHeight - lineOffset), (int)(4.0 * ThemeConfig.getUiScale()), (int)(4.0 * ThemeConfig.getUiScale()));
                }
                else {
                    canvas.drawRect(left + this.padLeft, (this.getIndex() == 0) ? (top - inset + lineOffset) : (top - inset + lineOffset - 1), this.owner.getAvailableSpace() - this.owner.getColumns() * 2 - (this.padRight + this.padLeft), (this.getIndex() == 0) ? (inset * 2 + totalHeight - lineOffset - 1) : (inset * 2 + totalHeight - lineOffset));
                }
            }
        }
    }
    
    /**
     * Draws rows from firstRow down, starting at (left + 4, top + gap). The mark row gets three 1
     * px lines under it, and the focus row gets a bar and 3 extra pixels. Level 0 blocks run left
     * to right, with a space in the latest font seen after each; level 2 blocks are drawn at width
     * minus their width; other levels are skipped. y moves down by each row's height.
     */
    public final void paintRows(final Canvas canvas, final int left, final int top, final int firstRow, final boolean flag, final int textColor, final int rowWidth, final int accentColor) {
        int x = left + 4;
        int y = top + this.gap;
        FontMetrics font = null;
        for (int i = firstRow; i < this.rows.size(); ++i) {
            if (i == this.markIndex && this.markColor != -1) {
                canvas.setColor(this.markColor);
                // Example: a mark row 18 px tall at y = 10 gets its lines at 10 - 1 + 18 + 6 = 33,
                // 34 and 35.
                canvas.drawLine(x - 4 + 1, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3, x - 4 + rowWidth - 8 + 6, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3);
                canvas.drawLine(x - 4 + 1, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3 + 1, x - 4 + rowWidth - 8 + 6, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3 + 1);
                canvas.drawLine(x - 4 + 1, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3 + 2, x - 4 + rowWidth - 8 + 6, y - 1 + this.rowHeight(i) + this.rowHeight(i) / 3 + 2);
            }
            int extra;
            if (i == this.focusIndex && this.focusColor != -1) {
                canvas.setColor(this.focusColor);
                if (MidletApp.getInstance().getDisplayDepth() == 0) {
                    // rowHeight already includes the 3 extra pixels here, so for text 18 px tall
                    // the bar is 21 - 3 + 2 = 20 px tall, starting 1 px above the row.
                    canvas.fillRoundRect(x - 4 + 1, y - 1, rowWidth - 8 + 6, this.rowHeight(i) - 3 + 2, 6, 6);
                }
                else {
                    canvas.fillRect(x - 4 + 1, y - 1, rowWidth - 8 + 6, this.rowHeight(i) - 3 + 2);
                }
                extra = 3;
            }
            else {
                extra = 0;
            }
            final Vector vector = (Vector)this.rows.elementAt(i);
            int lineHeight;
            if (vector != null) {
                lineHeight = 0;
                for (int j = 0; j < vector.size(); ++j) {
                    final ItemIcon itemIcon = (ItemIcon)vector.elementAt(j);
                    if (itemIcon.getFont() != null) {
                        font = itemIcon.getFont();
                    }
                    lineHeight = Math.max(lineHeight, itemIcon.getHeight());
                    if (itemIcon.getLevel() == 0) {
                        itemIcon.draw(canvas, x, y, textColor, accentColor);
                    }
                    else if (itemIcon.getLevel() == 2) {
                        // x is this.width minus the block width, not an offset from left, just as
                        // findBlockAt expects.
                        itemIcon.draw(canvas, this.width - itemIcon.getWidth(), y, textColor, accentColor);
                    }
                    if (itemIcon.getLevel() == 0) {
                        if (font != null) {
                            x += itemIcon.getWidth() + font.charWidth(' ');
                        }
                        else {
                            x += itemIcon.getWidth();
                        }
                    }
                }
            }
            else if (font != null) {
                // A spacer row is a third of the latest font's height, or of metrics' height when
                // no block so far had a font.
                lineHeight = font.getHeight() / 3;
            }
            else {
                lineHeight = this.metrics.getHeight() / 3;
            }
            x = left + 4;
            // The 3 extra pixels after the focus row match rowHeight, so getTotalHeight covers
            // what is drawn.
            y += lineHeight + extra;
        }
    }
    
    /**
     * The icon for each pattern group, read by index in addText.
     */
    public final void setInlineItems(final Icon[] inlineItems) {
        this.inlineItems = inlineItems;
    }
    
    public final void setLinkPatterns(final String[][] linkPatterns) {
        this.linkPatterns = linkPatterns;
    }
    
    /**
     * The chat list sets the emoticon codes (one pattern group per icon) under the same name as
     * the icons that go with them.
     */
    public final void setInlineItems(final String[][] codes) {
        this.setLinkPatterns(codes);
    }
    
    /** The bubble modes draw the entry as a rounded bubble; the list modes do not. */
    public final void setCached(final boolean bubble) {
        this.setRounded(bubble);
    }
    
    /** Own messages keep to their own side of the list (see flushRow). */
    public final void setAtBottom(final boolean own) {
        this.setSelected(own);
    }
    
    @Override
    public final void onKey(final int keyCode) {
        try {
            boolean handled = true;
            final int action = Config.getInstance().getGameAction(keyCode);
            // Action 1 on the first entry (or one with no index) opens the owner's header item
            // when one is set, and skips the default key handling.
            if (action == 1 && this.owner.getHeaderItem() != null && this.getIndex() <= 0) {
                DialogBuilder.showIfEnabled(this.owner.getHeaderItem());
            }
            else {
                super.onKey(keyCode);
                // Action 8 makes this entry the owner's selection; other keys are handled only if
                // the owner's listener accepts them.
                if (action == 8) {
                    this.owner.setSelectedIndex(this.getIndex(), false);
                }
                else {
                    handled = this.owner.getListener().accepts(keyCode);
                }
                super.setHandled(handled);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError((Throwable)ex, (String)null);
        }
    }
    
    public final void setTitle(final String title) {
        this.title = title;
    }
    
    public final void enableTopLine(final boolean enabled) {
        this.topLine = enabled;
    }
    
    public final void setRounded(final boolean rounded) {
        this.rounded = rounded;
    }
    
    /**
     * Clears every block and empties each row and the row list, and restarts link numbering.
     * pendingRow, lineWidth and links are kept, so reset is also needed before a new layout.
     */
    public final void clearRows() {
        for (int i = 0; i < this.rows.size(); ++i) {
            final Vector vector = (Vector)this.rows.elementAt(i);
            if (vector != null) {
                for (int j = 0; j < vector.size(); ++j) {
                    ((ItemIcon)vector.elementAt(j)).clear();
                }
                vector.removeAllElements();
            }
        }
        this.rows.removeAllElements();
        this.linkCounter = 0;
    }
    
    public final void setGap(final int gap) {
        this.gap = gap;
    }
    
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    public final void setWidth(final int width) {
        this.width = width;
    }
    
    /**
     * Prepares width tracking for a new layout; committed rows stay.
     */
    public final void reset() {
        this.maxLineWidth = -1;
        this.lineWidth = 0;
        this.pendingRow = null;
    }
    
    public final void setSuperHighlighted(final boolean superHighlighted) {
        this.superHighlighted = superHighlighted;
    }
    
    public final void setPadLeft(final int padLeft) {
        this.padLeft = padLeft;
    }
    
    /**
     * Commits the pending row without clearing pendingRow or lineWidth, so a second call adds the
     * same row again; call it once at the end of a layout.
     */
    public final void flushRow() {
        if (this.pendingRow != null) {
            this.rows.addElement(this.pendingRow);
        }
        // shrink a rounded bubble to its longest line, keeping it on its own side
        if (this.maxLineWidth != this.width - 8 - (this.padLeft + this.padRight) && this.rounded) {
            if (!this.selected) {
                this.padLeft = this.width - this.maxLineWidth - 16;
            }
            else {
                this.padRight = this.width - this.maxLineWidth - 16;
            }
        }
    }
    
    public final void setPadRight(final int padRight) {
        this.padRight = padRight;
    }
    
    public final void setForceHighlight(final boolean forceHighlight) {
        this.forceHighlight = forceHighlight;
    }
    
    /**
     * Commits the pending row with no spacer after it, and starts the next row at x 0.
     */
    public final void closeRow() {
        if (this.pendingRow != null) {
            this.rows.addElement(this.pendingRow);
        }
        this.pendingRow = null;
        this.lineWidth = 0;
    }
    
    public final void setFocusColor(final int focusColor) {
        this.focusColor = focusColor;
    }

    /** With first the first row gets the focus bar; without, no row has it. */
    public final void setFocusFirst(final boolean first) {
        this.focusIndex = first ? 0 : -1;
    }
    
    public final int getRowCount() {
        return this.rows.size();
    }
    
    public final void setHighlightBorder(final int highlightBorder) {
        this.highlightBorder = highlightBorder;
    }
    
    /**
     * A link is returned only when links holds exactly one; none or several give null.
     */
    public final String getSingleLink() {
        String itemAt = null;
        if (this.links.size() == 1) {
            itemAt = this.links.itemAt(0);
        }
        return itemAt;
    }
    
    public final void setNormalBorder(final int normalBorder) {
        this.normalBorder = normalBorder;
    }
    
    public final void setHighlightFill(final int highlightFill) {
        this.highlightFill = highlightFill;
    }
    
    /** A message focused before its list laid it out (relayout sets the owner) has none to tell. */
    @Override
    protected final void notifyOwner() {
        if (this.owner != null) {
            this.owner.setSelectedIndex(this.getIndex());
        }
    }
    
    public final void setNormalFill(final int normalFill) {
        this.normalFill = normalFill;
    }
    
    /**
     * -1 when the view has no owner.
     */
    public final int getIndex() {
        int index;
        if (this.owner != null) {
            index = this.owner.indexOf(this);
        }
        else {
            index = -1;
        }
        return index;
    }
    
    public final void setShapeStyle(final int shapeStyle) {
        this.shapeStyle = shapeStyle;
    }
    
    /**
     * Returns the height of the last row, or 0 when there are no rows; the loop overwrites height
     * on each pass.
     */
    public final int getLastRowHeight() {
        int height = 0;
        for (int i = 0; i < this.rows.size(); ++i) {
            height = this.rowHeight(i);
        }
        return height;
    }
    
    /**
     * Example: rows of 18, a spacer of 6 (font height 18) and 18, with gap 2, give 42 + 4 = 46.
     */
    public final int getTotalHeight() {
        int height = 0;
        for (int i = 0; i < this.rows.size(); ++i) {
            height += this.rowHeight(i);
        }
        return this.gap * 2 + height;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final StringList getLinks() {
        return this.links;
    }
    
    public final boolean isRounded() {
        return this.rounded;
    }
    
    public final ItemIcon getLastBlock() {
        return this.lastBlock;
    }
    
    public final String getTitle() {
        return this.title;
    }

    /**
     * Stores the colour as normalFill.
     */
    public final void setBackgroundColor(final int normalFill) {
        this.setNormalFill(normalFill);
    }

    /**
     * Ends the layout through flushRow, so the same run-once rule applies.
     */
    public final void finishLayout() {
        this.flushRow();
    }

    /**
     * The room a list leaves for a message besides its rows (SelectableList.relayout): its last
     * row, at most what a rounded message takes (twice the corner radius). A picture preview's row
     * (160 px) left that much blank under the bubble, all the large layout's short chat page
     * showed of the message.
     */
    public final int getMaxRowHeight() {
        // Example: with style 2 on a tier other than 0 (radius 30), a last row of 50 gives min(50,
        // 60) = 50.
        return Math.min(this.getLastRowHeight(), this.getCornerRadius() * 2);
    }

    /**
     * Stores the value as the layout width itself, which sets the wrap limit.
     */
    public final void setMinWidth(final int width) {
        this.setWidth(width);
    }

    /**
     * Returns whatever setTitle stored, or null.
     */
    public final String getLabel() {
        return this.getTitle();
    }

    /**
     * Scrolls the owning list so that this entry is in view.
     */
    public final void scrollIntoView() {
        if (this.owner != null) {
            this.owner.scrollToVisible(this);
        }
    }
}
