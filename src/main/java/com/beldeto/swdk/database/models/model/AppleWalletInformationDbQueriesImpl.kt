/*
 * Stores, deletes and reads AppleWalletInformationDb rows of three columns through a SqlDriver.
 * Each write runs its statement and then notifies both listener lists under the same identifier,
 * so that listening queries run again. Each read returns a lazy Query whose mapper turns a cursor
 * row into an AppleWalletInformationDb or into a type the caller chooses. Only the id column is
 * read as non-null; the linked-user and reason columns may be null.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.database.models.AppleWalletInformationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppleWalletInformationDbQueriesImpl(
        private val database: AppDatabaseImpl,
        private val driver: SqlDriver
) : TransacterImpl(driver), AppleWalletInformationDbQueries {
  /**
   * Holds the selectById queries that have listeners; the list is notified after each of the three
   * writes.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: AppleWalletInformationDb) {
    // The VALUES list is positional with no column names, so the three binds must follow the
    // table's column order. A clash on a key replaces the old row, so inserting an existing key
    // again overwrites that row.
    driver.execute(-1806643218, """INSERT OR REPLACE INTO AppleWalletInformationDb
        |VALUES (?, ?, ?)""".trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.appleAccessUserIdLinked)
          bindString(3, db.reason)
        }
    // Names both selectById and selectAll because any write can change either result. The
    // notification is held back while a transaction is open.
    notifyQueries(-1806643218) {
      database.appleWalletInformationDbQueries.selectById +
          database.appleWalletInformationDbQueries.selectAll
    }
  }

  override fun removeAll() {
    driver.execute(193983784, """DELETE FROM AppleWalletInformationDb""", 0)
    notifyQueries(193983784) {
      database.appleWalletInformationDbQueries.selectById +
          database.appleWalletInformationDbQueries.selectAll
    }
  }

  override fun removeById(id: String) {
    // Removing an id that is absent changes no row but still triggers the notification below.
    driver.execute(1718571307, """
    |DELETE FROM AppleWalletInformationDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1718571307) {
      database.appleWalletInformationDbQueries.selectById +
          database.appleWalletInformationDbQueries.selectAll
    }
  }

  override fun selectAll(): Query<AppleWalletInformationDb> = selectAll { id,
      appleAccessUserIdLinked, reason ->
    AppleWalletInformationDb(
        id,
        appleAccessUserIdLinked,
        reason
    )
  }

  /**
   * Column 0 goes through !!, so a null id throws during mapping. Columns 1 and 2 pass through as
   * nullable strings.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    appleAccessUserIdLinked: String?,
    reason: String?
  ) -> T): Query<T> = Query(1490601392, selectAll, driver, "AppleWalletInformationDb.sq",
      "selectAll", "SELECT * FROM AppleWalletInformationDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * The lambda's first parameter is named id_ so that it does not shadow the id being searched
   * for.
   */
  override fun selectById(id: String): Query<AppleWalletInformationDb> = selectById(id) { id_,
      appleAccessUserIdLinked, reason ->
    AppleWalletInformationDb(
        id_,
        appleAccessUserIdLinked,
        reason
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    appleAccessUserIdLinked: String?,
    reason: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Stores the id and binds it on every execute, so a run after a notification searches for the
   * same id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1035955805, """
    |SELECT * FROM AppleWalletInformationDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "AppleWalletInformationDb.sq:selectById"
  }
}
