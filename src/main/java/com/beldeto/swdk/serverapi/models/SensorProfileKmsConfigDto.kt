/*
 * Holds one sensor profile's key-management configuration for kotlinx.serialization, mapping
 * upper-snake-case JSON keys to nullable properties that default to null, so missing keys decode
 * as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorProfileKmsConfigDto(
    @SerialName("CARD_SYSTEM_KEY") val cardSystemKey: Long? = null,
    @SerialName("ENABLE_WRITE_MASTER_KEY") val enableWriteMasterKey: Boolean? = null,
    @SerialName("HAS_CHANGED") val hasChanged: Boolean? = null,
    @SerialName("KEYSET_KEY") val keysetKey: Long? = null,
    @SerialName("KMS_KEY") val kmsKey: Long? = null,
    @SerialName("RESET_FILE_OPTION_BITS") val resetFileOptionBits: Boolean? = null,
    @SerialName("SENSOR_ENABLED") val sensorEnabled: Boolean? = null,
    @SerialName("SENSOR_PROFILE_KEY") val sensorProfileKey: Long? = null,
    @SerialName("SENSOR_PROFILE_KMS_CONFIGURATION_KEY") val sensorProfileKmsConfigurationKey: Long? = null,
    @SerialName("TYPE") val type: Type? = null
) {
    @Serializable
    enum class Type(val value: String) {
        @SerialName("APP") App("APP"),
        @SerialName("AUTH") Auth("AUTH"),
        @SerialName("CARD") Card("CARD"),
        @SerialName("CIC") Cic("CIC"),
        @SerialName("ENC") Enc("ENC"),
        @SerialName("GMAK") Gmak("GMAK"),
        @SerialName("ID_SYSTEM_GMAK") IdSystemGmak("ID_SYSTEM_GMAK"),
        @SerialName("LEAF") Leaf("LEAF"),
        @SerialName("SIGN") Sign("SIGN"),
        @SerialName("VERIFY") Verify("VERIFY")
    }
}
