/*
 * Declares reads, inserts and deletes for license agreement rows. Extending Transacter lets
 * callers wrap several of these calls in a single transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LicenseAgreementDbQueries : Transacter {
  fun selectById(id: String): Query<LicenseAgreementDb>

  /**
   * The mapper receives the columns in table order. It must return a non-null value, because T is
   * bounded by Any.
   */
  fun <T : Any> selectById(id: String, mapper: (id: String, buildingSystemKey: Long?, licenseAgreementKey: Long?, agreement: String?, reApproveBuildingAccess: Boolean?, type: String?, enabled: Boolean?, timestamp: Long?) -> T): Query<T>

  fun selectAll(): Query<LicenseAgreementDb>

  fun <T : Any> selectAll(mapper: (id: String, buildingSystemKey: Long?, licenseAgreementKey: Long?, agreement: String?, reApproveBuildingAccess: Boolean?, type: String?, enabled: Boolean?, timestamp: Long?) -> T): Query<T>

  /**
   * Takes a whole row model whose id is never null.
   */
  fun insert(model: LicenseAgreementDb): Unit

  fun removeById(id: String): Unit

  fun removeAll(): Unit
}
