/*
 * Immutable value carrying a url, a data string and a user id.
 */
package com.beldeto.swdk.domain.entities.event.wallet.api

data class EventApiRequest (
    val url : String,
    val data: String,
    val userId: String
)
