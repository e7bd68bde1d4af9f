package com.selbevia.origo.network.response

import com.google.gson.annotations.SerializedName

/**
 * The service's answer to an indoor positioning request: its status code.
 */
data class IpResponseEndpoint(@SerializedName("statusCode") val statusCode: Int) {
    fun statusCode(): Int = statusCode
}

/**
 * The service's answer to a pass update: its status code.
 */
data class IpResponseErrorCode(@SerializedName("statusCode") val statusCode: Int) {
    fun statusCode(): Int = statusCode
}

/**
 * A pass's data as the service sends it.
 */
data class IpResponseHolder(@SerializedName("data") val data: Map<String, Any>?)

/**
 * The readers of a site as the service lists them.
 */
data class IpResponseStatus(@SerializedName("readers") val readers: List<String>?)

/**
 * Whether an app name is known to the service.
 */
data class AppNameResponse(@SerializedName("valid") val valid: Boolean)
