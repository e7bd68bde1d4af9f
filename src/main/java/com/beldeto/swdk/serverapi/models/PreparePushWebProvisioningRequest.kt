/*
 * Serializable request body carrying credential IDs under "CREDENTIAL_IDS" and a user key under
 * "USER_KEY"; either may be null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreparePushWebProvisioningRequest (
    @SerialName("CREDENTIAL_IDS")
    val credentialIds: Array<Long>?=null,
    @SerialName("USER_KEY")
    val userKey: Long?=null
)
