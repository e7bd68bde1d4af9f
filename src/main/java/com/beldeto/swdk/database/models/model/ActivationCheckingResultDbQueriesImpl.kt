/*
 * Stores and reads ActivationCheckingResultDb rows through SQLDelight's driver: an
 * insert-or-replace, two deletes and a lookup by id that returns an observable Query. Each write
 * runs its statement under a fixed identifier and then calls notifyQueries with the selectById
 * listener list, so live lookups re-run and see the change. Nullable booleans are written as 1/0
 * longs and turned back into booleans when read, and the generic selectById overload lets callers
 * build any type from the eight columns.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ActivationCheckingResultDb
import com.beldeto.swdk.database.models.ActivationCheckingResultDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ActivationCheckingResultDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver),
    ActivationCheckingResultDbQueries {
  /**
   * Every live SelectByIdQuery joins this list through its Query constructor, and each write hands
   * the list to notifyQueries; the copy-on-write list allows listeners to be added or removed
   * while it is being iterated.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: ActivationCheckingResultDb): Unit {
    // VALUES has no column list, so the bind indexes 1–8 must follow the table's column order; the
    // trailing 8 is the parameter count.
    driver.execute(1_518_138_370, """INSERT OR REPLACE INTO ActivationCheckingResultDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 8) {
          bindString(1, db.id)
          bindString(2, db.authenticationMethods)
          bindString(3, db.userName)
          // A null Boolean stays SQL NULL; true becomes 1 and false becomes 0.
          bindLong(4, db.activateOneTime?.let { if (it) 1L else 0L })
          bindLong(5, db.infoId)
          bindString(6, db.pin)
          bindLong(7, db.samlServerId)
          bindLong(8, db.isSupportSSO?.let { if (it) 1L else 0L })
        }
    // This runs after the statement so that re-run queries read the new row rather than the old
    // one.
    notifyQueries(1_518_138_370) { database.activationCheckingResultDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(-1_773_508_460, """DELETE FROM ActivationCheckingResultDb""", 0)
    notifyQueries(-1_773_508_460) { database.activationCheckingResultDbQueries.selectById }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(855_853_887, """
    |DELETE FROM ActivationCheckingResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(855_853_887) { database.activationCheckingResultDbQueries.selectById }
  }

  public override fun selectById(id: String): Query<ActivationCheckingResultDb> =
      selectById(id) { id_, authenticationMethods, userName, activateOneTime, infoId, pin, samlServerId, isSupportSSO ->
    ActivationCheckingResultDb(
      id_,
      authenticationMethods,
      userName,
      activateOneTime,
      infoId,
      pin,
      samlServerId,
      isSupportSSO
    )
  }

  /**
   * Cursor indexes 0–7 follow the column order of SELECT *. The id column is asserted non-null,
   * and a stored 2 in column 3 or 7 reads back as false because only 1 maps to true.
   */
  public override fun <T : Any> selectById(id: String,
                                           mapper: (String, String?, String?, Boolean?, Long?, String?, Long?, Boolean?) -> T): Query<T> =
      SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { it == 1L },
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getLong(7)?.let { it == 1L }
    )
  }

  /**
   * Each execute call re-runs the SELECT with this id. Because the query is registered in
   * selectById, any write in this class makes it execute again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_898_673_225, """
    |SELECT *
    |FROM ActivationCheckingResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "ActivationCheckingResultDb.sq:selectById"
  }
}
