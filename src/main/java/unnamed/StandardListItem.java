/*
 * Draws the rows of a list with one reused set of parts. The constructor builds the panels and
 * cells once (initLayout), and buildPanel refills those same cells for each row value and returns
 * the single outerPanel. The cell array's shape depends on the type: two MenuItems by default,
 * five cells for TYPE_COMMAND (two MenuItems, one given this renderer, a NotificationLabel and a
 * counter MenuItem), and three for TYPE_TITLE. A row value is either a String or an Object array
 * read at fixed indexes (0 label, 1 icon, 4 details, 5 flag, 7 and 8 counters); formatLabel reads
 * the label by the same indexes.
 */
package unnamed;

import java.util.Vector;

public final
class StandardListItem extends CellBase {

    private Component[] cells;

    private Panel mainPanel2;
    private Panel outerPanel;

    /**
     * A type value whose rows take their label from os[valueIndex] instead of os[0]; setValueIndex
     * must run first, because the default -1 throws ArrayIndexOutOfBoundsException on the first
     * row.
     */
    static public int MODE_NONE2 = -2;

    /**
     * Stays -1 until set; any other value makes buildPanel clear cells[1]'s text colors before
     * each row is styled.
     */
    private int selectedIndex = -1;
    private boolean cacheEnabled = false;
    private int valueIndex = -1;
    /**
     * numbered false turns numbering off even when the preference asks for it; forceNumbering true
     * turns it on regardless of both.
     */
    private boolean numbered = true;
    private boolean forceNumbering =false;

    private boolean selectable = true;

    /**
     * Holds one scaled icon per row index and is grown with setSize; it is used only while
     * cacheEnabled, which the constructor sets false, so it stays null and every guarded use is
     * skipped.
     */
    private Vector cache;
    private FontMetrics model;

    public StandardListItem(int type,
            boolean downChevron,
            FontMetrics model,
            String fontName,
            boolean stateHelper) {
        // A null fontName falls back to the style name "Custom_StandardList_Item".
        super(type, false, fontName == null ? "Custom_StandardList_Item" : fontName, false);

        cacheEnabled = false;
        super.setWide(true);
        if (cacheEnabled) {
            cache = new Vector();
        }
        // model must be stored before initLayout runs, since initLayout applies it as the fill of
        // cells 0 and 1; with the order swapped, that fill would be skipped.
        this.model = model;
        initLayout();
    }

    // Rows of nine entries carry a Boolean flag at index 5.
    private static boolean isRowFlagged(Object value) {
        // For example, a nine-entry array with Boolean.TRUE at index 5 is flagged; eight entries,
        // Boolean.FALSE, or a String at index 5 are not.
        return value instanceof Object[]
                && ((Object []) value).length == 9
                && ((Object []) value)[5] != null
                && ((Object []) value)[5] instanceof Boolean
                && ((Boolean) ((Object []) value)[5]).booleanValue();
    }

    @Override
    public final void dispose() {
        if (mainPanel2 != null) {
            mainPanel2.releaseResources();
        }
        if (outerPanel != null) {
            outerPanel.releaseResources();
        }


        // outerPanel is kept, so a later buildPanel still returns it, but the null cells make it
        // return before touching any cell.
        mainPanel2 = null;
        cells = null;

        model = null;
        super.dispose();
    }

    @Override
    public final String formatLabel(Object value) {
        String label = null;
        if (value instanceof Object[]) {
            Object[] os = (Object[]) value;
            // MODE_NONE2 rows read index valueIndex; other types read index 0 and give null when
            // it is null. Values that are neither arrays nor Strings give null, and a non-String
            // entry throws ClassCastException.
            if (super.getType() == MODE_NONE2) {
                label = (String) os[valueIndex];
            } else {
                if (os[0] != null) {
                    label = (String) os[0];
                }
            }
        } else if (value instanceof String) {
            label = (String) value;
        }
        return label;
    }

