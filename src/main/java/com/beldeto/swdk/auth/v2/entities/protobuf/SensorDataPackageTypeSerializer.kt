/*
 * Encodes SensorDataPackageType as its valueEnum integer and decodes an integer back to the entry
 * with that value, with a fallback for integers that match no entry.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SensorDataPackageTypeSerializer : KSerializer<SensorDataPackageType?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SensorDataPackageType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): SensorDataPackageType? {
        val value = decoder.decodeInt()
        return try {
            // first throws NoSuchElementException when no entry matches, which sends the value
            // into the fallback below.
            SensorDataPackageType.values().first { it.valueEnum == value }
        } catch (error: Exception) {
            // Unmatched values below the first real entry map to an UNKNOWN-style entry, if one exists
            val values = SensorDataPackageType.values()
            val default = values.first()
            val last = values.last()

            // A leading entry valued 65535 is skipped, so the comparison starts from the next
            // entry.
            val firstValue = if (default.valueEnum == 65535 && values.size > 1) values[1] else default

            when {
                // With the current entries, an unmatched 9 is at least 0 and yields null. An
                // unmatched -3 passes the 65535 check, since the last entry is 5, and returns
                // PackageType_UNKNOWN.
                value >= firstValue.valueEnum -> {
                    null
                }
                last.valueEnum == 65535 -> {
                    last
                }
                firstValue.valueEnum == 0 -> {
                    firstValue
                }
                else -> {
                    null
                }
            }
        }
    }

    override fun serialize(encoder: Encoder, value: SensorDataPackageType?) {
        // A null type writes no integer.
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
