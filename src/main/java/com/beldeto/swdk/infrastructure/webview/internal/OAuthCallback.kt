/*
 * Exposes oAuth and saml to page JavaScript; both pass the received string to one optional
 * callback, and without a callback, calls are ignored.
 */
package com.beldeto.swdk.infrastructure.webview.internal

import android.webkit.JavascriptInterface

class OAuthCallback(private val callback: ((String) -> Unit)? = null) {
    @JavascriptInterface
    fun oAuth(data: String) {
        callback?.invoke(data)
    }

    @JavascriptInterface
    fun saml(data: String) {
        callback?.invoke(data)
    }
}
