/*
 * Models a protobuf message for device Wi-Fi status using kotlinx.serialization, where each
 * @ProtoNumber gives a field's wire tag. Every field is a private nullable backing property that
 * defaults to null, so a tag missing from the input decodes as null. The public properties read
 * and write those fields, and each shouldSerializeX method reports whether its field is set. The
 * two nested messages hold enums, and each enum is written as a plain int by its own KSerializer.
 * That serializer maps unknown ints back to a default value or to null.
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
 * Top-level message with four optional fields; null on any of them means that tag was absent or
 * was never set.
 */
@Serializable
data class WifiInfoV2(
    @ProtoNumber(1)
    private var _secureBoot: Boolean? = null,
    @ProtoNumber(2)
    private var _flashEncrypt: Boolean? = null,
    @ProtoNumber(3)
    private var _disconnectInfo: DisconnectInfo? = null,
    @ProtoNumber(4)
    private var _serverConnInfo: ServerConnHandle? = null,
) {
    /**
     * These accessors pass values through unchanged, so null still means unset here, unlike the
     * defaulting getters in the nested classes.
     */
    public var secureBoot: Boolean?
        get() = _secureBoot
        set(value: Boolean?) {
            _secureBoot = value
        }

    public var flashEncrypt: Boolean?
        get() = _flashEncrypt
        set(value: Boolean?) {
            _flashEncrypt = value
        }

    public var disconnectInfo: DisconnectInfo?
        get() = _disconnectInfo
        set(value: DisconnectInfo?) {
            _disconnectInfo = value
        }

    public var serverConnInfo: ServerConnHandle?
        get() = _serverConnInfo
        set(value: ServerConnHandle?) {
            _serverConnInfo = value
        }

    /**
     * Each of these checks the raw backing field, so it is true only after a decode or a setter
     * has stored a non-null value.
     */
    public fun shouldSerializeDisconnectInfo(): Boolean = _disconnectInfo != null

    public fun shouldSerializeFlashEncrypt(): Boolean = _flashEncrypt != null

    public fun shouldSerializeSecureBoot(): Boolean = _secureBoot != null

    public fun shouldSerializeServerConnInfo(): Boolean = _serverConnInfo != null

    /**
     * Nested message for tag 3, pairing the chip enum with a numeric reason.
     */
    @Serializable
    public data class DisconnectInfo(
        @ProtoNumber(1)
        private var _wifiChipType: WifiChipType? = null,
        @ProtoNumber(2)
        private var _disconnectReason: UInt? = null,
    ) {
        /**
         * Reads UNKNOWN when the field is unset, so this property cannot tell unset from an
         * explicit UNKNOWN; use shouldSerializeWifiChipType for that.
         */
        public var wifiChipType: WifiChipType
            get() = _wifiChipType ?: WifiChipType.UNKNOWN
            set(value: WifiChipType) {
                _wifiChipType = value
            }

        public var disconnectReason: UInt?
            get() = _disconnectReason
            set(value: UInt?) {
                _disconnectReason = value
            }

        public fun shouldSerializeDisconnectReason(): Boolean = _disconnectReason != null

        /**
         * Returns false on a fresh instance even though wifiChipType already reads UNKNOWN.
         */
        public fun shouldSerializeWifiChipType(): Boolean = _wifiChipType != null
    }

    /**
     * Nested message for tag 4; the two enum getters fall back to their zero-valued constants when
     * unset.
     */
    @Serializable
    public data class ServerConnHandle(
        @ProtoNumber(1)
        private var _connState: ServerConnState? = null,
        @ProtoNumber(2)
        private var _pollingType: ServerPollingType? = null,
        @ProtoNumber(3)
        private var _connStateErr: UInt? = null,
    ) {
        /**
         * Falls back to IDLE when unset, and pollingType below falls back to API_DEFAULT in the
         * same way.
         */
        public var connState: ServerConnState
            get() = _connState ?: ServerConnState.IDLE
            set(value: ServerConnState) {
                _connState = value
            }

        public var pollingType: ServerPollingType
            get() = _pollingType ?: ServerPollingType.API_DEFAULT
            set(value: ServerPollingType) {
                _pollingType = value
            }

        public var connStateErr: UInt?
            get() = _connStateErr
            set(value: UInt?) {
                _connStateErr = value
            }

        public fun shouldSerializeConnState(): Boolean = _connState != null

        public fun shouldSerializeConnStateErr(): Boolean = _connStateErr != null

        public fun shouldSerializePollingType(): Boolean = _pollingType != null
    }

    /**
     * valueEnum is the int written on the wire; ordinal is not used.
     */
    @Serializable(with = WifiChipTypeSerializer::class)
    public enum class WifiChipType(
        public val valueEnum: Int,
    ) {
        UNKNOWN(0),
        CYPRESS(1),
        ESP(2),
    }

    /**
     * Shared int codec for WifiChipType; it is nullable so decoding can yield null for values it
     * cannot map.
     */
    internal class WifiChipTypeSerializer : KSerializer<WifiChipType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("WifiChipType", PrimitiveKind.INT)

        /**
         * A null value makes no encoder call at all.
         */
        override fun serialize(encoder: Encoder, value: WifiChipType?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }

        override fun deserialize(decoder: Decoder): WifiChipType? {
            val decoded = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no constant matches, which sends
                // control to the fallback below.
                enumValues<WifiChipType>().first { it.valueEnum == decoded }
            } catch (e: Exception) {
                // Unknown value: fall back to a default where the enum defines one
                val values = enumValues<WifiChipType>()
                var firstValue = values.first()
                val lastValue = values.last()
                // If the first constant carries 0xFFFF, the range check uses the second constant
                // as the lowest value instead.
                if (firstValue.valueEnum == 0xFFFF && values.size > 1) {
                    firstValue = values[1]
                }
                // Only inputs below the lowest constant get a fallback. Example: decoded -1 is
                // less than UNKNOWN's 0, no constant is 0xFFFF, and the first value is 0, so the
                // result is UNKNOWN.
                if (decoded < firstValue.valueEnum) {
                    if (lastValue.valueEnum == 0xFFFF) {
                        return lastValue
                    }
                    if (firstValue.valueEnum == 0) {
                        return firstValue
                    }
                }
                // Inputs above the defined range end up here. For example, decoded 7 is not below
                // 0, so the result is null.
                null
            }
        }
    }

    /**
     * Wraps a single WifiChipType as field 1 so the enum can be encoded on its own as a message.
     */
    @Serializable
    public data class WifichiptypeSingle(
        @ProtoNumber(1)
        private val wifichiptype: WifiChipType?,
    )

    @Serializable(with = ServerConnStateSerializer::class)
    public enum class ServerConnState(
        public val valueEnum: Int,
    ) {
        IDLE(0),
        SYNC_TIME(1),
        GET_CONFIG(2),
        CONNECTING(3),
        CONNECTED(4),
        DISCONNECTED(5),
    }

    /**
     * Same lookup and fallback as WifiChipTypeSerializer, applied to ServerConnState.
     */
    internal class ServerConnStateSerializer : KSerializer<ServerConnState?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ServerConnState", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: ServerConnState?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }

        override fun deserialize(decoder: Decoder): ServerConnState? {
            val decoded = decoder.decodeInt()
            return try {
                enumValues<ServerConnState>().first { it.valueEnum == decoded }
            } catch (e: Exception) {
                // Unknown value: fall back to a default where the enum defines one
                val values = enumValues<ServerConnState>()
                var firstValue = values.first()
                val lastValue = values.last()
                if (firstValue.valueEnum == 0xFFFF && values.size > 1) {
                    firstValue = values[1]
                }
                // Example: -3 is below IDLE's 0, so it returns IDLE. A value of 9 is above
                // CONNECTED's range and falls through to null.
                if (decoded < firstValue.valueEnum) {
                    if (lastValue.valueEnum == 0xFFFF) {
                        return lastValue
                    }
                    if (firstValue.valueEnum == 0) {
                        return firstValue
                    }
                }
                null
            }
        }
    }

    @Serializable(with = ServerPollingTypeSerializer::class)
    public enum class ServerPollingType(
        public val valueEnum: Int,
    ) {
        API_DEFAULT(0),
        API(1),
        MQTT(2),
    }

    /**
     * Same codec applied to ServerPollingType.
     */
    internal class ServerPollingTypeSerializer : KSerializer<ServerPollingType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ServerPollingType", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: ServerPollingType?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }

        override fun deserialize(decoder: Decoder): ServerPollingType? {
            val decoded = decoder.decodeInt()
            return try {
                enumValues<ServerPollingType>().first { it.valueEnum == decoded }
            } catch (e: Exception) {
                // Unknown value: fall back to a default where the enum defines one
                val values = enumValues<ServerPollingType>()
                var firstValue = values.first()
                val lastValue = values.last()
                if (firstValue.valueEnum == 0xFFFF && values.size > 1) {
                    firstValue = values[1]
                }
                // Example: -1 decodes to API_DEFAULT, while 5 is not below 0 and yields null.
                if (decoded < firstValue.valueEnum) {
                    if (lastValue.valueEnum == 0xFFFF) {
                        return lastValue
                    }
                    if (firstValue.valueEnum == 0) {
                        return firstValue
                    }
                }
                null
            }
        }
    }

    /**
     * Single-field wrapper that puts a ServerConnState at tag 1.
     */
    @Serializable
    public data class ServerconnstateSingle(
        @ProtoNumber(1)
        private val serverconnstate: ServerConnState?,
    )

    /**
     * Single-field wrapper that puts a ServerPollingType at tag 1.
     */
    @Serializable
    public data class ServerpollingtypeSingle(
        @ProtoNumber(1)
        private val serverpollingtype: ServerPollingType?,
    )
}
