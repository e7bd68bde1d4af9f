/*
 * A lambda that decodes bytes into an OSDPConf protobuf via ProtobufHelper, yielding null without
 * decoding when the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

val decodeOsdpProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<OSDPConf>(it!!)
    } else {
        null
    }
}
