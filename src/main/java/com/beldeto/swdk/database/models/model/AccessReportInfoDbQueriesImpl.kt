/*
 * Stores, fetches and deletes AccessReportInfoDb rows through the SqlDriver. selectById is the
 * only read: it returns a Query that decodes the seven columns by position and is tied to the
 * selectById list. insert, removeById and removeAll each run their statement first and then call
 * notifyQueries with that list, so registered queries are told their rows may have changed.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccessReportInfoDb
import com.beldeto.swdk.database.models.AccessReportInfoDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AccessReportInfoDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AccessReportInfoDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The status column gives null for NULL, true for 1 and false for any other number. keyType
   * comes back as the raw blob bytes.
   */
  override fun <T : Any> selectById(
    id: String,
    mapper: (
      id: String,
      status: Boolean?,
      openDoorRequest: String?,
      action: String?,
      keyType: ByteArray?,
      requestType: String?,
      openResult: String?
    ) -> T
  ): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBytes(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  override fun selectById(id: String): Query<AccessReportInfoDb> = selectById(id) { id_, status,
      openDoorRequest, action, keyType, requestType, openResult ->
    AccessReportInfoDb(
      id_,
      status,
      openDoorRequest,
      action,
      keyType,
      requestType,
      openResult
    )
  }

  override fun removeById(id: String) {
    driver.execute(152_974_456, """
        |DELETE FROM AccessReportInfoDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Runs even when no row matched the id.
    notifyQueries(152_974_456) { database.accessReportInfoDbQueries.selectById }
  }

  override fun removeAll() {
    driver.execute(-687_803_333, """DELETE FROM AccessReportInfoDb""", 0)
    notifyQueries(-687_803_333) { database.accessReportInfoDbQueries.selectById }
  }

  override fun insert(db: AccessReportInfoDb) {
    // The seven values bind by position in table column order, and OR REPLACE replaces a
    // conflicting existing row instead of failing.
    driver.execute(-1_419_288_133, """
        |INSERT OR REPLACE INTO AccessReportInfoDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(1, db.id)
          bindLong(2, db.status?.let { if (it) 1L else 0L })
          bindString(3, db.openDoorRequest)
          bindString(4, db.action)
          // A null array binds NULL; otherwise the bytes are stored as a blob.
          bindBytes(5, db.keyType)
          bindString(6, db.requestType)
          bindString(7, db.openResult)
        }
    notifyQueries(-1_419_288_133) { database.accessReportInfoDbQueries.selectById }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Binds the id captured when selectById created this query, on each execution.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_693_414_640, """
    |SELECT *
    |FROM AccessReportInfoDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "AccessReportInfoDb.sq:selectById"
  }
}
