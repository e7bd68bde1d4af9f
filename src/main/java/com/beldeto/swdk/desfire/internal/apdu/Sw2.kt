package com.beldeto.swdk.desfire.internal.apdu

import com.beldeto.swdk.desfire.models.ResponseApdu

/**
 * SW2 of a response: the DESFire status code.
 */
enum class Sw2(val value: Int) {
    SUCCESS(0x00),
    CMD_NOT_SUPPORTED(0x1C),
    CRC_OR_MAC_NOT_MATCH(0x1E),
    NO_SUCH_KEY(0x40),
    LENGTH_ERROR(0x7E),
    NOT_ALLOW_REQUEST_CMD(0x9D),
    AID_NOT_FOUND(0xA0),
    AUTHENTICATION_ERROR(0xAE),
    ADDITIONAL_FRAME(0xAF),
    CMD_NOT_COMPLETED(0xCA),
    STATE_LOCK(0xCD),
    FILE_NOT_FOUND(0xF0);

    val byte: Byte get() = value.toByte()

    fun responseApdu() = ResponseApdu(Sw1.Iso7816, this)

    companion object {
        fun get(byte: Byte): Sw2 = entries.first { it.value == (byte.toInt() and 0xFF) }

        /** A step went through: done, or more frames follow. */
        fun isSuccess(sw2: Sw2) = sw2 == SUCCESS || sw2 == ADDITIONAL_FRAME
    }
}
