package com.beldeto.swdk.desfire.internal.apdu

/**
 * SW1 of a response: 0x91 is the ISO 7816 wrapping of a DESFire status, whose code is in SW2.
 */
enum class Sw1(val value: Int) {
    Iso7816(0x91);

    val byte: Byte get() = value.toByte()

    companion object {
        fun get(byte: Byte): Sw1 = entries.first { it.value == (byte.toInt() and 0xFF) }
    }
}
