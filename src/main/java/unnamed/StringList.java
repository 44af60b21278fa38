package unnamed;

public final class StringList
{
    /**
     * Null items are allowed; sorting uses StringUtil's case-insensitive order.
     */
    private SortableVector items = new SortableVector(new StringUtil());

    /** Copy constructor. If the source is not null, its items are copied into this list.
     *
     * @param source The instance to be copied.
     * @param indexrange Not used.
     */
    public StringList(StringList source, int[] indexrange)
    {
        if(source!=null)
        {
            copyFrom(source);
        }
    }

    public StringList()
    {
    }

    /** Creates a list holding the given string.
     *
     * @param source The first item of the list.
     */
    public StringList(String source)
    {
        items.addElement(source);
    }

    public StringList(String source, String delimiter)
    {
        splitFrom(source, delimiter);
    }

    /** Retrieves an instance of String from this items' array.
     *
     * @param index Index in the items array list where to get the String.
     *
     * @return The String at the given index.
     */
    public final String itemAt(int index)
    {
        return ((String)items.elementAt(index));
    }

    /** Converts the receiving instance to a single String. All instances of String in this StringList
     * are joined, where 'delimiter' is used to delimit them.
     *
     *
     * @param delimiter          The String put between the items.
     * @param trimDownEmptyItems if true, null items are appended as well; otherwise they are skipped
     */
    public final String join(String delimiter, boolean trimDownEmptyItems)
    {
        // StringBuffer appends a null item as "null": {"a", null, "b"} joined with ";" and true
        // gives "a;null;b".
        StringBuffer buffer=new StringBuffer();
        int tmpSize=items.size();
        boolean first=true;

        for(int i=0; i<tmpSize; i++)
        {
            if((String)items.elementAt(i)!=null || trimDownEmptyItems)
                     {
                if(!first)
                {
                    buffer.append(delimiter);
                }

                buffer.append((String)items.elementAt(i));
                first=false;
            }
        }

        return buffer.toString();
    }

    /** Trims down the items of this instance of StringList.
     *
     * @see java.lang.String#trim
     */
    public final void trimItems()
    {
        // Every item must be non-null, since trim is called on each.
        for(int i=0; i<items.size(); i++)
        {
            setItem(itemAt(i).trim(), i);
        }
    }

    /** Sorts the objects in this StringList alphabetically, ignoring case.
     * The arguments are not used.
     */
    public final void sort(int arrKey, Swappable swapListener)
    {
        // An empty list passes endIndex -1, so nothing is sorted; method 0 gives ascending order.
        items.sort(0, 0, items.size()-1, null);
    }

    /** Copies a given StringList references to this instance.
     *
     * @param source The StringList to be copied.
     */
    public final void copyFrom(StringList source)
    {
        // Items are shared rather than duplicated, which is enough for immutable Strings. The list
        // is cleared first, so copying a list onto itself leaves it empty.
        items.removeAllElements();
        int tmpSize=source.items.size();

        for (int x=0; x<tmpSize; x++)
        {
            items.addElement(source.itemAt(x));
        }
    }

    /** Adds a String into the items array of this StringList.
     *
     * @param str The String to be added.
     */
    public final void add(String str)
    {
        items.addElement(str);
    }

    /** Sets the String attribute items of this StringList.
     *
     * @param str   The string to be added to the items array.
     * @param index Index of the item array to set.
     */
    public final void setItem(String str, int index)
    {
        items.setElementAt(str, index);
    }

    /** Splits a given string into items of this StringList. Post-condition: The receiving array is first cleared then filled with the parts between the delimiters; a trailing empty part is dropped.
     *
     * @param input A String to be split.
     * @param delimiter     The delimiter on which the given String would be split
     */
    public final void splitFrom(String input, String delimiter)
    {
        items.removeAllElements();
        String buffer=input;
        int index;

        while((index=buffer.indexOf(delimiter))>=0)
        {
            String temp=buffer.substring(0, index);
            items.addElement(temp);
            buffer=buffer.substring(index+delimiter.length());
        }

        // Example: splitFrom("a,,b,", ",") gives {"a", "", "b"}, and empty input gives no items,
        // whereas StringUtil.split keeps the trailing empty part.
        if(buffer.length()!=0)
        {
            items.addElement(buffer);
        }
    }

    /** Same as splitFrom: the list becomes the parts of input between the delimiters. */
    public final void split(String input, String delimiter)
    {
        splitFrom(input, delimiter);
    }

    public final int size()
    {
        return items.size();
    }

    /** The number of items (size), as the message view counts a text's links. */
    public final int count()
    {
        return items.size();
    }

    public final int indexOf(String item, int start)
    {
        int size=items.size();

        // start is not read; the search always begins at 0. The match is case-sensitive, unlike
        // sort, and item must not be null when any item is non-null.
        for(int x=0; x<size; ++x)
        {
            if(itemAt(x)!=null && itemAt(x).compareTo(item)==0)
            {
                return x;
            }
        }

        return -1;
    }

    public final void removeAt(int index)
    {
        items.removeElementAt(index);
    }

    public final void clear()
    {
        items.removeAllElements();
    }

    /** Adds a String at the head of this list.
     */
    public final void prepend(String string, int index)
    {
        items.insertElementAt(string, 0);
    }

    /** Puts a String at index; the items from there on move one place down. */
    public final void insertAt(String string, int index)
    {
        items.insertElementAt(string, index);
    }

    /**
     * Calling it twice is allowed; after it every other method throws, because items is null.
     */
    public final String get(int index)
    {
        return itemAt(index);
    }

    public final void remove(int index)
    {
        removeAt(index);
    }

    /** Appends the other list's items after this list's own. */
    public final void addAll(StringList source)
    {
        for (int x=0; x<source.size(); x++)
        {
            add(source.itemAt(x));
        }
    }

    /** Frees the list once its items have been handed on; the same as dispose. */
    public final void release()
    {
        dispose();
    }

    public final void dispose()
    {
        if(items!=null)
        {
            items.removeAllElements();
            items.release();
        }

        items=null;
    }

    /** Returns an array of Strings with this list contents.
     */
    public final String[] toArray()
    {
        String[] strArr=new String[items.size()];
        items.copyInto(strArr);
        return strArr;
    }

    @Override
    public final String toString()
    {
        // Joins with ";" and keeps null items as "null".
        return join(";", true);
    }
}
