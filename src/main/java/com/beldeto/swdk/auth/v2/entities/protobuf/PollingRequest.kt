/*
 * Models a protobuf request with two optional byte arrays and a nested SessionInfo message at
 * field numbers 3, 4 and 5. Field numbers 1 and 2 are not declared in this class.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PollingRequest(
    @ProtoNumber(3) private var _sensorInfo: ByteArray? = null,
    @ProtoNumber(4) private var _doorName: ByteArray? = null,
    @ProtoNumber(5) private var _sessionInfo: SessionInfo? = null,
) {
    var sensorInfo: ByteArray?
        get() = _sensorInfo
        set(value) {
            _sensorInfo = value
        }

    var doorName: ByteArray?
        get() = _doorName
        set(value) {
            _doorName = value
        }

    /**
     * SessionInfo is encoded as an embedded message under field 5, read from _sessionInfo, since
     * this accessor has no backing field.
     */
    var sessionInfo: SessionInfo?
        get() = _sessionInfo
        set(value) {
            _sessionInfo = value
        }

    // A field is only serialized when it has been set
    fun shouldSerializeSensorInfo(): Boolean = _sensorInfo != null

    fun shouldSerializeDoorName(): Boolean = _doorName != null

    fun shouldSerializeSessionInfo(): Boolean = _sessionInfo != null
}
