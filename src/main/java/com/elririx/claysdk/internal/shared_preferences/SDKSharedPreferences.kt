/*
 * Stores a private key string in a private preferences file, encrypting it through the keystore
 * wrapper under one fixed alias on save and decrypting it on read. Entries are keyed by
 * installation identifier, so each installation has its own slot.
 */
package com.elririx.claysdk.internal.shared_preferences

import android.content.Context
import android.content.SharedPreferences
import com.elririx.claysdk.internal.keystore.IClayKeystoreWrapper

class SDKSharedPreferences(context: Context, keystoreWrapper: IClayKeystoreWrapper) : ISharedPreferences {
    private val mSharedPreferences: SharedPreferences
    private val mKeystoreWrapper: IClayKeystoreWrapper

    init {
        mSharedPreferences = context.getSharedPreferences("com.elririx.sdk.encrypted_data", Context.MODE_PRIVATE)
        mKeystoreWrapper = keystoreWrapper
    }

    override fun savePrivateKey(privateKey: String?, installationUID: String?) {
        val encryptedPrivateKey = mKeystoreWrapper.encrypt(privateKey, "com.elririx.sdk.privatekey")
        // For identifier "abc" the key is "private_key.abc"; a null identifier formats as
        // "private_key.null".
        val key = String.format("%s.%s", "private_key", installationUID)
        // A null encryption result is passed to putString, which removes the entry. apply updates
        // memory at once and writes to disk in the background.
        mSharedPreferences.edit().putString(key, encryptedPrivateKey).apply()
    }

    override fun getPrivateKey(installationUID: String?): String? {
        val key = String.format("%s.%s", "private_key", installationUID)
        // A missing entry gives null, which decrypt returns unchanged when the keystore is
        // unsupported.
        val encryptedPrivateKey = mSharedPreferences.getString(key, null)
        return mKeystoreWrapper.decrypt(encryptedPrivateKey, "com.elririx.sdk.privatekey")
    }
}
