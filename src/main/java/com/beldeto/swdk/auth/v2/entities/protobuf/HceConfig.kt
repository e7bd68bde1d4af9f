/*
 * Protobuf-serializable config holding a list of apps under field 1, each app carrying an optional
 * AID byte array under its own field 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class HceConfig(
    @ProtoNumber(1) private var _hceExternalApp: List<HceApp> = arrayListOf()
) {

    var hceExternalApp: List<HceApp>
        get() = _hceExternalApp
        set(value) {
            _hceExternalApp = value
        }

    fun shouldSerializeHceExternalApp(): Boolean {
        return _hceExternalApp != null
    }

    @Serializable
    data class HceApp(
        @ProtoNumber(1) private var _aid: ByteArray? = null
    ) {

        /**
         * Since the AID is a ByteArray, data-class equality compares array references, not
         * contents.
         */
        var aid: ByteArray?
            get() = _aid
            set(value) {
                _aid = value
            }

        fun shouldSerializeAid(): Boolean {
            return _aid != null
        }
    }

}
