/*
 * Holds RFID antenna readings as two optional protobuf fields, exposed through public properties
 * that read and write the private backing fields directly.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RfidInfo(
    @ProtoNumber(1) private var _lfAntennaState: Boolean? = null,
    @ProtoNumber(2) private var _hfAntennaAmplitude: UInt? = null
) {
    var lfAntennaState: Boolean?
        get() = _lfAntennaState
        set(value) {
            _lfAntennaState = value
        }

    var hfAntennaAmplitude: UInt?
        get() = _hfAntennaAmplitude
        set(value) {
            _hfAntennaAmplitude = value
        }

    /**
     * Reports whether the amplitude is set; a null field counts as absent.
     */
    fun shouldSerializeHfAntennaAmplitude(): Boolean = _hfAntennaAmplitude != null

    fun shouldSerializeLfAntennaState(): Boolean = _lfAntennaState != null
}
