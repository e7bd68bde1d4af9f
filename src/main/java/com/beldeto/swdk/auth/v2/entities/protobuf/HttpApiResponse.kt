/*
 * Models a protobuf response message whose optional result, payload and state fields sit at proto
 * numbers 1, 3 and 4. Public properties read and write the private constructor fields. The state
 * enum goes through a custom serializer that maps wire integers to constants by valueEnum and
 * falls back when an integer is unmatched.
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
data class HttpApiResponse(
    @ProtoNumber(1)
    private var _requestResult: HttpResquestResult? = null,

    @ProtoNumber(3)
    private var _payload: Payload? = null,

    @ProtoNumber(4)
    private var _state: RequestState? = null
) {
    var requestResult: HttpResquestResult?
        get() = _requestResult
        set(value) {
            _requestResult = value
        }

    var payload: Payload?
        get() = _payload
        set(value) {
            _payload = value
        }

    // Falls back to UNKNOWN when no state was received
    var state: RequestState?
        get() = _state ?: RequestState.UNKNOWN
        set(value) {
            _state = value
        }

    fun shouldSerializePayload(): Boolean {
        return _payload != null
    }

    fun shouldSerializeRequestResult(): Boolean {
        return _requestResult != null
    }

    /**
     * This checks the backing field, so it returns false when no state is set, even though the
     * state getter then reports UNKNOWN.
     */
    fun shouldSerializeState(): Boolean {
        return _state != null
    }

    @Serializable
    data class RequeststateSingle(
        @ProtoNumber(1)
        private var requeststate: RequestState?
    )

    @Serializable(with = RequestStateSerializer::class)
    enum class RequestState(val valueEnum: Int) {

        UNKNOWN(0),
        IN_PROGRESS(1),
        SUCCESS(2),
        FAILED(3)



    }

    class RequestStateSerializer : KSerializer<RequestState?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RequestState", PrimitiveKind.INT)
        override fun deserialize(decoder: Decoder): RequestState? {
            val value = decoder.decodeInt()
            try {
                // When no constant matches, first throws, and the catch block handles the
                // unmatched value.
                return RequestState.values().first { it.valueEnum == value}
            } catch (e: Exception) {
                // Unmatched value: fall back to a default element where possible
                val defaultElement = RequestState.values().first().let {
                    if (it.valueEnum == 65535 && RequestState.values().size > 1) RequestState.values()[1] else it // Ignoring zero if negative enum
                }
                // The first constant here is UNKNOWN(0) and the last is FAILED(3), not 65535, so a
                // negative value such as -1 becomes UNKNOWN, while an unmatched value above zero,
                // such as 7, becomes null.
                return if (value < defaultElement.valueEnum) {
                    if (RequestState.values().last().valueEnum == 65535 ) RequestState.values().last() // last by negative enum
                    else if (defaultElement.valueEnum == 0) defaultElement
                    else null
                } else null
            }
        }

        override fun serialize(encoder: Encoder, value: RequestState?) {
            // A null state encodes no integer at all.
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }
    }



}
