/*
 * Holds one key set record decoded with kotlinx.serialization, mapping upper-case JSON field names
 * onto Kotlin properties. Every field defaults to null, so a field missing from the JSON decodes
 * as null instead of failing. The nested Type enum gives the TYPE field a fixed set of named
 * constants.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeySetResponse(
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("KEYSET_IDX")
    val keysetIdx: Int? = null,
    @SerialName("KEYSET_KEY")
    val keysetKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("TYPE")
    val type: Type? = null
) {
    /**
     * Each constant's SerialName equals its value string, so reading value gives the same text
     * that appears in the JSON TYPE field.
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
        Verify("VERIFY"),
    }
}
