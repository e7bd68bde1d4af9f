/*
 * Stores and reads MifareSectorDb rows, each holding an id, a sector index and a text value,
 * through a SqlDriver. Each write runs one statement and then notifies both the selectAll and
 * selectById listener lists so that live queries re-run. Reads return Query objects that hold a
 * cursor mapper, which builds either a MifareSectorDb or any type the caller's mapper produces.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.MifareSectorDb
import com.beldeto.swdk.database.models.MifareSectorDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class MifareSectorDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : MifareSectorDbQueries, TransacterImpl(driver) {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live selectAll queries. The copy-on-write list lets queries register while writes
   * iterate it for notification.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: MifareSectorDb) {
    driver.execute(-642695675, """
        |INSERT OR REPLACE INTO MifareSectorDb
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(1, db.id)
          // The Int index is widened to Long for the driver's integer binding, and null stays
          // NULL.
          bindLong(2, db.indexSector?.toLong())
          bindString(3, db.value_)
        }
    notifyQueries(-642695675) { database.mifareSectorDbQueries.selectAll + database.mifareSectorDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(2084256689, """DELETE FROM MifareSectorDb""", 0)
    notifyQueries(2084256689) { database.mifareSectorDbQueries.selectAll + database.mifareSectorDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(187489218, """
        |DELETE FROM MifareSectorDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Every selectById query re-runs here, not only the one for the removed id.
    notifyQueries(187489218) { database.mifareSectorDbQueries.selectAll + database.mifareSectorDbQueries.selectById }
  }

  public override fun selectAll(): Query<MifareSectorDb> = selectAll { id, indexSector, value_ ->
    MifareSectorDb(
      id,
      indexSector,
      value_
    )
  }

  /**
   * Columns are read by position from SELECT *. The index is narrowed with toInt, which keeps only
   * the low 32 bits of a stored value outside the Int range. A NULL id throws through !!.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    indexSector: Int?,
    `value`: String?,
  ) -> T): Query<T> = Query(-914092999, selectAll, driver, "MifareSectorDb.sq", "selectAll", """SELECT * FROM MifareSectorDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2)
    )
  }

  public override fun selectById(id: String): Query<MifareSectorDb> = selectById(id) { id_, indexSector, value_ ->
    MifareSectorDb(
      id_,
      indexSector,
      value_
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    indexSector: Int?,
    `value`: String?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The id is bound on each execute, so a re-run after a notification fetches the current row
     * for this id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1727929402, """
    |SELECT * FROM MifareSectorDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "MifareSectorDb.sq:selectById"
  }
}
