/*
 * Maps six upper-case, underscore-separated keys to nullable properties that default to null, so
 * any key may be absent; IS_U_I_D_ONLY accepts only the two enum strings below.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MifareCustomDto(
    @SerialName("INFO")
    val info: String? = null,
    @SerialName("IS_U_I_D_ONLY")
    val isUIDOnly: IsUIDOnly? = null,
    @SerialName("U_I_D")
    val uID: Int? = null,
    @SerialName("U_I_D_ALLOCATION")
    val uIDAllocation: String? = null,
    @SerialName("U_I_D_TYPES")
    val uIDTypes: String? = null,
    @SerialName("WEIGAND")
    val weigand: Long? = null
) {
    @Serializable
    enum class IsUIDOnly(val value: String) {
        /**
         * SerialName sets the wire string for each constant, and value repeats that text for use
         * in code.
         */
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T");

    }
}
