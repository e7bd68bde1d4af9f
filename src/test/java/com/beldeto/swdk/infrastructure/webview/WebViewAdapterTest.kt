/*
 * Checks WebViewAdapterImpl on a Robolectric activity. loadHtml shows the page in a dialog, which
 * findWebView then searches for the WebView. composeLoadUrl suspends until the page reports
 * through its "swdk" JavaScript interface. The main looper is idled after each step so that the
 * dialog, the load and the coroutine resumption all take place.
 */
package com.beldeto.swdk.infrastructure.webview

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.beldeto.swdk.infrastructure.webview.internal.OAuthCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The web view adapter's HTML page, shown in a dialog. */
@RunWith(RobolectricTestRunner::class)
class WebViewAdapterTest {
    /**
     * Depth-first search in child order; it returns the first WebView found, or null if the tree
     * has none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun htmlReachesThePageWhole() {
        // The %, # and non-ASCII characters are the ones that reading as URL text would alter.
        val html = "<p>Fees: 100% of #12 – café</p>"
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WebViewAdapterImpl().loadHtml(activity) { html }
        // Idling runs the posted work that shows the dialog and loads the page.
        ShadowLooper.idleMainLooper()
        val webView = findWebView(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // WebView reads data in any other encoding than base64 as URL text.
        val data = shadowOf(webView).lastLoadData
        assertEquals("base64", data.encoding)
        assertEquals(html, String(Base64.decode(data.data, Base64.DEFAULT)))
    }

    @Test
    fun aPageThatReportsTwiceGivesItsFirstResult() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val webView = WebView(activity)
        var result: String? = null
        // With Main.immediate, the coroutine starts at once on the main thread and runs until
        // composeLoadUrl suspends.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            result = WebViewAdapterImpl().composeLoadUrl(webView, "https://sso.example/login")
        }
        ShadowLooper.idleMainLooper()
        // The interface is registered by composeLoadUrl, so it exists only after the looper was
        // idled above.
        val swdk = shadowOf(webView).getJavascriptInterface("swdk") as OAuthCallback
        swdk.oAuth("token-1")
        swdk.saml("token-2")
        ShadowLooper.idleMainLooper()
        // The second report, through saml, does not change the result that was already delivered.
        assertEquals("token-1", result)
    }
}
