/*
 * Runs the ReaderEntity read as a SQLDelight Query over the shared driver and maps each row by
 * position into the caller's lambda. The no-argument form passes the ReaderEntity constructor as
 * that lambda.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.ReaderEntity
import com.beldeto.swdk.database.xamarin.V2_ReaderEntityQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class V2_ReaderEntityQueriesImpl(
  private val database: XamarinDatabaseV2Impl,
  private val driver: SqlDriver
) : TransacterImpl(driver), V2_ReaderEntityQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun selectAll(): Query<ReaderEntity> = selectAll { id, lastUpdate, serialNumber,
      cardSystem, identifier, data ->
    ReaderEntity(
      id,
      lastUpdate,
      serialNumber,
      cardSystem,
      identifier,
      data
    )
  }

  /**
   * Here id is a TEXT column at index 0, read with getString, unlike the INTEGER id in the other
   * V2 tables. lastUpdate and cardSystem are the Long reads at indexes 1 and 3.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String?,
    lastUpdate: Long?,
    serialNumber: String?,
    cardSystem: Long?,
    identifier: String?,
    data_: String?
  ) -> T): Query<T> = Query(-1724503058, selectAll, driver, "v2_ReaderEntity.sq", "selectAll",
      "SELECT * FROM ReaderEntity") { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }
}
