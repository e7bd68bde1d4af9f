package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Acs protocols panel info
 *
 * @constructor Create empty Acs protocols panel info dto
 */
@Serializable
data class AcsProtocolsPanelInfoDto(

    @SerialName("MERCURY_EMULATION_PANEL_INFO")
    val mercuryEmulationPanelInfo: MercuryPanelInfoDto? = null
)
