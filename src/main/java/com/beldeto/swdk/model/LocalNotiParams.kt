/*
 * Carries a notification title and message, both defaulting to empty.
 */
package com.beldeto.swdk.model

data class LocalNotiParams(
    val title: String = "",
    val message: String = ""
)
