/*
 * Serializable holder for an optional string read from the SUCCESS key, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuccessMessage(
	@SerialName("SUCCESS")
	val success: String? = null
)
