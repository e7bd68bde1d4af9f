/*
 * Holds three optional protobuf byte fields, exposed through public properties that read and write
 * the private constructor fields, with checks reporting which fields are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Generated equals and hashCode compare these ByteArray fields by reference, not by content.
 */
@Serializable
data class HidSioDetail(
    @ProtoNumber(1) private var _version: ByteArray? = null,
    @ProtoNumber(2) private var _firmwareId: ByteArray? = null,
    @ProtoNumber(3) private var _serialNumber: ByteArray? = null,
) {
    /**
     * These accessors have no backing field, so only the numbered constructor fields are
     * serialized.
     */
    var version: ByteArray?
        get() = _version
        set(value) {
            _version = value
        }

    var firmwareId: ByteArray?
        get() = _firmwareId
        set(value) {
            _firmwareId = value
        }

    var serialNumber: ByteArray?
        get() = _serialNumber
        set(value) {
            _serialNumber = value
        }

    // Presence checks for the optional protobuf fields
    fun shouldSerializeVersion(): Boolean = _version != null

    fun shouldSerializeFirmwareId(): Boolean = _firmwareId != null

    fun shouldSerializeSerialNumber(): Boolean = _serialNumber != null
}
