/*
 * Converts RelayControlCmd to and from a bare protobuf integer through valueEnum. It writes
 * nothing for a null value. On decode, a number with no matching entry maps to a fallback entry or
 * to null.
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
class RelayControlCmdSerializer: KSerializer<RelayControlCmd?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("RelayControlCmd", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: RelayControlCmd?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }

    override fun deserialize(decoder: Decoder): RelayControlCmd? {
        val int = decoder.decodeInt()
        val enum = try{
            RelayControlCmd.values().first { it.valueEnum == int }
        } catch (e: Exception) {
            // Unknown value below the first real entry: use the 65535 catch-all or the zero entry
            val values = RelayControlCmd.values()
            var first = values.first()
            val last = values.last()
            // Skips a 65535 catch-all placed first so the comparisons below use the lowest real
            // entry; here the first entry is RELAY_CMD_UNKNOWN (0), so it stays.
            if (first.valueEnum == 65535 && values.size > 1) {
                first = values[1]
            }
            // With RELAY_CMD_TOOGLE (3) last, this branch never applies here, so decoding -2
            // reaches the next branch and yields RELAY_CMD_UNKNOWN.
            if (int < first.valueEnum && last.valueEnum == 65535) {
                last
            } else if (int < first.valueEnum && first.valueEnum == 0) {
                first
            } else {
                // Unknown numbers at or above zero, such as 7, decode to null.
                null
            }
        }
        return enum
    }
}
