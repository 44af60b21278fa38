package unnamed;

/**
 * The contact fields (PIM field codes) a contact read from the phone's address book can hold:
 * 103 e-mail, 105 formatted name, 106 name parts and 115 phone number. The name parts are 0
 * family, 1 given, 2 other, 3 prefix and 4 suffix.
 */
public final class TypeRegistry
{
    public static final int EMAIL = 103;
    public static final int FORMATTED_NAME = 105;
    public static final int NAME = 106;
    public static final int TEL = 115;
    private static final int NAME_PARTS = 5;

    private TypeRegistry()
    {
    }

    public static final boolean hasType(int field)
    {
        return field == EMAIL || field == FORMATTED_NAME || field == NAME || field == TEL;
    }

    /**
     * True when element is a part that field holds; only the name has parts.
     */
    public static final boolean hasTypeFlag(int field, int element)
    {
        return field == NAME && element >= 0 && element < NAME_PARTS;
    }
}
