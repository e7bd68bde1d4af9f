/*
 * Holds a required username and an optional reset value, which Gson reads from the USERNAME and
 * PASSWORD_RESET keys.
 */
package com.beldeto.swdk.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeepLinkResetPasswordInfo(
    @SerializedName("USERNAME") val userIdentifier: String,
    @SerializedName("PASSWORD_RESET") val passwordReset: String? = null
) : Serializable
