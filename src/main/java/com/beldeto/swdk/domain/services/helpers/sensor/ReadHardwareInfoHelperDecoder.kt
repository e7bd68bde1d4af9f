package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

// Decodes a protobuf payload into T; null or empty input gives null
inline fun <reified T : Any> decodeReadHardwareInfoData(): (ByteArray?) -> T? = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        // Reified T lets decodeProto get the concrete type, which needs inline.
        ProtobufHelper.decodeFromByteArray<T>(it!!)
    } else {
        null
    }
}
