/*
 * Implements the DeviceInfoDb queries on a SqlDriver, with writes and a read by id but no
 * select-all. Each write runs one SQL statement and then notifies only the selectById listener
 * list. Every open SelectByIdQuery then re-executes for whatever id it holds. The read maps 13
 * columns by position: the id is forced non-null, and the Long columns are read as nullable Longs.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.database.models.DeviceInfoDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class DeviceInfoDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), DeviceInfoDbQueries {
  /**
   * This is the only listener list, since the table has no select-all query; every write notifies
   * it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(deviceInfoDb: DeviceInfoDb) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key. Binds 1 to 13 must match
    // the table's column order, since VALUES lists no columns. A null property binds SQL NULL.
    driver.execute(138094272, """
        |INSERT OR REPLACE INTO DeviceInfoDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(1, deviceInfoDb.id)
          bindLong(2, deviceInfoDb.activateDate)
          bindLong(3, deviceInfoDb.licenseKey)
          bindString(4, deviceInfoDb.licenseUUID)
          bindLong(5, deviceInfoDb.userKey)
          bindLong(6, deviceInfoDb.lastLoginDateTime)
          bindLong(7, deviceInfoDb.coreDeviceKey)
          bindString(8, deviceInfoDb.udid)
          bindString(9, deviceInfoDb.type)
          bindLong(10, deviceInfoDb.lastUsedDateTime)
          bindString(11, deviceInfoDb.status)
          bindString(12, deviceInfoDb.touchIDRequired)
          bindString(13, deviceInfoDb.lastLoginLocation)
        }
    // Notification follows the statement, so listeners re-query only after the row is written.
    notifyQueries(138094272) { database.deviceInfoDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1520786258, """DELETE FROM DeviceInfoDb""", 0)
    notifyQueries(-1520786258) { database.deviceInfoDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-609201323, """DELETE FROM DeviceInfoDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-609201323) { database.deviceInfoDbQueries.selectById }
  }

  public override fun selectById(id: String): Query<DeviceInfoDb> = selectById(id, ::DeviceInfoDb)

  /**
   * Builds a SelectByIdQuery whose lambda reads each column by index. A row whose id column is
   * null would make !! throw.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    activateDate: Long?,
    licenseKey: Long?,
    licenseUUID: String?,
    userKey: Long?,
    lastLoginDateTime: Long?,
    coreDeviceKey: Long?,
    udid: String?,
    type: String?,
    lastUsedDateTime: Long?,
    status: String?,
    touchIDRequired: String?,
    lastLoginLocation: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getLong(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)
    )
  }

  /**
   * Binds the stored id on each execute and registers with the selectById list handed to the
   * superclass.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1140975490,
        """SELECT * FROM DeviceInfoDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "DeviceInfoDb.sq:selectById"
  }
}
