/*
 * Runs the two BuildingAccess reads. Each generic method wraps its SQL in a SQLDelight Query tied
 * to the shared driver and to that query's own listener list. It maps each cursor row by position
 * into the caller's lambda. The no-argument forms pass the BuildingAccess or GetData constructor
 * as that lambda. Rows are fetched only when the returned Query is executed.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.BuildingAccess
import com.beldeto.swdk.database.xamarin.V2_BuildingAccessQueries
import com.beldeto.swdk.database.xamarin.v2_BuildingAccess.GetData
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class V2_BuildingAccessQueriesImpl(
  private val database: XamarinDatabaseV2Impl,
  private val driver: SqlDriver
) : TransacterImpl(driver), V2_BuildingAccessQueries {
  /**
   * Listener lists for the selectAll and getData queries. Each Query built below holds on to its
   * own list.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getData: MutableList<Query<*>> = copyOnWriteList()

  public override fun selectAll(): Query<BuildingAccess> = selectAll { lastUpdate, userId,
      cardSystemId, expireTime, distance, autoAuthenticate, waitingAcceptLicense,
      autoAuthenticateMode, isShakeToOpen, id, data ->
    BuildingAccess(
      lastUpdate,
      userId,
      cardSystemId,
      expireTime,
      distance,
      autoAuthenticate,
      waitingAcceptLicense,
      autoAuthenticateMode,
      isShakeToOpen,
      id,
      data
    )
  }

  /**
   * SELECT * returns columns in CREATE TABLE order, and the fixed indexes depend on that order.
   * Index 4 is distance, the only REAL column, so it is read with getDouble; index 10 is data. A
   * NULL cell comes back as null, not 0.
   */
  public override fun <T : Any> selectAll(mapper: (
    lastUpdate: Long?,
    userId: Long?,
    cardSystemId: Long?,
    expireTime: Long?,
    distance: Double?,
    autoAuthenticate: Long?,
    waitingAcceptLicense: Long?,
    autoAuthenticateMode: Long?,
    isShakeToOpen: Long?,
    id: Long?,
    data_: String?
  ) -> T): Query<T> = Query(-333883588, selectAll, driver, "v2_BuildingAccess.sq", "selectAll",
      "SELECT * FROM BuildingAccess") { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getDouble(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9),
      cursor.getString(10)
    )
  }

  public override fun getData(): Query<GetData> = getData { data_ ->
    GetData(
      data_
    )
  }

  /**
   * Only the data column is selected, so the single cursor index is 0.
   */
  public override fun <T : Any> getData(mapper: (data_: String?) -> T): Query<T> = Query(363820567,
      getData, driver, "v2_BuildingAccess.sq", "getData",
      "SELECT ba.data FROM BuildingAccess AS ba") { cursor ->
    mapper(
      cursor.getString(0)
    )
  }
}
