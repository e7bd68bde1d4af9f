/*
 * A kotlinx.serialization protobuf message that carries temperature readings for a master chip, a
 * wifi chip and a list of peripheral chips, plus a voltage summary. Each class stores its data in
 * private nullable constructor fields tagged with ProtoNumber, and public properties read and
 * write those fields directly. The shouldSerialize methods report whether a backing field
 * currently holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags, not the property names, identify fields on the wire, so changing a number
 * stops data encoded with the old tag from decoding into that field.
 */
@Serializable
data class SensorTemperature(
    @ProtoNumber(1) private var _master: ChipTemperature? = null,
    @ProtoNumber(2) private var _wifi: ChipTemperature? = null,
    @ProtoNumber(3) private var _peripheral: MutableList<ChipTemperature> = mutableListOf(),
    @ProtoNumber(4) private var _sensorPower: SensorPower? = null,
) {

    var master: ChipTemperature?
        get() = _master
        set(value) {
            _master = value
        }

    var wifi: ChipTemperature?
        get() = _wifi
        set(value) {
            _wifi = value
        }

    /**
     * The getter hands out the stored list itself, so adding to it changes this message; the
     * setter swaps in a new list reference.
     */
    var peripheral: MutableList<ChipTemperature>
        get() = _peripheral
        set(value) {
            _peripheral = value
        }

    var sensorPower: SensorPower?
        get() = _sensorPower
        set(value) {
            _sensorPower = value
        }

    /**
     * Each shouldSerialize method returns true when its backing field is non-null; the nested
     * classes follow the same pattern.
     */
    @Suppress("FunctionName")
    fun shouldSerializeMaster(): Boolean = _master != null

    @Suppress("FunctionName")
    fun shouldSerializePeripheral(): Boolean = _peripheral != null

    @Suppress("FunctionName")
    fun shouldSerializeSensorPower(): Boolean = _sensorPower != null

    @Suppress("FunctionName")
    fun shouldSerializeWifi(): Boolean = _wifi != null

    /**
     * Pairs an optional peripheral id with a Double temperature reading; as a data class, equality
     * compares both backing fields.
     */
    @Serializable
    data class ChipTemperature(
        @ProtoNumber(1) private var _peripheralId: UInt? = null,
        @ProtoNumber(2) private var _temperature: Double? = null,
    ) {

        var peripheralId: UInt?
            get() = _peripheralId
            set(value) {
                _peripheralId = value
            }

        var temperature: Double?
            get() = _temperature
            set(value) {
                _temperature = value
            }

        @Suppress("FunctionName")
        fun shouldSerializePeripheralId(): Boolean = _peripheralId != null

        @Suppress("FunctionName")
        fun shouldSerializeTemperature(): Boolean = _temperature != null
    }

    /**
     * Holds four optional unsigned voltage readings: maximum, minimum, average and current.
     */
    @Serializable
    data class SensorPower(
        @ProtoNumber(1) private var _maxVoltage: UInt? = null,
        @ProtoNumber(2) private var _minVoltage: UInt? = null,
        @ProtoNumber(3) private var _averageVoltage: UInt? = null,
        @ProtoNumber(4) private var _currentVoltage: UInt? = null,
    ) {

        var maxVoltage: UInt?
            get() = _maxVoltage
            set(value) {
                _maxVoltage = value
            }

        var minVoltage: UInt?
            get() = _minVoltage
            set(value) {
                _minVoltage = value
            }

        var averageVoltage: UInt?
            get() = _averageVoltage
            set(value) {
                _averageVoltage = value
            }

        var currentVoltage: UInt?
            get() = _currentVoltage
            set(value) {
                _currentVoltage = value
            }

        @Suppress("FunctionName")
        fun shouldSerializeAverageVoltage(): Boolean = _averageVoltage != null

        @Suppress("FunctionName")
        fun shouldSerializeCurrentVoltage(): Boolean = _currentVoltage != null

        @Suppress("FunctionName")
        fun shouldSerializeMaxVoltage(): Boolean = _maxVoltage != null

        @Suppress("FunctionName")
        fun shouldSerializeMinVoltage(): Boolean = _minVoltage != null
    }
}
