/*
 * Declares the reads of the CardSystemEntity table: all four columns, or data with companyId. Each
 * read has two forms: one builds the default row type, and the other passes the columns to a
 * caller's mapper.
 */
package com.beldeto.swdk.database.xamarin

import com.beldeto.swdk.database.xamarin.v2_CardSystemEntity.GetData
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface V2_CardSystemEntityQueries : Transacter {
  public fun selectAll(): Query<CardSystemEntity>

  public fun <T : Any> selectAll(mapper: (
    buildingSystemId: Long?,
    companyId: Long?,
    id: Long?,
    data_: String?
  ) -> T): Query<T>

  public fun getData(): Query<GetData>

  public fun <T : Any> getData(mapper: (data_: String?, companyId: Long?) -> T): Query<T>
}
