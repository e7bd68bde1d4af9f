/*
 * When a page finishes loading, defines the page functions authenSaml and authenOAuth, which
 * forward data to the swdk bridge's saml and oAuth methods.
 */
package com.beldeto.swdk.infrastructure.webview

import android.webkit.WebView
import com.beldeto.swdk.sharing.webview.WebViewDelegate

class WebViewDelegateImpl : WebViewDelegate {

    override fun onPageFinished(webview: WebView?, url: String) {
        webview?.evaluateJavascript("function authenSaml(data){swdk.saml(data);}", null)
        webview?.evaluateJavascript("function authenOAuth(data){swdk.oAuth(data);}", null)
    }
}
