/*
 * A lambda that decodes bytes into a HidReaderVersion protobuf via ProtobufHelper, and gives null
 * without decoding whenever the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

val decodeHidReaderVersionProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<HidReaderVersion>(it!!)
    } else {
        null
    }
}
