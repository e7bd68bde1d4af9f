/*
 * Drives Ritual's online ordering under Robolectric. openOnlineOrdering starts PmActivity for a
 * result with the menu URL, and the page then loads a PKCE sign-in URL built from the configured
 * client id and redirect deeplink. A redirect back without a code ends the page cancelled.
 */
package co.norberen.pm.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.norberen.pm.sdk.authentication.AlgorithmHelper
import co.norberen.pm.sdk.webview.PmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RitualTest {
    private val ritual = Ritual.initialize(
        RitualConfigParams(clientId = "client-1", redirectDeeplinkSpec = DeeplinkSpec("auth", "shopapp", "/done")),
        RuntimeEnvironment.getApplication()
    )

    @Test
    fun onlineOrderingOpensThePageActivityThatStartsAPkceSignIn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ritual.openOnlineOrdering(host, "https://order.example/menu")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(348, started.requestCode)
        assertEquals("https://order.example/menu", started.intent.getStringExtra("arg_url"))

        val page = Robolectric.buildActivity(PmActivity::class.java, started.intent).setup().get()
        // The page's WebView has loaded the sign-in URL rather than arg_url, so its query carries
        // the client and PKCE parameters.
        val login = Uri.parse(shadowOf(page.window.decorView.findViewWebView()).lastLoadedUrl)
        assertEquals("client-1", login.getQueryParameter("client_id"))
        assertEquals("shopapp://auth/done", login.getQueryParameter("redirect_uri"))
        assertEquals("S256", login.getQueryParameter("code_challenge_method"))
        // A SHA-256 digest is 32 bytes, which base64url without padding writes as 43 characters.
        assertTrue(login.getQueryParameter("code_challenge")!!.matches(Regex("[A-Za-z0-9_-]{43}")))
    }

    @Test
    fun aRedirectWithoutACodeEndsThePageCancelled() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PmActivity::class.java).putExtra("arg_url", "https://order.example")
        val page = Robolectric.buildActivity(PmActivity::class.java, intent).setup().get()
        val webView = page.window.decorView.findViewWebView()
        val client = shadowOf(webView).webViewClient
        val handled = client.shouldOverrideUrlLoading(webView, RedirectRequest(Uri.parse("shopapp://auth/done#error=denied")))
        // Runs what was posted to the main looper, so the finish and result exist before the
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(handled)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    @Test
    fun codeChallengeIsTheRfc7636S256OfTheVerifier() {
        assertEquals(
            "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
            AlgorithmHelper.generateCodeChallenge("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk")
        )
    }

    /**
     * Searches depth first for the first WebView; runCatching swallows the cast failure on leaf
     * views and firstNotNullOf's failure on groups holding no WebView.
     */
    private fun android.view.View.findViewWebView(): WebView =
        if (this is WebView) this
        else (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).findViewWebView() }.getOrNull() }
        }

    private class RedirectRequest(private val uri: Uri) : android.webkit.WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
