/*
 * Carton information table queries: insert, delete by id or all, and select all or by id, each
 * select in a typed-row form and a ten-column mapper form.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CartonInformationDbQueries : Transacter {
  fun removeAll()

  fun insert(db: CartonInformationDb)

  fun removeById(id: String)

  fun selectAll(): Query<CartonInformationDb>

  /**
   * cartonNumber, numberOfReaders and productionDate come as nullable Longs; the other columns
   * after id come as nullable Strings.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    cartonNumber: Long?,
    numberOfReaders: Long?,
    productionDate: Long?,
    sensorActivationStatus: String?,
    shippingAddress: String?,
    shippingNotificationEmail: String?,
    trackingNumber: String?,
    trackingStatus: String?,
    trackingUrl: String?
  ) -> T): Query<T>

  /**
   * Returns every row matching id as a lazy Query, which has to be executed before any row is
   * read.
   */
  fun selectById(id: String): Query<CartonInformationDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cartonNumber: Long?,
    numberOfReaders: Long?,
    productionDate: Long?,
    sensorActivationStatus: String?,
    shippingAddress: String?,
    shippingNotificationEmail: String?,
    trackingNumber: String?,
    trackingStatus: String?,
    trackingUrl: String?
  ) -> T): Query<T>
}
