/*
 * Converts ChipType to and from its integer value field for kotlinx.serialization, so the enum is
 * written as a primitive int rather than by name.
 */
package com.beldeto.swdk.auth.v2.entities.serializer

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ChipTypeSerializer : KSerializer<ChipType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FirmwareType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): ChipType {
        val value = decoder.decodeInt()
        // Picks the first entry whose value matches; an int with no matching entry makes first
        // throw NoSuchElementException.
        return ChipType.values().first { it.value == value }
    }

    override fun serialize(encoder: Encoder, value: ChipType) {
        encoder.encodeInt(value.value)
    }

}
