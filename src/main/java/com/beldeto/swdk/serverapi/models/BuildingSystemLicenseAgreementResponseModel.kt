/*
 * Holds a server response about a building system's license agreement, decoded with
 * kotlinx.serialization from upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON still decodes.
 */
@Serializable
data class BuildingSystemLicenseAgreementResponseModel (
    @SerialName("AGREEMENT")
    val agreement: String? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("ENABLED")
    val enabled: Enabled? = null,

    @SerialName("LICENSE_AGREEMENT_KEY")
    val licenseAgreementKey: Long? = null,

    @SerialName("RE_APPROVAL_TO_ALL_BUILDING_ACCESS")
    val reApprovalToAllBuildingAccess: ReApprovalToAllBuildingAccess? = null,

    @SerialName("TYPE")
    val type: String? = null
) {
    @Serializable
    enum class Enabled(val value: String){
        /**
         * Entries are matched by their names, F or T, so any other JSON string fails decoding.
         */
        F("F"),
        T("T")
    }

    @Serializable
    enum class ReApprovalToAllBuildingAccess(val value: String){
        F("F"),
        T("T")
    }
}
