/*
 * Models a server configuration payload decoded with kotlinx.serialization, mapping the
 * upper-snake JSON keys to Kotlin properties and string flags to nested enums. Every property is
 * nullable with a null default, so a payload that omits a key still decodes, leaving that property
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SWDKConfigResponse(

    @SerialName("APP_PACKAGE_CONFIG")
    val appPackageConfig: Array<AppPackageNameSchemeUrlResponse>? = null,

    @SerialName("CRED_ISSUANCE_EXPORT_STATE")
    val credIssuanceExportState: CredIssuanceExportState? = null,

    @SerialName("DATA_EXPORT_STATE")
    val dataExportState: DataExportState? = null,

    @SerialName("HAS_DELEGATE_AUTHENTICATION")
    val hasDelegateAuthentication: Boolean? = null,

    @SerialName("IS_TRUST_ISSUER")
    val isTrustIssuer: IsTrustIssuer? = null,

    @SerialName("LEASHING_CONFIG")
    val leashingConfig: Array<LeashingBackgroundResponse>? = null,

    @SerialName("STATE")
    val state: State? = null,

    @SerialName("SWDK_CERT_KEY")
    val swdkCertKey: Long? = null,

    @SerialName("SWDK_COMPANIES")
    val swdkCompanies: Array<CompanyNameAndStatusResponse>? = null,

    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,

    @SerialName("SWDK_NAME")
    val swdkName: String? = null,

    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,
) {
    /**
     * The SerialName on each constant sets the text read and written on the wire, and the value
     * field repeats that text for code that needs the plain string.
     */
    @Serializable
    enum class CredIssuanceExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED"),
    }

    @Serializable
    enum class DataExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED"),
    }

    /**
     * Sent as the single letters "F" and "T" rather than a JSON boolean, unlike
     * hasDelegateAuthentication.
     */
    @Serializable
    enum class IsTrustIssuer(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T"),
    }

    /**
     * With default Json settings, a string not listed here makes decoding throw rather than yield
     * null.
     */
    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        @SerialName("ENABLED")
        Enabled("ENABLED"),
    }

}
