/*
 * Serializable record pairing an app package name with a scheme URL and two numeric keys.
 */
package com.beldeto.swdk.domain.entities.sdk.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON with missing keys still decodes.
 */
@Serializable
data class AppPackageNameSchemeUrlEntity(
    @SerialName("APP_PACKAGE_CONFIG_KEY")
    val appPackageConfigKey: Long? = null,
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName("SCHEME_URL")
    val schemeUrl: String? = null,
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null
)
