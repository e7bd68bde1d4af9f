package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Only the private backing field is serialized, under tag 1; renumbering it stops previously
 * encoded data from decoding.
 */
@Serializable
data class SamInfo(
    /**
     * Check value of the key stored in the SAM.
     */
    @ProtoNumber(1) private var _keyCheckValue: SamKeyCheckValue? = null,
) {

    var keyCheckValue: SamKeyCheckValue?
        get() = _keyCheckValue
        set(value) {
            _keyCheckValue = value
        }

    /** True when a key check value is set and has to be written out. */
    fun shouldSerializeKeyCheckValue(): Boolean = _keyCheckValue != null
}
