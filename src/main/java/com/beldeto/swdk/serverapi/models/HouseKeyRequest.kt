/*
 * Models a serializable house key request with a key version string and a key type, both optional
 * and null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HouseKeyRequest(
    @SerialName("KEY_VERSION")
    val keyVersion: String? = null,
    @SerialName("TYPE")
    val type: Type? = null
) {

    /**
     * TYPE is written as ECC_KEY_1 or ECC_KEY_2, and value repeats that string.
     */
    @Suppress("EnumEntryName")
    @Serializable
    enum class Type(val value: String) {
        @SerialName("ECC_KEY_1")
        EccKey1("ECC_KEY_1"),
        @SerialName("ECC_KEY_2")
        EccKey2("ECC_KEY_2")
    }
}
