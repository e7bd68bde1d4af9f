/*
 * Runs a single sign-on login in a Custom Tab and reports the outcome to the
 * AuthorizationRequestListener taken from the mobile keys implementation. onCreate builds the tab
 * intent and keeps only installed URL handlers whose package also offers a required service. If
 * none qualify, it fails at once with BROWSER_APP_NOT_SUPPORTED; otherwise it launches the tab
 * through an activity-result contract. A redirect arrives in onNewIntent, which sets the handled
 * flag, stores the token query parameter in SecureStorage and reports success. When the tab's
 * result comes back, a task is posted with a delay, and reportCancelledLogin reports
 * USER_CANCELLED_LOGIN only while handled is still false.
 */
package com.selbevia.origo.sso.browser

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.guard.strings.BlockState
import com.guard.strings.KeyStreamState
import com.guard.strings.reflect.ReflectionCache
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.sso.listener.AuthorizationRequestListener
import com.selbevia.origo.sso.response.AuthResponse
import com.selbevia.origo.sso.auth.SsoUrls
import com.selbevia.origo.api.sds.internal.SecureStorage
import org.slf4j.Logger
import java.lang.reflect.Method
import java.util.ArrayList

/**
 * Activity that opens a Custom Tab for the SSO authorization flow.
 *
 * 1. [onCreate] checks for browsers that support Custom Tabs and launches one.
 * 2. [onNewIntent] receives the redirect, stores the token and notifies the
 *    [AuthorizationRequestListener].
 * 3. If no redirect has arrived shortly after the Custom Tab returns, the
 *    login is reported as cancelled.
 */
class BrowserAuthActivity : ComponentActivity() {

    /**
     * Every call goes through ?., so when no listener is registered each outcome is dropped
     * without notice.
     */
    private var listener: AuthorizationRequestListener? = null

    /**
     * ResultContract.createIntent reads this field, so createBrowserIntent must have run before
     * launch or an UninitializedPropertyAccessException follows.
     */
    private lateinit var browserIntent: Intent

    private val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(decodeKeyed("", 0))

    // Action of the service a browser must offer to be used here
    private val serviceAction: String = decodeBlock("", 51)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mobileKeys = OrigoMobileKeysApi.getInstance().getMobileKeys()
        // The cast throws ClassCastException if getMobileKeys returns any other implementation.
        listener = (mobileKeys as OrigoMobileKeysImpl).getOrigoSSOAuthorizationListener()

        browserIntent = createBrowserIntent()

