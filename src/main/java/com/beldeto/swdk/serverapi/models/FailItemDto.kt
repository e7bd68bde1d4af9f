/*
 * Serializable model holding an error code, a numeric source and that source's name; each field is
 * nullable and defaults to null, so absent keys deserialize to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *  Ket qua xac thuc that bai
 *
 */
@Serializable
data class FailItemDto (

    @SerialName("ERR_CODE")
    val errCode: ErrCode? = null,

    @SerialName("SOURCE")
    val source: Int? = null,

    @SerialName("SOURCE_NAME")
    val sourceName: String? = null

    ) {

    /**
     * Values: FailCondition,InvalidData,InvalidSource,Valid
     */

    @Serializable
    enum class ErrCode(val value: String) {

        /**
         * The serial name sets the wire text and the value property repeats it for code that needs
         * the string.
         */
        @SerialName(value = "FAIL_CONDITION") FailCondition("FAIL_CONDITION"),

        @SerialName(value = "INVALID_DATA") InvalidData("INVALID_DATA"),

        @SerialName(value = "INVALID_SOURCE") InvalidSource("INVALID_SOURCE"),

        /**
         * VALID is also an allowed code here.
         */
        @SerialName(value = "VALID") Valid("VALID");
    }
}
