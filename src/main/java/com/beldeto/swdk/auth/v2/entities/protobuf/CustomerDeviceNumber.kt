/*
 * Holds one protobuf message for kotlinx.serialization, made of a credential format, a Wiegand
 * number as raw bytes, a startup send time and an optional nested sending schedule. Every field
 * sits in a private nullable backing property tagged with its wire number, so an absent field
 * decodes to null. The public properties read and write those backing fields, and the
 * shouldSerialize methods report which ones are set. The schedule type enum goes on the wire as
 * its own integer through a custom serializer, and equals, hashCode and toString are written by
 * hand so byte arrays are handled by content.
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
 * The ProtoNumber tags 1, 2, 4 and 5 are the field numbers on the wire, so renumbering one breaks
 * decoding of data encoded earlier.
 */
@Serializable
data class CustomerDeviceNumber(
    @ProtoNumber(1) private var _credentialFormat: CredentialFormat? = null,
    @ProtoNumber(2) private var _customerDeviceWiegandNumber: ByteArray? = null,
    @ProtoNumber(4) private var _startupSendTime: UInt? = null,
    @ProtoNumber(5) private var _sendingSchedule: SendingSchedule? = null
) {
    /**
     * Nested schedule message using tags 1 to 4 and 6; like the outer class, every field defaults
     * to null until decoded or set.
     */
    @Serializable
    data class SendingSchedule(
        @ProtoNumber(1) private var _startDayTimeSec: UInt? = null,

        @ProtoNumber(2) private var _endDayTimeSec: UInt? = null,

        @ProtoNumber(3) private var _dayOfWeek: ByteArray? = null,

        @ProtoNumber(4) private var _dayInterval: UInt? = null,

        @ProtoNumber(6) private var _sendingScheduleType: SendingScheduleType? = null
    ) {
        var startDayTimeSec: UInt?
            get() = _startDayTimeSec
            set(value) {
                _startDayTimeSec = value
            }

        var endDayTimeSec: UInt?
            get() = _endDayTimeSec
            set(value) {
                _endDayTimeSec = value
            }

        var dayOfWeek: ByteArray?
            get() = _dayOfWeek
            set(value) {
                _dayOfWeek = value
            }

        var dayInterval: UInt?
            get() = _dayInterval
            set(value) {
                _dayInterval = value
            }

        /**
         * An unset type reads as SENDING_SCHEDULE_TYPE_UNKNOWN while the backing field stays null,
         * so shouldSerializeSendingScheduleType is false until a value, even UNKNOWN, is assigned.
         */
        var sendingScheduleType: SendingScheduleType
            get() = _sendingScheduleType ?: SendingScheduleType.SENDING_SCHEDULE_TYPE_UNKNOWN
            set(value) {
                _sendingScheduleType = value
            }

        /**
         * These checks look at the backing fields, not the getters, so a type that only reads as
         * UNKNOWN through its default still reports false.
         */
        fun shouldSerializeDayInterval(): Boolean = _dayInterval != null

        fun shouldSerializeDayOfWeek(): Boolean = _dayOfWeek != null

        fun shouldSerializeEndDayTimeSec(): Boolean = _endDayTimeSec != null

        fun shouldSerializeSendingScheduleType(): Boolean = _sendingScheduleType != null

        fun shouldSerializeStartDayTimeSec(): Boolean = _startDayTimeSec != null

        /**
         * dayOfWeek needs contentEquals because arrays otherwise compare by identity; the nullable
         * form treats two null arrays as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SendingSchedule) return false

            if (_startDayTimeSec != other._startDayTimeSec) return false
            if (_endDayTimeSec != other._endDayTimeSec) return false
            if (!_dayOfWeek.contentEquals(other._dayOfWeek)) return false
            if (_dayInterval != other._dayInterval) return false
            if (_sendingScheduleType != other._sendingScheduleType) return false

            return true
        }

        /**
         * Mixes in contentHashCode for the array so that schedules equal by content also share a
         * hash.
         */
        override fun hashCode(): Int {
            var result = _startDayTimeSec?.hashCode() ?: 0
            result = 31 * result + (_endDayTimeSec?.hashCode() ?: 0)
            result = 31 * result + (_dayOfWeek?.contentHashCode() ?: 0)
            result = 31 * result + (_dayInterval?.hashCode() ?: 0)
            result = 31 * result + (_sendingScheduleType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SendingSchedule(_startDayTimeSec=$_startDayTimeSec, _endDayTimeSec=$_endDayTimeSec, _dayOfWeek=${_dayOfWeek.contentToString()}, _dayInterval=$_dayInterval, _sendingScheduleType=$_sendingScheduleType)"
        }
    }

    /**
     * Wraps a single schedule type at tag 1; the constructor parameter has no default, so a value
     * or null must be passed.
     */
    @Serializable
    data class SendingscheduletypeSingle(
        @ProtoNumber(1) private var sendingscheduletype: SendingScheduleType?
    )

    /**
     * Uses the custom serializer below, so each entry is encoded by valueEnum and not by ordinal;
     * for example DAY_OF_WEEK goes out as 2.
     */
    @Serializable(with = SendingScheduleTypeSerializer::class)
    enum class SendingScheduleType(val valueEnum: Int) {
        SENDING_SCHEDULE_TYPE_UNKNOWN(65535),
        DAILY(1),
        DAY_OF_WEEK(2)
    }

    class SendingScheduleTypeSerializer : KSerializer<SendingScheduleType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            "SendingScheduleType",
            PrimitiveKind.INT
        )

        /**
         * Decodes an integer and returns the entry whose valueEnum matches it, otherwise a
         * fallback.
         */
        override fun deserialize(decoder: Decoder): SendingScheduleType? {
            return decoder.decodeInt().let { int ->
                try {
                    // first throws NoSuchElementException when no entry matches, and the catch
                    // below handles that case.
                    SendingScheduleType.values().first { it.valueEnum == int }
                } catch (e: Exception) {
                    // Unmatched value: fall back to the unknown entry or the zero entry, else null
                    SendingScheduleType.values().first().let {
                        // The first entry is UNKNOWN (65535), so enumMinValue becomes DAILY (1).
                        val enumMinValue = if (it.valueEnum == 65535 && SendingScheduleType.values().size > 1) {
                            SendingScheduleType.values()[1]
                        } else it
                        // With the current entries every unmatched value gives null. Decoding 3: 3
                        // < 1 is false, so null. Decoding 0: 0 < 1, but the last entry is
                        // DAY_OF_WEEK (2), not 65535, and DAILY's value is 1, not 0, so also null.
                        if (int < enumMinValue.valueEnum) {
                            val enumMaxValue = SendingScheduleType.values().last()
                            if (enumMaxValue.valueEnum == 65535) {
                                enumMaxValue
                            } else if (enumMinValue.valueEnum == 0) {
                                enumMinValue
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
            }
        }

        /**
         * A null value writes nothing; otherwise the entry's integer is written, for example 65535
         * for SENDING_SCHEDULE_TYPE_UNKNOWN.
         */
        override fun serialize(encoder: Encoder, value: SendingScheduleType?) {
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    /**
     * Reads as CredentialFormat_Unknown while unset, but shouldSerializeCredentialFormat stays
     * false until a value is assigned.
     */
    var credentialFormat: CredentialFormat
        get() = _credentialFormat ?: CredentialFormat.CredentialFormat_Unknown
        set(value) {
            _credentialFormat = value
        }

    var customerDeviceWiegandNumber: ByteArray?
        get() = _customerDeviceWiegandNumber
        set(value) {
            _customerDeviceWiegandNumber = value
        }

    var sendingSchedule: SendingSchedule?
        get() = _sendingSchedule
        set(value) {
            _sendingSchedule = value
        }

    var startupSendTime: UInt?
        get() = _startupSendTime
        set(value) {
            _startupSendTime = value
        }

    fun shouldSerializeCredentialFormat(): Boolean = _credentialFormat != null

    fun shouldSerializeCustomerDeviceWiegandNumber(): Boolean = _customerDeviceWiegandNumber != null

    fun shouldSerializeSendingSchedule(): Boolean = _sendingSchedule != null

    fun shouldSerializeStartupSendTime(): Boolean = _startupSendTime != null

    /**
     * The Wiegand bytes are compared by content, and the schedule comparison uses
     * SendingSchedule's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomerDeviceNumber) return false

        if (_credentialFormat != other._credentialFormat) return false
        if (!_customerDeviceWiegandNumber.contentEquals(other._customerDeviceWiegandNumber)) return false
        if (_startupSendTime != other._startupSendTime) return false
        if (_sendingSchedule != other._sendingSchedule) return false

        return true
    }

    /**
     * Hashes the byte array by content to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = _credentialFormat?.hashCode() ?: 0
        result = 31 * result + (_customerDeviceWiegandNumber?.contentHashCode() ?: 0)
        result = 31 * result + (_startupSendTime?.hashCode() ?: 0)
        result = 31 * result + (_sendingSchedule?.hashCode() ?: 0)
        return result
    }

    /**
     * contentToString prints the array bytes, or "null" for an unset array, instead of the array's
     * identity.
     */
    override fun toString(): String {
        return "CustomerDeviceNumber(_credentialFormat=$_credentialFormat, _customerDeviceWiegandNumber=${_customerDeviceWiegandNumber.contentToString()}, _startupSendTime=$_startupSendTime, _sendingSchedule=$_sendingSchedule)"
    }
}
