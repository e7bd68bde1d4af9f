/*
 * Holds chart report event data for kotlinx.serialization: event type names plus access,
 * sensor-event and transaction entry arrays under upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let payloads omit any key.
 */
@Serializable
data class ChartReportEventResponse(
    @SerialName("EVENT_TYPES")
    val eventTypes: Array<String>? = null,
    @SerialName("NUMBER_OF_ACCESS_TRANSACTIONS")
    val numberOfAccessTransactions: Array<ChartReportSensorEventDto>? = null,
    @SerialName("NUMBER_OF_SENSOR_EVENT_TRANSACTIONS")
    val numberOfSensorEventTransactions: Array<ChartReportSensorEventDto>? = null,
    @SerialName("NUMBER_OF_TRANSACTIONS_LIST")
    val numberOfTransactionsList: Array<ChartReportEventDataDto>? = null,
)
