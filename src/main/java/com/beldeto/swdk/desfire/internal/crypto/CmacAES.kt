package com.beldeto.swdk.desfire.internal.crypto

import com.beldeto.swdk.desfire.internal.crypto.aes.AesCBC
import com.beldeto.swdk.desfire.models.CommandApdu
import kotlin.experimental.xor

/**
 * AES-CMAC (NIST SP 800-38B) whose chaining starts from [iv] instead of zero, as DESFire sessions use.
 */
internal object CmacAES {
    private const val BLOCK = 16

    fun get(key: ByteArray, data: ByteArray, iv: ByteArray = ByteArray(BLOCK)): ByteArray {
        val l = AesCBC.encrypt(ByteArray(BLOCK), key, ByteArray(BLOCK))
        val k1 = shiftLeft(l)
        val k2 = shiftLeft(k1)
        val complete = data.isNotEmpty() && data.size % BLOCK == 0
        val padded = if (complete) data.copyOf() else (data + 0x80.toByte()).copyOf((data.size / BLOCK + 1) * BLOCK)
        val subKey = if (complete) k1 else k2
        for (i in 0 until BLOCK) padded[padded.size - BLOCK + i] = padded[padded.size - BLOCK + i] xor subKey[i]
        return AesCBC.encrypt(padded, key, iv).copyOfRange(padded.size - BLOCK, padded.size)
    }

    /**
     * The MAC of an ISO 7816 wrapped command over its native form: INS followed by the data.
     */
    fun calculateApdu(cmd: ByteArray, key: ByteArray, iv: ByteArray): ByteArray =
        get(key, byteArrayOf(cmd[1]) + CommandApdu(cmd).data, iv)

    private fun shiftLeft(b: ByteArray): ByteArray {
        val out = ByteArray(BLOCK) { i ->
            ((b[i].toInt() shl 1) or (if (i + 1 < BLOCK) (b[i + 1].toInt() and 0xFF) ushr 7 else 0)).toByte()
        }
        if (b[0].toInt() and 0x80 != 0) out[BLOCK - 1] = out[BLOCK - 1] xor 0x87.toByte()
        return out
    }
}
