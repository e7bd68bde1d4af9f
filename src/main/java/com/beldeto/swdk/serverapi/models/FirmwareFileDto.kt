/*
 * Carries firmware file sizes and version strings for a master part and a Wi-Fi part, mapped from
 * upper-case serialized keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so kotlinx.serialization decodes a payload that omits any of
 * these keys instead of failing.
 */
@Serializable
data class FirmwareFileDto(
    @SerialName("MASTER_BIN_FILESIZE")
    val masterBinFilesize: Int? = null,
    @SerialName("MASTER_DAT_FILESIZE")
    val masterDatFilesize: Int? = null,
    @SerialName("MASTER_VERSION")
    val masterVersion: String? = null,
    @SerialName("WI_FI_BIN_FILESIZE")
    val wiFiBinFilesize: Int? = null,
    @SerialName("WI_FI_DAT_FILESIZE")
    val wiFiDatFilesize: Int? = null,
    @SerialName("WI_FI_VERSION")
    val wiFiVersion: String? = null,
)
