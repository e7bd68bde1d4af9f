/*
 * Stores TagDb rows through a SqlDriver, mapping four text columns and one integer companyKey
 * column. Every write (insert, removeAll, removeById) notifies both the selectAll and selectById
 * lists, so live queries re-run. selectById goes through an inner Query subclass that binds its id
 * on each execution, while selectAll uses a fixed-SQL Query.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.TagDb
import com.beldeto.swdk.database.models.TagDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class TagDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TagDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: TagDb) {
    // VALUES is positional with no column list, so binds 1 to 5 must match the table's column
    // order; a row that conflicts on a unique key is replaced.
    driver.execute(-1664267153, """
    |INSERT OR REPLACE INTO TagDb
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(1, db.id)
      bindString(2, db.name)
      bindString(3, db.description)
      // companyKey is bound as an integer, so a null value is written as SQL NULL.
      bindLong(4, db.companyKey)
      bindString(5, db.tagObject)
    }
    notifyQueries(-1664267153) { database.tagDbQueries.selectAll + database.tagDbQueries.selectById }
  }

  override fun removeAll() {
    driver.execute(-1708352249, """DELETE FROM TagDb""", 0)
    notifyQueries(-1708352249) { database.tagDbQueries.selectAll + database.tagDbQueries.selectById }
  }

  override fun removeById(id: String) {
    driver.execute(-1419270868, """
    |DELETE FROM TagDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1419270868) { database.tagDbQueries.selectAll + database.tagDbQueries.selectById }
  }

  override fun selectAll(): Query<TagDb> = selectAll { id, name, description, companyKey, tagObject
      ->
    TagDb(
      id,
      name,
      description,
      companyKey,
      tagObject
    )
  }

  /**
   * Maps the row by position and uses getLong for column 3; the id at column 0 is forced non-null
   * with !!, so a null id throws during mapping.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    name: String?,
    description: String?,
    companyKey: Long?,
    tagObject: String?
  ) -> T): Query<T> = Query(-411734641, selectAll, driver, "TagDb.sq", "selectAll", "SELECT * FROM TagDb"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4)
    )
  }

  override fun selectById(id: String): Query<TagDb> = selectById(id) { id_, name, description,
      companyKey, tagObject ->
    TagDb(
      id_,
      name,
      description,
      companyKey,
      tagObject
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String?,
    description: String?,
    companyKey: Long?,
    tagObject: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4)
    )
  }

  /**
   * A subclass is needed because the SQL takes a parameter: it keeps the id and rebinds it in
   * execute, and it registers in the shared selectById list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(121169316, """
    |SELECT * FROM TagDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "TagDb.sq:selectById"
  }
}
