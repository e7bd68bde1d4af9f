/*
 * Describes a firmware file as a protobuf message for kotlinx.serialization: device type, version,
 * master and wifi packages, peripheral packages, sensor data and two raw byte fields. Each field
 * is a private constructor var tagged by ProtoNumber, with a public property that reads and writes
 * it directly.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags 1 to 8 set each field's identity on the wire, so changing a tag makes
 * existing encoded data decode into the wrong field.
 */
@Serializable
data class FirmwareFile(

    @ProtoNumber(1)
    @SerialName("_deviceType")
    private var _deviceType: UInt? = null,

    @ProtoNumber(2)
    @SerialName("_firmwareVersion")
    private var _firmwareVersion: FirmwareVersion? = null,

    @ProtoNumber(3)
    @SerialName("_masterPackage")
    private var _masterPackage: FirmwarePackage? = null,

    @ProtoNumber(4)
    @SerialName("_wifiPackage")
    private var _wifiPackage: FirmwarePackage? = null,

    @ProtoNumber(5)
    @SerialName("_peripheralPackages")
    private var _peripheralPackages: List<FirmwarePackage> = mutableListOf(),

    @ProtoNumber(6)
    @SerialName("_sensorData")
    private var _sensorData: SensorData? = null,

    @ProtoNumber(7)
    @SerialName("_dfuOrder")
    private var _dfuOrder: ByteArray? = null,

    @ProtoNumber(8)
    @SerialName("_fileId")
    private var _fileId: ByteArray? = null,
) {
    /**
     * The getter and setter pass the value straight through, with no validation or copying.
     */
    var deviceType: UInt?
        get() = _deviceType
        set(value) {
            _deviceType = value
        }

    var firmwareVersion: FirmwareVersion?
        get() = _firmwareVersion
        set(value) {
            _firmwareVersion = value
        }

    var masterPackage: FirmwarePackage?
        get() = _masterPackage
        set(value) {
            _masterPackage = value
        }

    var wifiPackage: FirmwarePackage?
        get() = _wifiPackage
        set(value) {
            _wifiPackage = value
        }

    /**
     * The setter stores the caller's list reference, so later changes made through that reference
     * can show up here.
     */
    var peripheralPackages: List<FirmwarePackage>
        get() = _peripheralPackages
        set(value) {
            _peripheralPackages = value
        }

    var sensorData: SensorData?
        get() = _sensorData
        set(value) {
            _sensorData = value
        }

    /**
     * Data class equality compares ByteArray by identity, so two instances whose arrays hold equal
     * bytes still compare unequal.
     */
    var dfuOrder: ByteArray?
        get() = _dfuOrder
        set(value) {
            _dfuOrder = value
        }

    var fileId: ByteArray?
        get() = _fileId
        set(value) {
            _fileId = value
        }

    /**
     * Each shouldSerialize method returns true when its backing field is non-null.
     */
    fun shouldSerializeDeviceType(): Boolean = _deviceType != null

    fun shouldSerializeFirmwareVersion(): Boolean = _firmwareVersion != null

    fun shouldSerializeMasterPackage(): Boolean = _masterPackage != null

    fun shouldSerializeWifiPackage(): Boolean = _wifiPackage != null

    fun shouldSerializePeripheralPackages(): Boolean = _peripheralPackages != null

    fun shouldSerializeSensorData(): Boolean = _sensorData != null

    fun shouldSerializeDfuOrder(): Boolean = _dfuOrder != null

    fun shouldSerializeFileId(): Boolean = _fileId != null
}
