/*
 * Holds a firmware entry's bin_file and dat_file names; each becomes null when its key is missing
 * from the serialized input.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.dfu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ManifestFirmwareInfo(
    @SerialName("bin_file")
    val BinFile: String?=null,

    @SerialName("dat_file")
    val DatFile: String?=null,
)
