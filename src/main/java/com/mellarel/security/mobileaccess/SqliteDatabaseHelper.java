package com.mellarel.security.mobileaccess;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Keeps the schema version in a one-row table of its own. */
final class SqliteDatabaseHelper {
    private SqliteDatabaseHelper() {
    }

    static void ensureVersionTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DatabaseVersion(Version INTEGER NOT NULL)");
    }

    /** 1 for a database that has no version yet. */
    static int determineVersion(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT Version FROM DatabaseVersion", null)) {
            return c.moveToNext() ? c.getInt(0) : 1;
        }
    }

    static void setVersion(SQLiteDatabase db, int version) {
        db.execSQL("DELETE FROM DatabaseVersion");
        db.execSQL("INSERT INTO DatabaseVersion(Version) VALUES(?)", new Object[]{version});
    }
}
