/*
 * Firmware kinds, each tied to the integer that FirmwareTypeSerializer writes on the wire.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = FirmwareTypeSerializer::class)
enum class FirmwareType(val valueEnum: Int) {
    FIRMWARE_TYPE_UNKNOWN(65535),
    MASTER(1),
    PERIPHERAL(2),
    WIFI(3)
}
