/*
 * Builds a logging configuration and supplies a default line formatter. Builder starts every
 * setting at a default; its methods can only enable appending or restore defaults. build fills in
 * a missing directory and, when appending is enabled, supplies DefaultFormatter and checks the
 * rotation settings before wrapping the builder in ApiFactory. DefaultFormatter turns a timestamp,
 * level, tag and message into a line, using per-thread Date and SimpleDateFormat objects from the
 * holder classes. The text constants come from decodeString helpers in each companion, which call
 * static methods found by reflection and cached in ReflectionCache under integer keys that all
 * four companions share.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.strings.cipher.CipherBlock
import com.strings.cipher.CipherState
import com.strings.cipher.cache.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Logger configuration produced by [Builder.build].
 */
public class ApiFactory private constructor(private val config: Builder) {

    /**
     * Collects the logger settings; [build] validates them when [isAppendEnabled] is set.
     */
    class Builder(context: Context) {
        /**
         * Only resetConfig writes this after construction, and it always writes 0.
         */
        var maxLogCount = 0
            private set
        var formatter: LogFormatter? = null
            private set
        var isAppendEnabled = false
            private set
        val sink: LogTag = DefaultSink()
        /**
         * Starts as the label from the context passed in; build looks it up again from appContext
         * if it is still null or empty at that point.
         */
        var logDirectory: String? = AppInfo.getAppLabel(context)
            private set
        /**
         * build reads this as follows: a negative value is rejected, 1 requires backupCount > 0, 2
         * requires maxTotalSize > 0, and any other value passes unchecked.
         */
        var rotationMode = 1
            private set
        var backupCount = 3
            private set
        /**
         * 5242880 is 5 × 1024 × 1024. The field is private, has no getter, and only
         * useDefaultFileSize writes it.
         */
        private var maxFileSize = 5242880L
        /**
         * 15728640 is 3 × 5242880, which equals 15 × 1024 × 1024.
         */
        var maxTotalSize = 15728640L
            private set
        /**
         * Decoded once per Builder. intern returns the pooled canonical instance, so equal decoded
         * strings share one object.
         */
        val fileName: String = decodeString(intArrayOf(), 35).intern()
        /**
         * Keeping the application context, rather than the one passed in, stops the builder and
         * the ApiFactory that wraps it from holding a shorter-lived context such as an Activity.
         */
        val appContext: Context = context.applicationContext
        /**
         * The filesDir path is joined to the decoded suffix with no separator added here, so any
         * path separator has to come from the suffix itself.
         */
        val logPath: String = context.filesDir.toString() + decodeString(intArrayOf(), 18).intern()

        /**
         * Like the other setters here, this restores the field's starting value and returns the
         * same builder so that calls can be chained.
         */
        fun useDefaultFileSize(): Builder {
            maxFileSize = 5242880L
            return this
        }

        fun useDefaultRotation(): Builder {
            rotationMode = 1
            return this
        }

        /**
         * Switches on the formatter defaulting and rotation checks in build. No method shown here
         * turns it off again.
         */
        fun enableAppend(): Builder {
            isAppendEnabled = true
            return this
        }

        fun resetMaxTotalSize(): Builder {
            maxTotalSize = 15728640L
            return this
        }

        fun resetConfig(): Builder {
            maxLogCount = 0
            return this
        }

