/*
 * Models a kotlinx.serialization payload whose upper-case JSON keys map onto camel-case
 * properties. Every field is nullable and defaults to null, so decoding tolerates absent keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only passInfoInProgress is structured, nesting an ApplePassResponse; the other values stay plain
 * strings.
 */
@Serializable
data class ProvisioningTrackingInfo(
    @SerialName("ERROR_MESSAGE")
    val errorMessage: String? = null,

    @SerialName("PASS_INFO_IN_PROGRESS")
    val passInfoInProgress: ApplePassResponse? = null,

    @SerialName("PROCESS_TYPE")
    val processType: String? = null,

    @SerialName("PROVISIONING_CREDENTIAL_IDENTIFIER")
    val provisioningCredentialIdentifier: String? = null,

    @SerialName("REQUEST")
    val request: String? = null,

    @SerialName("RESPONSE")
    val response: String? = null,

    @SerialName("STATE_REQUEST")
    val stateRequest: String? = null,
)
