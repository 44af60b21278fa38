/*
 * Ties one form control to an in-memory value whose kind is chosen by type (0 multiple selection,
 * 1 single choice, 2 text, 3 integer, 4 icon, 5 double) and, for selections, by subType. readFrom
 * copies the control's state into value, writeTo pushes value into the control, and validate
 * checks emptiness, character filters and a numeric range. isChanged rebuilds the control's value
 * and compares it with the snapshot from saveInitial; until saveInitial has run it returns false.
 * Static helpers give IPv4 and IPv6 address lengths and families, format a dotted quad and clear
 * bits past a prefix.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/** Binding of control onto a data holder */
public class FieldBinding {

    /**
     * Column-0 text of a StandardListForm row that stands for null; when set, row 0 is that entry
     * and stored indexes are one less than row indexes.
     */
    private String nullSymbol;
    /**
     * Runtime class follows type and subType: Icon, String, Integer, Double, String[] of keys (6),
     * int[] of positions (5), boolean[] of flags (7), or for single choice a key String (subType
     * 1) or an Integer index.
     */
    private Object value;
    private int type;
    private int subType;
    /**
     * When false, validate returns an error for an empty control before any other check.
     */
    private boolean allowEmpty;
    /**
     * Bounds used by validate only for type 3; null turns the range check off.
     */
    private LongRange range;
    /**
     * Characters the text may use; null turns this filter off. The array is stored as given.
     */
    private char[] allowedChars;
    /**
     * Characters the text must not contain; null turns this filter off.
     */
    private char[] forbiddenChars;
    /**
     * Snapshot taken by saveInitial; isChanged compares against it.
     */
    private Object initialValue;
    /**
     * isChanged returns false while this is false.
     */
    private boolean saved;
    private boolean touched;

    private FieldBinding() {
    }

    /**
     * allowEmpty is first set to true and then overwritten, so only allowEmptyFlag decides it.
     */
    public FieldBinding(int binderType, int binderSubType, boolean allowEmptyFlag) {
        allowEmpty = true;
        saved = false;
        touched = false;
        type = binderType;
        subType = binderSubType;
        allowEmpty = allowEmptyFlag;
    }

    /** Returns the address length in bytes for the given address family (1 = IPv4, 2 = IPv6) */
    public static int getAddressLength(int family) {
        // Any family code other than 1 or 2 throws IllegalArgumentException.
        int length;
        if (family == 1) length = 4;
        else if (family == 2) length = 16;
        else throw new IllegalArgumentException("unknown address family");
        return length;
    }

    /** Returns the address family of the address (1 = IPv4, 2 = IPv6) */
    public static int getAddressFamily(InetAddress address) {
        int family;
        // Other InetAddress subclasses throw; the codes match getAddressLength, so
        // getAddressLength(getAddressFamily(a)) is 4 or 16.
        if (address instanceof Inet4Address) family = 1;
        else if (address instanceof Inet6Address) family = 2;
        else throw new IllegalArgumentException("unknown address family");
        return family;
    }

    /** Formats the first four bytes as a dotted IPv4 address */
    public static String toDottedQuad(byte[] bytes) {
        // Each byte is masked with 0xff so a negative Java byte prints as 0 to 255, e.g. (byte)
        // -64 prints 192; fewer than four bytes throws ArrayIndexOutOfBoundsException, and bytes
        // past the fourth are ignored.
        return new StringBuffer().append(bytes[0] & 0xff).append(".").append(bytes[1] & 0xff).append(".")
                .append(bytes[2] & 0xff).append(".").append(bytes[3] & 0xff).toString();
    }

