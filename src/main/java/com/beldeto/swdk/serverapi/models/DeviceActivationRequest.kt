package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DeviceActivationRequest model used when activating a device.
 */
@Serializable
data class DeviceActivationRequest(
    /** Type of the device. */
    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null,

    /** The PIN. */
    @SerialName("P_I_N")
    val pIN: String? = null,

    /** The user login name. */
    @SerialName("USERNAME")
    val username: String? = null,

    /** The SWDK version. */
    @SerialName("VERSION")
    val version: String? = null,

    /** Application package name. */
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,

    /** Application version number. */
    @SerialName("APP_VERSION")
    val appVersion: String? = null,

    /** The country key. */
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,

    /** Information about the hardware of the device. */
    @SerialName("HARDWARE")
    val hardware: String? = null,

    /** The name. */
    @SerialName("NAME")
    val name: String? = null,

    /** Device operating system information. */
    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: String? = null,

    /** The registration key. */
    @SerialName("REGISTRATION_KEY")
    val registrationKey: Long? = null,

    /** The SWDK UUID. */
    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,

    /** The token. */
    @SerialName("TOKEN")
    val token: String? = null,

    /** Unique device identifier. */
    @SerialName("U_D_I_D")
    val uDID: String? = null,

    /** The user password. */
    @SerialName("PASSWORD")
    val password: String? = null
)
