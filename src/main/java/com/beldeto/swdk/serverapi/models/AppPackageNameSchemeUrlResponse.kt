/*
 * Decodes a JSON object with upper-case keys into a package name, a scheme URL and two numeric
 * keys; every field defaults to null when its key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppPackageNameSchemeUrlResponse (
    @SerialName("APP_PACKAGE_CONFIG_KEY")
    val appPackageConfigKey: Long?= null,

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String?= null,

    @SerialName("SCHEME_URL")
    val schemeUrl: String?= null,

    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long?= null
)
