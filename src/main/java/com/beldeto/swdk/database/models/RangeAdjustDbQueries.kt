/*
 * Query contract for RangeAdjustDb rows: insert takes a whole row, reads return Query objects that
 * run only when executed, and removal goes by id or covers all rows. Transacter lets callers group
 * these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface RangeAdjustDbQueries : Transacter {
  public fun insert(rangeAdjustDb: RangeAdjustDb)

  /**
   * The mapper receives the seven columns in this order and may build any non-null type T.
   */
  public fun <T : kotlin.Any> selectById(id: String, mapper: (
    id: String,
    chipType: Int?,
    model: String?,
    name: String?,
    rssi_1: String?,
    rssi_2: String?,
    rssi_3: String?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<RangeAdjustDb>

  public fun <T : kotlin.Any> selectAll(mapper: (
    id: String,
    chipType: Int?,
    model: String?,
    name: String?,
    rssi_1: String?,
    rssi_2: String?,
    rssi_3: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<RangeAdjustDb>

  public fun removeById(id: String)

  public fun removeAll()
}
