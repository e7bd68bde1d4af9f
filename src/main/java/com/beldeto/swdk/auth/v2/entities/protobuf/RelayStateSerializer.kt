/*
 * Maps RelayState to and from its integer code, and writes nothing for null. Decoding returns the
 * entry whose code matches. Otherwise, a value below the fallback entry's code gives a default
 * entry, and any other value gives null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RelayStateSerializer: KSerializer<RelayState?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RelayState", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): RelayState? {
        val decodedValue = decoder.decodeInt()
        try {
            return RelayState.values().first { it.valueEnum == decodedValue }
        }catch (e:Exception){
            // Unmatched value: fall back to the 65535 sentinel or the zero-valued entry when below the lowest value
            val first = RelayState.values().first()
            val last = RelayState.values().last()
            // STATE_UNKNOWN(65535) is first, so the fallback becomes OPEN(0), while last is
            // UNKNOWN(2).
            val defaultEnum = if (first.valueEnum == 65535 && RelayState.values().size > 1) RelayState.values()[1] else first
            if ((decodedValue < defaultEnum.valueEnum)) {
                // Since last is not 65535, a decoded -1 returns OPEN, while 7 is not below 0 and
                // returns null at the end.
                return if (last.valueEnum == 65535) last else if (defaultEnum.valueEnum == 0) defaultEnum else null
            }
        }
        return null
    }

    override fun serialize(encoder: Encoder, value: RelayState?) {
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