    /** Clears all bits of the address that lie past the given prefix length */
    public static InetAddress applyMask(InetAddress address, int prefixLength) {
        int mask = 0;
        // Bit width of the address, bytes times 8 via the shift: 32 for IPv4, 128 for IPv6;
        // prefixes outside 0 to that width are rejected.
        int maxLength = getAddressLength(getAddressFamily(address)) << 3;
        if (prefixLength < 0 || prefixLength > maxLength) {
            throw new IllegalArgumentException("invalid mask length");
        }
        // A full-width prefix keeps every bit, so the address passed in is returned as is.
        if (prefixLength != maxLength) {
            byte[] bytes = address.getAddress();
            // Every byte after the one that holds the prefix boundary is cleared whole, e.g.
            // prefix 20 on IPv4 clears byte 3.
            int i = prefixLength / 8 + 1;
            while (i < bytes.length) {
                bytes[i] = 0;
                i++;
            }
            // Sets the top prefixLength % 8 bits of the mask, e.g. 20 % 8 = 4 gives 0xF0; a
            // remainder of 0 leaves mask 0, so the boundary byte is cleared completely (prefix 24
            // clears byte 3, prefix 0 clears byte 0).
            int bits = prefixLength % 8;
            i = 0;
            while (i < bits) {
                mask |= 1 << 7 - i;
                i++;
            }
            int last = prefixLength / 8;
            bytes[last] = (byte) (mask & bytes[last]);
            try {
                // The 4- or 16-byte array gives back an address of the same family;
                // UnknownHostException is rethrown as IllegalArgumentException.
                address = InetAddress.getByAddress(bytes);
            } catch (UnknownHostException e) {
                throw new IllegalArgumentException("invalid address");
            }
        }
        return address;
    }

    /**
     * Returns null when the control passes, or a message from ResourceManager for the first
     * failure found; the empty check comes first and a failure there skips the rest.
     */
    public final String validate(BindableComponent c) {
        String error = null;

        /** Check for empty value */
        if (!allowEmpty) {
            if (c.isEmpty()) {
                error = ResourceManager.lookupString((short) 1039);
            }
        }
        // Only types 2 and 3 get checks beyond emptiness; types 0, 1, 4, 5 and any other code pass
        // here.
        if (error == null) {
            // type 4 is an icon and needs no validation
            if ((type != 4)) {
                // text
                if (type == 2) {
                    if (c instanceof TextAreaControl) {
                        TextAreaControl tb = (TextAreaControl) c;
                        if (!tb.isEmpty()) {
                            Character notFound = null;
                            String text = tb.getText();
                            /** Filter for allowable chars */
                            if (allowedChars != null) {
                                String s = new String(allowedChars);
                                // Scans the text left to right and keeps the first character
                                // missing from allowedChars.
                                int i = 0;
                                while (notFound == null && i < text.length()) {
                                    if (s.indexOf(text.charAt(i)) == -1) {
                                        notFound = new Character(text.charAt(i));
                                    }
                                    i++;
                                }
                            }
                            /** Filter for disallowed chars */
                            if (forbiddenChars != null) {
                                // Runs only if the allowed scan found nothing, and reports
                                // forbidden characters in forbiddenChars order, not text order:
                                // forbidden {'b','a'} on "ab" reports 'b'.
                                int i = 0;
                                while (notFound == null && i < forbiddenChars.length) {
                                    if (text.indexOf(forbiddenChars[i]) != -1) {
                                        notFound = new Character(text.charAt(text.indexOf(forbiddenChars[i])));
                                    }
                                    i++;
                                }
                            }
                            if (notFound != null) {
                                // The message is resource 1037 followed directly by the offending
                                // character.
                                error = ResourceManager.lookupString((short) 1037) + notFound.toString();
                            }
                        }
                    } else if (c instanceof TextFieldControl) {
                        // A TextFieldControl gets the same two filters in the same order as a text
                        // area; other controls of type 2 pass unchecked.
                        TextFieldControl tb = (TextFieldControl) c;
                        if (!tb.isEmpty()) {
                            Character notFound = null;
                            String text = tb.getText();
                            /** Filter for allowable chars */
                            if (allowedChars != null) {
                                String s = new String(allowedChars);
                                int i = 0;
                                while (notFound == null && i < text.length()) {
                                    if (s.indexOf(text.charAt(i)) == -1) {
                                        notFound = new Character(text.charAt(i));
                                    }
                                    i++;
                                }
                            }
                            /** Filter for disallowed chars */
                            if (forbiddenChars != null) {
                                int i = 0;
                                while (notFound == null && i < forbiddenChars.length) {
                                    if (text.indexOf(forbiddenChars[i]) != -1) {
                                        notFound = new Character(text.charAt(text.indexOf(forbiddenChars[i])));
                                    }
                                    i++;
                                }
                            }
                            if (notFound != null) {
                                error = ResourceManager.lookupString((short) 1037) + notFound.toString();
                            }
                        }
                    }
                // integer
                } else if (type == 3) {
                    // The range is checked only on a TextAreaControl. A non-empty text must parse
                    // as a long, or NumberFormatException reaches the caller.
                    if (range != null) {
                        if (c instanceof TextAreaControl) {
                            TextAreaControl tb = (TextAreaControl) c;
                            // The message is resource 1038, a space, and range.toString().
                            if (!tb.isEmpty() && !range.contains(Long.parseLong(tb.getText()))) {
                                error = ResourceManager.lookupString((short) 1038) + " " + range.toString();
                            }
                        }
                    }
                }
            }
        }
        return error;
    }

