/*
 * Shows web pages that hand a string result back to Kotlin through a JavaScript interface named
 * "swdk", and turns that callback into a suspending return value. launch and loadHtml host the
 * page in a full-screen Dialog topped by a header from buildHeader. composeLoadUrl drives the
 * caller's own WebView, and loadUrl uses a WebView built here that sits in no container. Each
 * suspending entry point switches to the main thread, captures a Continuation with
 * suspendCoroutine and resumes it from the page callback or, for dialogs, from the dismiss
 * listener. Resuming twice throws, so every resume is wrapped in runCatching and the first value
 * wins.
 */
package com.beldeto.swdk.infrastructure.webview.internal

import com.beldeto.swdk.infrastructure.webview.Const
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beldeto.swdk.R
import com.beldeto.swdk.infrastructure.webview.WebViewDelegateImpl

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps only the Context used to build views and dialogs. Every public function moves to the main
 * dispatcher before touching views.
 */
internal class WebViewLauncher(private val context: Context) {

    /**
     * Fills the dialog with the caller's WebView, or a new one from buildWebView when none is
     * given. con receives the page result, or null if the dialog is dismissed first. isCompleted
     * is shared by the result lambda and the dismiss listener, so a result followed by the dismiss
     * it triggers is not also answered with null.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun buildDialog(dialog: Dialog, webView: WebView?, url: String, con: Continuation<String?>) {
        var isCompleted = false
        val containerLayout = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
        }

        // With a caller's WebView the callback resumes and dismisses but leaves isCompleted false.
        // The dismiss listener then tries resume(null), which throws, and runCatching drops it.
        val webView = webView?.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(OAuthCallback {
                kotlin.runCatching {
                    con.resume(it)
                }
                dialog.dismiss()
            }, "swdk")
            loadUrl(url)
        }

        // The local webView is null here only when the caller passed none, so this branch builds
        // the page from url.
        val contentView = webView ?: buildWebView(
            onResult = {
                if (!isCompleted) {
                    kotlin.runCatching {
                        con.resume(it)
                    }
                    isCompleted = true
                }
                dialog.dismiss()
            },
            url = url
        )

        // The header is only shown for the WebView created here
        if (webView == null) {
            containerLayout.addView(
                buildHeader(
                    onClose = {
                        dialog.dismiss()
                    }
                )
            )
        }
        containerLayout.addView(contentView, layoutParams())

        dialog.run {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            // Runs on every dismissal, including back press and the outside taps enabled above, so
            // launch yields null when the user leaves without a result.
            setOnDismissListener {
                if (!isCompleted) {
                    kotlin.runCatching {
                        con.resume(null)
                    }
                    isCompleted = true
                }
                containerLayout.removeAllViews()
            }
            // The container's MATCH_PARENT params make the content fill the whole dialog.
            addContentView(containerLayout, containerLayout.layoutParams)
        }
    }

    /**
     * Builds a white bar 50 dp tall. The title takes the width left over, and a 50 dp square close
     * icon at the end calls onClose.
     */
    private fun buildHeader(
        title: String = "SWDK",
        onClose: () -> Unit
    ): View {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDp(50)
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.WHITE)
            elevation = 5f

            addView(TextView(context).apply {
                text = title
                // A width of 0 with weight 1 lets the title take whatever width the fixed 50 dp
                // icon leaves.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setTextColor(Color.BLACK)
                typeface = Typeface.DEFAULT
                textSize = 18f
                setPadding(getDp(16), 0, getDp(16), 0)
                text = title
            })

