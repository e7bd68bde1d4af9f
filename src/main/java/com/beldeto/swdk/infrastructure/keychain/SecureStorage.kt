/*
 * Keeps strings encrypted through AndroidKeyStore in a Preference file, with each value stored as
 * Base64 text. In SWDK mode, entries are looked up by the MD5 hex of the key. Otherwise, plain
 * keys are used, and a value found under the hashed key is first moved to the plain key. get
 * decrypts the stored value and returns null when the entry is missing or empty. An entry that
 * fails authentication is deleted.
 */
package com.beldeto.swdk.infrastructure.keychain

import android.content.Context
import android.security.keystore.KeyGenParameterSpec

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.ASCII
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromBase64
import com.beldeto.swdk.utils.logs.Log

import javax.crypto.AEADBadTagException

class SecureStorage(private val context: Context) {
    var trySetStrongBoxForBuilderAction: ((KeyGenParameterSpec.Builder) -> Unit)? = null

    private var alwaysUseAsymmetricKeyStorage: Boolean = false

    public var isSWDK: Boolean = true

    /**
     * Names both the preference file and the keystore entry that AndroidKeyStore uses.
     */
    private val alias: String = "${context.applicationInfo.packageName}.xamarinessentials"

    private val legacyKeyHashFallback: Boolean = true

    private val xamPrefs: Preference by lazy {
        Preference(context, alias)
    }

    private fun toMD5(input: String): String = MD5.digest(ASCII(input)).hex

    operator fun get(key: String): String? {
        var result: String = ""

        // SWDK mode looks up only the hashed key and never falls back to the plain one.
        if (this.isSWDK) {
            result = this.xamPrefs.getString(toMD5(key))
        } else {
            // Check if we have a value with the unhashed key
            if (legacyKeyHashFallback && key !in this.xamPrefs) {
                // If not, then check for a hashed key; if so, move its value to an unhashed key
                val md5key = toMD5(key)
                // The value is copied still encrypted and the hashed entry is deleted, so later
                // reads for this key take the plain-key branch.
                if (md5key in this.xamPrefs) {
                    result = this.xamPrefs.getString(md5key)
                    this.xamPrefs[key] = result
                    this.xamPrefs.remove(md5key)
                } else {
                    result = this.xamPrefs.getString(key)
                }
            } else {
                result = this.xamPrefs.getString(key)
            }
        }

        return try {
            // A missing key comes back as the empty default from getString, which leads to null
            // here without attempting decryption.
            if (result.isNotEmpty()) {
                val itemToDecrypt = result.fromBase64()
                val supportString = AndroidKeyStore(
                    context,
                    alias,
                    alwaysUseAsymmetricKeyStorage,
                    trySetStrongBoxForBuilderAction
                ).decrypt(itemToDecrypt)
                supportString
            } else {
                null
            }
        } catch (e: AEADBadTagException) {
            Log.e(this, "AEADBadTagException -> ${e.localizedMessage}")
            // Deletes the entry that failed the tag check, using the same key form the lookup
            // used, so later reads return null at once.
            this.xamPrefs.remove(if (this.isSWDK) toMD5(key) else key)
            null
        }
    }

    fun remove(key: String): Boolean {
        var _key = key
        // Tries the plain key first and then its MD5 form, removing at most one entry. Returns
        // false when neither is present.
        if (_key !in this.xamPrefs) {
            _key = toMD5(_key)
            if (_key !in this.xamPrefs) {
                return false
            }
        }

        this.xamPrefs.remove(_key)
        return true
    }
}
