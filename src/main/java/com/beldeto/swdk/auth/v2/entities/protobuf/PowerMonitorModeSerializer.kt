/*
 * Converts PowerMonitorMode to and from its protobuf integer. Writing sends valueEnum, and reading
 * matches the decoded int against each constant's valueEnum.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class PowerMonitorModeSerializer : KSerializer<PowerMonitorMode?> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("PowerMonitorMode", PrimitiveKind.INT)
	override fun deserialize(decoder: Decoder): PowerMonitorMode? {
		// An integer that matches no constant makes first throw, and control passes to the
		// fallback in the catch block.
		val intVal = decoder.decodeInt()
		try {
			return PowerMonitorMode
				.values()
				.first { it.valueEnum == intVal }
		} catch (e: Exception) {
            val enumValues = PowerMonitorMode.values()
            val firstValue = enumValues.first()
            val lastValue = enumValues.last()

            // With the current constants validDefault is MONITOR, because its value 1 is not
            // 65535. A decoded 0 is below 1, but NONE is 3 and MONITOR is not 0, so the result is
            // null. Every other unmatched value also returns null.
            val validDefault = when {
                firstValue.valueEnum != UShort.MAX_VALUE.toInt() -> firstValue
                enumValues.size > 1 -> enumValues[1]
                else -> firstValue
            }

            if (intVal < validDefault.valueEnum) {
                return when {
                    lastValue.valueEnum == UShort.MAX_VALUE.toInt() -> lastValue
                    validDefault.valueEnum == 0 -> validDefault
                    else -> null
                }
            }

        }
		return null
	}
	/**
	 * A null value writes nothing.
	 */
	override fun serialize(encoder: Encoder, value: PowerMonitorMode?) {
		if(value != null)encoder.encodeInt(value.valueEnum)
		}
}
