/*
 * Builds the endpoints and requests for a PKCE authorization-code flow against one fixed realm: a
 * browser login or registration URI, then POST requests to the token endpoint for the code
 * exchange and for refresh. The caller must keep the code verifier used for either URI. It then
 * passes that verifier, with the code the server returns, to createExchangeAuthRequest. Every URI
 * and request carries the redirect URI read from Ritual's singleton at call time. Parameter names
 * and fixed values come from the nested ParamKey and ParamValue objects.
 */
package co.norberen.pm.sdk.authentication.network

import android.net.Uri

import co.norberen.pm.sdk.Ritual
import co.norberen.pm.sdk.authentication.AlgorithmHelper
import co.norberen.pm.sdk.model.SignUpParams

import okhttp3.FormBody
import okhttp3.Request

internal class AuthRequestFactory {

    fun createLoginUri(clientId: String, codeVerifier: String): Uri {
        // Only the challenge derived from the verifier is sent here, with method S256; the
        // verifier itself stays with the caller until the token exchange.
        val codeChallenge = AlgorithmHelper.generateCodeChallenge(codeVerifier)
        return Uri.parse("https://account.sample.example/auth/realms/shop-customer/protocol/openid-connect/auth").buildUpon()
            .appendQueryParameter(ParamKey.RESPONSE_TYPE, ParamValue.RESPONSE_TYPE_CODE)
            .appendQueryParameter(ParamKey.CLIENT_ID, clientId)
            .appendQueryParameter(ParamKey.REDIRECT_URI, redirectUri)
            .appendQueryParameter(ParamKey.RESPONSE_MODE, ParamValue.RESPONSE_MODE)
            .appendQueryParameter(ParamKey.CODE_CHALLENGE_METHOD, ParamValue.CHALLENGE_METHOD)
            .appendQueryParameter(ParamKey.CODE_CHALLENGE, codeChallenge)
            .appendQueryParameter(ParamKey.SCOPE, ParamValue.SCOPE)
            .build()
    }

    fun createSignUpUri(clientId: String, codeVerifier: String, signUpParam: SignUpParams): Uri {
        val codeChallenge = AlgorithmHelper.generateCodeChallenge(codeVerifier)
        return Uri.parse("https://account.sample.example/auth/realms/shop-customer/protocol/openid-connect/registrations").buildUpon()
            .appendQueryParameter(ParamKey.EMAIL, signUpParam.email)
            .appendQueryParameter(ParamKey.PHONE, signUpParam.phone)
            .appendQueryParameter(ParamKey.CLIENT_ID, clientId)
            .appendQueryParameter(ParamKey.REDIRECT_URI, redirectUri)
            .appendQueryParameter(ParamKey.RESPONSE_TYPE, ParamValue.RESPONSE_TYPE_CODE)
            .appendQueryParameter(ParamKey.SCOPE, ParamValue.SCOPE)
            .appendQueryParameter(ParamKey.CODE_CHALLENGE_METHOD, ParamValue.CHALLENGE_METHOD)
            .appendQueryParameter(ParamKey.CODE_CHALLENGE, codeChallenge)
            .build()
    }

    fun createExchangeAuthRequest(clientId: String, code: String, codeVerifier: String, clientSecret: String?) : Request {
        val formBuilder = FormBody.Builder()
            .add(ParamKey.GRANT_TYPE, ParamValue.GRANT_TYPE_CODE)
            .add(ParamKey.CLIENT_ID, clientId)
            .add(ParamKey.CODE, code)
            .add(ParamKey.CODE_VERIFIER, codeVerifier)
            .add(ParamKey.REDIRECT_URI, redirectUri)

        // A null secret leaves client_secret out of the form entirely rather than sending an empty
        // value.
        if (clientSecret != null) {
            formBuilder.add(ParamKey.CLIENT_SECRET, clientSecret)
        }

        return Request.Builder()
            .method(HTTP_METHOD_POST, formBuilder.build())
            .url("https://account.sample.example/auth/realms/shop-customer/protocol/openid-connect/token")
            .build()
    }

    fun createRefreshRequest(clientId: String, refreshToken: String, clientSecret: String?) : Request {
        val formBuilder = FormBody.Builder()
            .add(ParamKey.GRANT_TYPE, ParamValue.GRANT_TYPE_REFRESH)
            .add(ParamKey.CLIENT_ID, clientId)
            .add(ParamKey.KEY_REFRESH_TOKEN, refreshToken)
            .add(ParamKey.REDIRECT_URI, redirectUri)

        if (clientSecret != null) {
            formBuilder.add(ParamKey.CLIENT_SECRET, clientSecret)
        }

        return Request.Builder()
            .method(HTTP_METHOD_POST, formBuilder.build())
            .url("https://account.sample.example/auth/realms/shop-customer/protocol/openid-connect/token")
            .build()
    }

    /**
     * The getter reads Ritual on every access, so a changed redirectUri shows up in the next URI
     * or request. The token exchange must send the same value as the authorization URI it follows.
     */
    private val redirectUri: String
        get() = Ritual.getInstance().redirectUri

    object ParamKey {
        const val RESPONSE_TYPE = "response_type"
        const val CLIENT_ID = "client_id"
        const val REDIRECT_URI = "redirect_uri"
        const val RESPONSE_MODE = "response_mode"
        const val CODE_CHALLENGE_METHOD = "code_challenge_method"
        const val CODE_CHALLENGE = "code_challenge"
        const val SCOPE = "scope"
        const val EMAIL = "email"
        const val PHONE = "phone"
        const val CODE = "code"
        const val CODE_VERIFIER = "code_verifier"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val GRANT_TYPE = "grant_type"
        const val CLIENT_SECRET = "client_secret"
    }

    object ParamValue {
        const val RESPONSE_TYPE_CODE = "code"
        const val RESPONSE_MODE = "fragment"
        const val CHALLENGE_METHOD = "S256"
        /**
         * offline_access is the scope that lets the token response include a refresh token, which
         * createRefreshRequest later sends.
         */
        const val SCOPE = "openid profile email offline_access"
        const val GRANT_TYPE_CODE = "authorization_code"
        const val GRANT_TYPE_REFRESH = "refresh_token"
    }

    companion object {
        private const val HTTP_METHOD_POST = "POST"
    }
}
