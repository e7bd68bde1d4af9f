/*
 * Serializable pair of a device name and its transaction count; both are nullable, defaulting to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class DeviceEvent(
	@SerialName("DEVICE_NAME")
	val deviceName: String? = null,
	@SerialName("NUMBER_OF_TRANSACTIONS")
	val numberOfTransactions: Long? = null

)
