/*
 * Holds six optional sub-messages that describe a sensor, as one protobuf message. Each private
 * constructor property stores its value under a fixed field number from 1 to 6. A public property
 * of the matching name reads and writes that value, and a paired shouldSerialize method reports
 * whether it is present. Calls can come in any order, and a field that is never set stays null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Only the private constructor properties have backing fields, so they alone make up the
 * serialized form. When decoding, any field number that is absent keeps its null default.
 */
@Serializable
data class SensorInfo(
    @ProtoNumber(1)
    private var _readerConfig: com.beldeto.swdk.auth.v2.entities.protobuf.ReaderConfig? = null,
    @ProtoNumber(2)
    private var _sensorVersion: com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion? = null,
    @ProtoNumber(3)
    private var _hidReaderInfo: com.beldeto.swdk.auth.v2.entities.protobuf.HIDReaderInfo? = null,
    @ProtoNumber(4)
    private var _samInfo: com.beldeto.swdk.auth.v2.entities.protobuf.SamInfo? = null,
    @ProtoNumber(5)
    private var _rfidInfo: com.beldeto.swdk.auth.v2.entities.protobuf.RfidInfo? = null,
    @ProtoNumber(6)
    private var _bleInfo: com.beldeto.swdk.auth.v2.entities.protobuf.BleInfo? = null

) {
    /// Gets or Sets ReaderConfig
    var readerConfig: com.beldeto.swdk.auth.v2.entities.protobuf.ReaderConfig?
        get() = _readerConfig
        set(value) { _readerConfig = value }

    /**
     * Returns true once readerConfig holds a non-null value, set through either the constructor or
     * the setter.
     */
    fun shouldSerializeReaderConfig(): Boolean { return _readerConfig != null }

    /// Gets or Sets SensorVersion
    var sensorVersion: com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion?
        get() = _sensorVersion
        set(value) { _sensorVersion = value }

    fun shouldSerializeSensorVersion(): Boolean { return _sensorVersion != null }

    /// Gets or Sets HIDReaderInfo
    var hidReaderInfo: com.beldeto.swdk.auth.v2.entities.protobuf.HIDReaderInfo?
        get() = _hidReaderInfo
        set(value) { _hidReaderInfo = value }

    fun shouldSerializeHidReaderInfo(): Boolean { return _hidReaderInfo != null }

    /// Gets or Sets SamInfo
    var samInfo: com.beldeto.swdk.auth.v2.entities.protobuf.SamInfo?
        get() = _samInfo
        set(value) { _samInfo = value }

    fun shouldSerializeSamInfo(): Boolean { return _samInfo != null }

    /// Gets or Sets RfidInfo
    var rfidInfo: com.beldeto.swdk.auth.v2.entities.protobuf.RfidInfo?
        get() = _rfidInfo
        set(value) { _rfidInfo = value }

    fun shouldSerializeRfidInfo(): Boolean { return _rfidInfo != null }

    /// Gets or Sets BleInfo
    var bleInfo: com.beldeto.swdk.auth.v2.entities.protobuf.BleInfo?
        get() = _bleInfo
        set(value) { _bleInfo = value }

    /**
     * Same null check as the others, here for field number 6.
     */
    fun shouldSerializeBleInfo(): Boolean { return _bleInfo != null }
}
