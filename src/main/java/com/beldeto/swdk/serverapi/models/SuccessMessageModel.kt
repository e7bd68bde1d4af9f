/*
 * Serializable envelope nesting a SuccessMessage under DATA beside a Long TIME, both null when
 * absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuccessMessageModel(
	@SerialName("DATA")
	val data: SuccessMessage? = null,
	@SerialName("TIME")
	val time: Long? = null
)
