/*
 * Holds a serializable anti-passback setting: an optional decimal value plus whether the field is
 * editable or read-only.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingAntiPassbackRes(
    @SerialName("ANTI_PASSBACK_VALUE")
    val antiPassbackValue: Double? = null,
    @SerialName("FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null,
) {

    /**
     * Each constant's value repeats its SerialName, so both give the same wire string.
     */
    @Serializable
    enum class FieldPermission(val value: String) {

        @SerialName("EDITABLE")
        Editable("EDITABLE"),

        @SerialName("READONLY")
        Readonly("READONLY");

    }
}
