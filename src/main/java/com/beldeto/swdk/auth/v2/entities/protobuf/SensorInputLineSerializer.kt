/*
 * Encodes SensorInputLine as a protobuf int from valueEnum and decodes it by looking up the
 * matching entry. An unmatched number falls through to a catch block, which returns a default only
 * for values below the default's number and null otherwise.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SensorInputLineSerializer: KSerializer<SensorInputLine?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "SensorInputLine",
        kind = PrimitiveKind.INT,
    )

    override fun serialize(encoder: Encoder, value: SensorInputLine?) {
        // A null line writes nothing.
        value?.also { encoder.encodeInt(value.valueEnum) }
    }

    override fun deserialize(decoder: Decoder): SensorInputLine? {
        val valueEnum = decoder.decodeInt()
        try{
            // first throws NoSuchElementException when no entry matches, and the catch handles
            // that case.
            return SensorInputLine.values().first { it.valueEnum == valueEnum }
        }catch(e: java.lang.Exception){
            SensorInputLine.values().let { values ->
                with(values.first() to values.last()){
                    // if UNKNOWN == 0xffff and has LINE_1 then use LINE_1 as the default
                    val default = if((first.valueEnum == 0xffff) and (values.count() > 1)) values[1] else first
                    // With the current entries, the default is UNKNOWN (0x0) and the last entry is
                    // INPUT_LINE_3 (0x3), so decoding -1 returns UNKNOWN, while 2 or 4 return
                    // null.
                    return when{
                        valueEnum < default.valueEnum -> when{
                            second.valueEnum == 0xffff -> second
                            default.valueEnum == 0x0 -> default
                            else -> null
                        }
                        else -> null
                    }
                }
            }
        }
    }
}
