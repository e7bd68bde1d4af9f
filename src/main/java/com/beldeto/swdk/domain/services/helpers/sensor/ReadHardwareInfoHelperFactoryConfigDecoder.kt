/*
 * A lambda that decodes bytes into a FactoryConfig protobuf via ProtobufHelper, yielding null
 * without decoding when the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

val decodeFactoryConfigProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<FactoryConfig>(it!!)
    } else {
        null
    }
}
