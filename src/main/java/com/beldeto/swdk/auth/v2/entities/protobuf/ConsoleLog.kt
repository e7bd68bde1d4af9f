/*
 * Holds a protobuf console-log message whose level and destination stay null until set, so a
 * missing field can be told apart from a zero value. The public properties read and write the
 * private backing fields. The shouldSerialize methods report whether each field was set.
 * Destination numbers are turned into enum entries by a custom serializer that tolerates unknown
 * numbers.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ConsoleLog(

    @ProtoNumber(1)
    private var _level: UInt? = null,

    @ProtoNumber(2)
    private var _destination: Destination? = null,

) {
    var destination: Destination
        get() {
            // Never returns null: an unset destination reads as DESTINATION_UNKNOWN, so only
            // shouldSerializeDestination tells unset apart from an explicit unknown.
            return this._destination ?: Destination.DESTINATION_UNKNOWN
        }
        set(value) {
            this._destination = value
        }

    fun shouldSerializeDestination(): Boolean {
        return this._destination != null
    }

    var level: UInt?
        get() = this._level

        set(value) {
            this._level = value
        }

    fun shouldSerializeLevel(): Boolean {
        return this._level != null
    }

    @Serializable(with = DestinationSerializer::class)
    enum class Destination(val valueEnum: Int){
        DESTINATION_UNKNOWN(0), CM(1), CDC(2);
    }

    class DestinationSerializer : KSerializer<Destination?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Destination", PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): Destination? {
            val e = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no entry matches, which sends decoding
                // into the fallback below.
                Destination.values().first { it.valueEnum == e }
            } catch (ex: Exception) {
                // Unknown value: below the known range, fall back to a 65535 entry or the zero default
                var first = Destination.values().first()
                val last = Destination.values().last()
                if (first.valueEnum == 65535 && Destination.values().size > 1)
                    first = Destination.values()[1]
                // With the current entries (0 to 2), e = -1 yields DESTINATION_UNKNOWN, while e =
                // 5 lies above the range and yields null.
                if (e < first.valueEnum)
                    if (last.valueEnum == 65535)
                        last
                    else if (first.valueEnum == 0)
                        first
                    else
                        null
                else
                    null
            }
        }

        override fun serialize(encoder: Encoder, value: Destination?) {
            // A null destination writes nothing to the encoder.
            value?.let { encoder.encodeInt(it.valueEnum) }
        }
    }

    /**
     * Wraps a single nullable destination as protobuf field 1.
     */
    @Serializable
    data class DestinationSingle (
        @ProtoNumber(1) private var destination: Destination?
    )
}
