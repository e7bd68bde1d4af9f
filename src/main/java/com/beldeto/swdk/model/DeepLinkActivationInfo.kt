/*
 * Carries activation fields that Gson fills from uppercase JSON keys, and implements Serializable
 * so it can go through Java serialization.
 */
package com.beldeto.swdk.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only userIdentifier is required, and activeOneTime defaults to false.
 */
class DeepLinkActivationInfo(
    @SerializedName("USERNAME") val userIdentifier: String,
    @SerializedName("P_I_N") val pin: String? = null,
    @SerializedName("PASSWORD") val passwordMd5: String? = null,
    @SerializedName("REGISTRATION_KEY") val registrationKey: String? = null,
    @SerializedName("ACTIVATE_ONE_TIME") val activeOneTime: Boolean? = false
) : Serializable
