/*
 * Describes a master and a Wi-Fi firmware image, each with a version and the sizes of its bin and
 * dat files, read by kotlinx.serialization from upper-case keys.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload that lacks any key still decodes and leaves that
 * value null.
 */
@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.FirmwareFile")
data class FirmwareFile(
    @SerialName("MASTER_BIN_FILESIZE")
    val masterBinFilesize: Long? = null,
    @SerialName("MASTER_DAT_FILESIZE")
    val masterDatFilesize: Long? = null,
    @SerialName("MASTER_VERSION")
    val masterVersion: String? = null,
    @SerialName("WI_FI_BIN_FILESIZE")
    val wiFiBinFilesize: Long? = null,
    @SerialName("WI_FI_DAT_FILESIZE")
    val wiFiDatFilesize: Long? = null,
    @SerialName("WI_FI_VERSION")
    val wiFiVersion: String? = null
)
