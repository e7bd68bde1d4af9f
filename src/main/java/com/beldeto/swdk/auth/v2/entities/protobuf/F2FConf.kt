/*
 * Protobuf message holding one optional flag as field 1. A public property reads and writes the
 * private constructor field.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class F2FConf(
    @ProtoNumber(1) private var _casi10DigitsOutput: Boolean? = null
) {
    var casi10DigitsOutput: Boolean?
        get() = _casi10DigitsOutput
        set(value) {
            _casi10DigitsOutput = value
        }

    /**
     * True only when the flag has been set, so a null value reads as absent.
     */
    fun shouldSerializeCasi10DigitsOutput(): Boolean = _casi10DigitsOutput.let { it != null }
}