        /**
         * Returns an ApiFactory that wraps this same Builder instance. Setter calls made after
         * build therefore also change what getConfig returns.
         */
        fun build(): ApiFactory {
            // TextUtils.isEmpty is true for both null and a zero-length string.
            if (TextUtils.isEmpty(logDirectory)) {
                logDirectory = AppInfo.getAppLabel(appContext)
            }
            // With appending off, build skips both the formatter default and the rotation checks,
            // so formatter can stay null.
            if (isAppendEnabled) {
                if (formatter == null) {
                    formatter = DefaultFormatter()
                }
                val mode = rotationMode
                if (mode < 0) {
                    // The mode is appended to the decoded message. For example, a mode of -1 gives
                    // a message ending in "-1".
                    throw IllegalArgumentException(decodeString(intArrayOf(), 26).intern() + mode)
                }
                // Example: mode 1 with the default backupCount of 3 passes, and mode 2 with the
                // default 15728640 passes. Mode 0 or 3 matches no branch and is accepted.
                when (mode) {
                    1 -> {
                        if (backupCount <= 0) {
                            throw IllegalArgumentException(decodeString(intArrayOf(), 26).intern())
                        }
                    }
                    2 -> {
                        if (maxTotalSize <= 0L) {
                            throw IllegalArgumentException(decodeString(intArrayOf(), 26).intern())
                        }
                    }
                }
            }
            return ApiFactory(this)
        }

        companion object {
            /**
             * Both preparation loops in decodeString read this array. It must be non-null, because
             * key!! throws otherwise, and it needs at least 18 entries once any block is
             * processed, because rounds read roundKeys[0] through roundKeys[17].
             */
            private val keyData: IntArray? = intArrayOf()
            /**
             * methodName reads this only after writing its first byte. For the one-byte names
             * requested here, it is never indexed.
             */
            private val nameBytes: ByteArray? = byteArrayOf()

            // Decrypts an obfuscated string constant with the block cipher helpers.
            private fun decodeString(data: IntArray, length: Int): String {
                // The reflected calls receive this same block object, so they can read and change
                // its index, left and right fields.
                val block = CipherBlock()
                val chars = CharArray(4)
                // Each data Int yields two chars. The final String(result, 0, length) needs length
                // to be at most data.size * 2.
                val result = CharArray(data.size * 2)
                // Each keyData entry is passed through the reflected single-Int static method, and
                // the mapped values replace key.
                var key = keyData
                if (key != null) {
                    val unscrambled = IntArray(key.size)
                    for (index in key.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 1, Int::class.javaPrimitiveType)
                                .invoke(null, key[index]) as Int
                        } catch (e: Throwable) {
                            // Method.invoke wraps an exception thrown by the callee in
                            // InvocationTargetException. Rethrowing the cause surfaces the
                            // original exception, and e itself is thrown for reflection errors
                            // that have no cause.
                            throw e.cause ?: e
                        }
                    }
                    key = unscrambled
                }
                // Sized from key but filled from source. Both come from keyData through the same
                // mapping, so the copy of key.size entries fits.
                val roundKeys = IntArray(key!!.size)
                var source = keyData
                if (source != null) {
                    val unscrambled = IntArray(source.size)
                    for (index in source.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 1, Int::class.javaPrimitiveType)
                                .invoke(null, source[index]) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    source = unscrambled
                }
                System.arraycopy(source!!, 0, roundKeys, 0, key.size)
                block.index = 0
                // Nothing in this loop body advances block.index directly; only the reflected call
                // at the end of each pass can change it.
                while (block.index < data.size) {
                    // Each Int is split into its high and low 16 bits. For example, 0x00410042
                    // gives chars 0x0041 and 0x0042, and the next two lines rebuild (0x41 shl 16)
                    // + 0x42 = 0x00410042.
                    chars[0] = (data[block.index] shr 16).toChar()
                    chars[1] = data[block.index].toChar()
                    chars[2] = (data[block.index + 1] shr 16).toChar()
                    chars[3] = data[block.index + 1].toChar()
                    block.left = (chars[0].code shl 16) + chars[1].code
                    block.right = (chars[2].code shl 16) + chars[3].code
                    // Applied once before the rounds and once after them for every block.
                    CipherBlock.toggleKeyOrder(roundKeys)
                    // Sixteen Feistel-style rounds. Each round XORs left with the next round key,
                    // mixes it, and gets a new value from the reflected call; the old right then
                    // becomes left and the new value becomes right.
                    for (round in 0 until 16) {
                        block.left = block.left xor roundKeys[round]
                        val mixed = CipherBlock.mix(block.left)
                        val next = try {
                            findMethod(
                                2087890440, Char(19368), 20, 814, 3,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            ).invoke(null, block, mixed, block, block) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        block.left = block.right
                        block.right = next
                    }
                    // Swaps the halves back after the last round, then XORs them with the two
                    // remaining keys, roundKeys[16] and roundKeys[17].
                    val swapped = block.left
                    block.left = block.right
                    block.right = swapped
                    block.right = block.right xor roundKeys[16]
                    block.left = block.left xor roundKeys[17]
                    chars[0] = (block.left ushr 16).toChar()
                    chars[1] = block.left.toChar()
                    chars[2] = (block.right ushr 16).toChar()
                    chars[3] = block.right.toChar()
                    CipherBlock.toggleKeyOrder(roundKeys)
                    // The pair data[index] and data[index + 1] fills chars index*2 through
                    // index*2+3, so output order follows input order.
                    result[block.index * 2] = chars[0]
                    result[block.index * 2 + 1] = chars[1]
                    result[block.index * 2 + 2] = chars[2]
                    result[block.index * 2 + 3] = chars[3]
                    try {
                        findMethod(-675891773, Char(19498), 18, 853, 0, Any::class.java, Any::class.java)
                            .invoke(null, block, block)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Trims the output to length, dropping any padding chars from the last block.
                return String(result, 0, length)
            }

            /**
             * Looks up a public static method and caches it. The cache is keyed only by cacheKey,
             * so on a hit the remaining arguments are ignored.
             */
            private fun findMethod(
                cacheKey: Int,
                classTag: Char,
                classLength: Int,
                classOffset: Int,
                nameOffset: Short,
                vararg parameterTypes: Class<*>?
            ): Method {
                // ReflectionCache.methodCache is shared by every companion in this file, so the
                // first Method stored under a key is returned to all later callers with that key.
                var method: Any? = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classTag, classLength, classOffset) as Class<*>
                    // getMethod finds public methods only. Each caller invokes the result with a
                    // null receiver, so the method must be static.
                    method = owner.getMethod(methodName(0, 0, nameOffset), *parameterTypes)
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                return method as Method
            }

            /**
             * With first and second both 0, length is 1, so the loop writes one byte holding
             * (offset + 113) truncated to 8 bits and returns before it reads nameBytes.
             */
            private fun methodName(first: Byte, second: Byte, offset: Short): String {
                val source = nameBytes
                var value = offset + 113
                var position = 4 - first * 2
                val length = 1 - second * 4
                val bytes = ByteArray(length)
                val last = length - 1
                // Here last is 0, so the subtraction leaves value unchanged; only position moves.
                if (source == null) {
                    position++
                    value = -last + value
                }
                var index = 0
                while (true) {
                    // toByte keeps the low 8 bits of value.
                    bytes[index] = value.toByte()
                    if (index == last) {
                        // ISO_8859_1 maps each byte to the char with the same code from 0 to 255.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    // Reached only for names longer than one byte.
                    val step = source!![position]
                    position++
                    index++
                    value = -step + value
                }
            }
        }
    }

