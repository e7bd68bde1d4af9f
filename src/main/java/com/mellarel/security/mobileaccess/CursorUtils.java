/*
 * A static helper that turns a cursor's rows into a list.
 */
package com.mellarel.security.mobileaccess;

import android.database.Cursor;

import java.util.ArrayList;

final class CursorUtils {
    private CursorUtils() {
    }

    /** Maps every row of the cursor, then closes it. */
    static <T> ArrayList<T> arrayList(Cursor cursor, Mapping<Cursor, T> mapping) {
        final ArrayList<T> list = new ArrayList<>();
        try {
            // An empty cursor gives an empty list.
            while (cursor.moveToNext()) {
                list.add(mapping.map(cursor));
            }
        } finally {
            // This runs even if a mapping throws, so the cursor is always closed.
            cursor.close();
        }
        return list;
    }
}
