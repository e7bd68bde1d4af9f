/*
 * Serializable request body combining a building system key, reference card systems and a VAS
 * configuration; each field is nullable and defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each property to an upper-case wire key.
 */
@Serializable
data class NFCAppleVasCardSystemReq(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey : Long? = null,
    @SerialName("REFERENCE_CARD_SYSTEMS")
    val referenceCardSystems: Array<NFCCardSystemRequest>? = null,
    @SerialName("VAS_CONFIGURATION")
    val vasConfiguration: VasConfigurationDto? = null,
)
