/*
 * Models a protobuf message with a list of Tci byte entries as field 1 and an optional flag as
 * field 2, exposing each private backing field through a public property and a shouldSerialize
 * check.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class AppleAccess(
    @ProtoNumber(1) private var _tcis: MutableList<Tci> = mutableListOf(),
    @ProtoNumber(2) private var _userAuthRequested: Boolean? = null,
) {
    var tcis: MutableList<Tci>
        get() = _tcis
        set(value) {
            _tcis = value
        }

    var userAuthRequested: Boolean?
        get() = _userAuthRequested
        set(value) {
            _userAuthRequested = value
        }

    // Tells whether the field holds a value worth serializing.
    fun shouldSerializeTcis(): Boolean = _tcis != null

    /**
     * Returns false while the flag is null, so an unset flag is kept distinct from false.
     */
    fun shouldSerializeUserAuthRequested(): Boolean = _userAuthRequested != null

    @Serializable
    data class Tci(
        @ProtoNumber(1) private var _value: ByteArray? = null,
    ) {
        var value: ByteArray?
            get() = _value
            set(value) {
                _value = value
            }

        /**
         * Only a null array yields false; an empty array still counts as set.
         */
        fun shouldSerializeValue(): Boolean = _value != null
    }
}
