/*
 * Defines a protobuf message, via kotlinx.serialization, that describes how credential output is
 * laid out: optional delimiter and end bytes around a list of OutputData entries. Each entry gives
 * a data type, indicator bytes, alignment, digit format and digit count. Fields carry ProtoNumber
 * tags and are stored in private backing properties. Public properties read and write those
 * fields, and the shouldSerialize functions report whether a backing value is set. The three
 * nested enums carry explicit wire numbers and go through hand-written serializers that write and
 * read those numbers as Int, and the wrapper classes each hold one enum value in field 1.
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
 * Only the constructor parameters are encoded; the public properties in the body have no backing
 * field, so they are skipped by serialization and only forward to the private fields.
 */
@Serializable
data class CredentialOutputDescription (
    @ProtoNumber(1) 
    private var _delimiterChars: ByteArray? = null,
    @ProtoNumber(2) 
    private var _outputs: List<OutputData> = mutableListOf(),
    @ProtoNumber(3) 
    private var _endChars: ByteArray? = null,
) {
    var delimiterChars: ByteArray?
        get() = _delimiterChars
        set(value) { _delimiterChars = value }
    /**
     * True whenever delimiter bytes were given, even a zero-length array; false only when the
     * field is null.
     */
    fun shouldSerializeDelimiterChars(): Boolean = _delimiterChars != null
    var endChars: ByteArray?
        get() = _endChars
        set(value) { _endChars = value }
    fun shouldSerializeEndChars(): Boolean = _endChars != null
    var outputs: List<OutputData>
        get() = _outputs
        set(value) { _outputs = value }
    fun shouldSerializeOutputs(): Boolean = _outputs != null
    
    /**
     * DigitFormatSerializer writes valueEnum, not the ordinal. UNKNOWN is 65535 and is listed
     * first, which the serializer relies on when it picks a fallback.
     */
    @kotlinx.serialization.Serializable(with = DigitFormatSerializer::class)
    enum class DigitFormat(val valueEnum: Int) {
        DigitFormat_UNKNOWN(65535),
        DigitFormat_BINARY(1),
        DigitFormat_DECIMAL(2),
        DigitFormat_HEXADECIMAL(3),
        DigitFormat_WIEGAND(4),
    }
    
    class DigitFormatSerializer: KSerializer<DigitFormat?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DigitFormat",
                PrimitiveKind.INT)
        /**
         * Matches the decoded Int against valueEnum. first throws NoSuchElementException when
         * nothing matches, and the catch block then chooses the result.
         */
        override fun deserialize(decoder: Decoder): DigitFormat? {
            val decoded = decoder.decodeInt()
            return try {
                DigitFormat.values().first() { it.valueEnum == decoded }
            } catch (e: Exception) {
                val values = DigitFormat.values()
                val minValue = values.first()
                val maxValue = values.last()
                // With UNKNOWN listed first, the fallback is the second constant, BINARY (1);
                // otherwise it is the first constant.
                val defaultValue = if (minValue.valueEnum == 65535 && values.size > 1) {
                    values[1]
                } else {
                    minValue
                }
                // Traced with these constants: for 0, 0 < 1, but the last constant WIEGAND is 4,
                // not 65535, and the fallback is 1, not 0, so the result is null. For 9 the else
                // branch also gives null, so any unmatched number decodes to null.
                if (decoded < (defaultValue?.valueEnum ?: 0)) {
                    if (maxValue?.valueEnum == 65535) {
                        maxValue
                    } else if (defaultValue?.valueEnum == 0) {
                        defaultValue
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
        /**
         * Writes the constant's valueEnum; for a null value nothing is written.
         */
        override fun serialize(encoder: Encoder, value: DigitFormat?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }
    }
    
    /**
     * Wraps one DigitFormat as field 1 of its own message, using the Int mapping of
     * DigitFormatSerializer.
     */
    @Serializable
    data class DigitformatSingle (
        @ProtoNumber(1) 
        private val digitformat: DigitFormat?,
    )
    
    @kotlinx.serialization.Serializable(with = DataTypeSerializer::class)
    enum class DataType(val valueEnum: Int) {
        DataType_UNKNOWN(65535),
        DataType_FACILITY(1),
        DataType_CREDENTIAL_NUMBER(2),
        DataType_CREDENTIAL_TYPE(3),
        DataType_CREDENTIAL_DATA(4),
        DataType_BIT_LENGTH(5),
    }
    
    /**
     * Uses the same matching and fallback as DigitFormatSerializer. Here the fallback is FACILITY
     * (1) and the last constant is BIT_LENGTH (5), so unmatched numbers again decode to null.
     */
    class DataTypeSerializer: KSerializer<DataType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DataType",
                PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): DataType? {
            val decoded = decoder.decodeInt()
            return try {
                DataType.values().first() { it.valueEnum == decoded }
            } catch (e: Exception) {
                val values = DataType.values()
                val minValue = values.first()
                val maxValue = values.last()
                val defaultValue = if (minValue.valueEnum == 65535 && values.size > 1) {
                    values[1]
                } else {
                    minValue
                }
                if (decoded < (defaultValue?.valueEnum ?: 0)) {
                    if (maxValue?.valueEnum == 65535) {
                        maxValue
                    } else if (defaultValue?.valueEnum == 0) {
                        defaultValue
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
        override fun serialize(encoder: Encoder, value: DataType?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }
    }
    
    @Serializable
    data class DatatypeSingle (
        @ProtoNumber(1) 
        private val datatype: DataType?,
    )
    
    @kotlinx.serialization.Serializable(with = DataAlignSerializer::class)
    enum class DataAlign(val valueEnum: Int) {
        DataAlign_UNKNOWN(65535),
        DataAlign_LEFT(1),
        DataAlign_RIGHT(2),
    }
    
    /**
     * Follows the same scheme for DataAlign: the fallback is LEFT (1) and the last constant is
     * RIGHT (2). So 0 or 3 decodes to null, while 65535 matches UNKNOWN directly.
     */
    class DataAlignSerializer: KSerializer<DataAlign?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DataAlign",
                PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): DataAlign? {
            val decoded = decoder.decodeInt()
            return try {
                DataAlign.values().first() { it.valueEnum == decoded }
            } catch (e: Exception) {
                val values = DataAlign.values()
                val minValue = values.first()
                val maxValue = values.last()
                val defaultValue = if (minValue.valueEnum == 65535 && values.size > 1) {
                    values[1]
                } else {
                    minValue
                }
                if (decoded < (defaultValue?.valueEnum ?: 0)) {
                    if (maxValue?.valueEnum == 65535) {
                        maxValue
                    } else if (defaultValue?.valueEnum == 0) {
                        defaultValue
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
        override fun serialize(encoder: Encoder, value: DataAlign?) {
            value?.let { encoder.encodeInt(it.valueEnum) }
        }
    }
    
    @Serializable
    data class DataalignSingle (
        @ProtoNumber(1) 
        private val dataalign: DataAlign?,
    )
    
    
    /**
     * One output entry. All six fields default to null, so an entry built with no arguments has
     * none of them set and every shouldSerialize function returns false.
     */
    @Serializable
    data class OutputData (
        @ProtoNumber(1) 
        private var _type: DataType? = null,
        @ProtoNumber(2) 
        private var _startIndicatorChars: ByteArray? = null,
        @ProtoNumber(3) 
        private var _endIndicatorChars: ByteArray? = null,
        @ProtoNumber(4) 
        private var _align: DataAlign? = null,
        @ProtoNumber(5) 
        private var _digitFormat: DigitFormat? = null,
        @ProtoNumber(6) 
        private var _digitNumber: UInt? = null,
    ) {
        /**
         * Reads back DataType_UNKNOWN when nothing is set, so this getter never returns null. Use
         * shouldSerializeType to tell an unset type from an explicitly stored UNKNOWN.
         */
        var type: DataType?
            get() = _type ?: DataType.DataType_UNKNOWN
            set(value) { _type = value }
        fun shouldSerializeType(): Boolean = _type != null
        var startIndicatorChars: ByteArray?
            get() = _startIndicatorChars
            set(value) { _startIndicatorChars = value }
        fun shouldSerializeStartIndicatorChars(): Boolean = _startIndicatorChars != null
        var endIndicatorChars: ByteArray?
            get() = _endIndicatorChars
            set(value) { _endIndicatorChars = value }
        fun shouldSerializeEndIndicatorChars(): Boolean = _endIndicatorChars != null
        /**
         * Uses the same defaulting as type: an unset field reads as DataAlign_UNKNOWN, while
         * shouldSerializeAlign still reports false.
         */
        var align: DataAlign?
            get() = _align ?: DataAlign.DataAlign_UNKNOWN
            set(value) { _align = value }
        fun shouldSerializeAlign(): Boolean = _align != null
        /**
         * An unset field reads as DigitFormat_UNKNOWN. Assigning null clears the stored value, and
         * the getter falls back to that default again.
         */
        var digitFormat: DigitFormat?
            get() = _digitFormat ?: DigitFormat.DigitFormat_UNKNOWN
            set(value) { _digitFormat = value }
        fun shouldSerializeDigitFormat(): Boolean = _digitFormat != null
        /**
         * This getter has no default, so an unset digit count reads as null.
         */
        var digitNumber: UInt?
            get() = _digitNumber
            set(value) { _digitNumber = value }
        fun shouldSerializeDigitNumber(): Boolean = _digitNumber != null
    }
}
