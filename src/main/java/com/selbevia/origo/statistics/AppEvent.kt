/*
 * Builds an APP_EVENT statistics event holding one key/value entry: the value comes from the
 * constructor and the key is produced by a companion-object routine. buildKey passes fixed integer
 * arguments to decodeChars. decodeChars calls helper methods that it finds by reflection and
 * caches in ReflectionCache, works out a character count, and then builds the key one char at a
 * time from byteTable or shortTable. decodeMethodName produces the names of those helpers. The
 * companion's init block must run before any decoding, because it sets keyA, keyB, keyC and
 * byteTable, which every step reads.
 */
package com.selbevia.origo.statistics

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.protection.runtime.DecodeBuffer2
import com.protection.runtime.reflect.ReflectionCache
import com.selbevia.origo.statistics.events.AppStateEvent
import java.lang.reflect.Method
import java.util.AbstractMap

/**
 * The only entry given to the base constructor pairs buildKey()'s result with value, so the key is
 * rebuilt on every construction.
 */
class AppEvent(value: String) : AppStateEvent, BaseStatisticsEvent(
    StatisticsEvent.EventType.APP_EVENT,
    *arrayOf<Map.Entry<String, String>>(
        AbstractMap.SimpleEntry(
            buildKey(), value
        )
    )
) {

    /**
     * The private no-argument constructor is reachable only through the Byte overload, which
     * ignores its argument; init creates one instance.
     */
    class UtilityHolder private constructor() {
        constructor(unused: Byte) : this()
    }

    companion object {
        // 0x85730040d8896af3 as a signed 64-bit value
        private const val XOR_KEY = -0x7a8cffbf2776950dL

        /**
         * decodeMethodName reads its per-character deltas from this array.
         */
        private val dataBytes: ByteArray? = byteArrayOf()
        private const val dataSeed = 172
        /**
         * decodeChars reads this table only on paths where byteTable is null.
         */
        private var shortTable: ShortArray? = null
        private var keyA: Int = 0
        private var keyB: Int = 0
        private var keyC: Int = 0
        private var byteTable: ByteArray? = null
        /**
         * cursorA and cursorB are kept in 0..127 and only feed each other; the parity of cursorB +
         * 43 picks one of the two slot branches in decodeChars.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 1
        private var position: Int = 0
        private var offset: Int = 1

        init {
            // initKeys runs first, so keys and byteTable are set before anything else touches the
            // companion state.
            initKeys()
            SystemClock.elapsedRealtime()
            TextUtils.getTrimmedLength("")
            View.resolveSizeAndState(0, 0, 0)
            TextUtils.indexOf("", "", 0)
            TextUtils.indexOf("", "", 0, 0)
            UtilityHolder(0.toByte())
            // With position 0, next is 23, so offset becomes 23, and because 23 is odd the throw
            // is skipped.
            val next = position + 23
            offset = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        private fun initKeys() {
            keyA = 1798775691
            keyB = -662082918
            keyC = -2056793647
            byteTable = byteArrayOf()
        }

        /**
         * The argument expressions combine empty-string or zero platform queries with constants,
         * and the decoded result comes back in ns[0].
         */
        private fun buildKey(): String {
            val ns = arrayOfNulls<Any>(1)
            decodeChars(
                (KeyEvent.keyCodeFromString("") + 90).toShort(),
                (Process.myPid() shr 22) - 106,
                TextUtils.getOffsetBefore("", 0) + 1279374984,
                (84 - KeyEvent.keyCodeFromString("")).toByte(),
                -1575926497 - TextUtils.getCapsMode("", 0, 0),
                ns
            )
            // Interning lets every AppEvent share one String instance for equal keys.
            return (ns[0] as String).intern()
        }

        // Decodes an obfuscated string into buffer[0]; reflective helpers are resolved once and cached.
        private fun decodeChars(
            value: Short, width: Int, length: Int, seed: Byte, mask: Int, buffer: Array<Any?>
        ) {
            // context carries index, count, current and lastChar between the first appended char
            // and the loop that follows.
            val context = DecodeBuffer2()
            val result = StringBuilder()
            val seedKey = keyB
            // A two-int helper maps (width, keyB) to a count; -1 switches to table mode, where the
            // count is taken from byteTable or shortTable instead.
            var charCount: Int = try {
                var method = ReflectionCache.cache[948881499]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        20 - Color.red(0),
                        Color.rgb(0, 0, 0) + 16778342
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(first, second, (second - 1).toByte().toInt(), name)
                    method = cls.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                    ReflectionCache.cache[948881499] = method
                }
                (method as Method).invoke(null, width, seedKey) as Int
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps the reflective wrapper, so callers see the helper's
                // own exception; if there is no cause, the original is rethrown.
                throw e.cause ?: e
            }

            val tableMode = charCount == -1
            if (tableMode) {
                var table = byteTable
                if (table != null) {
                    cursorA = (cursorB + 93) % 128
                    // Each byte goes through a one-argument helper; the decoded copy replaces only
                    // the local table and leaves the byteTable field unchanged, and an empty table
                    // gives an empty copy.
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        cursorB = (cursorA + 97) % 128
                        val raw = table[index]
                        val byteValue: Byte = try {
                            var method = ReflectionCache.cache[-1487578790]
                            if (method == null) {
                                val first = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                val second = 18 - (ViewConfiguration.getTouchSlop() shr 8)
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val timeoutSign = if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1
                                val cls = ReflectionCache.loadClass(first, second, timeoutSign + 134) as Class<*>
                                val zero: Byte = 0
                                val alsoZero: Byte = zero
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(zero, alsoZero, alsoZero.toInt(), name)
                                method = cls.getMethod(name[0] as String, Integer.TYPE)
                                ReflectionCache.cache[-1487578790] = method
                            }
                            (method as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = byteValue
                    }
                    table = decoded
                }
                // table is null only when byteTable is null; then the count is the shortTable
                // entry at length + (keyA xor XOR_KEY), unmasked and offset by the unmasked keyB,
                // then narrowed to a short.
                if (table == null) {
                    charCount = ((shortTable!![length + (keyA.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (keyB.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                } else {
                    // Both branches look up a slot with the same two-int helper on (length, keyA);
                    // they differ only in how the slot byte and keyB are combined.
                    val step = cursorB + 43
                    cursorA = step % 128
                    val high: Byte
                    val low: Long
                    if (step % 2 != 0) {
                        val bytes = byteTable
                        val key = keyA
                        val slot: Int = try {
                            var method = ReflectionCache.cache[948881499]
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                                val cls = ReflectionCache.loadClass(
                                    degreesSign.toChar(),
                                    View.getDefaultSize(0, 0) + 20,
                                    Color.rgb(0, 0, 0) + 16778342
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(first, second, (second - 1).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.cache[948881499] = method
                            }
                            (method as Method).invoke(null, length, key) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // A byte's magnitude is at most 128, far below the divisor, so the
                        // remainder leaves the byte unchanged; for example, -5 stays -5.
                        high = (bytes!![slot].toLong() % -8830714165832619277L).toInt().toByte()
                        low = keyB + -8830714165832619277L
                    } else {
                        val bytes = byteTable
                        val key = keyA
                        val slot: Int = try {
                            var method = ReflectionCache.cache[948881499]
                            if (method == null) {
                                val first = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                                val cpuTime = Process.getElapsedCpuTime()
                                val cpuSign = if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1
                                val cls = ReflectionCache.loadClass(
                                    first,
                                    cpuSign + 19,
                                    Color.argb(0, 0, 0, 0) + 1126
                                ) as Class<*>
                                val zero: Byte = 0
                                val one = (zero + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(zero, one, (one - 1).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.cache[948881499] = method
                            }
                            (method as Method).invoke(null, length, key) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        high = (bytes!![slot].toLong() xor XOR_KEY).toInt().toByte()
                        low = keyB.toLong() xor XOR_KEY
                    }
                    // Narrowing to a byte keeps the table-mode count in -128..127.
                    charCount = (high + low.toInt()).toByte().toInt()
                }
            }

            // A count of zero or less skips decoding, so buffer[0] receives an empty string.
            if (charCount > 0) {
                var step = cursorA
                cursorB = (step + 51) % 128
                // Decoding starts near the end of the run and walks backwards; in table mode one
                // is added, so start 40 becomes index 41.
                val start = length + charCount - 2 + (keyA.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (tableMode) {
                    step += 57
                    cursorB = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                context.index = start + extra
                val key = keyC
                // The four-argument helper receives context, mask, keyC and result and returns the
                // builder that gets the first char, context.current.
                val appended: Any? = try {
                    var method = ReflectionCache.cache[156159092]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 20,
                            TextUtils.indexOf("", '0', 0, 0) + 1107
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first, second, (second - 2).toByte().toInt(), name)
                        method = cls.getMethod(
                            name[0] as String, Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java
                        )
                        ReflectionCache.cache[156159092] = method
                    }
                    (method as Method).invoke(null, context, mask, key, result)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(context.current)
                context.lastChar = context.current

                // The XORed copy is only tested for null; the loop below reads and unmasks
                // byteTable directly.
                var transformed = byteTable
                if (transformed != null) {
                    val bytes = ByteArray(transformed.size)
                    for (index in transformed.indices) {
                        bytes[index] = (transformed[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    transformed = bytes
                }
                val useBytes: Boolean
                if (transformed != null) {
                    cursorB = (cursorA + 67) % 128
                    useBytes = true
                } else {
                    useBytes = false
                }

                // count starts at 1 because the first char is already appended; for charCount 3
                // the loop runs for counts 1 and 2, giving three chars in total.
                context.count = 1
                while (context.count < charCount) {
                    if (useBytes) {
                        // The post-decrement reads the current slot and then moves the index one
                        // entry down.
                        val raw = (byteTable!![context.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Each char is the previous char's code plus ((raw + value) narrowed, XOR
                        // seed), so an error in one step carries into every later char.
                        context.current =
                            (context.lastChar.code + ((raw + value).toByte().toInt() xor seed.toInt())).toChar()
                    } else {
                        val raw = (shortTable!![context.index--].toLong() xor XOR_KEY).toInt().toShort()
                        context.current =
                            (context.lastChar.code + ((raw + value).toShort().toInt() xor seed.toInt())).toChar()
                    }
                    result.append(context.current)
                    context.lastChar = context.current
                    context.count++
                }
            }
            // The caller reads the string from slot 0, so the buffer must have at least one
            // element.
            buffer[0] = result.toString()
        }

        // Builds the name of a reflectively looked-up helper method into os[0].
        private fun decodeMethodName(first: Byte, second: Byte, start: Int, os: Array<Any?>) {
            val bytes = dataBytes
            var current = second + 117
            val size = 1 - first * 3
            var index = start * 4 + 4
            val out = ByteArray(size)
            var written: Int
            // When dataBytes is null, the start index moves up by one and the first byte is
            // lowered by size.
            if (bytes == null) {
                index++
                written = 0
                current = -size + current
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                out[written] = current.toByte()
                if (next == size) {
                    // This constructor uses high byte 0, so each output byte maps directly to a
                    // char in 0..255.
                    os[0] = java.lang.String(out, 0).toString()
                    return
                }
                // Every later byte is the previous byte minus the next delta read from dataBytes.
                val delta = bytes!![index]
                index++
                written = next
                current = -delta + current
            }
        }
    }
}
