/*
 * Converts ChipType to and from a protobuf int by matching valueEnum. A number with no matching
 * entry decodes to null, except that a number below the first ordinary entry can fall back to a
 * catch-all entry.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ChipTypeSerializer: KSerializer<ChipType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ChipType", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): ChipType? {
        val intValue = decoder.decodeInt() // Read int from protobuf
        try {
           // When no entry matches, first throws NoSuchElementException, and the catch block
           // handles that case.
           return ChipType.values().first {
                it.valueEnum == intValue
            }
        } catch (_: Exception) {
            // Unknown value: below the lowest known value, fall back to a 0xFFFF entry or a zero entry
            val values = ChipType.values()
            var first = values.first()

            val last = values.last()
            // A leading 0xFFFF entry is skipped, so first then refers to the next entry in
            // declaration order, provided one exists.
            if(first.valueEnum == 0xFFFF && values.size>1) {
                first = values[1]
            }

            if(intValue < first.valueEnum){
                if(last.valueEnum == 0xFFFF){
                    return last
                }else if(first.valueEnum == 0){
                    return first
                }
            }
            // Unmatched values at or above that entry, and values below it with no fallback entry,
            // decode to null.
            return null
        }
    }

    override fun serialize(encoder: Encoder, value: ChipType?) {
        // A null value writes no int.
        if (value != null) {
            encoder.encodeInt(value.valueEnum) // Serialize enum as integer
        }
    }
}
