/*
 * Holds three optional values as a protobuf-serializable record: a byte table under field 1 and
 * two unsigned integers under fields 2 and 3, with null meaning the value is absent. The public
 * properties have no backing fields and only read and write the private constructor fields, so
 * only those fields are encoded.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RssiTable(
    @ProtoNumber(1)
    private var _iosTable: ByteArray? = null,
    @ProtoNumber(2)
    private var _androidDelta: UInt? = null,
    @ProtoNumber(3)
    private var _externalAntennaGain: UInt? = null
) {
    var iosTable: ByteArray?
        get() = _iosTable
        set(value) {
            _iosTable = value
        }

    var androidDelta: UInt?
        get() = _androidDelta
        set(value) {
            _androidDelta = value
        }

    var externalAntennaGain: UInt?
        get() = _externalAntennaGain
        set(value) {
            _externalAntennaGain = value
        }

    /**
     * Each shouldSerialize check returns true only when its private field is non-null.
     */
    public fun shouldSerializeAndroidDelta(): Boolean {
        return _androidDelta != null
    }

    public fun shouldSerializeExternalAntennaGain(): Boolean {
        return _externalAntennaGain != null
    }

    public fun shouldSerializeIosTable(): Boolean {
        return _iosTable != null
    }
}
