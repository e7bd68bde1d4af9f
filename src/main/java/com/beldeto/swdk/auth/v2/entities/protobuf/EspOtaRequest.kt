/*
 * Carries an optional OTA file description as protobuf field 1, and shouldSerializeOtaFile reports
 * whether one was set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class EspOtaRequest(
    @ProtoNumber(1) private var _otaFile: FileInfo? = null,
) {
    var otaFile: FileInfo?
        get() = _otaFile
        set(value) {_otaFile = value}

    fun shouldSerializeOtaFile(): Boolean {
        return _otaFile != null
    }
}
