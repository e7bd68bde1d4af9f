/*
 * Holds one OSDP configuration record as a kotlinx.serialization protobuf message, with ten
 * nullable private properties mapped to field numbers 1 to 10. Callers go through the public
 * properties, which forward to those private ones, so the wire schema lives only in the
 * constructor annotations. Every field defaults to null, so decoding leaves any field missing from
 * the message as null. The shouldSerialize methods let callers check which fields hold a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * The ProtoNumber values are the wire tags: changing or reusing one breaks already-encoded
 * messages, while reordering parameters does not.
 */
@Serializable
public data class OSDPConf(
    @ProtoNumber(1)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _serialSpeed: Int? = null,
    @ProtoNumber(2)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _address: Int? = null,
    @ProtoNumber(3)
    private var _scbk: ByteArray? = null,
    @ProtoNumber(4)
    private var _scbkConfigured: Boolean? = null,
    @ProtoNumber(5)
    private var _secureChannelOptional: Boolean? = null,
    @ProtoNumber(6)
    private var _led: ByteArray? = null,
    @ProtoNumber(7)
    private var _pdId: ByteArray? = null,
    @ProtoNumber(8)
    private var _sendOsdpStatTimeInHour: UInt? = null,
    @ProtoNumber(9)
    private var _model: UInt? = null,
    @ProtoNumber(10)
    private var _osdpStatReportPerPeriod: UInt? = null,
) {
    // Public accessors without backing fields, so they are not serialized themselves
    var serialSpeed: Int?
        get() = _serialSpeed
        set(value) { _serialSpeed = value }

    /**
     * Like serialSpeed, address is zigzag-encoded because of ProtoIntegerType.SIGNED, so -1
     * becomes 1 and takes one byte instead of the ten bytes a plain negative varint needs.
     */
    var address: Int?
        get() = _address
        set(value) { _address = value }

    /**
     * The setter keeps the caller's array itself, so later changes to that array change what gets
     * encoded.
     */
    var scbk: ByteArray?
        get() = _scbk
        set(value) { _scbk = value }

    var scbkConfigured: Boolean?
        get() = _scbkConfigured
        set(value) { _scbkConfigured = value }

    var secureChannelOptional: Boolean?
        get() = _secureChannelOptional
        set(value) { _secureChannelOptional = value }

    var led: ByteArray?
        get() = _led
        set(value) { _led = value }

    var pdId: ByteArray?
        get() = _pdId
        set(value) { _pdId = value }

    var sendOsdpStatTimeInHour: UInt?
        get() = _sendOsdpStatTimeInHour
        set(value) { _sendOsdpStatTimeInHour = value }

    var model: UInt?
        get() = _model
        set(value) { _model = value }

    var osdpStatReportPerPeriod: UInt?
        get() = _osdpStatReportPerPeriod
        set(value) { _osdpStatReportPerPeriod = value }

    /**
     * Each check reads only its private field, so it is true exactly when the matching property is
     * non-null; an empty ByteArray still counts as set.
     */
    public fun shouldSerializeSerialSpeed(): Boolean = this._serialSpeed != null
    public fun shouldSerializeAddress(): Boolean = this._address != null
    public fun shouldSerializeScbk(): Boolean = this._scbk != null
    public fun shouldSerializeScbkConfigured(): Boolean = this._scbkConfigured != null
    public fun shouldSerializeSecureChannelOptional(): Boolean = this._secureChannelOptional != null
    public fun shouldSerializeLed(): Boolean = this._led != null
    public fun shouldSerializePdId(): Boolean = this._pdId != null
    public fun shouldSerializeSendOsdpStatTimeInHour(): Boolean = this._sendOsdpStatTimeInHour != null
    public fun shouldSerializeModel(): Boolean = this._model != null
    public fun shouldSerializeOsdpStatReportPerPeriod(): Boolean = this._osdpStatReportPerPeriod != null
}
