/*
 * Turns the device's Android ID into a seven-byte card UID by uppercasing the ID, hashing it with
 * MD5 and passing the digest to take(7).
 */
package com.beldeto.swdk.auth.v2.internal.util

import android.content.Context
import android.provider.Settings
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.desfire.internal.extensions.take

object AndroidUtil {
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: throw IllegalStateException("Could not get AndroidId")

    fun getCardUid(context: Context): ByteArray {
        // Uppercasing first means the same ID gives the same UID whatever its letter case.
        val androidId = getAndroidId(context).uppercase()
        val digest = MD5.digest(androidId.encodeToByteArray()).bytes
        return digest.take(7)
    }
}
