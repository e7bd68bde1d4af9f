/*
 * Models a protobuf write-config command whose three optional fields are tagged 1 to 3, with
 * nested enum types and message classes that share the same encoding. Each optional field sits in
 * a nullable private backing property that a public property wraps; some getters supply a default
 * when the field is unset. Each shouldSerialize method reports whether its backing field was
 * actually set, so a default returned by a getter is not mistaken for a stored value. The two
 * enums are written on the wire by custom serializers as their valueEnum integers rather than as
 * ordinals.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@kotlinx.serialization.Serializable
data class WriteConfigCmd(
    @kotlinx.serialization.protobuf.ProtoNumber(1) private var _cmdType: CmdType? = null,
    @kotlinx.serialization.protobuf.ProtoNumber(2) private var _cmdData: ByteArray? = null,
    @kotlinx.serialization.protobuf.ProtoNumber(3) private var _configType: ConfigType? = null
) {
    /**
     * Reads as START_WRITE_CONFIG when no value was set or decoded, but _cmdType itself stays
     * null.
     */
    var cmdType: CmdType?
        get() = _cmdType ?: CmdType.START_WRITE_CONFIG
        set(value) { _cmdType = value }

    var cmdData: ByteArray?
        get() = _cmdData
        set(value) { _cmdData = value }

    /**
     * Falls back to WIFI_PROFILE_CONFIG the same way, leaving _configType null.
     */
    var configType: ConfigType?
        get() = _configType ?: ConfigType.WIFI_PROFILE_CONFIG
        set(value) { _configType = value }

    /**
     * Checks the backing field rather than the getter, because cmdType never returns null.
     */
    fun shouldSerializeCmdType(): Boolean = _cmdType != null

    fun shouldSerializeCmdData(): Boolean = _cmdData != null

    fun shouldSerializeConfigType(): Boolean = _configType != null

    @kotlinx.serialization.Serializable(with = CmdTypeSerializer::class)
    enum class CmdType (val valueEnum: Int) {
        START_WRITE_CONFIG(0x01),
        WRITE_CONFIG(0x02),
        COMPLETED_WRITE_CONFIG(0x03);
    }

    /**
     * Converts CmdType to and from its valueEnum integer, so wire value 2 maps to WRITE_CONFIG
     * whatever the declaration order is.
     */
    class CmdTypeSerializer : KSerializer<CmdType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CmdType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): CmdType? {
            val dValue = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry matches, and the catch block
                // turns that into a fallback result.
                return CmdType.values().first { it.valueEnum == dValue }
            } catch (ex: Exception) {
                // Unknown value: fall back to a 0xFFFF or zero entry if the enum has one
                val firstValue = CmdType.values().first()
                val lastValue = CmdType.values().last()
                // An entry at 0xFFFF in first position is skipped, so the next entry becomes the
                // reference value.
                val defValue =
                    if (firstValue.valueEnum == 0xFFFF && CmdType.values().size > 1) CmdType.values()[1] else firstValue

                // Only values below the reference entry can get a fallback. With the current
                // entries, 0 compares against START_WRITE_CONFIG (1), but no entry is 0xFFFF or 0,
                // so it yields null; 7 is not below 1 and also yields null.
                return if (dValue < defValue.valueEnum) {
                    if (lastValue.valueEnum == 0xFFFF) lastValue else if (defValue.valueEnum == 0x00) defValue else null
                } else null
            }
        }

        /**
         * Writes nothing for a null value, so the encoder receives no int in that case.
         */
        override fun serialize(encoder: Encoder, value: CmdType?) {
            value?.let { _it ->
                encoder.encodeInt(_it.valueEnum)
            }
        }
    }

    /**
     * Wraps a single CmdType as field 1.
     */
    @kotlinx.serialization.Serializable
    data class CmdtypeSingle(
        @kotlinx.serialization.protobuf.ProtoNumber(1) private val cmdtype: CmdType?
    )

    /**
     * Both fields are optional UInts whose getters return null when unset, with no defaults.
     */
    @kotlinx.serialization.Serializable
    data class StartWriteConfig(
        @kotlinx.serialization.protobuf.ProtoNumber(1) private var _configSize: UInt? = null,
        @kotlinx.serialization.protobuf.ProtoNumber(2) private var _crc32: UInt? = null
    ) {
        var configSize: UInt?
            get() = _configSize
            set(value) { _configSize = value }

        var crc32: UInt?
            get() = _crc32
            set(value) { _crc32 = value }

        fun shouldSerializeConfigSize(): Boolean = _configSize != null

        fun shouldSerializeCrc32(): Boolean = _crc32 != null

    }

    /**
     * Holds an optional UInt at tag 1 and optional bytes at tag 2, following the same
     * backing-field pattern.
     */
    @kotlinx.serialization.Serializable
    data class WriteConfig(
        @kotlinx.serialization.protobuf.ProtoNumber(1) private var _offset: UInt? = null,
        @kotlinx.serialization.protobuf.ProtoNumber(2) private var _data: ByteArray? = null
    ) {
        var offset: UInt?
            get() = _offset
            set(value) { _offset = value }

        var data: ByteArray?
            get() = _data
            set(value) { _data = value }

        fun shouldSerializeOffset(): Boolean = _offset != null

        fun shouldSerializeData(): Boolean = _data != null

    }

    @kotlinx.serialization.Serializable(with = ConfigTypeSerializer::class)
    enum class ConfigType (val valueEnum: Int) {
        WIFI_PROFILE_CONFIG(0x01),
        WIFI_CONFIG(0x02);
    }

    /**
     * Works the same way as CmdTypeSerializer, mapping 1 and 2 to WIFI_PROFILE_CONFIG and
     * WIFI_CONFIG.
     */
    class ConfigTypeSerializer : KSerializer<ConfigType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ConfigType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): ConfigType? {
            val dValue = decoder.decodeInt()
            try {
                return ConfigType.values().first { it.valueEnum == dValue }
            } catch (ex: Exception) {
                // Unknown value: fall back to a 0xFFFF or zero entry if the enum has one
                val firstValue = ConfigType.values().first()
                val lastValue = ConfigType.values().last()
                val defValue = if (firstValue.valueEnum == 0xFFFF && ConfigType.values().size > 1) ConfigType.values()[1] else firstValue

                // Here the reference entry is WIFI_PROFILE_CONFIG (1), so an unknown 0 or 5 also
                // decodes to null.
                return if (dValue < defValue.valueEnum)  {
                    if (lastValue.valueEnum == 0xFFFF) lastValue else if (defValue.valueEnum == 0x00) defValue else null
                } else null
            }
        }

        override fun serialize(encoder: Encoder, value: ConfigType?) {
            value?.let { _it ->
                encoder.encodeInt(_it.valueEnum)
            }
        }
    }

    /**
     * Wraps a single ConfigType as field 1.
     */
    @kotlinx.serialization.Serializable
    data class ConfigtypeSingle(
        @kotlinx.serialization.protobuf.ProtoNumber(1) private val configtype: ConfigType?
    )

}
