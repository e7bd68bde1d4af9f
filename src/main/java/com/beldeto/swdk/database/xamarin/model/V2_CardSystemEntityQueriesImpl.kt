/*
 * Runs the two CardSystemEntity reads as SQLDelight Queries over the shared driver, each with its
 * own listener list. Cursor columns are mapped by position into the caller's lambda. The
 * no-argument forms pass the CardSystemEntity or GetData constructor as that lambda.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.CardSystemEntity
import com.beldeto.swdk.database.xamarin.V2_CardSystemEntityQueries
import com.beldeto.swdk.database.xamarin.v2_CardSystemEntity.GetData
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class V2_CardSystemEntityQueriesImpl(
  private val database: XamarinDatabaseV2Impl,
  private val driver: SqlDriver
) : TransacterImpl(driver), V2_CardSystemEntityQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getData: MutableList<Query<*>> = copyOnWriteList()

  public override fun selectAll(): Query<CardSystemEntity> = selectAll { buildingSystemId,
      companyId, id, data_ ->
    CardSystemEntity(
      buildingSystemId,
      companyId,
      id,
      data_
    )
  }

  /**
   * The table order is buildingSystemID, companyId, id, data. Reads go by position, so a column's
   * place matters, not the spelling of its name.
   */
  public override fun <T : Any> selectAll(mapper: (
    buildingSystemId: Long?,
    companyId: Long?,
    id: Long?,
    data_: String?
  ) -> T): Query<T> = Query(-1017330862, selectAll, driver, "v2_CardSystemEntity.sq", "selectAll",
      "SELECT * FROM CardSystemEntity") { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3)
    )
  }

  public override fun getData(): Query<GetData> = getData { data_, companyId ->
    GetData(
      data_,
      companyId
    )
  }

  /**
   * Index 0 is data and index 1 is companyId. This follows the SELECT list, not the table layout,
   * where companyId comes second.
   */
  public override fun <T : Any> getData(mapper: (data_: String?, companyId: Long?) -> T): Query<T> =
      Query(233500589, getData, driver, "v2_CardSystemEntity.sq", "getData",
      "SELECT cs.data, cs.companyId  FROM CardSystemEntity AS cs") { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getLong(1)
    )
  }
}
