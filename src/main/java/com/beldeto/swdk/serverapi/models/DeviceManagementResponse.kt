/*
 * Models one device-management record decoded with kotlinx.serialization; upper-case JSON keys map
 * to nullable properties defaulting to null, so any key may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceManagementResponse(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("TYPE")
    val type: Type? = null,
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DEVICE_MANAGEMENT_KEY")
    val deviceManagementKey: Long? = null,
    @SerialName("DISPLAY_NAME")
    val displayName: String? = null,
    @SerialName("TRUSTED_DEVICE")
    val trustedDevice: Boolean? = null,
    @SerialName("USER_CREATED")
    val userCreated: String? = null
) {
    /**
     * Decoding matches the TYPE string against each constant's SerialName, not its Kotlin name;
     * value holds the same string.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName("ANDROID")
        Android("ANDROID"),
        @SerialName("IPHONE")
        Iphone("IPHONE")
    }
}
