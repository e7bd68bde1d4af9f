/*
 * Carries two optional timing values as protobuf fields 1 and 2. Public properties read and write
 * the private backing fields, and each shouldSerialize method reports whether its field is
 * non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Field 2 uses zigzag SIGNED encoding, so -1 becomes 1 and fits in one byte.
 */
@Serializable
internal data class KeyboardConfiguration(
    @ProtoNumber(1)
    private var _keyPressTime: UInt? = null,
    @ProtoNumber(2)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _keyReleaseTime: Int? = null,
) {
    var keyPressTime: UInt?
        get() = this._keyPressTime
        set(value) {
            this._keyPressTime = value
        }

    var keyReleaseTime: Int?
        get() = this._keyReleaseTime
        set(value) {
            this._keyReleaseTime = value
        }

    public fun shouldSerializeKeyPressTime() = this._keyPressTime != null
    public fun shouldSerializeKeyReleaseTime() = this._keyReleaseTime != null

}
