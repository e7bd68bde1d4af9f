/*
 * Holds the metadata of one sensor data package in a protobuf-serializable data class whose nine
 * nullable backing fields carry the wire values. Public properties read and write those fields;
 * the package type and both algorithm properties read as an UNKNOWN enum value when unset, while
 * the other properties pass null through. The shouldSerialize functions report which fields were
 * actually set. Equality, hashing and text output are written by hand so the signature bytes are
 * compared and shown by content.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import java.util.Arrays
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags 1 to 9 are the wire identity of each field, so renumbering them breaks
 * compatibility with data already encoded.
 */
@Serializable
data class SensorDataPackageInfo(
    @ProtoNumber(1)
    private var _type: SensorDataPackageType? = null,

    @ProtoNumber(2)
    private var _size: UInt? = null,

    @ProtoNumber(3)
    private var _crc32: UInt? = null,

    @ProtoNumber(4)
    private var _signature: ByteArray? = null,

    @ProtoNumber(5)
    private var _dataEncrypted: Boolean? = null,

    @ProtoNumber(6)
    private var _reboot: Boolean? = null,

    @ProtoNumber(7)
    private var _updateOption: Boolean? = null,

    @ProtoNumber(8)
    private var _encryptionAlgorithm: EncryptionAlgorithm? = null,

    @ProtoNumber(9)
    private var _signingAlgorithm: SigningAlgorithm? = null,
) {
    /**
     * Reading never yields null: a fresh instance reads PackageType_UNKNOWN while
     * shouldSerializeType stays false, but assigning even UNKNOWN stores it and makes that check
     * true.
     */
    var type: SensorDataPackageType
        get() = _type ?: SensorDataPackageType.PackageType_UNKNOWN
        set(value) {
            _type = value
        }

    /**
     * Unlike type and the two algorithms, this and the following properties have no fallback and
     * return null when unset.
     */
    var size: UInt?
        get() = _size
        set(value) {
            _size = value
        }

    var crc32: UInt?
        get() = _crc32
        set(value) {
            _crc32 = value
        }

    var signature: ByteArray?
        get() = _signature
        set(value) {
            _signature = value
        }

    var dataEncrypted: Boolean?
        get() = _dataEncrypted
        set(value) {
            _dataEncrypted = value
        }

    var reboot: Boolean?
        get() = _reboot
        set(value) {
            _reboot = value
        }

    var updateOption: Boolean?
        get() = _updateOption
        set(value) {
            _updateOption = value
        }

    var encryptionAlgorithm: EncryptionAlgorithm
        get() = _encryptionAlgorithm ?: EncryptionAlgorithm.EncryptionAlgorithm_UNKNOWN
        set(value) {
            _encryptionAlgorithm = value
        }

    var signingAlgorithm: SigningAlgorithm
        get() = _signingAlgorithm ?: SigningAlgorithm.SigningAlgorithm_UNKNOWN
        set(value) {
            _signingAlgorithm = value
        }

    /**
     * These checks look at the backing fields, so they can tell an unset field from one explicitly
     * set to the value the public getter falls back to.
     */
    fun shouldSerializeCrc32(): Boolean {
        return _crc32 != null
    }

    fun shouldSerializeDataEncrypted(): Boolean {
        return _dataEncrypted != null
    }

    fun shouldSerializeEncryptionAlgorithm(): Boolean {
        return _encryptionAlgorithm != null
    }

    fun shouldSerializeReboot(): Boolean {
        return _reboot != null
    }

    fun shouldSerializeSignature(): Boolean {
        return _signature != null
    }

    fun shouldSerializeSigningAlgorithm(): Boolean {
        return _signingAlgorithm != null
    }

    fun shouldSerializeSize(): Boolean {
        return _size != null
    }

    fun shouldSerializeType(): Boolean {
        return _type != null
    }

    fun shouldSerializeUpdateOption(): Boolean {
        return _updateOption != null
    }

    /**
     * The data class default would compare the signature ByteArray by reference; contentEquals
     * compares bytes and treats two null arrays as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SensorDataPackageInfo) return false

        if (_type != other._type) return false
        if (_size != other._size) return false
        if (_crc32 != other._crc32) return false
        if (!_signature.contentEquals(other._signature)) return false
        if (_dataEncrypted != other._dataEncrypted) return false
        if (_reboot != other._reboot) return false
        if (_updateOption != other._updateOption) return false
        if (_encryptionAlgorithm != other._encryptionAlgorithm) return false
        if (_signingAlgorithm != other._signingAlgorithm) return false

        return true
    }

    /**
     * Mirrors equals field by field, using contentHashCode for the signature so equal instances
     * hash alike; a null field adds 0 before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = _type?.hashCode() ?: 0
        result = 31 * result + (_size?.hashCode() ?: 0)
        result = 31 * result + (_crc32?.hashCode() ?: 0)
        result = 31 * result + (_signature?.contentHashCode() ?: 0)
        result = 31 * result + (_dataEncrypted?.hashCode() ?: 0)
        result = 31 * result + (_reboot?.hashCode() ?: 0)
        result = 31 * result + (_updateOption?.hashCode() ?: 0)
        result = 31 * result + (_encryptionAlgorithm?.hashCode() ?: 0)
        result = 31 * result + (_signingAlgorithm?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw backing fields, so an unset type shows null rather than UNKNOWN, and
     * Arrays.toString lists the signature bytes instead of an array identity.
     */
    override fun toString(): String {
        return "SensorDataPackageInfo(_type=$_type, _size=$_size, _crc32=$_crc32, _signature=${Arrays.toString(_signature)}, _dataEncrypted=$_dataEncrypted, _reboot=$_reboot, _updateOption=$_updateOption, _encryptionAlgorithm=$_encryptionAlgorithm, _signingAlgorithm=$_signingAlgorithm)"
    }
}
