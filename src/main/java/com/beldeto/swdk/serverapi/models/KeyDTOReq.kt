package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any field may be missing from incoming JSON. Whether null
 * fields are written out depends on the Json instance's encodeDefaults setting. JSON keys come
 * from SerialName, not property names, so renaming usercreated leaves its key as "userCreated".
 */
@Serializable
/**
 * KeyDTOReq
 *
 * @param createdBy
 * @param keysetKey Unique Id of Keyset which this key belongs to.
 * @param hasChange
 * @param sensorEnabled
 * @param temporaryKeyValue used only if the key is created with GENERATED publish_type, this key is used for testing only and never retrieved outside of the key creation form.
 * @param referenceKey In case of publish type is ('REFERED'), this field will hold the reference key .
 * @param desfireKeyNumber the number of this key in desfire key table if this key is for desfire
 * @param usercreated
 * @param isGeneratedUsingHsm a flag that indicates whether this key has been generated using hsm or not, to be checked in export cases, if so, it shall be exported securely, otherwise in plaintext
 * @param keyType
 * @param publishType
 * @param keyVersion auto generated version should be updated when KMS service encrypt it by HsmKeyId, then save it in this field.
 * @param keyAlgorithm * KT_2K3DES: 2 key triple DES using key option1 * KT_3K3DES: 3 key triple DES * KT_3DES: 3 key triple DES using key option2 * KT_AES128: AES 128
 * @param name
 * @param status Denotes that key is in-progress or done.
 * @param keyDescription
 * @param kmsKey foreign key from KMS centralized database, where the key is stored. in case of no hsm key, this field should be null, otherwise it should have the reference to the KMS key.
 */

data class KeyDTOReq (

    @SerialName(value = "CREATED_BY")
    val createdBy: String? = null,

    /* the number of this key in desfire key table if this key is for desfire */
    @SerialName(value = "DESFIRE_KEY_NUMBER")
    val desfireKeyNumber: Int? = null,

    @SerialName(value = "HAS_CHANGE")
    val hasChange: Boolean? = null,

    /* a flag that indicates whether this key has been generated using hsm or not, to be checked in export cases, if so, it shall be exported securely, otherwise in plaintext */
    @SerialName(value = "IS_GENERATED_USING_HSM")
    val isGeneratedUsingHsm: Boolean? = null,

    /* Unique Id of Keyset which this key belongs to. */
    @SerialName(value = "KEYSET_KEY")
    val keysetKey: Long? = null,

    /* * KT_2K3DES: 2 key triple DES using key option1 * KT_3K3DES: 3 key triple DES * KT_3DES: 3 key triple DES using key option2 * KT_AES128: AES 128 */
    @SerialName(value = "KEY_ALGORITHM")
    val keyAlgorithm: KeyAlgorithm? = null,

    @SerialName(value = "KEY_DESCRIPTION")
    val keyDescription: String? = null,

    @SerialName(value = "KEY_TYPE")
    val keyType: KeyType? = null,

    /* auto generated version should be updated when KMS service encrypt it by HsmKeyId, then save it in this field. */
    @SerialName(value = "KEY_VERSION")
    val keyVersion: Int? = null,

    @SerialName(value = "KMS_KEY")
    val kmsKey: Long? = null,

    @SerialName(value = "NAME")
    val name: String? = null,

    @SerialName(value = "PUBLISH_TYPE")
    val publishType: PublishType? = null,

    /* In case of publish type is ('REFERED'), this field will hold the reference key . */
    @SerialName(value = "REFERENCE_KEY")
    val referenceKey: Long? = null,

    @SerialName(value = "SENSOR_ENABLED")
    val sensorEnabled: Boolean? = null,

    /* Denotes that key is in-progress or done. */
    @SerialName(value = "STATUS")
    val status: Status? = null,

    /* used only if the key is created with GENERATED publish_type, this key is used for testing only and never retrieved outside of the key creation form. */
    @SerialName(value = "TEMPORARY_KEY_VALUE")
    val temporaryKeyValue: String? = null,

    @SerialName(value = "userCreated")
    val usercreated: Long? = null
) {

    /**
     * * KT_2K3DES: 2 key triple DES using key option1 * KT_3K3DES: 3 key triple DES * KT_3DES: 3 key triple DES using key option2 * KT_AES128: AES 128
     *
     * Values: Kt2k3des,Kt3des,Kt3k3des,KtAes128
     */

    @Serializable
    enum class KeyAlgorithm(val value: String) {
        /**
         * SerialName fixes the string sent and accepted in JSON, and value repeats it for code
         * that needs the string directly, so the two must stay identical. By default, a string not
         * listed here makes decoding throw a SerializationException.
         */
        @SerialName(value = "KT_2K3DES") Kt2k3des("KT_2K3DES"),
        @SerialName(value = "KT_3DES") Kt3des("KT_3DES"),
        @SerialName(value = "KT_3K3DES") Kt3k3des("KT_3K3DES"),
        @SerialName(value = "KT_AES128") KtAes128("KT_AES128");
    }

    /**
     * The same rule applies here: the SerialName and value strings must match exactly what the
     * server exchanges for key types.
     */
    @Serializable
    enum class KeyType(val value: String) {
        @SerialName(value = "APP") App("APP"),
        @SerialName(value = "AUTH") Auth("AUTH"),
        @SerialName(value = "CARD") Card("CARD"),
        @SerialName(value = "CIC") Cic("CIC"),
        @SerialName(value = "ENC") Enc("ENC"),
        @SerialName(value = "GMAK") Gmak("GMAK"),
        @SerialName(value = "ID_SYSTEM_GMAK") IdSystemGmak("ID_SYSTEM_GMAK"),
        @SerialName(value = "LEAF") Leaf("LEAF"),
        @SerialName(value = "SIGN") Sign("SIGN"),
        @SerialName(value = "VERIFY") Verify("VERIFY");
    }

    @Serializable
    enum class PublishType(val value: String) {
        @SerialName(value = "GENERATED") Generated("GENERATED"),
        @SerialName(value = "IMPORTED") Imported("IMPORTED"),
        /**
         * REFERED must match the server's string exactly as spelled. referenceKey is documented as
         * holding the referenced key for this publish type.
         */
        @SerialName(value = "REFERED") Refered("REFERED");
    }

    /**
     * Denotes that key is in-progress or done.
     *
     * Values: Done,InProgress
     */

    @Serializable
    enum class Status(val value: String) {
        /**
         * Constants are encoded by serial name, not by ordinal, so reordering them does not change
         * the JSON. Adding a state requires the server to send the same string.
         */
        @SerialName(value = "DONE") Done("DONE"),
        @SerialName(value = "IN_PROGRESS") InProgress("IN_PROGRESS");
    }

}