    /** Reset the binder to default values for subsequent use */
    public final void reset() {
        // type, subType, allowEmpty, saved and touched are kept; if saveInitial ran earlier, saved
        // stays true and isChanged then compares against a null snapshot.
        value = null;
        nullSymbol = null;
        range = null;
        allowedChars = null;
        forbiddenChars = null;
        initialValue = null;
    }

    public final void setRange(LongRange l) {
        range = l;
    }

    /** Set the value part of the binding */
    public final void setValue(Object obj) {
        value = null;
        value = obj;
    }

    /** Set the null symbol used when the value equals null */
    public final void setNullSymbol(String _nullSymbol) {
        nullSymbol = _nullSymbol;
    }

    public final void setAllowEmpty(boolean b) {
        allowEmpty = b;
    }

    public final void setAllowedChars(char[] c) {
        allowedChars = c;
    }

    /**
     * Turns on change tracking in isChanged; the snapshot holds the same object reference as
     * value, not a copy.
     */
    public final void saveInitial() {
        saved = true;
        initialValue = value;
    }

    /**
     * Each branch casts the control to the class its type expects without checking (type 5 needs a
     * Renderer, type 0 an OptionGroup), so a mismatch throws ClassCastException; an unknown type
     * writes nothing.
     */
    public final void writeTo(BindableComponent c) {
        // icon
        if (type == 4) {
            Component i = (Component) c;
            i.setIcon((Icon) value);
        // text
        } else if (type == 2) {
            // A ListFieldHolder is written through its input view; any other control must be a
            // Renderer.
            Renderer c0 = null;
            if (c instanceof ListFieldHolder) c0 = ((ListFieldHolder) c).getInputView();
            else c0 = (Renderer) c;
            ;
            // IllegalArgumentException from the renderer is caught and ignored here and in the
            // integer and double branches.
            try {
                if (value == null) c0.setRawText("");
                else {
                    String s = (String) value;
                    // Text at or over the limit: an editable control gets limit length + 1 and the
                    // whole text, a read-only one gets the text cut to the limit; e.g. limit 10
                    // and 12 characters give limit 13 or the first 10 characters.
                    if (s.length() >= c0.getMaxLength()) {
                        if (!c.isReadOnly()) {
                            c0.setMaxLength(s.length() + 1);
                            c0.setRawText(s);
                        }
                        else c0.setRawText(s.substring(0,c0.getMaxLength()));
                    } else c0.setRawText(s);
                }
            } catch (IllegalArgumentException ie) {
            }
            ;
        // integer
        } else if (type == 3) {
            // A Renderer shows the integer as toString text; any other control must be a Spinner,
            // which gets it as slider position, and a null value leaves the spinner as it was.
            if (c instanceof Renderer) {
                Renderer c0 = (Renderer) c;
                try {
                    if (value == null) c0.setRawText("");
                    else {
                        c0.setRawText(getValueText());
                    }
                } catch (IllegalArgumentException ie) {
                }
            } else {
                Spinner c0 = (Spinner) c;
                try {
                    if (value != null) {
                        Integer i = (Integer) value;
                        c0.setSliderPosition(i == null ? null : i.intValue());
                    }
                } catch (IllegalArgumentException ie) {
                }
                ;
            }
            ;
        // double
        } else if (type == 5) {
            Renderer c0 = (Renderer) c;
            try {

                if (value == null) c0.setRawText("");
                else {
                    c0.setRawText(getValueText());
                }
            } catch (IllegalArgumentException ie) {
            }
            ;
        // multiple selection
        } else if (type == 0) {
            OptionGroup grid = (OptionGroup) c;
            if (grid.getItems() != null) {
                // Every item is deselected first, so after the write exactly the items named by
                // value are selected.
                int i = 0;
                /** Reset all entries first */
                while (i < grid.getItems().length) {
                    grid.getItems()[i].setSelected(false);
                    i++;
                }
                // Keys select by equality with each item's key; a key with no match is skipped,
                // duplicates are harmless, and a null array leaves everything deselected.
                if (subType == 6) {
                    String[] emKeys = (String[]) value;
                    i = 0;
                    while (emKeys != null && i < emKeys.length) {
                        int k = 0;
                        while (k < grid.getItems().length) {
                            if (grid.getItems()[k].getKey().equals(emKeys[i])) {
                                grid.getItems()[k].setSelected(true);
                            }
                            k++;
                        }
                        i++;
                    }
                } else if (subType == 5) {
                    // Positions select items directly; a position out of range throws
                    // ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
                    int[] indexes = (int[]) value;
                    i = 0;
                    while (i < indexes.length) {
                        grid.getItems()[indexes[i]].setSelected(true);
                        i++;
                    }
                } else if (subType == 7) {
                    // Flags are copied position by position; an array longer than the item list
                    // throws, a shorter one leaves the remaining items deselected.
                    boolean[] selectedOptions = (boolean[]) value;
                    i = 0;
                    while (i < selectedOptions.length) {
                        grid.getItems()[i].setSelected(selectedOptions[i]);
                        i++;
                    }
                }
            }
        // single choice
        } else if (type == 1) {
            if (c instanceof OptionGroup) {
                OptionGroup grid = (OptionGroup) c;
                // subType 1 selects the first item whose key equals value and leaves the selection
                // as it was when none matches; other subTypes treat value as an Integer index.
                if (subType == 1) {
                    int i = 0;
                    while (i < grid.getItemGroup().getCount()) {
                        if (grid.getItemGroup().getItem(i).getKey().equals((String) value)) {
                            grid.getItemGroup().select(i);
                            break;
                        }
                        i = i + 1;
                    }
                } else grid.getItemGroup().select(((Integer) value).intValue());
            }
            else {
                StandardListForm grid = (StandardListForm) c;
                // subType 1 matches value against column 0 of each row, stopping at the first hit.
                if (subType == 1) {
                    int i = 0;
                    while (i < grid.getModel().getRowCount()) {
                        if (((String) ((Object[]) grid.getModel().getRow(i))[0]).equals((String) value)) {
                            grid.setSelectedIndex(i);
                            break;
                        }
                        i = i + 1;
                    }
                } else if (value != null) {
                    // With a nullSymbol, row 0 is the null entry, so index n selects row n + 1,
                    // e.g. value 2 selects row 3.
                    if (nullSymbol == null) grid.setSelectedIndex(((Integer) value).intValue());
                    else grid.setSelectedIndex(((Integer) value).intValue() + 1);
                } else {
                    if (nullSymbol != null) grid.setSelectedIndex(0);
                    else {
                        // A null value with no nullSymbol has no row to select, so this throws
                        // with the control's name.
                        throw new RuntimeException("singleChoiceNullValueSymbol is null and value null:" + c.getName());
                    }
                }
            }
        }
    }

