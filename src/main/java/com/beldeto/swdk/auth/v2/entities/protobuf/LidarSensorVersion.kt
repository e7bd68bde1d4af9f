/*
 * Stores a lidar sensor's device, revision, module-type and driver-version fields as a protobuf
 * message; public properties read and write the private constructor fields that carry the wire
 * numbers.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LidarSensorVersion(
    @ProtoNumber(1) private var _deviceId: UInt? = null,
    @ProtoNumber(2) private var _revisionId: UInt? = null,
    @ProtoNumber(3) private var _moduleType: UInt? = null,
    @ProtoNumber(4) private var _driverVersion: String? = null,
) {
    var deviceId: UInt?
        get() = _deviceId
        set(value) {
            _deviceId = value
        }

    var revisionId: UInt?
        get() = _revisionId
        set(value) {
            _revisionId = value
        }

    var moduleType: UInt?
        get() = _moduleType
        set(value) {
            _moduleType = value
        }

    var driverVersion: String?
        get() = _driverVersion
        set(value) {
            _driverVersion = value
        }

    /**
     * True only while the field is non-null; setting it back to null makes it false.
     */
    fun shouldSerializeDeviceId(): Boolean = _deviceId != null

    fun shouldSerializeRevisionId(): Boolean = _revisionId != null

    fun shouldSerializeModuleType(): Boolean = _moduleType != null

    fun shouldSerializeDriverVersion(): Boolean = _driverVersion != null
}
