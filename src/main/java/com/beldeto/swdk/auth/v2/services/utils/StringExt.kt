package com.beldeto.swdk.auth.v2.services.utils

import java.util.Base64

class StringExt {
    companion object {
        /** Hex digits, spaces ignored, to bytes: "0A B0" gives 0A B0; null gives an empty array. */
        fun String?.hexStringToByteArray(): ByteArray =
            (this ?: "").replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

        @JvmName("hexStringToBytes")
        fun hexStringToByteArray(hexString: String?): ByteArray = hexString.hexStringToByteArray()

        fun String.decodeBase64(): ByteArray = Base64.getMimeDecoder().decode(this)
    }
}
