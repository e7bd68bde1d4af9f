/*
 * Abstract cipher with card-style offset and length signatures and mode and algorithm codes.
 * getInstance returns an RSACipher only for ALG_RSA_NOPAD (12); every other code, including both
 * DES codes, gives null.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

abstract class Cipher {


    abstract fun doFinal(
        inBuff: ByteArray?, inOffset: Short, inLength: Short, outBuff: ByteArray?,
        outOffset: Short
    ): Short

    abstract fun update(
        inBuff: ByteArray?, inOffset: Short, inLength: Short,
        outBuff: ByteArray?, outOffset: Short
    ): Short

    abstract fun init(key: Key, mode: Byte)

    abstract fun init(
        key: Key, mode: Byte, bArray: ByteArray,
        bOff: Short, bLen: Short
    )


    companion object {
        const val MODE_ENCRYPT: Byte = 1
        const val MODE_DECRYPT: Byte = 2
        const val ALG_DES_ECB_NOPAD: Byte = 13
        const val ALG_RSA_NOPAD: Byte = 12
        const val ALG_DES_CBC_NOPAD: Byte = 13

        // Callers must handle null for any algorithm other than ALG_RSA_NOPAD.
        fun getInstance(algorithm: Byte, externalAccess: Boolean): Cipher? {
            when (algorithm) {
                ALG_RSA_NOPAD -> return RSACipher()
            }
            return null
        }
    }
}
