/*
 * Holds an anti-passback setting read through kotlinx.serialization: a numeric value and whether
 * it may be edited, both null when their keys are absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingAntiPassback(
    @SerialName(value="ANTI_PASSBACK_VALUE")
    val antiPassbackValue: Double? = null,
    @SerialName(value="FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null,
) {
    /**
     * JSON matches the SerialName strings, and value repeats those same strings for callers.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName(value="EDITABLE")
        Editable("EDITABLE"),        
        @SerialName(value="READONLY")
        Readonly("READONLY"),
    }
}
