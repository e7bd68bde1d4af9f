/*
 * Converts CommandType to and from a protobuf int by matching valueEnum, with a fallback for
 * numbers that match no entry.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CommandTypeSerializer: KSerializer<CommandType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CommandType", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): CommandType? {
        val intValue = decoder.decodeInt() // Read int from protobuf
        try {
            // When no entry matches, first throws, and control moves to the catch block.
            return CommandType.values().first {
                it.valueEnum == intValue
            }
        } catch (_: Exception) {
            // Unknown value: below the lowest known value, fall back to a 0xFFFF entry or a zero entry
            val values = CommandType.values()
            var first = values.first()

            val last = values.last()
            // This is never true for the current entries, whose values run from 0 to 3.
            if(first.valueEnum == 0xFFFF && values.size>1) {
                first = values[1]
            }

            // Here first is NRF_DFU (0) and last is ESP_FACTORY_OTA (3), so -1 decodes to NRF_DFU.
            if(intValue < first.valueEnum){
                if(last.valueEnum == 0xFFFF){
                    return last
                }else if(first.valueEnum == 0){
                    return first
                }
            }
            // Unmatched values above 3, such as 7, end here as null.
            return null
        }
    }

    override fun serialize(encoder: Encoder, value: CommandType?) {
        // A null value writes no int.
        if (value != null) {
            encoder.encodeInt(value.valueEnum) // Serialize enum as integer
        }
    }
}
