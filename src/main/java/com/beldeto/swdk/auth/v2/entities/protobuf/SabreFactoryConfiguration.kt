/*
 * Carries an optional key and hardware revision for protobuf serialization under tags 1 and 2,
 * each kept in a private nullable field behind a pass-through property.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SabreFactoryConfiguration(
    @ProtoNumber(1)
    private var _samAuthKey: ByteArray? = null,
    @ProtoNumber(2)
    private var _hardwareRevision: SensorVersion.HardwareRevision? = null,
) {
    /**
     * Both getter and setter touch only the backing field, adding no checks.
     */
    var samAuthKey: ByteArray?
        get() = _samAuthKey
        set(value) {
            _samAuthKey = value
        }

    var hardwareRevision: SensorVersion.HardwareRevision?
        get() = _hardwareRevision
        set(value) {
            _hardwareRevision = value
        }

    // A field is only worth serializing when it has been set
    fun shouldSerializeSamAuthKey(): Boolean = _samAuthKey != null

    /**
     * True only once a non-null revision is set.
     */
    fun shouldSerializeHardwareRevision(): Boolean = _hardwareRevision != null
}
