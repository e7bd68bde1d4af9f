/*
 * Reads and writes VisualTemplatePreviewDb rows, an id and three nullable strings (orientation,
 * data_, customFieldApi), through the SqlDriver. Each of the three writes executes its SQL and
 * then signals the selectAll and selectById query lists, so observers of either read query fetch
 * fresh rows. selectById returns instances of the inner SelectByIdQuery, which keeps the id so
 * later re-runs filter on the same value.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.VisualTemplatePreviewDb
import com.beldeto.swdk.database.models.VisualTemplatePreviewDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class VisualTemplatePreviewDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), VisualTemplatePreviewDbQueries {
  /**
   * Copy-on-write store of the observed selectAll queries, which notifyQueries iterates after each
   * write.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(visualTemplatePreviewDb: VisualTemplatePreviewDb) {
    // Four values are bound by position and must match the table's column order, which the
    // readers' indexes 0 to 3 also rely on; on a constraint clash the old row is replaced.
    driver.execute(-1058299526, """
        |INSERT OR REPLACE INTO VisualTemplatePreviewDb
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(1, visualTemplatePreviewDb.id)
          bindString(2, visualTemplatePreviewDb.orientation)
          bindString(3, visualTemplatePreviewDb.data_)
          bindString(4, visualTemplatePreviewDb.customFieldApi)
        }
    notifyQueries(-1058299526) { database.visualTemplatePreviewDbQueries.selectAll +
        database.visualTemplatePreviewDbQueries.selectById }
  }

  public override fun removeAll() {
    // Passing 0 parameters and no binder matches the statement's lack of placeholders; the notice
    // still goes out when the table was already empty.
    driver.execute(1541213124, """DELETE FROM VisualTemplatePreviewDb""", 0)
    notifyQueries(1541213124) { database.visualTemplatePreviewDbQueries.selectAll +
        database.visualTemplatePreviewDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-2101624193, """DELETE FROM VisualTemplatePreviewDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-2101624193) { database.visualTemplatePreviewDbQueries.selectAll +
        database.visualTemplatePreviewDbQueries.selectById }
  }

  public override fun selectAll(): Query<VisualTemplatePreviewDb> = selectAll(::VisualTemplatePreviewDb)

  /**
   * Mapping reads column 0 with !!, so a NULL id throws; the other three columns may be null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    orientation: String?,
    data_: String?,
    customFieldApi: String?
  ) -> T): Query<T> = Query(-1959875573, selectAll, driver,
      "VisualTemplatePreviewDb.sq", "selectAll", "SELECT * FROM VisualTemplatePreviewDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  public override fun selectById(id: String): Query<VisualTemplatePreviewDb> = selectById(id, ::VisualTemplatePreviewDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    orientation: String?,
    data_: String?,
    customFieldApi: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-626559320,
        """SELECT * FROM VisualTemplatePreviewDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "VisualTemplatePreviewDb.sq:selectById"
  }
}
