package com.beldeto.swdk.domain.entities.extension

import com.beldeto.swdk.auth.v2.services.utils.StringExt.Companion.decodeBase64 as decodeMimeBase64

/**
 * The domain's name for the string helpers of auth.v2's StringExt.
 */
class StringExt {
    companion object {
        @JvmName("decodeBase64Of")
        fun String.decodeBase64(): ByteArray = decodeMimeBase64()

        fun decodeBase64(value: String): ByteArray = value.decodeMimeBase64()
    }
}
