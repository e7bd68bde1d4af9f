/*
 * Constants only: byte offsets into a command APDU buffer and the two-byte status words an applet
 * sends back.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

/**
 * ISO 7816-4 command offsets and status words, as a smart-card applet reads and answers them.
 */
internal object ISO7816 {
    /**
     * A command header is CLA, INS, P1 and P2 at 0 to 3, and a one-byte Lc follows at 4, so
     * command data starts at 5.
     */
    const val OFFSET_CLA = 0
    const val OFFSET_INS = 1
    const val OFFSET_P1 = 2
    const val OFFSET_P2 = 3
    const val OFFSET_LC = 4
    const val OFFSET_CDATA = 5

    /**
     * 0x9000 is above Short.MAX_VALUE, so it needs toShort and is stored as -28672; the other
     * words fit as plain literals.
     */
    const val SW_NO_ERROR: Short = 0x9000.toShort()
    const val SW_WRONG_LENGTH: Short = 0x6700
    const val SW_SECURITY_STATUS_NOT_SATISFIED: Short = 0x6982
    const val SW_COMMAND_NOT_ALLOWED: Short = 0x6986
    const val SW_WRONG_DATA: Short = 0x6A80
    const val SW_FILE_NOT_FOUND: Short = 0x6A82
    const val SW_INCORRECT_P1P2: Short = 0x6A86
    const val SW_CORRECT_LENGTH_00: Short = 0x6C00
    const val SW_CLA_NOT_SUPPORTED: Short = 0x6E00
}
