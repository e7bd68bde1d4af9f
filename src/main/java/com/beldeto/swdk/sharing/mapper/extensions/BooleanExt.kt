/*
 * Turns a Boolean into short text forms: a one-letter flag, or the hex text of a single byte
 * holding 1 or 0, made by the byte-array helper.
 */
package com.beldeto.swdk.sharing.mapper.extensions

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr

@Suppress("Unused")
class BooleanExt {
    @Suppress("Unused")
    companion object {
        fun Boolean.toStr(): String {
            return if (this) "T" else "F"
        }

        fun Boolean.toHexStr(): String {
            val arrayBoolean = byteArrayOf((if (this) 1 else 0).toByte())

            return arrayBoolean.toHexStr()
        }
    }
}
