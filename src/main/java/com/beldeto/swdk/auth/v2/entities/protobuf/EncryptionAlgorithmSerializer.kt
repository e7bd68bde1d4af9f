/*
 * Maps EncryptionAlgorithm to a protobuf int through each entry's valueEnum, and back again.
 * Serializing null encodes nothing. Deserializing returns the entry whose code matches exactly;
 * otherwise the exception handler computes a fallback from the lowest and highest entries.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EncryptionAlgorithmSerializer : KSerializer<EncryptionAlgorithm?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EncryptionAlgorithm", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: EncryptionAlgorithm?) {
        value?.let { encoder.encodeInt(it.valueEnum) }
    }

    override fun deserialize(decoder: Decoder): EncryptionAlgorithm? {
        // Decode the int value
        val encoded = decoder.decodeInt()
        return try {
            EncryptionAlgorithm.values().find { it.valueEnum == encoded } ?: throw IllegalArgumentException("Invalid encoded value")
        } catch (e: Exception) {
            val enumValues: Array<EncryptionAlgorithm> = EncryptionAlgorithm.values()
            var lowestEnum: EncryptionAlgorithm = enumValues.first()
            val highestEnum: EncryptionAlgorithm = enumValues.last()
            // A leading 65535 entry is skipped, so the lower bound becomes the first real code.
            if (lowestEnum.valueEnum == 65535 && enumValues.size > 1) {
                lowestEnum = enumValues[1]
            }

            // With UNKNOWN(0xFFFF) then AES(1), both lowestEnum and highestEnum are AES; an input
            // of 0 is below 1 but passes neither check, and 5 goes to the else branch, so both
            // yield null.
            if (encoded < lowestEnum.valueEnum) {
                if (highestEnum.valueEnum == 65535) {
                    highestEnum
                } else if (lowestEnum.valueEnum == 0) {
                    lowestEnum
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
