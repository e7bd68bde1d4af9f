/*
 * Collects the constants for a firmware update flow: packet sizing, request op codes, response
 * status codes, hex record types, file names, timeouts and a polynomial value. All are
 * compile-time constants on the companion object, so they can appear in when branches and be
 * compared directly.
 */
package com.beldeto.swdk.auth.v2.internal.ble.entites.consts

internal class DfuConst {

    companion object {
        const val PACKET_SIZE = 20
        /**
         * With PACKET_SIZE at 20, twelve packets between notifications come to 240 bytes.
         */
        const val PACKETS_BEFORE_NOTIFICATION = 12

        // Op codes
        const val OP_CODE_START_DFU_KEY: Int = 1
        const val OP_CODE_INIT_DFU_PARAMS_KEY: Int = 2
        const val OP_CODE_RECEIVE_FIRMWARE_IMAGE_KEY: Int = 3
        const val OP_CODE_VALIDATE_KEY: Int = 4
        const val OP_CODE_ACTIVATE_AND_RESET_KEY: Int = 5
        const val OP_CODE_RESET_KEY: Int = 6
        const val MBR_SIZE = 4096
        /**
         * Record type values 0 to 5 follow the Intel HEX record types, which pairs with
         * HEX_EXTENSION below.
         */
        const val RECTYP_DATA = 0
        const val RECTYP_END_OF_FILE = 1
        const val RECTYP_EXTENDED_LINEAR_ADDRESS = 4
        const val RECTYP_EXTENDED_SEGMENT_ADDRESS = 2
        const val RECTYP_START_LINEAR_ADDRESS = 5
        const val RECTYP_START_SEGMENT_ADDRESS = 3
        const val OP_CODE_PACKET_REPORT_RECEIVED_IMAGE_SIZE_KEY: Int = 7
        const val OP_CODE_PACKET_RECEIPT_NOTIF_REQ_KEY: Int = 8
        const val OP_CODE_RESPONSE_CODE_KEY: Int = 16
        const val OP_CODE_PACKET_RECEIPT_NOTIF_KEY: Int = 17
        const val OP_CODE_GET_DFU_VERSION: Int = 18
        const val OP_CODE_GET_BL_TYPE: Int = 19

        // Response status codes
        const val DFU_STATUS_SUCCESS: Int = 1
        const val DFU_STATUS_INVALID_STATE: Int = 2
        const val DFU_STATUS_NOT_SUPPORTED: Int = 3
        const val DFU_STATUS_DATA_SIZE_EXCEEDS_LIMIT: Int = 4
        const val DFU_STATUS_CRC_ERROR: Int = 5
        const val DFU_STATUS_OPERATION_FAILED: Int = 6

        const val HEX_EXTENSION = ".hex"
        const val MANIFEST_FILE_NAME = "manifest.json"

        /**
         * Timeouts are in seconds, and multiplying by ONE_SECONDS_IN_MILLIS gives milliseconds:
         * 400 becomes 400000 and 60 becomes 60000.
         */
        const val DFU_SERVICE_TIMEOUT_IN_SECONDS = 400
        const val ONE_SECONDS_IN_MILLIS = 1000
        const val DFU_UPDATE_FIRMWARE_TIMEOUT_IN_SECONDS = 60
        const val POLYNOMIAL = 4129
    }
}
