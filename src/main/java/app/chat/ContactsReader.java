/*
 * Reads the device's phone contact rows through the ContentResolver into a list of DeviceContact
 * values, at most one per kept row. readContacts walks the name-sorted rows once, dropping rows by
 * name, contact ID and phone key before adding, and the cursor is closed on every path.
 */
package app.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import app.io.CloseableUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ContactsReader {
    public final Context context;

    public ContactsReader(Context context) {
        this.context = context;
    }

    // Reads phone contacts, skipping blank names and repeated contacts or numbers; stops after 250 entries
    public final List readContacts() {
        ContentResolver contentResolver = this.context.getContentResolver();
        HashSet seenKeys = new HashSet<>();
        HashSet seenContactIds = new HashSet<>();
        ArrayList contacts = new ArrayList<>();
        String[] projection = {"contact_id", "display_name", "data1"};
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                "display_name COLLATE LOCALIZED ASC");
        // A null cursor gives an empty, mutable list.
        if (cursor == null) {
            return contacts;
        }
        // Kept so closeFinally can attach any error from closing to the failure being rethrown.
        Throwable failure = null;
        try {
            int idColumn = cursor.getColumnIndex("contact_id");
            int nameColumn = cursor.getColumnIndex("display_name");
            int phoneColumn = cursor.getColumnIndex("data1");
            // A missing column yields an empty list; the finally block still closes the cursor.
            if (idColumn < 0 || nameColumn < 0 || phoneColumn < 0) {
                return EmptyList.INSTANCE;
            }
            // The cap counts kept contacts, not rows read, so skipped rows don't use up the 250.
            while (cursor.moveToNext() && contacts.size() < 250) {
                String rawName = cursor.getString(nameColumn);
                String name = rawName != null ? StringsKt.trim(rawName).toString() : null;
                if (name == null) {
                    name = "";
                }
                if (StringsKt.isBlank(name)) {
                    continue;
                }
                String rawId = cursor.getString(idColumn);
                String trimmedId = rawId != null ? StringsKt.trim(rawId).toString() : null;
                String contactId = trimmedId != null ? trimmedId : "";
                // The ID is marked seen before the phone check, so a contact whose first row is
                // dropped as a repeated number is skipped for all its later rows too; rows with an
                // empty ID are never deduplicated here.
                if (contactId.length() > 0 && !seenContactIds.add(contactId)) {
                    continue;
                }
                String rawPhone = cursor.getString(phoneColumn);
                String phone = rawPhone != null ? StringsKt.trim(rawPhone).toString() : null;
                String normalizedPhone = CloseableUtils.normalizePhone(phone);
                // With a normalized phone the dedup key is that phone, otherwise "id:" plus the
                // contact ID; a row with neither is dropped. Example: two contacts sharing one
                // normalized number keep only the first.
                boolean isNew = normalizedPhone != null
                        ? seenKeys.add(normalizedPhone)
                        : contactId.length() > 0 && seenKeys.add("id:" + contactId);
                if (isNew) {
                    // The key is the contact ID or, when that is empty, the normalized phone; the
                    // stored phone is the trimmed raw value, not the normalized one.
                    String key = contactId;
                    if (StringsKt.isBlank(key)) {
                        key = normalizedPhone == null ? name : normalizedPhone;
                    }
                    contacts.add(new DeviceContact(key, name, phone));
                }
            }
            return contacts;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(cursor, failure);
        }
    }
}
