/*
 * Decodes a server's JSON record of an Apple pass through kotlinx.serialization, with each
 * SerialName mapping an upper-case snake-case key to a camel-case property. Every property is
 * nullable and defaults to null, so a missing key decodes to null rather than failing. Two nested
 * enums limit the device type and state to fixed wire strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePassResponse(

    @SerialName("ACTIVE_DATE")
    val activeDate                     : Long?        = null,

    @SerialName("APPLE_ACCESS_UUID")
    val appleAccessUuid                : String?      = null,

    @SerialName("APPLE_DEVICE_ID")
    val appleDeviceId                  : String?      = null,

    @SerialName("APPLE_PASS_KEY")
    val applePassKey                   : Long?        = null,

    @SerialName("APPLE_USER_ID")
    val appleUserId                    : String?      = null,

    @SerialName("CREATED_DATE")
    val createdDate                    : Long?        = null,

    @SerialName("DEVICE_TYPE")
    val deviceType                     : DeviceType?      = null,

    @SerialName("DEVICE_UDID")
    val deviceUdid                     : String?      = null,

    @SerialName("INACTIVE_DATE")
    val inactiveDate                   : Long?        = null,

    @SerialName("MODIFIED")
    val modified                       : Long?        = null,

    @SerialName("PROVISIONING_BUNDLE_ID")
    val provisioningBundleId           : String?      = null,

    @SerialName("PROVISIONING_CREDENTIAL_IDENTIFIER")
    val provisioningCredentialIdentifier: String?     = null,

    @SerialName("REFERENCE_ID")
    val referenceId                    : String?      = null,

    @SerialName("STATE")
    val state                          : State?       = null,

    @SerialName("TCI")
    val tci                            : String?      = null,

    @SerialName("USER_KEY")
    val userKey                        : Long?        = null,

    @SerialName("XPOD")
    val xpod                           : String?      = null
) {
    // Each constant carries its wire string twice: SerialName drives decoding, and value exposes
    // the same text to callers as a plain String.
    @Serializable
    enum class DeviceType(val value: String) {
        @SerialName("APPLE_WATCH")
        AppleWatch("APPLE_WATCH"),
        @SerialName("IPAD")
        Ipad("IPAD"),
        @SerialName("IPHONE")
        Iphone("IPHONE")
    }

    // Unlike the upper-case keys and device types, state strings are lower-case, so a different
    // casing would not match any constant.
    @Serializable
    enum class State(val value: String) {
        @SerialName("active")
        Active("active"),
        @SerialName("cancelled")
        Cancelled("cancelled"),
        @SerialName("suspended")
        Suspended("suspended"),
        /**
         * The wire string contains a hyphen, which a Kotlin identifier cannot hold, so only
         * SerialName keeps the exact "suspended-OTP" text.
         */
        @SerialName("suspended-OTP")
        Suspendedminusotp("suspended-OTP"),
        @SerialName("unknown")
        Unknown("unknown"),
        @SerialName("unlinked")
        Unlinked("unlinked")
    }
}
