/*
 * Maps an agreement record between JSON and Kotlin, where each upper-snake-case JSON key is bound
 * to a camelCase property through its serial name. Every property is nullable and defaults to
 * null, so a key that is absent from the input decodes to null rather than failing. The two nested
 * enums turn string codes into constants for the type and state fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates this class's serializer from the annotations. Renaming a
 * property is therefore harmless, but changing a serial name changes the JSON key that is read and
 * written.
 */
@Serializable
data class OrganizationAgreementResponse (

    @SerialName("EXECUTION_DATE") val executionDate: Long? = null,

    @SerialName("EXPIRY") val expiry: Long? = null,

    @SerialName("NAME") val name: String? = null,

    @SerialName("SIGNATURE_DATE") val signatureDate: Long? = null,

    @SerialName("TYPE") val type: Type? = null,

    @SerialName("AGREEMENT_AS_BYTE") val agreementAsByte: String? = null,

    @SerialName("AGREEMENT_KEY") val agreementKey: Long? = null,

    @SerialName("CONFIRMATION_BY") val confirmationBy: String? = null,

    @SerialName("CONTRACT_REVISION") val contractRevision: String? = null,

    @SerialName("FILE_ORIGINAL_NAME") val fileOriginalName: String? = null,

    @SerialName("FIRSTNAME_LASTNAME") val firstnameLastname: String? = null,

    @SerialName("IP_ADDRESS") val ipAddress: String? = null,

    @SerialName("STATE") val state: State? = null,

    @SerialName("TIMEZONE") val timezone: String? = null

) {
    /**
     * Values: AppleAccessCredentialProvider,NonDisclosure,SafetrustApiDeveloperUsage,SafetrustCredentialReseller,SafetrustFirmwareDistribution,SafetrustGpdr,SafetrustHardwareReseller,SafetrustPrivacy,SafetrustService,SafetrustSoftwareWalletDistribution,SafetrustSupport
     */
    @Serializable
    enum class Type(val value: String) {
        /**
         * Each serial name matches the constant's value string, so the encoded form equals value.
         * Changing one without the other makes them diverge. An input string not listed here
         * matches no constant.
         */
        @SerialName("APPLE_ACCESS_CREDENTIAL_PROVIDER") AppleAccessCredentialProvider("APPLE_ACCESS_CREDENTIAL_PROVIDER"),
        @SerialName("NON_DISCLOSURE") NonDisclosure("NON_DISCLOSURE"),
        @SerialName("SAFETRUST_API_DEVELOPER_USAGE") SafetrustApiDeveloperUsage("SAFETRUST_API_DEVELOPER_USAGE"),
        @SerialName("SAFETRUST_CREDENTIAL_RESELLER") SafetrustCredentialReseller("SAFETRUST_CREDENTIAL_RESELLER"),
        @SerialName("SAFETRUST_FIRMWARE_DISTRIBUTION") SafetrustFirmwareDistribution("SAFETRUST_FIRMWARE_DISTRIBUTION"),
        @SerialName("SAFETRUST_GPDR") SafetrustGpdr("SAFETRUST_GPDR"),
        @SerialName("SAFETRUST_HARDWARE_RESELLER") SafetrustHardwareReseller("SAFETRUST_HARDWARE_RESELLER"),
        @SerialName("SAFETRUST_PRIVACY") SafetrustPrivacy("SAFETRUST_PRIVACY"),
        @SerialName("SAFETRUST_SERVICE") SafetrustService("SAFETRUST_SERVICE"),
        @SerialName("SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION") SafetrustSoftwareWalletDistribution("SAFETRUST_SOFTWARE_WALLET_DISTRIBUTION"),
        @SerialName("SAFETRUST_SUPPORT") SafetrustSupport("SAFETRUST_SUPPORT")
    }

    /**
     * Values: A,D,E,P
     */
    @Serializable
    enum class State(val value: String) {
        /**
         * The single-letter codes are kept exactly as they appear on the wire, with value
         * mirroring each serial name.
         */
        @SerialName("A") A("A"),
        @SerialName("D") D("D"),
        @SerialName("E") E("E"),
        @SerialName("P") P("P")
    }

}
