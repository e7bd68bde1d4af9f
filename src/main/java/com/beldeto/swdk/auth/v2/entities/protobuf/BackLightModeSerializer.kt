package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class BackLightModeSerializer : KSerializer<BackLightMode?> {
    override val descriptor = PrimitiveSerialDescriptor("BackLightMode", PrimitiveKind.INT)
    /**
     * Maps a decoded int to the entry with that valueEnum; unmatched values become null.
     */
    override fun deserialize(decoder: Decoder): BackLightMode? {
        val value = decoder.decodeInt()

        // Unknown values fall back to a known entry where possible, otherwise null is returned
        try {

            return BackLightMode.values().first { it.valueEnum == value }
        } catch (exception: Exception) {
            // Retrieve usual min and max values
            var maxVersion = BackLightMode.values().last()
            var minVersion = BackLightMode.values().first()

            // If the first configured value is UNKNOWN (65535), select the next
            if (minVersion.valueEnum == 65535 && BackLightMode.values().size > 1) {
                // UNKNOWN(65535) is first, so the minimum becomes BL_MODE_ALWAYS_ON(1).
                minVersion = BackLightMode.values()[1]
            }

            // If the version is below known min
            if (value < minVersion.valueEnum) {
                // The last entry is BL_MODE_ON_BY_CARD_READ(4), not 65535, so this never returns.
                if (maxVersion.valueEnum == 65535) {
                    return maxVersion // Accept unknown value as Greatest one if possible
                }
                // Min is 1, not 0, so unmatched inputs like 0 or 7 all decode to null.
                if (minVersion.valueEnum == 0) {
                    return minVersion
                }
            }
        }

        return null
    }

    override fun serialize(encoder: Encoder, value: BackLightMode?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
