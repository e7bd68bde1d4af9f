/*
 * Holds a nullable MQTT client id and reader key, serialized under the upper-case names given.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorLogDataRetrieveRequest(
    @SerialName("MQTT_CLIENT_ID")
    val mqttClientId: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null
)
