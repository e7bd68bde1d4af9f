package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Sabre SAM key data
 *
 * @param _samKeyId SAM key ID
 */
@Serializable
data class SabreSamKey(
    /**
     * The Id of the SAM key
     */
    @ProtoNumber(1)
    @ProtoType(ProtoIntegerType.SIGNED)
    private var _samKeyId: Int? = null
) {
    /**
     * Stored as a zigzag signed varint, so negative IDs encode compactly.
     */
    var samKeyId: Int?
        get() = _samKeyId
        set(value) {
            _samKeyId = value
        }

    /**
     * Zero still counts as set; only null returns false.
     */
    fun shouldSerializeSamKeyId(): Boolean = _samKeyId != null
}
