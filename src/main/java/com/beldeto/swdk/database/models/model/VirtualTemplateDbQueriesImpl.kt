/*
 * Persists VirtualTemplateDb rows of seven columns through the SqlDriver and exposes them as
 * observable queries. Writes follow one pattern: execute the statement, then notify every query in
 * the selectAll and selectById lists, which re-run for their listeners. Priority is an Int in the
 * model but is bound and read as a long in SQL, so it is widened on write and narrowed on read.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.VirtualTemplateDb
import com.beldeto.swdk.database.models.VirtualTemplateDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class VirtualTemplateDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), VirtualTemplateDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(virtualTemplateDb: VirtualTemplateDb) {
    // Placeholder order must match the table's column order, since SELECT * reads the columns back
    // by index 0 to 6 in the same sequence.
    driver.execute(2014445361, """
        |INSERT OR REPLACE INTO VirtualTemplateDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(1, virtualTemplateDb.id)
          bindLong(2, virtualTemplateDb.buildingSystemTemplateId)
          bindLong(3, virtualTemplateDb.buildingSystemId)
          bindString(4, virtualTemplateDb.name)
          bindString(5, virtualTemplateDb.status)
          // A null priority binds SQL NULL; otherwise the Int widens without loss, e.g. 3 becomes
          // 3L.
          bindLong(6, virtualTemplateDb.priority?.toLong())
          bindString(7, virtualTemplateDb.customFieldApi)
        }
    notifyQueries(2014445361) { database.virtualTemplateDbQueries.selectAll +
        database.virtualTemplateDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(1331264141, """DELETE FROM VirtualTemplateDb""", 0)
    notifyQueries(1331264141) { database.virtualTemplateDbQueries.selectAll +
        database.virtualTemplateDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // Deleting an id that is not present changes no rows, yet the notice below still runs.
    driver.execute(692677654, """DELETE FROM VirtualTemplateDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(692677654) { database.virtualTemplateDbQueries.selectAll +
        database.virtualTemplateDbQueries.selectById }
  }

  public override fun selectAll(): Query<VirtualTemplateDb> = selectAll(::VirtualTemplateDb)

  /**
   * Column 5 comes back as Long and is narrowed with toInt, which keeps only the low 32 bits: 3L
   * maps to 3, but a stored 4294967297 would map to 1, and NULL stays null. Column 0 uses !!, so a
   * NULL id throws.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    buildingSystemTemplateId: Long?,
    buildingSystemId: Long?,
    name: String?,
    status: String?,
    priority: Int?,
    customFieldApi: String?
  ) -> T): Query<T> = Query(-614844140, selectAll, driver,
      "VirtualTemplateDb.sq", "selectAll", "SELECT * FROM VirtualTemplateDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6)
    )
  }

  public override fun selectById(id: String): Query<VirtualTemplateDb> = selectById(id, ::VirtualTemplateDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    buildingSystemTemplateId: Long?,
    buildingSystemId: Long?,
    name: String?,
    status: String?,
    priority: Int?,
    customFieldApi: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6)
    )
  }

  /**
   * Its execute reruns the id-bound SELECT each time the query is executed, and toString names it
   * by .sq file and label.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1880257857,
        """SELECT * FROM VirtualTemplateDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "VirtualTemplateDb.sq:selectById"
  }
}
