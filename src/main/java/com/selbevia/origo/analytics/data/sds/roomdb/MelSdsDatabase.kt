/*
 * Creates one process-wide Room database, file mel_sds.db, with a single table of pending events.
 * Room.databaseBuilder finds MelSdsDatabase_Impl by its name. That class creates the schema
 * through its own open helper and serves the DAO. Callers use getInstance, which builds the
 * database once and then reuses it.
 */
package com.selbevia.origo.analytics.data.sds.roomdb

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** The Room database that keeps the analytics events not yet sent, table mel_sds. */
abstract class MelSdsDatabase : RoomDatabase() {
    abstract fun melSdsDao(): MelSdsDao

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance that another thread published
         * inside the lock.
         */
        @Volatile
        private var instance: MelSdsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MelSdsDatabase = instance ?: synchronized(this) {
            // Checked again under the lock, so two threads that both saw null build only one
            // database; the application context keeps no Activity alive.
            instance ?: Room.databaseBuilder(context.applicationContext, MelSdsDatabase::class.java, "mel_sds.db")
                .build().also { instance = it }
        }
    }
}

/** Room's implementation of MelSdsDatabase, written by hand (no annotation processor runs here). */
class MelSdsDatabase_Impl : MelSdsDatabase() {
    private val dao by lazy { MelSdsDaoImpl(this) }

    override fun melSdsDao(): MelSdsDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    // This is schema version 1; it runs only for a new file, and rows get their
                    // ids from AUTOINCREMENT.
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `mel_sds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`name` TEXT NOT NULL, `type` TEXT NOT NULL, `payload` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)"
                    )

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )

    override fun createInvalidationTracker() = InvalidationTracker(this, "mel_sds")

    /**
     * Deletes the rows but keeps the table; AUTOINCREMENT ids keep rising afterwards, since DELETE
     * does not reset the counter.
     */
    override fun clearAllTables() = openHelper.writableDatabase.execSQL("DELETE FROM `mel_sds`")
}
