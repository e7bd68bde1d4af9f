/*
 * Holds a presence-sensor configuration as a kotlinx.serialization protobuf message, with nested
 * messages for each detection mode and two int-coded enums. Each field of the outer class and its
 * config messages is a private backing var with a fixed ProtoNumber. Those vars are nullable
 * except the two lists. A public property of the same name without the underscore reads and writes
 * the var, and a shouldSerializeX method reports whether it is set. The enums use custom
 * serializers that write their valueEnum number and turn unknown incoming numbers into the zero
 * entry or null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields are identified on the wire by their ProtoNumber tags, not by name or order, so
 * renumbering breaks data already encoded. Every field defaults to null, so an empty message
 * decodes to an instance with nothing set.
 */
@Serializable
public data class PresentSensorConfig(
    @SerialName(value = "_enabled")
    @ProtoNumber(number = 1)
    private var _enabled: Boolean? = null,

    @SerialName(value = "_blePickupRange")
    @ProtoNumber(number = 2)
    private var _blePickupRange: UInt? = null,

    @SerialName(value = "_detectActionConfig")
    @ProtoNumber(number = 3)
    private var _detectActionConfig: DetectActionConfig? = null,

    @SerialName(value = "_enterDetectTypeConfig")
    @ProtoNumber(number = 4)
    private var _enterDetectTypeConfig: EnterDetectTypeConfig? = null,

    @SerialName(value = "_gridConfig")
    @ProtoNumber(number = 5)
    private var _gridConfig: SensorGridConfig? = null,

    @SerialName(value = "_continuousPresentConfig")
    @ProtoNumber(number = 6)
    private var _continuousPresentConfig: ContinuousPresentDetectTypeConfig? = null,

    @SerialName(value = "_forceAuthDistanceMm")
    @ProtoNumber(number = 7)
    private var _forceAuthDistanceMm: UInt? = null,

    @SerialName(value = "_inactiveDetectConfig")
    @ProtoNumber(number = 8)
    private var _inactiveDetectConfig: InactiveDetectConfig? = null,

    @SerialName(value = "_backgroundConfig")
    @ProtoNumber(number = 9)
    private var _backgroundConfig: BackgroundConfig? = null,

    @SerialName(value = "_sensorSensitive")
    @ProtoNumber(number = 10)
    private var _sensorSensitive: SensorSensitive? = null,

    @SerialName(value = "_leftRightDetectTypeConfig")
    @ProtoNumber(number = 11)
    private var _leftRightDetectTypeConfig: LeftRightDetectTypeConfig? = null,
) {
    // Wraps one nullable DetectActionType as field 1 of its own message. It has no default, so a
    // value, possibly null, must be passed when constructing it.
    @Serializable
    public data class DetectactiontypeSingle(
        @ProtoNumber(number = 1)
        private val detectactiontype: DetectActionType?,
    )

    // Field 4 of the outer message, holding a single optional threshold that stays null until set.
    @Serializable
    public data class EnterDetectTypeConfig(
        @SerialName(value = "_detectMotionThresholdMm")
        @ProtoNumber(number = 1)
        private var _detectMotionThresholdMm: UInt? = null,
    ) {
        public var detectMotionThresholdMm: UInt?
            get() = _detectMotionThresholdMm
            set(`value`) {
                _detectMotionThresholdMm = value
            }

        public fun shouldSerializeDetectMotionThresholdMm(): Boolean = _detectMotionThresholdMm != null
    }

    @Serializable
    public data class ContinuousPresentDetectTypeConfig(
        @SerialName(value = "_presentTimeMs")
        @ProtoNumber(number = 1)
        private var _presentTimeMs: UInt? = null,
    ) {
        public var presentTimeMs: UInt?
            get() = _presentTimeMs
            set(`value`) {
                _presentTimeMs = value
            }

        public fun shouldSerializePresentTimeMs(): Boolean = _presentTimeMs != null
    }

    // Same single-field wrapper shape as DetectactiontypeSingle, for a SensorSensitive value.
    @Serializable
    public data class SensorsensitiveSingle(
        @ProtoNumber(number = 1)
        private val sensorsensitive: SensorSensitive?,
    )

    // Field 5 of the outer message; the repeated Int grid starts as an empty mutable list rather
    // than null.
    @Serializable
    public data class SensorGridConfig(
        @SerialName(value = "_grid")
        @ProtoNumber(number = 1)
        private var _grid: List<Int> = mutableListOf(),
    ) {
        /**
         * The setter stores the caller's list reference without copying, so later changes to a
         * mutable list show through here.
         */
        public var grid: List<Int>
            get() = _grid
            set(`value`) {
                _grid = value
            }

        /**
         * The list type is non-nullable, so this returns true for every instance, including one
         * with an empty grid.
         */
        public fun shouldSerializeGrid(): Boolean = _grid != null
    }

    // Field 8; distance and timeout are tracked separately, so either can be set without the
    // other.
    @Serializable
    public data class InactiveDetectConfig(
        @SerialName(value = "_distanceMm")
        @ProtoNumber(number = 1)
        private var _distanceMm: UInt? = null,

        @SerialName(value = "_timeoutSeconds")
        @ProtoNumber(number = 2)
        private var _timeoutSeconds: UInt? = null,
    ) {
        public var distanceMm: UInt?
            get() = _distanceMm
            set(`value`) {
                _distanceMm = value
            }

        public var timeoutSeconds: UInt?
            get() = _timeoutSeconds
            set(`value`) {
                _timeoutSeconds = value
            }

        public fun shouldSerializeDistanceMm(): Boolean = _distanceMm != null

        public fun shouldSerializeTimeoutSeconds(): Boolean = _timeoutSeconds != null
    }

    // Field 9; this enabled flag is separate from the outer message's field 1 of the same name.
    @Serializable
    public data class BackgroundConfig(
        @SerialName(value = "_enabled")
        @ProtoNumber(number = 1)
        private var _enabled: Boolean? = null,
    ) {
        public var enabled: Boolean?
            get() = _enabled
            set(`value`) {
                _enabled = value
            }

        public fun shouldSerializeEnabled(): Boolean = _enabled != null
    }

    @Serializable
    public data class LeftRightDetectTypeConfig(
        @SerialName(value = "_detectRangeMm")
        @ProtoNumber(number = 1)
        private var _detectRangeMm: UInt? = null,
    ) {
        public var detectRangeMm: UInt?
            get() = _detectRangeMm
            set(`value`) {
                _detectRangeMm = value
            }

        public fun shouldSerializeDetectRangeMm(): Boolean = _detectRangeMm != null
    }

    // Outer properties, like the nested ones, forward straight to the backing vars with no range
    // check, so any UInt, including 0, is stored as given and null clears the field.
    public var enabled: Boolean?
        get() = _enabled
        set(`value`) {
            _enabled = value
        }

    public var blePickupRange: UInt?
        get() = _blePickupRange
        set(`value`) {
            _blePickupRange = value
        }

    public var detectActionConfig: DetectActionConfig?
        get() = _detectActionConfig
        set(`value`) {
            _detectActionConfig = value
        }

    public var enterDetectTypeConfig: EnterDetectTypeConfig?
        get() = _enterDetectTypeConfig
        set(`value`) {
            _enterDetectTypeConfig = value
        }

    public var gridConfig: SensorGridConfig?
        get() = _gridConfig
        set(`value`) {
            _gridConfig = value
        }

    public var continuousPresentConfig: ContinuousPresentDetectTypeConfig?
        get() = _continuousPresentConfig
        set(`value`) {
            _continuousPresentConfig = value
        }

    public var forceAuthDistanceMm: UInt?
        get() = _forceAuthDistanceMm
        set(`value`) {
            _forceAuthDistanceMm = value
        }

    public var inactiveDetectConfig: InactiveDetectConfig?
        get() = _inactiveDetectConfig
        set(`value`) {
            _inactiveDetectConfig = value
        }

    public var backgroundConfig: BackgroundConfig?
        get() = _backgroundConfig
        set(`value`) {
            _backgroundConfig = value
        }

    public var leftRightDetectTypeConfig: LeftRightDetectTypeConfig?
        get() = _leftRightDetectTypeConfig
        set(`value`) {
            _leftRightDetectTypeConfig = value
        }

    // An unset field reads here as SensorSensitive_UNKNOWN instead of null. Use
    // shouldSerializeSensorSensitive to tell an unset field from an explicit UNKNOWN.
    public var sensorSensitive: SensorSensitive?
        get() = _sensorSensitive ?: SensorSensitive.SensorSensitive_UNKNOWN
        set(`value`) {
            _sensorSensitive = value
        }

    // valueEnum is the number written on the wire. Entries run upward from 0, and the serializer's
    // fallback depends on that order because it takes the first and last entries as lowest and
    // highest.
    @Serializable(with = DetectActionTypeSerializer::class)
    public enum class DetectActionType(
        public val valueEnum: Int,
    ) {
        DetectType_UNKNOWN(0),
        DetectType_PRESENT(1),
        DetectType_ENTER(2),
        DetectType_EXIT(3),
        DetectType_CONTINUOUS_PRESENT(4),
        DetectType_LEFT_TO_RIGHT(5),
        DetectType_RIGHT_TO_LEFT(6),
    }

    // Same scheme as DetectActionType: 0 is the unknown entry and the numbers rise in declaration
    // order.
    @Serializable(with = SensorSensitiveSerializer::class)
    public enum class SensorSensitive(
        public val valueEnum: Int,
    ) {
        SensorSensitive_UNKNOWN(0),
        SensorSensitive_NORMAL(1),
        SensorSensitive_HIGH(2),
    }

    // Each shouldSerialize method is true once its backing var is non-null, whether that value
    // came from the constructor, a setter or decoding.
    public fun shouldSerializeEnabled(): Boolean = _enabled != null

    public fun shouldSerializeBlePickupRange(): Boolean = _blePickupRange != null

    public fun shouldSerializeDetectActionConfig(): Boolean = _detectActionConfig != null

    public fun shouldSerializeEnterDetectTypeConfig(): Boolean = _enterDetectTypeConfig != null

    public fun shouldSerializeGridConfig(): Boolean = _gridConfig != null

    public fun shouldSerializeContinuousPresentConfig(): Boolean = _continuousPresentConfig != null

    public fun shouldSerializeForceAuthDistanceMm(): Boolean = _forceAuthDistanceMm != null

    public fun shouldSerializeInactiveDetectConfig(): Boolean = _inactiveDetectConfig != null

    public fun shouldSerializeBackgroundConfig(): Boolean = _backgroundConfig != null

    public fun shouldSerializeLeftRightDetectTypeConfig(): Boolean = _leftRightDetectTypeConfig != null

    // Checks the backing var rather than the getter, because the getter substitutes UNKNOWN for
    // null.
    public fun shouldSerializeSensorSensitive(): Boolean = _sensorSensitive != null

    // Field 3 of the outer message: a repeated list of action types, each element encoded through
    // DetectActionTypeSerializer.
    @Serializable
    public data class DetectActionConfig(
        @SerialName(value = "_actionTypes")
        @ProtoNumber(number = 1)
        private var _actionTypes: List<DetectActionType?> = mutableListOf(),
    ) {
        public var actionTypes: List<DetectActionType?>
            get() = _actionTypes
            set(`value`) {
                _actionTypes = value
            }

        /**
         * As with the grid, the non-null list type makes this true even when no actions are
         * listed.
         */
        public fun shouldSerializeActionTypes(): Boolean = _actionTypes != null
    }

    // Maps DetectActionType to and from its valueEnum int, so the wire carries numbers and numbers
    // with no matching entry still decode.
    public class DetectActionTypeSerializer : KSerializer<DetectActionType?> {
        /**
         * Declared as an INT primitive, so the format encodes the enum as a plain integer rather
         * than a name.
         */
        override public val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DetectActionType", PrimitiveKind.INT)

        override public fun deserialize(decoder: Decoder): DetectActionType? {
            val value = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry matches, and that exception is
                // what reaches the catch block.
                return DetectActionType.values().first { it.valueEnum == value }
            } catch (e: Exception) {
                // Unknown value below the lowest entry maps to the 65535 entry or the zero entry
                val lowest = DetectActionType.values().first()
                val highest = DetectActionType.values().last()
                // The first entry here is DetectType_UNKNOWN(0), not 65535, so ignoredValue is
                // that zero entry.
                val ignoredValue = if (lowest.valueEnum == 65535) {
                    DetectActionType.values().getOrNull(1) ?: lowest
                } else {
                    lowest
                }
                // Worked cases: -1 is below 0, the last entry is 6 rather than 65535, and
                // ignoredValue is 0, so -1 decodes to DetectType_UNKNOWN. 9 is not below 0, so it
                // decodes to null.
                if (value < ignoredValue.valueEnum) {
                    return if (highest.valueEnum == 65535) {
                        highest
                    } else if (ignoredValue.valueEnum == 0) {
                        ignoredValue
                    } else {
                        null
                    }
                } else {
                    return null
                }
            }
        }

        /**
         * Null makes no encoder call, so nothing is written for it; every entry, including
         * DetectType_UNKNOWN, writes its number.
         */
        override public fun serialize(encoder: Encoder, `value`: DetectActionType?) {
            if (`value` != null) {
                encoder.encodeInt(`value`.valueEnum)
            }
        }
    }

    // Same decoding and encoding rules as DetectActionTypeSerializer, applied to SensorSensitive.
    public class SensorSensitiveSerializer : KSerializer<SensorSensitive?> {
        override public val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("SensorSensitive", PrimitiveKind.INT)

        override public fun deserialize(decoder: Decoder): SensorSensitive? {
            val value = decoder.decodeInt()
            try {
                return SensorSensitive.values().first { it.valueEnum == value }
            } catch (e: Exception) {
                // Unknown value below the lowest entry maps to the 65535 entry or the zero entry
                val lowest = SensorSensitive.values().first()
                val highest = SensorSensitive.values().last()
                val ignoredValue = if (lowest.valueEnum == 65535) {
                    SensorSensitive.values().getOrNull(1) ?: lowest
                } else {
                    lowest
                }
                // With entries 0 to 2, -3 returns SensorSensitive_UNKNOWN through the zero-entry
                // branch. 7 falls through to null, which the sensorSensitive getter then also
                // reports as UNKNOWN.
                if (value < ignoredValue.valueEnum) {
                    return if (highest.valueEnum == 65535) {
                        highest
                    } else if (ignoredValue.valueEnum == 0) {
                        ignoredValue
                    } else {
                        null
                    }
                } else {
                    return null
                }
            }
        }

        /**
         * Unlike the getter, this does not replace null with UNKNOWN; a null value emits nothing.
         */
        override public fun serialize(encoder: Encoder, `value`: SensorSensitive?) {
            if (`value` != null) {
                encoder.encodeInt(`value`.valueEnum)
            }
        }
    }
}
