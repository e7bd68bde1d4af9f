/*
 * Builds SQLDelight drivers on Android for the main app database and for two versioned Xamarin
 * databases. createAppDatabase opens the main file and encrypts it with SQLCipher when the context
 * carries a non-empty key. It then runs one query to prove the key; if the key is wrong, it
 * deletes the file and clears the shared Database instance. xamarinDriver first copies a reference
 * file from the content directory into the app's database folder. clearTemporaryXamarinDriver
 * deletes that copy and its journal, so the next xamarinDriver call copies the file again.
 */
package com.beldeto.swdk.database.contracts

import android.content.Context
import android.database.sqlite.SQLiteException
import com.beldeto.swdk.database.Database
import com.beldeto.swdk.database.models.AppDatabase
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import java.io.File
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

class IDatabaseDriverFactory(
    private val context: DatabaseContext,
    private val fileSystem: IFileSystem
) {

    /**
     * The cast throws during construction if appContext is not an Android Context.
     */
    private var androidApp: Context? = context.appContext as Context
    private val mainDbName = "WalletCoreDB"

    /**
     * Deletes the main file and clears the shared instance, so IDatabase.instance returns null
     * afterwards.
     */
    fun removeMainDb() {
        androidApp?.getDatabasePath(mainDbName)?.delete()
        Database.instance = null
    }

    fun createAppDatabase(): AppDatabase {
        check(androidApp != null) { "must set context" }
        // A null or empty key opens the file unencrypted. Any other key is turned into SQLCipher
        // passphrase bytes and passed in through SupportFactory.
        val driver: SqlDriver = if (context.key.isNullOrEmpty()) {
            AndroidSqliteDriver(
                AppDatabase.Schema,
                androidApp!!,
                mainDbName
            )
        } else {
            val password = context.key!!.toCharArray()
            val passphrase: ByteArray = SQLiteDatabase.getBytes(password)
            val factory = SupportFactory(passphrase)
            AndroidSqliteDriver(
                AppDatabase.Schema,
                androidApp!!,
                mainDbName,
                factory
            )
        }

        try {
            val db = AppDatabase(driver)
            // a key that does not match the file surfaces here as "file is not a database"
            db.appStateDbQueries.get().executeAsOneOrNull()

            return db
        } catch (e: SQLiteException) {
            // Closes the failed driver before removeMainDb deletes the file, so no connection
            // stays open on it.
            driver.close()
            // Only the wrong-key message wipes the file and throws InvalidDatabase. Any other
            // SQLiteException keeps the file and throws UnknownDbError.
            if (e.message?.startsWith("file is not a database") == true) {
                removeMainDb()
                throw Exception("InvalidDatabase")
            } else {
                throw Exception("UnknownDbError")
            }
        }
    }

    /**
     * Version 1 uses the V1 schema and every other version uses the V2 schema. For example, ver 3
     * opens XamarinDBv3 with the V2 schema.
     */
    fun xamarinDriver(ver: Int): SqlDriver {
        check(androidApp != null) { "must set context" }
        val dbName = "XamarinDBv$ver"
        val db = androidApp!!.getDatabasePath(dbName)
        val schema = if (ver == 1) XamarinDatabaseV1.Schema else XamarinDatabaseV2.Schema

        // Copies only when no copy exists, so an existing copy is reused until it is cleared. If
        // the source file is missing, inputStream throws.
        if (!db.exists()) {
            // copy file to working dir
            val path = "${fileSystem.contentDir}/SQLite/SafeAccess_v${ver}_Production"
            val file = File(path)
            file.inputStream().use { inputStream ->
                db.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }

        return AndroidSqliteDriver(schema, androidApp!!, dbName)
    }

    /**
     * Deletes the copied file and its -journal file through IFileSystem, and skips whichever one
     * does not exist.
     */
    fun clearTemporaryXamarinDriver(ver: Int) {
        check(androidApp != null) { "must set context" }
        val dbName = "XamarinDBv$ver"

        val referenceJournalDb = "${dbName}-journal"

        val referenceDb = androidApp!!.getDatabasePath(dbName)
        if (referenceDb.exists()) {
            fileSystem.deleteFile(referenceDb.absolutePath)
        }
        val referenceDbJournal = androidApp!!.getDatabasePath(referenceJournalDb)
        if (referenceDbJournal.exists()) {
            fileSystem.deleteFile(referenceDbJournal.absolutePath)
        }
    }
}
