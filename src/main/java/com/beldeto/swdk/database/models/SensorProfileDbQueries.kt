/*
 * Declares the SQLDelight query contract for SensorProfileDb rows: an insert, a delete of all
 * rows, a delete by id, and select-all and select-by-id reads. Each read comes in two forms. One
 * returns Query<SensorProfileDb>. The other takes a mapper that receives the sixteen column values
 * and can build any caller type. Extending Transacter lets callers group these calls in one
 * transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SensorProfileDbQueries : Transacter {
  fun insert(db: SensorProfileDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<SensorProfileDb>

  /**
   * Only id reaches the mapper as non-null; every other column value may arrive as null.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    wifi_profile_key: Long?,
    configuration_template_key: Long?,
    customFieldApi: String?,
    name: String?,
    hardwareType: Int?,
    sensorType: String?,
    description: String?,
    oneConfigData: String?,
    shippingAddress: String?,
    bLESelfEnrollment: String?,
    primary_contact_key: Long?,
    secondary_contact_key: Long?,
    allow_self_update: Boolean?,
    created_date: Long?,
    deviceType: Int?
  ) -> T): Query<T>

  fun selectById(id: String): Query<SensorProfileDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    wifi_profile_key: Long?,
    configuration_template_key: Long?,
    customFieldApi: String?,
    name: String?,
    hardwareType: Int?,
    sensorType: String?,
    description: String?,
    oneConfigData: String?,
    shippingAddress: String?,
    bLESelfEnrollment: String?,
    primary_contact_key: Long?,
    secondary_contact_key: Long?,
    allow_self_update: Boolean?,
    created_date: Long?,
    deviceType: Int?
  ) -> T): Query<T>
}
