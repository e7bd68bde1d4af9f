/*
 * Turns a username and password into a cold Flow that emits one ApiResult holding either the
 * parsed JSON response or a login-failed error. The remote source's event decides the branch: both
 * isActive and isEnabled mean success, and anything else means failure with a message taken from
 * the response's JSON. Any exception along the way becomes a generic failure with the enum's
 * default message. The JSON key names are built at runtime by the companion's decode, which maps
 * characters through a table filled by cached reflective static calls. Both decode and methodName
 * read companion state, and every decode call advances the shared counters shuffleState and
 * shuffleStep.
 */
package com.selbevia.origo.analytics.login

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.runtime.CipherState
import com.cipher.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.data.remote.RemoteEventsDataSource
import com.selbevia.origo.analytics.domain.ApiResult
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.source.EventFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import java.lang.reflect.Method
import kotlin.math.sign

internal class LoginRepository(
    melBuilder: MelBuilder
) {
    /**
     * Only createEventWithValue is called on this source, and each collection of the flow makes
     * one new call.
     */
    private val remoteDS: EventFactory = RemoteEventsDataSource(melBuilder)

    /**
     * The flow is cold, so nothing runs until it is collected, and each collection repeats the
     * request and emits exactly one result.
     */
    private fun runLogin(username: String, password: String): Flow<ApiResult<JSONObject>> = flow {
        val result: ApiResult<JSONObject> = try {
            val event = remoteDS.createEventWithValue(username, password)
            if (event.isActive && event.isEnabled) {
                // A null label becomes an empty string, which JSONObject rejects with a
                // JSONException; that lands in the catch below as a generic failure.
                val jsonResponse = JSONObject(event.label ?: "")
                ApiResult.Success(data = jsonResponse)
            } else {
                val jsonResponse = JSONObject(event.label ?: "")
                // The label is parsed again in each branch. If the computed top-level key exists,
                // its string is the message; otherwise the message is read from a field of a
                // nested object, and both of those key names are also computed by decode.
                val message: String = if (jsonResponse.has(
                        decode(View.MeasureSpec.getSize(0) + 7, (Color.red(0) + 87).toByte(), "").intern()
                    )
                ) {
                    JSONObject(event.label ?: "").getString(
                        decode(
                            MotionEvent.axisFromString("") + 8,
                            (86 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte(),
                            ""
                        ).intern()
                    )
                } else {
                    // A missing nested object or field makes getJSONObject or getString throw, so
                    // the server message is lost and the catch supplies the default message
                    // instead.
                    JSONObject(event.label ?: "").getJSONObject(
                        decode(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 14,
                            (68 - ViewConfiguration.getZoomControlsTimeout().sign).toByte(),
                            ""
                        ).intern()
                    ).getString(
                        decode(
                            View.resolveSize(0, 0) + 13,
                            (78 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                            ""
                        ).intern()
                    )
                }
                // The code is the enum constant's name, so success and failure callers compare
                // strings, not enum values.
                val error = MelSdkError(
                    code = MelErrorCode.MEL_LOGIN_FAILED.name,
                    message = message
                )
                ApiResult.Failure(error = error)
            }
        } catch (e: Exception) {
            // Only Exception is caught, so an Error from the request or from the reflective
            // lookups inside decode reaches the collector instead of becoming a Failure.
            val error = MelSdkError(
                code = MelErrorCode.MEL_LOGIN_FAILED.name,
                message = MelErrorCode.MEL_LOGIN_FAILED.message
            )
            ApiResult.Failure(error = error)
        }
        // Emitted outside the try, so that a failure of the collector is not taken for one of the request
        emit(result)
    }

    /**
     * Returns the flow without starting any work.
     */
    internal fun login(username: String, password: String): Flow<ApiResult<JSONObject>> = runLogin(
        username = username,
        password = password
    )

    private companion object {
        // Supplies the byte increments that methodName adds to its running value.
        private val methodNameTable = byteArrayOf()
        // Each entry is mapped through resolveChar to build the grid that decode indexes as row *
        // width + column.
        private val alphabet = charArrayOf()
        private const val ALPHABET_KEY = '\ue21b'
        // Each update takes the value mod 128, so both counters stay in 0..127; they start at 0
        // and 1.
        private var shuffleState = 0
        private var shuffleStep = 1

        // Looks up a reflective method through the shared cache and invokes it statically,
        // rethrowing the underlying cause of any failure.
        private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The first call for a key performs the lookup and stores it, and later calls
                // reuse the cached Method.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(key, method)
                }
                // A null receiver means the looked-up method must be static.
                return (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so rethrowing
                // the cause surfaces the original one; a failure with no cause is rethrown as it
                // is.
                throw t.cause ?: t
            }
        }

        // The char's code is passed as an Int, and the result is cast back to Char, which throws
        // if the method returns anything else.
        private fun resolveChar(value: Char): Char = invokeCached(1866229829, arrayOf<Any?>(value.code)) {
            (ReflectionCache.resolveClass(
                (Process.myPid() shr 22).toChar(),
                18 - ExpandableListView.getPackedPositionGroup(0L),
                523 - Color.blue(0)
            ) as Class<*>).getMethod(methodName(0, 0, -1), Int::class.java)
        } as Char

        // Decodes an obfuscated string literal using a digraph substitution table.
        private fun decode(length: Int, shift: Byte, encoded: String): String {
            val input = encoded.toCharArray()
            val state = CipherState()
            // With shuffleState at 0, shuffleStep becomes 37.
            shuffleStep = (shuffleState + 37) % 128
            // The table is rebuilt on every call, which makes one reflective call per alphabet
            // entry.
            val table = CharArray(alphabet.size) { index -> resolveChar(alphabet[index]) }
            // The resolved code is the grid's column count, used for every row * width + column
            // index below.
            val width = resolveChar(ALPHABET_KEY).code
            val output = CharArray(length)
            val pairEnd: Int
            // Even lengths are handled wholly in pairs. For odd lengths the last character is
            // handled alone, and the parity of shuffleState + 67 picks the rule; for example
            // length 7 gives pairEnd 6 on the subtracting path.
            if (length % 2 == 0) {
                pairEnd = length
            } else {
                val step = shuffleState + 67
                shuffleStep = step % 128
                if (step % 2 == 0) {
                    pairEnd = length + 62
                    output[pairEnd] = (input[pairEnd].code ushr shift.toInt()).toChar()
                } else {
                    pairEnd = length - 1
                    output[pairEnd] = (input[pairEnd].code - shift).toChar()
                }
            }
            // A length of 1 leaves pairEnd at 0, so no pair is processed.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val step = shuffleStep + 125
                    shuffleState = step % 128
                    state.firstChar = input[state.index]
                    // When step is odd, state.index shl 0 equals state.index, so both characters
                    // are the same and the equal-pair branch handles them.
                    state.secondChar = if (step % 2 != 0) input[state.index shl 0] else input[state.index + 1]
                    if (state.firstChar == state.secondChar) {
                        // Equal characters are each shifted down, for example code 100 with shift
                        // 3 gives 97.
                        output[state.index] = (state.firstChar.code - shift).toChar()
                        output[state.index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        // For a distinct pair, this reflective call receives state and width, and
                        // its result is compared with state.secondColumn to choose one of three
                        // substitution rules.
                        val locatedColumn = invokeCached(
                            -401191791,
                            arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                        ) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            (ReflectionCache.resolveClass(
                                (KeyEvent.normalizeMetaState(0) + 53534).toChar(),
                                View.resolveSizeAndState(0, 0, 0) + 19,
                                elapsedCpuTime.sign + 968
                            ) as Class<*>).getMethod(
                                methodName(0, 2, -1),
                                Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java
                            )
                        } as Int
                        // Column match: a second reflective call gives the first table index, and
                        // the second is computed directly, for example secondRow 2, secondColumn 3
                        // and width 5 give 13.
                        if (locatedColumn == state.secondColumn) {
                            shuffleState = (shuffleStep + 103) % 128
                            val shiftedIndex = invokeCached(
                                -1414699839,
                                arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                            ) {
                                val minVolume = AudioTrack.getMinVolume()
                                (ReflectionCache.resolveClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                    Color.rgb(0, 0, 0) + 16777234,
                                    (KeyEvent.getMaxKeyCode() shr 16) + 135
                                ) as Class<*>).getMethod(
                                    methodName(0, 5, -1),
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Int::class.java, Any::class.java, Any::class.java,
                                    Int::class.java, Int::class.java, Any::class.java,
                                    Int::class.java, Any::class.java
                                )
                            } as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            output[state.index] = table[shiftedIndex]
                            output[state.index + 1] = table[secondIndex]
                            shuffleState = (shuffleStep + 125) % 128
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one to the left with wraparound, and
                            // adding width - 1 keeps the value non-negative, so with width 5
                            // column 0 becomes 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            output[state.index] = table[state.firstRow * width + state.firstColumn]
                            output[state.index + 1] = table[state.secondRow * width + state.secondColumn]
                        } else {
                            // Otherwise the columns are swapped, for example rows 1 and 3, columns
                            // 0 and 2 and width 5 read table[7] and table[15].
                            output[state.index] = table[state.firstRow * width + state.secondColumn]
                            output[state.index + 1] = table[state.secondRow * width + state.firstColumn]
                        }
                    }
                    state.index += 2
                }
            }
            // Every output character, whether from a pair or the single trailing one, gets the
            // same XOR mask as the final step.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Builds a reflective method name from the running sums of the name table.
        private fun methodName(count: Int, start: Byte, offset: Int): String {
            var value = start + 105
            var position = offset + 4
            val table = methodNameTable
            // Every call in this file passes count 0, so size is 1, the loop writes start + 105
            // once and returns before reading the table.
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                // toByte keeps the low 8 bits, and the mask with 0xff below turns each byte back
                // into a char code from 0 to 255.
                bytes[index] = value.toByte()
                // Position is advanced before each table read, so the first read is table[offset +
                // 5], which is table[4] for offset -1.
                position++
                if (index == last) {
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += table[position]
            }
        }
    }

}
