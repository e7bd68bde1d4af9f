/*
 * Kotlinx model of a house key response keyed by upper-case JSON names; each field defaults to
 * null, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HouseKeyResponse(
    @SerialName("CREATED_DATE") val createdDate: Long? = null,

    @SerialName("HOUSE_KEY") val houseKey: Long? = null,

    @SerialName("KEY_VERSION") val keyVersion: String? = null,

    @SerialName("TYPE") val type: Type? = null,
) {
    @Serializable
    enum class Type(val value: String) {
        /**
         * Decoding matches the SerialName text; value repeats it for code needing the raw string.
         */
        @SerialName("ECC_KEY_1")
        EccKey1("ECC_KEY_1"),

        @SerialName("ECC_KEY_2")
        EccKey2("ECC_KEY_2"),
    }
}
