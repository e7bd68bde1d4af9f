/*
 * Declares the one read of the ReaderEntity table, giving each row as ReaderEntity or passing its
 * six nullable columns to a caller's mapper.
 */
package com.beldeto.swdk.database.xamarin

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface V2_ReaderEntityQueries : Transacter {
  public fun selectAll(): Query<ReaderEntity>

  public fun <T : Any> selectAll(mapper: (
    id: String?,
    lastUpdate: Long?,
    serialNumber: String?,
    cardSystem: Long?,
    identifier: String?,
    data_: String?
  ) -> T): Query<T>
}
