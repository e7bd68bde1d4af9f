package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A DTO class representing a result of successful SAML settings operation.
 *
 * @property data The data associated with the SAML settings operation.
 * @property time The timestamp indicating the time of the operation result.
 * @constructor Creates an instance of `SAMLSettingsResultSuccessList` representing a result of successful SAML settings operation.
 */
@Serializable
data class SAMLSettingsResultSuccessList(
    @SerialName("DATA") val data: ResultSuccessSAMLResponseRequestDto? = null,
    @SerialName("TIME") val time: Long? = null
)