        val packages = queryBrowsers()
        if (packages.isEmpty()) {
            // finish is requested before the callback, so the listener runs while this activity is
            // already finishing; the same order is used in reportCancelledLogin and handleUri.
            finish()
            listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.BROWSER_APP_NOT_SUPPORTED))
            return
        }

        // Registration stays in onCreate because the activity-result API requires registering
        // before the activity reaches STARTED, and later registration throws
        // IllegalStateException.
        @Suppress("UNCHECKED_CAST")
        val l = registerForActivityResult(ResultContract(this), ActivityResultHandler(this) as ActivityResultCallback<Int>)
        l.launch(browserIntent)
    }

    private var handled = false

    /**
     * The result code is only logged and never chooses between success and cancellation, because
     * the tab can close before the redirect reaches onNewIntent.
     */
    fun handleActivityResult(resultCode: Int) {
        logger.debug("${decodeKeyed("", 0)}$resultCode")
        // Give the redirect a moment to arrive before treating the login as cancelled
        Handler(Looper.getMainLooper()).postDelayed(SsoRunnable(this), 1000L)
    }

    /**
     * Reports only while handled is false, that is, before any redirect has been delivered to
     * onNewIntent.
     */
    fun reportCancelledLogin() {
        if (!handled) {
            finish()
            listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.USER_CANCELLED_LOGIN))
        }
    }

    /**
     * Builds a tab without sharing, bookmark, download or instant-app options, with its initial
     * height set to the full display height in pixels.
     */
    private fun createBrowserIntent(): Intent {
        val toolbarColor = Color.parseColor(decodeBlock("", 7))
        val customTabsIntentBuilder = CustomTabsIntent.Builder()
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setUrlBarHidingEnabled(true)
            .setBookmarksButtonEnabled(false)
            .setDownloadButtonEnabled(false)
            .setShowTitle(true)
            .setInstantAppsEnabled(false)
            .setBackgroundInteractionEnabled(false)
            .setShareIdentityEnabled(false)
            .setInitialActivityHeightPx(
                resources.displayMetrics.heightPixels,
                CustomTabsIntent.ACTIVITY_HEIGHT_DEFAULT
            )
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(toolbarColor).build()
            )
        browserIntent = customTabsIntentBuilder.build().intent
        // queryBrowsers uses the same URL, so the browsers it checks are handlers of the address
        // that is actually opened.
        browserIntent.data = Uri.parse(SsoUrls.BROWSER_URL.second)
        return browserIntent
    }

    /**
     * For example, with three handlers of which one also resolves a service for serviceAction, the
     * list holds that one; with none it is empty, and onCreate then reports the device as
     * unsupported.
     */
    private fun queryBrowsers(): ArrayList<ResolveInfo> {
        val urlIntent = Intent(decodeBlock("", 26), Uri.parse(SsoUrls.BROWSER_URL.second))
        val availableBrowsers = packageManager.queryIntentActivities(urlIntent, 0)
        val browsers = ArrayList<ResolveInfo>()
        val serviceIntent = Intent()
        serviceIntent.setAction(serviceAction)

        for (info in availableBrowsers) {
            // The single serviceIntent is reused, and setPackage replaces the previous package on
            // each pass.
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                browsers.add(info)
            }
        }
        return browsers
    }

    /**
     * The parameter holds the token value rather than a full URI. Null, empty or whitespace-only
     * input gives UNKNOWN_ERROR and stores nothing.
     */
    private fun handleUri(uri: String?) {
        if (uri.isNullOrBlank()) {
            listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
        } else {
            SecureStorage.save(
                key = decodeBlock("", 15),
                value = uri
            )
            listener?.onAuthorizationSuccess()
        }
        finish()
    }

    /**
     * [ActivityResultContract] that launches the prepared browser intent and
     * returns the raw result code.
     */
    internal class ResultContract(private val activity: BrowserAuthActivity) : ActivityResultContract<Intent, Int>() {

        /**
         * The input is ignored; the browserIntent field is returned, and it is the same object
         * that onCreate passes to launch.
         */
        override fun createIntent(context: Context, input: Intent): Intent {
            return activity.browserIntent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Int {
            return resultCode
        }
    }

    /**
     * Receives the redirect from the Custom Tab and hands the token from its
     * query to [handleUri].
     */
    override fun onNewIntent(intent: Intent) {
        // Set first, so reportCancelledLogin sees it even if the handling below throws.
        handled = true
        super.onNewIntent(intent)
        val uri = intent?.data
        // A redirect without data or without this parameter yields null, which handleUri reports
        // as UNKNOWN_ERROR.
        val token = uri?.getQueryParameter(decodeKeyed("", 0))
        handleUri(token)
    }

    companion object {
        /**
         * decodeKeyed uses this twice: XORed with KEY_SEED_MASK to seed KeyStreamState.transform,
         * and unchanged as the last argument of each per-char helper call.
         */
        private const val KEY_SEED = -5580708959722864535L
        private val KEY_SEED_MASK = 0xf794b2dfeae2ef87uL.toLong()
        /**
         * In decodeBlock each add key is XORed with this mask and then cut to 16 bits by toChar,
         * so only the mask's low 16 bits affect the result.
         */
        private val ROUND_KEY_MASK = 0xe14fe3d93c33ac3euL.toLong()
        private const val FIRST_ADD_KEY = '\ud025'
        private const val FIRST_MIX_KEY = '\u3962'
        private const val SECOND_ADD_KEY = '\u94ba'
        private const val SECOND_MIX_KEY = '\u2801'
        private val NAME_TABLE = byteArrayOf()

        /**
         * Decodes an obfuscated string literal with a key stream; the first
         * four chars of the transformed buffer are dropped.
         */
        private fun decodeKeyed(encoded: String, offset: Int): String {
            val chars = encoded.toCharArray()
            val state = KeyStreamState()
            // The buffer's first four chars serve as a repeating key: the char at index i is XORed
            // with buffer[i % 4] and passed with position i - 4. For example, index 9 uses
            // buffer[1] and position 5.
            val buffer = KeyStreamState.transform(KEY_SEED xor KEY_SEED_MASK, chars, offset)
            state.index = 4
            while (state.index < buffer.size) {
                state.position = state.index - 4
                val target = state.index
                buffer[target] = invokeCached(
                    -420489294, 28762.toChar(), 24, 269, 1,
                    arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java),
                    (buffer[state.index].code xor buffer[state.index % 4].code).toLong(),
                    state.position.toLong(),
                    KEY_SEED
                ) as Char
                // advances the state to the next char
                invokeCached(
                    -1205371658, 20472.toChar(), 18, 597, 0,
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    state, state
                )
            }
            // intern returns the pooled instance, so repeated decodes of one literal share one
            // String.
            return String(buffer, 4, buffer.size - 4).intern()
        }

        /**
         * Decodes an obfuscated string literal two chars at a time with a
         * 16 round Feistel cipher and keeps the first [length] chars.
         */
        private fun decodeBlock(encoded: String, length: Int): String {
            // Chars are read in pairs, so encoded must have even length, or chars[index + 1] is
            // read past the end on the last pass.
            val chars = encoded.toCharArray()
            val state = BlockState()
            val decoded = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // sum runs 58224, 17721, -22782 and so on, down to 58224 - 15 * 40503 = -549321 in
                // round 15.
                var sum = 58224
                for (round in 0 until 16) {
                    val left = pair[0]
                    // Both half-rounds use the same cache key and so the same helper; they differ
                    // only in which half is mixed and in the add and mix keys.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (FIRST_ADD_KEY.code.toLong() xor ROUND_KEY_MASK).toInt().toChar().code)
                    pair[1] = invokeCached(
                        -321346584, 0.toChar(), 20, 891, 13,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        pair[1].code, mixedLeft, left.code ushr 5, FIRST_MIX_KEY.code
                    ) as Char
                    val right = pair[1]
                    val mixedRight = (right.code + sum) xor
                        ((right.code shl 4) + (SECOND_ADD_KEY.code.toLong() xor ROUND_KEY_MASK).toInt().toChar().code)
                    pair[0] = invokeCached(
                        -321346584, 0.toChar(), 20, 891, 13,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        pair[0].code, mixedRight, right.code ushr 5, SECOND_MIX_KEY.code
                    ) as Char
                    sum -= 40503
                }
                decoded[state.index] = pair[0]
                decoded[state.index + 1] = pair[1]
                // advances the state to the next pair
                invokeCached(
                    912861952, 20472.toChar(), 18, 597, 10,
                    arrayOf<Class<*>>(Any::class.java, Any::class.java),
                    state, state
                )
            }
            // length must not exceed chars.size, or the String constructor throws; decoded chars
            // past length are dropped.
            return String(decoded, 0, length).intern()
        }

        /**
         * Looks up a static helper method once, caches it under [cacheKey]
         * and invokes it, rethrowing the cause of any wrapped failure.
         */
        private fun invokeCached(
            cacheKey: Int,
            classId: Char,
            classLength: Int,
            classOffset: Int,
            nameSeed: Int,
            parameterTypes: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                // On a cache hit the class and name arguments are ignored, so every call with one
                // cacheKey must describe the same method.
                var method = ReflectionCache.methods[cacheKey]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(classId, classLength, classOffset) as Class<*>
                    // With count 0, decodeName returns a one-char name. getMethod finds only
                    // public methods, and invoke with a null receiver needs the method to be
                    // static.
                    method = owner.getMethod(decodeName(0, 0, nameSeed), *parameterTypes)
                    ReflectionCache.methods[cacheKey] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Any throwable with a cause is replaced by that cause, which unwraps
                // InvocationTargetException but also applies to lookup failures; a throwable
                // without a cause is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        /** Builds a method name from [NAME_TABLE], starting at [seed]. */
        private fun decodeName(count: Int, start: Int, seed: Int): String {
            // With count 1 and start 0, size is 4: bytes[0] is seed + 102, and each of the next
            // three subtracts NAME_TABLE[4], [5] and [6] in turn. Count 0 returns after bytes[0]
            // without reading the table.
            var value = seed + 102
            var position = 4 - start * 4
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                // toByte keeps only the low eight bits, so value may leave the byte range without
                // changing anything but those bits.
                bytes[index] = value.toByte()
                if (index == last) {
                    // each byte becomes the char with the same low eight bits
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val step = NAME_TABLE[position]
                position++
                value -= step
            }
        }
    }
}
