/*
 * Holds a FIDO configuration record that kotlinx.serialization encodes to and decodes from
 * protobuf. Each field is a private constructor parameter with a protobuf field number and a
 * public property that reads and writes it directly. A companion set of shouldSerialize functions
 * reports whether each backing field currently holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Every constructor parameter has a default, so a message that leaves out a field decodes with
 * that field as null, or as an empty list for the keysets.
 */
@Serializable
data class Fido(
    @ProtoNumber(1) private var _appId: ByteArray? = null,
    @ProtoNumber(2) private var _desfireAccessKeys: MutableList<Desfire.DesfireKeyset> = mutableListOf(),
    @ProtoNumber(3) @ProtoType(ProtoIntegerType.SIGNED) private var _fidoAttestationSamKeyId: Int? = null,
    @ProtoNumber(4) private var _fidoAttestationCert: ByteArray? = null,
    @ProtoNumber(5) @ProtoType(ProtoIntegerType.SIGNED) private var _fidoEncryptionSamKeyId: Int? = null,
    @ProtoNumber(6) private var _gmak: Desfire.DesfireKey? = null,
    @ProtoNumber(7) private var _credentialSystemId: Long? = null,
    @ProtoNumber(8) private var _diversificationDataAppleAccess: ByteArray? = null,
    @ProtoNumber(14) private var _systemId: ByteArray? = null
) {
    /**
     * Each property only forwards to its private backing field and adds no checks, so callers can
     * set any field to null at any time.
     */
    var appId: ByteArray?
        get() = _appId
        set(value) {
            _appId = value
        }

    var desfireAccessKeys: MutableList<Desfire.DesfireKeyset>
        get() = _desfireAccessKeys
        set(value) {
            _desfireAccessKeys = value
        }

    /**
     * The backing field uses SIGNED (zigzag) varint encoding, so small negative ids stay short on
     * the wire: -1 is written as 1, one byte instead of ten.
     */
    var fidoAttestationSamKeyId: Int?
        get() = _fidoAttestationSamKeyId
        set(value) {
            _fidoAttestationSamKeyId = value
        }

    var fidoAttestationCert: ByteArray?
        get() = _fidoAttestationCert
        set(value) {
            _fidoAttestationCert = value
        }

    var fidoEncryptionSamKeyId: Int?
        get() = _fidoEncryptionSamKeyId
        set(value) {
            _fidoEncryptionSamKeyId = value
        }

    var gmak: Desfire.DesfireKey?
        get() = _gmak
        set(value) {
            _gmak = value
        }

    var credentialSystemId: Long?
        get() = _credentialSystemId
        set(value) {
            _credentialSystemId = value
        }

    var diversificationDataAppleAccess: ByteArray?
        get() = _diversificationDataAppleAccess
        set(value) {
            _diversificationDataAppleAccess = value
        }

    /**
     * The backing field uses protobuf number 14, while the other fields use 1 to 8.
     */
    var systemId: ByteArray?
        get() = _systemId
        set(value) {
            _systemId = value
        }

    /**
     * These functions return true when the matching backing field is non-null.
     */
    fun shouldSerializeAppId() = _appId != null

    fun shouldSerializeDesfireAccessKeys() = _desfireAccessKeys != null

    fun shouldSerializeFidoAttestationSamKeyId() = _fidoAttestationSamKeyId != null

    fun shouldSerializeFidoAttestationCert() = _fidoAttestationCert != null

    fun shouldSerializeFidoEncryptionSamKeyId() = _fidoEncryptionSamKeyId != null

    fun shouldSerializeGmak() = _gmak != null

    fun shouldSerializeCredentialSystemId() = _credentialSystemId != null

    fun shouldSerializeDiversificationDataAppleAccess() = _diversificationDataAppleAccess != null

    fun shouldSerializeSystemId() = _systemId != null
}
