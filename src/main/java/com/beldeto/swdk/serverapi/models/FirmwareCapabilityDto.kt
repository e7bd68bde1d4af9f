/*
 * Carries firmware capability values mapped from upper-case serialized keys; each field defaults
 * to null, so an absent key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareCapabilityDto(
    @SerialName("ACCESS_CONTROL") val accessControl: Int? = null,
    @SerialName("ACS_VERSION") val acsVersion: String? = null,
    @SerialName("DB_SCHEMA_SUPPORTED_VERSION") val dbSchemaSupportedVersion: String? = null,
    @SerialName("STF_VERSION") val stfVersion: Int? = null,
)
