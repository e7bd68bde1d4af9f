/*
 * Carries five optional integer timing values exchanged as JSON through kotlinx.serialization,
 * each mapped to an upper-case key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key absent from the JSON decodes without error.
 */
@Serializable
data class PIVFeedbackInfo(
    @SerialName("CHALLENGE_COMPLETED_TIME")
    val challengeCompletedTime: Int? = null,
    @SerialName("LED_RESPONSE_TIME")
    val ledResponseTime: Int? = null,
    @SerialName("PANEL_AUTH_RESPONSE_TIME")
    val panelAuthResponseTime: Int? = null,
    @SerialName("PANEL_INNOMETRICK_RECEIVED_TIME")
    val panelInnometrickReceivedTime: Int? = null,
    @SerialName("READ_CERT_COMPLETED_TIME")
    val readCertCompletedTime: Int? = null
)
