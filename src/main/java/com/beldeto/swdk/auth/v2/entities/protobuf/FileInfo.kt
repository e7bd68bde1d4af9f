/*
 * Models a protobuf message with an optional unsigned file size (field 1) and URL bytes (field 2),
 * both stored in private nullable fields behind public properties.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FileInfo(
    @ProtoNumber(1) private var _fileSize: UInt? = null,
    @ProtoNumber(2) private var _fileUrl: ByteArray? = null
) {
    var fileSize: UInt?
        get() = _fileSize
        set(value) {
            _fileSize = value
        }

    var fileUrl: ByteArray?
        get() = _fileUrl
        set(value) {
            _fileUrl = value
        }

    /**
     * Each check returns true only once the matching property holds a non-null value.
     */
    fun shouldSerializeFileSize(): Boolean = _fileSize != null
    fun shouldSerializeFileUrl(): Boolean = _fileUrl != null
}
