package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlin.UInt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Entity representing configuration options for a keypad device.
 * This data class stores various configuration parameters for the keypad.
 */

@Serializable 
data class KeypadConfig(
    /** Output format of the keypad data */
    @ProtoNumber(1) private var _outputFormat: KeypadDataFormat? = null,
    /** Mode of operation for the backlight */
    @ProtoNumber(2) private var _backLightMode: BackLightMode? = null,
    /** Maximum number of PIN digits */
    @ProtoNumber(3) private var _pinMaxDigit: UInt? = null,
    /** Timeout for PIN entry by the user */
    @ProtoNumber(4) private var _pinEntryTimeout: UInt? = null,
    /** Timeout for PIN retention */
    @ProtoNumber(5) private var _pinRetentionTimeout: UInt? = null,
    /** Duration for the acknowledgment beep */
    @ProtoNumber(6) private var _pinAckBeepDuration: UInt? = null,
    /** Mode of operation for the keypad */
    @ProtoNumber(7) private var _operatingMode: OperatingMode? = null,
    /** Duty cycle of the backlight */
    @ProtoNumber(8) private var _backLightDutyCycle: UInt? = null
) {
    
    /**
     * Internal helper class for serialization/deserialization of operating mode.
     * 
     * @property operatingmode The operating mode value
     */
    @Serializable
    internal data class OperatingmodeSingle(
        @ProtoNumber(1) private val operatingmode: OperatingMode?
    )
    /**
     * Custom serializer for OperatingMode to handle enum values safely.
     * Provides fallback behavior for unknown enum values.
     */
    internal class OperatingModeSerializer : KSerializer<OperatingMode?> {
        /**
         * The mode is encoded as a plain int holding valueEnum, so the entries' numbers are part
         * of the wire format and must not be renumbered.
         */
        override val descriptor = PrimitiveSerialDescriptor("OperatingMode", PrimitiveKind.INT)
        
        override fun serialize(encoder: Encoder, value: OperatingMode?) {
            // A null value writes nothing, so the field is simply left out of the encoded output.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }

        override fun deserialize(decoder: Decoder): OperatingMode? {
            val intValue = decoder.decodeInt()
            try {
                // Matches on valueEnum, not on the ordinal, so wire value 2 gives
                // TRANSMIT_COMPLETE_PIN and 0xFFFF (65535) gives OPERATING_MODE_UNKNOWN. first
                // throws NoSuchElementException when no entry matches, which sends the value to
                // the fallback below.
                return OperatingMode.values().first { it.valueEnum == intValue }
            } catch (e: Exception) {
                val enums = OperatingMode.values()
                val defaultValue = enums.first()
                val lastEnum = enums.last()
                // With the current entries, defaultValue is OPERATING_MODE_UNKNOWN, so secondEnum
                // is TRANSMIT_EACH_KEY (1) and lastEnum is TRANSMIT_COMPLETE_PIN. Every unmatched
                // value, such as 0 or 7, therefore decodes to null.
                val secondEnum = if(defaultValue.valueEnum== OperatingMode.OPERATING_MODE_UNKNOWN.valueEnum && enums.size > 1){enums[1]}else{defaultValue}
                // Only values below secondEnum can map to an entry here. Any value at or above it
                // returns null.
                return if(intValue< secondEnum.valueEnum){
                    if(lastEnum.valueEnum== OperatingMode.OPERATING_MODE_UNKNOWN.valueEnum){lastEnum}
                    else if(secondEnum.valueEnum== 0){secondEnum}
                    else{ null }
                }else{ null }
            }
        }
    }

    /**
     * Enum defining the possible operation modes for the keypad.
     * 
     * @property valueEnum The integer value associated with the mode
     */
    @Suppress("unused")
    @Serializable(with = OperatingModeSerializer::class)
    enum class OperatingMode(val valueEnum: Int) {
        /** Default value */
        OPERATING_MODE_UNKNOWN(0xFFFF),
        /** The device immediately transmits any keystroke it receives */
        TRANSMIT_EACH_KEY(1),
        /** The device only transmits when a PIN is completed */
        TRANSMIT_COMPLETE_PIN(2);
    }


    //region - Getters and Setters -
    /**
     * Gets the duty cycle of the backlight.
     * 
     * @return Backlight duty cycle, or null if not set
     */
    public var backLightDutyCycle: UInt?
        get() { return _backLightDutyCycle }
        set(value) { _backLightDutyCycle = value }

    /**
     * Gets the backlight operation mode.
     * 
     * @return Backlight mode, or BL_MODE_UNKNOWN if not set
     */
    public var backLightMode: BackLightMode
        get() = _backLightMode ?: BackLightMode.BL_MODE_UNKNOWN
        set(value) { _backLightMode = value }

    /**
     * Gets the keypad operating mode.
     * 
     * @return Operating mode, or OPERATING_MODE_UNKNOWN if not set
     */
    public var operatingMode: OperatingMode
        get() = _operatingMode ?: OperatingMode.OPERATING_MODE_UNKNOWN
        set(value) { _operatingMode = value }

    /**
     * Gets the keypad data output format.
     * 
     * @return Output format, or FORMAT_UNKNOWN if not set
     */
    public var outputFormat: KeypadDataFormat
        get() = _outputFormat ?: KeypadDataFormat.FORMAT_UNKNOWN
        set(value) { _outputFormat = value }

    /**
     * Gets the PIN acknowledgment beep duration.
     * 
     * @return Beep duration, or null if not set
     */
    public var pinAckBeepDuration: UInt?
        get() { return _pinAckBeepDuration }
        set(value) { _pinAckBeepDuration = value }

    /**
     * Gets the timeout for PIN entry by the user.
     * 
     * @return PIN entry timeout, or null if not set
     */
    public var pinEntryTimeout: UInt?
        get() { return _pinEntryTimeout }
        set(value) { _pinEntryTimeout = value }

    /**
     * Gets the maximum number of PIN digits.
     * 
     * @return Maximum PIN digits, or null if not set
     */
    public var pinMaxDigit: UInt?
        get() { return _pinMaxDigit }
        set(value) { _pinMaxDigit = value }

    /**
     * Gets the PIN retention timeout.
     * 
     * @return PIN retention timeout, or null if not set
     */
    public var pinRetentionTimeout: UInt?
        get() { return _pinRetentionTimeout }
        set(value) { _pinRetentionTimeout = value }

    /**
     * These report whether the backing field was set. The enum getters substitute an UNKNOWN
     * value, so they cannot tell an unset field from an explicit UNKNOWN.
     */
    public fun shouldSerializeBackLightDutyCycle(): Boolean = _backLightDutyCycle != null

    /**
     * The public enum setters take only non-null values, so once this returns true it stays true
     * unless the object is rebuilt. The UInt? setters accept null, which makes their checks false
     * again.
     */
    public fun shouldSerializeBackLightMode(): Boolean = _backLightMode != null

    public fun shouldSerializeOperatingMode(): Boolean = _operatingMode != null

    public fun shouldSerializeOutputFormat(): Boolean = _outputFormat != null

    public fun shouldSerializePinAckBeepDuration(): Boolean = _pinAckBeepDuration != null

    public fun shouldSerializePinEntryTimeout(): Boolean = _pinEntryTimeout != null

    public fun shouldSerializePinMaxDigit(): Boolean = _pinMaxDigit != null

    public fun shouldSerializePinRetentionTimeout(): Boolean = _pinRetentionTimeout != null

    //endregion
}
