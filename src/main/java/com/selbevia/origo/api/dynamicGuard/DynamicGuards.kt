/*
 * Runs the app's integrity checks for rooting, emulators, an attached debugger and hooking, each
 * by resolving a helper class and a static method at run time and invoking it through reflection.
 * Each public @JvmStatic entry point hands off to a check method. That method logs a start
 * message, finds its Method in ReflectionCache.cache under a fixed integer key (resolving and
 * storing it on a miss), calls it and turns the returned Int into a Boolean, where 1 means nothing
 * was found. The root check instead reports through a RootDetectionCallback wrapped in a listener.
 * Log text and method names come from the decode helpers, which read the tables and keys set up in
 * the companion init.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.calmenex.core.DecodeBuffer
import com.calmenex.core.DecodeCursor
import com.calmenex.core.DecodeState
import com.calmenex.core.reflect.ReflectionCache
import com.selbevia.origo.logger.OrigoLogger
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * Instances only supply the two abstract guard hooks. All detection logic and all shared state
 * live in the companion object, so the checks can be called statically without creating a
 * subclass.
 */
abstract class DynamicGuards() {

    abstract fun invokeDebuggerDetectionGuard()

    abstract fun invokeHookDetectionGuard()

    companion object {
        // Delta table read by decodeGuardMethodName. Its size is also used as a seed argument when
        // decodeGuardString resolves its position-advancing helper, so it must be non-null by then
        // or the !! there throws.
        private var guardNameBytes: ByteArray? = null
        // Only its low two bits are read, in decodeGuardString, as an argument to
        // decodeGuardMethodName.
        private var guardNameSeed: Int = 0
        // Source alphabet for decodeGuardString. Each call remaps a copy of it and takes a slice,
        // so the array itself is never modified after initGuardCharTable sets it.
        private var guardCharTable: CharArray? = null
        // guardDecodeStepA and guardDecodeStepB are updated only inside decodeGuardString. Every
        // write takes the form (other counter + positive constant) % 128, and both start at 0 or
        // 1, so both always stay in 0..127.
        private var guardDecodeStepA: Int = 0
        private var guardDecodeStepB: Int = 0
        // Counters shared by the public entry points and the companion init. They follow the same
        // (other + constant) % 128 pattern, so they also stay within 0..127.
        private var guardFlowA: Int = 0
        private var guardFlowB: Int = 0

        // Delta table for decodeMethodName. Each byte read from it is added to the running value.
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed: Int = 0
        // Delta table for decodeHelperMethodName. Each byte read from it is subtracted from the
        // running value.
        private var helperNameBytes: ByteArray? = null
        private var helperNameSeed: Int = 0
        // Written by decodeKeyedString and decodeShiftedString. decodeShiftedString branches on
        // the parity of the step it derives from decodeStepB.
        private var decodeStepA: Int = 0
        private var decodeStepB: Int = 0
        // Written by the check methods and by deliverRootResult and onRootCheckResult, always as a
        // step % 128 derived from the other counter.
        private var flowA: Int = 0
        private var flowB: Int = 0
        // Read in only one place: decodeKeyedString combines it with a fixed constant to form the
        // XOR mask applied to every character.
        private var xorKey: Long = 0L
        // Passed unchanged as the second Int argument to the per-character helper in
        // decodeShiftedString.
        private var shiftKey: Int = 0

        // Assigned exactly once in the companion init. Every check method logs through it, and
        // companion init runs before any static member is first used, so it is always set by the
        // time a check runs.
        private val logger: Logger

        // The order here matters: initGuardNames and initGuardCharTable must run before
        // decodeGuardString builds the logger name. That decode reads guardCharTable directly and
        // reaches guardNameBytes through decodeGuardMethodName.
        init {
            guardNameSeed = 0
            initGuardNames()
            guardDecodeStepA = 0
            guardDecodeStepB = 1
            guardFlowA = 0
            guardFlowB = 1
            initGuardCharTable()
            initHelperNames()
            decodeStepA = 0
            decodeStepB = 1
            initMethodNames()
            flowA = 0
            flowB = 1
            xorKey = 8791113355730300089L
            shiftKey = 1498872820
            // Every check writes its debug messages through the factory's logger, named below from
            // a decoded string.
            val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
            val builder = StringBuilder(27)
            val name = arrayOfNulls<Any>(1)
            // Decoders in this class return their result through a one-element Array<Any?>. The
            // caller reads slot 0 and casts it to String.
            decodeGuardString("", false, intArrayOf(), name)
            // The capacity of 27 only sizes the StringBuilder. The decoded name is interned and
            // used as the logger's name.
            logger = loggerFactory.getLogger(builder.append((name[0] as String).intern()).append("").toString())
            val step = guardFlowB + 39
            guardFlowA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Builds a string from a slice of the remapped guardCharTable. Each character is
        // transformed together with the previously produced character, then the whole result is
        // rotated left, optionally reversed, and finally shifted down. Every transform is a static
        // helper resolved through ReflectionCache and cached under its own key.
        private fun decodeGuardString(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val entryStep = guardDecodeStepA + 121
            guardDecodeStepB = entryStep % 128
            // One byte per output position. A value of exactly 1 selects the first per-character
            // helper; any other value selects the second. The loop below indexes up to length, so
            // bytes needs at least length entries.
            val bytes: ByteArray? = encoded?.toByteArray(charset(""))
            val cursor = DecodeCursor()
            // The params layout is fixed: [0] start index into the table, [1] output length, [2]
            // shift subtracted at the end, [3] left-rotation amount. The array must hold at least
            // four values.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = guardCharTable
            if (table != null) {
                val tableStep = guardDecodeStepB + 87
                guardDecodeStepA = tableStep % 128
                val size = table.size
                val mapped = CharArray(size)
                // Each table char is mapped by an Int-to-Char helper. The mapped copy is only a
                // local, so guardCharTable keeps its original contents and the mapping is repeated
                // on every call.
                for (index in 0 until size) {
                    val source = table[index]
                    mapped[index] = try {
                        // Lookup pattern used throughout: the cache is checked under a fixed
                        // integer key, and on a miss the class is resolved, the method name is
                        // decoded and the Method is stored. Later calls then skip resolution
                        // entirely.
                        var method = ReflectionCache.cache.get(105933775)
                        if (method == null) {
                            val helper = ReflectionCache.resolve(
                                (24102 - MotionEvent.axisFromString("")).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 19,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 709
                            ) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeGuardMethodName(6, zero.toShort(), zero.toInt(), name)
                            // The method is later invoked with a null receiver, so getMethod must
                            // find a public static method taking one primitive int.
                            method = helper.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(105933775, method)
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException. Rethrowing the cause lets the real error
                        // reach the caller; a throwable with no cause is rethrown as it is.
                        throw t.cause ?: t
                    }
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Takes table positions start through start + length - 1. For example, start 4 and
            // length 3 copy indices 4, 5 and 6. A slice that runs past the table end makes
            // arraycopy throw.
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    val loopStep = guardDecodeStepB + 69
                    guardDecodeStepA = loopStep % 128
                    if (bytes[cursor.index].toInt() == 1) {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        val value = try {
                            var method = ReflectionCache.cache.get(-1774870159)
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val helper = ReflectionCache.resolve(
                                    (36665 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                                    20 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    794 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                ) as Class<*>
                                val zero = 0.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeGuardMethodName(zero, zero.toShort(), zero.toInt(), name)
                                method = helper.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1774870159, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[position] = value
                    } else {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        val value = try {
                            var method = ReflectionCache.cache.get(1927843407)
                            if (method == null) {
                                val helper = ReflectionCache.resolve(
                                    (22462 - (android.os.Process.myTid() shr 22)).toChar(),
                                    18 - MotionEvent.axisFromString(""),
                                    ExpandableListView.getPackedPositionType(0L) + 171
                                ) as Class<*>
                                val first = (guardNameSeed and 3).toByte()
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeGuardMethodName(first, second.toShort(), second.toInt(), name)
                                method = helper.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(1927843407, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[position] = value
                    }
                    // Stores the character just produced so the next position depends on it.
                    // Changing one early output therefore changes every later one.
                    previous = decoded[cursor.index]
                    // The loop body never increments cursor.index itself. Progress, and so
                    // termination, rely on this helper moving the cursor forward.
                    try {
                        var method = ReflectionCache.cache.get(-1513533334)
                        if (method == null) {
                            val helper = ReflectionCache.resolve(
                                (TextUtils.indexOf("", "", 0, 0) + 7337).toChar(),
                                20 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                1067 - (android.os.Process.myPid() shr 22)
                            ) as Class<*>
                            // The name seed is derived from the size of guardNameBytes, so that
                            // table's length is tied to which method this lookup finds.
                            val first = guardNameBytes!!.size.toByte()
                            val second = (first - 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeGuardMethodName(first, second.toShort(), second.toInt(), name)
                            method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1513533334, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation. For example, "abcde" with rotation 2 copies "ab" to the
            // end and "cde" to the front, giving "cdeab". A rotation larger than length gives a
            // negative split and makes arraycopy throw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // In the branch that counts up, position i takes chars[length - i - 1], so "abc"
            // becomes "cba".
            if (reverse) {
                val reverseStep = guardDecodeStepB + 57
                guardDecodeStepA = reverseStep % 128
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val loopStep = guardDecodeStepB + 23
                    guardDecodeStepA = loopStep % 128
                    val next: Int
                    if (loopStep % 2 != 0) {
                        reversed[cursor.index] = chars[length % cursor.index - 0]
                        next = cursor.index - 0
                    } else {
                        reversed[cursor.index] = chars[length - cursor.index - 1]
                        next = cursor.index + 1
                    }
                    cursor.index = next
                }
                chars = reversed
            }
            // Subtracts params[2] from every character code. For example, a shift of 3 turns 'd'
            // (100) into 'a' (97). A zero or negative shift leaves the characters as they are.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                    cursor.index++
                    val loopStep = guardDecodeStepA + 77
                    guardDecodeStepB = loopStep % 128
                }
            }
            // The one-element out array receives the finished string. Callers intern it before
            // use.
            out[0] = String(chars)
        }

        // Fills the alphabet decodeGuardString slices from. It is called from the companion init
        // before the logger name is decoded.
        private fun initGuardCharTable() {
            guardCharTable = charArrayOf()
        }

        @JvmStatic
        fun isAppRunningOnRootedDevice(context: Context, callback: RootDetectionCallback) {
            val entryStep = guardFlowB + 75
            guardFlowA = entryStep % 128
            val odd = entryStep % 2 != 0
            checkRootDetection(context, callback)
            if (odd) {
                val trap = 0 / 0
            }
        }

        @JvmStatic
        fun isAppRunningOnEmulator(context: Context): Boolean {
            val entryStep = guardFlowB + 115
            guardFlowA = entryStep % 128
            val result = isEmulatorDetected(context)
            val exitStep = guardFlowA + 3
            guardFlowB = exitStep % 128
            return result
        }

        @JvmStatic
        fun isAppRunningOnDebuggerDevice(): Boolean {
            val entryStep = guardFlowB + 17
            guardFlowA = entryStep % 128
            val attached: Boolean
            if (entryStep % 2 != 0) {
                attached = isDebuggerAttached()
                val trap = 53 / 0
            } else {
                attached = isDebuggerAttached()
            }
            return attached
        }

        @JvmStatic
        fun isApplicationHooked(context: Context): Boolean {
            val entryStep = guardFlowB + 83
            guardFlowA = entryStep % 128
            if (entryStep % 2 == 0) {
                val hooked = runAppCheck(
                    arrayOf<Any?>(context), -344159766, 344159766,
                    System.currentTimeMillis().toInt()
                ) as Boolean
                val exitStep = guardFlowA + 97
                guardFlowB = exitStep % 128
                if (exitStep % 2 != 0) {
                    return hooked
                }
                throw NullPointerException()
            }
            runAppCheck(arrayOf<Any?>(context), -344159766, 344159766, System.currentTimeMillis().toInt()) as Boolean
            throw NullPointerException()
        }

        // Builds a name of 1 - 4 * third bytes. The first byte is 73 - first; each later byte is
        // the previous byte minus the next entry of guardNameBytes, read from second * 3 + 4
        // onward. For example, first 3 and third -1 give a start value of 70 and a size of 5. With
        // deltas 1, 1, 2 and -3 the bytes are 70, 69, 68, 66 and 69.
        private fun decodeGuardMethodName(first: Byte, second: Short, third: Int, out: Array<Any?>) {
            val source = guardNameBytes
            var value = 73 - first
            // A third of 0 gives a single byte, and the loop returns before reading the table. A
            // positive third makes the size negative, and ByteArray then throws
            // NegativeArraySizeException.
            val size = 1 - third * 4
            var position = second * 3 + 4
            val result = ByteArray(size)
            var index = 0
            // With a null table only a one-byte name can be produced, because any longer size
            // reaches source!! and throws NullPointerException.
            if (source == null) {
                position++
                value += -size
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so a byte
                    // of -1 becomes char 255.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                value += -delta
                index = next
            }
        }

        // Runs first in the companion init, because decodeGuardMethodName reads this table during
        // the logger-name decode.
        private fun initGuardNames() {
            guardNameBytes = byteArrayOf()
            guardNameSeed = 133
        }

        // Delegates to checkApplicationHooked. args[0] must be a Context, or the cast there throws
        // ClassCastException.
        fun runAppCheck(args: Array<Any?>, first: Int, second: Int, third: Int): Any {
            return checkApplicationHooked(args)
        }

        // Resolves a static helper taking (Context, int, int), calls it with (context, 1, 1) and
        // logs the Int it returns. Only a result of exactly 1 counts as not hooked.
        private fun checkApplicationHooked(args: Array<Any?>): Any {
            val context = args[0] as Context
            val startKey = View.MeasureSpec.getMode(0) + 41399
            val startMessage = arrayOfNulls<Any>(1)
            // A start message is logged before any lookup, so the log shows the check was entered
            // even if resolution fails later.
            decodeKeyedString("", startKey, startMessage)
            logger.debug((startMessage[0] as String).intern())
            var result = -1
            try {
                try {
                    var method = ReflectionCache.cache.get(222657240)
                    if (method == null) {
                        val first = (22462 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val helper = ReflectionCache.resolve(
                            first,
                            19 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            View.resolveSize(0, 0) + 171
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero.toInt(), zero.toInt(), name)
                        method = helper.getMethod(
                            name[0] as String,
                            Context::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(222657240, method)
                    }
                    // The helper must return an Int. Any other return type fails the cast, and
                    // that ClassCastException escapes this method, because the outer catches only
                    // handle linkage errors.
                    result = (method as Method).invoke(null, context, 1, 1) as Int
                } catch (t: Throwable) {
                    // Keeps result at -1 on the failure path, so the result != 1 test below treats
                    // a failed call as hooked.
                    result = -1
                    throw t.cause ?: t
                }
                val builder = StringBuilder(52)
                val resultKey = Color.red(0) + 17627
                val resultMessage = arrayOfNulls<Any>(1)
                decodeKeyedString("", resultKey, resultMessage)
                logger.debug(builder.append((resultMessage[0] as String).intern()).append(result).toString())
            } catch (e: UnsatisfiedLinkError) {
                logger.debug(e.toString())
            } catch (e: NoClassDefFoundError) {
                logger.debug(e.toString())
            }
            val hooked: Boolean
            // Any value other than 1 counts as hooked. For example, a helper returning 0, or a
            // failed call leaving -1, both set hooked to true, while 1 sets it to false.
            if (result != 1) {
                val builder = StringBuilder(51)
                val failureKey = 30491 - TextUtils.indexOf("", "", 0)
                val failureMessage = arrayOfNulls<Any>(1)
                decodeKeyedString("", failureKey, failureMessage)
                logger.debug(builder.append((failureMessage[0] as String).intern()).append(result).toString())
                val step = flowB + 5
                flowA = step % 128
                hooked = true
            } else {
                hooked = false
            }
            val exitStep = flowA + 91
            flowB = exitStep % 128
            if (exitStep % 2 != 0) {
                return hooked
            }
            throw NullPointerException()
        }

        @JvmStatic
        fun isDebuggerAttached(): Boolean {
            val startKey = (ViewConfiguration.getPressedStateDuration() shr 16) + 41479
            val startMessage = arrayOfNulls<Any>(1)
            decodeKeyedString("", startKey, startMessage)
            logger.debug((startMessage[0] as String).intern())
            var result = -1
            try {
                try {
                    var method = ReflectionCache.cache.get(-1488055446)
                    if (method == null) {
                        val first = TextUtils.indexOf("", "", 0).toChar()
                        val second = 18 - View.resolveSizeAndState(0, 0, 0)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val helper = ReflectionCache.resolve(
                            first, second,
                            136 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero.toInt(), (zero + 2).toByte().toInt(), name)
                        method = helper.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1488055446, method)
                    }
                    // The unwrapped cause is rethrown so the outer catches can match
                    // UnsatisfiedLinkError and the related errors. Any other throwable propagates
                    // to the caller.
                    result = (method as Method).invoke(null, 1) as Int
                } catch (t: Throwable) {
                    result = -1
                    throw t.cause ?: t
                }
                val builder = StringBuilder(61)
                val uptime = SystemClock.elapsedRealtime()
                val resultKey = 25410 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                val resultMessage = arrayOfNulls<Any>(1)
                decodeKeyedString("", resultKey, resultMessage)
                logger.debug(builder.append((resultMessage[0] as String).intern()).append(result).toString())
                val step = flowB + 21
                flowA = step % 128
            } catch (e: UnsatisfiedLinkError) {
                logger.debug(e.toString())
            } catch (e: NoClassDefFoundError) {
                logger.debug(e.toString())
            } catch (e: ExceptionInInitializerError) {
                logger.debug(e.toString())
            }
            val attached: Boolean
            // The helper's value of 1 is the only case that always yields false.
            if (result != 1) {
                val step = flowB + 117
                flowA = step % 128
                if (step % 2 == 0) {
                    attached = true
                } else {
                    attached = false
                }
            } else {
                attached = false
            }
            // The summary message and the final Boolean are logged together just before returning.
            val builder = StringBuilder(37)
            val summaryKey = android.os.Process.getGidForName("") + 56418
            val summaryMessage = arrayOfNulls<Any>(1)
            decodeKeyedString("", summaryKey, summaryMessage)
            logger.debug(builder.append((summaryMessage[0] as String).intern()).append(attached).toString())
            return attached
        }

        // Each character is transformed natively, then XOR-ed with the key before being written out
        private fun decodeKeyedString(encoded: String?, key: Int, out: Array<Any?>) {
            // encoded must not be null: the !! on the next use throws NullPointerException
            // otherwise. An empty string skips both loops and yields an empty result.
            val chars = encoded?.toCharArray()
            val state = DecodeState()
            // state carries the key and the current index. It is handed to each helper twice, and
            // the helpers read and update it between characters.
            state.key = key
            val length = chars!!.size
            // The first pass stores one Long per input character. The second pass narrows each
            // Long to a char.
            val values = LongArray(length)
            state.index = 0
            val entryStep = decodeStepA + 59
            decodeStepB = entryStep % 128
            // As in decodeGuardString, this loop relies on the helper call at the end of its body
            // to advance state.index.
            while (state.index < chars.size) {
                val loopStep = decodeStepB + 103
                decodeStepA = loopStep % 128
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    var method = ReflectionCache.cache.get(337702989)
                    if (method == null) {
                        val helper = ReflectionCache.resolve(
                            (MotionEvent.axisFromString("") + 57488).toChar(),
                            19 - TextUtils.indexOf("", "", 0),
                            560 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeHelperMethodName(zero.toInt(), zero, (zero + 1).toByte(), name)
                        method = helper.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(337702989, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Neither operand of the inner XOR changes inside the loop, so every character is
                // masked with the same 64-bit value.
                values[position] = value xor (xorKey xor 0x86e85c4825311693uL.toLong())
                try {
                    var method = ReflectionCache.cache.get(-44127363)
                    if (method == null) {
                        val uptime = SystemClock.elapsedRealtime()
                        val first = (10982 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar()
                        val second = View.MeasureSpec.getSize(0) + 19
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val helper = ReflectionCache.resolve(
                            first, second,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 653
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeHelperMethodName(zero.toInt(), zero, zero, name)
                        method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-44127363, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // toInt().toChar() keeps only the low 16 bits of each value. For example, 0x10005
            // becomes the char with code 5.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val loopStep = decodeStepA + 105
                decodeStepB = loopStep % 128
                if (loopStep % 2 == 0) {
                    decoded[state.index] = values[state.index].toInt().toChar()
                    try {
                        var method = ReflectionCache.cache.get(-44127363)
                        if (method == null) {
                            val first = (View.MeasureSpec.getSize(0) + 10981).toChar()
                            val second = 18 - TextUtils.lastIndexOf("", '0')
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val helper = ReflectionCache.resolve(
                                first, second,
                                654 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            ) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeHelperMethodName(zero.toInt(), zero, zero, name)
                            method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-44127363, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val trap = 35 / 0
                    continue
                }
                // Same narrowing as the other branch. The cached helper then moves state.index
                // forward.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache.get(-44127363)
                    if (method == null) {
                        val helper = ReflectionCache.resolve(
                            (10980 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            Drawable.resolveOpacity(0, 0) + 19,
                            653 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeHelperMethodName(zero.toInt(), zero, zero, name)
                        method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-44127363, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The result always has exactly as many characters as the input.
            out[0] = String(decoded)
        }

        @JvmStatic
        fun isEmulatorDetected(context: Context): Boolean {
            val startKey = 26297 - View.resolveSizeAndState(0, 0, 0)
            val startMessage = arrayOfNulls<Any>(1)
            decodeKeyedString("", startKey, startMessage)
            logger.debug((startMessage[0] as String).intern())
            var result = -1
            try {
                try {
                    var method = ReflectionCache.cache.get(-910074095)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val first = (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        val second = 18 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val helper = ReflectionCache.resolve(
                            first, second,
                            (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 152
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero.toInt(), (zero + 1).toByte().toInt(), name)
                        method = helper.getMethod(name[0] as String, Context::class.java, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-910074095, method)
                    }
                    // A return value that isn't an Int fails the cast, and that error escapes this
                    // method.
                    result = (method as Method).invoke(null, context, 1) as Int
                } catch (t: Throwable) {
                    result = -1
                    throw t.cause ?: t
                }
                val builder = StringBuilder(55)
                val resultKey = View.getDefaultSize(0, 0) + 53233
                val resultMessage = arrayOfNulls<Any>(1)
                decodeKeyedString("", resultKey, resultMessage)
                logger.debug(builder.append((resultMessage[0] as String).intern()).append(result).toString())
            } catch (e: UnsatisfiedLinkError) {
                logger.debug(e.toString())
            } catch (e: NoClassDefFoundError) {
                logger.debug(e.toString())
            } catch (e: ExceptionInInitializerError) {
                logger.debug(e.toString())
            }
            val emulatorDetected: Boolean
            // As in the other checks, only the helper's value of 1 always yields false.
            if (result != 1) {
                val step = flowA + 65
                flowB = step % 128
                if (step % 2 != 0) {
                    emulatorDetected = true
                } else {
                    emulatorDetected = false
                }
            } else {
                emulatorDetected = false
            }
            val builder = StringBuilder(41)
            val count = 36 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val offset = 172 - KeyEvent.keyCodeFromString("")
            val rotation = 36 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            val summaryMessage = arrayOfNulls<Any>(1)
            // The summary text comes from decodeShiftedString with reverse set, unlike the keyed
            // messages used for the start and result lines.
            decodeShiftedString(count, offset, "", rotation, true, summaryMessage)
            logger.debug(builder.append((summaryMessage[0] as String).intern()).append(emulatorDetected).toString())
            return emulatorDetected
        }

        // Produces count characters. Each input code is first raised by offset, then passed with
        // shiftKey through a helper; the result is then rotated left by rotation and optionally
        // reversed. Each step uses a helper cached in ReflectionCache.
        private fun decodeShiftedString(
            count: Int,
            offset: Int,
            encoded: String?,
            rotation: Int,
            reverse: Boolean,
            out: Array<Any?>
        ) {
            val entryStep = decodeStepB + 23
            decodeStepA = entryStep % 128
            if (entryStep % 2 == 0) {
                // encoded must not be null and must hold at least count characters, or the
                // per-character read fails.
                val chars = encoded?.toCharArray()
                val buffer = DecodeBuffer()
                var decoded = CharArray(count)
                buffer.index = 0
                while (buffer.index < count) {
                    buffer.current = chars!![buffer.index]
                    // The offset is added before the keyed transform. For example, offset 10 turns
                    // code 90 into 100 before the helper sees it.
                    decoded[buffer.index] = (offset + buffer.current.code).toChar()
                    val position = buffer.index
                    val current = decoded[position]
                    val key = shiftKey
                    val value = try {
                        var method = ReflectionCache.cache.get(1187080928)
                        if (method == null) {
                            val first = Color.argb(0, 0, 0, 0).toChar()
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val helper = ReflectionCache.resolve(
                                first,
                                19 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                TextUtils.lastIndexOf("", '0') + 835
                            ) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeHelperMethodName(zero.toInt(), zero, (zero.toInt() or 0x18).toByte(), name)
                            method = helper.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(1187080928, method)
                        }
                        (method as Method).invoke(null, current.code, key) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    decoded[position] = value
                    // The helper called with buffer twice is the only thing that advances
                    // buffer.index, so the while loop depends on it to finish.
                    try {
                        var method = ReflectionCache.cache.get(653548469)
                        if (method == null) {
                            val helper = ReflectionCache.resolve(
                                (19497 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 18,
                                853 - Color.blue(0)
                            ) as Class<*>
                            val zero = 0.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeHelperMethodName(zero.toInt(), zero, (zero.toInt() or 0x16).toByte(), name)
                            method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(653548469, method)
                        }
                        (method as Method).invoke(null, buffer, buffer)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // Same left rotation as in decodeGuardString. For example, count 4 with rotation 1
                // turns "wxyz" into "xyzw".
                if (rotation > 0) {
                    buffer.shift = rotation
                    val copy = CharArray(count)
                    System.arraycopy(decoded, 0, copy, 0, count)
                    System.arraycopy(copy, 0, decoded, count - buffer.shift, buffer.shift)
                    System.arraycopy(copy, buffer.shift, decoded, 0, count - buffer.shift)
                }
                // Position i takes decoded[count - i - 1]. The cached helper advances
                // buffer.index, since the loop never increments it directly.
                if (reverse) {
                    val reverseStep = decodeStepA + 75
                    decodeStepB = reverseStep % 128
                    val reversed = CharArray(count)
                    buffer.index = 0
                    while (buffer.index < count) {
                        reversed[buffer.index] = decoded[count - buffer.index - 1]
                        try {
                            var method = ReflectionCache.cache.get(653548469)
                            if (method == null) {
                                val first = (19498 - TextUtils.indexOf("", "")).toChar()
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val helper = ReflectionCache.resolve(
                                    first,
                                    19 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                                    TextUtils.lastIndexOf("", '0') + 854
                                ) as Class<*>
                                val zero = 0.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeHelperMethodName(zero.toInt(), zero, (zero.toInt() or 0x16).toByte(), name)
                                method = helper.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(653548469, method)
                            }
                            (method as Method).invoke(null, buffer, buffer)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    decoded = reversed
                }
                out[0] = String(decoded)
                return
            }
            throw NullPointerException()
        }

        @JvmStatic
        fun checkRootDetection(context: Context, callback: RootDetectionCallback) {
            val count = 33 - KeyEvent.keyCodeFromString("")
            val offset = 186 - (ViewConfiguration.getTouchSlop() shr 8)
            val rotation = 22 - TextUtils.indexOf("", '0', 0)
            val startMessage = arrayOfNulls<Any>(1)
            decodeShiftedString(count, offset, "", rotation, false, startMessage)
            logger.debug((startMessage[0] as String).intern())
            // The run block returns an UnsatisfiedLinkError when either the listener or the helper
            // call fails to link. On success it leaves checkRootDetection entirely through the
            // non-local return below.
            val linkError: UnsatisfiedLinkError = run {
                // The native check reports back through this listener wrapping the callback
                val listener: Any? = try {
                    // The constructor is cached like the methods, keyed separately from them. The
                    // resolved class must declare a constructor taking exactly one
                    // RootDetectionCallback.
                    var constructor = ReflectionCache.cache.get(146512354)
                    if (constructor == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val first = (57704 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
                        val second = (ViewConfiguration.getEdgeSlop() shr 16) + 38
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        constructor = (ReflectionCache.resolve(
                            first, second,
                            (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 1218
                        ) as Class<*>).getDeclaredConstructor(RootDetectionCallback::class.java)
                        ReflectionCache.cache.put(146512354, constructor)
                    }
                    (constructor as Constructor<*>).newInstance(callback)
                } catch (t: Throwable) {
                    // Only an UnsatisfiedLinkError is turned into the block's result. Any other
                    // unwrapped throwable propagates to the caller.
                    try {
                        throw t.cause ?: t
                    } catch (e: UnsatisfiedLinkError) {
                        return@run e
                    }
                }
                try {
                    var method = ReflectionCache.cache.get(646862823)
                    if (method == null) {
                        val helper = ReflectionCache.resolve(
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                            17 - Color.blue(0),
                            227 - TextUtils.getCapsMode("", 0, 0)
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero.toInt(), (zero + 2).toByte().toInt(), name)
                        // The third parameter type is resolved separately through ReflectionCache
                        // and must match the listener's class for getMethod to succeed.
                        method = helper.getMethod(
                            name[0] as String,
                            Context::class.java,
                            Int::class.javaPrimitiveType,
                            ReflectionCache.resolve(
                                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                                24 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 293
                            ) as Class<*>
                        )
                        ReflectionCache.cache.put(646862823, method)
                    }
                    (method as Method).invoke(null, context, 9999, listener)
                } catch (t: Throwable) {
                    try {
                        throw t.cause ?: t
                    } catch (e: UnsatisfiedLinkError) {
                        return@run e
                    }
                }
                val exitStep = flowB + 57
                flowA = exitStep % 128
                // run is inline, so this return exits checkRootDetection and skips the failure
                // logging below.
                return
            }
            // Reached only on a linkage failure. The error's message is appended to the decoded
            // prefix and logged, and callback is not invoked on this path.
            val localizedMessage = linkError.localizedMessage
            val builder = StringBuilder(95)
            val failureKey = 4516 - KeyEvent.getModifierMetaStateMask().toByte()
            val failureMessage = arrayOfNulls<Any>(1)
            decodeKeyedString("", failureKey, failureMessage)
            logger.debug(builder.append((failureMessage[0] as String).intern()).append(localizedMessage).toString())
        }

        // Turns a status into a root verdict for callback. A status equal to expected reports
        // false, meaning no root found.
        private fun deliverRootResult(callback: RootDetectionCallback, status: Int, expected: Int) {
            val entryStep = flowB + 123
            flowA = entryStep % 128
            val parity = entryStep % 2
            var detected = true
            if (parity != 0) {
                val differs: Int
                val trap = 69 / 0
                differs = if (status != expected) 1 else 0
                if (differs == 0) {
                    detected = false
                    callback.isRootDetected(detected)
                    return
                }
            } else {
                // For example, status 5 with expected 5 reports false and returns at once. Status
                // 4 with expected 5 falls through with detected still true.
                if (status == expected) {
                    detected = false
                    callback.isRootDetected(detected)
                    return
                }
            }
            val exitStep = flowB + 15
            flowA = exitStep % 128
            if (exitStep % 2 != 0) {
                detected = false
            }
            // callback receives exactly one result per call on every path that reaches here.
            callback.isRootDetected(detected)
        }

        // Public entry for reporting a status. It only passes its arguments on to
        // deliverRootResult.
        fun onRootCheckResult(callback: RootDetectionCallback, status: Int, expected: Int) {
            val entryStep = flowB + 117
            flowA = entryStep % 128
            val odd = entryStep % 2 != 0
            deliverRootResult(callback, status, expected)
            if (!odd) {
                return
            }
            throw NullPointerException()
        }

        @JvmStatic
        fun isApplicationHookedCheck(context: Context): Boolean {
            return runAppCheck(
                arrayOf<Any?>(context), -344159766, 344159766,
                System.currentTimeMillis().toInt()
            ) as Boolean
        }

        // Builds a name of 1 - 4 * first bytes. The first byte is 97 + 2 * third, and each later
        // byte adds the next methodNameBytes entry, read from 4 - 3 * second onward. For example,
        // first -1, second 0 and third 0 with deltas 2, 1, 0 and 3 give bytes 97, 99, 100, 100 and
        // 103.
        private fun decodeMethodName(first: Int, second: Int, third: Int, out: Array<Any?>) {
            var value = third * 2 + 97
            var position = 4 - second * 3
            val source = methodNameBytes
            // A first of 0 gives one byte, and the loop returns before any table read. A positive
            // first makes the size negative and throws NegativeArraySizeException.
            val size = 1 - first * 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // With a null table the start value is raised by the starting position, but only a
            // one-byte name can then finish without a NullPointerException.
            if (source == null) {
                value += position++
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                value += delta
            }
        }

        // Builds a name of 3 * second + 1 bytes. The first byte is 121 - third, and each later
        // byte subtracts a helperNameBytes entry, starting one past 3 - 4 * first. For example,
        // second 1, first 0 and third 1 with entries at positions 4, 5 and 6 of 1, 2 and 3 give
        // 120, 119, 117 and 114.
        private fun decodeHelperMethodName(first: Int, second: Byte, third: Byte, out: Array<Any?>) {
            var position = 3 - first * 4
            val size = second * 3 + 1
            val source = helperNameBytes
            var value = 121 - third
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            if (source == null) {
                // With a null table the start value becomes position minus value. Longer names
                // then fail at source!!.
                value = position + -value
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // position is incremented before the read, so the first delta comes from the
                // starting position plus one.
                position++
                index++
                value += -source!![position]
            }
        }

        // Called from the companion init before any check runs, so decodeMethodName sees the table
        // whenever a check resolves its method.
        private fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 254
        }

        // Called from the companion init, ahead of the logger-name decode and any keyed or shifted
        // string decode that resolves helper names.
        private fun initHelperNames() {
            helperNameBytes = byteArrayOf()
            helperNameSeed = 122
        }
    }
}
