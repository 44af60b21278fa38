package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Contacts;

/**
 * Reads the contact a pick from the phone's address book returned into a RecordStore keyed by
 * the TypeRegistry field codes: display name, name parts, primary phone number and e-mail.
 */
public final class ContactStore {

    /**
     * The cursor must stand on the picked row of Contacts.People. Fields the row lacks are left
     * out, so their getString throws as RecordStore documents.
     */
    public static RecordStore readContact(Cursor cursor, ContentResolver resolver) {
        RecordStore contact = new RecordStore();
        String displayName = readColumn(cursor, Contacts.People.DISPLAY_NAME);
        if (displayName == null) {
            displayName = readColumn(cursor, Contacts.People.NAME);
        }
        if (displayName != null) {
            contact.addString(TypeRegistry.FORMATTED_NAME, displayName);
            contact.addStringArray(TypeRegistry.NAME, splitName(displayName));
        }
        String number = readColumn(cursor, Contacts.People.NUMBER);
        if (number != null) {
            contact.addString(TypeRegistry.TEL, number);
        }
        String personId = readColumn(cursor, Contacts.People._ID);
        if (personId != null && resolver != null) {
            Cursor methods = null;
            try {
                methods = resolver.query(Contacts.ContactMethods.CONTENT_EMAIL_URI,
                        new String[] { Contacts.ContactMethods.DATA },
                        Contacts.ContactMethods.PERSON_ID + "=?", new String[] { personId }, null);
                if (methods != null && methods.moveToFirst()) {
                    contact.addString(TypeRegistry.EMAIL, methods.getString(0));
                }
            } finally {
                if (methods != null) {
                    methods.close();
                }
            }
        }
        return contact;
    }

    private static String readColumn(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    /**
     * Name parts in the order TypeRegistry gives them: 0 family, 1 given, 2 other, 3 prefix and 4
     * suffix. "Ann Lee" gives family "Lee" and given "Ann"; a single word is the given name.
     */
    private static String[] splitName(String displayName) {
        String[] parts = new String[5];
        String name = displayName.trim();
        int space = name.lastIndexOf(' ');
        if (space == -1) {
            parts[1] = name;
        } else {
            parts[0] = name.substring(space + 1);
            parts[1] = name.substring(0, space).trim();
        }
        return parts;
    }
}
