/*
 * Holds anti-passback settings as a kotlinx-serialization data class that maps upper-case JSON
 * keys to camelCase properties; each property is nullable and defaults to null, so any key may be
 * missing from input.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, properties still equal to their null default are left out when
 * encoding.
 */
@Serializable
public data class AntiPassBackConfigInput(
    /**
     * @namepath /CSN_ENABLED
     */
    @SerialName(value = "CSN_ENABLED")
    val csnEnabled: Boolean? = null,
    /**
     * @namepath /DELAY_MS
     */
    @SerialName(value = "DELAY_MS")
    val delayMs: Int? = null,
    /**
     * @namepath /PACS_ENABLED
     */
    @SerialName(value = "PACS_ENABLED")
    val pacsEnabled: Boolean? = null,
    /**
     * @namepath /SLIDING_WINDOW
     */
    @SerialName(value = "SLIDING_WINDOW")
    val slidingWindow: Boolean? = null,
)
