/*
 * Holds an SWDK configuration entity as a kotlinx.serialization request model. Every property is
 * nullable with a null default, so a caller can build a partial object and fill in only the fields
 * it needs. @SerialName maps each property to its JSON key: most keys are upper snake case, while
 * createdDate, modified, modifier and version keep lowerCamel keys. Nested enums restrict the
 * state-like fields to fixed strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SWDKConfigurationEntityReq (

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
    val swdkCompanies: Array<CompanyNameAndStatusEntityReq>? = null,

    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,

    @SerialName("SWDK_NAME")
    val swdkName: String? = null,

    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,

    @SerialName("createdDate")
    val createddate: Long? = null,

    @SerialName("modified")
    val modified: TimestampReq? = null,

    @SerialName("modifier")
    val modifier: Long? = null,

    @SerialName("version")
    val version: Int? = null
)
{
    @Serializable
    enum class CredIssuanceExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED");
    }

    @Serializable
    enum class DataExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED");
    }

    /**
     * Carries the strings "F" and "T" rather than a JSON boolean, unlike
     * hasDelegateAuthentication.
     */
    @Serializable
    enum class IsTrustIssuer(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T");
    }

    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED");
    }
}
