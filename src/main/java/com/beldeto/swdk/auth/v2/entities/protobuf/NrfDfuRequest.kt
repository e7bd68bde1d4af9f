/*
 * Protobuf message with two optional FileInfo fields: field 1 is the dat file and field 2 is the
 * bin file. Public properties read and write the private constructor-backed values.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class NrfDfuRequest(
    @ProtoNumber(1) private var _datFile: FileInfo? = null,
    @ProtoNumber(2) private var _binFile: FileInfo? = null,
) {

    var binFile: FileInfo?
        get() = _binFile
        set(value) {
            _binFile = value
        }

    var datFile: FileInfo?
        get() = _datFile
        set(value) {
            _datFile = value
        }

    /**
     * True only once a bin file has been assigned; the dat check below works the same way.
     */
    fun shouldSerializeBinFile(): Boolean {
        return _binFile != null
    }

    fun shouldSerializeDatFile(): Boolean {
        return _datFile != null
    }
}
