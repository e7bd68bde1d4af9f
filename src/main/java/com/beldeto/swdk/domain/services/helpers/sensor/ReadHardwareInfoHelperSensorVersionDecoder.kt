/*
 * A lambda that decodes bytes into a SensorVersion protobuf via ProtobufHelper, yielding null
 * without decoding when the input fails isNullOrEmpty.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper

val decodeSensorVersionProtobuf = { it: ByteArray? ->
    if (!it.isNullOrEmpty()) {
        ProtobufHelper.decodeFromByteArray<SensorVersion>(it!!)
    } else {
        null
    }
}
