package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class EventUISerializer : KSerializer<EventUI?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EventUI", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): EventUI? {
        val entryValue = decoder.decodeInt()
        return try {
            // first throws when no entry has the decoded number, so any unmatched value lands in
            // the catch.
            EventUI.values().first { it.valueEnum == entryValue }
        } catch (ex: Exception) {
            val firstElement = EventUI.values().first()
            val lastElement = EventUI.values().last()

            // If firstElement value == 65535 then take second element as first
            val orderedFirstElement = if (firstElement.valueEnum == 65535 && EventUI.values().size > 1) EventUI.values()[1] else firstElement
            // With these entries the first real value is 1 and the last is 17, so every unmatched
            // number, such as 0 or 99, decodes to null.
            when {
                (entryValue >= orderedFirstElement.valueEnum) -> null
                // 65535 means we expect same as unknown mapping on last element available
                (lastElement.valueEnum == 65535) -> lastElement
                // 0 means we expect same as unknown mapping on first element available
                (orderedFirstElement.valueEnum == 0) -> orderedFirstElement
                else -> null
            }
        }
    }

    override fun serialize(encoder: Encoder, value: EventUI?) {
        // A null value writes nothing, so the field is left out of the output.
        if (value != null) {
            encoder.encodeInt(value.valueEnum)
        }
    }
}
