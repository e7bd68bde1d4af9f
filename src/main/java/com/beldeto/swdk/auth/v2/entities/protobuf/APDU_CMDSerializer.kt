/*
 * Converts APDU_CMD entries to and from their integer valueEnum, described as a primitive INT, so
 * protobuf messages carry the command as a plain number.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class APDU_CMDSerializer : KSerializer<APDU_CMD?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("APDU_CMD", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: APDU_CMD?) {
        // A null command writes nothing, so the field is left out of the encoded output.
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

    // Unknown wire values fall back to a 0xFFFF or zero-valued entry when the
    // value lies below the first real entry; otherwise they decode as null.
    override fun deserialize(decoder: Decoder): APDU_CMD? {
        val code = decoder.decodeInt()
        return try {
            // first throws when no entry matches the code, which sends control to the fallback
            // below.
            APDU_CMD.values().first { it.valueEnum == code }
        } catch (e: Exception) {
            val values = APDU_CMD.values()
            var first = values.first()
            val last = values.last()
            // A leading 0xFFFF entry is skipped so the range check uses the lowest real entry;
            // with values [0xFFFF, 5, 9] and code 3, first becomes 5.
            if (first.valueEnum == 0xFFFF && values.size > 1) {
                first = values[1]
            }
            if (code < first.valueEnum) {
                if (last.valueEnum == 0xFFFF) {
                    return last
                }
                if (first.valueEnum == 0) {
                    return first
                }
            }
            null
        }
    }
}
