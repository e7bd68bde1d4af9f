package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes the Wifi Authentication mode of the network as its int value.
 * **/
class WifiAuthenModeSerializer : KSerializer<WifiAuthenMode?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WifiAuthenMode", PrimitiveKind.INT)
    /**
     * Encodes the int value of the enum; a null value is not written
     * **/
    override fun serialize(encoder: Encoder, value: WifiAuthenMode?) {
        value?.let{
            encoder.encodeInt(it.valueEnum)
        }
    }
    /**
     * Decode the int obtained from the field and return the enum with that value.
     * For an unknown value below the lowest real enum value it falls back to the 65535 or 0 entry,
     * otherwise it returns null
     * @param Decoder decoder to decode the int from the field
     * **/
    override fun deserialize(decoder: Decoder): WifiAuthenMode? {
        val value:Int = decoder.decodeInt()
        try {
            // first throws NoSuchElementException when no entry matches, sending unknown values to
            // the catch block.
            return WifiAuthenMode.values().first {
                it.valueEnum == value
            }
        }catch (e:Exception){
            val valuesList = WifiAuthenMode.values()
            var small = valuesList.first()
            val biggest = valuesList.last()
            // Skip a leading 65535 entry so small is the lowest real value, here WIFI_AUTH_OPEN
            // (1).
            if(small.valueEnum == 65535){
                if(valuesList.size > 1){
                    small = valuesList.get(1)
                }
            }
            // Example: 0 is below 1, but the last entry is 8 and small is 1, not 0, so null is
            // returned; 9 also gives null.
            if(value < small.valueEnum){
                if(biggest.valueEnum==65535){
                    return biggest
                }
                if(small.valueEnum == 0){
                    return small
                }
            }
        }
        return null
    }
}
