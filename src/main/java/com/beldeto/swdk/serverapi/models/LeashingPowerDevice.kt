package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a device with leashing power configuration.
 *
 * @property fieldPermission Permission type for the field (editable or readonly).
 * @property leashingPowerValue Array of leashing power device info.
 */
@Serializable
data class LeashingPowerDevice(
    @SerialName("FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null,
    @SerialName("LEASHING_POWER_VALUE")
    val leashingPowerValue: Array<LeashingPowerDeviceInfo>? = null
) {
    /**
     * Enum representing field permission types.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName("EDITABLE")
        Editable("EDITABLE"),

        /**
         * Only these two strings map to entries, and no fallback entry exists for any other
         * permission string.
         */
        @SerialName("READONLY")
        Readonly("READONLY");
    }
}
