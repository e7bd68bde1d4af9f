/*
 * Models a protobuf message with five optional numbered fields, each held in a private nullable
 * backing property behind a public accessor. The errorCode and doorNameType getters return a
 * default when their field is unset, while the shouldSerialize checks look at the backing fields,
 * so those checks are how to tell whether a field was really present. Door name types use a custom
 * serializer that maps integers to entries and has a fallback for numbers with no matching entry.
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
data class OpenDoorResponse(
    @ProtoNumber(1)
    private var _doorName: ByteArray? = null,
    @ProtoNumber(2)
    private var _errorCode: OpenDoorErrorCode? = null,
    @ProtoNumber(3)
    private var _transactionId: UInt? = null,
    @ProtoNumber(4)
    private var _doorNameType: DoorNameType? = null,
    @ProtoNumber(5)
    private var _responseMessage: String? = null,
) {
    var doorName: ByteArray?
        get() = _doorName
        set(value) {
            _doorName = value
        }

    /**
     * Reads UNKNOWN when the field was never set, so an unset code and an explicit UNKNOWN look
     * the same here. Use shouldSerializeErrorCode to tell them apart.
     */
    var errorCode: OpenDoorErrorCode?
        get() = _errorCode ?: OpenDoorErrorCode.UNKNOWN
        set(value) {
            _errorCode = value
        }

    var transactionId: UInt?
        get() = _transactionId
        set(value) {
            _transactionId = value
        }

    /**
     * Reads NAME when unset, which hides whether the type was sent.
     */
    var doorNameType: DoorNameType?
        get() = _doorNameType ?: DoorNameType.NAME
        set(value) {
            _doorNameType = value
        }

    var responseMessage: String?
        get() = _responseMessage
        set(value) {
            _responseMessage = value
        }

    /**
     * Each shouldSerialize check tests the backing field, not the getter, so it returns false for
     * fields whose getter shows a default.
     */
    fun shouldSerializeDoorName(): Boolean = _doorName != null

    fun shouldSerializeDoorNameType(): Boolean = _doorNameType != null

    fun shouldSerializeErrorCode(): Boolean = _errorCode != null

    fun shouldSerializeResponseMessage(): Boolean = _responseMessage != null

    fun shouldSerializeTransactionId(): Boolean = _transactionId != null

    @Suppress("EnumNaming")
    @Serializable(with = DoorNameTypeSerializer::class)
    enum class DoorNameType(val valueEnum: Int) {
        NAME(0),
        FRIENDLY_NAME(1),
    }

    class DoorNameTypeSerializer : KSerializer<DoorNameType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DoorNameType", PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): DoorNameType? {
            val decValue = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no entry carries the decoded number,
                // and control moves to the fallback below.
                DoorNameType.values().first { it.valueEnum == decValue }
            } catch (e: Exception) {
                // Unknown value: below the lowest known entry maps to a 65535 sentinel or the zero entry
                val values = DoorNameType.values()
                val minType = values.first()
                val maxType = values.last()

                // With the present entries, NAME(0) is not the 65535 sentinel, so markFirst is
                // NAME.
                val markFirst = if (minType.valueEnum == 65535 && values.size > 1) values[1] else minType

                when {
                    // Traced example: -3 is below 0, no entry is 65535, and markFirst is 0, so -3
                    // decodes as NAME. A value of 2 or more is not below 0, so it decodes as null.
                    decValue < markFirst.valueEnum ->
                        when {
                            maxType.valueEnum == 65535 -> maxType
                            markFirst.valueEnum == 0 -> markFirst
                            else -> null
                        }
                    else -> null
                }
            }
        }

        override fun serialize(encoder: Encoder, value: DoorNameType?) {
            // A null value writes nothing.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }

    @Serializable
    data class DoornametypeSingle(
        @ProtoNumber(1)
        private val doornametype: DoorNameType?,
    )
}
