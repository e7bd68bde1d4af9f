package com.beldeto.swdk.desfire.internal.apdu

/**
 * The INS byte of a command APDU. DESFire native commands are wrapped with CLA 0x90; CONNECT is the
 * ISO 7816 SELECT a reader opens an HCE session with. Bytes not listed read as UNKNOWN.
 */
enum class Instruction(val value: Int) {
    UNKNOWN(-1),
    CONNECT(0xA4),
    SELECT_APPLICATION(0x5A),
    EV1_AUTHENTICATE(0xAA),
    EV2_AUTHENTICATE(0x71),
    EV1_READ_DATA(0xBD),
    EV2_READ_DATA(0xAD),
    EV1_WRITE_DATA(0x3D),
    EV2_WRITE_DATA(0x8D),
    ADDITIONAL_FRAME(0xAF),
    GET_CARD_UID(0x51),
    INDICATE_SUPPORT(0x4A);

    val byte: Byte get() = value.toByte()

    companion object {
        fun get(byte: Byte): Instruction = entries.find { it.value == (byte.toInt() and 0xFF) } ?: UNKNOWN
    }
}
