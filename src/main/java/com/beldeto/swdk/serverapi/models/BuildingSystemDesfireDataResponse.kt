/*
 * Decodes an optional CREDENTIAL_SYSTEMS array of CredentialSystem entries and a Long ID; missing
 * keys leave null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildingSystemDesfireDataResponse (
    @SerialName("CREDENTIAL_SYSTEMS") val credentialSystems: Array<CredentialSystem>? = null,
    @SerialName("ID") val id: Long? = null)
