/*
 * A firmware package message encoded with kotlinx protobuf. Each field lives in a nullable private
 * constructor property tagged with a fixed field number. A public property reads and writes each
 * one, and a matching shouldSerialize method reports whether it has been set. The two enum
 * properties read back an UNKNOWN constant when unset. The equality and hashing methods compare
 * the byte arrays by content.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix each field's number on the wire. Renaming a property keeps encoded data
 * compatible, but changing a number does not.
 */
@Serializable
data class FirmwarePackage(

    @ProtoNumber(1)
    private var _chipType: ChipType? = null,

    @ProtoNumber(2)
    private var _deviceType: UInt? = null,

    @ProtoNumber(3)
    private var _firmwareType: FirmwareType? = null,

    @ProtoNumber(4)
    private var _firmwareVersion: FirmwareVersion? = null,

    @ProtoNumber(5)
    private var _peripheralId: UInt? = null,

    @ProtoNumber(6)
    private var _datFile: ByteArray? = null,

    @ProtoNumber(7)
    private var _datFileSize: UInt? = null,

    @ProtoNumber(8)
    private var _binFile: ByteArray? = null,

    @ProtoNumber(9)
    private var _binFileSize: UInt? = null,

    @ProtoNumber(10)
    private var _bootloaderVersion: FirmwareVersion? = null,

    @ProtoNumber(11)
    private var _route: ByteArray? = null
) {

    fun shouldSerializeChipType(): Boolean = _chipType != null

    /**
     * A null backing value reads as CHIP_TYPE_UNKNOWN, so this getter cannot tell "unset" from an
     * explicit UNKNOWN; use shouldSerializeChipType for that. The setter takes a non-null value,
     * so this property cannot clear the field back to null.
     */
    var chipType: ChipType
        get() = _chipType ?: ChipType.CHIP_TYPE_UNKNOWN
        set(value) {
            _chipType = value
        }

    fun shouldSerializeDeviceType(): Boolean = _deviceType != null

    var deviceType: UInt?
        get() = _deviceType
        set(value) {
            _deviceType = value
        }

    fun shouldSerializeFirmwareType(): Boolean = _firmwareType != null

    /**
     * Same rule as chipType: an unset field reads as FIRMWARE_TYPE_UNKNOWN, and the field cannot
     * be cleared through this property.
     */
    var firmwareType: FirmwareType
        get() = _firmwareType ?: FirmwareType.FIRMWARE_TYPE_UNKNOWN
        set(value) {
            _firmwareType = value
        }

    fun shouldSerializeFirmwareVersion(): Boolean = _firmwareVersion != null

    var firmwareVersion: FirmwareVersion?
        get() = _firmwareVersion
        set(value) {
            _firmwareVersion = value
        }

    fun shouldSerializePeripheralId(): Boolean = _peripheralId != null

    var peripheralId: UInt?
        get() = _peripheralId
        set(value) {
            _peripheralId = value
        }

    fun shouldSerializeDatFile(): Boolean = _datFile != null

    /**
     * The getter returns the stored array itself. Changing its bytes changes this object's
     * equality and hash.
     */
    var datFile: ByteArray?
        get() = _datFile
        set(value) {
            _datFile = value
        }

    fun shouldSerializeDatFileSize(): Boolean = _datFileSize != null

    var datFileSize: UInt?
        get() = _datFileSize
        set(value) {
            _datFileSize = value
        }

    fun shouldSerializeBinFile(): Boolean = _binFile != null

    var binFile: ByteArray?
        get() = _binFile
        set(value) {
            _binFile = value
        }

    fun shouldSerializeBinFileSize(): Boolean = _binFileSize != null

    var binFileSize: UInt?
        get() = _binFileSize
        set(value) {
            _binFileSize = value
        }

    fun shouldSerializeBootloaderVersion(): Boolean = _bootloaderVersion != null

    var bootloaderVersion: FirmwareVersion?
        get() = _bootloaderVersion
        set(value) {
            _bootloaderVersion = value
        }

    fun shouldSerializeRoute(): Boolean = _route != null

    var route: ByteArray?
        get() = _route
        set(value) {
            _route = value
        }

    /**
     * contentEquals on nullable arrays treats two nulls as equal, but a null array and an empty
     * array as different.
     */
    override fun equals(other: Any?): Boolean =
        this === other
                || other is FirmwarePackage
                && _chipType == other._chipType
                && _deviceType == other._deviceType
                && _firmwareType == other._firmwareType
                && _firmwareVersion == other._firmwareVersion
                && _peripheralId == other._peripheralId
                && _datFile.contentEquals(other._datFile)
                && _datFileSize == other._datFileSize
                && _binFile.contentEquals(other._binFile)
                && _binFileSize == other._binFileSize
                && _bootloaderVersion == other._bootloaderVersion
                && _route.contentEquals(other._route)

    /**
     * Each null field contributes 0: Any?.hashCode and contentHashCode both return 0 for null. An
     * instance with every field unset therefore hashes to 0, which agrees with equals treating
     * such instances as equal.
     */
    override fun hashCode(): Int =
        ((((((((((_chipType.hashCode() * 31
                + (_deviceType?.hashCode() ?: 0)) * 31
                + (_firmwareType?.hashCode() ?: 0)) * 31
                + (_firmwareVersion?.hashCode() ?: 0)) * 31
                + (_peripheralId?.hashCode() ?: 0)) * 31
                + _datFile.contentHashCode()) * 31
                + (_datFileSize?.hashCode() ?: 0)) * 31
                + _binFile.contentHashCode()) * 31
                + (_binFileSize?.hashCode() ?: 0)) * 31
                + (_bootloaderVersion?.hashCode() ?: 0)) * 31
                + _route.contentHashCode())
}
