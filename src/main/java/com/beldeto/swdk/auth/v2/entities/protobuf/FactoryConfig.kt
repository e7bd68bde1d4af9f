/*
 * Holds a protobuf message with a device id, a Wi-Fi MAC address and a flash size as fields 1 to
 * 3, encoded through kotlinx serialization. Public properties read and write private nullable
 * backing fields, and those backing fields are what gets serialized. The shouldSerialize functions
 * report whether each field holds a value. Flash size goes on the wire as its integer code through
 * a custom serializer that returns a value instead of throwing on unknown codes.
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
data class FactoryConfig(
    @ProtoNumber(1)
    private var _deviceId: ByteArray? = null,
    @ProtoNumber(2)
    private var _wifiMacAddress: ByteArray? = null,
    @ProtoNumber(3)
    private var _flashSize: FLASH_SIZE? = null,
) {
    var deviceId: ByteArray?
        set(value) {
            _deviceId = value
        }
        get() = _deviceId

    var wifiMacAddress: ByteArray?
        set(value) {
            _wifiMacAddress = value
        }
        get() = _wifiMacAddress

    // Reads as FLASH_SIZE_2M while no value has been set.
    var flashSize: FLASH_SIZE?
        set(value) {
            _flashSize = value
        }
        get() = _flashSize ?: FLASH_SIZE.FLASH_SIZE_2M

    /**
     * Checks the backing field directly, so flash size reports false while unset even though its
     * getter returns FLASH_SIZE_2M.
     */
    fun shouldSerializeDeviceId(): Boolean = _deviceId != null
    fun shouldSerializeFlashSize(): Boolean = _flashSize != null
    fun shouldSerializeWifiMacAddress(): Boolean = _wifiMacAddress != null

    @Serializable(FLASH_SIZESerializer::class)
    enum class FLASH_SIZE(val valueEnum: Int) {
        FLASH_SIZE_2M(1),
        FLASH_SIZE_16M(2),
    }

    class FLASH_SIZESerializer : KSerializer<FLASH_SIZE?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FLASH_SIZE", PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): FLASH_SIZE? {
            val raw = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry matches raw, which sends
                // control to the fallback below.
                return FLASH_SIZE.values().first { it.valueEnum == raw }
            } catch (_: Exception) {
                // Unknown value: below the lowest known one it maps to a 65535 or 0 entry, otherwise to null.
                val first = FLASH_SIZE.values().first()
                val last = FLASH_SIZE.values().last()
                // With the entries here, the first code is 1, so default is FLASH_SIZE_2M. Raw 0
                // is below 1, but the last code is 2 and default's code is not 0, so it yields
                // null. Raw 5 skips the branch and also yields null.
                val default = if (first.valueEnum == 65535 && FLASH_SIZE.values().size > 1) FLASH_SIZE.values()[1] else first
                if (raw < default.valueEnum) {
                    if (last.valueEnum == 65535) {
                        return last
                    }
                    if (default.valueEnum == 0) {
                        return default
                    }
                }
                return null
            }
        }

        /**
         * A null value writes no integer at all.
         */
        override fun serialize(encoder: Encoder, value: FLASH_SIZE?) {
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    /**
     * Message wrapping a lone flash size as field 1.
     */
    @Serializable
    data class FlashsizeSingle(
        @ProtoNumber(1)
        private var flashsize: FLASH_SIZE?,
    )
}
