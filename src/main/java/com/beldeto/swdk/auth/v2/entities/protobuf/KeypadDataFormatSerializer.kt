/*
 * Converts KeypadDataFormat to and from one protobuf integer, matching on each entry's valueEnum
 * code rather than its ordinal. Decoding reads one int and searches for an exact code, so 0xffff
 * yields FORMAT_UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class KeypadDataFormatSerializer : KSerializer<KeypadDataFormat?> {
    override val descriptor = PrimitiveSerialDescriptor("KeypadDataFormat", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): KeypadDataFormat? {
        val value = decoder.decodeInt()

        return try {
            // first throws when no code matches, which sends control into the fallback below.
            KeypadDataFormat.values().first { it.valueEnum == value }
        } catch (e: Exception) {
            val possibleValues = KeypadDataFormat.values()
            val unknownValue = possibleValues.first()
            val lastValue = possibleValues.last()
            // The 0xffff entry is first here, so the baseline becomes FORMAT_ASCII with code 1.
            val zeroValue = if(unknownValue.valueEnum == 0xffff && possibleValues.size > 1) possibleValues[1] else unknownValue

            // Traced with this enum, every unmatched code gives null: 9 stops here, while 0 or -5
            // passes the next two checks as well.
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

    override fun serialize(encoder: Encoder, value: KeypadDataFormat?) {
        // A null value writes no int at all.
        value?.let{encoder.encodeInt(it.valueEnum)}
    }
}
