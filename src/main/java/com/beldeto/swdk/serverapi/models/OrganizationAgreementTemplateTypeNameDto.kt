/*
 * Holds the name and type of an organization agreement template for JSON exchange under the keys
 * NAME and TYPE. The nested enum limits TYPE to a fixed set of strings, and each constant's serial
 * name equals its value, so the wire form and the value read the same.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so decoding an object that lacks either key yields null instead
 * of failing.
 */
@Serializable
data class OrganizationAgreementTemplateTypeNameDto (

    @SerialName("NAME")
    val name: kotlin.String? = null,

    @SerialName("TYPE")
    val type: OrganizationAgreementTemplateTypeNameDto.Type? = null

) {


    /**
     * Values: AppleAccessCredentialProvider,NonDisclosure,SafetrustApiDeveloperUsage,SafetrustCredentialReseller,SafetrustFirmwareDistribution,SafetrustGpdr,SafetrustHardwareReseller,SafetrustPrivacy,SafetrustService,SafetrustSoftwareWalletDistribution,SafetrustSupport
     */

    @Serializable
    enum class Type(val value: kotlin.String) {
        /**
         * With default Json settings, a TYPE string matching none of these serial names makes
         * decoding fail.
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
         * Renaming a constant leaves the JSON unchanged, but changing its serial name changes what
         * is read and written.
         */
        @SerialName(value = "SAFETRUST_SUPPORT")
        SafetrustSupport("SAFETRUST_SUPPORT"),

    }

}
