package com.beldeto.swdk.desfire.internal.crypto

/**
 * Random bytes from the platform's cryptographic generator.
 */
internal class SecureRandom {
    fun random(size: Int): ByteArray = ByteArray(size).also { java.security.SecureRandom().nextBytes(it) }
}
