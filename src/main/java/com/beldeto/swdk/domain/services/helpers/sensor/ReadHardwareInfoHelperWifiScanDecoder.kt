/*
 * A lambda that decodes bytes into a WifiScanResultList protobuf via ProtobufHelper, and gives
 * null without decoding whenever the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultList
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

val decodeWifScanResultListProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<WifiScanResultList>(it!!)
    } else {
        null
    }
}
