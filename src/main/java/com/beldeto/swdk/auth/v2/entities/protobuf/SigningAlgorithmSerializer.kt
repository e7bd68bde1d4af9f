/*
 * Encodes a SigningAlgorithm as its integer value and decodes an integer back to the entry with
 * that value. A null value writes nothing. An integer with no matching entry goes through a
 * fallback that returns null for the current entries.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SigningAlgorithmSerializer : KSerializer<SigningAlgorithm?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SigningAlgorithm", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): SigningAlgorithm? {
        val valueEnum: Int = decoder.decodeInt()
        return try {
            // first throws NoSuchElementException when no entry matches, which sends control to
            // the fallback.
            SigningAlgorithm.values().first { it.valueEnum == valueEnum }
        } catch (e: Exception) {
            val first = SigningAlgorithm.values().first()
            val last = SigningAlgorithm.values().last()
            // With UNKNOWN(65535) first and two entries, highestNonInt is AES_CMAC(1). Decoding 0
            // gives 0 < 1, but last is 1, not 65535, and highestNonInt is not 0, so the result is
            // null.
            val highestNonInt = if (first.valueEnum == 65535 && SigningAlgorithm.values().size > 1)
                SigningAlgorithm.values()[1]
            else
                first
            if (valueEnum < highestNonInt.valueEnum) {
                if (last.valueEnum == 65535)
                    last
                else if (highestNonInt.valueEnum == 0)
                    highestNonInt
                else
                    null
            }
            else
                null
        }
    }

    override fun serialize(encoder: Encoder, value: SigningAlgorithm?) {
        value?.let { encoder.encodeInt(it.valueEnum) }

    }
}
