/*
 * Holds a reader's router and SAM version numbers and extra info bytes as a protobuf message; each
 * value sits in a nullable private field, wrapped by a public property and a non-null predicate.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Tags 1 to 6 fix each value's wire field, and every field defaults to null, so a decoded message
 * lacking a tag leaves that property null.
 */
@Serializable
data class HidReaderVersion(
    @ProtoNumber(1) private var _routerMajor: UInt? = null,
    @ProtoNumber(2) private var _routerMinor: UInt? = null,
    @ProtoNumber(3) private var _rounterOtherInfo: ByteArray? = null,
    @ProtoNumber(4) private var _samMajor: UInt? = null,
    @ProtoNumber(5) private var _samMinor: UInt? = null,
    @ProtoNumber(6) private var _samOtherInfo: ByteArray? = null,
) {
    /**
     * Setters write the same field the serializer encodes, so changes appear in the next encoding.
     */
    var routerMajor: UInt?
        get() = _routerMajor
        set(value) {
            _routerMajor = value
        }

    var routerMinor: UInt?
        get() = _routerMinor
        set(value) {
            _routerMinor = value
        }

    var rounterOtherInfo: ByteArray?
        get() = _rounterOtherInfo
        set(value) {
            _rounterOtherInfo = value
        }

    var samMajor: UInt?
        get() = _samMajor
        set(value) {
            _samMajor = value
        }

    var samMinor: UInt?
        get() = _samMinor
        set(value) {
            _samMinor = value
        }

    var samOtherInfo: ByteArray?
        get() = _samOtherInfo
        set(value) {
            _samOtherInfo = value
        }

    /**
     * True exactly when the field is non-null, so a routerMajor of zero still counts as set.
     */
    fun shouldSerializeRounterOtherInfo(): Boolean = _rounterOtherInfo != null
    fun shouldSerializeRouterMajor(): Boolean = _routerMajor != null
    fun shouldSerializeRouterMinor(): Boolean = _routerMinor != null
    fun shouldSerializeSamMajor(): Boolean = _samMajor != null
    fun shouldSerializeSamMinor(): Boolean = _samMinor != null
    fun shouldSerializeSamOtherInfo(): Boolean = _samOtherInfo != null}
