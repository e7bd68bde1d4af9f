/*
 * Models a protobuf message holding an optional nested position of three signed integers, where
 * each field lives in a private nullable backing property exposed through a public accessor, with
 * null meaning the field is absent.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

@Serializable
data class TamperConfig(
    @ProtoNumber(1) private var _normalPosition: TamperPosition? = null
) {
    /**
     * Forwards to the backing field tagged ProtoNumber 1, so assigning null here makes
     * shouldSerializeNormalPosition return false.
     */
    var normalPosition: TamperPosition?
        get() = _normalPosition
        set(value) {
            _normalPosition = value
        }

    // True when the optional field is present and should be written
    fun shouldSerializeNormalPosition(): Boolean = _normalPosition != null

    /**
     * Coordinates use SIGNED (zigzag) encoding, so small negative values stay short on the wire;
     * for example, -1 encodes as 1.
     */
    @Serializable
    data class TamperPosition(
        @ProtoNumber(1) @ProtoType(ProtoIntegerType.SIGNED) private var _x: Int? = null,
        @ProtoNumber(2) @ProtoType(ProtoIntegerType.SIGNED) private var _y: Int? = null,
        @ProtoNumber(3) @ProtoType(ProtoIntegerType.SIGNED) private var _z: Int? = null
    ) {
        var x: Int?
            get() = _x
            set(value) {
                _x = value
            }

        var y: Int?
            get() = _y
            set(value) {
                _y = value
            }

        var z: Int?
            get() = _z
            set(value) {
                _z = value
            }

        /**
         * A coordinate set to 0 still reports true here; only null reports false.
         */
        fun shouldSerializeX(): Boolean = _x != null

        fun shouldSerializeY(): Boolean = _y != null

        fun shouldSerializeZ(): Boolean = _z != null
    }
}
