/*
 * Core device table queries: insert, delete one or all, and select all or by id, each select
 * offered both as typed rows and through a mapper.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CoreDeviceDbQueries : Transacter {
  fun insert(db: CoreDeviceDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<CoreDeviceDb>

  /**
   * The mapper runs over eight columns; the seven after id are all nullable Strings.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    token: String?,
    name: String?,
    hardware: String?,
    operatingSystem: String?,
    appVersion: String?,
    status: String?,
    appPackageName: String?
  ) -> T): Query<T>

  fun selectById(id: String): Query<CoreDeviceDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    token: String?,
    name: String?,
    hardware: String?,
    operatingSystem: String?,
    appVersion: String?,
    status: String?,
    appPackageName: String?
  ) -> T): Query<T>
}
