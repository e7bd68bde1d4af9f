/*
 * Models a card-format description as protobuf messages for kotlinx.serialization: a bit length,
 * two nested masks, a facility number and a credential-type byte mask, each optional. Only the
 * private underscore fields carry proto numbers and are encoded. The public properties have no
 * backing fields and only read and write those fields, so they add nothing to the wire format. The
 * shouldSerialize methods let callers tell an unset field from one holding a value. The mask type
 * enum goes through a custom serializer that writes its valueEnum code rather than its ordinal.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Because this is a data class, equals and hashCode compare the ByteArray field by reference, not
 * by contents.
 */
@Serializable
public data class CardSystemFormat(
    @ProtoNumber(number = 1) private var _bitLen: UInt? = null,
    @ProtoNumber(number = 2) private var _facilityMask: DataMask? = null,
    @ProtoNumber(number = 3) private var _cardNumberMask: DataMask? = null,
    @ProtoNumber(number = 4) private var _facilityNumber: ULong? = null,
    @ProtoNumber(number = 5) private var _credentialTypeMask: ByteArray? = null
) {
    public var bitLen: UInt?
        get() {
            return _bitLen
        }
        set(value) {
            _bitLen = value
        }

    public var facilityMask: DataMask?
        get() {
            return _facilityMask
        }
        set(value) {
            _facilityMask = value
        }

    public var cardNumberMask: DataMask?
        get() {
            return _cardNumberMask
        }
        set(value) {
            _cardNumberMask = value
        }

    public var facilityNumber: ULong?
        get() {
            return _facilityNumber
        }
        set(value) {
            _facilityNumber = value
        }

    public var credentialTypeMask: ByteArray?
        get() {
            return _credentialTypeMask
        }
        set(value) {
            _credentialTypeMask = value
        }

    /**
     * Each of these returns true only once its field is non-null, so an unset field and a cleared
     * field look the same.
     */
    public fun shouldSerializeBitLen(): Boolean = _bitLen != null
    public fun shouldSerializeCardNumberMask(): Boolean = _cardNumberMask != null
    public fun shouldSerializeCredentialTypeMask(): Boolean = _credentialTypeMask != null
    public fun shouldSerializeFacilityMask(): Boolean = _facilityMask != null
    public fun shouldSerializeFacilityNumber(): Boolean = _facilityNumber != null

    @Serializable
    public data class DataMask(
        @ProtoNumber(number = 1) private var _type: DataMaskType? = null,
        @ProtoNumber(number = 2) private var _mask: ByteArray? = null
    ) {
        /**
         * An absent type reads as DataMaskType_UNKNOWN, while shouldSerializeType still reports
         * false for it.
         */
        public var type: DataMaskType
            get() {
                return _type ?: DataMaskType.DataMaskType_UNKNOWN
            }
            set(t) {
                _type = t
            }

        public var mask: ByteArray?
            get() {
                return _mask
            }
            set(value) {
                _mask = value
            }

        public fun shouldSerializeMask(): Boolean = _mask != null
        public fun shouldSerializeType(): Boolean = _type != null
    }

    @Serializable(with = DataMaskTypeSerializer::class)
    public enum class DataMaskType(public val valueEnum: Int) {
        DataMaskType_UNKNOWN(65535),
        DataMaskType_BINARY(1),
        DataMaskType_DECIMAL(2)
    }

    public class DataMaskTypeSerializer : KSerializer<DataMaskType?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("DataMaskType", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): DataMaskType? {
            val value = decoder.decodeInt()
            try {
                // first throws NoSuchElementException when no entry matches, and that exception
                // drives the fallback below.
                return DataMaskType.values().first { it.valueEnum == value }
            } catch (e: Exception) {
                // Unmatched value: fall back to the 65535 sentinel or a zero-valued entry when below the smallest known value
                val enumList: Array<DataMaskType> = DataMaskType.values()

                var min = enumList.first()
                val max: DataMaskType = enumList.last()

                // This skips the 65535 entry so that min is the smallest real code. With the
                // current order, min becomes DataMaskType_BINARY (1) and max stays
                // DataMaskType_DECIMAL (2).
                if (min.valueEnum == 65535 && enumList.size > 1)
                    min = enumList[1]

                // With those entries, max is not 65535 and min is not 0, so neither branch
                // returns. A value of 0 and a value of 7 both end at null.
                if (value < min.valueEnum) {
                    if (max.valueEnum == 65535)
                        return max
                    else if (min.valueEnum == 0)
                        return min
                }
                return null
            }
        }

        override fun serialize(encoder: Encoder, value: DataMaskType?) {
            // A null value writes no int.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    /**
     * Wraps a single mask type as field 1 of its own message.
     */
    @Serializable @OptIn(ExperimentalSerializationApi::class)
    public data class DatamasktypeSingle(
        @ProtoNumber(number = 1) private var datamasktype: DataMaskType?
    )
}
