/*
 * Holds a server response decoded with kotlinx.serialization, mapping upper-snake-case JSON keys
 * onto nullable Kotlin properties. Every property defaults to null, so a key missing from the JSON
 * leaves its property null instead of failing decoding.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings set the JSON keys, so renaming a Kotlin property keeps the wire format
 * unchanged. Nested types such as BatchJobConfig must be serializable too.
 */
@Serializable
data class VersionDto(
    @SerialName("APP_VERSION_CUSTOM") val appVersionCustom: AppVersionCustom? = null,
    @SerialName("BATCH_JOB_CONFIG") val batchJobConfig: BatchJobConfig? = null,
    @SerialName("ERROR") val error: String? = null,
    @SerialName("GENERIC_CREDENTIAL_FORMAT_CONFIG") val genericCredentialFormatConfig: GenericCredentialFormatConfig? = null,
    @SerialName("G_CLIENT_ID") val gClientId: String? = null,
    @SerialName("G_REDIRECT_URI") val gRedirectUri: String? = null,
    @SerialName("IS_ENABLE_RE_CAPTCHA") val isEnableReCaptcha: Boolean? = null,
    @SerialName("I_P_ADDRESS") val iPAddress: String? = null,
    @SerialName("MEDIA_BINARY_URL") val mediaBinaryUrl: String? = null,
    @SerialName("MEDIA_LIMIT_SIZE") val mediaLimitSize: MediaLimitSize? = null,
    @SerialName("MOBILE_DB_VERSION") val mobileDbVersion: String? = null,
    @SerialName("SABRE_COMMAND_CONFIG") val sabreCommandConfig: SabreCommandConfig? = null,
    @SerialName("SERVER_BUILD_VERSION") val serverBuildVersion: String? = null,
    @SerialName("SUPPORTED_VERSIONS") val supportedVersions: String? = null,
    @SerialName("VERSION") val version: String? = null
)
