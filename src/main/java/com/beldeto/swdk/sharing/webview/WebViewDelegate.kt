package com.beldeto.swdk.sharing.webview

import android.webkit.WebView

/**
 * Delegate callback contract for WebView lifecycle events.
 */
interface WebViewDelegate {
    /**
     * Called when the WebView has finished loading a page.
     *
     * @param webview The [WebView] instance that finished loading.
     * @param url The URL of the page that finished loading.
     */
    fun onPageFinished(webview: WebView?, url: String)
}
