/*
 * Encodes OpenDoorErrorCode as a plain protobuf int through valueEnum. Decoding looks up the
 * matching entry and sends numbers with no match through a fallback. Encoding writes nothing for
 * null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class OpenDoorErrorCodeSerializer : KSerializer<OpenDoorErrorCode?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("OpenDoorErrorCode", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): OpenDoorErrorCode? {
        val errorCode = decoder.decodeInt()

        // first throws NoSuchElementException when no entry matches, which sends unknown codes
        // into the fallback below.
        try {
            return OpenDoorErrorCode.values().first { it.valueEnum == errorCode }
        } catch (e: Exception) {
            val values = OpenDoorErrorCode.values()
            var firstValue = values.first()
            val lastValue = values.last()

            // Skip a leading 0xFFFF sentinel entry
            if (firstValue.valueEnum == 0xFFFF && values.size > 1) {
                firstValue = values[1]
            }

            // Only codes below the lowest real entry get a substitute. With the current values, -3
            // returns UNKNOWN, while 20 falls through to null.
            if (errorCode < firstValue.valueEnum) {
                // A trailing 0xFFFF entry, if defined, takes precedence as the substitute.
                if (lastValue.valueEnum == 0xFFFF) {
                    return lastValue
                }

                if (firstValue.valueEnum == 0) {
                    return firstValue
                }
            }

            return null
        }
    }

    override fun serialize(encoder: Encoder, value: OpenDoorErrorCode?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

}
