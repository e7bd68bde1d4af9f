/*
 * Reads and writes rows of the two-column AlertNotificationDb table through the shared SqlDriver.
 * Each write runs one statement and then calls notifyQueries with that statement's identifier and
 * a lambda that yields the selectById listener list, so live queries made by selectById re-run;
 * inside a transaction the notice waits for the commit. selectById returns a query object whose
 * SELECT runs only when the query executes, and a mapper turns each row into the caller's type.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AlertNotificationDb
import com.beldeto.swdk.database.models.AlertNotificationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AlertNotificationDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AlertNotificationDbQueries {
  /**
   * Query objects built by selectById add themselves here while they have listeners, and every
   * write walks this list.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: AlertNotificationDb) {
    // Binding is positional: slot 1 is id and slot 2 is message, in table column order. INSERT OR
    // REPLACE replaces the whole row when the id already exists.
    driver.execute(-1568370244,
        """
    |INSERT OR REPLACE INTO AlertNotificationDb
    |VALUES (?, ?)
    """.trimMargin(), 2) {
          bindString(1, db.id)
          bindString(2, db.message)
        }
    notifyQueries(-1568370244) { database.alertNotificationDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-996788070, """DELETE FROM AlertNotificationDb""", 0)
    notifyQueries(-996788070) { database.alertNotificationDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-835617799,
        """
    |DELETE FROM AlertNotificationDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-835617799) { database.alertNotificationDbQueries.selectById }
  }

  public override fun selectById(id: String): Query<AlertNotificationDb> = selectById(id) { id_,
      message ->
    AlertNotificationDb(
      id_,
      message
    )
  }

  /**
   * Column 0 is read with !!, so a row with a null id throws here, while a null message passes
   * through.
   */
  public override fun <T : Any> selectById(id: String, mapper: (id: String, message: String?) -> T):
      Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(704822385,
        """
    |SELECT *
    |FROM AlertNotificationDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "AlertNotificationDb.sq:selectById"
  }
}
