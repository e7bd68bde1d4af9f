/*
 * Implements the adapter by creating a fresh WebViewLauncher on each call, built from either the
 * given context or the WebView's own context. Calls that take a context throw ErrorDetail with
 * ErrorCode.Fail when that context is null. Null launcher results come back as empty strings.
 */
package com.beldeto.swdk.infrastructure.webview

import android.content.Context
import android.webkit.WebView
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.infrastructure.webview.internal.WebViewLauncher
import com.beldeto.swdk.sharing.webview.WebViewDelegate

class WebViewAdapterImpl : IWebViewAdapter {

    private val contextIsNullMsg = "View Context is null"

    /**
     * loadUrl and the context overload of openUrl run the same launcher call, so they behave
     * identically.
     */
    override suspend fun loadUrl(context: Context?, url: String): String {
        return context?.let {
            WebViewLauncher(context = it).launch(url).orEmpty()
        } ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = contextIsNullMsg)
    }

    override suspend fun composeLoadUrl(webview: WebView, url: String): String {
        return WebViewLauncher(context = webview.context).composeLoadUrl(webview, url)
    }

    override suspend fun openUrl(context: Context?, url: String): String {
        return context?.let {
            WebViewLauncher(context = it).launch(url).orEmpty()
        } ?: throw ErrorDetail(errorCode = ErrorCode.Fail, message = contextIsNullMsg)
    }

    /**
     * Uses the context of the caller's WebView and also passes the view itself to launch.
     */
    override suspend fun openUrl(webview: WebView, url: String): String
        = WebViewLauncher(context = webview.context).launch(url, webview).orEmpty()

    // Starts loading the HTML in a new launcher; nothing is returned to the caller
    override fun loadHtml(context: Context?, lazyHtml: (suspend () -> String)): String? {
        // The null check runs before any launcher is created, so WebViewLauncher never receives a
        // null context.
        if (context == null) throw ErrorDetail(errorCode = ErrorCode.Fail, message = contextIsNullMsg)
        WebViewLauncher(
            context = context
        ).loadHtml(lazyHtml = lazyHtml)
        // loadHtml always returns null, even when loading starts.
        return null
    }

     override fun getDelegate(): WebViewDelegate {
        // Each call returns a new delegate instance, and that class keeps no state.
        return WebViewDelegateImpl()
    }
}
