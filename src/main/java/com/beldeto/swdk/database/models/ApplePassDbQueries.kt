/*
 * Apple pass table queries: insert, delete one or all, and select all or by id; ApplePassDbHelper
 * maps its operations onto these. The Transacter base lets callers group several calls in one
 * transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ApplePassDbQueries : Transacter {
  fun insert(db: ApplePassDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<ApplePassDb>

  /**
   * The mapper gets all twenty columns in this order; only id is non-null, so a mapper must handle
   * null for every other value.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    appleAccessUuid: String?,
    appleDeviceId: String?,
    applePassKey: Long?,
    appleUserId: String?,
    appPackageName: String?,
    createdDate: Long?,
    deviceType: String?,
    deviceUdid: String?,
    hardware: String?,
    lastUsedDatetime: Long?,
    modified: Long?,
    operatingSystem: String?,
    provisioningBundleId: String?,
    provisioningCredentialIdentifier: String?,
    referenceId: String?,
    state: String?,
    tci: String?,
    userKey: Long?,
    xpod: String?
  ) -> T): Query<T>

  /**
   * ApplePassDbHelper.get runs this and keeps only the first row, returning null when the list is
   * empty.
   */
  fun selectById(id: String): Query<ApplePassDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    appleAccessUuid: String?,
    appleDeviceId: String?,
    applePassKey: Long?,
    appleUserId: String?,
    appPackageName: String?,
    createdDate: Long?,
    deviceType: String?,
    deviceUdid: String?,
    hardware: String?,
    lastUsedDatetime: Long?,
    modified: Long?,
    operatingSystem: String?,
    provisioningBundleId: String?,
    provisioningCredentialIdentifier: String?,
    referenceId: String?,
    state: String?,
    tci: String?,
    userKey: Long?,
    xpod: String?
  ) -> T): Query<T>
}
