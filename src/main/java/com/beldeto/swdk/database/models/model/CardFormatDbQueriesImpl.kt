/*
 * Runs the SQL for the CardFormatDb table through a SqlDriver and returns reads as SQLDelight
 * Query objects. Each of the three select statements has its own listener list. insert, removeAll
 * and removeById each run their statement and then pass all three lists to notifyQueries, so every
 * observed select re-runs after any write. Each select comes in two forms: a generic one whose
 * mapper receives the fifteen columns in table order, and a shorter one that builds CardFormatDb
 * with that mapper. Cursor columns are read by position, so the mapper's argument order must match
 * the table's column order.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.database.models.CardFormatDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CardFormatDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CardFormatDbQueries {
  /**
   * Query objects created by selectById share this list, and every write passes it to
   * notifyQueries so their observers are told to re-query.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Shared by every SelectAllByCardTypeIdQuery, whatever cardTypeId it was built with, so any
   * write refreshes all of them.
   */
  internal val selectAllByCardTypeId: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: CardFormatDb) {
    // INSERT OR REPLACE means a row that conflicts with an existing one replaces it instead of
    // failing. The fifteen placeholders are filled by position, so the binds below must follow the
    // table's column order. The leading number is the identifier under which the driver may cache
    // this statement.
    driver.execute(1_000_183_516,
        """
    |INSERT OR REPLACE INTO CardFormatDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
      // Bind indexes start at 1, and a null field is bound as SQL NULL.
      bindString(1, db.id)
      bindLong(2, db.cardTypeId)
      bindString(3, db.cardRange)
      bindString(4, db.cardUrl)
      bindString(5, db.companyCodeRange)
      bindString(6, db.facility)
      bindString(7, db.modifier)
      bindLong(8, db.modified)
      bindString(9, db.name)
      bindString(10, db.status)
      bindString(11, db.type)
      bindString(12, db.cardBacksideURL)
      bindLong(13, db.version)
      bindLong(14, db.displayIndex)
      bindLong(15, db.cardIndex)
    }
    // Uses the same identifier as the execute call. The lambda concatenates the three listener
    // lists because an inserted or replaced row can change the result of any of the three selects.
    notifyQueries(1_000_183_516) {
      database.cardFormatDbQueries.selectById +
          database.cardFormatDbQueries.selectAll +
          database.cardFormatDbQueries.selectAllByCardTypeId
    }
  }

  public override fun removeAll() {
    // Deletes every row and binds no arguments, which is why the parameter count is 0.
    driver.execute(-349_069_446, """DELETE FROM CardFormatDb""", 0)
    notifyQueries(-349_069_446) {
      database.cardFormatDbQueries.selectById +
          database.cardFormatDbQueries.selectAll +
          database.cardFormatDbQueries.selectAllByCardTypeId
    }
  }

  public override fun removeById(id: String) {
    // If no row has this id, nothing is deleted, but the listeners below are still notified.
    driver.execute(2_063_790_361, """
    |DELETE FROM CardFormatDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(2_063_790_361) {
      database.cardFormatDbQueries.selectById +
          database.cardFormatDbQueries.selectAll +
          database.cardFormatDbQueries.selectAllByCardTypeId
    }
  }

  /**
   * Passes the CardFormatDb constructor as the mapper of the generic overload, so each row becomes
   * one CardFormatDb.
   */
  public override fun selectAll(): Query<CardFormatDb> = selectAll { id, cardTypeId, cardRange,
      cardUrl, companyCodeRange, facility, modifier, modified, name, status, type, cardBacksideURL,
      version, displayIndex, cardIndex ->
    CardFormatDb(
      id,
      cardTypeId,
      cardRange,
      cardUrl,
      companyCodeRange,
      facility,
      modifier,
      modified,
      name,
      status,
      type,
      cardBacksideURL,
      version,
      displayIndex,
      cardIndex
    )
  }

  /**
   * Uses the fixed SQL, the constant identifier and the shared selectAll listener list. Column 0
   * is read with !! because the mapper's id parameter is a non-null String, so a NULL id in a row
   * throws when that row is mapped.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T> = Query(947_548_162, selectAll, driver, "CardFormatDb.sq", "selectAll",
      "SELECT * FROM CardFormatDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * The lambda parameter is named cardTypeId_ so it does not shadow this function's cardTypeId
   * argument.
   */
  public override fun selectAllByCardTypeId(cardTypeId: Long?): Query<CardFormatDb> =
      selectAllByCardTypeId(cardTypeId) { id, cardTypeId_, cardRange, cardUrl, companyCodeRange,
          facility, modifier, modified, name, status, type, cardBacksideURL, version,
          displayIndex, cardIndex ->
    CardFormatDb(
      id,
      cardTypeId_,
      cardRange,
      cardUrl,
      companyCodeRange,
      facility,
      modifier,
      modified,
      name,
      status,
      type,
      cardBacksideURL,
      version,
      displayIndex,
      cardIndex
    )
  }

  /**
   * Keeps cardTypeId in SelectAllByCardTypeIdQuery, which builds the SQL text each time the query
   * executes.
   */
  public override fun <T : Any> selectAllByCardTypeId(cardTypeId: Long?, mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T> = SelectAllByCardTypeIdQuery(cardTypeId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  public override fun selectById(id: String): Query<CardFormatDb> = selectById(id) { id_,
      cardTypeId, cardRange, cardUrl, companyCodeRange, facility, modifier, modified, name, status,
      type, cardBacksideURL, version, displayIndex, cardIndex ->
    CardFormatDb(
      id_,
      cardTypeId,
      cardRange,
      cardUrl,
      companyCodeRange,
      facility,
      modifier,
      modified,
      name,
      status,
      type,
      cardBacksideURL,
      version,
      displayIndex,
      cardIndex
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cardTypeId: Long?,
    cardRange: String?,
    cardUrl: String?,
    companyCodeRange: String?,
    facility: String?,
    modifier: String?,
    modified: Long?,
    name: String?,
    status: String?,
    type: String?,
    cardBacksideURL: String?,
    version: Long?,
    displayIndex: Long?,
    cardIndex: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getLong(14)
    )
  }

  /**
   * Query subclass registered in the selectAllByCardTypeId listener list. Its execute runs each
   * time results are read, so updated rows are picked up.
   */
  private inner class SelectAllByCardTypeIdQuery<out T : Any>(
    public val cardTypeId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAllByCardTypeId, mapper) {
    /**
     * In SQL, = NULL matches no rows, so a null cardTypeId switches the operator to IS. For
     * example, null gives WHERE cardTypeId IS ? bound to NULL, while 3 gives WHERE cardTypeId = ?
     * bound to 3. Because the text changes between the two forms, null is passed as the
     * identifier, so no single prepared statement is cached for it.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(null, """
        |SELECT *
        |FROM CardFormatDb
        |WHERE cardTypeId ${if (cardTypeId == null) "IS" else "="} ?
        """.trimMargin(), 1) {
      bindLong(1, cardTypeId)
    }

    public override fun toString(): String = "CardFormatDb.sq:selectAllByCardTypeId"
  }

  /**
   * The lookup by key has fixed SQL text, so unlike the card type query it passes a constant
   * identifier.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-690_736_751, """
    |SELECT * FROM CardFormatDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CardFormatDb.sq:selectById"
  }
}