            addView(ImageView(context).apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener { onClose() }
                layoutParams = LinearLayout.LayoutParams(getDp(50), getDp(50))
                val padding = getDp(8)
                setPadding(padding, padding, padding, padding)
            })
        }
    }

    /**
     * Creates a CustomWebView with JavaScript enabled, the user agent from Const, and a "swdk"
     * interface that forwards results to onResult. When both url and html are given, url wins and
     * html is ignored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun buildWebView(
        onResult: (String) -> Unit,
        url: String? = null,
        html: String? = null
    ): WebView {
        return CustomWebView(context).apply {
            setDelegate(WebViewDelegateImpl())
            settings.apply {
                javaScriptEnabled = true
                userAgentString = Const.SAFETRUST_USER_AGENT
            }
            addJavascriptInterface(
                OAuthCallback { result -> onResult(result) }, "swdk"
            )
            if (url != null) {
                loadUrl(url)
            } else if (html != null) {
                // The page goes in base64, so a "#" or "%" in it is not read as URL syntax, and
                // the charset in the MIME type has it read as UTF-8.
                loadData(Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING), "text/html; charset=utf-8", "base64")
            }
        }
    }

    /**
     * Returns a new object on each call, because a LayoutParams instance belongs to the view it is
     * attached to.
     */
    private fun layoutParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Converts dp to pixels with the system display density and truncates the result. For example,
     * 50 dp at density 2.75 is 137.5, which becomes 137 px.
     */
    private fun getDp(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    // Loads the url in the given WebView and waits for the page to report a result through the "swdk" interface
    suspend fun composeLoadUrl(webview: WebView, url: String): String {
        // Replaces any webViewClient the caller had set on this WebView for as long as it is used.
        return withContext(Dispatchers.Main) {
            suspendCoroutine { con ->
                webview.webViewClient = object : WebViewClient() {
                    // Each page start and finish defines the global functions authenSaml and
                    // authenOAuth, which pass their argument to the saml and oAuth methods of the
                    // swdk interface.
                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        super.onPageStarted(view, url, favicon)
                        webview.evaluateJavascript(
                            "function authenSaml(data){swdk.saml(data);}",
                            null
                        )
                        webview.evaluateJavascript(
                            "function authenOAuth(data){swdk.oAuth(data);}",
                            null
                        )
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        webview.evaluateJavascript(
                            "function authenSaml(data){swdk.saml(data);}",
                            null
                        )
                        webview.evaluateJavascript(
                            "function authenOAuth(data){swdk.oAuth(data);}",
                            null
                        )
                    }
                }
                webview.settings.apply {
                    javaScriptEnabled = true
                    userAgentString = Const.SAFETRUST_USER_AGENT
                }
                // The interface is registered before loadUrl so the page being loaded can reach
                // it. It stays registered, so a later result is dropped as in buildDialog.
                webview.addJavascriptInterface(
                    OAuthCallback { result -> kotlin.runCatching { con.resume(result) } },
                    "swdk"
                )
                webview.loadUrl(url)
            }
        }
    }

    /**
     * Suspends until the page reports a result or the dialog is dismissed, in which case it
     * returns null. buildDialog attaches every listener before show, so no dismissal can be
     * missed.
     */
    suspend fun launch(url: String, webview: WebView? = null): String? {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { con ->
                val dialog = Dialog(context, android.R.style.Theme_NoTitleBar)
                buildDialog(dialog, webview, url, con)
                dialog.show()
            }
        }
    }

    /**
     * Returns at once without waiting. Main.immediate starts the block without a redispatch when
     * called on the main thread. The page's result only closes the dialog and is never handed back
     * to the caller.
     */
    fun loadHtml(lazyHtml: suspend () -> String) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val dialog = Dialog(context, android.R.style.Theme_NoTitleBar)

            var isCompleted = false
            val containerLayout = LinearLayout(dialog.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.END
            }

            containerLayout.addView(
                buildHeader(
                    onClose = {
                        dialog.dismiss()
                    }
                )
            )

            // lazyHtml may suspend. Nothing is shown until it returns, and if it throws, the
            // dialog is never shown.
            val html = lazyHtml()

            containerLayout.addView(
                buildWebView(
                    onResult = {
                        if (!isCompleted) {
                            isCompleted = true
                        }
                        dialog.dismiss()
                    },
                    html = html
                ),
                layoutParams()
            )

            dialog.run {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                setOnDismissListener {
                    if (!isCompleted) {
                        isCompleted = true
                    }
                    containerLayout.removeAllViews()
                }
                addContentView(containerLayout, containerLayout.layoutParams)
                show()
            }
        }
    }

    /**
     * The WebView built here is not added to any layout. The call stays suspended until the page
     * calls back through swdk.
     */
    suspend fun loadUrl(url: String): String {
        return withContext(Dispatchers.Main) {
            suspendCoroutine { con ->
                buildWebView(
                    onResult = { kotlin.runCatching { con.resume(it) } },
                    url = url
                )
            }
        }
    }
}
