/*
 * Maps WifiBssType to and from one integer: serialize writes the member's valueEnum, and
 * deserialize looks up the matching member, falling back when none matches.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class WifiBssTypeSerializer : KSerializer<WifiBssType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "WifiBssType",
        kind = PrimitiveKind.INT,
    )

    override fun deserialize(decoder: Decoder): WifiBssType? {
        val index = decoder.decodeInt()
        return try {
            // first throws NoSuchElementException when no member matches, which sends control to
            // the fallback.
            WifiBssType.values().first { it.valueEnum == index }
        } catch (e: Exception) {
            val types = WifiBssType.values()
            var first = types.first()
            val last = types.last()
            // Skip a leading unknown placeholder when picking the lowest known value
            if (first.valueEnum == 0xffff && types.size > 1) {
                first = types[1]
            }
            // Only values below the lowest known value can map to a member. With the current
            // members, decoding 0 gives first=INFRASTRUCTURE(1) and last=MESH(4), so neither
            // branch applies and the result is null.
            if (index < first.valueEnum) {
                if (last.valueEnum == 0xffff) {
                    return last
                }
                if (first.valueEnum == 0) {
                    return first
                }
            }
            null
        }
    }

    override fun serialize(encoder: Encoder, value: WifiBssType?) {
        // A null value writes nothing to the encoder.
        if (value != null)
            encoder.encodeInt(value.valueEnum)
    }
}
