/*
 * Serializable request body holding device and app identity strings, each written under the
 * upper-case JSON key given by its SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts a body with any of these keys missing; by
 * default kotlinx.serialization leaves default-valued properties out when encoding.
 */
@Serializable
data class InitialPasswordCheckingRequest(
    @SerialName("DEVICE_TYPE") val deviceType: String? = null,
    @SerialName("APP_PACKAGE_NAME") val appPackageName: String? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("OPERATING_SYSTEM") val operatingSystem: String? = null,
    @SerialName("SWDK_UUID") val swdkUuid: String? = null,
    @SerialName("U_D_I_D") val uDID: String? = null,
)
