/*
 * Turns a server JSON object describing an SWDK configuration into a Kotlin data class with
 * kotlinx.serialization, mapping upper-snake-case keys onto camelCase properties through
 * @SerialName. Every property is nullable with a null default, so a key missing from the payload
 * decodes as null instead of failing. Nested enums limit string fields to fixed tokens, and a
 * token outside them makes decoding fail.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the Array properties by reference, so two decoded
 * instances whose arrays hold equal contents are still unequal.
 */
@Serializable
data class SWDKConfigurationEntityRes(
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
    val swdkCompanies: Array<CompanyNameAndStatusEntityRes>? = null,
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
    @Serializable
    enum class CredIssuanceExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),
        @SerialName("ENABLED")
        Enabled("ENABLED")
    }
    @Serializable
    enum class DataExportState(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),
        @SerialName("ENABLED")
        Enabled("ENABLED")
    }
    /**
     * Decodes the single-letter tokens F and T, not a JSON boolean, so a payload sending true or
     * false here fails.
     */
    @Serializable
    enum class IsTrustIssuer(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class State(val value: String) {
        @SerialName("DISABLED")
        Disabled("DISABLED"),
        @SerialName("ENABLED")
        Enabled("ENABLED")
    }

}
