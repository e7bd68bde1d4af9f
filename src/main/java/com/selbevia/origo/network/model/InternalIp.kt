package com.selbevia.origo.network.model

import com.google.gson.annotations.SerializedName

/**
 * An internal indoor positioning request, sent as JSON. Nothing in the tree fills one in, so it
 * has no fields here.
 */
class InternalIpRequest

/**
 * The service's answer to an internal indoor positioning request: its error code.
 */
data class InternalIpResponse(@SerializedName("errorCode") val errorCode: Int) {
    fun errorCode(): Int = errorCode
}
