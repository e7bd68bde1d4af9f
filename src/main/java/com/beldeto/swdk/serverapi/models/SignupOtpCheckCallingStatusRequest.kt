/*
 * Serializable request body with seven optional fields, each defaulting to null and mapped to an
 * upper-case serialized name such as USERNAME or SID.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only registrationKey is numeric, typed Long; the other six fields are strings.
 */
@Serializable

data class SignupOtpCheckCallingStatusRequest (
    @SerialName("USERNAME") val username: String? = null,
    @SerialName("U_D_I_D") val uDID: String? = null,
    @SerialName("VERSION") val version: String? = null,
    @SerialName("APP_PACKAGE_NAME") val appPackageName: String? = null,
    @SerialName("PROCESS_TYPE") val processType: String? = null,
    @SerialName("REGISTRATION_KEY") val registrationKey: Long? = null,
    @SerialName("SID") val sid: String? = null
)