    public final void setTouched(boolean b) {
        touched = true;
    }

    public final void setForbiddenChars(char[] c) {
        forbiddenChars = c;
    }

    /**
     * Empty string for null, otherwise toString of value.
     */
    public final String getValueText() {
        return value == null ? "" : value.toString();
    }

    /** The value as text (getValueText), as the search screens read the typed address. */
    public final String getText() {
        return getValueText();
    }

    /** Read the configured control into this binding */
    public final void readFrom(BindableComponent c) {

        // icon
        if (type == 4) value = ((Component) c).getIcon();
        // text
        else if (type == 2) {
            // An empty control stores null for types 2, 3, 5 and 0; icon and single choice have no
            // empty check.
            if (c.isEmpty()) value = null;
            else {
                if (c instanceof ListFieldHolder) value = ((ListFieldHolder) c).getInputView().getText();
                else value = ((Renderer) c).getText();
            }
            ;
        // integer
        } else if (type == 3) {
            if (c.isEmpty()) value = null;
            else {
                // Renderer text must parse as an int or NumberFormatException reaches the caller;
                // other controls are read as a Spinner position.
                if (c instanceof Renderer) value = Integer.valueOf(((Renderer) c).getText());
                else {
                    value = new Integer(((Spinner) c).getPosition());
                }
            }
            ;
        // double
        } else if (type == 5) {
            if (c.isEmpty()) value = null;
            else {
                // Non-numeric text throws NumberFormatException to the caller.
                value = Double.valueOf(((Renderer) c).getText());
            }
            ;
        // multiple selection
        } else if (type == 0) {
            if (c.isEmpty()) value = null;
            else {
                OptionGroup grid = (OptionGroup) c;
                // With no items, or with a subType other than 5, 6 or 7, value keeps its previous
                // content.
                if (grid.getItems() != null) {
                    // Selected items are counted first so the output array is exactly that long,
                    // e.g. items 1 and 3 of 4 give length 2.
                    int count = 0;
                    /** Count the number of selected items */
                    int i = 0;
                    while (i < grid.getItems().length) {
                        if (grid.getItems()[i].isSelected()) count++;
                        i++;
                    }
                    // Keys come out in item order, not in the order they were selected.
                    if (subType == 6) {
                        String[] out = new String[count];
                        int j = 0;
                        i = 0;
                        while (i < grid.getItems().length) {
                            if (grid.getItems()[i].isSelected()) {
                                out[j] = grid.getItems()[i].getKey();
                                j++;
                            }
                            i++;
                        }
                        value = out;
                    } else if (subType == 5) {
                        int[] out = new int[count];
                        int j = 0;
                        i = 0;
                        while (i < grid.getItems().length) {
                            if (grid.getItems()[i].isSelected()) {
                                // Stores item positions, e.g. items 1 and 3 selected give {1, 3},
                                // the form writeTo subType 5 reads back.
                                out[j] = i;
                                j++;
                            }
                            i++;
                        }
                        value = out;
                    } else if (subType == 7) {
                        boolean[] selectedOptions = new boolean[grid.getItems().length];
                        i = 0;
                        while (i < grid.getItems().length) {
                            selectedOptions[i] = grid.getItems()[i].isSelected();
                            i++;
                        }
                        value = selectedOptions;
                    }
                }
            }
        // single choice
        } else if (type == 1) {
            if (c instanceof OptionGroup) {
                OptionGroup grid = (OptionGroup) c;
                // subType 1 stores the selected item's key, other subTypes the selected index as
                // an Integer.
                int selectedIndex = grid.getItemGroup().getSelectedIndex();
                if (subType == 1) value = grid.getItemGroup().getItem(selectedIndex).getKey();
                else value = new Integer(selectedIndex);
            } else {
                StandardListForm grid = (StandardListForm) c;
                int selectedIndex = grid.getSelectedIndex();
                if (subType == 1) {
                    // subType 1 stores column 0 of the selected row; the nullSymbol row or a
                    // missing row becomes null.
                    Object[] row = (Object[]) grid.getModel().getRow(selectedIndex);
                    if (row != null) {
                        value = row[0];
                        if (nullSymbol != null && (nullSymbol.equals(value))) {
                            value = null;
                        }
                    } else value = null;
                } else {
                    // Column 0 is read only to spot the nullSymbol row; other rows store the
                    // index, minus one when a nullSymbol holds row 0, e.g. row 3 becomes 2.
                    value = ((Object[]) grid.getModel().getRow(selectedIndex))[0];
                    if (nullSymbol != null && (nullSymbol.equals(value))) {
                        value = null;
                    } else {
                        if (nullSymbol == null) value = new Integer(selectedIndex);
                        else value = new Integer(selectedIndex - 1);
                    }
                }
            }
        }
    }

