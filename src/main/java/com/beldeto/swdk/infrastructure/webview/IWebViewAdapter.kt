/*
 * Declares the web view operations offered to the SDK: loading or opening a URL from a context or
 * from an existing WebView, loading lazily built HTML, and supplying a page-finished delegate.
 */
package com.beldeto.swdk.infrastructure.webview

import android.content.Context
import android.webkit.WebView
import com.beldeto.swdk.infrastructure.base.IInfraBase
import com.beldeto.swdk.sharing.webview.WebViewDelegate

interface IWebViewAdapter: IInfraBase {

    suspend fun loadUrl(context: Context? = null, url: String): String
    suspend fun composeLoadUrl(webview: WebView, url: String): String
    suspend fun openUrl(context: Context? = null, url: String): String
    suspend fun openUrl(webview: WebView, url: String): String

    fun loadHtml(context: Context? = null, lazyHtml: (suspend ()->String)): String?

    fun getDelegate():WebViewDelegate
}
