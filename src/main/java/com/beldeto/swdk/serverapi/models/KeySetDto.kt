/*
 * Describes a key set with its keys, name, description, creation time and type, which
 * kotlinx.serialization maps to upper-case JSON field names; every field is nullable with a null
 * default, so a field that is absent decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeySetDto(
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("KEYS")
    val keys: Array<KeyDto>? = null,
    @SerialName("KEYSET_KEY")
    val keysetKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("TYPE")
    val type: Type? = null
) {
    /**
     * Each constant serializes as its SerialName, which matches its value string, so both hold the
     * same wire text.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("APP")
        App("APP"),

        @SerialName("AUTH")
        Auth("AUTH"),

        @SerialName("CARD")
        Card("CARD"),

        @SerialName("CIC")
        Cic("CIC"),

        @SerialName("ENC")
        Enc("ENC"),

        @SerialName("GMAK")
        Gmak("GMAK"),

        @SerialName("ID_SYSTEM_GMAK")
        IdSystemGmak("ID_SYSTEM_GMAK"),

        @SerialName("LEAF")
        Leaf("LEAF"),

        @SerialName("SIGN")
        Sign("SIGN"),

        @SerialName("VERIFY")
        Verify("VERIFY")
    }
}
