/*
 * Models a protobuf message that holds a list of sensor data packages and an optional reboot flag.
 * Private backing fields carry the serial names and field numbers, and public properties read and
 * replace them.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SensorData(
    @SerialName(value = "_sensorDataPackage")
    @ProtoNumber(1)
    private var _sensorDataPackage: MutableList<SensorDataPackage> = mutableListOf(),
    @SerialName(value = "_reboot")
    @ProtoNumber(2)
    private var _reboot: Boolean? = null
) {
    var sensorDataPackage: MutableList<SensorDataPackage>
        get() = _sensorDataPackage
        set(value) {
            _sensorDataPackage = value
        }

    var reboot: Boolean?
        get() = _reboot
        set(value) {
            _reboot = value
        }

    fun shouldSerializeSensorDataPackage(): Boolean {
        return _sensorDataPackage != null
    }

    /**
     * Returns false only while reboot is null, so an unset flag can be told apart from an explicit
     * false.
     */
    fun shouldSerializeReboot(): Boolean {
        return _reboot != null
    }
}
