/*
 * Holds the serializable request body for uploading an organization agreement. Each property maps
 * to an upper-case JSON key through @SerialName. The nested enum limits the agreement type to a
 * fixed set of codes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a caller sets only what it needs. With the library's default
 * Json settings, properties left at their null default are not written to the encoded object.
 */
@Serializable
data class OrganizationAgreementUploadRequest(
    @SerialName("AGREEMENT") val agreement: String? = null,
    @SerialName("EXECUTION_DATE") val executionDate: Long? = null,
    @SerialName("EXPIRY") val expiry: Long? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("TYPE") val type: Type? = null,
    @SerialName("CONTRACT_REVISION") val contractRevision: String? = null,
    @SerialName("FILE_ORIGINAL_NAME") val fileOriginalName: String? = null,
    @SerialName("TIMEZONE") val timezone: String? = null
) {
    @Serializable
    enum class Type(val value: String) {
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
}
