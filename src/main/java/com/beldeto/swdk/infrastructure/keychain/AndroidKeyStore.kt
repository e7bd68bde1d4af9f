package com.beldeto.swdk.infrastructure.keychain

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Opens values of the legacy secure storage: AES-GCM under the key store's key `alias`, the
 * 12-byte IV ahead of the cipher text. A missing key reads as no value.
 */
class AndroidKeyStore(
    private val context: Context,
    private val alias: String,
    private val alwaysUseAsymmetricKeyStorage: Boolean,
    private val trySetStrongBox: ((KeyGenParameterSpec.Builder) -> Unit)?
) {
    fun decrypt(data: ByteArray): String? {
        if (data.size <= IV_SIZE) return null
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val key = keyStore.getKey(alias, null) as? SecretKey ?: return null
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, IV_SIZE))
        return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE).decodeToString()
    }

    private companion object {
        const val IV_SIZE = 12
    }
}
