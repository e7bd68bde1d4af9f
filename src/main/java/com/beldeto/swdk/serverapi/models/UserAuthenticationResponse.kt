/*
 * Holds the last authentication event plus authentication counts for the day and for the last day.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a JSON object missing any of these keys still decodes, leaving
 * that field null.
 */
@Serializable
data class UserAuthenticationResponse(
    @SerialName("LAST_AUTHENTICATION_EVENT")
    val lastAuthenticationEvent: EventDto? = null,
    @SerialName("TOTAL_NUMBER_AUTHENTICATIONS_DAY")
    val totalNumberAuthenticationsDay: Long? = null,
    @SerialName("TOTAL_NUMBER_AUTHENTICATIONS_LAST_DAY")
    val totalNumberAuthenticationsLastDay: Long? = null
)
