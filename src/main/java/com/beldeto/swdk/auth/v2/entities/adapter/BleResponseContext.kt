/*
 * Wraps a BLE reply with its UUID and an optional desfire/legacy flag, and splits the bytes into
 * payload and a trailing two-byte status word. Equality and hash compare only the response
 * contents, so contexts with different uuid or mode count as equal; toString reports the byte
 * count, not the bytes.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr

data class BleResponseContext(
    val uuid: String,
    val isOverDesfire: Boolean? = null,
    val response: ByteArray? = null,
) {

    companion object {
        private const val SUCCESS = "9000"
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            null == other || javaClass != other.javaClass -> false
            else -> {
                val bleResponse = other as BleResponseContext
                response.contentEquals(bleResponse.response)
            }
        }
    }

    override fun hashCode(): Int {
        return response.contentHashCode()
    }

    override fun toString(): String {
        return "mode: ${
            when (isOverDesfire) {
                true -> "desfire"
                false -> "legacy"
                else -> "unknown"
            }
        }, uuid: $uuid, bytesSize: ${response?.size}"
    }

    fun parseResponse(completion: (Boolean, ByteArray?) -> Unit) {
        response?.let {
            val dataSize = it.size
            // Null or one-byte responses cannot hold a status word, so they fall through to the
            // failure call.
            if (dataSize > 1) {
                val subArray = ByteArray(2)
                // For example, with 01 02 90 00 the subArray is 90 00, which equals SUCCESS, so
                // payload 01 02 is passed and the return skips the failure call.
                it.copyInto(subArray, startIndex = dataSize - 2)
                if (subArray.toHexStr() == SUCCESS) {
                    completion.invoke(
                        true,
                        it.copyOfRange(0, dataSize - 2)
                    )
                    return
                }

            }
        }
        completion.invoke(false, null)
    }

    fun responseString(): String {
        return this.response?.asUByteArray()?.joinToString(separator = "") { it.toString(16).padStart(2, '0') }
            ?: ""
    }

}
