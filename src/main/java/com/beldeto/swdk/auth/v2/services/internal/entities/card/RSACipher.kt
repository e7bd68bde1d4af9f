package com.beldeto.swdk.auth.v2.services.internal.entities.card

/**
 * Only the two-argument init returns normally. doFinal, update and the five-argument init throw
 * NotImplementedError.
 */
class RSACipher : Cipher() {

    companion object {
        private const val NOT_IMPLEMENT = "RSACipher: Not yet implemented"
    }

    override fun doFinal(
        inBuff: ByteArray?,
        inOffset: Short,
        inLength: Short,
        outBuff: ByteArray?,
        outOffset: Short
    ): Short {
        TODO(NOT_IMPLEMENT)
    }

    override fun init(key: Key, mode: Byte) {

    }

    override fun init(key: Key, mode: Byte, bArray: ByteArray, bOff: Short, bLen: Short) {
        TODO(NOT_IMPLEMENT)
    }

    override fun update(
        inBuff: ByteArray?,
        inOffset: Short,
        inLength: Short,
        outBuff: ByteArray?,
        outOffset: Short
    ): Short {
        TODO(NOT_IMPLEMENT)
    }


}
