/*
 * Stores and reads LicenseAgreementDb rows through a SqlDriver. Each write method runs one SQL
 * statement and then calls notifyQueries with both the selectAll and selectById listener lists, so
 * every live query built here is told to re-run. The read methods return Query objects that hold a
 * mapper from cursor to value. The single-argument forms build LicenseAgreementDb directly, while
 * the generic forms let a caller build any type from the eight columns. Booleans are stored as 1
 * or 0, and nulls pass through unchanged.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.database.models.LicenseAgreementDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LicenseAgreementDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : LicenseAgreementDbQueries, TransacterImpl(driver) {
  /**
   * Holds the live selectById queries, which the write methods pass to notifyQueries. Because the
   * list is copy-on-write, queries can register or leave while a notification is walking it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: LicenseAgreementDb) {
    // INSERT OR REPLACE takes positional values, so a row that clashes with a unique key is
    // replaced, and the bindings below must follow the table's column order.
    driver.execute(2095555454, """
        |INSERT OR REPLACE INTO LicenseAgreementDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(1, db.id)
          bindLong(2, db.buildingSystemKey)
          bindLong(3, db.licenseAgreementKey)
          bindString(4, db.agreement)
          // A nullable Boolean becomes 1L, 0L or null, so true binds 1 and null leaves the column
          // NULL.
          bindLong(5, db.reApproveBuildingAccess?.let { if (it) 1L else 0L })
          bindString(6, db.type)
          bindLong(7, db.enabled?.let { if (it) 1L else 0L })
          bindLong(8, db.timestamp)
        }
    // Both lists are notified, so selectById queries for other ids also re-run after this write.
    notifyQueries(2095555454) { database.licenseAgreementDbQueries.selectAll + database.licenseAgreementDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1285179496, """DELETE FROM LicenseAgreementDb""", 0)
    notifyQueries(-1285179496) { database.licenseAgreementDbQueries.selectAll + database.licenseAgreementDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-1185817413, """
        |DELETE FROM LicenseAgreementDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1185817413) { database.licenseAgreementDbQueries.selectAll + database.licenseAgreementDbQueries.selectById }
  }

  public override fun selectAll(): Query<LicenseAgreementDb> = selectAll { id, buildingSystemKey, licenseAgreementKey, agreement, reApproveBuildingAccess, type, enabled, timestamp ->
    LicenseAgreementDb(
      id,
      buildingSystemKey,
      licenseAgreementKey,
      agreement,
      reApproveBuildingAccess,
      type,
      enabled,
      timestamp
    )
  }

  /**
   * Columns are read by position from SELECT *, so the indices must match the table's column
   * order. A NULL id throws through !!. A boolean column counts as true only when it holds exactly
   * 1, so a stored 2 maps to false.
   */
  public override fun <T : Any> selectAll(mapper: (id: String, buildingSystemKey: Long?, licenseAgreementKey: Long?, agreement: String?, reApproveBuildingAccess: Boolean?, type: String?, enabled: Boolean?, timestamp: Long?) -> T): Query<T> = Query(11438112, selectAll, driver, "LicenseAgreementDb.sq", "selectAll", """SELECT * FROM LicenseAgreementDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)
    )
  }

  public override fun selectById(id: String): Query<LicenseAgreementDb> = selectById(id) { id_, buildingSystemKey, licenseAgreementKey, agreement, reApproveBuildingAccess, type, enabled, timestamp ->
    LicenseAgreementDb(
      id_,
      buildingSystemKey,
      licenseAgreementKey,
      agreement,
      reApproveBuildingAccess,
      type,
      enabled,
      timestamp
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    buildingSystemKey: Long?,
    licenseAgreementKey: Long?,
    agreement: String?,
    reApproveBuildingAccess: Boolean?,
    type: String?,
    enabled: Boolean?,
    timestamp: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The id is bound again on every execute, so a re-run after a notification reads the current
     * row for that same id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(354622771, """
    |SELECT * FROM LicenseAgreementDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "LicenseAgreementDb.sq:selectById"
  }
}
