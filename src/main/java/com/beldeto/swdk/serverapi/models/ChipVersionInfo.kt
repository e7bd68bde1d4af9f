/*
 * Models a chip version as three nullable integers decoded from serialized data.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key "buildNumber" fills buildnumber; any absent key leaves null.
 */
@Serializable
data class ChipVersionInfo(
    @SerialName(value = "buildNumber")
    val buildnumber: Int? = null,
    val major: Int? = null,
    val minor: Int? = null,
)
