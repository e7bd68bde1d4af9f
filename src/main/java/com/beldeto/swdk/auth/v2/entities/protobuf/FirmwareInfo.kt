/*
 * Holds a firmware's optional protobuf fields, multiple media credential output support (field 1)
 * and BLE details (field 2), in private constructor properties. The public properties read and
 * write them, and the shouldSerialize checks report whether each one is set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FirmwareInfo(
    @ProtoNumber(1) private var _supportMultipleMediaCredentialOutput: Boolean? = null,
    @ProtoNumber(2) private var _bleInfo: BleInfo? = null
) {
    fun shouldSerializeBleInfo(): Boolean {
        return _bleInfo != null
    }

    fun shouldSerializeSupportMultipleMediaCredentialOutput(): Boolean {
        return _supportMultipleMediaCredentialOutput != null
    }

    /**
     * Neither accessor pair uses a backing field, so only the constructor properties take part in
     * serialization; each getter returns the stored value or null, the same as the field.
     */
    var supportMultipleMediaCredentialOutput: Boolean?
        get() {
            if (shouldSerializeSupportMultipleMediaCredentialOutput()) {
                return _supportMultipleMediaCredentialOutput
            }
            return null
        }
        set(value) {
            _supportMultipleMediaCredentialOutput = value
        }

    var bleInfo: BleInfo?
        get() {
            if (shouldSerializeBleInfo()) {
                return _bleInfo
            }
            return null
        }
        set(value) {
            _bleInfo = value
        }
}
