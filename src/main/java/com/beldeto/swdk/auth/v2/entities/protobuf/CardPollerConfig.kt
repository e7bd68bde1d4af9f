/*
 * Holds a protobuf-serializable card poller configuration: a list of poller entries, each with a
 * type and an optional poll window, plus an optional dual-card priority flag. Each data class
 * keeps its fields private under proto numbers and exposes them through public properties, with
 * shouldSerialize methods reporting whether a field holds a value. Poller types are written as
 * their integer codes by a custom serializer, which decodes unmatched codes to null given the
 * current entries.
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
data class CardPollerConfig(
    @ProtoNumber(1) private var _cardPollers: List<CardPoller> = ArrayList(),
    @ProtoNumber(2) private var _checkForDualCardPriority: Boolean? = null
) {
    var cardPollers: List<CardPoller>
        get() = _cardPollers
        set(value) {
            _cardPollers = value
        }
    var checkForDualCardPriority: Boolean?
        get() = _checkForDualCardPriority
        set(value) {
            _checkForDualCardPriority = value
        }

    fun shouldSerializeCardPollers(): Boolean = _cardPollers != null

    fun shouldSerializeCheckForDualCardPriority(): Boolean = _checkForDualCardPriority != null

    @Serializable
    data class CardPoller(
        @ProtoNumber(1) private var _type: PollerType? = null,
        @ProtoNumber(2) private var _pollWindow: UInt? = null
    ) {
        var pollWindow: UInt?
            get() = _pollWindow
            set(value) {
                _pollWindow = value
            }
        var type: PollerType
            get() = _type ?: PollerType.POLLER_TYPE_UNKNOWN
            set(value) {
                _type = value
            }

        fun shouldSerializePollWindow(): Boolean = _pollWindow != null

        fun shouldSerializeType(): Boolean = _type != null
    }

    @Serializable(with = PollerTypeSerializer::class)
    enum class PollerType(val valueEnum: Int) {
        /**
         * Declared first, so values().first() in the deserializer returns this entry.
         */
        POLLER_TYPE_UNKNOWN(65535),
        CARD_LF_FSK_FARPOINTE2(1),
        CARD_HF_CSN(2),
        CARD_HF_VAS(3),
        CARD_HF_DESFIRE(4),
        CARD_HF_ICLASS(5),
        CARD_LF_ASK_CASI_RUSCO(6),
        CARD_LF_PSK(7),
        CARD_LF_FSK_HID_PROX(8),
        CARD_HF_ICLASS_SIO_PROCESSOR(9),
        CARD_HF_PIV_CCURE(10),
        CARD_HF_DESFIRE_HCE(11),
        CARD_HF_ISO15693_CSN(12),
        CARD_HF_DESFIRE_FIDO(13),
        CARD_HF_PIV_FASCN(14)
    }

    class PollerTypeSerializer : KSerializer<PollerType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("PollerType", PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): PollerType? {
            val value = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry has this code, which sends
                // control to the catch block.
                return PollerType.values().first {
                    it.valueEnum == value
                }
            } catch (e: Exception) {
                // Unmatched values below the known range map to the unknown entry
                var defaultValue = PollerType.values().first()
                val lastValue = PollerType.values().last()
                // Skips the unknown entry at index 0, so the lower bound becomes
                // CARD_LF_FSK_FARPOINTE2 with code 1.
                if (defaultValue.valueEnum == PollerType.POLLER_TYPE_UNKNOWN.valueEnum && PollerType.values().size > 1)
                    defaultValue = PollerType.values()[1]
                // Example: code 0 is below 1, but the last entry has code 14, not 65535, and the
                // lower bound is 1, not 0, so neither return fires.
                if (value < defaultValue.valueEnum) {
                    if (lastValue.valueEnum == PollerType.POLLER_TYPE_UNKNOWN.valueEnum)
                        return lastValue
                    if (defaultValue.valueEnum == 0)
                        return defaultValue
                }
            }
            // Every unmatched code not returned above ends here, including codes above 14 such as
            // 20.
            return null
        }
        override fun serialize(encoder: Encoder, value: PollerType?) {
            // A null type writes nothing, so no integer is emitted.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    /**
     * Wraps a single poller type as proto field 1.
     */
    @Serializable
    data class PollertypeSingle(
        @ProtoNumber(1) private var pollertype: PollerType?
    )
}
