/*
 * Converts an Int to bytes by formatting it as hex with shex and parsing that string back into
 * bytes; isReverse flips the resulting byte order.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.extension

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.shex
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

class IntExt {
    companion object {
        fun Int.toByteArray(isReverse: Boolean = false): ByteArray {
            return if (isReverse)
                this.shex.hexStringToByteArray().reversedArray()
            else this.shex.hexStringToByteArray()
        }
    }
}
