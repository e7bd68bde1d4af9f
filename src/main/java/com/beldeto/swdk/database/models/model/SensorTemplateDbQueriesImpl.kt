/*
 * Writes, deletes and reads rows of the three-column SensorTemplateDb table, turning them into
 * SensorTemplateDb objects. Every write executes one statement and then notifies both the
 * selectById and selectAll listener lists, so live queries of either kind re-run and see the
 * change. The select methods only build Query objects, and the SQL runs when the caller executes
 * them. The single-argument overloads supply a mapper that constructs SensorTemplateDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SensorTemplateDb
import com.beldeto.swdk.database.models.SensorTemplateDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SensorTemplateDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SensorTemplateDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: SensorTemplateDb) {
    // Replaces any existing row with a conflicting key. Values bind by position, so id, name and
    // description must match the table's column order.
    driver.execute(2042493577, """
        |INSERT OR REPLACE INTO SensorTemplateDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.sensorTemplateName)
          bindString(3, db.sensorTemplateDescription)
        }
    // Both lists are always included, because one write can change the result of either query.
    notifyQueries(2042493577) { database.sensorTemplateDbQueries.selectById +
        database.sensorTemplateDbQueries.selectAll }
  }

  public override fun removeAll() {
    // Clears every row, and listeners are notified even when nothing was deleted.
    driver.execute(-1503592275, """DELETE FROM SensorTemplateDb""", 0)
    notifyQueries(-1503592275) { database.sensorTemplateDbQueries.selectById +
        database.sensorTemplateDbQueries.selectAll }
  }

  public override fun removeById(id: String) {
    // Deleting an id that is absent changes nothing, yet listeners are still notified and re-run.
    driver.execute(633321030, """
        |DELETE FROM SensorTemplateDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(633321030) { database.sensorTemplateDbQueries.selectById +
        database.sensorTemplateDbQueries.selectAll }
  }

  public override fun selectAll(): Query<SensorTemplateDb> = selectAll({ id, sensorTemplateName,
      sensorTemplateDescription ->
    SensorTemplateDb(
      id,
      sensorTemplateName,
      sensorTemplateDescription
    )
  })

  /**
   * Column 0 is read with !!, so a null id throws when the row is mapped; columns 1 and 2 may come
   * back null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    sensorTemplateName: String?,
    sensorTemplateDescription: String?
  ) -> T): Query<T> = Query(-206974667, selectAll, driver, "SensorTemplateDb.sq", "selectAll",
      "SELECT * FROM SensorTemplateDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public override fun selectById(id: String): Query<SensorTemplateDb> = selectById(id) { id1,
      sensorTemplateName, sensorTemplateDescription ->
    SensorTemplateDb(
      id1,
      sensorTemplateName,
      sensorTemplateDescription
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    sensorTemplateName: String?,
    sensorTemplateDescription: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Keeps id so that each execution, including re-runs triggered by the notifications above, binds
   * it again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * An id with no row gives an empty cursor, which executeAsOneOrNull turns into null.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-2121206082, """
    |SELECT * FROM SensorTemplateDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "SensorTemplateDb.sq:selectById"
  }
}
