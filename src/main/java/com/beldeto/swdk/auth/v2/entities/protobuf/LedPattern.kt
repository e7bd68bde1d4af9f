/*
 * Holds an LED blink pattern as a protobuf message. Seven nullable backing fields carry proto
 * numbers 1 to 7, and public properties wrap them; the two colors and the brightness type read as
 * an unknown default when unset. Each shouldSerialize method reports whether its field has been
 * set. The nested serializer writes brightness types as their integer codes and tolerates
 * unrecognized codes when reading.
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

/**
 * Backing fields stay null until set, so an unset field can be told apart from one explicitly set
 * to zero.
 */
@Serializable
data class LedPattern(
    @ProtoNumber(1) private var _totalTime: UInt? = null,
    @ProtoNumber(2) private var _onTime: UInt? = null,
    @ProtoNumber(3) private var _offTime: UInt? = null,
    @ProtoNumber(4) private var _onColor: LedColor? = null,
    @ProtoNumber(5) private var _offColor: LedColor? = null,
    @ProtoNumber(6) private var _brightness: UInt? = null,
    @ProtoNumber(7) private var _brightnessType: LedBrightnessType? = null,
) {
    public fun shouldSerializeBrightness(): Boolean = _brightness != null
    public var brightness: UInt?
        get() = _brightness
        set(value) {
            _brightness = value
        }
    public fun shouldSerializeBrightnessType(): Boolean = _brightnessType != null
    /**
     * Reading gives Unknown when unset while shouldSerializeBrightnessType stays false; assigning
     * any value, even Unknown, makes it true.
     */
    public var brightnessType: LedBrightnessType
        get() = _brightnessType ?: LedBrightnessType.Unknown
        set(value) {
            _brightnessType = value
        }

    public fun shouldSerializeOffColor(): Boolean = _offColor != null
    public var offColor: LedColor
        get() = _offColor ?: LedColor.LED_COLOR_UNKNOWN
        set(value) {
            _offColor = value
        }

    public fun shouldSerializeOffTime(): Boolean = _offTime != null
    public var offTime: UInt?
        get() = _offTime
        set(value) {
            _offTime = value
        }

    public fun shouldSerializeOnColor(): Boolean = _onColor != null
    public var onColor: LedColor
        get() = _onColor ?: LedColor.LED_COLOR_UNKNOWN
        set(value) {
            _onColor = value
        }

    public fun shouldSerializeOnTime(): Boolean = _onTime != null
    public var onTime: UInt?
        get() = _onTime
        set(value) {
            _onTime = value
        }

    public fun shouldSerializeTotalTime(): Boolean = _totalTime != null
    public var totalTime: UInt?
        get() = _totalTime
        set(value) {
            _totalTime = value
        }

    @Serializable(with = LedBrightnessTypeSerializer::class)
    public enum class LedBrightnessType(public val valueEnum: Int) {
        Unknown(0),
        Instance(1),
        Dynamic(2),
    }

    public class LedBrightnessTypeSerializer : KSerializer<LedBrightnessType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("LedBrightnessType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): LedBrightnessType? {
            val index = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no entry has this code, which sends
                // control to the fallback below.
                LedBrightnessType.values().first { it.valueEnum == index }
            } catch (e: Exception) {
                // Unknown value: fall back to a 65535 sentinel or the zero entry when below the lowest value
                val values = LedBrightnessType.values()
                var min = values.first()
                val max = values.last()
                // A 65535 entry in first place is skipped so the lowest real code decides the
                // comparison.
                if (min.valueEnum == 65535 && values.size > 1) {
                    min = values[1]
                }
                // For example, code -1 is below Unknown's 0, and the last entry is Dynamic(2), not
                // 65535, so Unknown is returned; code 7 is not below the lowest, so the result is
                // null.
                if (index < min.valueEnum) {
                    if (max.valueEnum == 65535) {
                        return max
                    }
                    if (min.valueEnum == 0) {
                        return min
                    }
                }
                null
            }
        }

        override fun serialize(
            encoder: Encoder,
            value: LedBrightnessType?,
        ) {
            // A null value writes nothing.
            value?.let { encoder.encodeInt(value.valueEnum) }
        }
    }

    /**
     * Wraps a single brightness type as field 1 of its own message.
     */
    @Serializable
    public data class LedbrightnesstypeSingle(
        @ProtoNumber(1)
        private val ledbrightnesstype: LedBrightnessType?,
    )
}
