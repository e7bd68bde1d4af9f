/*
 * Serializable response with a count, an array of agreement entries and a time value.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data class equals compares the data Array by reference, not by its elements.
 */
@Serializable
data class SystemOrganizationAgreementResponseModal(
	@SerialName("COUNT")
	val count: Long? = null,

	@SerialName("DATA")
	val data: Array<SystemOrganizationAgreementResponse>? = null,

	@SerialName("TIME")
	val time: Long? = null
)
