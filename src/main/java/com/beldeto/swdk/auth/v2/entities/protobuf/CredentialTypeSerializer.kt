/*
 * Encodes CredentialType as a primitive int using valueEnum, and decodes by finding the entry
 * whose valueEnum matches.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CredentialTypeSerializer : KSerializer<CredentialType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "CredentialType", PrimitiveKind.INT
    )

    override fun deserialize(decoder: Decoder): CredentialType? {
        val intValue = decoder.decodeInt()
        return try {
            // first throws when nothing matches, which sends control to the fallback below.
            CredentialType.values().first {it.valueEnum == intValue}
        } catch (e: Exception) {
            // Unmatched value: values below the lowest known one map to the unknown entry if present
            val allValues = CredentialType.values()
            var defaultValue = allValues.first()
            val maxValue = allValues.last()
            // With the current order, this skips CDT_UNKNOWN and makes CDT_LF (1) the default,
            // while maxValue is CDT_HF_PIV_FASCN (20).
            if (defaultValue.valueEnum == 65535 && allValues.size > 1) {
                defaultValue = allValues[1]
            }
            // For example, 0 passes this test, but 20 is not 65535 and 1 is not 0, so it returns
            // null, as 25 does.
            if (intValue < defaultValue.valueEnum) {
                if (maxValue.valueEnum == 65535) {
                    return maxValue
                } else if (defaultValue.valueEnum == 0) {
                    return defaultValue
                }
            }
            null
        }
    }

    override fun serialize(encoder: Encoder, value: CredentialType?) {
        // A null value writes nothing, so the field is left out of the output.
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
