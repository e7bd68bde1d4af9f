package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This model is represent delegation update object request
 */
@Serializable
data class SwdkDelegateAuthenticateUpdateRequest(
    @SerialName("HAS_DELEGATE_AUTHENTICATION")
    val hasDelegateAuthentication: Boolean? = null
)
