/*
 * Converts RSSI_CALIB_CMD values to and from a bare protobuf integer using each entry's valueEnum.
 * Encoding writes the number of a non-null value. Decoding looks up the entry with that number.
 * When none matches, it falls back to a 65535 or zero entry only for numbers below the lowest real
 * entry, and otherwise returns null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Suppress("OPT_IN_USAGE")
class RSSI_CALIB_CMDSerializer: KSerializer<RSSI_CALIB_CMD?> {
    /**
     * Declared as a primitive INT so the field is carried as a plain number rather than a nested
     * message.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("RSSI_CALIB_CMD", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: RSSI_CALIB_CMD?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

    override fun deserialize(decoder: Decoder): RSSI_CALIB_CMD? {
        val int = decoder.decodeInt()
        val enum = try{
            // first throws NoSuchElementException when no entry has this number, which sends
            // control into the fallback below.
            RSSI_CALIB_CMD.values().first { it.valueEnum == int }
        } catch (e: Exception) {
            // Unknown value below the first real entry: use the 65535 catch-all or the zero entry
            val values = RSSI_CALIB_CMD.values()
            var first = values.first()
            val last = values.last()
            if (first.valueEnum == 65535 && values.size > 1) {
                first = values[1]
            }
            if (int < first.valueEnum && last.valueEnum == 65535) {
                last
            } else if (int < first.valueEnum && first.valueEnum == 0) {
                first
            } else {
                null
            }
        }
        return enum
    }
}
