package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

/**
 * What the device can do, as a positioning request tells the service.
 */
data class Capabilities(
    @SerializedName("ble") val ble: Boolean,
    @SerializedName("nfc") val nfc: Boolean,
    @SerializedName("wallet") val wallet: Boolean,
    @SerializedName("walletFeature") val walletFeature: Boolean,
    @SerializedName("hce") val hce: Boolean
)

/**
 * The SDK's version, as a positioning request tells the service.
 */
data class OrigoSdkProperties(@SerializedName("version") val version: String)

/**
 * Who asks for positioning.
 */
data class IdentityPositioning(
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String
)

/**
 * A request to set up indoor positioning for a key.
 */
data class PositioningDataRequest(
    @SerializedName("originId") val originId: String,
    @SerializedName("keyId") val keyId: String,
    @SerializedName("sdkProperties") val sdkProperties: OrigoSdkProperties,
    @SerializedName("deviceProperties") val deviceProperties: DeviceProperties,
    @SerializedName("identityPositioning") val identityPositioning: IdentityPositioning
)
