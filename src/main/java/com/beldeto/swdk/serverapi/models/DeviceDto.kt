package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device object
 *
 * Contains properties for a device object
 * @param appPackageName The application package name
 * @param appVersion The application version
 * @param hardware The hardware model
 * @param name The device name
 * @param operatingSystem The operating system
 * @param status The device status
 * @param token The device token
 * @param type The device type
 * @param version The version
 */

@Serializable
data class DeviceDto(

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,

    @SerialName("APP_VERSION")
    val appVersion: String? = null,

    @SerialName("CHECK_POINT")
        val checkPoint: String? = null,

    @SerialName("CHECK_POINT_OLD")
        val checkPointOld: String? = null,

    @SerialName("DELETED")
    val deleted: Long? = null,

    @SerialName("DEVICE_KEY")
        val deviceKey: Long? = null,

    /* The hardware model */
    @SerialName("HARDWARE")
    val hardware: String? = null,

    @SerialName("LOGIN_KEY")
        val loginKey: Long? = null,

    @SerialName("MODIFIED")
        val modified: Long? = null,

    @SerialName("MODIFIER")
        val modifier: String? = null,

    @SerialName("NAME")
    val name: String? = null,

    /* The operating system */
    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: String? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("TOKEN")
    val token: String? = null,

    @SerialName("TYPE")
    val type: String? = null,

    @SerialName("U_D_I_D")
    val uDID: String? = null,

    @SerialName("VERSION")
    val version: Int? = null

) {

    /**
     * The device status
     *
     * Values: I, O, T
     */
    @Serializable
    enum class Status(val value: String) {
        /**
         * kotlinx.serialization reads and writes these constants by name, not by value, so each
         * name must stay equal to its value string; renaming a constant changes the wire form.
         */
        I("I"),
        O("O"),
        /**
         * A STATUS string other than these three fails the whole DeviceDto decode unless the Json
         * configuration coerces it. A missing STATUS leaves status null.
         */
        T("T")
    }

}
