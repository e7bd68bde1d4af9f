/*
 * Holds a device record decoded with kotlinx.serialization from upper-case, underscore-separated
 * keys, with nested license, user, core-device and additional-info objects. Each property is
 * nullable and defaults to null, so a payload that lacks a key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each wire key to its property, as with LICENSE_U_U_I_D to licenseUUID and
 * U_D_I_D to uDID.
 */
@Serializable
data class DeviceInfoResponse(
    @SerialName("ACTIVATED_DATETIME")
    val activatedDatetime: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("CORE_DEVICE")
    val coreDevice: DeviceDto? = null,
    @SerialName("CORE_DEVICE_KEY")
    val coreDeviceKey: Long? = null,
    @SerialName("DEVICE_KEY")
    val deviceKey: Long? = null,
    @SerialName("FIRST_CERT_INSTALLED")
    val firstCertInstalled: Long? = null,
    @SerialName("INFO")
    val info: DeviceAdditionalInfoDto? = null,
    @SerialName("LAST_LOGIN_DATETIME")
    val lastLoginDatetime: Long? = null,
    @SerialName("LAST_LOGIN_LOCATION")
    val lastLoginLocation: String? = null,
    @SerialName("LAST_USED_DATETIME")
    val lastUsedDatetime: Long? = null,
    @SerialName("LICENSE")
    val license: LicenseDto? = null,
    @SerialName("LICENSE_KEY")
    val licenseKey: Long? = null,

    @SerialName("LICENSE_U_U_I_D")
    val licenseUUID: String? = null,

    @SerialName("STATUS")
    val status: Status? = null,
    @SerialName("TOUCH_ID_REQUIRED")
    val touchIdRequired: String? = null,
    @SerialName("TYPE")
    val type: String? = null,
    @SerialName("USER")
    val user: UserResponseDto? = null,
    @SerialName("USER_KEY")
    val userKey: Long? = null,
    @SerialName("U_D_I_D")
    val uDID: String? = null
) {
    /**
     * Each constant's value repeats its SerialName, so code can read the wire string without
     * running the serializer.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("I")
        I("I"),

        @SerialName("O")
        O("O"),

        @SerialName("T")
        T("T");
    }
}
