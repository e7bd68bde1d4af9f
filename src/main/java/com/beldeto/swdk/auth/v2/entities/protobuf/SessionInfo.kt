/*
 * Models a protobuf session message with five optional fields, tagged 1 to 5: configuration mode,
 * Telnet server settings, firmware capability, time zone and a MAC address. Each value lives in a
 * private nullable backing property behind a public property. A matching shouldSerialize function
 * reports whether that backing value is non-null. The configuration mode travels as its integer
 * code through a custom serializer, which maps unknown codes to a fallback entry or to null.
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
data class SessionInfo(
    @ProtoNumber(1)
    private var _configMode: ConfigurationMode? = null,
    @ProtoNumber(2)
    private var _telnetServerConfig: TelnetServerConfig? = null,
    @ProtoNumber(3)
    private var _firmwareCapability: FirmwareCapability? = null,
    @ProtoNumber(4)
    private var _timeZoneConfig: TimeZone? = null,
    @ProtoNumber(5)
    private var _macAddress: ByteArray? = null
) {
    // Falls back to CONFIG_MODE_UNIVERSAL when no mode is set
    var configMode: ConfigurationMode?
        get() = _configMode ?: ConfigurationMode.CONFIG_MODE_UNIVERSAL
        set(value) {
            _configMode = value
        }

    var telnetServerConfig: TelnetServerConfig?
        get() = _telnetServerConfig
        set(value) {
            _telnetServerConfig = value
        }

    var firmwareCapability: FirmwareCapability?
        get() = _firmwareCapability
        set(value) {
            _firmwareCapability = value
        }

    var timeZoneConfig: TimeZone?
        get() = _timeZoneConfig
        set(value) {
            _timeZoneConfig = value
        }

    var macAddress: ByteArray?
        get() = _macAddress
        set(value) {
            _macAddress = value
        }

    /**
     * Tests the backing field rather than the property, so a mode that comes only from the
     * UNIVERSAL fallback reports false here.
     */
    fun shouldSerializeConfigMode() = _configMode != null

    fun shouldSerializeTelnetServerConfig() = _telnetServerConfig != null

    fun shouldSerializeFirmwareCapability() = _firmwareCapability != null

    fun shouldSerializeTimeZoneConfig() = _timeZoneConfig != null

    fun shouldSerializeMacAddress() = _macAddress != null

    /**
     * Each entry carries the integer code used on the wire (0x01 and 0x02), not its ordinal.
     */
    @Serializable(with = ConfigurationModeSerializer::class)
    enum class ConfigurationMode(val valueEnum: Int) {
        CONFIG_MODE_UNIVERSAL(0x01),
        CONFIG_MODE_NORMAL(0x02),
    }

    class ConfigurationModeSerializer : KSerializer<ConfigurationMode?> {
        /**
         * A primitive INT descriptor makes the mode encode as a bare integer rather than as an
         * enum name.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ConfigurationMode", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): ConfigurationMode? {
            val value = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry has the decoded code, which
                // sends control to the fallback below.
                return ConfigurationMode.values().first { it.valueEnum == value }
            } catch (e: Exception) {
                val modes = ConfigurationMode.values()
                val minV = modes.first()
                val maxV = modes.last()
                // A first entry whose code is 0xFFFF is not used as the lower bound; the second
                // entry takes its place when there is one.
                val minEnum = if (minV.valueEnum == 0xFFFF && modes.size > 1) {
                    modes[1]
                } else {
                    minV
                }

                // value below the smallest known enum: fall back to a 0xFFFF last entry or a 0x00 first entry
                if (value < minEnum.valueEnum) {
                    if (maxV.valueEnum == 0xFFFF) return maxV
                    if (minEnum.valueEnum == 0x00) return minEnum
                }
                // With the current entries neither fallback applies. Decoding 0 gives 0 < 0x01,
                // but the last code is 0x02 and the lower bound is 0x01, so the result is null. An
                // unmatched code such as 5 also ends here.
                return null
            }
        }

        override fun serialize(encoder: Encoder, value: ConfigurationMode?) {
            // A null mode writes no integer at all.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    @Serializable
    data class ConfigurationmodeSingle(
        @ProtoNumber(1)
        private var configurationmode: ConfigurationMode?
    )

    /**
     * Nested Telnet message whose fields use tags 2 to 4; as in the outer class, each
     * shouldSerialize check tests the private backing value.
     */
    @Serializable
    data class TelnetServerConfig(
        @ProtoNumber(2)
        private var _expiredTime: ULong? = null,
        @ProtoNumber(3)
        private var _enableTelnetServer: Boolean? = null,
        @ProtoNumber(4)
        private var _password: String? = null,
    ) {
        var expiredTime: ULong?
            get() = _expiredTime
            set(value) {
                _expiredTime = value
            }

        var enableTelnetServer: Boolean?
            get() = _enableTelnetServer
            set(value) {
                _enableTelnetServer = value
            }

        var password: String?
            get() = _password
            set(value) {
                _password = value
            }

        fun shouldSerializeExpiredTime() = _expiredTime != null

        fun shouldSerializeEnableTelnetServer() = _enableTelnetServer != null

        fun shouldSerializePassword() = _password != null
    }
}
