/*
 * Holds two optional strings that kotlinx.serialization maps to upper-case JSON keys; omitted keys
 * decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SunAppConfigRequestModel(
    @SerialName("CREDENTIAL_CONFIG_URL")
    val credentialConfigUrl: String? = null,
    @SerialName("SUN_APP_CONFIG")
    val sunAppConfig: String? = null
)
