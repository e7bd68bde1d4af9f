/*
 * Serializable envelope pairing a compatibility check result under DATA with a Long under TIME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON missing either key still decodes.
 */
@Serializable
data class FirmwareCompatibleCheckResultModel(
        @SerialName("DATA")
        val data: FirmwareCompatibleCheckResult? = null,
        @SerialName("TIME")
        val time: Long? = null,
)
