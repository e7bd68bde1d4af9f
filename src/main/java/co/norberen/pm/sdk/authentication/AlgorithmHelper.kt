/*
 * Makes a PKCE verifier and its challenge, both as URL-safe Base64 without padding or line breaks.
 */
package co.norberen.pm.sdk.authentication

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/** PKCE (RFC 7636) with the S256 method. */
internal object AlgorithmHelper {
    private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    /**
     * 32 random bytes encode to 43 characters (256 bits in 6-bit groups, the last one partial).
     */
    fun generateCodeVerifier(): String =
        Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, BASE64_FLAGS)

    fun generateCodeChallenge(codeVerifier: String): String =
        Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)),
            BASE64_FLAGS
        )
}
