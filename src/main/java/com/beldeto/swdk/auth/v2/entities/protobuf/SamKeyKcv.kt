/*
 * Carries a samKeyId and kcv bytes as a protobuf message through kotlinx.serialization, with
 * public properties reading and writing the private nullable constructor fields that the
 * serializer encodes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Only the constructor fields are encoded, and field 1 is zigzag-encoded as sint32, so negative
 * ids stay short.
 */
@Serializable
data class SamKeyKcv(

    @ProtoNumber(1) @ProtoType(ProtoIntegerType.SIGNED)
    private var _samKeyId: Int? = null,          /* [1 ] Int32 / Signed */

    @ProtoNumber(2)
    private var _kcv: ByteArray? = null          /* [2 ] ByteArray */

) {
    var samKeyId: Int?
        get() = _samKeyId
        set(value) {
            _samKeyId = value
        }

    /**
     * The getter hands back the stored array itself, so changing its bytes changes this object.
     */
    var kcv: ByteArray?
        get() = _kcv
        set(value) {
            _kcv = value
        }

    // A field is only written when it holds a value
    fun shouldSerializeSamKeyId(): Boolean = _samKeyId != null

    fun shouldSerializeKcv(): Boolean = _kcv != null
}
