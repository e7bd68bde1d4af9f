package co.norberen.pm.sdk.authentication.network

import android.net.Uri
import co.norberen.pm.sdk.Ritual
import co.norberen.pm.sdk.authentication.AlgorithmHelper
import co.norberen.pm.sdk.model.AuthenticationToken
import co.norberen.pm.sdk.model.SignUpParams
import co.norberen.pm.sdk.storage.AuthSharedPreference
import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Exchanges the authorization code that the redirect URI brings for a token, with the PKCE
 * verifier of the login page that was opened, and stores the token.
 */
internal object HttpClient {
    private val client = OkHttpClient()
    private val requestFactory = AuthRequestFactory()
    private val mapper = ResponseToAuthTokenMapper(Moshi.Builder().build())
    private var codeVerifier = AlgorithmHelper.generateCodeVerifier()

    /** The sign-in page, or the sign-up page when sign-up params are given, with a new verifier. */
    fun createAuthorizationUri(signUpParams: SignUpParams?): Uri {
        codeVerifier = AlgorithmHelper.generateCodeVerifier()
        val clientId = Ritual.getInstance().ritualConfigParams.clientId
        return if (signUpParams == null) requestFactory.createLoginUri(clientId, codeVerifier)
        else requestFactory.createSignUpUri(clientId, codeVerifier, signUpParams)
    }

    fun handleAuthorization(data: Uri, callback: Callback<AuthenticationToken>) {
        // The code comes in the fragment (response_mode=fragment).
        val code = Uri.parse("?" + data.fragment.orEmpty()).getQueryParameter("code")
        if (code == null) {
            callback.onFailure(Exception("No authorization code in $data"))
            return
        }
        val params = Ritual.getInstance().ritualConfigParams
        val request = requestFactory.createExchangeAuthRequest(params.clientId, code, codeVerifier, params.clientSecret)
        val requestMadeAt = System.currentTimeMillis()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val token = try {
                    response.use { mapper.mapTo(it) }.apply { this.requestMadeAt = requestMadeAt }
                } catch (e: Exception) {
                    callback.onFailure(e)
                    return
                }
                AuthSharedPreference.saveToken(token)
                callback.onSuccess(token)
            }
        })
    }
}
