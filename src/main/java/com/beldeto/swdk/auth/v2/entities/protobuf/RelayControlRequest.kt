/*
 * Models a protobuf message that asks for a relay action on behalf of a user key. Both fields sit
 * in nullable backing values, so an unset field can be told apart from a set one. The public
 * properties read through those fields, and the shouldSerialize checks report whether each field
 * was actually set. Actions are sent as their integer code through a custom serializer.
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
data class RelayControlRequest(

        @ProtoNumber(1) private var _action:RelayAction? = null, //action requested
        @ProtoNumber(2) private var _userKey: Long? = null, //requesting user ID
)
{
        /**
         * Reading this never gives null, because an unset action reads as OPEN; use
         * shouldSerializeAction to tell that default from a real value.
         */
        var action: RelayAction
                get() = _action ?: RelayAction.OPEN
                set(value) {_action = value}

        var userKey: Long?
                get() = _userKey
                set(value) {_userKey = value}

        fun shouldSerializeAction():Boolean = (_action != null)
        fun shouldSerializeUserKey():Boolean = (_userKey != null)

        @Serializable(with = RelayActionSerializer::class)
        enum class RelayAction(val valueEnum: Int) {OPEN(0), CLOSE(1)}

        class RelayActionSerializer: KSerializer<RelayAction?> {
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RelayAction", PrimitiveKind.INT)
            override fun deserialize(decoder: Decoder): RelayAction? {
                val decodedValue = decoder.decodeInt()
                try {
                    // first throws NoSuchElementException when no entry matches, and the catch
                    // below turns that into the fallback.
                    return RelayAction.values().first { it.valueEnum == decodedValue }
                }catch (e:Exception){
                    // Unmatched value: fall back to the 65535 sentinel or the zero-valued entry when below the lowest value
                    val first = RelayAction.values().first()
                    val last = RelayAction.values().last()
                    val defaultEnum = if (first.valueEnum == 65535 && RelayAction.values().size > 1) RelayAction.values()[1] else first
                    if ((decodedValue < defaultEnum.valueEnum)) {
                        // Here first and defaultEnum are both OPEN(0) and last is CLOSE(1), so a
                        // decoded -3 returns OPEN while 5 falls through to null.
                        return if (last.valueEnum == 65535) last else if (defaultEnum.valueEnum == 0) defaultEnum else null
                    }
                }
                return null
            }

            override fun serialize(encoder: Encoder, value: RelayAction?) {
                // A null action writes nothing to the encoder.
                if (value != null) {
                    encoder.encodeInt(value.valueEnum)
                }
            }
        }

        @Serializable
        data class RelayactionSingle(
                @ProtoNumber(1) private val relayaction:RelayAction?
        )
}
