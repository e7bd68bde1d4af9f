/*
 * Converts RelayValueType to and from its integer valueEnum for kotlinx.serialization. When an
 * integer matches no entry, decoding falls back to an enum entry or to null instead of failing.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RelayValueTypeSerializer : KSerializer<RelayValueType?> {
    override val descriptor = PrimitiveSerialDescriptor("RelayValueType", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): RelayValueType? {
        val input = decoder.decodeInt()
        return try {
            // When no entry matches, first throws, which sends control into the fallback below.
            RelayValueType.values().first { it.valueEnum == input }
        } catch (e: Exception) {
            val first = RelayValueType.values().first()
            val last = RelayValueType.values().last()

            // Skip a leading 65535 entry when picking the lowest regular value
            val firstSecond = if (first.valueEnum == 65535 && RelayValueType.values().size > 1) RelayValueType.values()[1]
                              else first

            // Only inputs below the lowest regular value get a substitute. For example, with -1
            // and a lowest value of 0, this returns the last entry if it is 65535, and otherwise
            // returns that 0 entry.
            if (input < firstSecond.valueEnum) {
                if (last.valueEnum == 65535) last
                else if (firstSecond.valueEnum == 0) firstSecond
                else null
            } else {
                null
            }
        }
    }
    override fun serialize(encoder: Encoder, value: RelayValueType?) {
        // A null value writes no int at all.
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