    /**
     * Returns the builder instance itself, not a copy.
     */
    fun getConfig(): Builder {
        return config
    }

    /**
     * Produces log lines and timestamps from per-thread date objects and a format string decoded
     * once for each formatter instance.
     */
    class DefaultFormatter : LogFormatter {
        /**
         * SimpleDateFormat and the reused Date are mutable and not thread-safe, so each thread
         * gets its own instance through ThreadLocal.
         */
        private val dateTimeFormat: ThreadLocal<SimpleDateFormat> = DateTimeFormatHolder()

        private val timeFormat: ThreadLocal<SimpleDateFormat> = TimeFormatHolder()

        private val nowDate: ThreadLocal<Date> = DateHolder()

        private val format: String = decodeString(18, 22.toByte(), "").intern()

        override fun format(
            epochTime: Long,
            level: String?,
            tag: String?,
            message: String?
        ): String {
            // Sets the thread's Date to epochTime before formatting it. Reversing these steps
            // would format whatever time the Date held from the previous call.
            nowDate.get().time = epochTime
            val timePatternText =
                dateTimeFormat.get().format(
                    nowDate.get()
                )
            // Locale.ENGLISH keeps number formatting the same on every device locale. The process
            // and thread ids come from android.os.Process at the moment of the call.
            return String.format(
                Locale.ENGLISH,
                format, timePatternText,
                Process.myPid(),
                Process.myTid(),
                level,
                tag,
                message
            )
        }

