package unnamed;

import java.util.ArrayList;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

/**
 * The session factory over the phone's own address book. Session type 1 is the contact list:
 * each record (SessionListener) collects fields by the contact field codes the callers use
 * (100 address, 103 e-mail, 105 formatted name, 106 name parts, 107 nickname, 108 note, 109
 * organisation, 115 telephone, 116 title) with their attribute bits (4 fax, 8 home, 16 mobile,
 * 128 preferred, 512 work), and onConnected stores the record as a new contact through Android's
 * contacts provider.
 */
public final class ProviderFactory extends NetworkFactory
{
    static final int ADDR = 100;
    static final int EMAIL = 103;
    static final int FORMATTED_NAME = 105;
    static final int NAME = 106;
    static final int NICKNAME = 107;
    static final int NOTE = 108;
    static final int ORG = 109;
    static final int TEL = 115;
    static final int TITLE = 116;

    static final int ATTR_FAX = 4;
    static final int ATTR_HOME = 8;
    static final int ATTR_MOBILE = 16;
    static final int ATTR_WORK = 512;

    /**
     * Only session type 1, the contact list, exists; initialBind is the access mode and every
     * mode may add contacts.
     */
    public final Session createSession(int sessionType, int initialBind)
    {
        if (sessionType != 1) {
            throw new IllegalArgumentException("Unsupported session type " + sessionType);
        }
        return new ContactListSession(BaseApplication.getInstance().getContentResolver());
    }

    /**
     * The address book as a session: it tells which fields it stores and hands out new records.
     */
    private static final class ContactListSession implements Session
    {
        private final ContentResolver resolver;

        ContactListSession(ContentResolver resolver)
        {
            this.resolver = resolver;
        }

        public final SessionListener getListener()
        {
            return new ContactRecord(resolver);
        }

        public final boolean canUse(int mode)
        {
            return mode == ADDR || mode == EMAIL || mode == FORMATTED_NAME || mode == NAME || mode == NICKNAME || mode == NOTE
                    || mode == ORG || mode == TEL || mode == TITLE;
        }

        /**
         * Array sizes: 5 name parts (family, given, other, prefix, suffix) and 7 address parts
         * (post box, extra, street, locality, region, postal code, country); 1 otherwise.
         */
        public final int getLimit(int category)
        {
            if (category == NAME) {
                return 5;
            }
            if (category == ADDR) {
                return 7;
            }
            return 1;
        }

        public final boolean canUseFor(int mode, int dayOfWeek)
        {
            return canUse(mode) && dayOfWeek >= 0 && dayOfWeek < getLimit(mode);
        }
    }

    /**
     * One new contact: the values given are kept as insert operations and written together when
     * the record is committed.
     */
    private static final class ContactRecord implements SessionListener
    {
        private final ContentResolver resolver;
        private final ArrayList operations = new ArrayList();
        private String formattedName;
        private String[] nameParts;
        private String company;
        private String title;

        ContactRecord(ContentResolver resolver)
        {
            this.resolver = resolver;
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
        }

        private ContentProviderOperation.Builder data(String mimeType)
        {
            return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, mimeType);
        }

        /**
         * One string field; type is the attribute bits.
         */
        public final void onMessage(int sessionId, int type, String message)
        {
            if (message == null) {
                return;
            }
            switch (sessionId) {
            case TEL:
                operations.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, message)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, new Integer(phoneType(type)))
                        .build());
                break;
            case EMAIL:
                operations.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, message)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, new Integer((type & ATTR_WORK) != 0
                                ? ContactsContract.CommonDataKinds.Email.TYPE_WORK
                                : (type & ATTR_HOME) != 0 ? ContactsContract.CommonDataKinds.Email.TYPE_HOME
                                        : ContactsContract.CommonDataKinds.Email.TYPE_OTHER))
                        .build());
                break;
            case FORMATTED_NAME:
                formattedName = message;
                break;
            case NICKNAME:
                operations.add(data(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Nickname.NAME, message)
                        .build());
                break;
            case NOTE:
                operations.add(data(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, message)
                        .build());
                break;
            case ORG:
                company = message;
                break;
            case TITLE:
                title = message;
                break;
            default:
                throw new IllegalArgumentException("Unsupported field " + sessionId);
            }
        }

        private static int phoneType(int attributes)
        {
            if ((attributes & ATTR_WORK) != 0 && (attributes & ATTR_MOBILE) != 0) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
            }
            if ((attributes & ATTR_MOBILE) != 0) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            }
            if ((attributes & ATTR_FAX) != 0) {
                return (attributes & ATTR_WORK) != 0 ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
                        : ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
            }
            if ((attributes & ATTR_WORK) != 0) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            }
            if ((attributes & ATTR_HOME) != 0) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            }
            return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }

        /**
         * An array field: the name parts or the address parts. Address part 1 holds the whole
         * address as one line.
         */
        public final void onMessages(int sessionId, int type, String[] messages)
        {
            if (sessionId == NAME) {
                nameParts = messages;
            } else if (sessionId == ADDR && isEmpty(messages)) {
                return;
            } else if (sessionId == ADDR) {
                operations.add(data(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, messages[0])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, messages[1])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, messages[2])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, messages[3])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, messages[4])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, messages[5])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, messages[6])
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, new Integer((type & ATTR_WORK) != 0
                                ? ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
                                : ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME))
                        .build());
            } else {
                throw new IllegalArgumentException("Unsupported field " + sessionId);
            }
        }

        /**
         * Whether no part holds text: the contact list always sends the one-line address, "" when
         * the contact has none, and that adds no address.
         */
        private static boolean isEmpty(String[] parts)
        {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null && parts[i].trim().length() != 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Commits the record: the name and organisation rows are added and the contact is
         * written in one batch.
         */
        public final void onConnected()
        {
            ContentProviderOperation.Builder name = data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            if (formattedName != null) {
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, formattedName);
            }
            if (nameParts != null) {
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, nameParts[0]);
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, nameParts[1]);
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, nameParts[2]);
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, nameParts[3]);
                name.withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, nameParts[4]);
            }
            operations.add(name.build());
            if (company != null || title != null) {
                operations.add(data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title)
                        .build());
            }
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            } catch (Exception e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }
}
