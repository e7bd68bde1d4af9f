/*
 * Holds a delegate token response decoded with kotlinx.serialization: each property maps to an
 * upper-case JSON key through its SerialName, and defaults to null, so keys missing from the
 * payload decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SWDK Delegate Token Response Dto model
 */
@Serializable
data class SwdkDelegateTokenResponseDto(

	@SerialName("AUTHENTICATION_EXPIRY")
	val authenticationExpiry: Int? = null,

	@SerialName("CREATED_DATE")
	val createdDate: TimestampRes? = null,

	@SerialName("DOWNLOADED_BY")
	val downloadedBy: String? = null,

	@SerialName("EXPIRY")
	val expiry: TimestampRes? = null,

	@SerialName("IP_WHITE_LIST")
	val ipWhiteList: Array<String>? = null,

	@SerialName("STATUS")
	val status: Status? = null,

	@SerialName("TAGS")
	val tags: Array<CommonTagInfoDto>? = null,

	@SerialName("TOKEN_GENERATED")
	val tokenGenerated: String? = null,

	@SerialName("TOKEN_KEY")
	val tokenKey: Long? = null,

	@SerialName("TOKEN_NAME")
	val tokenName: String? = null,

	@SerialName("USER_KEY")
	val userKey: Long? = null
) {

	/**
	 * Each constant's value repeats its SerialName string, so code can read the wire code without
	 * going through the serializer.
	 */
	@Serializable
	enum class Status(val value: String) {
		@SerialName("E")
		E("E"),

		@SerialName("R")
		R("R"),

		@SerialName("U")
		U("U"),
	}
}
