/*
 * Persists SamlServerDb rows through a SqlDriver, with one boolean column stored as an integer and
 * five string columns. Every write (insert, removeAll, removeById) runs one statement and then
 * notifies all queries registered in the selectAll and selectById lists, so their observers
 * re-execute. Reads hand back Query objects; executing one runs SELECT * and converts column 1
 * back to a Boolean before passing the row to the mapper. Bind positions and cursor indexes both
 * follow the table's declared column order.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SamlServerDb
import com.beldeto.swdk.database.models.SamlServerDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SamlServerDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SamlServerDbQueries {
  /**
   * Registry of listened-to selectById queries, filled by the Query instances themselves;
   * copy-on-write keeps iteration during notification consistent.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: SamlServerDb): Unit {
    // Six positional values with no column list, so reordering table columns would misplace data.
    // OR REPLACE overwrites a row that clashes on a unique key.
    driver.execute(856736837, """INSERT OR REPLACE INTO SamlServerDb
        |VALUES (?, ?, ?, ?, ?, ?)""".trimMargin(), 6) {
          bindString(1, db.id)
          // Booleans are stored as 1/0
          bindLong(2, db.isSupport?.run { if (this) 1L else 0L })
          bindString(3, db.description)
          bindString(4, db.name)
          bindString(5, db.logo)
          bindString(6, db.custom)
        }
    notifyQueries(856736837) { database.samlServerDbQueries.selectAll +
        database.samlServerDbQueries.selectById }
  }

  override fun removeAll(): Unit {
    driver.execute(-276624015, """DELETE FROM SamlServerDb""", 0)
    notifyQueries(-276624015) { database.samlServerDbQueries.selectAll +
        database.samlServerDbQueries.selectById }
  }

  override fun removeById(id: String): Unit {
    driver.execute(14631426, """
    |DELETE FROM SamlServerDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Removing a single id still refreshes every listener on both lists, not only queries for that
    // id.
    notifyQueries(14631426) { database.samlServerDbQueries.selectAll +
        database.samlServerDbQueries.selectById }
  }

  override fun selectAll(): Query<SamlServerDb> = selectAll { id, isSupport, description, name, logo,
      custom ->
    SamlServerDb(
      id,
      isSupport,
      description,
      name,
      logo,
      custom
    )
  }

  /**
   * Column 1 becomes a Boolean through it == 1L. NULL stays null, 1 gives true, and any other
   * integer gives false: a stored 2, for example, reads back as false. Column 0 uses !!, so a NULL
   * id throws.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    isSupport: Boolean?,
    description: String?,
    name: String?,
    logo: String?,
    custom: String?
  ) -> T): Query<T> = Query(1019993593, selectAll, driver, "SamlServerDb.sq", "selectAll",
      "SELECT * FROM SamlServerDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  override fun selectById(id: String): Query<SamlServerDb> = selectById(id) { id_, isSupport,
      description, name, logo, custom ->
    SamlServerDb(
      id_,
      isSupport,
      description,
      name,
      logo,
      custom
    )
  }

  /**
   * Uses the same column conversion as selectAll but runs through SelectByIdQuery, so the WHERE id
   * = ? filter is bound on every execution.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    isSupport: Boolean?,
    description: String?,
    name: String?,
    logo: String?,
    custom: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Keeps its id with the query and registers in selectById, so writes to the table cause it to
   * re-run with that same id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1555071610, """
    |SELECT * FROM SamlServerDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "SamlServerDb.sq:selectById"
  }
}
