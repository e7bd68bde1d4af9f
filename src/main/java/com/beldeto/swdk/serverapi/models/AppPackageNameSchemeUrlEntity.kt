/*
 * Holds one serializable record linking an app package name to a scheme URL and two numeric config
 * keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any field is absent.
 */
@Serializable
data class AppPackageNameSchemeUrlEntity(
    @SerialName(value = "APP_PACKAGE_CONFIG_KEY")
    val appPackageConfigKey: Long? = null,
    @SerialName(value = "APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName(value = "SCHEME_URL")
    val schemeUrl: String? = null,
    @SerialName(value = "SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null,
)
