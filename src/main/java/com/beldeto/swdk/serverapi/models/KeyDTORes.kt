/*
 * Holds one key record decoded from a server response with kotlinx.serialization, mapping
 * upper-case JSON names such as KEY_VERSION onto Kotlin properties. Every property is nullable and
 * defaults to null, so a field missing from the payload decodes to null instead of failing. The
 * four nested enums limit the string-valued fields, and each constant's @SerialName decides which
 * JSON text maps to it.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param keyDescription Description
 * @param keyVersion Key version
 * @param name Name of the key
 */
@Serializable
data class KeyDTORes (

    @SerialName("CREATED_BY")
    val createdBy: kotlin.String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: kotlin.Long? = null,

    @SerialName("DESFIRE_KEY_NUMBER")
    val desfireKeyNumber: kotlin.Int? = null,

    @SerialName("HAS_CHANGE")
    val hasChange: kotlin.Boolean? = null,

    @SerialName("IS_GENERATED_USING_HSM")
    val isGeneratedUsingHsm: kotlin.Boolean? = null,

    @SerialName("KEYSET_KEY")
    val keysetKey: kotlin.Long? = null,

    @SerialName("KEY_ALGORITHM")
    val keyAlgorithm: KeyDTORes.KeyAlgorithm? = null,

    /* Description */
    @SerialName("KEY_DESCRIPTION")
    val keyDescription: kotlin.String? = null,

    @SerialName("KEY_TYPE")
    val keyType: KeyDTORes.KeyType? = null,

    /* Key version */
    @SerialName("KEY_VERSION")
    val keyVersion: kotlin.Int? = null,

    @SerialName("KMS_KEY")
    val kmsKey: kotlin.Long? = null,

    @SerialName("MODIFIED")
    val modified: kotlin.Long? = null,

    /* Name of the key */
    @SerialName("NAME")
    val name: kotlin.String? = null,

    @SerialName("PUBLISH_TYPE")
    val publishType: KeyDTORes.PublishType? = null,

    @SerialName("REFERENCE_KEY")
    val referenceKey: kotlin.Long? = null,

    @SerialName("SENSOR_ENABLED")
    val sensorEnabled: kotlin.Boolean? = null,

    @SerialName("STATUS")
    val status: KeyDTORes.Status? = null,

    @SerialName("TEMPORARY_KEY_VALUE")
    val temporaryKeyValue: kotlin.String? = null,

    @SerialName("temporaryKeyValueAsBytes")
    val temporarykeyvalueasbytes: kotlin.String? = null

) {

    /**
     * Values: Kt2k3des,Kt3des,Kt3k3des,KtAes128
     */

    @Serializable
    enum class KeyAlgorithm(val value: kotlin.String) { 
        @SerialName(value = "KT_2K3DES") Kt2k3des("KT_2K3DES"), 
        @SerialName(value = "KT_3DES") Kt3des("KT_3DES"), 
        @SerialName(value = "KT_3K3DES") Kt3k3des("KT_3K3DES"), 
        @SerialName(value = "KT_AES128") KtAes128("KT_AES128")
    }

    /**
     * Values: App,Auth,Card,Cic,Enc,Gmak,IdSystemGmak,Leaf,Sign,Verify
     */

    @Serializable
    enum class KeyType(val value: kotlin.String) { 
        /**
         * Under default Json settings, a KEY_TYPE string not listed here makes decoding of the
         * whole KeyDTORes fail, even though keyType is nullable.
         */
        @SerialName(value = "APP") App("APP"), 
        @SerialName(value = "AUTH") Auth("AUTH"), 
        @SerialName(value = "CARD") Card("CARD"), 
        @SerialName(value = "CIC") Cic("CIC"), 
        @SerialName(value = "ENC") Enc("ENC"), 
        @SerialName(value = "GMAK") Gmak("GMAK"), 
        /**
         * Matching is exact and case-sensitive, so ID_SYSTEM_GMAK and GMAK decode to different
         * constants and never overlap.
         */
        @SerialName(value = "ID_SYSTEM_GMAK") IdSystemGmak("ID_SYSTEM_GMAK"), 
        @SerialName(value = "LEAF") Leaf("LEAF"), 
        @SerialName(value = "SIGN") Sign("SIGN"), 
        @SerialName(value = "VERIFY") Verify("VERIFY")
    }

    /**
     * Values: Generated,Imported,Refered
     */

    @Serializable
    enum class PublishType(val value: kotlin.String) { 
        @SerialName(value = "GENERATED") Generated("GENERATED"), 
        @SerialName(value = "IMPORTED") Imported("IMPORTED"), 
        @SerialName(value = "REFERED") Refered("REFERED")
    }

    /**
     * Values: Done,InProgress
     */

    @Serializable
    enum class Status(val value: kotlin.String) { 
        /**
         * Only DONE and IN_PROGRESS decode. A JSON null or a missing STATUS field leaves status
         * null, which is a third state distinct from both constants.
         */
        @SerialName(value = "DONE") Done("DONE"), 
        @SerialName(value = "IN_PROGRESS") InProgress("IN_PROGRESS")
    }

}
