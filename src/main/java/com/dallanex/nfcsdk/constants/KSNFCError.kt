/*
 * Groups integer NFC error codes in one object. The ten codes cover each value from 200 to 209
 * exactly once, with 201 declared out of numeric order.
 */
package com.dallanex.nfcsdk.constants

object KSNFCError {
    const val NFC_ERROR_INVALID_USER = 200
    const val NFC_ERROR_READER_IDENTIFIER_NOT_FOUND = 202
    const val NFC_ERROR_PUBLIC_KEY_NOT_FOUND = 203
    const val NFC_ERROR_SIGNATURE_INVALID = 204
    const val NFC_ERROR_COMMAND_NOT_FOUND = 201
    const val NFC_ERROR_INVALID_BLOCK = 205
    const val NFC_ERROR_EXCEPTION = 206
    const val NFC_ERROR_READER_EPHEMERAL_KEY_NOT_FOUND = 207
    const val NFC_ERROR_READER_TRANSACTION_IDENTIFIER_KEY_NOT_FOUND = 208
    const val NFC_ERROR_USER_NOT_SUBSCRIBED = 209
}
