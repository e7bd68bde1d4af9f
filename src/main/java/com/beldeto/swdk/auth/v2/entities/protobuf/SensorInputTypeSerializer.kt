/*
 * Converts SensorInputType to and from its integer valueEnum for kotlinx serialization. Some
 * unmatched codes map to fallback entries, and the rest decode to null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SensorInputTypeSerializer : KSerializer<SensorInputType?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "SensorInputType",
        PrimitiveKind.INT
    )

    /**
     * With the entries shown, 3 gives INPUT_TYPE_PIR. The code -5 is below the first entry's 0 and
     * the last entry is not 0xFFFF, so it gives INPUT_TYPE_UNKNOWN. The codes 1 and 7 give null.
     */
    override fun deserialize(decoder: Decoder): SensorInputType? {
        val value = decoder.decodeInt()
        try {
            return SensorInputType.values().first { it.valueEnum == value }
        } catch (e: Exception) {
            val values = SensorInputType.values()
            val minValue: SensorInputType = values.first()
            val maxValue = values.last()

            // The first entry here has code 0, so the else branch always decides for this enum.
            if (minValue.valueEnum == 0xFFFF && values.size > 1) {
                val tmpMin = values[1]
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
     * A null value writes nothing to the encoder.
     */
    override fun serialize(encoder: Encoder, value: SensorInputType?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

}
