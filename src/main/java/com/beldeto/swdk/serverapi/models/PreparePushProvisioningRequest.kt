/*
 * Carries the credential ids and account identifier entries for push provisioning; both arrays are
 * nullable and default to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields serialize under their upper-case SerialName keys rather than their Kotlin names.
 */
@Serializable
data class PreparePushProvisioningRequest(
    @SerialName("CREDENTIAL_IDS") val credentialIds: Array<Long>? = null,
    @SerialName("IDENTIFIER_INFO") val identifierInfo: Array<PreparePushProvisioningIdentifierInfo>? = null
)
