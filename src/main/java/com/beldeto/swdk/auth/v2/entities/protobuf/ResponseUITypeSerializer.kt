/*
 * Maps ResponseUIType to and from a protobuf int through each entry's valueEnum. Decoding looks
 * for an exact match, and when none exists the caught exception leads to a fallback that can yield
 * the 65535-valued entry, a zero-valued entry or null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ResponseUITypeSerializer : KSerializer<ResponseUIType?> {
    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ResponseUIType", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): ResponseUIType? {
        val decoded = decoder.decodeInt()
        return try {
            ResponseUIType.values().first { it.valueEnum == decoded }
        } catch (e: Exception) {
            // Unknown value: fall back to the end marker or the zero entry when below the known range
            val allValues = ResponseUIType.values()
            val firstValue = allValues.first()
            val firstValueAfterInvalid =
                    when {
                        firstValue.valueEnum == 65535 && allValues.size > 1 ->allValues[1]
                        else->firstValue
                    }
            val lastValue = allValues.last()
            // Example with entries valued 0, 1, 65535 in that order: decoding -1 finds no match,
            // so the base entry is the 0 entry, -1 is below it and the last entry is 65535, which
            // is returned; decoding 9 is not below 0, so the result is null.
            if (decoded < firstValueAfterInvalid.valueEnum) {
                return when {
                    lastValue.valueEnum == 65535 ->lastValue
                    firstValueAfterInvalid.valueEnum == 0 ->
                            firstValueAfterInvalid
                    else->null
                }
            }
            return null
        }
    }

    /**
     * A null value writes nothing to the encoder.
     */
    override fun serialize(encoder: Encoder, value: ResponseUIType?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
