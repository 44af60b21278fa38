/*
 * Launches the platform contact picker and turns the chosen contact into a 48-slot Object[] for
 * the TaskCallback stored by startContactPick. startContactPick must run before TorActivity routes
 * request code 1342 here. Each field is read only if TypeRegistry reports its type, and each read
 * has its own try, so one failing field leaves the others in place. Both outcomes go to
 * callback.onFailure: the data with a null error, or null data with the exception.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public final class ContactPicker {
    private TaskCallback callback;
    public ContactPicker() {
        super();
    }

    public final void handleContactPick(Intent data) {
        try {
            Uri uri = data.getData();
            // Only the first row is used; an empty result calls no callback at all.
            Cursor cursor = ActivityHolder.getActivity().managedQuery(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                RecordStore contact = ContactStore.readContact(cursor, BaseApplication.getInstance().getContentResolver());
                Object[] resultData = new Object[48];
                try {
                    if (TypeRegistry.hasType(105)) {
                        resultData[11] = contact.getString(105, 0);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (resultData[11] == null && TypeRegistry.hasType(106)) {
                        resultData[11] = contact.getString(106, 0);
                    }
                } catch (Exception ex) {
                }
                // Name parts from type 106 win over the earlier slot-11 value: flag 1 fills slot
                // 12, flag 0 overwrites slot 11, and flag 2 fills slot 12 only if flag 1 did not.
                try {
                    if (TypeRegistry.hasType(106)) {
                        String[] names = contact.getStringArray(106, 0);
                        if (TypeRegistry.hasTypeFlag(106, 1)) {
                            resultData[12] = names[1];
                        }
                        if (TypeRegistry.hasTypeFlag(106, 0)) {
                            resultData[11] = names[0];
                        }
                        // The display name is the phone book's own (107 is no part of a name).
                        if (TypeRegistry.hasType(105)) {
                            resultData[14] = contact.getString(105, 0);
                        }
                        if (TypeRegistry.hasTypeFlag(106, 2) && resultData[12] == null) {
                            resultData[12] = names[2];
                        }
                    }
                } catch (Exception ex) {
                }
                // A value of -1 from getCode or getRetryCount means no slot; any other value is
                // the index to fill and must be below 48, or that field is skipped by its catch.
                if (this.callback.getCode() != -1) {
                    try {
                        if (TypeRegistry.hasType(115)) {
                            resultData[this.callback.getCode()] = contact.getString(115, 0);
                        }
                    } catch (Exception ex) {
                    }
                }
                if (this.callback.getRetryCount() != -1) {
                    try {
                        if (TypeRegistry.hasType(103)) {
                            resultData[this.callback.getRetryCount()] = contact.getString(103, 0);
                        }
                    } catch (Exception ex) {
                    }
                }
                this.callback.onFailure(resultData, null);
            }
        } catch (Exception e) {
            this.callback.onFailure(null, e);
        }
    }

    public final void startContactPick(TaskCallback callback) {
        this.callback = callback;
        // Uses the Contacts.People URI with request code 1342, the code
        // TorActivity.onActivityResult sends back here.
        Intent pickIntent = new Intent("android.intent.action.PICK", Contacts.People.CONTENT_URI);
        ActivityHolder.getActivity().startActivityForResult(pickIntent, 1342);
    }
}
