/*
 * Models a Wiegand configuration message for kotlinx protobuf: pulse width, output selection,
 * pulse interval and nested pin pull-up settings. Each value sits in a nullable private field, so
 * an unset value stays null. Get and set methods expose the fields, and the shouldSerialize
 * methods report which ones hold a value. The output enum goes on the wire as its numeric
 * valueEnum through a custom serializer, which maps unmatched numbers to a fallback entry or null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Fields 1 and 3 use SIGNED (zigzag) integer encoding, so negative widths or intervals stay
 * compact on the wire.
 */
@Serializable
data class WiegandConf (

	@ProtoNumber(1)
	@ProtoType(ProtoIntegerType.SIGNED)
	private var _wiegandPulseWidth: Int? = null,

	@ProtoNumber(2)
	private var _wiegandOutput: WiegandOutput? = null,

	@ProtoNumber(3)
	@ProtoType(ProtoIntegerType.SIGNED)
	private var _wiegandPulseInterval: Int? = null,

	@ProtoNumber(4)
	private var _pinConfig: PinConfig? = null,

) {


    fun getPinConfig() : PinConfig? {
          return _pinConfig
    }

    /**
     * Reads never return null: an unset field reads as WiegandOutput_Unknown, while
     * shouldSerializeWiegandOutput still reports false for it.
     */
    var wiegandOutput: WiegandOutput?
          get() = (_wiegandOutput ?: WiegandOutput.WiegandOutput_Unknown)
          set(value) {
              _wiegandOutput = value
          }

    fun getWiegandPulseInterval() : Int? {
          return _wiegandPulseInterval
    }

    fun getWiegandPulseWidth() : Int? {
           return _wiegandPulseWidth
     }


    fun setPinConfig(value: PinConfig?) {
      _pinConfig = value
    }

    fun setWiegandPulseInterval(value: Int?) {
      _wiegandPulseInterval = value
    }

    fun setWiegandPulseWidth(value: Int?) {
      _wiegandPulseWidth = value
    }


    /**
     * Each shouldSerialize method returns true only when its backing field is non-null, which
     * tells presence apart from a default value.
     */
    fun shouldSerializePinConfig():Boolean {
      return (_pinConfig != null)
    }

    fun shouldSerializeWiegandOutput():Boolean {
      return (_wiegandOutput != null)
    }

    fun shouldSerializeWiegandPulseInterval():Boolean {
      return (_wiegandPulseInterval != null)
    }

    fun shouldSerializeWiegandPulseWidth():Boolean {
      return (_wiegandPulseWidth != null)
    }


    /**
     * Both pull-up flags stay null until set, so "not configured" is kept apart from false.
     */
    @Serializable
    data class PinConfig(

        @ProtoNumber(1)
        private var _disablePullUpWiegandLine: Boolean? = null,

        @ProtoNumber(2)
        private var _disablePullUpMaximLine: Boolean? = null,

    ) {


        fun getDisablePullUpMaximLine() : Boolean? {
          return _disablePullUpMaximLine
        }

        fun getDisablePullUpWiegandLine() : Boolean? {
          return _disablePullUpWiegandLine
        }


        fun setDisablePullUpMaximLine(value: Boolean?) {
          _disablePullUpMaximLine = value
        }

        fun setDisablePullUpWiegandLine(value: Boolean?) {
          _disablePullUpWiegandLine = value
        }


        fun shouldSerializeDisablePullUpMaximLine():Boolean {
          return (_disablePullUpMaximLine != null)
        }

        fun shouldSerializeDisablePullUpWiegandLine():Boolean {
          return (_disablePullUpWiegandLine != null)
        }

    }

    @Serializable(with = WiegandOutputSerializer::class)
    enum class WiegandOutput(val valueEnum: Int) {
        /**
         * Unknown is tagged 65535 rather than 0, so it never clashes with a real line number.
         */
        WiegandOutput_Unknown(65535),
        OsdpLines(1),
        DefaultLines(2),
        ReaderWiegandLines(3);
    }

    class WiegandOutputSerializer : kotlinx.serialization.KSerializer<WiegandOutput?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WiegandOutput", PrimitiveKind.INT)

        /**
         * A null value writes nothing at all.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: WiegandOutput?) {
            if (value != null) {
                encoder.encodeInt(value.valueEnum)
            }
        }

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): WiegandOutput? {
            val value = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no entry matches, and the catch turns
                // that into the fallback path.
                WiegandOutput.values().first { it.valueEnum == value }
            } catch (ex: Exception) {
                // Unmatched value: fall back based on the lowest known value, otherwise null
                val firstElement = WiegandOutput.values().first()
                val lastElement = WiegandOutput.values().last()
                // With the entries as declared, the first entry is Unknown (65535), so
                // secondElement is OsdpLines (1). The last entry is ReaderWiegandLines (3), not
                // 65535, and secondElement is 1, not 0, so neither branch matches. Any unmatched
                // value, such as 0 or 7, therefore decodes to null.
                val secondElement = if (firstElement.valueEnum == 65535 && WiegandOutput.values().size > 1) WiegandOutput.values()[1] else firstElement
                when {
                    (value < secondElement.valueEnum) && (lastElement.valueEnum == 65535) -> lastElement
                    (value < secondElement.valueEnum) && (secondElement.valueEnum == 0) -> secondElement
                    else -> null
                }
            }
        }
    }

    /**
     * Wraps one output value as field 1 and encodes it through WiegandOutputSerializer.
     */
    @Serializable
    data class WiegandoutputSingle(
        @ProtoNumber(1) private var wiegandoutput : WiegandOutput?
    )
}
