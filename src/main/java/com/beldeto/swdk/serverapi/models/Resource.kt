/*
 * Holds optional resource metadata for kotlinx serialization; every property defaults to null, so
 * omitted fields still decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

@Serializable
data class Resource(
    val description: String? = null,
    val filename: String? = null,
    val open: Boolean? = null,
    val readable: Boolean? = null,
    val uri: String? = null,
    val url: String? = null
)
