/*
 * Decodes an optional array of server strings, which stays null when the servers key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionCustom(
    val servers : Array<String>? = null,
)
