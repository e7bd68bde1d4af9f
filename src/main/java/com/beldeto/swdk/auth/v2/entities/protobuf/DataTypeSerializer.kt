/*
 * Converts DataType to and from its valueEnum number as a protobuf int. Decoding looks for the
 * constant with a matching number, and when none matches a fallback rule picks a substitute or
 * returns null. Encoding writes nothing for a null value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DataTypeSerializer : KSerializer<DataType?>
{
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DataType", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): DataType?
    {
        val value = decoder.decodeInt()

        return try {
            // first throws NoSuchElementException when no constant matches, which sends control to
            // the fallback.
            DataType.values().first {
                it.valueEnum == value
            }
        }
        catch (e: Exception) {
            val first = DataType.values().first()
            val last = DataType.values().last()

            val f = if (first.valueEnum == 65535 && DataType.values().size > 1)
                DataType.values()[1]
            else
                first

            // Only values below f can map to a constant; with the present order f is FLOAT(1) and
            // last is BYTE_ARRAY(8), so 0 or 9 gives null.
            if (value < f.valueEnum)
                if (last.valueEnum == 65535)
                    last
                else
                    if (f.valueEnum == 0)
                        f
                    else null
            else null
        }
    }

    override fun serialize(encoder: Encoder, value: DataType?)
    {
        if (value != null)
            encoder.encodeInt(value.valueEnum)
    }
}
