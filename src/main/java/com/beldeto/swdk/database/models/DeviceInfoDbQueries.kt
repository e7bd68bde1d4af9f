/*
 * Device info table queries: select by id, insert, and delete by id or all; there is no select for
 * all rows.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface DeviceInfoDbQueries : Transacter {
  /**
   * The mapper runs over thirteen columns in this order, and all but id are nullable.
   */
  fun <T : Any> selectById(id: String, mapper: (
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
  ) -> T): Query<T>

  fun selectById(id: String): Query<DeviceInfoDb>

  fun insert(deviceInfoDb: DeviceInfoDb)

  fun removeById(id: String)

  fun removeAll()
}
