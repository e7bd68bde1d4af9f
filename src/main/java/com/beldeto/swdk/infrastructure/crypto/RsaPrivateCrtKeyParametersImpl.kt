/*
 * Parses encoded private key bytes with Bouncy Castle into RSA CRT parameters that it keeps
 * privately.
 */
package com.beldeto.swdk.infrastructure.crypto

import java.io.IOException

import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters
import org.bouncycastle.crypto.util.PrivateKeyFactory

class RsaPrivateCrtKeyParametersImpl: IRsaPrivateCrtKeyParameters {
    private var nativeData: RSAPrivateCrtKeyParameters? = null
    @Throws(IOException::class)
    override fun initData(data: ByteArray) {
        // The cast throws ClassCastException when the bytes hold a key that is not RSA CRT.
        nativeData = PrivateKeyFactory.createKey(data) as RSAPrivateCrtKeyParameters
    }
}
