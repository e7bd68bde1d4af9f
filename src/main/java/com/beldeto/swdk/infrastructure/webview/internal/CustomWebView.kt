/*
 * A WebView that installs its own WebViewClient in every constructor and passes page-finished
 * events on to an optional delegate. Until setDelegate is called, finished pages reach only the
 * base client.
 */
package com.beldeto.swdk.infrastructure.webview.internal

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.beldeto.swdk.sharing.webview.WebViewDelegate

class CustomWebView : WebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private var delegate: WebViewDelegate? = null

    private fun init() {
        // The inner client reads the delegate field each time an event arrives, so setDelegate can
        // be called after construction and still take effect.
        webViewClient = WVClient()
    }

    fun setDelegate(delegate: WebViewDelegate) {
        this.delegate = delegate
    }

    private inner class WVClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            // The base handler runs first, then the delegate; with no delegate set, this call does
            // nothing.
            delegate?.onPageFinished(view, url)
        }
    }
}
