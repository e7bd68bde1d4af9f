/*
 * Holds one sensor action decoded with kotlinx.serialization from upper-snake-case keys: a TYPE
 * tag plus optional GPIO, relay, MQTT, wallet and AV settings. Every field defaults to null, so
 * absent keys decode to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorAcActionModel (
    @SerialName("AV_CONFIG") val avConfig: String? = null,
    @SerialName("AV_CONFIG_DATA") @Contextual val avConfigData: Any? = null,
    @SerialName("GPIO_OPTIONS") val gpioOptions: Array<ActionCommonModel>? = null,
    @SerialName("MQTT_MESSAGE") val mqttMessage: ActionMessageCommonModel? = null,
    @SerialName("RELAY_OPTIONS") val relayOptions: Array<ActionCommonModel>? = null,
    @SerialName("TYPE") val type: Type? = null,
    @SerialName("WALLET_MESSAGE") val walletMessage : ActionMessageCommonModel? = null,
    @SerialName("WALLET_MESSAGE_OPTIONS") val walletMessageOptions : Array<ActionMessageCommonModel>? = null
) {
    /**
     * Each SerialName equals its value, so the JSON string "RELAY" decodes to Relay, whose value
     * is also "RELAY".
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("AV_TEMPLATE") AvTemplate("AV_TEMPLATE"),
        @SerialName("GPIO") Gpio("GPIO"),
        @SerialName("MQTT_MESSAGE") MqttMessage("MQTT_MESSAGE"),
        @SerialName("RELAY") Relay("RELAY"),
        @SerialName("WALLET_MESSAGE") WalletMessage("WALLET_MESSAGE");
    }
}
