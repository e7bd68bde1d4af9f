/*
 * Holds an optional ENABLE boolean and an optional FIELD_PERMISSION enum for
 * kotlinx.serialization; either field decodes to null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingBooleanValueRes(
    @SerialName(value = "ENABLE")
    val enable: Boolean? = null,
    @SerialName(value = "FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null,
) {
    /**
     * Each constant's value property repeats its SerialName string, so either gives the wire text.
     */
    @Serializable
    enum class FieldPermission(val value: String) {
        @SerialName(value = "EDITABLE")
        Editable("EDITABLE"),

        @SerialName(value = "READONLY")
        Readonly("READONLY"),
    }
}
