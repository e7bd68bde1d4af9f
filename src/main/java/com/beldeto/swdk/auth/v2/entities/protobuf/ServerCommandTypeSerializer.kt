/*
 * Converts ServerCommandType to and from its protobuf integer code, using valueEnum rather than
 * ordinal; unmatched codes fall back to a default or null, and null values encode nothing.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ServerCommandTypeSerializer : KSerializer<ServerCommandType?> {
	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ServerCommandType", PrimitiveKind.INT)
	override fun deserialize(decoder: Decoder): ServerCommandType? {
		val valueToDeserialize: Int = decoder.decodeInt()

		try {
			// first throws NoSuchElementException when no constant matches, which sends control to
			// the fallback below.
			return ServerCommandType.values().first { it.valueEnum == valueToDeserialize }
		} catch (e:Exception) {

			// handle unknown value
			var first = ServerCommandType.values().first()
			val last = ServerCommandType.values().last()

			// skip the 0xFFFF placeholder when looking for the lowest real value
			if (first.valueEnum == 0xFFFF && ServerCommandType.values().size > 1) {
				first = ServerCommandType.values()[1]
			}
			var defaultVal: ServerCommandType? = null
			// value below the lowest known one
			if (valueToDeserialize < first.valueEnum) {
				if (last.valueEnum == 0xFFFF) {
					defaultVal = last
				} else if (first.valueEnum == 0) {
					defaultVal = first
				}
			}
			return defaultVal
		}
	}
	override fun serialize(encoder: Encoder, value: ServerCommandType?) {
		// A null value writes no int.
		if (value != null) {
			encoder.encodeInt(value.valueEnum)
		}
	}
}
