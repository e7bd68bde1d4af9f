/*
 * Opens one process-wide Room database file, origo_sds.db, with a single table origo_sds of (id,
 * value, key) rows keyed by the pair of id and key. getInstance builds the database once and then
 * returns that same object. Room finds the implementation class by the name OrigoSdsDatabase_Impl.
 * That class creates the table, supplies the open helper and returns one SdsDaoImpl, made on first
 * use.
 */
package com.selbevia.origo.api.sds.internal

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** The Room database that holds the secured data store's table, origo_sds. */
abstract class OrigoSdsDatabase : RoomDatabase() {
    abstract fun sdsDao(): SdsDao

    companion object {
        @Volatile
        private var instance: OrigoSdsDatabase? = null

        /**
         * The read outside the lock skips locking once the database is built. The second read
         * inside the lock stops two threads that race in from each building a database. Only the
         * application context is kept, so no shorter-lived context is held.
         */
        @JvmStatic
        fun getInstance(context: Context): OrigoSdsDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, OrigoSdsDatabase::class.java, "origo_sds.db")
                .build().also { instance = it }
        }
    }
}

/** Room's implementation of OrigoSdsDatabase, written by hand (no annotation processor runs here). */
class OrigoSdsDatabase_Impl : OrigoSdsDatabase() {
    private val dao by lazy { SdsDaoImpl(this) }

    override fun sdsDao(): SdsDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `origo_sds` (`id` INTEGER NOT NULL, `value` TEXT NOT NULL, " +
                            "`key` TEXT NOT NULL, PRIMARY KEY(`id`, `key`))"
                    )

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )

    override fun createInvalidationTracker() = InvalidationTracker(this, "origo_sds")

    /**
     * Deletes every row from origo_sds through the writable database; the table itself stays.
     */
    override fun clearAllTables() = openHelper.writableDatabase.execSQL("DELETE FROM `origo_sds`")
}
