/*
 * Converts SensorInputSenseType to and from its integer valueEnum for kotlinx serialization. Codes
 * with no matching entry can map to a sentinel entry or a zero entry; all other unmatched codes
 * decode to null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SensorInputSenseTypeSerializer : KSerializer<SensorInputSenseType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "SensorInputSenseType",
        PrimitiveKind.INT
    )

    /**
     * When no entry matches, first throws. The catch then applies the fallback rules, using the
     * entries' declaration order rather than numeric order.
     */
    override fun deserialize(decoder: Decoder): SensorInputSenseType? {
        val value = decoder.decodeInt()
        try {
            return SensorInputSenseType.values().first { it.valueEnum == value }
        } catch (e: Exception) {
            val values = SensorInputSenseType.values()
            val minValue: SensorInputSenseType = values.first()
            val maxValue = values.last()

            // If the first entry is 0xFFFF, it is skipped, and the second entry becomes the lower
            // bound.
            if (minValue.valueEnum == 0xFFFF && values.size > 1) {
                val tmpMin = values[1]
                // Only codes below that bound fall back. They get the last entry if its code is
                // 0xFFFF, otherwise the bound entry if its code is zero.
                if (value < tmpMin.valueEnum) {
                    if (maxValue.valueEnum == 0xFFFF) return maxValue
                    if (tmpMin.valueEnum == 0) return tmpMin
                }
            } else {
                if (value < minValue.valueEnum) {
                    if (maxValue.valueEnum == 0xFFFF) return maxValue
                    if (minValue.valueEnum == 0) return minValue
                }
            }

            // unknown value outside the fallback rules
            return null
        }
    }

    /**
     * A null value encodes nothing.
     */
    override fun serialize(encoder: Encoder, value: SensorInputSenseType?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

}
