/*
 * Models one key record returned by a server API, decoded with kotlinx.serialization. Each
 * property is bound to an upper-case JSON name through SerialName, and four properties use nested
 * enums whose constants map exact wire strings. Every property is nullable with a null default, so
 * a payload missing any key still decodes and leaves that property null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys come from the SerialName strings rather than the Kotlin names, so renaming a property
 * leaves the format unchanged, while editing a SerialName string changes which key is read.
 */
@Serializable
data class KmsKeyResponse (

    @SerialName("CREATED_BY")
    val createdBy: String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("KEY_ALGORITHM")
    val keyAlgorithm: KeyAlgorithm? = null,

    @SerialName("KEY_DESCRIPTION")
    val keyDescription: String? = null,

    @SerialName("KEY_TYPE")
    val keyType: KeyType? = null,

    @SerialName("KMS_KEY")
    val kmsKey: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("PUBLISH_TYPE")
    val publishType: PublishType? = null,

    @SerialName("REFERENCE_KEY")
    val referenceKey: Long? = null,

    @SerialName("STATUS")
    val status: Status? = null
){

    /**
     * By default, an algorithm string not listed here makes decoding fail instead of producing
     * null.
     */
    @Serializable
    enum class KeyAlgorithm(val value: String) {
        /**
         * two-key 3DES
         */
        @SerialName("KT_2K3DES")
        Kt2k3des("KT_2K3DES"),

        @SerialName("KT_3DES")
        Kt3des("KT_3DES"),

        /**
         * three-key 3DES
         */
        @SerialName("KT_3K3DES")
        Kt3k3des("KT_3K3DES"),

        @SerialName("KT_AES128")
        KtAes128("KT_AES128")
    }

    @Serializable
    enum class KeyType(val value: String) {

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

    @Serializable
    enum class PublishType(val value: String) {

        @SerialName("GENERATED")
        Generated("GENERATED"),

        @SerialName("IMPORTED")
        Imported("IMPORTED"),

        @SerialName("REFERED")
        Refered("REFERED")
    }

    /**
     * Each constant's value repeats its SerialName text, so callers can get the wire string
     * without a serializer.
     */
    @Serializable
    enum class Status(val value: String) {

        @SerialName("DONE")
        Done("DONE"),

        @SerialName("IN_PROGRESS")
        InProgress("IN_PROGRESS")
    }
}
