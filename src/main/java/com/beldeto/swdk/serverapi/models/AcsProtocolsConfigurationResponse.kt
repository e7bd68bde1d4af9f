/*
 * Decodes one configuration record from JSON, nesting the emulation settings as a
 * MercuryEmulationConfigData object.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a missing key decodes as null instead of failing.
 */
@Serializable
data class AcsProtocolsConfigurationResponse(
    @SerialName("ACS_PROTOCOLS_CONFIGURATION_KEY")
    val acsProtocolsConfigurationKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("MERCURY_EMULATION_CONFIG")
    val mercuryEmulationConfig: MercuryEmulationConfigData? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null
)
