/*
 * Declares the reads of the BuildingAccess table: every column, or only the data column. Each read
 * has two forms: one builds the default row type, and the other hands the nullable columns to a
 * caller's mapper.
 */
package com.beldeto.swdk.database.xamarin

import com.beldeto.swdk.database.xamarin.v2_BuildingAccess.GetData
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface V2_BuildingAccessQueries : Transacter {
  public fun selectAll(): Query<BuildingAccess>

  public fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T>

  public fun getData(): Query<GetData>

  public fun <T : Any> getData(mapper: (data_: String?) -> T): Query<T>
}
