/*
 * Models a protobuf message holding a repeated list of transformation algorithms under field 1.
 * The list is exposed through a public property backed by a private serialized field. The nested
 * enum carries explicit wire numbers, and its custom serializer maps integers to and from
 * constants, with a fallback for unmatched numbers.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class BitTransformation(
    @ProtoNumber(1)
    private var _transformationAlgorithm: MutableList<TransformationAlgorithm?> = mutableListOf()
) {
    /**
     * Setting this replaces the backing list object rather than copying its elements into the
     * existing list.
     */
    var transformationAlgorithm: MutableList<TransformationAlgorithm?>
        get() = _transformationAlgorithm
        set(value) {
            _transformationAlgorithm = value
        }

    fun shouldSerializeTransformationAlgorithm() = _transformationAlgorithm != null

    @Serializable(with = TransformationAlgorithmSerializer::class)
    enum class TransformationAlgorithm(val valueEnum: Int) {
        Algorithm_Unknown(65535),
        CasiToH10348(1),
        CsnReverseBytes(2)
    }

    internal class TransformationAlgorithmSerializer : KSerializer<TransformationAlgorithm?> {

        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TransformationAlgorithm", PrimitiveKind.INT)

        /**
         * A null constant encodes nothing, so no integer is written for it.
         */
        override fun serialize(encoder: Encoder, value: TransformationAlgorithm?) {
            value?.let {
                encoder.encodeInt(it.valueEnum)
            }
        }

        override fun deserialize(decoder: Decoder): TransformationAlgorithm? {
            val int = decoder.decodeInt()
            try {
                // Matches by wire number, not ordinal. When nothing matches, first throws, and
                // control moves to the fallback below.
                return TransformationAlgorithm.values().first { it.valueEnum == int }
            } catch (exception: Exception) {
                val firstEntity = TransformationAlgorithm.values().first()
                val lastEntity = TransformationAlgorithm.values().last()
                // Skips a leading 65535 constant and uses the next declared one. With the current
                // constants, finalEntry is CasiToH10348 (1) and lastEntity is CsnReverseBytes (2),
                // so an unmatched 0 or 7 both end up returning null.
                val finalEntry = if (firstEntity.valueEnum == 65535 && TransformationAlgorithm.values().size > 1)
                    TransformationAlgorithm.values()[1]
                else
                    firstEntity
                if (int < finalEntry.valueEnum)
                // Missing enum on the first index
                    if (lastEntity.valueEnum == 65535)
                        return lastEntity
                    else if (finalEntry.valueEnum == 0) return finalEntry

            }
            return null
        }
    }

    @Serializable
    data class TransformationalgorithmSingle(
            @ProtoNumber(1)
            private var transformationalgorithm: BitTransformation.TransformationAlgorithm?
    )
}
