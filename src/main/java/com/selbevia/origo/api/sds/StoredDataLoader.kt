/*
 * Runs a two-argument suspend lambda that reads, from
 * OrigoSecuredDataStorage.origoSdsDataRepository, the ids stored under storageKey and returns them
 * as a List<String>. invoke casts its arguments and calls run, which calls create for a fresh
 * instance and starts invokeSuspend at label 0. invokeSuspend starts repo.selectIds and either
 * returns its result or suspends, and the later resume re-enters at label 1. The companion holds
 * call counters and string-building helpers shared by every instance. decodeString and decodeName
 * build text from stored tables and methods looked up by reflection.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "EXPOSED_SUPER_CLASS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN"
)

package com.selbevia.origo.api.sds

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.guard.runtime.DecodeCursor
import com.guard.runtime.reflect.ReflectionCache

import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

// Suspend lambda that loads the SDS keys stored under 'storageKey' from the repository.
internal class StoredDataLoader(
    private val storageKey: String,
    completion: Continuation<Any?>?
): SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * State-machine position: 0 before the repository call starts, 1 once it has been started; any
     * other value falls to the error branch.
     */
    private var label = 0

    /**
     * Called first by run with Result.success(Unit), and again by the coroutine machinery when a
     * suspended selectIds call resumes this continuation with its value or failure.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val outcome: Any?
        when (label) {
            0 -> {
                result.throwOnFailure()
                // The repository is read from OrigoSecuredDataStorage on each start, not held in a
                // field.
                val repo = OrigoSecuredDataStorage.origoSdsDataRepository
                // The label must be set before the call starts, because the call may resume this
                // continuation at once and re-enter invokeSuspend, which then has to take branch
                // 1.
                label = 1
                val load: suspend () -> Any? = { repo.selectIds(storageKey) }
                // Runs the lambda with this instance as completion, so the value comes back
                // directly or as COROUTINE_SUSPENDED followed by a later resume.
                outcome = load.startCoroutineUninterceptedOrReturn(this)
                if (outcome === coroutineSuspended) {
                    // The shared counters are updated modulo 128, so they stay within 0..127; for
                    // example, callCounter 30 gives step 133 and callTurn 5.
                    val step = callCounter + 103
                    callTurn = step % 128
                    if (step % 2 != 0) {
                        return coroutineSuspended
                    }
                    throw NullPointerException()
                }
            }
            1 -> {
                // On resume, a failed Result is rethrown here, and a successful one carries the
                // selectIds value returned below.
                result.throwOnFailure()
                outcome = result.getOrNull()
            }
            else -> {
                // Reached only if label is neither 0 nor 1; the exception message is built through
                // decodeString into a one-slot array.
                val decoded = arrayOfNulls<Any>(1)
                decodeString("", false, intArrayOf(), decoded)
                throw IllegalStateException((decoded[0] as String).intern())
            }
        }
        return outcome
    }

    /**
     * Builds a fresh instance bound to the caller's continuation and drives it from label 0, so
     * each invocation has its own label state.
     */
    private fun run(scope: CoroutineScope, continuation: Continuation<List<String>>): Any? {
        val step = callTurn + 119
        callCounter = step % 128
        val odd = step % 2 != 0
        // The Unit result is only the start signal; branch 0 ignores its value after checking it
        // is not a failure.
        val outcome = (create(scope, continuation) as StoredDataLoader).invokeSuspend(Result.success(Unit))
        if (odd) {
            throw ArithmeticException("/ by zero")
        }
        val next = callCounter + 41
        callTurn = next % 128
        return outcome
    }

    /**
     * Function2 entry point: p1 must be a CoroutineScope and p2 a Continuation<List<String>>, or
     * the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val step = callTurn + 69
        callCounter = step % 128
        val odd = step % 2 != 0
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<List<String>>
        if (!odd) {
            return run(scope, continuation)
        }
        run(scope, continuation)
        throw NullPointerException()
    }

    companion object {
        /**
         * Byte source that decodeName walks to build method names; filled by decodeInit.
         */
        private var nameBytes: ByteArray? = null
        private var nameKey = 0

        /**
         * Companion properties and init blocks run in textual order, so this block runs after the
         * nameBytes and nameKey initializers; placed above them, its values would be overwritten.
         */
        init {
            decodeInit()
        }

        /**
         * Counters shared by all instances and both helpers; each update keeps them within 0..127
         * through modulo 128.
         */
        private var decodeCounter = 0
        private var decodeTurn = 1
        private var callCounter = 0
        private var callTurn = 1
        /**
         * Character table that decodeString copies a window of length chars from, starting at
         * offset.
         */
        private var charTable: CharArray? = charArrayOf()

        private fun decodeInit() {
            nameBytes = byteArrayOf()
            nameKey = 138
        }

        /**
         * params holds offset, length, shift and rotation in that order; the built String is
         * written to result[0]. The table mapping pass runs first, then the per-position pass when
         * encoded is not null, then rotation, reversal and shift.
         */
        private fun decodeString(
            encoded: String?,
            reverse: Boolean,
            params: IntArray,
            result: Array<Any?>
        ) {
            // ISO-8859-1 maps each char to one byte; a null encoded leaves bytes null and skips
            // the per-position pass.
            var raw: Any? = encoded
            if (encoded != null) {
                val step = decodeCounter + 9
                decodeTurn = step % 128
                if (step % 2 == 0) {
                    encoded.toByteArray(charset("ISO-8859-1"))
                    throw NullPointerException()
                }
                raw = encoded.toByteArray(charset("ISO-8859-1"))
            }
            val bytes = raw as ByteArray?
            val cursor = DecodeCursor()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // Each table char is passed through a single-int static method found by reflection,
            // producing a mapped copy that replaces the table for this call only; charTable itself
            // is not changed.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = decodeTurn + 87
                    decodeCounter = step % 128
                    if (step % 2 != 0) {
                        val current = table[index]
                        val value: Char
                        try {
                            val args = arrayOf<Any?>(current.code)
                            // Reflected methods are cached in ReflectionCache.methods under fixed
                            // integer keys, so loadClass and getMethod run only on the first
                            // lookup.
                            var method = ReflectionCache.methods[105933775]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (24103 - TextUtils.getOffsetBefore("", 0)).toChar(),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 18,
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 709
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(0, 6, 0, names)
                                method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[105933775] = method
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            // Method.invoke wraps errors from the target in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // target's own exception.
                            throw failure.cause ?: failure
                        }
                        mapped[index] = value
                        index += 0
                    } else {
                        val current = table[index]
                        val value: Char
                        try {
                            val args = arrayOf<Any?>(current.code)
                            var method = ReflectionCache.methods[105933775]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (24103 - TextUtils.indexOf("", "")).toChar(),
                                    17 - ImageFormat.getBitsPerPixel(0),
                                    (KeyEvent.getMaxKeyCode() shr 16) + 709
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(0, 6, 0, names)
                                method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[105933775] = method
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        mapped[index] = value
                        index++
                    }
                }
                table = mapped
            }
            // Takes length chars from the table window starting at offset; with offset 3 and
            // length 4, table positions 3 to 6 fill chars 0 to 3.
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                // A byte of 1 at a position selects one reflected two-int method, and any other
                // byte selects a second; both receive the current char and the previously produced
                // char, so each output depends on the one before it.
                while (cursor.position < length) {
                    if (bytes[cursor.position] == 1.toByte()) {
                        val at = cursor.position
                        val current = chars[cursor.position]
                        val value: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[-1774870159]
                            if (method == null) {
                                val key = (36664 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val cls = ReflectionCache.loadClass(
                                    key,
                                    21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                    842 - AndroidCharacter.getMirror('0').code
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, names)
                                method = cls.getMethod(
                                    names[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1774870159] = method
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        decoded[at] = value
                    } else {
                        val at = cursor.position
                        val current = chars[cursor.position]
                        val value: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[1927843407]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(
                                    ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 22462).toChar(),
                                    (ViewConfiguration.getEdgeSlop() shr 16) + 19,
                                    170 - TextUtils.lastIndexOf("", '0')
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeName(0, 1, 0, names)
                                method = cls.getMethod(
                                    names[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[1927843407] = method
                            }
                            value = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        decoded[at] = value
                    }
                    // The chain continues from the produced char, not the input char.
                    previous = decoded[cursor.position]
                    // The loop has no increment of its own; cursor.position advances only through
                    // this reflected call, which receives the cursor in both arguments.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ReflectionCache.methods[-1513533334]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                (7337 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                                View.getDefaultSize(0, 0) + 20,
                                KeyEvent.getModifierMetaStateMask().toByte() + 1068
                            ) as Class<*>
                            // The name length passed to decodeName is derived from the size of
                            // nameBytes.
                            val count = nameBytes!!.size.toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeName(0, count.toShort(), (count - 4).toByte().toInt(), names)
                            method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1513533334] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
                val step = decodeTurn + 51
                decodeCounter = step % 128
                chars = decoded
            }
            var next = 0
            // Rotates left by rotation: with length 5 and rotation 2, split is 3, copy positions 0
            // to 1 land at 3 to 4 and copy positions 2 to 4 land at 0 to 2, so "abcde" becomes
            // "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Fills reversed from the far end of chars, then replaces chars with it.
            if (reverse) {
                val reversed = CharArray(length)
                while (true) {
                    cursor.position = next
                    if (cursor.position >= length) {
                        break
                    }
                    val step = decodeCounter + 123
                    decodeTurn = step % 128
                    if (step % 2 != 0) {
                        reversed[cursor.position] = chars[length - cursor.position - 1]
                        next = cursor.position + 1
                        continue
                    }
                    reversed[cursor.position] = chars[length shr cursor.position shl 0]
                    next = cursor.position shr 1
                }
                chars = reversed
            }
            // Subtracts params[2], the same value as shift, from every char code; with shift 3,
            // 'd' becomes 'a'.
            if (shift > 0) {
                var at = 0
                while (true) {
                    cursor.position = at
                    if (cursor.position >= length) {
                        break
                    }
                    chars[cursor.position] = (chars[cursor.position].code - params[2]).toChar()
                    at = cursor.position + 1
                }
            }
            // The caller reads the String from slot 0 and casts it.
            result[0] = String(chars)
        }

        // Builds a method name from the name bytes, one byte per character.
        private fun decodeName(offsetSeed: Int, valueSeed: Short, lengthSeed: Int, result: Array<Any?>) {
            // The output has lengthSeed * 2 + 1 bytes: the first is 73 - valueSeed, and each later
            // byte is the previous one minus the next nameBytes entry, read from index 4 -
            // offsetSeed * 2 onward. With lengthSeed 2, five bytes are produced from four table
            // entries.
            var index = 4 - offsetSeed * 2
            val length = lengthSeed * 2 + 1
            val source = nameBytes
            var value = 73 - valueSeed
            val out = ByteArray(length)
            var position: Int
            if (source == null) {
                value += -length
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val following = position + 1
                out[position] = value.toByte()
                if (following == length) {
                    // The deprecated String(bytes, hibyte) constructor sets the high byte of every
                    // char to 0, so each byte becomes one char in the range 0..255.
                    result[0] = java.lang.String(out, 0).toString()
                    return
                }
                value += -source!![index]
                index++
                position = following
            }
        }
    }

    /**
     * Copies only storageKey into the new instance, whose label starts at 0, so reusing the lambda
     * never resumes an older state machine.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = StoredDataLoader(this.storageKey, completion as Continuation<Any?>) as Continuation<Unit>
        val step = callCounter + 117
        callTurn = step % 128
        return continuation
    }
}
