/*
 * Holds shared APDU header and status hex strings, key strings, an error status, default values,
 * and notification setting keys and channel identifiers in one singleton object. Several entries
 * are declared var, so code that reassigns one changes it for every later reader in the process.
 */
package com.dallanex.nfcsdk.constants

object CommonConstants {
    /**
     * The bytes 90 00 are the ISO 7816 success status word. Because this is a var holding a
     * mutable array, callers can replace the reference and can also change the bytes in place.
     */
    var SELECT_OK_SW = byteArrayOf(0x90.toByte(), 0x00.toByte())
    val strStaticCEPrivKey: String =
        "<STATIC_CE_PRIVATE_KEY>"
    val strStaticCEPubKey: String =
        "3059301306072a8648ce3d020106082a8648ce3d030107034200040ec5d87dc39d14a2c5480686da860c82b16be0b6903b525f84848b79fd463e32bbda1f0252c33503c5287035e6eac55d138d0650dcfb5281d59a9cf4124d2831"
    var SELECT_APDU_HEADER: String = "00a40400"
    var SELECT_APDU_HEADER_RESPONSE: String = "803c0100"
    var SEND_HASHEDDATA_APDU_DATA: String = "1890008014"
    var SELECT_APDU_HEADER_NONCE_FIDO: String = "80800001"
    var SELECT_APDU_HEADER_SIGN: String = "80810100"
    var UNKNOWN_CMD_SW_HEX: String = "0000"
    var PROTOCOL_VERSION_STR: String = "0200"
    const val SITE_DATA_KEY: String = "SiteDataKey"
    val READER_PUBLIC_KEY_HEX: String =
        "04BEA02AA1320054CFF1DFD2F88FA583B5B059833BA87CEC415ABDAE0791F0EC66A913C7104A725F6497B8C08FF91217B106FEF7B51ACD4ADF6645E765E4E88D84"
    val READER_SITE_PUBLIC_KEY_HEX: String =
        "04da90bcc3d77321f16c6057dc2ba5653c2c30e84cc9e7d54e05ffa98d9b52eff06d7b68341933b3cff4ef0862bdabddfa484a9d8e4171f2a220c990ad1b48d509"
    val ACTION_STATUS_CHANGED: String = "action_status_changed"
    val STATUS_FAILED: String = "6F00"
    /**
     * These three defaults give an empty string, zero and false, for use where a stored value is
     * absent.
     */
    const val DEFAULT_STRING_VALUE = ""
    const val DEFAULT_INT_VALUE = 0
    const val DEFAULT_BOOLEAN_VALUE = false
    const val NOTIFICATION_COLOR = "notification_color"
    const val NOTIFICATION_SMALL_ICON_RES_ID = "notification_small_icon_res_id"
    const val NOTIFICATION_CONTENT_TITLE = "notification_content_title"
    const val NOTIFICATION_CHANNEL_ID = "com.dallanex.nfcsdk.nfc_notification_id"
    const val NOTIFICATION_CHANNEL_NAME = "com.dallanex.nfcsdk.nfc_notification"
    const val NOTIFICATION_COLOR_IS_CONFIGURED = "notification_color_is_configured"
    const val NOTIFICATION_ID = 1111
}
