package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * déclenche la maj de la configuration émulation Mercury
 *
 * @constructor Create empty Acs protocols configuration updating request
 */
@Serializable
data class AcsProtocolsConfigurationUpdatingRequest(

    @SerialName("ACS_PROTOCOLS_CONFIGURATION_KEY")
    val acsProtocolsConfigurationKey: Long? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("MERCURY_EMULATION_CONFIG")
    val mercuryEmulationConfig: MercuryEmulationConfigData? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null
)
