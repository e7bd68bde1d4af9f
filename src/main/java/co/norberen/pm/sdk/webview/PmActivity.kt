/*
 * Hosts one WebView through the whole login: onCreate opens the authorization page, the WebView
 * client catches the redirect URI and hands it to the view model, and the activity observes the
 * view model's success and failure values. A token loads the target page with it as a Bearer
 * header, and a failure ends the activity as cancelled. The observers are added in onCreate and
 * removed in onDestroy, because observeForever is not tied to the activity's lifecycle.
 */
package co.norberen.pm.sdk.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import co.norberen.pm.sdk.Ritual
import co.norberen.pm.sdk.authentication.network.HttpClient
import co.norberen.pm.sdk.model.AuthenticationToken
import co.norberen.pm.sdk.model.SignUpParams
import co.norberen.pm.sdk.webview.viewmodel.PmViewModel

/**
 * Shows the online ordering page (arg_url). A user without a token signs in first; the redirect
 * URI that ends the sign-in (or sign-up) is handed to the view model, and the page opens with the token.
 */
class PmActivity : Activity() {
    private val viewModel = PmViewModel()
    private lateinit var webView: WebView
    private val onLogin = Observer<AuthenticationToken> { token ->
        webView.loadUrl(intent.getStringExtra(ARG_URL).orEmpty(), mapOf("Authorization" to "Bearer ${token.accessToken}"))
    }
    private val onLoginFailure = Observer<Exception> {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Only URLs starting with the redirect URI are kept from the WebView; every other
                // page loads normally.
                if (!request.url.toString().startsWith(Ritual.getInstance().redirectUri)) return false
                viewModel.handleAuthenticationOf(request.url)
                return true
            }
        }
        setContentView(webView)
        if (viewModel.successLogin.value == null) {
            // A present email makes this a sign-up, with the phone defaulting to empty; without
            // one the plain sign-in page opens.
            val email = intent.getStringExtra("arg_email")
            val signUpParams = email?.let {
                SignUpParams(it, intent.getStringExtra("arg_phone").orEmpty(), intent.getStringExtra("arg_first_name"), intent.getStringExtra("arg_last_name"))
            }
            webView.loadUrl(HttpClient.createAuthorizationUri(signUpParams).toString())
        }
        viewModel.successLogin.observeForever(onLogin)
        viewModel.failureLogin.observeForever(onLoginFailure)
    }

    override fun onDestroy() {
        viewModel.successLogin.removeObserver(onLogin)
        viewModel.failureLogin.removeObserver(onLoginFailure)
        super.onDestroy()
    }

    private companion object {
        const val ARG_URL = "arg_url"
    }
}
