/*
 * An immutable value holding one wallet tracking event row, in which only id is required and every
 * other column may be null. The query interface returns it from its plain selects and takes it for
 * insert, and toString turns it into a multi-line block.
 */
package com.beldeto.swdk.database.models

/**
 * Data-class equality and hashCode cover every constructor field, so two rows with the same id but
 * any differing column are not equal.
 */
data class WalletTrackingEventDb(
        val id: String,
        val userId: String?,
        val requestTime: Long?,
        val eventTime: Long?,
        val updatedTime: Long?,
        val numberOfCalls: Int?,
        val numberOfFailedAttempts: Int?,
        val eventResult: Int?,
        val errorCode: String?,
        val errorDescription: String?,
        val tag: String?,
        val eventType: Int?,
        val appVersion: String?,
        val extraInformation: String?,
        val commandHexStr: String?,
        val sensorName: String?,
        val sensorSerial: String?,
        val dataLength: Int?,
        val sensorType: Int?,
        val averageTime: Long?,
        val sensorRssi: Int?,
        val requestUrl: String?,
        val method: String?,
        val data_: String?
) {
        /**
         * trimMargin drops the blank first and last lines and the text up to each '|', so output
         * starts "WalletTrackingEventDb [" and a null column prints as, for example, "userId:
         * null".
         */
        override fun toString(): String = """
  |WalletTrackingEventDb [
  |  id: $id
  |  userId: $userId
  |  requestTime: $requestTime
  |  eventTime: $eventTime
  |  updatedTime: $updatedTime
  |  numberOfCalls: $numberOfCalls
  |  numberOfFailedAttempts: $numberOfFailedAttempts
  |  eventResult: $eventResult
  |  errorCode: $errorCode
  |  errorDescription: $errorDescription
  |  tag: $tag
  |  eventType: $eventType
  |  appVersion: $appVersion
  |  extraInformation: $extraInformation
  |  commandHexStr: $commandHexStr
  |  sensorName: $sensorName
  |  sensorSerial: $sensorSerial
  |  dataLength: $dataLength
  |  sensorType: $sensorType
  |  averageTime: $averageTime
  |  sensorRssi: $sensorRssi
  |  requestUrl: $requestUrl
  |  method: $method
  |  data_: $data_
  |]
  """.trimMargin()
}
