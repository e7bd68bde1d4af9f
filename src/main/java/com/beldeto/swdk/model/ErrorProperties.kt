/*
 * Holds a seconds-remaining count, which defaults to -1 when none is given.
 */
package com.beldeto.swdk.model

data class ErrorProperties(
    val secondRemaining: Long = -1
)
