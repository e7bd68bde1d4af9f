/*
 * Holds a reader's settings as a protobuf message that is read and written through
 * kotlinx.serialization. Each field carries a number from 1 to 12 and is kept in a nullable
 * private backing property. The public properties pass values straight to and from those backing
 * fields, and the shouldSerialize functions report which fields hold a value. A field left null
 * keeps its default, so default encoder settings leave it out, and a field absent from the input
 * decodes back to null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Because this is a data class with ByteArray fields, the generated equals and hashCode compare
 * those arrays by reference, so two configs whose arrays hold the same bytes in different array
 * objects are not equal.
 */
@Serializable
data class ReaderConfig private constructor(
    @ProtoNumber(1)
    private var _activationRange: UInt? = null,

    @ProtoNumber(2)
    private var _antipassback: ByteArray? = null,

    @ProtoNumber(3)
    private var _configDateTime: ByteArray? = null,

    @ProtoNumber(4)
    private var _doorName: ByteArray? = null,

    @ProtoNumber(5)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _rssiSamplesForJitter: Int? = null,

    @ProtoNumber(6)
    private var _jitterFilterRange: UInt? = null,

    @ProtoNumber(7)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _osdpAddress: Int? = null,

    @ProtoNumber(8)
    private var _osdpScbkConfigured: Boolean? = null,

    @ProtoNumber(9)
    private var _osdpSecureChannelOptional: Boolean? = null,

    @ProtoNumber(10)
    private var _osdpLed: ByteArray? = null,

    @ProtoNumber(11)
    private var _relayState: RelayState? = null,

    @ProtoNumber(12)
    private var _configuration: Configuration? = null,

) {
    var activationRange: UInt?
        get() = _activationRange
        set(value) {
            _activationRange = value
        }

    /**
     * The setter stores the caller's array itself, so later changes to that array show through
     * this property.
     */
    var antipassback: ByteArray?
        get() = _antipassback
        set(value) {
            _antipassback = value
        }

    var configDateTime: ByteArray?
        get() = _configDateTime
        set(value) {
            _configDateTime = value
        }

    var doorName: ByteArray?
        get() = _doorName
        set(value) {
            _doorName = value
        }

    /**
     * SIGNED selects zigzag encoding, so a value such as -1 takes one byte on the wire instead of
     * ten.
     */
    var rssiSamplesForJitter: Int?
        get() = _rssiSamplesForJitter
        set(value) {
            _rssiSamplesForJitter = value
        }

    var jitterFilterRange: UInt?
        get() = _jitterFilterRange
        set(value) {
            _jitterFilterRange = value
        }

    var osdpAddress: Int?
        get() = _osdpAddress
        set(value) {
            _osdpAddress = value
        }

    var osdpScbkConfigured: Boolean?
        get() = _osdpScbkConfigured
        set(value) {
            _osdpScbkConfigured = value
        }

    var osdpSecureChannelOptional: Boolean?
        get() = _osdpSecureChannelOptional
        set(value) {
            _osdpSecureChannelOptional = value
        }

    var osdpLed: ByteArray?
        get() = _osdpLed
        set(value) {
            _osdpLed = value
        }

    /**
     * Unlike the other properties, this one never returns null: an unset field reads as
     * STATE_UNKNOWN. The setter takes only a non-null value, so once it is called the field is
     * present.
     */
    var relayState: RelayState
        get() = _relayState ?: RelayState.STATE_UNKNOWN
        set(value) {
            _relayState = value
        }

    var configuration: Configuration?
        get() = _configuration
        set(value) {
            _configuration = value
        }

    // Each reports whether the matching field has been set.
    fun shouldSerializeActivationRange() = _activationRange != null

    fun shouldSerializeAntipassback() = _antipassback != null

    fun shouldSerializeConfigDateTime() = _configDateTime != null

    fun shouldSerializeDoorName() = _doorName != null

    fun shouldSerializeRssiSamplesForJitter() = _rssiSamplesForJitter != null

    fun shouldSerializeJitterFilterRange() = _jitterFilterRange != null

    fun shouldSerializeOsdp_address() = _osdpAddress != null

    fun shouldSerializeOsdp_scbkConfigured() = _osdpScbkConfigured != null

    fun shouldSerializeOsdp_secureChannelOptional() = _osdpSecureChannelOptional != null

    fun shouldSerializeOsdp_led() = _osdpLed != null

    /**
     * This is true only after a value was set or decoded. Reading STATE_UNKNOWN through the
     * relayState getter leaves it false.
     */
    fun shouldSerializeRelayState() = _relayState != null

    fun shouldSerializeConfiguration() = _configuration != null
}
