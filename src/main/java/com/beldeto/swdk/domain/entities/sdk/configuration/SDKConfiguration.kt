/*
 * Holds an SDK configuration decoded with kotlinx.serialization. Every property is nullable,
 * defaults to null and has a private setter, so a missing JSON key leaves it null and only
 * decoding fills it in.
 */
package com.beldeto.swdk.domain.entities.sdk.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SDKConfiguration {
    @SerialName("APP_PACKAGE_CONFIG")
    var appPackageConfig: Array<AppPackageNameSchemeUrlEntity>? = null
        private set

    @SerialName("IS_TRUST_ISSUER")
    var isTrustIssuer: IsTrustIssuer? = null
        private set

    @SerialName("LEASHING_CONFIG")
    var leashingConfig: Array<LeashingBackgroundEntity>? = null
        private set

    @SerialName("STATE")
    var state: State? = null
        private set

    @SerialName("SWDK_CERT_KEY")
    var swdkCertKey: Long? = null
        private set

    @SerialName("SWDK_COMPANIES")
    var swdkCompanies: Array<CompanyNameAndStatusEntity>? = null
        private set

    @SerialName("SWDK_CONFIG_KEY")
    var swdkConfigKey: Long? = null
        private set

    @SerialName("SWDK_NAME")
    var swdkName: String? = null
        private set

    @SerialName("SWDK_UUID")
    var swdkUuid: String? = null
        private set

    var modified: Long? = null
        private set

    var modifier: Long? = null
        private set

    var version: kotlin.Int? = null
        private set

    @Serializable
    enum class State(val value: kotlin.String) {
        @SerialName("ENABLED") Enabled("ENABLED"),
        @SerialName("DISABLED") Disabled("DISABLED")
    }
}
