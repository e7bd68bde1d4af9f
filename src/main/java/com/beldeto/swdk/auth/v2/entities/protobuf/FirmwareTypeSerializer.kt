/*
 * Encodes FirmwareType as a plain protobuf int taken from valueEnum, and decodes an int back to
 * the entry with that value. An int with no matching entry goes through a fallback, which can also
 * give null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FirmwareTypeSerializer : KSerializer<FirmwareType?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FirmwareType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): FirmwareType? {
        val int = decoder.decodeInt()
        try {
            // first throws NoSuchElementException when nothing matches, and the catch turns that
            // into the fallback below.
            return FirmwareType.values().first { it.valueEnum == int }
        } catch (e: Exception) {
            // Unknown value: fall back to the unknown entry only when the value lies below the lowest known one
            val elements = FirmwareType.values()
            val min = elements.first()
            val max = elements.last()
            val zero =
                if (min.valueEnum == 65535 && elements.size > 1) elements[1] else min
            return when {
                // With the current entries, zero is MASTER(1) and max is WIFI(3). Decoding 0
                // passes 0 < 1, but neither branch holds, so it gives null; decoding 7 also gives
                // null.
                int < zero.valueEnum -> if (max.valueEnum == 65535) max else if (zero.valueEnum == 0) zero else null
                else -> null
            }
        }
    }

    override fun serialize(encoder: Encoder, value: FirmwareType?) {
        // A null value writes nothing.
        value?.let {
            encoder.encodeInt(it.valueEnum)
        }
    }
}
