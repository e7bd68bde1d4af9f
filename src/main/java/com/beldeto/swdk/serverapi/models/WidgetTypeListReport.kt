/*
 * Holds one report's current and prior transaction counts together with sensor and user details,
 * each read from an upper-case serialized key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that lacks any of these keys still decodes.
 */
@Serializable
data class WidgetTypeListReport(
    @SerialName("NUMBER_OF_TRANSACTIONS")
    val numberOfTransactions: Long? = null,

    @SerialName("PRIOR_NUMBER_OF_TRANSACTIONS")
    val priorNumberOfTransactions: Long? = null,

    @SerialName("SENSOR_INFO")
    val sensorInfo: SensorInfoDto? = null,

    @SerialName("USER_INFO")
    val userInfo: UserInfoDto? = null
)
