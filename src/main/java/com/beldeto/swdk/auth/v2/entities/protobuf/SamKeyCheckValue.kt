/*
 * Holds a protobuf message of key check values. Most fields are nullable byte arrays; the rest are
 * two repeated lists, a signed version number and one nested FIDO entry. kotlinx.serialization
 * encodes and decodes it using the tag number on each constructor property. Every field is a
 * private mutable constructor parameter. Callers read it through a val with the same name minus
 * the underscore and change it through a matching set method, so an instance can start empty and
 * be filled in any order. The shouldSerialize methods only report whether a field holds a value,
 * and nothing in this class calls them.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * On the wire each property is identified only by its ProtoNumber, not its name. A property can be
 * renamed freely, but changing or reusing a number (1 to 27 here) makes bytes encoded earlier
 * decode into the wrong field. Because the backing fields are constructor vars, the generated
 * serializer reads and writes them directly.
 */
@Serializable
data class SamKeyCheckValue(
    @ProtoNumber(1) private var _data: ByteArray? = null,
    @ProtoNumber(2) private var _desfireAppMkKcv: ByteArray? = null,
    @ProtoNumber(3) private var _desfireAppVk1Kcv: ByteArray? = null,
    @ProtoNumber(4) private var _desfireAppVk2Kcv: ByteArray? = null,
    @ProtoNumber(5) private var _desfireAppVk3Kcv: ByteArray? = null,
    @ProtoNumber(6) private var _desfireCicVkKcv: ByteArray? = null,
    @ProtoNumber(7) private var _desfireOcpskKcv: ByteArray? = null,
    @ProtoNumber(8) private var _credentialSigningKeyKcv: ByteArray? = null,
    @ProtoNumber(9) private var _vasKeyKcv: ByteArray? = null,
    @ProtoNumber(10) private var _desfireAppVk4Kcv: ByteArray? = null,
    @ProtoNumber(11) private var _desfireOcpsk2Kcv: ByteArray? = null,
    @ProtoNumber(12) private var _desfireOcpsk3Kcv: ByteArray? = null,
    @ProtoNumber(13) private var _desfireOcpsk4Kcv: ByteArray? = null,
    @ProtoNumber(14) private var _desfireGmakKcv: ByteArray? = null,
    @ProtoNumber(15) private var _app2AuthKey1: ByteArray? = null,
    @ProtoNumber(16) private var _app2AuthKey2: ByteArray? = null,
    @ProtoNumber(17) private var _app2AuthKey3: ByteArray? = null,
    @ProtoNumber(18) private var _app2AuthKey4: ByteArray? = null,
    @ProtoNumber(19) private var _app2VerificationKey1: ByteArray? = null,
    @ProtoNumber(20) private var _app2VerificationKey2: ByteArray? = null,
    @ProtoNumber(21) private var _app2VerificationKey3: ByteArray? = null,
    @ProtoNumber(22) private var _app2VerificationKey4: ByteArray? = null,
    @ProtoNumber(23) private var _desfireAppKcv: MutableList<DesfireAppKcv> = mutableListOf(),
    @ProtoNumber(24) @ProtoType(ProtoIntegerType.SIGNED) private var _kcvVersion: Int? = null,
    @ProtoNumber(25) private var _fidoAppKcv: FidoAppKcv? = null,
    @ProtoNumber(26) private var _appKmKcv: MutableList<SamKeyKcv> = mutableListOf(),
    @ProtoNumber(27) private var _jsonOutputSigningKeyKcv: ByteArray? = null,
) {

    // Each getter returns the stored array itself rather than a copy, so writing into the returned
    // bytes changes this instance and what it will encode.
    val data: ByteArray?
        get() = _data

    // Each setter replaces the stored reference. Passing null clears the field so it reads as
    // absent again.
    fun setData(v: ByteArray?) {
        _data = v
    }

    val desfireAppMkKcv: ByteArray?
        get() = _desfireAppMkKcv

    fun setDesfireAppMkKcv(v: ByteArray?) {
        _desfireAppMkKcv = v
    }

    val desfireAppVk1Kcv: ByteArray?
        get() = _desfireAppVk1Kcv

    fun setDesfireAppVk1Kcv(v: ByteArray?) {
        _desfireAppVk1Kcv = v
    }

    val desfireAppVk2Kcv: ByteArray?
        get() = _desfireAppVk2Kcv

    fun setDesfireAppVk2Kcv(v: ByteArray?) {
        _desfireAppVk2Kcv = v
    }

    val desfireAppVk3Kcv: ByteArray?
        get() = _desfireAppVk3Kcv

    fun setDesfireAppVk3Kcv(v: ByteArray?) {
        _desfireAppVk3Kcv = v
    }

    val desfireCicVkKcv: ByteArray?
        get() = _desfireCicVkKcv

    fun setDesfireCicVkKcv(v: ByteArray?) {
        _desfireCicVkKcv = v
    }

    val desfireOcpskKcv: ByteArray?
        get() = _desfireOcpskKcv

    fun setDesfireOcpskKcv(v: ByteArray?) {
        _desfireOcpskKcv = v
    }

    val credentialSigningKeyKcv: ByteArray?
        get() = _credentialSigningKeyKcv

    fun setCredentialSigningKeyKcv(v: ByteArray?) {
        _credentialSigningKeyKcv = v
    }

    val vasKeyKcv: ByteArray?
        get() = _vasKeyKcv

    fun setVasKeyKcv(v: ByteArray?) {
        _vasKeyKcv = v
    }

    val desfireAppVk4Kcv: ByteArray?
        get() = _desfireAppVk4Kcv

    fun setDesfireAppVk4Kcv(v: ByteArray?) {
        _desfireAppVk4Kcv = v
    }

    val desfireOcpsk2Kcv: ByteArray?
        get() = _desfireOcpsk2Kcv

    fun setDesfireOcpsk2Kcv(v: ByteArray?) {
        _desfireOcpsk2Kcv = v
    }

    val desfireOcpsk3Kcv: ByteArray?
        get() = _desfireOcpsk3Kcv

    fun setDesfireOcpsk3Kcv(v: ByteArray?) {
        _desfireOcpsk3Kcv = v
    }

    val desfireOcpsk4Kcv: ByteArray?
        get() = _desfireOcpsk4Kcv

    fun setDesfireOcpsk4Kcv(v: ByteArray?) {
        _desfireOcpsk4Kcv = v
    }

    val desfireGmakKcv: ByteArray?
        get() = _desfireGmakKcv

    fun setDesfireGmakKcv(v: ByteArray?) {
        _desfireGmakKcv = v
    }

    // The app2 auth and verification keys, tags 15 to 22, follow the same getter and setter
    // pattern as the KCV arrays above.
    val app2AuthKey1: ByteArray?
        get() = _app2AuthKey1

    fun setApp2AuthKey1(v: ByteArray?) {
        _app2AuthKey1 = v
    }

    val app2AuthKey2: ByteArray?
        get() = _app2AuthKey2

    fun setApp2AuthKey2(v: ByteArray?) {
        _app2AuthKey2 = v
    }

    val app2AuthKey3: ByteArray?
        get() = _app2AuthKey3

    fun setApp2AuthKey3(v: ByteArray?) {
        _app2AuthKey3 = v
    }

    val app2AuthKey4: ByteArray?
        get() = _app2AuthKey4

    fun setApp2AuthKey4(v: ByteArray?) {
        _app2AuthKey4 = v
    }

    val app2VerificationKey1: ByteArray?
        get() = _app2VerificationKey1

    fun setApp2VerificationKey1(v: ByteArray?) {
        _app2VerificationKey1 = v
    }

    val app2VerificationKey2: ByteArray?
        get() = _app2VerificationKey2

    fun setApp2VerificationKey2(v: ByteArray?) {
        _app2VerificationKey2 = v
    }

    val app2VerificationKey3: ByteArray?
        get() = _app2VerificationKey3

    fun setApp2VerificationKey3(v: ByteArray?) {
        _app2VerificationKey3 = v
    }

    val app2VerificationKey4: ByteArray?
        get() = _app2VerificationKey4

    fun setApp2VerificationKey4(v: ByteArray?) {
        _app2VerificationKey4 = v
    }

    // Returns the live list, so adding to it adds entries directly. Each element goes on the wire
    // as its own tag 23 record, and decoding collects all of them back in order.
    val desfireAppKcv: MutableList<DesfireAppKcv>
        get() = _desfireAppKcv

    // Stores the caller's list by reference, so later changes the caller makes to that list also
    // show up here.
    fun setDesfireAppKcv(value: MutableList<DesfireAppKcv>) {
        _desfireAppKcv = value
    }

    // Encoded with zigzag, since the property is marked SIGNED. That keeps small negative values
    // short: -1 becomes varint 1 and 1 becomes varint 2, where plain encoding would spend ten
    // bytes on -1.
    val kcvVersion: Int?
        get() = _kcvVersion

    fun setKcvVersion(v: Int?) {
        _kcvVersion = v
    }

    // A nested message under tag 25. When it is null there is no nested entry.
    val fidoAppKcv: FidoAppKcv?
        get() = _fidoAppKcv

    fun setFidoAppKcv(v: FidoAppKcv?) {
        _fidoAppKcv = v
    }

    // Like desfireAppKcv, this is a live list whose elements each become one tag 26 record.
    val appKmKcv: MutableList<SamKeyKcv>
        get() = _appKmKcv

    fun setAppKmKcv(value: MutableList<SamKeyKcv>) {
        _appKmKcv = value
    }

    // The last tag, 27. A new field needs a number not used above.
    val jsonOutputSigningKeyKcv: ByteArray?
        get() = _jsonOutputSigningKeyKcv

    fun setJsonOutputSigningKeyKcv(v: ByteArray?) {
        _jsonOutputSigningKeyKcv = v
    }

    // Each field counts as set when it is non-null
    fun shouldSerializeData(): Boolean = _data != null

    // The check is against null only, so an empty ByteArray of size 0 still reports true.
    fun shouldSerializeDesfireAppMkKcv(): Boolean = _desfireAppMkKcv != null

    fun shouldSerializeDesfireAppVk1Kcv(): Boolean = _desfireAppVk1Kcv != null

    fun shouldSerializeDesfireAppVk2Kcv(): Boolean = _desfireAppVk2Kcv != null

    fun shouldSerializeDesfireAppVk3Kcv(): Boolean = _desfireAppVk3Kcv != null

    fun shouldSerializeDesfireCicVkKcv(): Boolean = _desfireCicVkKcv != null

    fun shouldSerializeDesfireOcpskKcv(): Boolean = _desfireOcpskKcv != null

    fun shouldSerializeCredentialSigningKeyKcv(): Boolean = _credentialSigningKeyKcv != null

    fun shouldSerializeVasKeyKcv(): Boolean = _vasKeyKcv != null

    fun shouldSerializeDesfireAppVk4Kcv(): Boolean = _desfireAppVk4Kcv != null

    fun shouldSerializeDesfireOcpsk2Kcv(): Boolean = _desfireOcpsk2Kcv != null

    fun shouldSerializeDesfireOcpsk3Kcv(): Boolean = _desfireOcpsk3Kcv != null

    fun shouldSerializeDesfireOcpsk4Kcv(): Boolean = _desfireOcpsk4Kcv != null

    fun shouldSerializeDesfireGmakKcv(): Boolean = _desfireGmakKcv != null

    // The app2 key checks follow the same null-only rule as the KCV checks above.
    fun shouldSerializeApp2AuthKey1(): Boolean = _app2AuthKey1 != null

    fun shouldSerializeApp2AuthKey2(): Boolean = _app2AuthKey2 != null

    fun shouldSerializeApp2AuthKey3(): Boolean = _app2AuthKey3 != null

    fun shouldSerializeApp2AuthKey4(): Boolean = _app2AuthKey4 != null

    fun shouldSerializeApp2VerificationKey1(): Boolean = _app2VerificationKey1 != null

    fun shouldSerializeApp2VerificationKey2(): Boolean = _app2VerificationKey2 != null

    fun shouldSerializeApp2VerificationKey3(): Boolean = _app2VerificationKey3 != null

    fun shouldSerializeApp2VerificationKey4(): Boolean = _app2VerificationKey4 != null

    fun shouldSerializeDesfireAppKcv(): Boolean = _desfireAppKcv != null

    // A version of 0 reports true, because only null counts as unset.
    fun shouldSerializeKcvVersion(): Boolean = _kcvVersion != null

    fun shouldSerializeFidoAppKcv(): Boolean = _fidoAppKcv != null

    fun shouldSerializeAppKmKcv(): Boolean = _appKmKcv != null

    // Like the others, true for any non-null array, whatever its length.
    fun shouldSerializeJsonOutputSigningKeyKcv(): Boolean = _jsonOutputSigningKeyKcv != null
}
