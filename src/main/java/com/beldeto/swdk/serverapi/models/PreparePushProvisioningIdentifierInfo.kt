package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Part of PreparePushProvisioningRequest
 */
@Serializable
data class PreparePushProvisioningIdentifierInfo(
	@SerialName("DEVICE_ACCOUNT_IDENTIFIER") val deviceAccountIdentifier: String? = null,
	@SerialName("PRIMARY_ACCOUNT_IDENTIFIER") val primaryAccountIdentifier: String? = null
)
