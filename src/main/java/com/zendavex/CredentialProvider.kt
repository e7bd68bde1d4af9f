/*
 * Persists one credential, made of a channel id, an expiry date and hex key data, in an encrypted
 * SharedPreferences file, and reads it back or wipes it. Every public method reopens the encrypted
 * store through getSharedPreferences. When that fails, the error is logged and writes report false
 * while reads report null, so callers never see the exception. The preference keys are the
 * constants from SaltoSVNAuthCredential.
 */
package com.zendavex

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.zendavex.SaltoSVNAuthCredential.Companion.ChannelIdKey
import com.zendavex.SaltoSVNAuthCredential.Companion.DigitalKeyHexDataKey
import com.zendavex.SaltoSVNAuthCredential.Companion.ExpiryDateKey
import io.sentry.android.core.SentryLogcatAdapter

object CredentialProvider {

    private const val SharedPrefsName = "salto_svn_shared_prefs"
    private const val Tag = "CredentialProvider"

    /**
     * All three values go through one editor and commit, so the Boolean reflects the synchronous
     * write. It is also false when the store could not be opened.
     */
    fun storeCredential(context: Context, credential: SaltoSVNAuthCredential): Boolean {
        return getSharedPreferences(context)?.edit()
            ?.putString(
                ChannelIdKey,
                credential.channelId
            )
            ?.putString(
                ExpiryDateKey,
                credential.expiryDate
            )
            ?.putString(
                DigitalKeyHexDataKey,
                credential.digitalKeyHexData
            )?.commit() ?: false
    }

    /**
     * A credential is returned only when all three values are present. A partial set, a cleared
     * store or an unopenable store all give null.
     */
    fun getCredential(context: Context): SaltoSVNAuthCredential? {
        val sharedPreferences = getSharedPreferences(context)
        val channelId = sharedPreferences?.getString(ChannelIdKey, null)
        val expiryDate = sharedPreferences?.getString(ExpiryDateKey, null)
        val digitalKeyHexData = sharedPreferences?.getString(DigitalKeyHexDataKey, null)

        return if (channelId != null && expiryDate != null && digitalKeyHexData != null) {
            SaltoSVNAuthCredential(
                channelId,
                expiryDate,
                digitalKeyHexData
            )
        } else {
            null
        }
    }

    fun clearCredential(context: Context): Boolean {
        // clear removes every entry in this preferences file, not only the three credential keys.
        return getSharedPreferences(context)?.edit()?.clear()?.commit() ?: false
    }

    private fun getSharedPreferences(context: Context): SharedPreferences? {
        return try {
            // The master key is created in the Android Keystore on first use and reused
            // afterwards. Key names are encrypted with deterministic AES-256-SIV so the same name
            // always finds its entry, while values use AES-256-GCM.
            val masterKey =
                MasterKeys.getOrCreate(
                    MasterKeys.AES256_GCM_SPEC
                )
            return EncryptedSharedPreferences.create(
                SharedPrefsName,
                masterKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // A keystore or decryption error ends here as a logged Sentry error, and every public
            // method then turns it into false or null.
            SentryLogcatAdapter.e(Tag, "getSharedPreferences", e)
            return null
        }
    }
}
