/*
 * Immutable token data with a mutable request timestamp, plus a time check that needs a non-empty
 * access token and an expiresIn greater than the given time.
 */
package co.norberen.pm.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationToken(
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "refresh_token")
    val refreshToken: String,
    @Json(name = "refresh_expires_in")
    val refreshTokenExpiresIn: Long,
    @Json(name = "expires_in")
    val expiresIn: Long,
    @Json(name = "token_type")
    val tokenType: String,
    /**
     * Timestamp of when the request for this token was made.
     */
    var requestMadeAt: Long? = null
) {
    fun isValid(nowTime: Long): Boolean {
        // The check compares expiresIn directly with nowTime, so expiresIn 3600 with nowTime 3000
        // passes, while nowTime 3600 fails.
        return accessToken.isNotEmpty() && expiresIn > nowTime
    }
}
