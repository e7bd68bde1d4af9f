package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 인증 컨텍스트
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.AuthContextDto")
data class AuthContextDto(
    @SerialName("DEVICE_TYPE") val deviceType: String? = null,
    @SerialName("USERNAME") val username: String? = null,
    @SerialName("U_D_I_D") val uDID: String? = null,
    @SerialName("VERSION") val version: String? = null,
    @SerialName("COUNTRY_KEY") val countryKey: Long? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("HARDWARE") val hardware: String? = null,
    @SerialName("APP_VERSION") val appVersion: String? = null,
    @SerialName("OPERATING_SYSTEM") val operatingSystem: String? = null,
    @SerialName("SWDK_UUID") val swdkUuid: String? = null,
    @SerialName("APP_PACKAGE_NAME") val appPackageName: String? = null,
    @SerialName("LOCATION") val location: String? = null,
)
