/*
 * Wraps an IKeyChain as a key-value store. Reads go straight to the keychain instance, while
 * setValue and clear hand their work to startCoroutineNewScope. The cipher key and the session-key
 * data are created at random on first read and stored, so later reads return the same value. The
 * UDID is stored under udidKey, which updateUdidKey can extend with a bundle id. getUdid and
 * setUdid use whatever key is current at the time they are called. A separate group of methods
 * reads and removes the Xamarin-side entries through getXamString and removeXamKey.
 */
package com.beldeto.swdk.infrastructure.keychain

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.logs.Log
import java.security.SecureRandom

class KeyChainAdapterImpl(private val context: BaseContext) : Base(), IKeyChainAdapter {
    /**
     * Read by getXamarinCipherKey, and removed last by removeXamarinCipher, whose result comes
     * from this removal.
     */
    private val cipherAccountKey = "com.beldeto.accessKeydata"
    private val keyAlias = "com.beldeto.access.KeySeed"
    private val saltAlias = "com.beldeto.accessSalt"
    private val cipherKey = "cipherKey"
    private val oldUdid = "UDID"
    /**
     * Changed only by updateUdidKey, so getUdid and setUdid read and write whichever key was built
     * most recently.
     */
    private var udidKey = oldUdid // default udidKey = "UDID"

    private var keyDataForSessionKey = "com.beldeto.access.sessionKey.KeyData"
    private var crcForSessionKey = "com.beldeto.access.sessionKey.Crc"
    private var iIKeyChain: IKeyChain = IKeyChain(context)

    // Filled from a cryptographic random source
    private fun generateRandomKey(size: Int): ByteArray {
        // A zero or negative size gives an empty array instead of the exception ByteArray would
        // throw for a negative size.
        if (size <= 0) {
            return byteArrayOf()
        }
        return ByteArray(size).also { SecureRandom().nextBytes(it) }
    }

    override fun clear() {
        startCoroutineNewScope(custom, this) {
            val keychain = iIKeyChain.getInstance()
            keychain?.clear()
        }
    }

    override fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return iIKeyChain.getInstance()?.bool(key) ?: defaultValue
    }

    override fun getCipherKey(): String {
        // With no keychain instance, each call returns a new random key that is never stored, so
        // two calls give different keys.
        val keyChain = iIKeyChain.getInstance() ?: return generateRandomKey(32).toHexStr()
        var key = keyChain.string(cipherKey)
        // Only the first call that finds no stored key generates one; every later call returns the
        // stored value.
        if (key == null) {
            key = generateRandomKey(32).toHexStr()
            keyChain.set(cipherKey, key)
        }
        return key
    }

    override fun getDataCrcForSessionKey(): String {
        return iIKeyChain.getInstance()?.string(crcForSessionKey) ?: ""
    }

    override fun getDataForSessionKey(): String {
        val keyChain = iIKeyChain.getInstance() ?: return ""
        var keyData = keyChain.string(keyDataForSessionKey)
        // An empty stored value is treated like a missing one and replaced with 16 new random
        // bytes in hex.
        if (keyData == null || keyData.isEmpty()) {
            keyData = ByteArray(16).also { SecureRandom().nextBytes(it) }.toHexStr()
            keyChain.set(keyDataForSessionKey, keyData)
        }

        return keyData
    }

    override fun getOldUdid(): String? {
        return getStringValue(oldUdid)
    }

    override fun getStringValue(key: String, defaultValue: String?): String? {
        return iIKeyChain.getInstance()?.string(key) ?: defaultValue
    }

    override fun getUdid(): String? {
        val value = getStringValue(udidKey)
        Log.v(this, "getUdid getStringValue  udidKey = $udidKey")
        return value
    }

    override fun getXamarinCipherKey(): String? {
        return iIKeyChain.getXamString(cipherAccountKey)
    }

    override fun remove(key: String): Boolean {
        return iIKeyChain.getInstance()?.deleteObject(key) ?: false
    }

    override fun removeXamarinCipher(): Boolean {
        // Uses a new IKeyChain rather than the shared field, and only the third removal decides
        // the returned Boolean.
        val keyChain = IKeyChain(context)
        keyChain.removeXamKey(keyAlias)
        keyChain.removeXamKey(saltAlias)
        return keyChain.removeXamKey(cipherAccountKey)
    }

    override fun setDataCrcForSessionKey(data: String): String {
        val keyChain = iIKeyChain.getInstance() ?: return ""
        keyChain.set(crcForSessionKey, data)

        return data
    }

    override fun setUdid(udid: String) {
        Log.v(this, "setUdid: set udid to key = $udidKey")
        setValue(udidKey, udid)
    }

    override fun <T> setValue(key: String, value: T) {
        startCoroutineNewScope(custom, this) {
            // With no keychain instance the write is dropped without any signal to the caller.
            val keyChain = iIKeyChain.getInstance() ?: return@startCoroutineNewScope
            when (value) {
                is String -> keyChain.set(key, value)
                is Boolean -> keyChain.set(key, value)
                else -> {
                    // Types other than String and Boolean are stored as their toString text, so
                    // they come back only as strings through getStringValue.
                    keyChain.set(key, value.toString())
                }
            }
        }
    }

    override fun updateUdidKey(bundleId: String): String {
        Log.v(this, "updateUdidKey: bundleId = $bundleId")
        // The check is on substrings, so the suffix is added once: with "UDID" and bundle id "app"
        // the key becomes "UDID-app", and a second call with "app" leaves it unchanged. Passing
        // "other" then gives "UDID-app-other", and passing "U" changes nothing.
        udidKey = if (udidKey.contains(bundleId))
            udidKey
        else
            "$udidKey-$bundleId"

        Log.v(this, "updateUdidKey: result = $udidKey")
        return udidKey
    }
}
