/*
 * Sends an internal-IP request and reports the server's answer as an error code through
 * IpCallback. requestInternalIp turns the request into JSON with Gson, adds headers built by the
 * private string decoders, and queues it on the shared OrigoApiClient, whose completion lambda
 * passes the result to handleResponse. handleResponse first checks a time header against the
 * device clock, using a tolerance read from SecurePrefs, and records the outcome there. It then
 * maps the HTTP status, or the error code in a 202 body, to an OrigoInternalIPApiErrorCodes value.
 * The decoders share the object's key seed, key bytes and character table, and find their helper
 * methods by reflection through a keyed cache.
 */
package com.selbevia.origo.network.provider

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.runtime.Cursor
import com.decoder.runtime.KeyCursor
import com.decoder.runtime.cache.ReflectionCache
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.sds.internal.SecureStorage as SecurePrefs
import com.selbevia.origo.ip.IpDateTime
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.internalip.OrigoInternalIpEndpoint
import com.selbevia.origo.network.model.InternalIpRequest
import com.selbevia.origo.network.model.InternalIpResponse
import java.lang.reflect.Method
import java.util.ArrayList
import kotlin.Pair
import kotlin.math.sign
import okhttp3.Response
import okhttp3.ResponseBody

object IpRequestHelper {

    // Encoded string tables and decoder state
    private var charTable = charArrayOf()
    /**
     * Combined by XOR with a constant to form the key given to KeyCursor.expand, and also passed
     * unchanged as the seed argument of each per-character call in decodeString.
     */
    private var keySeed = -6333739446091212735L
    /**
     * Read by methodName as a run of byte deltas; init0 sets it when the object is first used.
     */
    private var keyBytes = byteArrayOf()
    private var keyOffset = 0

    init {
        // Runs once, when the object is first accessed, so the decoder state is set before any
        // method here runs.
        init0()
    }

    @JvmStatic
    fun encodeRequest(args: Array<Any?>, first: Int, second: Int, time: Int): Any {
        return buildPayload(args)
    }

    @JvmStatic
    fun requestInternalIp(orispaceId: String, request: InternalIpRequest, callback: IpCallback) {
        val requestBody = encodeRequest(arrayOf<Any?>(request), -443220873, 443220873, System.currentTimeMillis().toInt()) as String
        val headers = buildHeaders()
        // The endpoint carries the orispace id, the JSON body and the decoded header pairs.
        val endpoint = OrigoInternalIpEndpoint(orispaceId, requestBody, headers)
        // The call is asynchronous; the lambda forwards status, response and message unchanged, so
        // handleResponse runs whenever the client completes.
        OrigoApiClient.getInstance().enqueueRequest(endpoint) { status, response, message -> handleResponse(callback, status, response, message) }
    }

    @JvmStatic
    internal fun handleResponse(callback: IpCallback, resultCode: Int, response: Response?, message: String?) {
        if (response != null) {
            // Header names are matched without regard to case. Each matching header is checked in
            // turn, and the first one outside the tolerance stops all further handling.
            for ((first, second) in response.headers) {
                if (first.equals("".transformText(true, intArrayOf()).intern(), ignoreCase = true)) {
                    val origoTimeNsStr = IpDateTime.normalizeHeaderValue(second)
                    val nowElapsed = SystemClock.elapsedRealtimeNanos()
                    val origoTimeMsLong = IpDateTime.parseDate(origoTimeNsStr, "".decodeString(nowElapsed.sign - 1).intern())
                    val nowMs = IpDateTime.currentTimeMillis()

                    val origoTimeMs = origoTimeMsLong
                    // Tolerance in milliseconds; when nothing is stored it is 10 * 60 * 1000 =
                    // 600000, which is ten minutes.
                    val threshold = SecurePrefs.getLong("".transformText(true, intArrayOf()).intern(), 10 * 60 * 1000L)

                    // The clocks disagree when the device time falls outside serverTime ±
                    // threshold, with both ends counting as valid. For example, with server time
                    // 1000000000 and threshold 600000, the valid range is 999400000 to 1000600000,
                    // so a device time of 1000700000 is rejected.
                    val invalidDateTime = nowMs > threshold + origoTimeMs || origoTimeMs - threshold > nowMs
                    if (invalidDateTime) {
                        val length = PointF.length(0.0f, 0.0f)
                        SecurePrefs.putBoolean("".decodeString(if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).intern(), true)
                        // The event text joins decoded labels with the server time and the device
                        // time, in that order.
                        OrigoMobileKeysApi.getInstance().handleIPInvalidDateTimeEvent(
                            "".decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 1).intern() + origoTimeMs +
                                "".decodeString(Color.argb(0, 0, 0, 0)).intern() + nowMs
                        )
                        callback.onError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME, "")
                        // Returning here skips the status mapping below, so the caller sees only
                        // the date-time error.
                        return
                    } else {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        // A time check that passes clears the stored flag, so the flag reflects
                        // only the most recently checked header.
                        SecurePrefs.putBoolean("".decodeString((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).intern(), false)
                    }
                }
            }

            // Starts as the HTTP status and is replaced only when a 202 response has a body to
            // parse.
            var errCode = resultCode

            if (resultCode == 202) {
                val body: ResponseBody? = response.body
                // Only a declared length of zero counts as empty; OkHttp reports an unknown length
                // as -1, so such a body goes on to be parsed.
                if (body != null && body.contentLength().toInt() == 0) {
                    callback.onError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR, "")
                    return
                }

                if (resultCode == 202) {
                    val gson = GsonBuilder().serializeNulls().create()
                    // The body string is read once here, and the errorCode from the parsed
                    // InternalIpResponse replaces the status.
                    errCode = gson.fromJson(response.body!!.string(), InternalIpResponse::class.java).errorCode()
                }
            }

