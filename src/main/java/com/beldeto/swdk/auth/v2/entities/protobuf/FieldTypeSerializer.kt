/*
 * Converts FieldType enum constants to and from a protobuf integer using each constant's
 * valueEnum. Decoding returns the first constant whose value matches and otherwise picks a
 * fallback from the declaration order; a null value is never encoded.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FieldTypeSerializer : KSerializer<FieldType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FieldType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): FieldType? {
        val typeInt = decoder.decodeInt()
        try {
            return FieldType.values().first { it.valueEnum == typeInt }
        } catch (e: Exception) {
            // Unmatched value: fall back to the 0xFFFF or 0 entry when below the lowest known value
            val types = FieldType.values()
            val min = types.first()
            val max = types.last()
            // The order of values() matters: a leading 65535 entry is skipped, so the comparison
            // uses the next one. With constants 0, 1, 2, an input of -3 returns the 0 entry and an
            // input of 5 returns null.
            val unknown = if (min.valueEnum == 65535 && types.size > 1)
                types[1] else min

            if (typeInt < unknown.valueEnum) {
                return if (max.valueEnum == 65535) max
                else if (unknown.valueEnum == 0) unknown
                else null
            }
        }
        return null
    }

    override fun serialize(encoder: Encoder, value: FieldType?) {
        value?.let {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
