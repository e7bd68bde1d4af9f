/*
 * Holds the three status strings of a response header as a serializable value, with equality and
 * hashing over all three fields. toString interleaves the field values with four label strings,
 * each built at runtime by decodeString from its numeric arguments. decodeString offsets each
 * character, passes it through a reflectively resolved method, then optionally rotates and
 * reverses the buffer. transformChar and advance cache their Method objects in ReflectionCache
 * under fixed integer keys, and decodeName builds the method names they look up.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.runtime.DecodeBuffer
import com.decode.runtime.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method
import kotlin.math.sign

data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String,
):Serializable
{

    // Compares all three strings by value; the identity check returns early when both references
    // are the same object.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseHeader) return false

        return statusCode == other.statusCode &&
                statusMessage == other.statusMessage &&
                subStatusCode == other.subStatusCode
    }

    // Combines the field hashes in declaration order with the usual 31 multiplier, so objects that
    // are equal under equals hash alike; for field hashes a, b, c the result is (31*a+b)*31+c with
    // Int wraparound.
    override fun hashCode(): Int {
        var result = statusCode.hashCode()
        result = 31 * result + statusMessage.hashCode()
        result = 31 * result + subStatusCode.hashCode()
        return result
    }

    override fun toString(): String {
        // The capacity only presizes the builder, which grows if the text is longer.
        val stringBuilder = StringBuilder(107)
        // Output order is label, statusCode, label, statusMessage, label, subStatusCode, label,
        // and each label is interned so repeated calls share one instance.
        return stringBuilder.append(decodeString(26 - Color.blue(0), (Process.getThreadPriority(0) + 20 shr 6) + 225, "", AndroidCharacter.getMirror('0').code - 29, false).intern()).append(statusCode).append(decodeString(15 - Process.getGidForName(""), 221 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), "", View.resolveSizeAndState(0, 0, 0) + 6, true).intern()).append(statusMessage).append(decodeString(View.combineMeasuredStates(0, 0) + 16, TextUtils.lastIndexOf("", '0', 0, 0) + 220, "", Color.blue(0) + 16, true).intern()).append(subStatusCode).append(decodeString(1 - (ViewConfiguration.getJumpTapTimeout() shr 16), SystemClock.uptimeMillis().sign + 166, "", ExpandableListView.getPackedPositionType(0L) + 1, true).intern()).toString()
    }

    private companion object {
        /**
         * Passed as the second int argument on every transformChar invocation.
         */
        private const val DECODE_KEY = 1498872797

        /**
         * Read by decodeName, which takes a separate adjustment branch when this is null.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes a string by shifting each char, transforming it reflectively, then rotating and optionally reversing.
        private fun decodeString(length: Int, offset: Int, encoded: String?, shift: Int, reverse: Boolean): String {
            val source = encoded?.toCharArray()
            val state = DecodeBuffer()
            // The source must hold at least length characters, or indexing source throws.
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                chars[position] = transformChar(chars[position])
                // The loop never increments state.index itself; it relies on the invoked method to
                // move it. The lambda runs only while that method is not yet cached, to load its
                // owner class.
                advance(state) {
                    val nanosSign = SystemClock.elapsedRealtimeNanos().sign
                    val firstChar = (nanosSign + 19497).toChar()
                    val size = 18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    ReflectionCache.loadClass(firstChar, size, 854 - threadTime.compareTo(-1L))
                }
            }
            // Rotates left by shift, which must not exceed length: for length 5 and shift 2,
            // "abcde" becomes "cdeab", because copy[0..2) lands at 3..4 and copy[2..5) at 0..2.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Reversal runs after rotation, so the two steps compose in that order.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    advance(state) {
                        ReflectionCache.loadClass(
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 19498).toChar(),
                            18 - TextUtils.indexOf("", "", 0),
                            Process.getGidForName("") + 854
                        )
                    }
                }
                chars = reversed
            }
            return String(chars)
        }

        // Applies the reflectively resolved char transformation using the decode key.
        private fun transformChar(value: Char): Char {
            try {
                // On a cache miss the Method is resolved once and stored, so later characters skip
                // the reflective lookup.
                var method = ReflectionCache.cache.get(1187080928)
                if (method == null) {
                    val firstChar = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(firstChar, threadTime.compareTo(-1L) + 18, TextUtils.indexOf("", "") + 834) as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(1187080928, method)
                }
                // Invokes a static method with the char code and the key, and casts its result
                // back to Char.
                return (method as Method).invoke(null, value.code, DECODE_KEY) as Char
            } catch (t: Throwable) {
                // Rethrows the underlying cause of a failed reflective call, such as the target
                // exception wrapped by invoke, or the throwable itself when it has no cause.
                throw t.cause ?: t
            }
        }

        // Advances the decode state through a reflectively resolved method.
        private fun advance(state: DecodeBuffer, loadOwner: () -> Any) {
            try {
                // Uses the same cache-then-resolve pattern as transformChar, under its own key.
                var method = ReflectionCache.cache.get(653548469)
                if (method == null) {
                    val owner = loadOwner() as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(653548469, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        // Builds a method name from the name byte table.
        private fun decodeName(start: Int, length: Int, seed: Int): String {
            // The output has length*4+1 bytes. The first is seed*2+97, and each later byte
            // subtracts the next table byte from the running value. With length 0 the loop writes
            // that single byte and returns before reading the table.
            var value = seed * 2 + 97
            val size = length * 4 + 1
            var position = 4 - start * 4
            val table = nameBytes
            val out = ByteArray(size)
            val last = size - 1
            var i = 0
            if (table == null) {
                position++
                value = -last + value
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // size.
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = table!![position]
                i++
                position++
                value = -b + value
            }
        }
    }
}