            // A 202 is mapped through its body's errorCode, while any other status, such as 404,
            // is passed to fromCode directly.
            callback.onError(OrigoInternalIPApiErrorCodes.fromCode(arrayOf<Any?>(errCode), -778598985, 778598985, errCode) as OrigoInternalIPApiErrorCodes, "")
        } else {
            // With no response, the client's status and message are reported as they are; message
            // must be non-null here.
            callback.onError(OrigoInternalIPApiErrorCodes.fromCode(arrayOf<Any?>(resultCode), -778598985, 778598985, resultCode) as OrigoInternalIPApiErrorCodes, message!!)
        }
    }

    // Decodes a key-seeded string; the first four characters only carry the key
    private fun String.decodeString(offset: Int): String {
        // The encoded text is expanded with the derived key and the offset. The first four
        // characters act as key characters, and each later character is XORed with key character
        // index % 4 before a reflected call combines it with its position and keySeed.
        val encoded = toCharArray()
        val cursor = KeyCursor()
        val chars = KeyCursor.expand(keySeed xor 0xf794b2dfeae2ef87uL.toLong(), encoded, offset)
        cursor.index = 4
        while (cursor.index < chars.size) {
            cursor.keyIndex = cursor.index - 4
            val target = cursor.index
            val mixed = (chars[cursor.index].code xor chars[cursor.index % 4].code).toLong()
            val position = cursor.keyIndex.toLong()
            val seed = keySeed
            chars[target] = invokeCached(
                -420489294,
                {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    ReflectionCache.loadClass(
                        (28762 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        24 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 269
                    ) as Class<*>
                },
                { methodName(0, 0, 0x24) },
                arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType),
                mixed, position, seed
            ) as Char
            // Nothing else in the loop changes cursor.index, so this call, which receives the
            // cursor twice, is what moves the loop forward.
            invokeCached(
                -1205371658,
                {
                    ReflectionCache.loadClass(
                        (20472 - Color.alpha(0)).toChar(),
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 18,
                        597 - Color.argb(0, 0, 0, 0)
                    ) as Class<*>
                },
                { methodName(0, 0, 0x23) },
                arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                cursor, cursor
            )
        }
        // Drops the four key characters, so ten expanded characters give a six-character result.
        return String(chars, 4, chars.size - 4)
    }

    // Decodes a slice of the character table, optionally rotated, reversed and shifted
    private fun String.transformText(reverse: Boolean, params: IntArray): String {
        // Each byte of the receiver chooses which of the two mixing calls handles the character at
        // that index: a byte equal to 1 picks the first call.
        val bytes = toByteArray(charset(""))
        val cursor = Cursor()
        // params holds, in order, start, length, shift and rotation, so it needs at least four
        // entries.
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]

        val source = charTable
        val table = CharArray(source.size)
        var i = 0
        // Each entry of charTable is mapped into a new table; charTable itself is never written.
        while (i < source.size) {
            table[i] = invokeCached(
                105933775,
                {
                    ReflectionCache.loadClass(
                        (24103 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                        Color.green(0) + 18,
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 709
                    ) as Class<*>
                },
                { methodName(0, 0, 0) },
                arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                source[i].code
            ) as Char
            i++
        }

        var chars = CharArray(length)
        // Takes table[start until start + length].
        System.arraycopy(table, start, chars, 0, length)

        val mixed = CharArray(length)
        cursor.index = 0
        var previous = '\u0000'
        while (cursor.index < length) {
            if (bytes[cursor.index].toInt() == 1) {
                mixed[cursor.index] = invokeCached(
                    -1774870159,
                    {
                        ReflectionCache.loadClass(
                            (36664 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                            20 - TextUtils.indexOf("", ""),
                            TextUtils.indexOf("", '0') + 795
                        ) as Class<*>
                    },
                    { methodName(0, 0, 6) },
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType),
                    chars[cursor.index].code, previous.code
                ) as Char
            } else {
                mixed[cursor.index] = invokeCached(
                    1927843407,
                    {
                        val first = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 22462).toChar()
                        val second = 19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        ReflectionCache.loadClass(
                            first,
                            second,
                            171 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                        ) as Class<*>
                    },
                    { methodName(0, 0, 5) },
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType),
                    chars[cursor.index].code, previous.code
                ) as Char
            }
            previous = mixed[cursor.index]
            // As in decodeString, this reflected call on the cursor is the only thing that moves
            // the loop forward.
            invokeCached(
                -1513533334,
                {
                    ReflectionCache.loadClass(
                        (View.MeasureSpec.getMode(0) + 7337).toChar(),
                        19 - TextUtils.lastIndexOf("", '0'),
                        1067 - ExpandableListView.getPackedPositionType(0L)
                    ) as Class<*>
                },
                { methodName(0, 0, 2) },
                arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                cursor, cursor
            )
        }
        chars = mixed

        // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes "cdeab".
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }

        // Reversal is applied after rotation, so the two steps cannot be swapped without changing
        // the output.
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = chars[length - cursor.index - 1]
                cursor.index++
            }
            chars = reversed
        }

        if (shift > 0) {
            cursor.index = 0
            while (cursor.index < length) {
                // Subtracts shift from each character; a shift of 3 turns 'd' into 'a'.
                chars[cursor.index] = chars[cursor.index] - params[2]
                cursor.index++
            }
        }

        return String(chars)
    }

    // Looks up a decoder method once, caches it by key and invokes it statically
    private fun invokeCached(
        key: Int,
        owner: () -> Class<*>,
        name: () -> String,
        parameterTypes: Array<Class<*>?>,
        vararg args: Any?
    ): Any? {
        try {
            // The owner and name lambdas run only on a cache miss; after that the Method is reused
            // under its key.
            var method = ReflectionCache.methods.get(key)
            if (method == null) {
                method = owner().getMethod(name(), *parameterTypes)
                ReflectionCache.methods.put(key, method)
            }
            // The receiver is null, so every cached method must be static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Reflection wraps the invoked method's exceptions; the cause is rethrown so callers
            // see the original error.
            throw e.cause ?: e
        }
    }

    // Builds a reflected method name from the key bytes
    private fun methodName(indexSeed: Int, lengthSeed: Int, valueSeed: Int): String {
        val source = keyBytes
        // With lengthSeed 0, as in every call here, length is 1 and the loop never runs, so the
        // name is the single character whose code is valueSeed + 67.
        val length = 1 - lengthSeed * 4
        var index = 3 - indexSeed * 3
        var value = valueSeed + 67
        val result = ByteArray(length)
        result[0] = value.toByte()
        var position = 1
        while (position < length) {
            index++
            value += source[index]
            result[position] = value.toByte()
            position++
        }
        // Masking with 0xff maps negative bytes to the character codes 128 to 255.
        return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
    }

    private fun buildPayload(args: Array<Any?>): Any {
        // A non-InternalIpRequest argument causes a ClassCastException here.
        val request = args[0] as InternalIpRequest
        // A plain Gson instance leaves null fields out of the JSON.
        val gson = Gson()
        return gson.toJson(request).toString()
    }

    private fun buildHeaders(): ArrayList<Pair<String, String>> {
        val headers = java.util.ArrayList<Pair<String, String>>()
        // Both the name and the value of each header pair come from the decoders at call time.
        headers.add(Pair("".transformText(false, intArrayOf()).intern(), "".transformText(false, intArrayOf()).intern()))

        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        headers.add(Pair("".decodeString(zoomControlsTimeout.sign - 1).intern(), "".transformText(true, intArrayOf()).intern()))

        return headers
    }

    private fun requestJson(request: InternalIpRequest): String {
        return encodeRequest(arrayOf<Any?>(request), -443220873, 443220873, System.currentTimeMillis().toInt()) as String
    }

    private fun init0() {
        // Called from the init block, so methodName always reads this array, never an
        // uninitialized one.
        keyBytes = byteArrayOf()
        keyOffset = 102
    }

    interface IpCallback {
        /**
         * The single outcome callback: failures and the no-error result both arrive here, and most
         * paths pass an empty message.
         */
        fun onError(code: OrigoInternalIPApiErrorCodes?, message: String)

        object IpCallbackNotifier {
            @JvmStatic
            fun notifyError(callback: IpCallback, code: OrigoInternalIPApiErrorCodes) {
                callback.onError(code, "")
            }
        }
    }
}
