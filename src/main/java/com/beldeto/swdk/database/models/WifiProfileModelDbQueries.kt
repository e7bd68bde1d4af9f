/*
 * Declares the SQLDelight selects, insert and deletes for Wi-Fi profile rows. Each select has a
 * WifiProfileModelDb form and a mapper form that takes the five columns in table order.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface WifiProfileModelDbQueries : Transacter {
  public fun selectAll(): Query<WifiProfileModelDb>

  public fun <T : Any> selectAll(mapper: (
    id: String,
    wifiProfileKey: Long?,
    wifiProfileName: String?,
    wifiProfileDecription: String?,
    wifiProfileModified: Long?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<WifiProfileModelDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    wifiProfileKey: Long?,
    wifiProfileName: String?,
    wifiProfileDecription: String?,
    wifiProfileModified: Long?
  ) -> T): Query<T>

  /**
   * Writes all five fields of the model as a single row.
   */
  public fun insert(wifiProfileModelDb: WifiProfileModelDb)

  public fun removeById(id: String)

  public fun removeAll()
}
