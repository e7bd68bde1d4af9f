/*
 * Applies the same pattern to AppEventPropertiesDb, with two listener lists: selectAll for the
 * unfiltered query and selectById for id lookups. Every write notifies both lists, since any
 * insert or delete can change either result. selectAll takes no parameters and is built with the
 * library's Query factory; selectById needs the id, so it uses a private subclass that binds the
 * id on each execution.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppEventPropertiesDb
import com.beldeto.swdk.database.models.AppEventPropertiesDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppEventPropertiesDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AppEventPropertiesDbQueries {
  /**
   * Holds the listeners of selectAll queries, registered the same way as those in the selectById
   * list below.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: AppEventPropertiesDb) {
    driver.execute(-274178239,
        """
    |INSERT OR REPLACE INTO AppEventPropertiesDb
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.messageFormatParams)
          // A null maximumPersonalSSIDInstance is bound as NULL, not as the table default -1,
          // because the column is a positional value in VALUES.
          bindLong(3, db.maximumPersonalSSIDInstance?.toLong())
        }
    // The two lists are joined into one for notification. Each query object sits in only one of
    // them, so none is notified twice.
    notifyQueries(-274178239) { database.appEventPropertiesDbQueries.selectAll +
        database.appEventPropertiesDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1644183307, """DELETE FROM AppEventPropertiesDb""", 0)
    notifyQueries(-1644183307) { database.appEventPropertiesDbQueries.selectAll +
        database.appEventPropertiesDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(569966334,
        """
    |DELETE FROM AppEventPropertiesDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(569966334) { database.appEventPropertiesDbQueries.selectAll +
        database.appEventPropertiesDbQueries.selectById }
  }

  public override fun selectAll(): Query<AppEventPropertiesDb> = selectAll { id,
      messageFormatParams, maximumPersonalSSIDInstance -> AppEventPropertiesDb(
      id,
      messageFormatParams,
      maximumPersonalSSIDInstance
  )
  }

  /**
   * The identifier lets the driver reuse the prepared SELECT. The file name and label feed only
   * the query's toString.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    messageFormatParams: String?,
    maximumPersonalSSIDInstance: Int?
  ) -> T): Query<T> = Query(-347565699, selectAll, driver, "AppEventPropertiesDb.sq", "selectAll",
      """SELECT * FROM AppEventPropertiesDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt()
    )
  }

  public override fun selectById(id: String): Query<AppEventPropertiesDb> = selectById(id) { id_,
      messageFormatParams, maximumPersonalSSIDInstance -> AppEventPropertiesDb(
      id_,
      messageFormatParams,
      maximumPersonalSSIDInstance
  )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    messageFormatParams: String?,
    maximumPersonalSSIDInstance: Int?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt()
    )
  }

  /**
   * Each query object holds its own id, so lookups for different ids are separate queries that
   * share one listener list, and any write notifies all of them.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(2110406518,
        """
    |SELECT * FROM AppEventPropertiesDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "AppEventPropertiesDb.sq:selectById"
  }
}
