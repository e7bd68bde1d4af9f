/*
 * Carries five optional strings that kotlinx.serialization writes and reads under the upper-case
 * keys named in each @SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("PropertyName")
@Serializable
data class BaseOtpRequest(
    @SerialName("USERNAME")
    val username: String? = null,

    @SerialName("U_D_I_D")
    val uDID: String? = null,

    @SerialName("VERSION")
    val version: String? = null,

    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,

    @SerialName("PROCESS_TYPE")
    val processType: String? = null
)
