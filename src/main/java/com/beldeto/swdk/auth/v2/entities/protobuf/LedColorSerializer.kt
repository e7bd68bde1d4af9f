/*
 * Converts LedColor to and from one protobuf integer, matching on each entry's valueEnum code
 * rather than its ordinal. Decoding first looks for an exact code, so 0xffff yields
 * LED_COLOR_UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LedColorSerializer : KSerializer<LedColor?> {
    override val descriptor = PrimitiveSerialDescriptor("LedColor", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): LedColor? {
        val value = decoder.decodeInt()

        return try {
            // first throws when no code matches, which moves decoding into the fallback.
            LedColor.values().first { it.valueEnum == value }
        } catch (e: Exception) {
            val possibleValues = LedColor.values()
            val unknownValue = possibleValues.first()
            val lastValue = possibleValues.last()
            // The 0xffff entry is first, so the baseline becomes LED_OFF with code 0.
            val zeroValue = if (unknownValue.valueEnum == 0xffff && possibleValues.size > 1) possibleValues[1] else unknownValue

            // An unmatched code of 0 or more, such as 8, gives null. A negative code such as -3
            // skips the next branch, because LED_WHITE is last, and decodes as LED_OFF.
            if(value >= zeroValue.valueEnum) {
                null
            } else if (lastValue.valueEnum == 0xffff) {
                lastValue
            } else if (zeroValue.valueEnum == 0) {
                zeroValue
            } else {
                null
            }
        }
    }

    override fun serialize(encoder: Encoder, value: LedColor?) {
        // A null value writes no int at all.
        value?.let{encoder.encodeInt(it.valueEnum)}
    }
}
