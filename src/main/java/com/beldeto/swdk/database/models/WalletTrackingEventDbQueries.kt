/*
 * Declares the SQLDelight reads, insert and deletes for the wallet tracking event table. Each
 * select comes in two forms: one yields WalletTrackingEventDb and the other passes the columns, in
 * table order, to a caller's mapper. Both return a lazy Query that runs only when executed.
 * Transacter lets callers group inserts and removals in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface WalletTrackingEventDbQueries : Transacter {
  public fun selectAll(): Query<WalletTrackingEventDb>

  /**
   * The mapper gets id as non-null and every other column as nullable, matching
   * WalletTrackingEventDb, and T : Any means the mapper cannot return null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    userId: String?,
    requestTime: Long?,
    eventTime: Long?,
    updatedTime: Long?,
    numberOfCalls: Int?,
    numberOfFailedAttempts: Int?,
    eventResult: Int?,
    errorCode: String?,
    errorDescription: String?,
    tag: String?,
    eventType: Int?,
    appVersion: String?,
    extraInformation: String?,
    commandHexStr: String?,
    sensorName: String?,
    sensorSerial: String?,
    dataLength: Int?,
    sensorType: Int?,
    averageTime: Long?,
    sensorRssi: Int?,
    requestUrl: String?,
    method: String?,
    data_: String?
  ) -> T): Query<T>

  /**
   * The userId argument is nullable, but the query itself decides which rows a null value matches.
   */
  public fun selectAllByUserId(userId: String?): Query<WalletTrackingEventDb>

  public fun <T : Any> selectAllByUserId(userId: String?, mapper: (
    id: String,
    userId: String?,
    requestTime: Long?,
    eventTime: Long?,
    updatedTime: Long?,
    numberOfCalls: Int?,
    numberOfFailedAttempts: Int?,
    eventResult: Int?,
    errorCode: String?,
    errorDescription: String?,
    tag: String?,
    eventType: Int?,
    appVersion: String?,
    extraInformation: String?,
    commandHexStr: String?,
    sensorName: String?,
    sensorSerial: String?,
    dataLength: Int?,
    sensorType: Int?,
    averageTime: Long?,
    sensorRssi: Int?,
    requestUrl: String?,
    method: String?,
    data_: String?
  ) -> T): Query<T>

  /**
   * Read the result with executeAsOneOrNull when the id may not exist, since executeAsOne fails on
   * an empty result.
   */
  public fun selectById(id: String): Query<WalletTrackingEventDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    userId: String?,
    requestTime: Long?,
    eventTime: Long?,
    updatedTime: Long?,
    numberOfCalls: Int?,
    numberOfFailedAttempts: Int?,
    eventResult: Int?,
    errorCode: String?,
    errorDescription: String?,
    tag: String?,
    eventType: Int?,
    appVersion: String?,
    extraInformation: String?,
    commandHexStr: String?,
    sensorName: String?,
    sensorSerial: String?,
    dataLength: Int?,
    sensorType: Int?,
    averageTime: Long?,
    sensorRssi: Int?,
    requestUrl: String?,
    method: String?,
    data_: String?
  ) -> T): Query<T>

  /**
   * Takes the whole model, so every column value, including nulls, comes from its fields.
   */
  public fun insert(walletTrackingEventDb: WalletTrackingEventDb)

  public fun removeById(id: String)

  public fun removeAll()

  /**
   * Unlike removeAll, this deletes only the rows matched by userId.
   */
  public fun removeAllByUserId(userId: String?)
}