    @Override
    public final Component buildPanel(ActionSource channel, Object value, int index, boolean active) {
        if (value == null || cells == null) {
            return outerPanel;
        }
        // The starting value is the stored preference at resourceKeys[13], read on every call. For
        // example, numbering on with index 2 and label "Inbox" shows "3. Inbox".
        boolean b = AppContext.getInstance().getPreferences().getBoolean( AppContext.getInstance().resourceKeys[13], AppContext.booleanFalse);
        if (!numbered) {
            b = false;
        }
        if (forceNumbering) {
            b = true;
        }
        if (selectedIndex != -1) {
            ComponentStyler.clearTextColors(cells[1]);
        }
        // The same instance draws every row, so read-only is reset here; without this, a flagged
        // row's state would carry over to the rows drawn after it.
        setReadOnly(false);
        if (value instanceof Object[]) {
            Object[] os = (Object[]) value;
            // Flagged rows become read-only when not selectable and show the frameGapA image only
            // when selectable; unflagged rows show no image (-1).
            if (StandardListItem.isRowFlagged(value)) {
                setReadOnly(!selectable);
                if (!active) {
                    if (selectable) {
                        setImageIndex(Locale2.frameGapA);
                    } else {
                        setImageIndex(-1);
                    }
                } else if (selectable) {
                    boolean flag1 = value instanceof Object[]
                            && ((Object []) value).length == 9
                            && ((Object []) value)[2] == null
                            && ((Object []) value)[5] != null
                            && ((Object []) value)[5] instanceof Boolean
                            && ((Boolean) ((Object []) value)[5]).booleanValue();
                    if (flag1) {
                        setImageIndex(Locale2.frameGapA);
                    } else {
                        setImageIndex(Locale2.frameGapA);
                    }
                } else {
                    setImageIndex(-1);
                }
            } else {
                setImageIndex(-1);
            }
            // Title rows mark cells[2] as active; every other type marks cells[1].
            if (super.getType() != TYPE_TITLE) {
                ((MenuItem) cells[1]).setActive(active);
            } else {
                ((MenuItem) cells[2]).setActive(active);
            }
            if (super.getType() == TYPE_COMMAND) {
                // Both counters must be present as Integers, otherwise both are cleared. For
                // example, os[7]=3 and os[8]=0 shows "3" in cells[4] and clears the notification
                // label. The array needs nine entries, or reading index 7 throws.
                if (os[7] != null && os[8] != null) {
                    DialogBuilder.applyNamedStyle((MenuItem) cells[4], ThemeConfig.dynamicLabelName);
                    ((NotificationLabel) cells[3]).setNotificationStyle(true);
                    if (((Integer) os[7]).intValue() != 0) {
                        ((MenuItem) cells[4]).setText("" + ((Integer) os[7]).intValue());
                    } else {
                        ((MenuItem) cells[4]).setText("");
                    }
                    if (((Integer) os[8]).intValue() != 0) {
                        ((NotificationLabel) cells[3]).setText("" + ((Integer) os[8]).intValue());
                    } else {
                        ((NotificationLabel) cells[3]).clearText();
                    }
                } else {
                    ((MenuItem) cells[4]).setText("");
                    ((NotificationLabel) cells[3]).clearText();
                }
            }
            // MODE_NONE2 rows set only the label from valueIndex and skip the icon, numbering and
            // details.
            if (super.getType() == MODE_NONE2) {
                ((MenuItem) cells[1]).setText((String) os[valueIndex]);
            } else {
                if (cacheEnabled && cache.size() < index + 1) {
                    cache.setSize(index + 1);
                }
                if (os[0] != null) {
                    ((MenuItem) cells[1]).setText(b ? (index + 1) + ". " + (String) os[0] : (String) os[0]);
                }
                if (cacheEnabled && cache.elementAt(index) == null) {
                    cache.setElementAt(DialogBuilder.scaleWithTheme( (Icon) os[1], (short) 0, false), index);
                }
                // A one-element array carries no icon, so os[1] is read only when the length is
                // not 1.
                if (os.length != 1) {
                    if (cacheEnabled && active) {
                        ((MenuItem) cells[0]).setImage((Icon) cache.elementAt(index));
                    } else {
                        ((MenuItem) cells[0]).setImage((Icon) os[1]);
                    }
                }

                if (super.getType() == TYPE_TITLE) {
                    ((MenuItem) cells[2]).setText((String) os[4]);
                }
            }
            // Command and toolbar rows that are not selectable get the inactive text color and
            // fill key 14; flagged ones are then restyled with flaggedTextColor and fill key 59.
            if ((getType() == TYPE_COMMAND || getType() == TYPE_TOOLBAR) && !selectable) {
                ComponentStyler.setTextColorIndex(cells[1], Locale2.inactiveTextColor);
                ComponentStyler.setFillColor(cells[1], Locale2.buildIconForKey((short) 14));
                if (StandardListItem.isRowFlagged(value)) {
                    ComponentStyler.setTextColorIndex(cells[1], Locale2.flaggedTextColor);
                    ComponentStyler.setFillColor(cells[1], Locale2.buildIconForKey((short) 59));
                }
            }

        } else {
            ((MenuItem) cells[1]).setText(b ? (index + 1) + ". " + (String) value : (String) value);
        }
        return outerPanel;
    }

