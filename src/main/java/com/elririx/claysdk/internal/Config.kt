package com.elririx.claysdk.internal

import android.os.Build
import android.security.keystore.KeyProperties

internal object Config {
    fun getKeyAlgorithmRSA(): String = KeyProperties.KEY_ALGORITHM_RSA

    object Keystore {
        /** AndroidKeyStore makes keys from a KeyGenParameterSpec from API 23 on. */
        fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
