/*
 * Holds a protobuf message with an optional request error (field 1) and status code (field 2),
 * read and written through getters and setters, where each shouldSerialize check is true only
 * while its field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class HttpResquestResult(
    @ProtoNumber(1) private var _requestErr: UInt? = null,
    @ProtoNumber(2) private var _statusCode: UInt? = null
) {
    fun getRequestErr(): UInt? = _requestErr

    fun getStatusCode(): UInt? = _statusCode

    fun setRequestErr(value: UInt?) { _requestErr = value }
    fun setStatusCode(value: UInt?) { _statusCode = value }

    fun shouldSerializeRequestErr(): Boolean = _requestErr != null
    fun shouldSerializeStatusCode(): Boolean = _statusCode != null
}
