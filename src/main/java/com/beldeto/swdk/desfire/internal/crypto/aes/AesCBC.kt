/*
 * Runs AES-CBC through a new JCA Cipher per call, so no chaining state carries between calls. The
 * key must be 16, 24 or 32 bytes and the iv 16 bytes, or init throws; doFinal throws on a partial
 * final block.
 */
package com.beldeto.swdk.desfire.internal.crypto.aes

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CBC without padding: data must be whole 16-byte blocks.
 */
internal object AesCBC {
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray = run(Cipher.ENCRYPT_MODE, data, key, iv)

    fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray = run(Cipher.DECRYPT_MODE, data, key, iv)

    private fun run(mode: Int, data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/NoPadding").run {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            doFinal(data)
        }
}
