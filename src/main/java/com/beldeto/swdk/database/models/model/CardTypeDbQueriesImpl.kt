/*
 * Runs SQL against the CardTypeDb table through a SqlDriver and exposes reads as observable
 * SqlDelight Query objects. Each write (removeAll, insert, removeById) executes one statement and
 * then calls notifyQueries with the selectById and selectAll listener lists, so every live Query
 * built from those lists is told its data changed. Reads map each cursor row by column position
 * into a caller-supplied mapper, and convenience overloads build CardTypeDb values. The listener
 * lists are reached through the AppDatabaseImpl passed in, not through this instance directly.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.database.models.CardTypeDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CardTypeDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CardTypeDbQueries {
  /**
   * Each SelectByIdQuery registers here through the Query constructor, and every write below
   * notifies this list so that live by-id results refresh; a copy-on-write list lets listeners be
   * added while a notification is iterating it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the selectAll queries and is notified by every write, alongside selectById.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun removeAll() {
    // Deletes all rows and binds no parameters; the same integer is passed to notifyQueries, so
    // both calls carry one statement identifier.
    driver.execute(-614735401, """DELETE FROM CardTypeDb""", 0)
    notifyQueries(-614735401) { database.cardTypeDbQueries.selectById + database.cardTypeDbQueries.selectAll }
  }

  override fun insert(db: CardTypeDb) {
    // The statement has no column list, so values bind by position and the eight bindings must
    // follow the table's column order; OR REPLACE makes a row that conflicts on a unique key
    // overwrite the existing one.
    driver.execute(-2141144673, """INSERT OR REPLACE INTO CardTypeDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 8) {
          bindString(1, db.id)
          bindString(2, db.cardUrl)
          bindString(3, db.name)
          bindString(4, db.status)
          bindString(5, db.type)
          bindString(6, db.cardBackSideUrl)
          bindString(7, db.suggestionCardUrls)
          bindString(8, db.suggestionCarBackSidedUrls)
        }
    notifyQueries(-2141144673) { database.cardTypeDbQueries.selectById + database.cardTypeDbQueries.selectAll }
  }

  override fun removeById(id: String) {
    // Listeners are notified even when no row has this id and nothing is deleted.
    driver.execute(-1876886948, """
    |DELETE FROM CardTypeDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1876886948) { database.cardTypeDbQueries.selectById + database.cardTypeDbQueries.selectAll }
  }

  override fun selectAll(): Query<CardTypeDb> = selectAll { id, cardUrl, name, status, type,
      cardBackSideUrl, suggestionCardUrls, suggestionCarBackSidedUrls ->
    CardTypeDb(
      id,
      cardUrl,
      name,
      status,
      type,
      cardBackSideUrl,
      suggestionCardUrls,
      suggestionCarBackSidedUrls
    )
  }

  /**
   * Cursor indexes 0 to 7 rely on SELECT * returning the columns in table order; index 0 is forced
   * non-null with !!, so a row with a null id throws NullPointerException when it is mapped.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    cardUrl: String?,
    name: String?,
    status: String?,
    type: String?,
    cardBackSideUrl: String?,
    suggestionCardUrls: String?,
    suggestionCarBackSidedUrls: String?
  ) -> T): Query<T> = Query(681882207, selectAll, driver, "CardTypeDb.sq", "selectAll", """
  |SELECT *
  |FROM CardTypeDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  override fun selectById(id: String): Query<CardTypeDb> = selectById(id) { id_, cardUrl, name,
      status, type, cardBackSideUrl, suggestionCardUrls, suggestionCarBackSidedUrls ->
    CardTypeDb(
      id_,
      cardUrl,
      name,
      status,
      type,
      cardBackSideUrl,
      suggestionCardUrls,
      suggestionCarBackSidedUrls
    )
  }

  /**
   * Returns a SelectByIdQuery rather than a plain Query, so the bound id is kept and reused each
   * time the query re-executes after a notification.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cardUrl: String?,
    name: String?,
    status: String?,
    type: String?,
    cardBackSideUrl: String?,
    suggestionCardUrls: String?,
    suggestionCarBackSidedUrls: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  /**
   * Binds its id into a fresh parameterised SELECT on every execute call, so results re-read after
   * a write reflect the current table.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-336446764, """SELECT * FROM CardTypeDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    /**
     * Gives the query a readable label of the form file:label.
     */
    override fun toString(): String = "CardTypeDb.sq:selectById"
  }
}
