/*
 * Executes the DESFireDataDb table's SQL through a SqlDriver: an upsert, two deletes and three
 * reads, by all rows, by id, and by a LIKE pattern over assessibleCredentialSystemIds. Reads
 * return Query objects whose listeners sit in one of three copy-on-write lists, one per select.
 * Every write calls notifyQueries with all three lists, so any live read of the table is asked to
 * re-run. Rows are mapped by column index, so the mappers assume the column order id,
 * assessibleCredentialSystemIds, gmak, keySets, lastSync.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.database.models.DESFireDataDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class DESFireDataDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), DESFireDataDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners for pattern searches; notified on every write, just like the by-id and all-rows
   * lists.
   */
  internal val selectByCredentialSystem: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Five positional values in table column order; an existing row that clashes on a unique key is
   * replaced, and a null lastSync is stored as NULL.
   */
  public override fun insert(db: DESFireDataDb): Unit {
    driver.execute(-1833362937,
        """
        |INSERT OR REPLACE INTO DESFireDataDb
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(1, db.id)
          bindString(2, db.assessibleCredentialSystemIds)
          bindString(3, db.gmak)
          bindString(4, db.keySets)
          bindLong(5, db.lastSync)
        }
    notifyQueries(-1833362937) { database.dESFireDataDbQueries.selectByCredentialSystem +
        database.dESFireDataDbQueries.selectAll + database.dESFireDataDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(-1244215185, """DELETE FROM DESFireDataDb""", 0)
    notifyQueries(-1244215185) { database.dESFireDataDbQueries.selectByCredentialSystem +
        database.dESFireDataDbQueries.selectAll + database.dESFireDataDbQueries.selectById }
  }

  /**
   * Deleting an absent id changes no rows but still notifies all three lists.
   */
  public override fun removeById(id: String): Unit {
    driver.execute(84076228,
        """
        |DELETE FROM DESFireDataDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(84076228) { database.dESFireDataDbQueries.selectByCredentialSystem +
        database.dESFireDataDbQueries.selectAll + database.dESFireDataDbQueries.selectById }
  }

  public override fun selectAll(): Query<DESFireDataDb> = selectAll { id,
      assessibleCredentialSystemIds, gmak, keySets, lastSync ->
    DESFireDataDb(id, assessibleCredentialSystemIds, gmak, keySets, lastSync)
  }

  public override fun <T : Any> selectAll(mapper: (
    id: String,
    assessibleCredentialSystemIds: String?,
    gmak: String?,
    keySets: String?,
    lastSync: Long?
  ) -> T): Query<T> = Query(52402423, selectAll, driver, "DESFireDataDb.sq", "selectAll",
      "SELECT * FROM DESFireDataDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  public override fun selectByCredentialSystem(searchQuery: String): Query<DESFireDataDb> =
      selectByCredentialSystem(searchQuery) { id, assessibleCredentialSystemIds, gmak, keySets,
      lastSync ->
    DESFireDataDb(id, assessibleCredentialSystemIds, gmak, keySets, lastSync)
  }

  /**
   * getString(0)!! throws if id is NULL; the other four columns pass through as nullable values,
   * lastSync as a Long.
   */
  public override fun <T : Any> selectByCredentialSystem(searchQuery: String, mapper: (
    id: String,
    assessibleCredentialSystemIds: String?,
    gmak: String?,
    keySets: String?,
    lastSync: Long?
  ) -> T): Query<T> = SelectByCredentialSystemQuery(searchQuery) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  public override fun selectById(id: String): Query<DESFireDataDb> = selectById(id) { id_,
      assessibleCredentialSystemIds, gmak, keySets, lastSync ->
    DESFireDataDb(id_, assessibleCredentialSystemIds, gmak, keySets, lastSync)
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    assessibleCredentialSystemIds: String?,
    gmak: String?,
    keySets: String?,
    lastSync: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  /**
   * searchQuery is bound as-is, so wildcards are the caller's job: "%abc%" matches any value
   * containing abc, while "abc" matches only the whole value abc, ignoring ASCII case under
   * SQLite's default LIKE.
   */
  private inner class SelectByCredentialSystemQuery<out T : Any>(
    public val searchQuery: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectByCredentialSystem, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1990412857,
        """SELECT * FROM DESFireDataDb WHERE assessibleCredentialSystemIds LIKE ?""", 1) {
      bindString(1, searchQuery)
    }

    public override fun toString(): String = "DESFireDataDb.sq:selectByCredentialSystem"
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    /**
     * Re-executed with the stored id whenever the query runs or re-runs after a notification; an
     * absent id yields an empty cursor.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1624516412,
        """
    |SELECT *
    |FROM DESFireDataDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Label shown when the query is printed, naming the .sq file and the statement.
     */
    public override fun toString(): String = "DESFireDataDb.sq:selectById"
  }
}
