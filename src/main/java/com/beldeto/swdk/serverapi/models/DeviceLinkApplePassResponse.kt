/*
 * A kotlinx.serialization model for a server reply about a device linked to an Apple pass. Each
 * upper-case JSON key is mapped to a camelCase property by its @SerialName. Every property is
 * nullable and defaults to null, so a key missing from the reply decodes as null instead of
 * failing. Two nested enums turn the device type and state strings into fixed values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLinkApplePassResponse (

    @SerialName("ACTIVE_DATE")
    val activeDate: Long? = null,

    @SerialName("APPLE_ACCESS_UUID")
    val appleAccessUuid: kotlin.String? = null,

    @SerialName("APPLE_DEVICE_ID")
    val appleDeviceId: kotlin.String? = null,

    @SerialName("APPLE_PASS_KEY")
    val applePassKey: Long? = null,

    @SerialName("APPLE_USER_ID")
    val appleUserId: kotlin.String? = null,

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: kotlin.String? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: DeviceType? = null,

    @SerialName("DEVICE_UDID")
    val deviceUdid: kotlin.String? = null,

    @SerialName("HARDWARE")
    val hardware: kotlin.String? = null,

    @SerialName("INACTIVE_DATE")
    val inactiveDate: Long? = null,

    @SerialName("LAST_USED_DATETIME")
    val lastUsedDatetime: Long? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: kotlin.String? = null,

    @SerialName("PROVISIONING_BUNDLE_ID")
    val provisioningBundleId: kotlin.String? = null,

    @SerialName("PROVISIONING_CREDENTIAL_IDENTIFIER")
    val provisioningCredentialIdentifier: kotlin.String? = null,

    @SerialName("REFERENCE_ID")
    val referenceId: kotlin.String? = null,

    @SerialName("STATE")
    val state: State? = null,

    @SerialName("TCI")
    val tci: kotlin.String? = null,

    @SerialName("USER_KEY")
    val userKey: Long? = null,

    @SerialName("XPOD")
    val xpod: kotlin.String? = null

) {

    // The @SerialName text is what is read and written on the wire, and value repeats it for code
    // that needs the raw string, so the two must be changed together.
    @Serializable
    enum class DeviceType(val value: kotlin.String) {

        @SerialName(value = "APPLE_WATCH")
        AppleWatch("APPLE_WATCH"),

        @SerialName(value = "IPAD")
        Ipad("IPAD"),

        @SerialName(value = "IPHONE")
        Iphone("IPHONE");

    }

    // With default Json settings, a state string not listed here makes decoding of the whole
    // response fail.
    @Serializable
    enum class State(val value: kotlin.String) {

        @SerialName(value = "active")
        Active("active"),

        @SerialName(value = "cancelled")
        Cancelled("cancelled"),

        @SerialName(value = "suspended")
        Suspended("suspended"),

        /**
         * The wire text keeps its hyphen and mixed case exactly, which a Kotlin constant name
         * cannot hold.
         */
        @SerialName(value = "suspended-OTP")
        Suspendedminusotp("suspended-OTP"),

        @SerialName(value = "unknown")
        Unknown("unknown"),

        @SerialName(value = "unlinked")
        Unlinked("unlinked");

    }

}
