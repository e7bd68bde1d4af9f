/*
 * Holds one stored access report row as an immutable value; only id is required and every other
 * column may be null. The fields use the same types, in the same order, as the mapper parameters
 * in AccessReportDbQueries.
 */
package com.beldeto.swdk.database.models

data class AccessReportDb(
    val id: String,
    val appVersion: String?,
    val batteryLevel: Int?,
    val bLEMode: Boolean?,
    val sensorType: String?,
    val buildingAccessID: Long?,
    val readerID: Long?,
    val serialNumber: String?,
    val status: Boolean?,
    val request: String?,
    val response: String?,
    val notesId: String?,
    val infoId: String?,
    val timestamp: Long?,
    val transactionId: Long?,
    val notificationMessageId: String?,
    val errorDetails: String?
) {
    /**
     * Builds a multi-line dump with one field per line. trimMargin strips everything up to and
     * including each leading '|', and null fields print as the text null rather than being left
     * out.
     */
    override fun toString(): String =
        """
      |AccessReportDb [
      |  id: $id
      |  appVersion: $appVersion
      |  batteryLevel: $batteryLevel
      |  bLEMode: $bLEMode
      |  sensorType: $sensorType
      |  buildingAccessID: $buildingAccessID
      |  readerID: $readerID
      |  serialNumber: $serialNumber
      |  status: $status
      |  request: $request
      |  response: $response
      |  notesId: $notesId
      |  infoId: $infoId
      |  timestamp: $timestamp
      |  transactionId: $transactionId
      |  notificationMessageId: $notificationMessageId
      |  errorDetails: $errorDetails
      |]
    """.trimMargin()
}