        /**
         * Uses the time-only holder instead of the date-time one and appends a decoded four-char
         * suffix.
         */
        override fun formatTimestamp(instant: Long): String {
            nowDate.get().time = instant
            val timeText = timeFormat.get().format(
                nowDate.get()
            )
            return timeText + decodeString(4, 22.toByte(), "").intern()
        }

        companion object {
            /**
             * Each entry is mapped through a reflected call before use. Every index of the form
             * row * width + column computed below must fall inside this table.
             */
            private val letters: CharArray? = charArrayOf()
            /**
             * Mapped through the same reflected method to give the grid width used in every row
             * and column calculation.
             */
            private val gridWidth: Char = '\ue21a'
            private val nameBytes: ByteArray? = byteArrayOf()

            // Decrypts an obfuscated string constant with the letter-grid cipher helpers.
            private fun decodeString(length: Int, shift: Byte, source: String?): String {
                // A null source leaves input null, and input!! then throws as soon as a char is
                // read.
                val input = source?.toCharArray()
                val state = CipherState()
                var table = letters
                if (table != null) {
                    val unscrambled = CharArray(table.size)
                    for (index in table.indices) {
                        unscrambled[index] = try {
                            findMethod(1866229829, '\u0000', 18, 523, 5, Int::class.javaPrimitiveType)
                                .invoke(null, table[index].code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = unscrambled
                }
                val width = try {
                    findMethod(1866229829, '\u0000', 18, 523, 5, Int::class.javaPrimitiveType)
                        .invoke(null, gridWidth.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }.code
                val output = CharArray(length)
                val pairedLength: Int
                // For an odd length the last char is handled on its own. Example: length 5 gives
                // pairedLength 4 and output[4] = input[4] minus shift, which is 22 for both
                // callers in this class.
                if (length % 2 != 0) {
                    pairedLength = length - 1
                    output[pairedLength] = input!![pairedLength] - shift.toInt()
                } else {
                    pairedLength = length
                }
                // For length 1 only the odd-char step above runs.
                if (pairedLength > 1) {
                    state.position = 0
                    while (state.position < pairedLength) {
                        state.first = input!![state.position]
                        state.second = input[state.position + 1]
                        // A pair of identical chars is not looked up in the table; both chars are
                        // simply shifted down by shift.
                        if (state.first == state.second) {
                            output[state.position] = state.first - shift.toInt()
                            output[state.position + 1] = state.second - shift.toInt()
                        } else {
                            // The reflected call receives state and width, and its result is
                            // compared with state.secondColumn. The row and column fields read
                            // below are whatever state holds after this call.
                            val column = try {
                                findMethod(
                                    -401191791, Char(53534), 19, 969, 3,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                ).invoke(
                                    null,
                                    state, state, width,
                                    state, state, width,
                                    state, state, width,
                                    state, state, width,
                                    state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            if (column != state.secondColumn) {
                                // Same row: both columns move one place left and wrap around.
                                // Example: with width 5, column 0 becomes (0 + 4) % 5 = 4 and
                                // column 3 becomes 2.
                                if (state.firstRow == state.secondRow) {
                                    state.firstColumn = (state.firstColumn + width - 1) % width
                                    state.secondColumn = (state.secondColumn + width - 1) % width
                                    val firstIndex = state.firstRow * width + state.firstColumn
                                    val secondIndex = state.secondRow * width + state.secondColumn
                                    output[state.position] = table!![firstIndex]
                                    output[state.position + 1] = table[secondIndex]
                                } else {
                                    val firstIndex = state.firstRow * width + state.secondColumn
                                    val secondIndex = state.secondRow * width + state.firstColumn
                                    output[state.position] = table!![firstIndex]
                                    output[state.position + 1] = table[secondIndex]
                                }
                            } else {
                                // Same column: the first index comes from another reflected call,
                                // while the second is computed directly from the state fields.
                                val firstIndex = try {
                                    findMethod(
                                        -1414699839, '\u0000', 18, 135, 0,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    ).invoke(
                                        null,
                                        state, state, width, width,
                                        state, state, width, width,
                                        state, width, state
                                    ) as Int
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                val secondIndex = state.secondRow * width + state.secondColumn
                                output[state.position] = table!![firstIndex]
                                output[state.position + 1] = table[secondIndex]
                            }
                        }
                        // Moves to the next pair of chars.
                        state.position += 2
                    }
                }
                // The XOR applies to every output char, including the odd trailing one written
                // before the pair loop.
                for (index in 0 until length) {
                    output[index] = (output[index].code xor 0x359a).toChar()
                }
                return String(output)
            }

            /**
             * Has the same cache-first lookup as the Builder companion's version, over the same
             * shared ReflectionCache.
             */
            private fun findMethod(
                cacheKey: Int,
                classTag: Char,
                classLength: Int,
                classOffset: Int,
                nameOffset: Int,
                vararg parameterTypes: Class<*>?
            ): Method {
                var method: Any? = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classTag, classLength, classOffset) as Class<*>
                    method = owner.getMethod(methodName(0, 0, nameOffset), *parameterTypes)
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                return method as Method
            }

            /**
             * With first and second both 0, length is 1 and position becomes 3. The single byte is
             * (110 - offset), or 3 if nameBytes is null, truncated to 8 bits.
             */
            private fun methodName(first: Byte, second: Byte, offset: Int): String {
                val length = 1 - second * 4
                var position = 3 - first * 3
                var value = 110 - offset
                val source = nameBytes
                val bytes = ByteArray(length)
                val last = length - 1
                if (source == null) {
                    value = last + position
                }
                var index = 0
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    if (index == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    index++
                    value += source!![position]
                }
            }
        }
    }

    /**
     * Declares no members of its own, so any members of LogTag must have default implementations.
     */
    class DefaultSink : LogTag

    /**
     * Each thread's first get() creates a fresh Date. DefaultFormatter overwrites its time before
     * every use.
     */
    class DateHolder internal constructor() : ThreadLocal<Date>() {
        override fun initialValue(): Date {
            return Date()
        }
    }

    /**
     * Each thread's first get() builds its own SimpleDateFormat from the decoded pattern with
     * Locale.ENGLISH, and later calls on that thread reuse it.
     */
    class TimeFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat>() {

        private fun getDateFormat(): SimpleDateFormat {
            val pattern = decodeString(intArrayOf(), 23).intern()
            return SimpleDateFormat(pattern, Locale.ENGLISH)
        }

        override fun initialValue(): SimpleDateFormat {
            return getDateFormat()
        }

        companion object {
            /**
             * Has the same requirements as the Builder companion's keyData: non-null, and at least
             * 18 entries once a block is processed.
             */
            private val keyData: IntArray? = intArrayOf()
            private val nameBytes: ByteArray? = byteArrayOf()

            // Decrypts an obfuscated string constant with the block cipher helpers.
            private fun decodeString(data: IntArray, length: Int): String {
                // Uses the same key preparation, rounds and output layout as the Builder
                // companion's decodeString, applied to this companion's keyData.
                val block = CipherBlock()
                val chars = CharArray(4)
                val result = CharArray(data.size * 2)
                var key = keyData
                if (key != null) {
                    val unscrambled = IntArray(key.size)
                    for (index in key.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 1, Int::class.javaPrimitiveType)
                                .invoke(null, key[index]) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    key = unscrambled
                }
                val roundKeys = IntArray(key!!.size)
                var source = keyData
                if (source != null) {
                    val unscrambled = IntArray(source.size)
                    for (index in source.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 1, Int::class.javaPrimitiveType)
                                .invoke(null, source[index]) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    source = unscrambled
                }
                System.arraycopy(source!!, 0, roundKeys, 0, key.size)
                block.index = 0
                while (block.index < data.size) {
                    chars[0] = (data[block.index] shr 16).toChar()
                    chars[1] = data[block.index].toChar()
                    chars[2] = (data[block.index + 1] shr 16).toChar()
                    chars[3] = data[block.index + 1].toChar()
                    block.left = (chars[0].code shl 16) + chars[1].code
                    block.right = (chars[2].code shl 16) + chars[3].code
                    CipherBlock.toggleKeyOrder(roundKeys)
                    for (round in 0 until 16) {
                        block.left = block.left xor roundKeys[round]
                        val mixed = CipherBlock.mix(block.left)
                        val next = try {
                            findMethod(
                                2087890440, Char(19368), 20, 814, 3,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            ).invoke(null, block, mixed, block, block) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        block.left = block.right
                        block.right = next
                    }
                    val swapped = block.left
                    block.left = block.right
                    block.right = swapped
                    block.right = block.right xor roundKeys[16]
                    block.left = block.left xor roundKeys[17]
                    chars[0] = (block.left ushr 16).toChar()
                    chars[1] = block.left.toChar()
                    chars[2] = (block.right ushr 16).toChar()
                    chars[3] = block.right.toChar()
                    CipherBlock.toggleKeyOrder(roundKeys)
                    result[block.index * 2] = chars[0]
                    result[block.index * 2 + 1] = chars[1]
                    result[block.index * 2 + 2] = chars[2]
                    result[block.index * 2 + 3] = chars[3]
                    try {
                        findMethod(-675891773, Char(19498), 18, 853, 0, Any::class.java, Any::class.java)
                            .invoke(null, block, block)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result, 0, length)
            }

            /**
             * Unlike the other companions, this passes its last Int argument as methodName's
             * second argument and 0 as the offset.
             */
            private fun findMethod(
                cacheKey: Int,
                classTag: Char,
                classLength: Int,
                classOffset: Int,
                nameSecond: Int,
                vararg parameterTypes: Class<*>?
            ): Method {
                var method: Any? = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classTag, classLength, classOffset) as Class<*>
                    method = owner.getMethod(methodName(0, nameSecond, 0), *parameterTypes)
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                return method as Method
            }

            /**
             * With offset 0, length is 1 and value is second + 113. If nameBytes is null, value
             * becomes last - position = 0 - 4 = -4 instead. Either value is written as one byte.
             */
            private fun methodName(first: Int, second: Int, offset: Short): String {
                val source = nameBytes
                val length = offset * 3 + 1
                var value = second + 113
                var position = first * 4 + 4
                val bytes = ByteArray(length)
                val last = length - 1
                if (source == null) {
                    val next = position + 1
                    value = -position + last
                    position = next
                }
                var index = 0
                while (true) {
                    bytes[index] = value.toByte()
                    if (index == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    val step = source!![position]
                    position++
                    index++
                    value = -step + value
                }
            }
        }
    }

    /**
     * Works like TimeFormatHolder, but decodes a different pattern for the date-time part of each
     * log line.
     */
    class DateTimeFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat>() {

        private fun getDateFormat(): SimpleDateFormat {
            val pattern = decodeString(intArrayOf(), 18).intern()
            return SimpleDateFormat(pattern, Locale.ENGLISH)
        }

        override fun initialValue(): SimpleDateFormat {
            return getDateFormat()
        }

        companion object {
            private val keyData: IntArray? = intArrayOf()
            private val nameBytes: ByteArray? = byteArrayOf()

            // Decrypts an obfuscated string constant with the block cipher helpers.
            private fun decodeString(data: IntArray, length: Int): String {
                // Uses the same algorithm with different last arguments for the shared keys
                // -1487668163, 2087890440 and -675891773. Because the cache is keyed by cacheKey
                // alone, a key that is already cached returns the stored method regardless of
                // those arguments.
                val block = CipherBlock()
                val chars = CharArray(4)
                val result = CharArray(data.size * 2)
                var key = keyData
                if (key != null) {
                    val unscrambled = IntArray(key.size)
                    for (index in key.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 2, Int::class.javaPrimitiveType)
                                .invoke(null, key[index]) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    key = unscrambled
                }
                val roundKeys = IntArray(key!!.size)
                var source = keyData
                if (source != null) {
                    val unscrambled = IntArray(source.size)
                    for (index in source.indices) {
                        unscrambled[index] = try {
                            findMethod(-1487668163, '\u0000', 18, 135, 2, Int::class.javaPrimitiveType)
                                .invoke(null, source[index]) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    source = unscrambled
                }
                System.arraycopy(source!!, 0, roundKeys, 0, key.size)
                block.index = 0
                while (block.index < data.size) {
                    chars[0] = (data[block.index] shr 16).toChar()
                    chars[1] = data[block.index].toChar()
                    chars[2] = (data[block.index + 1] shr 16).toChar()
                    chars[3] = data[block.index + 1].toChar()
                    block.left = (chars[0].code shl 16) + chars[1].code
                    block.right = (chars[2].code shl 16) + chars[3].code
                    CipherBlock.toggleKeyOrder(roundKeys)
                    for (round in 0 until 16) {
                        block.left = block.left xor roundKeys[round]
                        val mixed = CipherBlock.mix(block.left)
                        val next = try {
                            findMethod(
                                2087890440, Char(19368), 20, 814, 0,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            ).invoke(null, block, mixed, block, block) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        block.left = block.right
                        block.right = next
                    }
                    val swapped = block.left
                    block.left = block.right
                    block.right = swapped
                    block.right = block.right xor roundKeys[16]
                    block.left = block.left xor roundKeys[17]
                    chars[0] = (block.left ushr 16).toChar()
                    chars[1] = block.left.toChar()
                    chars[2] = (block.right ushr 16).toChar()
                    chars[3] = block.right.toChar()
                    CipherBlock.toggleKeyOrder(roundKeys)
                    result[block.index * 2] = chars[0]
                    result[block.index * 2 + 1] = chars[1]
                    result[block.index * 2 + 2] = chars[2]
                    result[block.index * 2 + 3] = chars[3]
                    try {
                        findMethod(-675891773, Char(19498), 18, 853, 3, Any::class.java, Any::class.java)
                            .invoke(null, block, block)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result, 0, length)
            }

            /**
             * Has the same lookup and caching as the Builder companion's findMethod.
             */
            private fun findMethod(
                cacheKey: Int,
                classTag: Char,
                classLength: Int,
                classOffset: Int,
                nameOffset: Short,
                vararg parameterTypes: Class<*>?
            ): Method {
                var method: Any? = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classTag, classLength, classOffset) as Class<*>
                    method = owner.getMethod(methodName(0, 0, nameOffset), *parameterTypes)
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                return method as Method
            }

            /**
             * With first and second both 0, position is 4 and length is 1. When nameBytes is
             * non-null the single byte is 116 - offset; when it is null the byte is -last +
             * position = 4.
             */
            private fun methodName(first: Int, second: Byte, offset: Short): String {
                val source = nameBytes
                var position = second * 4 + 4
                val length = 1 - first * 2
                val start = 116 - offset
                val bytes = ByteArray(length)
                val last = length - 1
                var value: Int
                if (source == null) {
                    value = -last + position
                    position++
                } else {
                    value = start
                }
                var index = 0
                while (true) {
                    bytes[index] = value.toByte()
                    if (index == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    val step = source!![position]
                    position++
                    index++
                    value = -step + value
                }
            }
        }
    }
}
