/*
 * Describes an SWDK configuration record for kotlinx.serialization. It maps upper-case server keys
 * onto Kotlin properties and maps string-valued flags onto nested enums. Every property is
 * nullable and defaults to null, so a payload that leaves out a key still decodes, with that
 * property set to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties without annotations (modified, modifier and version) are read from keys with
 * exactly those names, and createdDate is remapped onto createddate.
 */
@Serializable
data class SWDKConfigurationEntity (
    @SerialName("APP_PACKAGE_CONFIG")
    val appPackageConfig: Array<AppPackageNameSchemeUrlEntity>? = null,

    @SerialName("CRED_ISSUANCE_EXPORT_STATE")
    val credIssuanceExportState: CredIssuanceExportState? = null,

    @SerialName("DATA_EXPORT_STATE")
    val dataExportState: DataExportState? = null,

    @SerialName("HAS_DELEGATE_AUTHENTICATION")
    val hasDelegateAuthentication: Boolean? = null,

    @SerialName("IS_TRUST_ISSUER")
    val isTrustIssuer: IsTrustIssuer? = null,

    @SerialName("LEASHING_CONFIG")
    val leashingConfig: Array<LeashingBackgroundEntity>? = null,

    @SerialName("STATE")
    val state: State? = null,

    @SerialName("SWDK_CERT_KEY")
    val swdkCertKey: Long? = null,

    @SerialName("SWDK_COMPANIES")
    val swdkCompanies: Array<CompanyNameAndStatusEntity>? = null,

    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,

    @SerialName("SWDK_NAME")
    val swdkName: String? = null,

    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,

    @SerialName("createdDate")
    val createddate: Long? = null,

    val modified: Long? = null,

    val modifier: Long? = null,

    val version: Int? = null
) {
    /**
     * Each entry's SerialName fixes its wire string, so renaming a constant leaves the JSON
     * unchanged, and value repeats that same string for use outside serialization.
     */
    @Serializable
    enum class CredIssuanceExportState(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");
    }

    @Serializable
    enum class DataExportState(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");
    }

    /**
     * The trust flag arrives as the strings "T" or "F" rather than as a JSON boolean, so it
     * decodes through this enum.
     */
    @Serializable
    enum class IsTrustIssuer(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");
    }
}
