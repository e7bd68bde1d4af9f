package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response object for push provisioning preparation.
 */
@Serializable
data class PreparePushProvisioningResponse(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("CARD_CONFIGURATION_IDENTIFIER")
    val cardConfigurationIdentifier: String? = null,
    @SerialName("PROVISIONING_CREDENTIAL_IDENTIFIER")
    val provisioningCredentialIdentifier: String? = null,
    @SerialName("PUSH_PROVISIONING")
    val pushProvisioning: Boolean? = null,
    @SerialName("SHARING_INSTANCE_IDENTIFIER")
    val sharingInstanceIdentifier: String? = null,
    @SerialName("STATE_REQUEST")
    val stateRequest: String? = null,
)
