/*
 * Holds a serializable on/off wallet setting and whether it may be edited; both fields default to
 * null when their JSON keys are absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingBooleanValue(
    /**
     * Enable or not
     */
    @SerialName("ENABLE")
    val enable: Boolean? = null,
    @SerialName("FIELD_PERMISSION")
    val fieldPermission: FieldPermission? = null,
) {

    @Serializable
    enum class FieldPermission(val value: String) {

        @SerialName("EDITABLE")
        Editable("EDITABLE"),

        @SerialName("READONLY")
        Readonly("READONLY");

    }
}
