/*
 * Holds reader details as three optional protobuf fields: two byte arrays and a nested version
 * message. Public properties wrap the private serialized fields, and each shouldSerialize check
 * reports whether its field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Field 3 is encoded as a nested HidReaderVersion message under tag 3, not as raw bytes.
 */
@Serializable
data class HIDReaderInfo(
    @ProtoNumber(1) @SerialName(value = "_dataModel") private var _dataModel: ByteArray? = null,
    @ProtoNumber(2) @SerialName(value = "_mediaOutput") private var _mediaOutput: ByteArray? = null,
    @ProtoNumber(3) @SerialName(value = "_hidReaderVersion") private var _hidReaderVersion: HidReaderVersion? = null,
) {
    var dataModel: ByteArray?
        get() = _dataModel
        set(value) {
            _dataModel = value
        }

    var mediaOutput: ByteArray?
        get() = _mediaOutput
        set(value) {
            _mediaOutput = value
        }

    var hidReaderVersion: HidReaderVersion?
        get() = _hidReaderVersion
        set(value) {
            _hidReaderVersion = value
        }

    // A field is only worth writing when it has been set
    fun shouldSerializeDataModel(): Boolean = _dataModel != null

    fun shouldSerializeMediaOutput(): Boolean = _mediaOutput != null

    /**
     * This checks only that a version object is present, even if all of its own fields are unset.
     */
    fun shouldSerializeHidReaderVersion(): Boolean = _hidReaderVersion != null
}
