/*
 * Describes one key record read from or written to JSON with kotlinx.serialization. Each
 * property's JSON name is fixed by @SerialName, and the nested enums limit the algorithm, type,
 * publish type and status fields to the listed strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object missing any key still decodes.
 * Most keys are upper snake case, but the last is camelCase, so each SerialName must be kept
 * exactly as written.
 */
@Serializable
data class KeyDto(

    @SerialName("CREATED_BY")
    val createdBy: String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DESFIRE_KEY_NUMBER")
    val desfireKeyNumber: Int? = null,

    @SerialName("HAS_CHANGE")
    val hasChange: Boolean? = null,

    @SerialName("IS_GENERATED_USING_HSM")
    val isGeneratedUsingHsm: Boolean? = null,

    @SerialName("KEYSET_KEY")
    val keysetKey: Long? = null,

    @SerialName("KEY_ALGORITHM")
    val keyAlgorithm: KeyAlgorithm? = null,

    @SerialName("KEY_DESCRIPTION")
    val keyDescription: String? = null,

    @SerialName("KEY_TYPE")
    val keyType: KeyType? = null,

    @SerialName("KEY_VERSION")
    val keyVersion: Int? = null,

    @SerialName("KMS_KEY")
    val kmsKey: Long? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("PUBLISH_TYPE")
    val publishType: PublishType? = null,

    @SerialName("REFERENCE_KEY")
    val referenceKey: Long? = null,

    @SerialName("SENSOR_ENABLED")
    val sensorEnabled: Boolean? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("TEMPORARY_KEY_VALUE")
    val temporaryKeyValue: String? = null,

    @SerialName("temporaryKeyValueAsBytes")
    val temporarykeyvalueasbytes: String? = null,

    ) {

    @Serializable
    enum class KeyAlgorithm(val value: String) {
        @SerialName("KT_2K3DES")
        Kt2k3des("KT_2K3DES"),

        @SerialName("KT_3DES")
        Kt3des("KT_3DES"),

        @SerialName("KT_3K3DES")
        Kt3k3des("KT_3K3DES"),

        @SerialName("KT_AES128")
        KtAes128("KT_AES128"),
    }

    /**
     * With default decoder settings, a string not listed here makes decoding fail instead of
     * yielding null.
     */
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
        Verify("VERIFY"),
    }

    @Serializable
    enum class PublishType(val value: String) {
        @SerialName("GENERATED")
        Generated("GENERATED"),

        @SerialName("IMPORTED")
        Imported("IMPORTED"),

        @SerialName("REFERED")
        Refered("REFERED"),
    }

    /**
     * Only these two strings decode, and by default any other status value makes decoding of the
     * whole KeyDto fail.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("DONE")
        Done("DONE"),

        @SerialName("IN_PROGRESS")
        InProgress("IN_PROGRESS"),
    }
}
