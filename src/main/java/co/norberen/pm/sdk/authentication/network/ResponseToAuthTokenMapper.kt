/*
 * Turns a token endpoint response into an AuthenticationToken with Moshi. It reads the body once
 * and turns any non-200 status into an exception carrying the status message and the body.
 */
package co.norberen.pm.sdk.authentication.network

import co.norberen.pm.sdk.model.AuthenticationToken
import co.norberen.pm.sdk.model.RefreshTokenExpiredException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import okhttp3.Response

internal class ResponseToAuthTokenMapper(private val moshi: Moshi) {

    /**
     * Built on the first call to mapTo.
     */
    private val authTokenAdapter: JsonAdapter<AuthenticationToken> by lazy { moshi.adapter(AuthenticationToken::class.java) }

    fun mapTo(response: Response): AuthenticationToken {
        val body = response.body?.string().orEmpty()
        when (response.code) {
            HTTP_CODE_200 -> {}
            // Any 400 becomes RefreshTokenExpiredException, whether the request was a refresh or a
            // code exchange.
            HTTP_CODE_400 -> throw RefreshTokenExpiredException("Message: ${response.message} - Body: $body")
            else -> throw Exception("Message: ${response.message} - Body: $body")
        }
        return authTokenAdapter.fromJson(body) ?: throw Exception("Null Auth token")
    }

    companion object {
        private const val HTTP_CODE_200 = 200
        private const val HTTP_CODE_400 = 400
    }
}
