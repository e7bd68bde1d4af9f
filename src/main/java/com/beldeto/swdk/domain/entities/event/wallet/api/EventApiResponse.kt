/*
 * Immutable value pairing a url and data string with an EventResult and an error code.
 */
package com.beldeto.swdk.domain.entities.event.wallet.api

import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult

data class EventApiResponse (
    val url : String,
    val data: String,
    val result : EventResult,
    val errorCode : String
)
