package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without a default must be present in the JSON or decoding throws; the nullable fields
 * default to null and may be omitted.
 */
@Serializable
data class CompanyDto(
    val id: String,
    val status: CompanyStatus,
    val statusDate: String,
    val statusReason: CompanyStatusReason,
    val type: CompanyType,
    val companyDomain: String,
    val defaultTimeZone: String? = null,
    val displayName: String,
    val requiredCredentialSignature: RequiredCredentialSignature,
    val supportVirtualCredential: SupportVirtualCredential,
    val universalIdentity: UniversalIdentity,
    val defaultGroupId: String? = null,
    val defaultRoleId: String? = null,
    val mobileToolboxTabs: List<MobileToolboxTabsItem>? = null,
    val identification: Identification? = null,
    val isSelf: UserStatus? = null
) {
    /**
     * Sent as the strings "T" and "F" rather than JSON booleans; any other string fails decoding.
     */
    @Serializable
    enum class RequiredCredentialSignature(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class UniversalIdentity(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("HIDE")
        Hide("HIDE"),

        @SerialName("SHOW")
        Show("SHOW")
    }

    @Serializable
    enum class UserStatus(val value: String) {
        @SerialName("ACCEPTED")
        Accepted("ACCEPTED"),

        @SerialName("PENDING_ACCEPTANCE")
        PendingAcceptance("PENDING_ACCEPTANCE"),

        @SerialName("REJECTED")
        Rejected("REJECTED")
    }
}
