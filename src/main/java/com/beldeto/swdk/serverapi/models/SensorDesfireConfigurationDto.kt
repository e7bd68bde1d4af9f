/*
 * Maps a DESFire sensor configuration to and from JSON with kotlinx.serialization, using
 * upper-snake-case keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload may omit any key; the generated equals compares
 * extAppKeysetNumbers by array reference, not content.
 */
@Serializable
data class SensorDesfireConfigurationDto (
    @SerialName("APP_KEYSET_NUMBER") val appKeysetNumber: AppKeySetNumberDto? = null,
    @SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
    @SerialName("CARD_KEYSET_NUMBER") val cardKeysetNumber: CardKeySetNumberDto? = null,
    @SerialName("EXT_APP_KEYSET_NUMBERS") val extAppKeysetNumbers: Array<AppKeySetNumberDto>? = null,
    @SerialName("HARDWARE_TYPE") val hardwareType: Int? = null,
    @SerialName("REFER_OBJECT_KEY") val referObjectKey: Long? = null,
    @SerialName("REFER_OBJECT_TYPE") val referObjectType: ReferObjectType? = null,
    @SerialName("SENSOR_DESFIRE_CONFIGURATION_KEY") val sensorDesfireConfigurationKey: Long? = null
) {
    /**
     * Each constant's SerialName sets its JSON string, and value holds the same text.
     */
    @Serializable
    enum class ReferObjectType(val value: String) {
        @SerialName("SENSOR") Sensor("SENSOR"),
        @SerialName("SENSOR_PROFILE") SensorProfile("SENSOR_PROFILE")
    }
}
