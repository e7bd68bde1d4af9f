/*
 * Request body for updating an organization agreement, serialized with kotlinx.serialization under
 * uppercase snake-case JSON keys. Every property is nullable and defaults to null, so a caller can
 * fill in only the fields it means to change. Whether null fields are written as JSON null or left
 * out depends on the encodeDefaults setting of the Json instance that encodes it.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The agreement type is sent as the enum's SerialName string, not as the Kotlin constant name.
 */
@Serializable
data class OrganizationAgreementUpdateRequest (

    @SerialName("EXECUTION_DATE")
    val executionDate: Long? = null,

    @SerialName("EXPIRY")
    val expiry: Long? = null, // Date contract terminates

    @SerialName("NAME")
    val name: String? = null, // Contract name

    @SerialName("TYPE")
    val type: Type? = null,

    @SerialName("AGREEMENT")
    val agreement: String? = null,

    @SerialName("CONTRACT_REVISION")
    val contractRevision: String? = null,

    @SerialName("FILE_ORIGINAL_NAME")
    val fileOriginalName: String? = null, // Original file name of document

    @SerialName("TIMEZONE")
    val timezone: String? = null // Time zone identifier

) {
    /**
     * Agreement Class Type
     *
     * Values: AppleAccessCredentialProvider,NonDisclosure,SafetrustApiDeveloperUsage,SafetrustCredentialReseller,SafetrustFirmwareDistribution,SafetrustGpdr,SafetrustHardwareReseller,SafetrustPrivacy,SafetrustService,SafetrustSoftwareWalletDistribution,SafetrustSupport
     */
    @Serializable
    enum class Type(val value: kotlin.String){

        /**
         * Each SerialName and its value hold the same text. JSON encoding and decoding use the
         * SerialName, and value gives other code that text without the serializer, so edit both
         * together.
         */
        @SerialName(value = "APPLE_ACCESS_CREDENTIAL_PROVIDER")
        AppleAccessCredentialProvider("APPLE_ACCESS_CREDENTIAL_PROVIDER"),

        @SerialName(value = "NON_DISCLOSURE")
        NonDisclosure("NON_DISCLOSURE"),

        @SerialName(value = "SAFETRUST_API_DEVELOPER_USAGE")
        SafetrustApiDeveloperUsage("SAFETRUST_API_DEVELOPER_USAGE"),

        @SerialName(value = "SAFETRUST_CREDENTIAL_RESELLER")
        SafetrustCredentialReseller("SAFETRUST_CREDENTIAL_RESELLER"),

        @SerialName(value = "SAFETRUST_FIRMWARE_DISTRIBUTION")
        SafetrustFirmwareDistribution("SAFETRUST_FIRMWARE_DISTRIBUTION"),

        /**
         * The wire text is matched exactly as written.
         */
        @SerialName(value = "SAFETRUST_GPDR")
        SafetrustGpdr("SAFETRUST_GPDR"),

        @SerialName(value = "SAFETRUST_HARDWARE_RESELLER")
        SafetrustHardwareReseller("SAFETRUST_HARDWARE_RESELLER"),

        @SerialName(value = "SAFETRUST_PRIVACY")
        SafetrustPrivacy("SAFETRUST_PRIVACY"),

        @SerialName(value = "SAFETRUST_SERVICE")
        SafetrustService("SAFETRUST_SERVICE"),

        @SerialName(value = "SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION")
        SafetrustSoftwareWalletDistribution("SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION"),

        /**
         * A new type needs a SerialName and an equal value string.
         */
        @SerialName(value = "SAFETRUST_SUPPORT")
        SafetrustSupport("SAFETRUST_SUPPORT");

    }

}
