package com.bellelin.im.util;

import android.content.Context;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.data.BAContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows read from the local database.
 */
public class ContactQuery {
    private ContactQuery() {
    }

    /** The top departments of the organisation (rows of item type 8). */
    public static List<BAContact> getRootContacts(Context context) {
        List<BAContact> contacts = new ArrayList<>();
        for (BAOrganize org : DatabaseManager.getOrganizesByParent(context, null)) {
            BAContact contact = new BAContact(8);
            contact.setID(org.getID());
            contact.setSsid(org.getSsid());
            contact.setIndex(org.getIndex());
            contact.setName(org.getName());
            contacts.add(contact);
        }
        return contacts;
    }
}
