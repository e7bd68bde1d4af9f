/*
 * Serializable model whose nullable, null-defaulted fields use upper-case keys, with TYPE limited
 * to a single enum constant.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpskPoolUpdatingRequest(

	@SerialName("ENCODED_FILE")
	val encodedFile: String? = null,

	@SerialName("NAME")
	val name: String? = null,

	@SerialName("NOTIFICATION_SETTING")
	val notificationSetting: NotificationSettingRequestDto? = null,

	@SerialName("TYPE")
	val type: Type? = null
) {
	@Serializable
	enum class Type(val value: String) {
		/**
		 * The serialized name comes from SerialName, not from the value property, though both hold
		 * the same string.
		 */
		@SerialName("PPSK_POOL")
		PpskPool("PPSK_POOL"),
	}
}
