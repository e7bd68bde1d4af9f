package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * equals and hashCode compare advAddress by array reference, so equal byte contents still differ.
 */
@Serializable
data class BleInfo(
    @ProtoNumber(1) private var _advAddress: ByteArray? = null
) {
    var advAddress: ByteArray?
        get() = _advAddress
        set(value) {
            _advAddress = value
        }

    // Optional field: only present on the wire when it has been set.
    fun shouldSerializeAdvAddress(): Boolean = _advAddress != null
}