    public final String getNullSymbol() {
        return nullSymbol;
    }

    /** Tests whether the control's content differs from the saved initial value */
    public final boolean isChanged(BindableComponent c) {
        // Each type rebuilds the control's value the way readFrom does, without storing it, and
        // compares it with initialValue; parse errors from text throw as in readFrom.
        boolean sink = false;
        if (saved) {
            // Every type branch overwrites this start value and unknown types set it false; icons
            // compare value itself, not the control's icon, with the snapshot by reference.
            boolean change1 = true;
            // icon
            if (type == 4) change1 = value != initialValue;
            // text
            else if (type == 2) {
                String s = null;
                if (!c.isEmpty()) {
                    if (c instanceof ListFieldHolder) s = ((ListFieldHolder) c).getInputView().getText();
                    else s = ((Renderer) c).getText();
                }
                ;
                // An empty control counts as a null text.
                change1 = !StringUtil.equalsNullable(s, (String) initialValue);
            }
            // integer
            else if (type == 3) {
                Integer t = null;
                // An empty control counts as a null integer.
                if (c.isEmpty()) t = null;
                else {
                    if (c instanceof Renderer) t = Integer.valueOf(((Renderer) c).getText());
                    else {
                        t = new Integer(((Spinner) c).getPosition());
                    }
                }
                ;
                change1 = !StringUtil.equalsNullable(t, (Integer) initialValue);
            // double
            } else if (type == 5) {
                Double d = null;
                if (!c.isEmpty()) {
                    d = Double.valueOf(((Renderer) c).getText());
                }
                ;
                Double d2 = (Double) initialValue;
                // A null on one side only is a change, two nulls are not, otherwise Double.equals
                // decides, so 0.0 and -0.0 differ and NaN equals NaN.
                change1 = (d == null && d2 != null) || (d != null && d2 == null) || (d != null && d2 != null && !d.equals(d2));
            // multiple selection
            } else if (type == 0) {
                // An empty control is a change only if a snapshot exists.
                if (c.isEmpty()) {
                    change1 = (initialValue != null);
                } else {
                    OptionGroup grid = (OptionGroup) c;
                    if (grid.getItems() != null) {
                        int count = 0;
                        /** Count the number of selected items */
                        int i = 0;
                        while (i < grid.getItems().length) {
                            if (grid.getItems()[i].isSelected()) count++;
                            i++;
                        }
                        if (subType == 6) {
                            String[] out = new String[count];
                            int j = 0;
                            i = 0;
                            while (i < grid.getItems().length) {
                                if (grid.getItems()[i].isSelected()) {
                                    out[j] = grid.getItems()[i].getKey();
                                    j++;
                                }
                                i++;
                            }
                            // With a null snapshot any selected key is a change; Arrays.equals
                            // compares element by element in item order.
                            if (initialValue != null) change1 = !Arrays.equals(out, (String[]) initialValue);
                            else change1 = out.length > 0;
                        } else if (subType == 5) {
                            int[] out = new int[count];
                            int j = 0;
                            i = 0;
                            while (i < grid.getItems().length) {
                                if (grid.getItems()[i].isSelected()) {
                                    out[j] = i;
                                    j++;
                                }
                                i++;
                            }
                            if (initialValue != null) change1 = !Arrays.equals(out, (int[]) initialValue);
                            else change1 = out.length > 0;
                        } else if (subType == 7) {
                            boolean[] selectedOptions = new boolean[grid.getItems().length];
                            i = 0;
                            while (i < grid.getItems().length) {
                                selectedOptions[i] = grid.getItems()[i].isSelected();
                                i++;
                            }
                            // Flags differ if lengths differ or any position differs; a null
                            // snapshot counts as unchanged here, unlike the key and position
                            // forms, as do grids without items or other subTypes.
                            if (initialValue != null) {
                                if (selectedOptions.length != ((boolean[]) initialValue).length) change1 = true;
                                else {
                                    change1 = false;
                                    int idx = 0;
                                    while (idx < selectedOptions.length) {
                                        if (selectedOptions[idx] != ((boolean[]) initialValue)[idx]) {
                                            change1 = true;
                                            break;
                                        } else change1 = false;
                                        idx++;
                                    }
                                }
                            } else change1 = false;
                        } else change1 = false;
                    } else change1 = false;
                }
            }
            // single choice
            else if (type == 1) {
                if (c instanceof OptionGroup) {
                    OptionGroup grid = (OptionGroup) c;
                    int selectedIndex = grid.getItemGroup().getSelectedIndex();
                    if (subType == 1) {
                        String t0 = grid.getItemGroup().getItem(selectedIndex).getKey();
                        change1 = !StringUtil.equalsNullable(t0, (String) initialValue);
                    } else {
                        change1 = !StringUtil.equalsNullable(new Integer(selectedIndex), (Integer) initialValue);
                    }
                } else {
                    StandardListForm grid = (StandardListForm) c;
                    int selectedIndex = grid.getSelectedIndex();
                    if (subType == 1) {
                        // Mirrors readFrom: a missing row or the nullSymbol row compares as null.
                        Object[] row = (Object[]) grid.getModel().getRow(selectedIndex);
                        String t2 = null;
                        if (row != null) {
                            t2 = (String) row[0];
                            if (nullSymbol != null && (nullSymbol.equals(t2))) {
                                t2 = null;
                            }
                        }
                        change1 = !StringUtil.equalsNullable(t2, (String) initialValue);
                    } else {
                        Object obj = ((Object[]) grid.getModel().getRow(selectedIndex))[0];
                        Integer i2 = null;
                        // The nullSymbol row compares as null, others as the index, minus one when
                        // a nullSymbol holds row 0.
                        if (nullSymbol != null && (nullSymbol.equals(obj))) i2 = null;
                        else {
                            if (nullSymbol == null) i2 = new Integer(selectedIndex);
                            else i2 = new Integer(selectedIndex - 1);
                        }
                        ;
                        change1 = !StringUtil.equalsNullable(i2, (Integer) initialValue);
                    }
                }
            } else change1 = false;
            sink = change1;
        }
        ;
        return sink;
    }

    public final LongRange getRange() {
        return this.range;
    }

    public final Object getValue() {
        return this.value;
    }

    public final boolean isTouched() {
        return this.touched;
    }
}
