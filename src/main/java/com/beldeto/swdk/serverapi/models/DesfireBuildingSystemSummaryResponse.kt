package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DesfireBuildingSystemSummaryResponse
 *
 * @param activationDistance Activation Distance for this Building System
 * @param buildingSystemKey Building System Key
 * @param companyKey  CompanyKey
 * @param description Description of the Building System information
 * @param domain User-specified domain/type information for the Building System
 * @param hasDesfireFormat Does Building System have Desfire Credential Formats
 * @param hasDesfireHce Does Building System support Desfire HCE
 * @param hasIclassFormat Does Building System have Iclass Credential Formats
 * @param hasVasConfiguration Does the Building System have VAS Configuration
 * @param keysetCards List of Keyset Card information
 */
@Serializable
data class DesfireBuildingSystemSummaryResponse (
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("HAS_DESFIRE_FORMAT")
    val hasDesfireFormat: Boolean? = null,
    @SerialName("HAS_DESFIRE_HCE")
    val hasDesfireHce: Boolean? = null,
    @SerialName("HAS_ICLASS_FORMAT")
    val hasIclassFormat: Boolean? = null,
    @SerialName("HAS_VAS_CONFIGURATION")
    val hasVasConfiguration: Boolean? = null,
    @SerialName("KEYSET_CARDS")
    val keysetCards: Array<KeySetResponse>? = null
)
