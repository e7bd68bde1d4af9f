package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AuthenticationVersionSerializer : KSerializer<AuthenticationVersion?> {
    override val descriptor = PrimitiveSerialDescriptor("AuthenticationVersion", PrimitiveKind.INT)
    /**
     * Maps a decoded int to the entry with that valueEnum; unmatched values may become null.
     */
    override fun deserialize(decoder: Decoder): AuthenticationVersion? {
        val value = decoder.decodeInt()

        // Unknown values fall back to a known entry where possible, otherwise null is returned
        try {
            // first throws NoSuchElementException when nothing matches, which leads into the
            // fallback below.
            return AuthenticationVersion.values().first { it.valueEnum == value }
        } catch (exception: Exception) {
            // Retrieve usual min and max values
            var maxVersion = AuthenticationVersion.values().last()
            var minVersion = AuthenticationVersion.values().first()

            // If the first configured value is UNKNOWN (65535), select the next
            if (minVersion.valueEnum == 65535 && AuthenticationVersion.values().size > 1) {
                minVersion = AuthenticationVersion.values()[1]
            }

            // If the version is below known min
            if (value < minVersion.valueEnum) {
                // Here min stays UNKNOWN(0) and max is AuthenticationVersion_2, so this branch
                // never returns.
                if (maxVersion.valueEnum == 65535) {
                    return maxVersion // Accept unknown value as Greatest one if possible
                }
                // Negative inputs such as -1 decode to UNKNOWN; inputs above 2, such as 5, reach
                // null.
                if (minVersion.valueEnum == 0) {
                    return minVersion
                }
            }
        }

        return null
    }

    override fun serialize(encoder: Encoder, value: AuthenticationVersion?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