    @Override
    protected final void initLayout() {
        // Rows are left not selectable. buildPanel reads this to make flagged rows read-only and
        // imageless, and to restyle command and toolbar rows.
        selectable = false;

        // outerPanel is a CellPanel tied to this renderer; mainPanel2 goes in its West, and
        // command rows put their two counters in its East.
        outerPanel = new CellPanel(this);
        outerPanel.setLayout(new BorderLayout());
        mainPanel2 = new Panel();
        mainPanel2.setLayout(new BorderLayout());
        if (super.getType() != TYPE_TITLE) {
            // Default layout: an icon cell and a label cell given this renderer. TYPE_COMMAND
            // replaces it with five cells, so cells[3] and cells[4] exist only for that type.
            cells = new Component[]{new MenuItem(), new MenuItem(this)};
            if (super.getType() == TYPE_COMMAND) {
                cells = new Component[]{new MenuItem(), new MenuItem(), new MenuItem(this), new NotificationLabel(), new MenuItem()};
            }
        } else {
            cells = new Component[]{new MenuItem(), new MenuItem(), new MenuItem(this)};
        }
        // The model fill covers only the icon and label cells; title details and command counters
        // get their own fills below.
        if (model != null) {
            ComponentStyler.setFillColor(cells[1], model);
            ComponentStyler.setFillColor(cells[0], model);
        }
        // Title rows put the icon and label side by side in a North row, with the details cell in
        // Center under the Custom_TextDetails style.
        if (super.getType() == TYPE_TITLE) {
            ComponentStyler.setFillColor(cells[2], Locale2.buildIconForKey((short) 42));
            ComponentStyler.setTextStyleByKey(cells[2], "Custom_TextDetails");
            Panel formField = new Panel(new BorderLayout());
            formField.addPart((Object) "West", cells[0]);
            formField.addPart((Object) "Center", cells[1]);
            mainPanel2.addPart((Object) "North", (Component) formField);
            mainPanel2.addPart((Object) "Center", cells[2]);
        } else {
            mainPanel2.addPart((Object) "West", cells[0]);
            mainPanel2.addPart((Object) "Center", cells[1]);
            if (super.getType() == TYPE_COMMAND) {
                ComponentStyler.setTextStyleByKey(cells[3], "Custom_WarningText_Std_FGColor");
                ComponentStyler.setFillColor(cells[3], Locale2.buildIconForKey((short) 2));
                ComponentStyler.setFillColor(cells[4], Locale2.buildIconForKey((short) 2));
                Panel formField = new Panel(new FlowLayoutSpec(1));
                formField.add(cells[3]);
                formField.add(cells[4]);
                outerPanel.addPart((Object) "East", (Component) formField);
            }
        }

        // The spacing resource goes on outerPanel unless the layout is fixed, in which case it
        // goes on mainPanel2; outerPanel's own spacing is then set to zero.
        if (!isFixedLayout()) {
            ComponentStyler.setSpacingFromResource(outerPanel, (short) 4, (short) -1);
        } else {
            ComponentStyler.setSpacingFromResource(mainPanel2, (short) 9, (short) -1);
        }
        ComponentStyler.setSpacing(outerPanel, 0, 0);

        outerPanel.addPart((Object) "West", (Component) mainPanel2);

        ComponentStyler.setAllSpacing(mainPanel2, 0);
        ComponentStyler.setSpacingFromResource(mainPanel2, (short) -1, (short) -1);
    }

    /**
     * Only MODE_NONE2 rows read this index, in both buildPanel and formatLabel.
     */
    public final void setValueIndex(int index) {
        this.valueIndex = index;
    }

    /**
     * Clears numbered without reading flag, so only forceNumbering can number rows afterwards.
     */
    public final void disableNumbering(boolean flag) {
        numbered = false;
    }

    /**
     * Any value other than -1 makes buildPanel clear the label's text colors before styling each
     * row.
     */
    public final void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    /**
     * True numbers every row, whatever the preference and disableNumbering say.
     */
    public final void forceNumbering(boolean flag) {
        forceNumbering = flag;
    }

    // The renderer settings under the names the list forms and field holders use.

    /** Rows show their divider line (see setVisibleBorder). */
    public final void setDividerVisible(boolean flag) {
        super.setVisibleBorder(flag);
    }

    /** Attaches the renderer to the list it draws (see setMenu). */
    public final void setList(ActionSource list) {
        super.setMenu(list);
    }

    /** Large-layout rows span the width (see setWide). */
    public final void setLargeLayout(boolean flag) {
        super.setWide(flag);
    }

    /** The spacing between rows, kept where the list panels keep it (see setHighlightColor). */
    public final void setGap(int gap) {
        super.setHighlightColor(gap);
    }

    /** The text size rows are drawn at (see setSelectedIndex). */
    public final void setTextSize(int size) {
        // Stores size into selectedIndex, which buildPanel only compares with -1.
        this.setSelectedIndex(size);
    }

    /** The component the renderer draws for (see setTag). */
    public final void setOwner(Object owner) {
        super.setTag(owner);
    }

    /** The theme entry the rows are drawn with (see setStyleKey). */
    public final void setStyle(String styleKey) {
        super.setStyleKey(styleKey);
    }

    /** Same as setOwner: the field whose choices the renderer draws. */
    public final void setModel(Object field) {
        this.setOwner(field);
    }

    /** A flagged renderer draws a header row that cannot be edited (see setReadOnly). */
    public final void setFlagged(boolean flag) {
        super.setReadOnly(flag);
    }
}
