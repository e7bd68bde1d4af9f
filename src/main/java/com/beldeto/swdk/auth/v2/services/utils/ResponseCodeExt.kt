package com.beldeto.swdk.auth.v2.services.utils

import com.beldeto.swdk.auth.v2.entities.enums.ResponseCode

class ResponseCodeExt {
    companion object {
        /** The two status word bytes, SW1 first. */
        fun ResponseCode.toByteArray(): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())
    }
}
