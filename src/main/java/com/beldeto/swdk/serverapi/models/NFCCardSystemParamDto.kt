/*
 * Holds an NFC card system parameter record whose JSON keys are mapped from upper-case names by
 * @SerialName. Every field is nullable and defaults to null, so decoding works when a key is
 * missing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NFCCardSystemParamDto(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("REFERENCE_CARD_SYSTEM_PARAMETER_KEY")
    val referenceCardSystemParameterKey: Long? = null,
    @SerialName("REFERENCE_KEY")
    val referenceKey: Long? = null,
    @SerialName("TYPE")
    val type: Type? = null,
    @SerialName("VAS_CONFIGURATION_KEY")
    val vasConfigurationKey: Long? = null
) {
    @Serializable
    enum class Type(val value: String) {
        @SerialName("MANUAL")
        Manual(value = "MANUAL"),
        @SerialName("REFER")
        Refer(value = "REFER")
    }
}
