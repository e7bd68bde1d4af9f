/*
 * Maps IntSize to and from a plain int by its valueEnum. Serializing writes that number, or writes
 * nothing for null. Deserializing looks the number up and applies a fallback when no entry
 * matches.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class IntSizeSerializer: KSerializer<IntSize?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("IntSize", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: IntSize?) {
        value?.run {
            encoder.encodeInt(valueEnum)
        }
    }

    override fun deserialize(decoder: Decoder): IntSize? {
        val input = decoder.decodeInt()
        try {
            // first throws NoSuchElementException when no entry matches, which sends control to
            // the catch block.
            return IntSize.values().first {
                it.valueEnum == input
            }
        } catch (err: Exception) {
            // Unknown value: below the smallest valid value it falls back to a 0xFFFF entry or the zero default
            val first = IntSize.values().first()
            val last = IntSize.values().last()
            // With the current entries the first is IS_DEFAULT(0), so intSizeFirstTmp is
            // IS_DEFAULT.
            val intSizeFirstTmp = if (first.valueEnum == 0xFFFF && IntSize.values().size > 1) IntSize.values()[1] else first

            // With the current entries, input -3 is below 0 and the last entry IS_64 is not
            // 0xFFFF, so IS_DEFAULT is returned, while input 12 yields null.
            return if (input < intSizeFirstTmp.valueEnum) {
                when {
                    last.valueEnum == 0xFFFF -> last
                    intSizeFirstTmp.valueEnum == 0 -> intSizeFirstTmp
                    else -> null
                }
            } else null
        }
    }
}
