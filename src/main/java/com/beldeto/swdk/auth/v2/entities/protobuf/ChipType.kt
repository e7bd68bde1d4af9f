/*
 * Maps chip types to integer codes, serialized through ChipTypeSerializer; the unknown type uses
 * 0xffff, not 0.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = ChipTypeSerializer::class)
enum class ChipType(val valueEnum: Int) {
    CHIP_TYPE_UNKNOWN(0xffff),
    NRF51(1),
    STM(2),
    CYPRESS(3),
    NRF52(4),
    ESP32(5)
}
