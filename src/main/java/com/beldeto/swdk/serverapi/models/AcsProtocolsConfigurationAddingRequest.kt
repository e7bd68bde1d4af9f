/*
 * Carries a company key, reader key and emulation configuration for JSON serialization; every
 * field defaults to null, so any key may be missing when decoding.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AcsProtocolsConfigurationAddingRequest(

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("MERCURY_EMULATION_CONFIG")
    val mercuryEmulationConfig: MercuryEmulationConfigData? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,
)
