package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DESFire system summary of a sensor, split into access control card,
 * building and external card summaries. Every field is optional.
 */
@Suppress("PropertyName")
@Serializable
data class SensorDesfireSystemSummaryResponse(
    /** Access control card system summaries. */
    @SerialName("ACCESS_CONTROL_CARD_SYSTEM_SUMMARIES")
    val accessControlCardSystemSummaries: Array<DesfireCardSystemSummaryResponse>? = null,
    /** Building system summary. */
    @SerialName("BUILDING_SYSTEM_SUMMARY")
    val buildingSystemSummary: DesfireBuildingSystemSummaryResponse? = null,
    /** External card system summaries. */
    @SerialName("EXT_CARD_SYSTEM_SUMMARIES")
    val extCardSystemSummaries: Array<DesfireCardSystemSummaryResponse>? = null,
)
