/*
 * Command kinds, each sent on the wire as its valueEnum int through CommandTypeSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = CommandTypeSerializer::class)
enum class CommandType(val valueEnum:Int) {
    NRF_DFU(0x00),
    ESP_OTA(0x01),
    READER_CONFIG(0x02),
    ESP_FACTORY_OTA(0x03)
}
