/*
 * Sends a create-pass request for the single-sign-on flow and reports the result to a listener.
 * launchActivity opens the browser sign-in screen. createPass configures the shared API client,
 * builds form parameters from stored data and queues the request. Responses come back through
 * dispatchResponse, which sends them to handleResponseCode; that method maps the HTTP status to
 * the listener's success or failure callback, and on 401 removes a stored entry. The logger tag,
 * log messages, storage keys and parameter names are decoded at run time by decryptString and
 * decryptStream, which find their helper methods by reflection once and keep them in a shared
 * cache.
 */
package com.selbevia.origo.sso.createpass

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.api.sds.internal.SecureStorage
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.CreatePassEndpoint
import com.selbevia.origo.sso.browser.BrowserAuthActivity
import com.selbevia.origo.sso.listener.CreatePassRequestListener
import com.selbevia.origo.sso.response.CreatePassErrorResponse
import com.selbevia.origo.sso.response.CreatePassResponse
import com.selbevia.origo.sso.response.SSOPassResponse
import com.runtime.strings.StreamCipherState
import com.runtime.strings.TableCipherState
import com.runtime.strings.reflect.ReflectionCache

import java.lang.reflect.Method
import java.net.HttpURLConnection

import okhttp3.Response

class CreatePassHandler(private val context: Context) {
    /**
     * The tag is a decoded prefix joined to the simple class name, and it is interned so equal
     * tags share one instance. It is built once for each handler, when the handler is constructed.
     */
    private val logger = OrigoLogger.getLoggerFactory().getLogger(
        "${decryptString(KeyEvent.keyCodeFromString("").toChar(), "", "",
            -923237245 + ExpandableListView.getPackedPositionChild(0L), "").intern()}${CreatePassHandler::class.simpleName}")

    fun launchActivity() {
        // The intent names BrowserAuthActivity explicitly, so Android resolves it only within this
        // app.
        val createPassIntent = Intent(context, BrowserAuthActivity::class.java)
        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that is
        // not an Activity. Without the flag, such a call throws instead of opening the screen.
        createPassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(createPassIntent)
    }

    fun handleUnauthorized() {
        // This runs from handleResponseCode on a 401, before the listener hears of the failure. It
        // logs first, then drops the stored entry, so a later getSdsData call will not find that
        // value.
        logger.debug(decryptString((3385 - compareLong(SystemClock.currentThreadTimeMillis(), -1L)).toChar(), "", "",
            -1588126454 - compareFloat(TypedValue.complexToFraction(0, 0f, 0f)), "").intern())
        SecureStorage.remove(decryptString((ExpandableListView.getPackedPositionGroup(0L) + 54415).toChar(), "", "",
            -96295882 - TextUtils.lastIndexOf("", '0', 0), "").intern())
    }

    /**
     * Returns the stored value for a decoded key, or null when SecureStorage has none.
     * buildRequestParams calls this on every request, so a removal done by handleUnauthorized
     * shows up in the next request.
     */
    fun getSdsData(): String? {
        logger.debug(decryptString((-1 - TextUtils.indexOf("", '0')).toChar(), "", "",
            TextUtils.indexOf("", ""), "").intern())
        return SecureStorage.getString(decryptString((54415 - compareFloat(PointF.length(0f, 0f))).toChar(), "", "",
            -96295880 - compareLong(ViewConfiguration.getZoomControlsTimeout()), "").intern())
    }

    private fun buildRequestParams(): List<Pair<String, String>> {
        // Each name and fixed value is decoded when the parameters are built, not read from a
        // constant. Building the parameters therefore costs one decode per string on every call.
        val firstName = decryptStream("", 37690 - TextUtils.indexOf("", '0', 0)).intern()
        val sdsData = getSdsData()
        val firstPrefix = decryptString(compareFloat(TypedValue.complexToFraction(0, 0f, 0f)).toChar(), "", "",
            -340190651 - TextUtils.indexOf("", "", 0), "").intern()
        // The list holds four name/value pairs, and their order here is the order
        // CreatePassEndpoint receives. The first value is a decoded prefix followed by the stored
        // data; when getSdsData returns null, Kotlin's string template writes the text "null"
        // after the prefix. The third value is the application id of the OrigoMobileKeysApi
        // instance. The other values are decoded constants.
        return listOf(
            Pair(firstName, "$firstPrefix$sdsData"),
            Pair(
                decryptStream("", (Process.myTid() shr 22) + 57727).intern(),
                decryptString((12075 - TextUtils.indexOf("", '0', 0, 0)).toChar(), "", "",
                    -1 - TextUtils.lastIndexOf("", '0'), "").intern()
            ),
            Pair(
                decryptString((AndroidCharacter.getMirror('0').code + 60309).toChar(), "", "",
                    ViewConfiguration.getTapTimeout() shr 16, "").intern(),
                OrigoMobileKeysApi.getInstance().getApplicationId()
            ),
            Pair(
                decryptStream("", TextUtils.indexOf("", "") + 21277).intern(),
                decryptStream("", AndroidCharacter.getMirror('0').code + 57943).intern()
            )
        )
    }


    fun createPass(createPassRequestListener: CreatePassRequestListener) {
        // The client is configured with the first value of sdkPair, which is 8, before the request
        // is queued. This makes the endpoint use that configuration.
        OrigoApiClient.getInstance().configure(sdkPair.first)

        val requestParams = buildRequestParams()

        val request = CreatePassEndpoint(requestParams)
        // The call does not wait for the answer. CreatePassResponseHandler is built from this
        // handler and the listener, so a later result can reach both of them.
        OrigoApiClient.getInstance().enqueueRequest(request, CreatePassResponseHandler(this, createPassRequestListener))
    }


    /**
     * The branch is chosen by the status code alone. For example, 201 takes the success path, 401
     * and 500 fail with fixed error codes, and any other code, such as 400, reads an error body.
     * In the branches that read response.body, a null body throws from the !! operator before the
     * listener is called.
     */
    private fun handleResponseCode(requestCode: Int, response: Response, createPassRequestListener: CreatePassRequestListener) {
        when (requestCode) {
            HttpURLConnection.HTTP_CREATED -> {
                val gson = GsonBuilder().apply { serializeNulls() }.create()
                // serializeNulls affects only writing JSON, so here it leaves parsing unchanged.
                // The body can be read only once, through string().
                val ssoPassResponse: SSOPassResponse = gson.fromJson(
                    response.body!!.string(),
                    SSOPassResponse::class.java
                )

                // This assumes the parsed object has a non-null issuanceToken. If that field is
                // missing from the JSON, this access throws before the success callback runs.
                createPassRequestListener.onCreatePassSuccess(ssoPassResponse.issuanceToken.token)
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // The stored entry is removed before the failure is reported. A listener that
                // retries straight away will therefore build its parameters without the old value.
                handleUnauthorized()
                createPassRequestListener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.UNAUTHORIZED))
            }

            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                createPassRequestListener.onCreatePassFailed(
                    CreatePassResponse(
                        OrigoSSOErrorCode.INTERNAL_SERVER_ERROR
                    )
                )
            }

            else -> {
                val gson = GsonBuilder().apply { serializeNulls() }.create()
                // Gson returns null for an empty body, which is why this variable is nullable.
                val errorResponse: CreatePassErrorResponse? = gson.fromJson(
                    response.body!!.string(),
                    CreatePassErrorResponse::class.java
                )

                createPassRequestListener.onCreatePassFailed(
                    CreatePassResponse(
                        OrigoSSOErrorCode.fromStatusCode(
                            requestCode,
                            errorResponse?.responseHeader?.subStatusCode ?: ""
                        )
                    )
                )
            }
        }
    }

    companion object {
        /**
         * decodeName reads this byte table for its offsets. The reflective lookups also derive
         * their name seeds from its first byte.
         */
        private val methodNameBytes = byteArrayOf()
        private const val NAME_SEED = 33
        /**
         * The three TABLE_MASK values are each XORed with the same 64-bit constant in
         * decryptString. Together they form one fixed mask that is applied to every output
         * character.
         */
        private const val TABLE_MASK_LONG = 5103744742923723943L
        private const val TABLE_MASK_INT = -1975753561
        private const val TABLE_MASK_CHAR = '\u08cd'
        private const val STREAM_MASK = -9128432837430461521L

        /**
         * Built once, when the companion is initialized. The first value is what createPass passes
         * to the API client's configure.
         */
        private val sdkPair: Pair<Int, String> = Pair(
            8,
            decryptString((TextUtils.getOffsetBefore("", 0) + 18714).toChar(), "", "",
                -296937830 - (ViewConfiguration.getDoubleTapTimeout() shr 16), "").intern()
        )

        /**
         * Pair whose first value configures the API client before the create-pass request.
         */
        fun getSdkConfiguration(): Pair<Int, String> = sdkPair

        /**
         * Creates a pass with args[0], a handler, for args[1], its listener; the int arguments are
         * ignored.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, id: Int, negatedId: Int, seed: Int): Any? {
            (args[0] as CreatePassHandler).createPass(args[1] as CreatePassRequestListener)
            // createPass sends its result through the listener, not through a return value, so
            // this method has nothing to return.
            return null
        }

        /** Hands the answer to [flow]'s create-pass request on to its listener. */
        @JvmStatic
        fun dispatchResponse(flow: CreatePassHandler, createPassRequestListener: CreatePassRequestListener, requestCode: Int, response: Response?) {
            // A null response means no HTTP answer arrived. The listener gets UNKNOWN_ERROR, and
            // neither the handler's logger nor handleResponseCode is used.
            if (response != null) {
                flow.logger.debug(
                    decryptString((compareFloat(ViewConfiguration.getScrollFriction()) - 1).toChar(), "", "",
                        View.MeasureSpec.getMode(0), "").intern(),
                    requestCode, response, createPassRequestListener
                )
                // Before this call, the status code, the response and the listener are all passed
                // to the debug log as arguments.
                flow.handleResponseCode(requestCode, response, createPassRequestListener)
            } else {
                createPassRequestListener.onCreatePassFailed(
                    CreatePassResponse(
                        OrigoSSOErrorCode.UNKNOWN_ERROR
                    )
                )
            }
        }

        /**
         * Returns the sign of value minus other without subtracting, so it cannot overflow. For
         * example, compareLong(5L) is 1, compareLong(0L) is 0 and compareLong(-3L, -1L) is -1.
         */
        private fun compareLong(value: Long, other: Long = 0L): Int =
            if (value < other) -1 else if (value == other) 0 else 1

        /**
         * NaN fails both tests and gives -1. For example, compareFloat(2.5f) is 1 and
         * compareFloat(0f) is 0.
         */
        private fun compareFloat(value: Float): Int =
            if (value > 0f) 1 else if (value == 0f) 0 else -1

        // Rethrows the cause of a failed reflective call when there is one.
        private inline fun <T> unwrapCause(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // Reflective calls wrap the target's exception in InvocationTargetException, whose
                // cause is the real error. A throwable with no cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Looks a helper method up once and keeps it in the shared cache.
        private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
            // The cache is shared across the whole process, keyed by the int passed in. Different
            // call sites that pass the same key get whichever Method was stored first.
            var method = ReflectionCache.methods[key] as Method?
            if (method == null) {
                method = lookup()
                ReflectionCache.methods[key] = method
            }
            return method
        }

        // Builds a helper method name from the embedded byte table.
        private fun decodeName(start: Byte, offsetSeed: Int, lengthSeed: Byte): String {
            // The length comes from the seed; for example, a lengthSeed of 2 gives 2*3+1 = 7
            // bytes. The first byte comes from start. Each later byte is the previous value plus
            // the next table byte, so the table holds differences, not characters.
            val length = lengthSeed * 3 + 1
            var value = 122 - start
            var index = 4 - offsetSeed * 2
            val bytes = ByteArray(length)
            var position = 0
            bytes[position] = value.toByte()
            position++
            while (position != length) {
                value += methodNameBytes[index]
                index++
                bytes[position] = value.toByte()
                position++
            }
            // ISO_8859_1 maps each byte to exactly one character. The Int values truncated by
            // toByte therefore come back as characters 0 to 255.
            return String(bytes, Charsets.ISO_8859_1)
        }

        // Decodes an encrypted string literal using a key and a substitution table.
        private fun decryptString(keySeed: Char, keyText: String, dataText: String, offset: Int, tableText: String): String {
            val table = tableText.toCharArray()
            val data = dataText.toCharArray()
            val key = keyText.toCharArray()
            val state = TableCipherState()
            val keyChars = CharArray(key.size)
            val tableChars = CharArray(table.size)
            // Working copies are made, so the arrays changed below never alter the arrays built
            // from the arguments.
            System.arraycopy(key, 0, keyChars, 0, key.size)
            System.arraycopy(table, 0, tableChars, 0, table.size)
            // The key seed changes only the first key character, and the offset changes only the
            // third table character.
            keyChars[0] = (keyChars[0].code xor keySeed.code).toChar()
            tableChars[2] = (tableChars[2].code + offset).toChar()
            val result = CharArray(data.size)
            state.index = 0
            // The loop runs once for each data character. It stops because state.index is
            // incremented at the end of each pass.
            while (state.index < data.size) {
                // The two helpers return table indices for this step. The helpers receive the
                // shared state, so each can read the current index.
                val first = unwrapCause {
                    val method = cachedMethod(1806788632) {
                        val type = ReflectionCache.loadClass(((ViewConfiguration.getScrollBarSize() shr 8) + 45210).toChar(),
                            Process.getGidForName("") + 20, Drawable.resolveOpacity(0, 0) + 950) as Class<*>
                        val nameOffset = (methodNameBytes[0] - 1).toByte()
                        type.getMethod(decodeName(54, nameOffset.toInt(), nameOffset), Any::class.java)
                    }
                    method.invoke(null, state) as Int
                }
                val second = unwrapCause {
                    val method = cachedMethod(-1979006468) {
                        val type = ReflectionCache.loadClass((compareLong(ViewConfiguration.getZoomControlsTimeout()) + 19913).toChar(),
                            compareLong(SystemClock.elapsedRealtime()) + 18,
                            KeyEvent.getModifierMetaStateMask().toByte() + 486) as Class<*>
                        val nameOffset = (methodNameBytes[0] - 1).toByte()
                        type.getMethod(decodeName(56, nameOffset.toInt(), nameOffset), Any::class.java)
                    }
                    method.invoke(null, state) as Int
                }
                // The key character used here cycles through the first four key slots by index;
                // for example, index 5 reads keyChars[1].
                val keyProduct = keyChars[state.index % 4].code * 32718
                val tableChar = tableChars[first]
                unwrapCause {
                    val method = cachedMethod(-401999538) {
                        val type = ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L).toChar(),
                            Color.green(0) + 20, 1105 - MotionEvent.axisFromString("")) as Class<*>
                        val nameStart = (NAME_SEED or 0x18).toByte()
                        val nameOffset = (methodNameBytes[0] - 1).toByte()
                        type.getMethod(decodeName(nameStart, nameOffset.toInt(), nameOffset),
                            Any::class.java, Int::class.java, Int::class.java)
                    }
                    // The result of this call is discarded, so its effect can only be through the
                    // state it is given. The state.current read below comes after this call.
                    method.invoke(null, state, keyProduct, tableChar.code)
                }
                val secondProduct = keyChars[second].code * 32718
                val secondTableChar = tableChars[first]
                val mixed = unwrapCause {
                    val method = cachedMethod(-1030087540) {
                        val type = ReflectionCache.loadClass((TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                            compareLong(ViewConfiguration.getZoomControlsTimeout()) + 18,
                            672 - View.MeasureSpec.getSize(0)) as Class<*>
                        val nameStart = (methodNameBytes[0] - 1).toByte()
                        val nameOffset = nameStart
                        type.getMethod(decodeName(nameStart, nameOffset.toInt(), nameOffset), Int::class.java, Int::class.java)
                    }
                    method.invoke(null, secondProduct, secondTableChar.code) as Char
                }
                // The table and the key are updated in place at the second index, so the following
                // characters depend on every earlier step.
                tableChars[second] = mixed
                keyChars[second] = state.current
                val position = state.index
                // The output character is the updated key character XORed with the data character
                // and the fixed mask. It is then cut to 16 bits by toInt().toChar().
                result[position] = (keyChars[second].code.toLong() xor data[position].code.toLong()
                        xor (TABLE_MASK_LONG xor 0x46d424cd8a3c64a7L)
                        xor (TABLE_MASK_INT.toLong() xor 0x46d424cd8a3c64a7L).toInt().toLong()
                        xor (TABLE_MASK_CHAR.code.toLong() xor 0x46d424cd8a3c64a7L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            return String(result)
        }

        // Decodes an encrypted string literal character by character from a numeric seed.
        private fun decryptStream(text: String, seed: Int): String {
            // The first pass computes one long per input character. The second pass turns those
            // longs into characters, so the output is as long as the input.
            val chars = text.toCharArray()
            val state = StreamCipherState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // This loop has no increment of its own. It ends only because the second reflective
            // call in its body moves state.index forward.
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = unwrapCause {
                    val method = cachedMethod(337702989) {
                        val type = ReflectionCache.loadClass(((ViewConfiguration.getDoubleTapTimeout() shr 16) + 57487).toChar(),
                            compareLong(ExpandableListView.getPackedPositionForGroup(0)) + 19,
                            560 - TextUtils.indexOf("", "", 0, 0)) as Class<*>
                        val nameStart = (methodNameBytes[0] + 1).toByte()
                        val nameOffset = (nameStart - 2).toByte()
                        type.getMethod(decodeName(nameStart, nameOffset.toInt(), nameOffset),
                            Int::class.java, Any::class.java, Any::class.java)
                    }
                    // The same state object is passed in both Any slots, so the helper sees one
                    // shared state.
                    method.invoke(null, current.code, state, state) as Long
                }
                // The XOR with the fixed mask undoes the masking of each helper result; only the
                // low 16 bits are used later.
                values[position] = value xor (STREAM_MASK xor 0x86E85C4825311693UL.toLong())
                unwrapCause {
                    val method = cachedMethod(-44127363) {
                        val type = ReflectionCache.loadClass(
                            (10981 - compareLong(ExpandableListView.getPackedPositionForGroup(0))).toChar(),
                            19 - (KeyEvent.getMaxKeyCode() shr 16),
                            compareFloat(AudioTrack.getMinVolume()) + 653) as Class<*>
                        val nameStart = methodNameBytes[0]
                        val nameOffset = (nameStart - 1).toByte()
                        type.getMethod(decodeName(nameStart, nameOffset.toInt(), nameOffset), Any::class.java, Any::class.java)
                    }
                    method.invoke(null, state, state)
                }
            }
            val result = CharArray(length)
            // The index is reset so the same stepping helper can walk the values a second time.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                unwrapCause {
                    // This uses the same cache key as the first loop's stepping call. So this
                    // lookup runs only if that Method is not yet cached, for example when the text
                    // is empty and the first loop never ran.
                    val method = cachedMethod(-44127363) {
                        val type = ReflectionCache.loadClass(
                            (10981 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                            TextUtils.getOffsetAfter("", 0) + 19,
                            652 - compareLong(ExpandableListView.getPackedPositionForChild(0, 0))) as Class<*>
                        val nameStart = methodNameBytes[0]
                        val nameOffset = (nameStart - 1).toByte()
                        type.getMethod(decodeName(nameStart, nameOffset.toInt(), nameOffset), Any::class.java, Any::class.java)
                    }
                    method.invoke(null, state, state)
                }
            }
            return String(result)
        }
    }
}
